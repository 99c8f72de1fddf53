/*
 * A clickable span holding a url and a display title; buildUrlSpannable wraps the title text in
 * the span, and a click opens the url in the browser through AppManager.
 */
package w.calmevo.ifw.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.pelrorel.utils.AppManager;

public class UrlSpan extends BaseClickSpan {

    private String url;
    private String title;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onClick(View widget) {
        AppManager.openUrl(widget.getContext(), url);
    }

    public static final SpannableString buildUrlSpannable(final UrlSpan urlSpan) {
        // The title is the visible text, so setTitle must have been called before this is built.
        SpannableString builder = new SpannableString(urlSpan.getTitle());
        builder.setSpan(urlSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
