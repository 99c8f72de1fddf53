/*
 * Wraps a single process-wide Tencent SDK instance, created on first use from the TENCENT_ID
 * metadata value and the application context. Login reports its outcome to a ThreePartAction as
 * fail, cancel, or success with access token and openid. handleResultData does the same for an
 * activity result, reading those values from the JSON response. Sharing and share-result handling
 * pass straight through to the SDK with the caller's listener.
 */
package calmevo.ifw.threepart.tencent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrorel.utils.MachineInfoUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import calmevo.ifw.threepart.ThreePartAction;
import calmevo.ifw.threepart.ThreePartType;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentUtils {
    /**
     * Lazily created shared instance that keeps the application context, not the caller's.
     */
    private static TencentUtils mInst = null;
    private Tencent       mTencent = null;
    private Context mContext = null;
    /**
     * Permission scope requested at login.
     */
    public static final String SCOPE = "all";
    private TencentUtils(Context context) {
        mContext = context;
        mTencent = Tencent.createInstance(MachineInfoUtil.getInstance(context).getMetaData("TENCENT_ID"), context);
    }

    public static TencentUtils getInst(Context context) {
        // Creation runs under the class lock, so concurrent first calls build only one instance.
        // The Context passed on later calls is ignored.
        synchronized (TencentUtils.class) {
            if (TencentUtils.mInst == null) {
                TencentUtils.mInst = new TencentUtils(context.getApplicationContext());
            }
        }
        return TencentUtils.mInst;
    }

    /**
     * QQ登录
     */
    public void login(Activity activity, final ThreePartAction action) {
        mTencent.login(activity, SCOPE, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                // Each callback checks for a null action, so login may be called without a
                // listener.
                if (null != action) {
                    action.onThreePartActionFail(ThreePartType.QQ);
                }
            }

            @Override
            public void onComplete(Object object) {
                if (null != action) {
                    // On success the token and openid are read from the SDK instance, not from the
                    // callback object.
                    action.onThreePartActionSuccess(ThreePartType.QQ, mTencent.getQQToken().getAccessToken(), mTencent.getOpenId());
                }
            }

            @Override
            public void onCancel() {
                if (null != action) {
                    action.onThreePartActionCancel(ThreePartType.QQ);
                }
            }
        });
    }
    public void shareToQQ(Activity activity, Bundle params, IUiListener iUiListener) {
        mTencent.shareToQQ(activity, params, iUiListener);
    }
    /**
     * QQ授权登录成功后，获取QQ授权
     */
    public static void handleResultData(Intent data, final ThreePartAction action) {
        // Static, so it can be called without getInst. Unlike login, it takes the token and openid
        // from the response JSON.
        Tencent.handleResultData(data, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                if (null != action) {
                    action.onThreePartActionFail(ThreePartType.QQ);
                }
            }

            @Override
            public void onComplete(Object object) {
                // A response that is not a JSONObject counts as failure. If openid or access_token
                // is missing, getString throws and the exception is only printed, so the action
                // gets no callback at all.
                if (object instanceof JSONObject) {
                    JSONObject jsonResp = (JSONObject) object;
                    String openId = null;
                    try {
                        openId = jsonResp.getString("openid");
                        String token = jsonResp.getString("access_token");
                        if (null != action) {
                            action.onThreePartActionSuccess(ThreePartType.QQ, token, openId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (null != action) {
                        action.onThreePartActionFail(ThreePartType.QQ);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (null != action) {
                    action.onThreePartActionCancel(ThreePartType.QQ);
                }
            }
        });
    }
    public void handleShareIntent(Intent data, IUiListener iUiListener) {
        // Same SDK result routing as handleResultData, but with the caller's own listener, as
        // QQShareActivity uses.
        Tencent.handleResultData(data, iUiListener);
    }

    /**
     * 退出QQ
     */
    public void logout(final Context context) {
        // Logs out with the stored application context; the context argument is not used.
        mTencent.logout(mContext);
    }
}
