/*
 * Builds a fixed two-part text at construction: a plain lead-in string followed by a second string
 * carrying a UserAgreementSpan. It also installs CustomLinkMovementMethod.
 */
package w.calmevo.ifw.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import w.calmevo.ifw.R;
import w.calmevo.ifw.span.CustomLinkMovementMethod;
import w.calmevo.ifw.span.UserAgreementSpan;

public class UserAgreementView extends TextView {
    public UserAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.text_user_agreement));
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.text_user_agreement_2));
        spannableString.setSpan(new UserAgreementSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        setText(builder);
        // A TextView passes touches to spans in its text only when a movement method is set, so
        // without this line the span would not react to taps.
        setMovementMethod(CustomLinkMovementMethod.getInstance());
    }
}
