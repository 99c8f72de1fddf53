/*
 * Builds the request object for one protocol and turns the single answer back into a result.
 * setupKeyValues(JSONArray) writes the action name, lets the subclass add its keys, and appends
 * the object to the array. onRequestBeanList checks the code of the first answer, parses its data
 * with parseResult, and reports success or failure. ProtocolCompositeBase calls setupKeyValues,
 * checkCode and parseResult of its children directly.
 */
package calmevo.ifw.network.request;

import android.content.Context;

import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.HttpConfig;
import calmevo.ifw.network.ProtocolBase;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One protocol in one request: a single JSON object holding "action" and the subclass's keys.
 */
public abstract class ProtocolSingle<T> extends ProtocolBase<T> {

    public ProtocolSingle(Context context, OnRequestAction<T> onRequestAction) {
        super(context, onRequestAction);
    }

    @Override
    protected void setupKeyValues(JSONArray jsonArray) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(ACTION_NAME, mActionName);
        // The action goes in first, so a subclass key with the same name as ACTION_NAME would
        // replace it.
        setupKeyValues(jsonObject);
        jsonArray.put(jsonObject);
    }

    /**
     * 添加本协议的参数
     */
    protected abstract void setupKeyValues(JSONObject jsonObject) throws JSONException;

    /**
     * 解析返回的data，只在checkCode通过后调用
     */
    protected abstract T parseResult(String result) throws Exception;

    /**
     * Override to accept further codes; the same check is used when this protocol is a child of a
     * composite.
     */
    protected boolean checkCode(int code) {
        return HttpConfig.CODE_SUCCESS == code;
    }

    @Override
    protected void onRequestBeanList(List requestBeans) {
        // Only the first answer is read; the list must hold at least one.
        EntityRequestBean requestBean = (EntityRequestBean) requestBeans.get(0);
        if (checkCode(requestBean.code)) {
            T t;
            try {
                t = parseResult(requestBean.data);
            } catch (Exception e) {
                e.printStackTrace();
                // Parse errors are reported as code -1 with the generic message, not with the
                // server's code.
                onProtocolRequestFail(-1, "解析失败~");
                return;
            }
            onProtocolRequestSuccess(requestBean, t);
        } else {
            // 登录失效，跳转登录
            if (HttpConfig.CODE_LOGIN_FAIL == requestBean.code) {
                // An expired login both calls gotoLogin and reports the failure.
                gotoLogin();
            }
            onProtocolRequestFail(requestBean.code, requestBean.msg);
        }
    }
}
