/*
 * Keeps the running application in a static field so that static share callbacks and push
 * receivers can reach it; onCreate sets that field and starts JPush.
 */
package calmevo.ifw.threepart;

import com.pelrorel.application.BaseApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * Application layer for push and share: starts JPush, sets the push alias, and reports share
 * results to the application's showToast and commitShare hooks.
 */
public class ThreePartApplication extends BaseApplication {

    /**
     * Hides BaseApplication.mApplication with the narrower type, so the push receivers can call
     * getCurrentUserId. mContext is the inherited one.
     */
    public static ThreePartApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate; the static share methods below depend on it and would throw if
        // called before onCreate has run.
        mApplication = this;
        JPushInterface.init(this);
    }

    /**
     * 设置推送别名，空字符串清除之前的别名
     */
    public void setAlias(String alias) {
        // The null callback means the outcome of setting the alias is not reported.
        JPushInterface.setAlias(this, alias, null);
    }

    /**
     * The user id that user-targeted pushes are matched against.
     */
    public String getCurrentUserId() {
        return getLoginUserId();
    }

    public static void onShareSuccess() {
        mApplication.showToast("分享成功");
        // Only a successful share calls commitShare; an error or a cancel just shows a message.
        mApplication.commitShare();
    }

    public static void onShareError() {
        mApplication.showToast("分享失败");
    }

    public static void onShareCancel() {
        mApplication.showToast("分享取消");
    }
}
