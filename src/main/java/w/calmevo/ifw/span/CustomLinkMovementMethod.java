/*
 * Routes touches on a TextView to the BaseClickSpan under the finger: it highlights the span while
 * the finger is down, calls onClick on release and clears the highlight on cancel. Touches outside
 * any span fall through to Touch for scrolling. The span being pressed is kept in mSpan across
 * events of one gesture, and mTouch records whether the last event was consumed by a span.
 */
package w.calmevo.ifw.span;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {

    private boolean mTouch;
    private static CustomLinkMovementMethod sInstance;
    private BaseClickSpan mSpan;

    /**
     * One lazily created instance is shared by every TextView, so mSpan and mTouch are shared
     * state across them.
     */
    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod();
        }
        return sInstance;
    }

    public boolean isTouch() {
        return mTouch;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN
                || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {

            // The touch point is shifted into layout coordinates: for x=50, paddingLeft=10 and
            // scrollX=0, the result is x=40.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only the first span found at the offset is used when spans overlap.
            BaseClickSpan[] tempSpan = buffer.getSpans(off, off, BaseClickSpan.class);

            if (tempSpan.length != 0) {
                BaseClickSpan currentSpan = tempSpan[0];
                // When the finger slides from one span onto another, the old span is un-pressed so
                // that only one span is ever highlighted.
                if (!currentSpan.equals(mSpan) && null != mSpan) {
                    mSpan.setPressed(false);
                }
                mSpan = currentSpan;
                boolean highLight = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
                mSpan.setPressed(highLight);
                // The view's tag carries the highlight state as a Boolean for other code to read.
                widget.setTag(highLight);
                if (action == MotionEvent.ACTION_UP) {
                    mSpan.onClick(widget);
                }
                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    // Clearing after up or cancel makes the next gesture start without a stale
                    // span.
                    mSpan = null;
                }
                widget.invalidate();
                mTouch = true;
                return true;
            } else if (null != mSpan) {
                mSpan.setPressed(false);
                mSpan = null;
                widget.invalidate();
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
        }
        mTouch = false;
        return Touch.onTouchEvent(widget, buffer, event);
    }

}
