/*
 * Lays a dark tint over the image during a press and removes it when the press ends, while keeping
 * the ratio sizing of its parent class.
 */
package calmevo.ifw.view.icon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * RatioImageView that darkens its image while pressed, as click feedback.
 */
public class RatioColorFilterImageView extends RatioImageView {

    /** Half-transparent black laid over the image while pressed */
    private static final int PRESSED_COLOR = Color.argb(0x4D, 0, 0, 0);

    /**
     * Only the XML constructor exists, so this view is created from layouts.
     */
    public RatioColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP tints only where the image is opaque, so transparent parts stay clear.
            setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
