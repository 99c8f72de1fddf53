/*
 * Fetches a page of subjects of one type from api/article/lists and parses the response as a JSON
 * array of SubjectItemBean. Paging is handled by ProtocolPaging, which receives lastId and size.
 */
package w.calmevo.ifw.network.protocol.subject;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolPaging;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.SubjectItemBean;

public class ProtocolSubjectList extends ProtocolPaging<List<SubjectItemBean>>{
	/**
	 * String values meant for the type argument, sent unchanged in the type field.
	 */
	public static final String TYPE_BELLE = "belle";
	public static final String TYPE_HOT = "hot";
	public static final String TYPE_NEW = "new";
	public static final String TYPE_GIF = "gif";
	public static final String TYPE_RECOMMEND= "recommend";

	private String mType;
	/**
	 * type is stored for setupKeyValues, while lastId and size are handed to ProtocolPaging.
	 */
	public ProtocolSubjectList(Context ctx, String type, int lastId, int size, OnRequestAction<List<SubjectItemBean>> action) {
		super(ctx, lastId, size, action);
		mType = type;
		mActionName = "api/article/lists";
	}

	@Override
	protected void setupKeyValues(JSONObject json) throws JSONException {
		// Keeps whatever keys the paging base class writes, then adds type next to them.
		super.setupKeyValues(json);
		json.put("type", mType);
	}

	@Override
	protected List<SubjectItemBean> parseResult(String result) throws JSONException {
		return JSONUtils.parseArray(result, SubjectItemBean.class);
	}
}
