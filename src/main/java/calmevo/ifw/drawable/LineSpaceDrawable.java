/*
 * Draws a divider band: a line-colored strip along the top and bottom edges of its bounds with a
 * background fill between them. One Paint is reused, and its color is switched before each
 * rectangle is drawn.
 */
package calmevo.ifw.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.pelrorel.application.BaseApplication;

import calmevo.ifw.view.R;

public class LineSpaceDrawable extends Drawable{
    private Paint mPaint = new Paint();
    private int mLineColor;
    private int mBgColor;
    private float mLineHeight;

    public LineSpaceDrawable() {
        mPaint.setAntiAlias(true);
        mLineColor = BaseApplication.getColorById(R.color.common_line);
        mBgColor = BaseApplication.getColorById(R.color.common_gray_light);
        // Each strip is mLineHeight tall, taken from BaseApplication.getSize(0.5f), so the band's
        // height should be at least two strips to leave room for the fill.
        mLineHeight = BaseApplication.getSize(0.5f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        mPaint.setColor(mLineColor);
        float l = rect.left;
        float t = rect.top;
        float r = rect.right;
        float b = t + mLineHeight;
        canvas.drawRect(l, t, r, b, mPaint);
        mPaint.setColor(mBgColor);
        // The fill starts where the top strip ends and stops where the bottom strip begins, so the
        // three rectangles tile the bounds without overlap.
        canvas.drawRect(l, b, r, rect.bottom - mLineHeight, mPaint);
        mPaint.setColor(mLineColor);
        canvas.drawRect(l, rect.bottom - mLineHeight, r, rect.bottom, mPaint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
