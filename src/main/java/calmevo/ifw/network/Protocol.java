/*
 * Base class for one API request. Subclasses build the request in postRequest, then
 * requestHttpClientIns sends the JSON array with the creation timestamp and mEncrypt as the
 * signature. The string response is parsed into a list of EntityRequestBean and handed to
 * onRequestBeanList; failures and empty results go to onProtocolRequestFail. Final results fan out
 * through OnRequestObservers under the mEncrypt key. Nothing is delivered once the context's
 * activity has finished.
 */
package calmevo.ifw.network;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;
import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.network.action.OnRequestAction;

import java.util.List;

import org.json.JSONArray;

public abstract class Protocol<T> {
    protected OnRequestAction mOnRequestAction;
    protected Context mContext;
    protected String mEncrypt;
    /**
     * Set once in the constructor, so one instance always signs and sends the same time, even if
     * postRequest runs more than once.
     */
    protected long mTimeStamp;

    public Protocol(Context context, OnRequestAction<T> onRequestAction) {
        this.mContext = context;
        this.mOnRequestAction = onRequestAction;
        mTimeStamp = System.currentTimeMillis();
    }

    public abstract void postRequest();

    protected void requestHttpClientIns(JSONArray jsonArray) {
        // mEncrypt is read here as the sign parameter, so it must be computed before this call.
        HttpClientIns.getInstances().postRequest(getRealRequestUrl(), jsonArray.toString(), String.valueOf(mTimeStamp), mEncrypt, new OnRequestAction<String>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, String responseBean) {
                super.onRequestSuccess(requestBean, responseBean);
                // Checked before parsing, so a finished screen causes no parsing and no callbacks.
                if (!isActivityFinish()) {
                    List<EntityRequestBean> requestBeans = JSONUtils.parseArray(responseBean, EntityRequestBean.class);
                    // An empty parsed list is reported as a failure with code -1 instead of being
                    // passed on.
                    if (!requestBeans.isEmpty()) {
                        onRequestBeanList(requestBeans);
                    } else {
                        onProtocolRequestFail(-1, "解析失败~");
                    }
                }
            }

            @Override
            protected void onRequestFail(int error, String errorMsg) {
                super.onRequestFail(error, errorMsg);
                if (!isActivityFinish()) {
                    onProtocolRequestFail(error, errorMsg);
                }
            }
        });
    }

    protected void onProtocolRequestSuccess(EntityRequestBean requestBean, T t) {
        // Keyed by mEncrypt, so every action registered under the same signature receives this
        // result.
        OnRequestObservers.getInst().onRequestSuccess(mEncrypt, requestBean, t);
    }

    protected void onProtocolRequestFail(int error, String errorMsg) {
        OnRequestObservers.getInst().onRequestFail(mEncrypt, error, errorMsg);
    }

    protected String getRealRequestUrl() {
        // Empty by default, which makes HttpClientIns fall back to its static base URL.
        return "";
    }

    protected void gotoLogin() {
        if (null != HttpClientIns.mOnHeaderAction) {
            HttpClientIns.mOnHeaderAction.gotoLogin();
        }
    }

    protected boolean isActivityFinish() {
        return SystemUtils.isActivityFinish(mContext);
    }

    protected abstract void onRequestBeanList(List<EntityRequestBean> requestBeans);
}
