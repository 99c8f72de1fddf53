/*
 * Requests one page of the follow list for a given uid and parses the reply into a list of
 * UserAttentionBean. ProtocolUserFansList extends this class and replaces only the action name, so
 * both lists share the uid and paging keys built here.
 */
package w.calmevo.ifw.network.protocol.user;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolPaging;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.UserAttentionBean;

public class ProtocolUserAttentionList extends ProtocolPaging<List<UserAttentionBean>> {

    private String mUid;

    public ProtocolUserAttentionList(Context context, String uid, int page, int pageSize, OnRequestAction<List<UserAttentionBean>> action) {
        super(context, page, pageSize, action);

        mUid = uid;
        mActionName = "api/user/followList";
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        // The base paging keys go in first, then the uid. A null uid leaves the key out.
        super.setupKeyValues(object);
        object.put("uid", mUid);
    }

    @Override
    protected List<UserAttentionBean> parseResult(String result) throws JSONException {
        return JSONUtils.parseArray(result, UserAttentionBean.class);
    }

}
