/*
 * Asks whether a given uid is followed and turns the reply text into a Boolean.
 */
package w.calmevo.ifw.network.protocol.user;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUserAttentionStatus extends ProtocolSingle<Boolean> {

    private String mFollowId;

    public ProtocolUserAttentionStatus(Context context, String id, OnRequestAction<Boolean> onRequestAction) {
        super(context, onRequestAction);

        mFollowId = id;

        mActionName = "api/user/isFollow";
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        object.put("follow_uid", mFollowId);
    }

    @Override
    protected Boolean parseResult(String result) throws Exception {
        // Boolean.parseBoolean yields true only for "true" in any letter case. Anything else,
        // including null or JSON text, yields false rather than throwing.
        return Boolean.parseBoolean(result);
    }
}
