/*
 * Starts a QQ or Weibo login through their SDK wrappers and passes the result to a
 * ThreePartAction. register must run before login, because it creates the wrappers with the
 * contexts they keep.
 */
package calmevo.ifw.threepart;

import android.app.Activity;
import android.content.Intent;

import calmevo.ifw.threepart.tencent.TencentUtils;
import calmevo.ifw.threepart.weibo.WeiboUtils;

/**
 * 第三方登录入口
 */
public class LoginUtils {
    private static LoginUtils mInst;

    private LoginUtils() {
    }

    /**
     * The check and the creation happen under the class lock, so two threads cannot each create an
     * instance.
     */
    public static LoginUtils getInst() {
        synchronized (LoginUtils.class) {
            if (mInst == null) {
                mInst = new LoginUtils();
            }
        }
        return mInst;
    }

    /**
     * Creates the SDK wrappers before a login starts. WeiboUtils keeps the first context it is
     * given, so it gets the application context rather than the activity.
     */
    public void register(Activity activity) {
        TencentUtils.getInst(activity);
        WeiboUtils.getInst(activity.getApplicationContext());
    }

    /**
     * WEIXIN has no SDK here and is not handled.
     */
    public void login(Activity activity, ThreePartType type, ThreePartAction action) {
        // Calling equals on the constant keeps a null type from throwing; a null or WEIXIN type
        // starts nothing and calls no action method.
        if (ThreePartType.QQ.equals(type)) {
            TencentUtils.getInst(activity).login(activity, action);
        } else if (ThreePartType.WEIBO.equals(type)) {
            // After register, this returns the instance built with the application context, so the
            // activity passed here is not the context it keeps.
            WeiboUtils.getInst(activity).login(activity, action);
        }
    }

    /**
     * Every activity result is handed to the QQ SDK, which answers only results that carry its
     * own login answer. Weibo's SsoHandler reports to its listener itself.
     */
    public void handleResultData(Activity activity, Intent data, ThreePartAction action) {
        TencentUtils.handleResultData(data, action);
    }
}
