/*
 * TextView that, when its text is centred, moves its left compound drawable so the icon and the
 * first text line are centred together. onDraw recomputes the drawable bounds before TextView
 * draws, with sizes scaled by mScale.
 */
package calmevo.ifw.view.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 自定义的，如果是居中也和text一起居中显示的TextView
 *
 */
public class LeftDrawableTextView extends TextView {

    protected float mScale = 1.0f;

    public LeftDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[0];

        // This applies only when a left drawable exists, the gravity is not both LEFT and
        // CENTER_VERTICAL, and both centre bits are set.
        if (null != drawable && (Gravity.LEFT | Gravity.CENTER_VERTICAL) != (getGravity() & (Gravity.LEFT | Gravity.CENTER_VERTICAL)) && Gravity.CENTER == (getGravity() & Gravity.CENTER)) {

            float width = getLayout().getLineWidth(0);

            int drawPadding = getCompoundDrawablePadding();
            // For example, width 200, line width 100, padding 10 and icon width 20 give (200 − 100
            // − 10 − 20) / 2 = 35.
            int left = (int) (getWidth() - width - drawPadding - getIntrinsicWidth()) / 2;
            // Centres the scaled height within the intrinsic height. At mScale 1 this is 0.
            int top = (drawable.getIntrinsicHeight() - getIntrinsicHeight()) / 2;
            int right = left + getIntrinsicWidth();
            int bottom = top + getIntrinsicHeight();

            drawable.setBounds(left, top, right, bottom);
        }

        super.onDraw(canvas);
    }

    protected int getIntrinsicWidth() {
        Drawable drawable = getCompoundDrawables()[0];
        // Returns 0 when there is no left drawable.
        return (drawable != null) ? (int) (drawable.getIntrinsicWidth() * mScale) : 0;
    }

    protected int getIntrinsicHeight() {
        Drawable drawable = getCompoundDrawables()[0];
        return (drawable != null) ? (int) (drawable.getIntrinsicHeight() * mScale) : 0;
    }
}
