/*
 * Fetches one subject's detail from api/article/detail by its aid and parses the response into a
 * SubjectItemBean. ProtocolSubjectDetailData uses it as one of its two child requests.
 */
package w.calmevo.ifw.network.protocol.subject;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.SubjectItemBean;

public class ProtocolSubjectDetail extends ProtocolSingle<SubjectItemBean> {
	private String mSubjectId;

	public ProtocolSubjectDetail(Context context, String aid, OnRequestAction<SubjectItemBean> action) {
		super(context, action);
		mSubjectId = aid;
		mActionName = "api/article/detail";
	}

	@Override
	protected void setupKeyValues(JSONObject json) throws JSONException {
		// The subject id goes under the key aid, as in the other subject requests.
		json.put("aid", mSubjectId);
	}

	@Override
	protected SubjectItemBean parseResult(String result) throws JSONException {
		return JSONUtils.parseObject(result, SubjectItemBean.class);
	}
}
