/*
 * Process-wide holder of Weibo SDK state: the app id from manifest metadata, auth info, the share
 * API and the in-memory access token. login runs SSO authorization and, on a valid token, stores
 * it both here and through AccessTokenKeeper. sendRequest picks one of three paths: send through
 * the installed client, return false so the caller posts with the existing token via update, or
 * log in first and retry. update posts title, content and URL as one status using mAccessToken,
 * and logout clears that token.
 */
package calmevo.ifw.threepart.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrorel.utils.MachineInfoUtil;
import com.sina.weibo.sdk.api.share.BaseRequest;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

import calmevo.ifw.threepart.ThreePartAction;
import calmevo.ifw.threepart.ThreePartApplication;
import calmevo.ifw.threepart.ThreePartType;

public class WeiboUtils
{
	/**
	 * Comma-separated permission scopes requested during authorization.
	 */
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";

	private static final String REDIRECT_URL = "http://www.sina.com";

	private static WeiboUtils mInst;

	private Context mContext;

	private IWeiboShareAPI mWeiboShareAPI;

	private AuthInfo mAuthInfo; // 微博获取Token 的相关信息

	private SsoHandler mSsoHandler; // SSO 授权登录实例

	/**
	 * Set only by a completed login and cleared by logout; sendRequest and update read it, and it
	 * stays null until a login in this process.
	 */
	private Oauth2AccessToken mAccessToken; // 获取更新授权实体

	private String mAppId;

	private WeiboUtils(Context context)
	{
		mContext = context;

		mAppId = MachineInfoUtil.getInstance(context).getMetaData("WEIBO_APPID");
		// Drops the first character of the metadata value, so the stored string must carry one
		// leading character before the actual id.
		mAppId = mAppId.substring(1);
		// 创建微博 SDK 接口实例
		mAuthInfo = new AuthInfo(context, mAppId, REDIRECT_URL, SCOPE);
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, mAppId);
	}

	/**
	 * Process-wide single instance; it keeps the application context of the first call's context,
	 * and later contexts are ignored.
	 */
	public static WeiboUtils getInst(Context context)
	{
		// Locks on the class so concurrent first calls still create a single instance.
		synchronized (WeiboUtils.class)
		{
			if (mInst == null)
			{
				mInst = new WeiboUtils(context.getApplicationContext());
			}
		}
		return mInst;
	}

	public void login(final Activity activity, final ThreePartAction threePartAction)
	{
		// Each login builds a fresh SsoHandler and replaces the previous one.
		mSsoHandler = new SsoHandler(activity, mAuthInfo);
		mSsoHandler.authorize(new WeiboAuthListener()
		{
			@Override
			public void onWeiboException(WeiboException e)
			{
				if (threePartAction != null)
				{
					threePartAction.onThreePartActionFail(ThreePartType.WEIBO);
				}
			}

			@Override
			public void onComplete(Bundle values)
			{
				// The token is parsed from the returned bundle; only a valid session is persisted
				// and reported as success with token and uid.
				mAccessToken = Oauth2AccessToken.parseAccessToken(values);
				if (mAccessToken.isSessionValid())
				{
					AccessTokenKeeper.writeAccessToken(mContext, mAccessToken);
					if (threePartAction != null)
					{
						threePartAction.onThreePartActionSuccess(ThreePartType.WEIBO,
								mAccessToken.getToken(), mAccessToken.getUid());
					}
				} else if (threePartAction != null)
				{
					threePartAction.onThreePartActionFail(ThreePartType.WEIBO);
				}
			}

			@Override
			public void onCancel()
			{
				if (threePartAction != null)
				{
					threePartAction.onThreePartActionCancel(ThreePartType.WEIBO);
				}
			}
		});
	}

	public boolean sendRequest(final Activity activity, final BaseRequest request)
	{
		// Checked first: with the client installed, the request goes through it and no token is
		// needed.
		if (mWeiboShareAPI.isWeiboAppInstalled())
		{
			mWeiboShareAPI.sendRequest(activity, request);
			return true;
		} else if (mAccessToken != null && mAccessToken.isSessionValid())
		{
			// False tells the caller to post through update with the token already held.
			return false;
		} else
		{
			login(activity, new ThreePartAction()
			{
				@Override
				public void onThreePartActionSuccess(ThreePartType type, String threePartToken, String uid)
				{
					// After a successful login the token is valid, so the same request is tried
					// again.
					sendRequest(activity, request);
				}

				@Override
				public void onThreePartActionFail(ThreePartType type)
				{
					ThreePartApplication.onShareError();
				}

				@Override
				public void onThreePartActionCancel(ThreePartType type)
				{
					ThreePartApplication.onShareCancel();
				}
			});
			// Returns true while login is still pending, so the caller does not post via update at
			// this point.
			return true;
		}
	}

	public void update(Activity activity, String title, String content, String url, RequestListener listener)
	{
		// Joins the parts line by line; title "A", content "B" and URL "u" give "A\nB\nu\n", and a
		// null part appears as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(title).append("\n");
		sb.append(content).append("\n");
		sb.append(url).append("\n");
		// Posts with whatever mAccessToken currently holds.
		StatusesAPI api = new StatusesAPI(activity, mAppId, mAccessToken);
		api.update(sb.toString(), null, null, listener);
	}

	public void handleShareIntent(Intent intent, IWeiboHandler.Response response)
	{
		mWeiboShareAPI.handleWeiboResponse(intent, response);
	}

	public void logout(Context context)
	{
		// Clears the stored token and the in-memory one, so no later share posts as this account.
		AccessTokenKeeper.clear(context);
		mAccessToken = null;
	}
}
