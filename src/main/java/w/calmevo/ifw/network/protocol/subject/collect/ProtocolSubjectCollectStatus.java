/*
 * Asks api/article/isCollect whether the subject with the given aid is collected and turns the
 * response text into a Boolean.
 */
package w.calmevo.ifw.network.protocol.subject.collect;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSubjectCollectStatus extends ProtocolSingle<Boolean> {
    private String mSubjectId;

    public ProtocolSubjectCollectStatus(Context ctx, String subjectId, OnRequestAction<Boolean> action) {
        super(ctx, action);
        mSubjectId = subjectId;
        mActionName = "api/article/isCollect";
    }

    @Override
    protected void setupKeyValues(JSONObject json) throws JSONException {
        json.put("aid", mSubjectId);
    }

    @Override
    protected Boolean parseResult(String result) throws Exception {
        // Boolean.parseBoolean returns true only for "true" in any letter case; a null body or any
        // other text, such as "1", gives false.
        return Boolean.parseBoolean(result);
    }
}
