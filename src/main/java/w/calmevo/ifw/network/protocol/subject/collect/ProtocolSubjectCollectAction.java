/*
 * One class handles both adding and removing a favorite: the caller passes COLLECTION or
 * COLLECTION_CANCEL as the endpoint, and once a response is parsed, the collection observers learn
 * which way the subject's state changed.
 */
package w.calmevo.ifw.network.protocol.subject.collect;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.observers.SubjectCollectionObservers;

/**
 * 收藏、取消动作
 */
public class ProtocolSubjectCollectAction extends ProtocolSingle<Boolean>{
	public static final String COLLECTION = "api/article/addCollect";
	public static final String COLLECTION_CANCEL = "api/article/removeCollect";
	private String mSubjectId;

	public ProtocolSubjectCollectAction(Context ctx, String subjectId, String action,
										OnRequestAction<Boolean> requestAction) {
		super(ctx, requestAction);
		mSubjectId = subjectId;
		// The given string becomes the endpoint unchecked; any value other than COLLECTION is
		// reported to observers as a removal.
		mActionName = action;
	}

	@Override
	protected void setupKeyValues(JSONObject json) throws JSONException {
		json.put("aid", mSubjectId);
	}

	@Override
	protected Boolean parseResult(String result) throws JSONException {
		// Passes true only when the endpoint equals COLLECTION.
		SubjectCollectionObservers.getInst().onSubjectCollectionChange(mSubjectId, COLLECTION.equals(mActionName));
		return true;
	}
}
