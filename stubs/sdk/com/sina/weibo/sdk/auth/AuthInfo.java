/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and share), so the app's code runs without it:
 * the app's authorization settings.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    /**
     * Keeps none of its arguments, while the Weibo SDK's AuthInfo holds the app key, redirect URL
     * and scope.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
