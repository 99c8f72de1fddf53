package w.calmevo.ifw.span;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void onClick(View widget) {
        AppManager.openUrl(widget.getContext(), url);
    }

    /**
     * Shows the title, or the url itself when the title is empty.
     */
    public static final SpannableString buildUrlSpannable(final UrlSpan urlSpan) {
        String text = TextUtils.isEmpty(urlSpan.getTitle()) ? urlSpan.getUrl() : urlSpan.getTitle();
        SpannableString builder = new SpannableString(text);
        builder.setSpan(urlSpan, 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
