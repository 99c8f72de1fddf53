/*
 * Stand-in for the JPush Android client SDK (push service), so the app's code runs without it.
 * It holds only the members the app calls. It opens no connection and delivers no pushes; the
 * constants are the action and extra names that JPush's broadcasts carry.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    public static void init(Context context) {
    }

    /**
     * The callback is never called here, whereas JPush reports the result of setAlias through it.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentResume(Context context, String fragmentName) {
    }

    public static void onFragmentPause(Context context, String fragmentName) {
    }

    public static void reportNotificationOpened(Context context, String msgId) {
    }
}
