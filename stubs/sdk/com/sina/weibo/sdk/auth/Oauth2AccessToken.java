/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and share), so the app's code runs without it:
 * the token an authorization answers with ("uid" and "access_token" in its Bundle).
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mUid;
    private String mAccessToken;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mUid = bundle.getString("uid");
        token.mAccessToken = bundle.getString("access_token");
        return token;
    }

    public boolean isSessionValid() {
        // Keeps no expiry, unlike the Weibo SDK's token: only an empty token is invalid.
        return !TextUtils.isEmpty(mAccessToken);
    }

    public String getToken() {
        return mAccessToken;
    }

    public String getUid() {
        return mUid;
    }
}
