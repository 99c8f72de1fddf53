/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and share), so the app's code runs without it:
 * the sign-in. There is no Weibo app or network here: authorize signs in as the identity in the
 * System property "sdk.login.id" (uid = that value, access token derived from it) and answers its
 * listener on the main thread, after the call returns. Without an identity it reports an error.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    /**
     * Drops both arguments, whereas the Weibo SDK uses the activity and AuthInfo to start its
     * sign-in.
     */
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final String uid = System.getProperty("sdk.login.id");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(uid)) {
                    listener.onWeiboException(new WeiboException("no Weibo account signed in: sdk.login.id is not set"));
                    return;
                }
                Bundle values = new Bundle();
                values.putString("uid", uid);
                values.putString("access_token", "wb_token_" + uid);
                listener.onComplete(values);
            }
        });
    }
}
