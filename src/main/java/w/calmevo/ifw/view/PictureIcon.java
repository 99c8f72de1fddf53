/*
 * An image view that, when the inherited bitmaps list has entries, draws them itself as a vertical
 * stack instead of the normal image; with no bitmaps it falls back to default drawing. Animation
 * drawables, whether set directly or by resource id, are started when set and stopped in
 * onDestroy.
 */
package w.calmevo.ifw.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import w.calmevo.ifw.view.icon.SubjectDetailIcon;

public class PictureIcon extends SubjectDetailIcon {
    private Rect rectSrc = new Rect();
    private Rect rectDst = new Rect();

    public PictureIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (bitmaps == null || bitmaps.isEmpty()) {
            super.onDraw(canvas);
        } else {
            // bitmapWidth starts at the view width and is only ever reset to it, so each bitmap is
            // scaled horizontally to the full width with left at 0, while keeping its own height.
            int bitmapWidth = width;
            int top = 0;
            // Centres the stack vertically when it is shorter than the view; e.g. height 400 and
            // mTotalHeight 250 give top 75.
            if (height > mTotalHeight) {
                top = (height - mTotalHeight) / 2;
            }
            for (Bitmap bitmap : bitmaps) {
                if (bitmap.getWidth() > width) {
                    bitmapWidth = width;
                }
                // rectSrc keeps left and top at 0 from construction, so the whole bitmap is the
                // source.
                rectSrc.right = bitmap.getWidth();
                rectSrc.bottom = bitmap.getHeight();
                rectDst.left = (width - bitmapWidth) / 2;
                rectDst.top = top;
                rectDst.right = rectDst.left + bitmapWidth;
                rectDst.bottom = rectDst.top + bitmap.getHeight();
                canvas.drawBitmap(bitmap, rectSrc, rectDst, null);
                top += bitmap.getHeight();
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        // Routed through setImageDrawable so animations loaded from resources are started too.
        setImageDrawable(getResources().getDrawable(resId));
    }

    @Override
    public void onDestroy() {
        if (getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            animationDrawable.stop();
        }
    }
}
