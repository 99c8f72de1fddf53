/*
 * Saves the Weibo uid and access token in a private preferences file, and can wipe that file
 * again.
 */
package calmevo.ifw.threepart.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权信息
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "weibo_access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        // apply writes to disk in the background, so the call returns at once and reports no
        // error.
        editor.apply();
    }

    public static void clear(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        // Clears every key in this file, not just the two that writeAccessToken writes.
        editor.clear();
        editor.apply();
    }
}
