/*
 * Runs the normal TextView touch handling, which passes the event to the shared movement method,
 * then reports the event as consumed only when that method says a span was hit.
 */
package w.calmevo.ifw.view.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import w.calmevo.ifw.span.CustomLinkMovementMethod;

/**
 * Msg : 帖子及评论内容，显示SpanUtils解析出的可点击span
 * The view sits in list rows that have click listeners of their own, so it keeps a touch only
 * when the touch hit a span; any other touch goes on to the row. The movement method uses the
 * view's tag for the pressed state.
 */
public class SubjectContentView extends TextView {

    public SubjectContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(CustomLinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super has to run first: it hands the event to the movement method, which decides what
        // isTouch returns.
        super.onTouchEvent(event);
        return CustomLinkMovementMethod.getInstance().isTouch();
    }
}
