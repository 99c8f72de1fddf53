/*
 * When the text is centred, this repositions the top compound drawable so that the icon, the
 * padding and one text-size line are centred vertically as a block.
 */
package calmevo.ifw.view.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 如果是中间时，图片在text上方的
 *
 */

public class TopCompoundItemView extends DrawableTextView {


    public TopCompoundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getCompoundDrawables()[1];

        // This requires a top drawable, gravity that is not both TOP and CENTER_HORIZONTAL, and
        // both centre bits set.
        if (null != drawable && (Gravity.TOP | Gravity.CENTER_HORIZONTAL) != (getGravity() & (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) && Gravity.CENTER == (getGravity() & Gravity.CENTER)) {

            int drawPadding = getCompoundDrawablePadding();
            int left = 0;
            // For example, height 100, padding 8, icon 40 and text size 20 give (100 − 8 − 40 −
            // 20) / 2 = 16.
            int top = (int) (getHeight() - drawPadding - drawable.getIntrinsicHeight() - getTextSize()) / 2;
            int right = drawable.getIntrinsicWidth();
            int bottom = top + drawable.getIntrinsicHeight();

            drawable.setBounds(left, top, right, bottom);
        }

        super.onDraw(canvas);
    }

}
