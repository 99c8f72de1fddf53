/*
 * A clickable span that opens the fixed URL through AppManager and draws itself as white,
 * non-underlined text.
 */
package w.calmevo.ifw.span;

import android.text.TextPaint;
import android.view.View;

import com.pelrorel.utils.AppManager;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;

public class AboutUrlSpan extends BaseClickSpan {
    public static final String URL = "http://www.site.example/";

    @Override
    public void onClick(View widget) {
        AppManager.openUrl(widget.getContext(), URL);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, the base pressed background is never drawn for this span.
        ds.setColor(MyApplication.mApplication.getResources().getColor(R.color.common_white));
        ds.setUnderlineText(false);
    }
}
