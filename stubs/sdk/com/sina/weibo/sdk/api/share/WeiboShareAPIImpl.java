/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and share), so the app's code runs without it:
 * the share interface. It plays an installed Weibo app that completes every share: as the real
 * app does, it answers by starting the sending activity again with the result in the intent, so
 * the activity gets it in onNewIntent and hands it to handleWeiboResponse.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

class WeiboShareAPIImpl implements IWeiboShareAPI {
    private static final String EXTRA_RESP_ERRCODE = "_weibo_resp_errcode";

    @Override
    public boolean isWeiboAppInstalled() {
        return true;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        // The request is never read: unlike the Weibo SDK, which passes its message to the Weibo
        // app, this sends nothing of the share.
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_RESP_ERRCODE, WBConstants.ErrorCode.ERR_OK);
        activity.startActivity(intent);
        return true;
    }

    /**
     * Answers the handler only when the intent carries a Weibo result.
     */
    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (!intent.hasExtra(EXTRA_RESP_ERRCODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
        handler.onResponse(response);
        return true;
    }
}
