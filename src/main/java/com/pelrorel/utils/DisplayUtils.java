/*
 * Converts dp and sp values to pixels using the density fields of the Context's display metrics;
 * the int versions add 0.5 before truncating.
 */
package com.pelrorel.utils;

import android.content.Context;

/**
 * dp and sp to pixel conversion with the screen density of the given Context.
 */
public class DisplayUtils {

    /**
     * Rounded to the nearest pixel, the same computation as CustomRecyclerView.dip2px: 1dp at
     * density 1.5 gives (int) (1.5 + 0.5) = 2px.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dip2pxFloat(context, dpValue) + 0.5f);
    }

    /** Unrounded pixels. */
    public static float dip2pxFloat(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    /** Uses the scaled density, so the user's font size setting is applied. */
    public static int sp2px(Context context, float spValue) {
        // Example: 14sp at a scaled density of 3.0 gives (int) (42 + 0.5) = 42px.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
