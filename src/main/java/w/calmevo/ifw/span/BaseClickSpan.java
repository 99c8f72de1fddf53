/*
 * Base for the app's clickable spans: light blue, non-underlined text with a translucent
 * background while pressed, and CustomLinkMovementMethod toggles the pressed flag during touches.
 */
package w.calmevo.ifw.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;

public abstract class BaseClickSpan extends ClickableSpan {
    private boolean mPressed;

    @Override
    public void updateDrawState(TextPaint ds) {
        // When not pressed, bgColor is left as the paint already had it.
        if (mPressed) {
            ds.bgColor = MyApplication.mApplication.getResources().getColor(R.color.common_translucence);
        }
        ds.setColor(MyApplication.mApplication.getResources().getColor(R.color.common_blue_light));
        ds.setUnderlineText(false);
    }

    /**
     * Only stores the flag; the view must be invalidated before the change shows.
     */
    public void setPressed(boolean pressed) {
        mPressed = pressed;
    }
}
