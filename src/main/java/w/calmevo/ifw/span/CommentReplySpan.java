/*
 * A clickable span that opens a user's zone when tapped, and builds the reply prefix text it
 * covers from the stored user name.
 */
package w.calmevo.ifw.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import w.calmevo.ifw.adapter.SubjectCommentAdapter;
import w.calmevo.ifw.module.UserModuleUtils;

public class CommentReplySpan extends BaseClickSpan {

    private String userName;
    private String userId;
    private String commentId;
    private SubjectCommentAdapter.OnSubjectCommentReplyAction mAction;

    public void setOnSubjectCommentReplyAction(SubjectCommentAdapter.OnSubjectCommentReplyAction action) {
        this.mAction = action;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCommentId() {
        return commentId;
    }

    @Override
    public void onClick(View widget) {
        // userId and userName are null unless their setters were called before the click.
        UserModuleUtils.startUserZoneActivity(widget.getContext(), userId, userName);
    }

    /**
     * The text is "回复", the user name and a full-width colon; a null name becomes the literal
     * "null" through string concatenation. The span covers the whole text, and INCLUSIVE_EXCLUSIVE
     * means text inserted at the start joins the span while text appended after it does not.
     */
    public static final SpannableString buildCommentReplySpannable(final CommentReplySpan replySpan) {
        SpannableString builder = new SpannableString("回复" + replySpan.getUserName() + "：");
        builder.setSpan(replySpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
