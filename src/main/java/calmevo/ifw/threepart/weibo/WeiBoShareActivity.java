/*
 * Reads a title, content, URL and logo resource id from the launching intent, builds a Weibo text
 * message and hands it to WeiboUtils. If sendRequest returns false (client not installed, valid
 * token held), the same text is posted as a status through the open API instead. Results from the
 * Weibo client arrive in onNewIntent and reach mUiListener, whose onFinish closes the activity.
 * Once the activity has been paused, each later resume schedules finish after 500 ms, so returning
 * from another app also closes it.
 */
package calmevo.ifw.threepart.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;

import com.pelrorel.utils.HandlerUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import calmevo.ifw.threepart.Util;

public class WeiBoShareActivity extends Activity
{
    public static final String SHARE_TITLE   = "title";
    public static final String SHARE_CONTENT = "content";
    public static final String SHARE_URL     = "url";
    public static final String SHARE_LOGO    = "logo";

    /**
     * Set only in onPause and never reset, so every resume after the first pause schedules a
     * finish.
     */
    private boolean              mPause     = false;
    private Handler              mHandler;
    /**
     * Overrides onFinish to close this activity; nulled in onDestroy, which is why the fallback
     * callbacks check it for null.
     */
    private WbShareResponse      mUiListener = new WbShareResponse()
    {
        @Override
        public void onFinish()
        {
            super.onFinish();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();

        String shareTitle = getIntent().getStringExtra(SHARE_TITLE);
        String shareContent = getIntent().getStringExtra(SHARE_CONTENT);
        String url = getIntent().getStringExtra(SHARE_URL);
        int thumbResId = getIntent().getIntExtra(SHARE_LOGO, 0);

        shareToWeiBo(this, shareTitle, shareContent, url, thumbResId);
    }

    public void shareToWeiBo(Activity activity, String title, String content, String url, int thumbResId)
    {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.title = title;
        textObject.text = content;
        Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), thumbResId);
        textObject.thumbData = Util.bmpToByteArray(thumbBmp, true);
        textObject.actionUrl = url;

        weiboMessage.textObject = textObject;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the request's transaction id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;

        // A false return means the Weibo client is missing but a valid token exists, so the text
        // is posted directly with that token.
        if (!WeiboUtils.getInst(activity).sendRequest(activity, request))
        {
            WeiboUtils.getInst(activity).update(activity, title, content, url, new RequestListener()
            {
                @Override
                public void onComplete(String s)
                {
                    if (mUiListener != null) mUiListener.onComplete(null);
                }

                @Override
                public void onWeiboException(WeiboException e)
                {
                    e.printStackTrace();
                    if (mUiListener != null) mUiListener.onError(null);
                }
            });
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (mPause)
        {
            // Delay of 500 ms before closing after coming back from a pause.
            HandlerUtils.postDelayed(mHandler, new Runnable()
            {
                @Override
                public void run()
                {
                    finish();
                }
            }, 500);
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mPause = true;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // The SDK reads the result from the intent and calls mUiListener.onResponse, which maps
        // the error code to a callback.
        WeiboUtils.getInst(this).handleShareIntent(intent, mUiListener);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears queued work on the handler so the delayed finish cannot run after destroy.
        HandlerUtils.removeCallbacksAndMessages(mHandler);
        mHandler = null;
        mUiListener = null;
    }
}
