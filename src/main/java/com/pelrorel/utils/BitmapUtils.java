/*
 * Bitmap helpers: one picks a pixel config from a drawable's opacity, the other cuts a tall bitmap
 * into full-width slices of bounded height, in top-to-bottom order.
 */
package com.pelrorel.utils;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {

    /** Tallest slice resizeBitmapList returns, in pixels. */
    private static final int MAX_SLICE_HEIGHT = 1000;

    /**
     * An opaque drawable needs no alpha channel, so RGB_565 is enough; anything else gets
     * ARGB_8888.
     */
    public static Bitmap.Config getBitmapConfig(Drawable drawable) {
        return drawable.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
    }

    /**
     * Cuts a tall bitmap into full-width slices from top to bottom, each at most 1000px high, so
     * every slice can be drawn on its own. For a height of 1600 the slices are 1000 and 600. The
     * source bitmap is left as it is.
     */
    public static List<Bitmap> resizeBitmapList(Bitmap src) {
        List<Bitmap> bitmaps = new ArrayList<>();
        int width = src.getWidth();
        int height = src.getHeight();
        // A height of 0 never enters the loop, so the list comes back empty.
        for (int top = 0; top < height; top += MAX_SLICE_HEIGHT) {
            // The last slice takes whatever is left: for a height of 2500 the tops are 0, 1000 and
            // 2000, and the last slice is 500 high.
            int sliceHeight = Math.min(MAX_SLICE_HEIGHT, height - top);
            bitmaps.add(Bitmap.createBitmap(src, 0, top, width, sliceHeight));
        }
        return bitmaps;
    }
}
