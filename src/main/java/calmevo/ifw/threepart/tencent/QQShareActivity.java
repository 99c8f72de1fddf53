/*
 * Starts a QQ share from its intent extras and closes itself once the share ends. It finishes when
 * the listener reports any outcome through onFinish. It also finishes half a second after resuming
 * if it was paused by the QQ screen. The share result comes back through onActivityResult and is
 * routed into TencentUtils with the same listener.
 */
package calmevo.ifw.threepart.tencent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelrorel.utils.HandlerUtils;

public class QQShareActivity extends Activity {
    private Handler mHandler;
    /**
     * Set once another screen has covered this activity. It lets onResume tell the first resume
     * after onCreate (false) apart from a return from QQ (true).
     */
    private boolean mPause;
    /**
     * Overrides the hook so that any share outcome closes this activity.
     */
    private MyUiListener mUiListener = new MyUiListener() {
        @Override
        public void onFinish() {
            super.onFinish();
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();

        // These extra keys match the Bundle keys that shareToQQ passes to the SDK.
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("summary");
        String url = getIntent().getStringExtra("targetUrl");
        String defaultLogo = getIntent().getStringExtra("imageUrl");
        String appName = getIntent().getStringExtra("appName");
        shareToQQ(QQShareActivity.this, title, content, url, defaultLogo, appName, mUiListener);
    }

    public void shareToQQ(Activity activity, String title, String content, String url, String defaultLogo, String appName, MyUiListener uiListener) {
        final Bundle params = new Bundle();
        params.putString("title", title);// 分享的标题
        params.putString("summary", content);// 分享的摘要
        params.putString("targetUrl", url); // 分享的链接
        params.putString("imageUrl", defaultLogo);// 分享图片的URL或者本地路径
        params.putString("appName", appName);
        TencentUtils.getInst(activity).shareToQQ(activity, params, uiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the share result to the same listener, so its onFinish closes the activity.
        TencentUtils.getInst(this).handleShareIntent(data, mUiListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPause) {
            // After returning from QQ the activity closes 500 ms later even if no share callback
            // ever calls onFinish.
            HandlerUtils.postDelayed(mHandler, new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HandlerUtils.removeCallbacksAndMessages(mHandler);
        mHandler = null;
        mUiListener = null;
    }
}
