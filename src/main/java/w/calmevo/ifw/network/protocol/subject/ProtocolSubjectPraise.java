/*
 * Sends a thumb up or down for a subject to api/article/giveThumb. While its status code is
 * checked, it also saves the resulting like state locally and notifies praise observers. Only
 * after that does the base class decide whether the request succeeded.
 */
package w.calmevo.ifw.network.protocol.subject;

import android.content.Context;

import com.pelrorel.observer.SubjectPraiseObservers;

import calmevo.ifw.network.HttpConfig;
import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.view.like.SubjectLikeKeeper;

public class ProtocolSubjectPraise extends ProtocolSingle<Boolean> {
	/**
	 * Sent as the integer type field, and used to choose the stored state when the server answers
	 * CODE_SUCCESS.
	 */
	public final static int TYPE_UP = 1;
	public final static int TYPE_DOWN = 2;

	private int mType;
	private String mAid;

	public ProtocolSubjectPraise(Context context, int type, String subjectId, OnRequestAction<Boolean> onRequestAction) {
		super(context, onRequestAction);
		mType = type;
		mAid = subjectId;
		mActionName = "api/article/giveThumb";
	}

	@Override
	protected void setupKeyValues(JSONObject json) throws JSONException {
		json.put("type", mType);
		json.put("aid", mAid);
	}

	@Override
	protected Boolean parseResult(String result) throws JSONException {
		return true;
	}

	@Override
	protected boolean checkCode(int statusCode) {
		// Only the success, like and dislike codes change state; for example, CODE_SUCCESS after a
		// TYPE_DOWN request stores TYPE_DISLIKE, while CODE_LIKE stores TYPE_LIKE whatever type
		// was sent.
		if (HttpConfig.CODE_SUCCESS == statusCode || HttpConfig.CODE_LIKE == statusCode || HttpConfig.CODE_DISLIKE == statusCode) {
			// Stays TYPE_NONE only when CODE_SUCCESS arrives with a type other than the two
			// constants.
			int status = SubjectLikeKeeper.TYPE_NONE;
			// 返回码为 503、504 时也按返回码记录对应的状态
			if (HttpConfig.CODE_LIKE == statusCode || (HttpConfig.CODE_SUCCESS == statusCode && TYPE_UP == mType)) {
				status  = SubjectLikeKeeper.TYPE_LIKE;
			} else if (HttpConfig.CODE_DISLIKE == statusCode || (HttpConfig.CODE_SUCCESS == statusCode && TYPE_DOWN == mType)) {
				status = SubjectLikeKeeper.TYPE_DISLIKE;
			}
			SubjectLikeKeeper.writeStatus(mContext, mAid, status);

			// Observers get true only for CODE_SUCCESS, so a like or dislike code is reported as
			// false even though its state was saved.
			SubjectPraiseObservers.getInst().onPraiseChange(HttpConfig.CODE_SUCCESS == statusCode);
		}
		return super.checkCode(statusCode);
	}

}
