/*
 * Sends a like for one comment and reads the result from the status code rather than the body.
 * checkCode is overridden so that an accepted code records the comment as liked in
 * CommentLikeKeeper and notifies CommentPraiseObservers. parseResult then just returns true.
 */
package w.calmevo.ifw.network.protocol.subject.comment;

import android.content.Context;

import calmevo.ifw.network.HttpConfig;
import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.observers.CommentPraiseObservers;
import w.calmevo.ifw.view.like.CommentLikeKeeper;

public class ProtocolCommentPraise extends ProtocolSingle<Boolean> {

    private String mCommentId;

    public ProtocolCommentPraise(Context context, String commentId,
                                 OnRequestAction<Boolean> onRequestAction) {
        super(context, onRequestAction);

        mCommentId = commentId;

        mActionName = "api/article/commentUp";
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        object.put("comment_id", mCommentId);
    }

    @Override
    protected Boolean parseResult(String result) throws JSONException {
        return true;
    }

    @Override
    protected boolean checkCode(int code) {
        // A code passes if the base check accepts it or if it equals HttpConfig.CODE_SUCCESS. So a
        // code the base rejects but that equals CODE_SUCCESS still passes.
        boolean check = super.checkCode(code) || HttpConfig.CODE_SUCCESS == code;

        if (check) {
            CommentLikeKeeper.writeStatus(mContext, mCommentId, CommentLikeKeeper.TYPE_LIKE);
            // Observers receive true only for exactly CODE_SUCCESS. They receive false when the
            // code passed through the base check alone, even though the like was still written.
            CommentPraiseObservers.getInst().onPraiseChange(HttpConfig.CODE_SUCCESS == code);
        }

        return check;
    }
}
