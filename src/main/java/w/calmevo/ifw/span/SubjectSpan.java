/*
 * A clickable span that opens a subject's detail screen by id, and builds its own bracketed title
 * text.
 */
package w.calmevo.ifw.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import w.calmevo.ifw.module.SubjectModuleUtils;

public class SubjectSpan extends BaseClickSpan {

    public String subjectId;
    public String subjectTitle;

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(View widget) {
        // subjectId is null unless it was set before the click.
        SubjectModuleUtils.startSubjectDetailActivity(widget.getContext(), subjectId);
    }

    public static final SpannableString buildSubjectSpannable(final SubjectSpan subjectSpan) {
        // For the title "News", the text is "[News]", and the span covers the brackets too.
        SpannableString builder = new SpannableString("[" + subjectSpan.getSubjectTitle() + "]");
        builder.setSpan(subjectSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
