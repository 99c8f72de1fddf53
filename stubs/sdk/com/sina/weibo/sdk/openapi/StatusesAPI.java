/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and share), so the app's code runs without it:
 * posting a status through the open API. There is no network here: the post completes and the
 * listener gets the new status ({"text": content}) on the main thread.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusesAPI {
    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
    }

    /**
     * lat and lon are ignored here, whereas the Weibo open API attaches them to the new status.
     */
    public void update(final String content, String lat, String lon, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject status = new JSONObject();
                try {
                    status.put("text", content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onComplete(status.toString());
            }
        });
    }
}
