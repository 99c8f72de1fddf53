/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and share), so the app's code runs without it:
 * the share interface.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboShareAPI {
    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
