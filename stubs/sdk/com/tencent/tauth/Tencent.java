/*
 * Stand-in for the Tencent Open SDK (QQ sign-in and share), so the app's code runs without it.
 * There is no QQ app or network here: a login signs in as the identity in the System property
 * "sdk.login.id" (open id = that value, access token derived from it) and a share completes.
 * Answers come on the main thread, after the call returns, as the real SDK's do.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private QQToken mQQToken = new QQToken();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Without an identity set the login fails (onError). Otherwise the session is set and the
     * listener completes.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        final String openId = System.getProperty("sdk.login.id");
        if (TextUtils.isEmpty(openId)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(-1, "no QQ account signed in", "sdk.login.id is not set"));
                }
            });
            return;
        }
        mQQToken.setOpenId(openId);
        mQQToken.setAccessToken("qq_token_" + openId);
        complete(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // params is never read, so every share gets the same empty answer.
        complete(listener);
    }

    private void complete(final IUiListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Login also gets an empty object, while the Tencent SDK's login answer carries
                // openid and access_token; here they are only in the QQToken.
                listener.onComplete(new JSONObject());
            }
        });
    }

    /**
     * This stand-in answers login and share listeners directly and starts no activity, so no
     * activity result carries an answer of its own: nothing is handled.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public QQToken getQQToken() {
        return mQQToken;
    }

    public String getOpenId() {
        return mQQToken.getOpenId();
    }

    public void logout(Context context) {
        mQQToken.setOpenId(null);
        mQQToken.setAccessToken(null);
    }
}
