/*
 * Handles both following and unfollowing a user in one class. The caller passes ATTENTION or
 * ATTENTION_CANCEL as the action name, and the request carries the target uid. A parsed reply
 * tells AttentionUserObserver the new state.
 */
package w.calmevo.ifw.network.protocol.user;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.observers.AttentionUserObserver;

public class ProtocolUserAttention extends ProtocolSingle<Boolean> {


    /**
     * Pass one of these two strings as the constructor's actionName; it becomes the action name
     * directly.
     */
    public static final String ATTENTION = "api/user/followUser";

    public static final String ATTENTION_CANCEL = "api/user/removeFollow";

    private String mUid;

    public ProtocolUserAttention(Context context, String uid, String actionName, OnRequestAction<Boolean> onRequestAction) {
        super(context, onRequestAction);

        mUid = uid;
        mActionName = actionName;
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        object.put("follow_uid", mUid);
    }

    @Override
    protected Boolean parseResult(String result) throws JSONException {
        // The follow flag is true only when the action name equals ATTENTION. Any other action,
        // including ATTENTION_CANCEL, reports false.
        AttentionUserObserver.getInst().onAttentionChange(mUid, ATTENTION.equals(mActionName));
        return true;
    }

}
