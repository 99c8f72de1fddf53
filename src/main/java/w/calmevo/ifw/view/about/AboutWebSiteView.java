/*
 * Shows a label followed by a fixed web address wrapped in an AboutUrlSpan, built once at
 * construction. CustomLinkMovementMethod is set so touches on the address reach the span.
 */
package w.calmevo.ifw.view.about;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import w.calmevo.ifw.R;
import w.calmevo.ifw.span.AboutUrlSpan;
import w.calmevo.ifw.span.CustomLinkMovementMethod;

public class AboutWebSiteView extends TextView {
    public AboutWebSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.text_about_website));
        SpannableString spannableString = new SpannableString("http://www.website.example/");
        // The span covers the whole address, from 0 to its length.
        spannableString.setSpan(new AboutUrlSpan(), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        setText(builder);
        setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

}
