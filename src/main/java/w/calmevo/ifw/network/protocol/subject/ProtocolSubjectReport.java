/*
 * Reports a subject to api/article/report, sending its aid and the chosen reason id; the response
 * body is ignored and success is reported as true.
 */
package w.calmevo.ifw.network.protocol.subject;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSubjectReport extends ProtocolSingle<Boolean> {
	private String mSubjectId;
	private String mReasonType;

	public ProtocolSubjectReport(Context ctx, String subjectId, String reasonId, OnRequestAction<Boolean> action) {
		super(ctx, action);
		mActionName = "api/article/report";
		mSubjectId = subjectId;
		mReasonType = reasonId;
	}

	@Override
	protected void setupKeyValues(JSONObject json) throws JSONException {
		json.put("aid", mSubjectId);
		// The reason id is sent as a string under the key reason_type.
		json.put("reason_type", mReasonType);
	}

	@Override
	protected Boolean parseResult(String result) throws JSONException {
		return true;
	}
}
