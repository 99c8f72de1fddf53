/*
 * Builds the request that posts a new comment on a subject. The constructor stores the subject id,
 * follow id and text and sets the inherited action name. setupKeyValues copies those three values
 * into the outgoing JSON object, and parseResult turns the reply text into a single
 * SubjectCommentBean.
 */
package w.calmevo.ifw.network.protocol.subject.comment;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.SubjectCommentBean;

public class ProtocolCommentAdd extends ProtocolSingle<SubjectCommentBean> {

   private String mSubjectId;
    private String mFollowId;
    private String mContent;

    public ProtocolCommentAdd(Context context, String subjectId, String followId,
                              String content,OnRequestAction<SubjectCommentBean> onRequestAction) {
        super(context, onRequestAction);

        mSubjectId = subjectId;
        mFollowId = followId;
        mContent = content;

        mActionName = "api/article/addComment";
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        // The subject id goes out under "aid", the same key the comment list request uses. A null
        // value given to JSONObject.put removes the key rather than storing null.
        object.put("aid", mSubjectId);
        object.put("follow_id", mFollowId);
        object.put("content", mContent);
    }

    @Override
    protected SubjectCommentBean parseResult(String result) throws JSONException {
        return JSONUtils.parseObject(result, SubjectCommentBean.class);
    }

}
