/*
 * Requests app version information from api/system/appVersion without sending any fields and
 * parses the response into an AppBean through JSONUtils.
 */
package w.calmevo.ifw.network.protocol.settings;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.AppBean;

public class ProtocolCheckUpdate extends ProtocolSingle<AppBean>{
    public ProtocolCheckUpdate(Context ctx, OnRequestAction<AppBean> action) {
        super(ctx, action);
        mActionName = "api/system/appVersion";
    }

    /**
     * Adds no keys to the request JSON.
     */
    @Override
    protected void setupKeyValues(JSONObject json) throws JSONException {
    }

    @Override
    protected AppBean parseResult(String result) throws JSONException {
        return JSONUtils.parseObject(result, AppBean.class);
    }
}
