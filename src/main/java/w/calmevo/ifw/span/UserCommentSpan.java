/*
 * A foreground-colour span for the fixed label placed before a comment, chosen by the comment's
 * type.
 */
package w.calmevo.ifw.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class UserCommentSpan extends ForegroundColorSpan {
    public UserCommentSpan(int color) {
        super(color);
    }

    public static final SpannableString buildUserCommentSpannable(final String type, final UserCommentSpan userCommentSpan) {
        // Only "0" gives "原贴："; any other value, including null, gives "回复我的：" without throwing.
        SpannableString builder = new SpannableString(("0".equals(type) ? "原贴：" : "回复我的："));
        builder.setSpan(userCommentSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
