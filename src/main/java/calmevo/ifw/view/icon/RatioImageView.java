/*
 * When a ratio is set, sizes the view from its width alone and forces an exact height.
 */
package calmevo.ifw.view.icon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width in the ratio mRatio_x : mRatio_y, which subclasses
 * set. With either value 0 it measures as a plain ImageView.
 */
public class RatioImageView extends ImageView {

    /** Width part of the ratio */
    protected int mRatio_x;
    /** Height part of the ratio */
    protected int mRatio_y;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both parts must be positive; with the default of 0, ImageView measures the view as
        // usual.
        if (mRatio_x > 0 && mRatio_y > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division rounds down: a width of 1080 at 16:9 gives 9720 / 16 = 607.
            int height = width * mRatio_y / mRatio_x;
            // Both sizes are passed as EXACTLY, so the parent's height spec is ignored.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
