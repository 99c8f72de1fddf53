/*
 * A clickable span for a user mention: it shows "@" plus the user name, and a click opens that
 * user's zone screen with the stored id and name.
 */
package w.calmevo.ifw.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import w.calmevo.ifw.module.UserModuleUtils;

public class UserSpan extends BaseClickSpan {

    private String userId;
    private String userName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void onClick(View widget) {
        UserModuleUtils.startUserZoneActivity(widget.getContext(), userId, userName);
    }

    public static final SpannableString buildUserSpannable(final UserSpan userSpan) {
        // The span covers the "@" as well, so the whole mention is clickable; a null name is shown
        // as "@null" through string concatenation.
        SpannableString builder = new SpannableString("@" + userSpan.getUserName());
        builder.setSpan(userSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
