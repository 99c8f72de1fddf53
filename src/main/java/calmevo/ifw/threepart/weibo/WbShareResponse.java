/*
 * Maps a Weibo share response's error code to the inherited listener callbacks: OK completes,
 * cancel cancels, fail reports an error, and any other code is ignored.
 */
package calmevo.ifw.threepart.weibo;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.constant.WBConstants;

import calmevo.ifw.threepart.tencent.MyUiListener;

public class WbShareResponse extends MyUiListener implements IWeiboHandler.Response
{
	@Override
	public void onResponse(BaseResponse baseResp)
	{
		switch (baseResp.errCode)
		{
			case WBConstants.ErrorCode.ERR_OK :
				onComplete(null);
				break;
			case WBConstants.ErrorCode.ERR_CANCEL :
				onCancel();
				break;
			case WBConstants.ErrorCode.ERR_FAIL :
				onError(null);
				break;
		}
	}
}
