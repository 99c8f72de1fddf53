/*
 * Adds no behaviour of its own to LinearLayout, so all its settings come from the attributes it is
 * inflated with.
 */
package com.pelrorel.reclyer.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The single footer row of HeaderAdapter: every footer view added through CustomRecyclerView is
 * stacked in it from top to bottom. Root of layout_recycle_footer; BaseRecycleFragment and
 * DividerDecoration recognise the last row by this type.
 */
public class FooterLayout extends LinearLayout {

    /**
     * Having only the attributes constructor, it is created by inflating layout XML.
     */
    public FooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
