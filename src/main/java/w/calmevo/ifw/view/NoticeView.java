/*
 * Draws a short badge, either a count or free text, near the right edge of a text view, left of
 * any right compound drawable. setCount and setDesc store the string and invalidate; onDraw works
 * out the right offset, and drawDesc paints an optional circle and the text centred vertically.
 */
package w.calmevo.ifw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pelrorel.utils.DisplayUtils;

import calmevo.ifw.view.item.LeftDrawableTextView;

/**
 * 数量通知，现在只支持 <= 99的数字
 */
public class NoticeView extends LeftDrawableTextView {
    protected Paint mPaint = new Paint();
    protected String mDescStr;
    protected int mHeight;
    protected int mBgColor;
    protected int mTextColor;

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(DisplayUtils.sp2px(context, 13));
        mHeight = DisplayUtils.dip2px(context, 15);
        mBgColor = Color.RED;
        mTextColor = Color.WHITE;
    }

    public void setCount(int count) {
        // Counts above 99 are drawn as "99", e.g. 150 gives "99"; negative counts are not clamped.
        mDescStr = String.valueOf(count > 99 ? 99 : count);
        invalidate();
    }

    public void setDesc(String desc) {
        mDescStr = desc;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Index 2 is the right-hand drawable, so the badge sits left of it and its padding.
        Drawable drawable = getCompoundDrawables()[2];
        int right = getPaddingRight();
        if (drawable != null) {
            right += drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
        }
        drawDesc(canvas, right);
    }

    protected void drawDesc(Canvas canvas, int right) {
        if (!TextUtils.isEmpty(mDescStr)) {
            float x = getWidth() - right;
            float y = getHeight() / 2;
            if (mBgColor != 0) {
                mPaint.setColor(mBgColor);
                // The circle fills the height left after removing 2·mHeight; e.g. a 51 px view
                // with mHeight 15 px gives radius (51-30)/2 = 10, and the centre moves 20 px left.
                int radius = (getHeight() - mHeight * 2 ) / 2;
                x = x - radius * 2;
                canvas.drawCircle(x, y, radius, mPaint);
            }

            mPaint.setColor(mTextColor);
            float textWidth = mPaint.measureText(mDescStr);
            // On the circle the text is centred at its centre; without it, it ends at x.
            x = x - (mBgColor != 0 ? textWidth / 2 : textWidth);
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            y = y - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(mDescStr, x, y, mPaint);
        }
    }
}
