/*
 * Calls api/article/reportType without any request fields and parses the response as a JSON array
 * of SubjectReportBean.
 */
package w.calmevo.ifw.network.protocol.subject;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.SubjectReportBean;

/**
 * 获取举报类型信息
 */
public class ProtocolSubjectReportReason extends ProtocolSingle<List<SubjectReportBean>> {

	public ProtocolSubjectReportReason(Context ctx, OnRequestAction<List<SubjectReportBean>> action) {
		super(ctx, action);
		mActionName = "api/article/reportType";
	}

	/**
	 * Adds no keys to the request JSON.
	 */
	@Override
	protected void setupKeyValues(JSONObject json) throws JSONException {

	}

	@Override
	protected List<SubjectReportBean> parseResult(String result) throws JSONException {
		// Each array element becomes one SubjectReportBean.
		return JSONUtils.parseArray(result, SubjectReportBean.class);
	}
}
