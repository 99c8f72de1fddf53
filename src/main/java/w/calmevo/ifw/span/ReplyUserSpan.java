/*
 * A foreground-colour span that carries a reply target's user name and comment id, and builds the
 * coloured reply prefix text from them.
 */
package w.calmevo.ifw.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ReplyUserSpan extends ForegroundColorSpan {
    private String mCommentId;
    private String mUserName;

    public ReplyUserSpan(int color, final String userName, final String commentId) {
        super(color);
        mUserName = userName;
        mCommentId = commentId;
    }

    public String getCommentId() {
        return mCommentId;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * Produces the same "回复" + name + full-width colon form as CommentReplySpan.
     */
    public String getReplyString() {
        return "回复" + getUserName() + "：";
    }

    /**
     * The colour span covers the whole prefix, so the name is tinted along with the fixed words.
     */
    public static final SpannableString buildCommentReplyUserSpannable(final ReplyUserSpan replyUserSpan) {
        SpannableString builder = new SpannableString(replyUserSpan.getReplyString());
        builder.setSpan(replyUserSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
