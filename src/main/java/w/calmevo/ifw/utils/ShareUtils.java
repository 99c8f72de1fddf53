/*
 * Shows the share dialog for a topic and, when the user picks a target, starts the matching share
 * activity with Intent extras. Each getIns call dismisses the previous instance's dialog, drops
 * its context and builds a fresh instance. So the context must be an Activity that is still alive
 * while the dialog is open. onDestroy clears the dialog and the stored context.
 */
package w.calmevo.ifw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrorel.observer.OnActivityDestroyObserver;

import calmevo.ifw.threepart.tencent.QQShareActivity;
import calmevo.ifw.threepart.weibo.WeiBoShareActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.dlg.DlgShare;
import w.calmevo.ifw.interfaces.OnShareItemClick;

public class ShareUtils implements OnActivityDestroyObserver.OnActivityDestroyListener {
    /**
     * Sent as the image address only on the QQShareActivity path.
     */
    public static final String DEFAULT_LOGO = "http://www.share-site.example/assets/logo.png";
    private Context mContext;
    private static ShareUtils mIns;

    private ShareUtils(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {

    }

    /**
     * @param subjectId 分享话题的id
     * @param title     分享标题
     * @param summary   分享内容
     * @param url       分享链接
     */
    public void showDlgShare(final String subjectId, final String title, final String summary, final String url) {
        // Empty or null values fall back to string resources or a fixed site address, and this
        // happens only when an item is clicked.
        DlgShare.getInstance(mContext).setItemClick(new OnShareItemClick() {
            @Override
            public void onItemClick(int position) {
                    String shareTitle = TextUtils.isEmpty(title) ? mContext.getResources().getString(R.string.text_share_title) : title;
                    String shareSummary = TextUtils.isEmpty(summary) ? mContext.getResources().getString(R.string.text_share_content) : summary;
                    String shareUrl = TextUtils.isEmpty(url) ? "http://www.share-site.example/" : url;
                    switch (position) {
                        case DlgShare.SHARE_TO_QQ:
                            // mContext is cast to Activity. A non-Activity context throws
                            // ClassCastException here.
                            shareToQQ((Activity) mContext, shareTitle, shareSummary, shareUrl);
                            break;
                        case DlgShare.SHARE_TO_WEIBO:
                            shareToWeiBo((Activity) mContext, shareTitle, shareSummary, shareUrl);
                            break;
                        default:
                            break;
                    }
                    // The dialog closes after any click, including positions that match no target.
                    DlgShare.dismissDlgBaseLayout();

            }

            @Override
            public void onDismissListener() {

            }
        }).show();
    }

    /**
     * 分享到QQ
     *
     * @param activity 打开QQShareActivity所属的activity
     * @param title    小标题
     * @param summary  大标题
     * @param url      点击跳转
     */
    public void shareToQQ(Activity activity, String title, String summary, String url) {
        // The receiving activity reads these values by key name, so renaming a key here changes
        // what it finds.
        Intent shareIntent = new Intent(activity, QQShareActivity.class);
        shareIntent.putExtra("title", title);
        shareIntent.putExtra("summary", summary);
        shareIntent.putExtra("targetUrl", url);
        shareIntent.putExtra("imageUrl", ShareUtils.DEFAULT_LOGO);
        shareIntent.putExtra("appName", activity.getString(R.string.app_name));
        activity.startActivity(shareIntent);
    }

    /**
     * 分享到微信
     *
     * @param context  上下文
     * @param title    小标题
     * @param summary  大标题
     * @param url      点击跳转
     * @param circle   是否分享到朋友圈
     */
    public void shareToWeiXin(Context context, String title, String summary, String url, boolean circle) {
    }

    /**
     * 分享到微博
     *
     * @param activity 上下文
     * @param title    小标题
     * @param summary  大标题
     * @param url      点击跳转
     */
    public void shareToWeiBo(Activity activity, String title, String summary, String url) {
        Intent shareIntent = new Intent(activity, WeiBoShareActivity.class);
        shareIntent.putExtra("title", title);
        shareIntent.putExtra("content", summary);
        shareIntent.putExtra("url", url);
        // The logo is passed as a drawable resource id, not as an address as on the QQ path.
        shareIntent.putExtra("logo", R.mipmap.ic_launcher);
        activity.startActivity(shareIntent);
    }

    /**
     * Not a cached singleton: every call tears down the old instance and binds the new context.
     */
    public static ShareUtils getIns(Context context) {
        dismissShare();
        mIns = new ShareUtils(context);
        return mIns;
    }

    /**
     * Safe to call when nothing is open; it only acts on an existing instance.
     */
    public static void dismissShare() {
        if (mIns != null) {
            mIns.onDestroy();
            mIns = null;
        }
    }

    @Override
    public void onDestroy() {
        DlgShare.dismissDlgBaseLayout();
        mContext = null;
    }
}
