/*
 * A clickable span that opens the user agreement page in the app's web view with a localized
 * title, drawn in yellow.
 */
package w.calmevo.ifw.span;

import android.text.TextPaint;
import android.view.View;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.module.SettingsModuleUtils;

public class UserAgreementSpan extends BaseClickSpan {
    public static final String URL = "http://www.site.example/agreement.html";

    @Override
    public void onClick(View widget) {
        SettingsModuleUtils.startWebViewActivity(widget.getContext(), MyApplication.mApplication.getString(R.string.text_user_agreement_3), URL);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super runs first so that the base pressed background is kept; only the text colour is
        // then replaced with yellow.
        super.updateDrawState(ds);
        ds.setColor(MyApplication.mApplication.getResources().getColor(R.color.common_yellow));
        ds.setUnderlineText(false);
    }
}
