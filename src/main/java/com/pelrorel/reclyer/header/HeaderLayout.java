/*
 * A LinearLayout with only the constructor the layout inflater calls, so it is meant to be
 * inflated from XML rather than built in code.
 */
package com.pelrorel.reclyer.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The single header row of HeaderAdapter: every header view added through CustomRecyclerView is
 * stacked in it from top to bottom. Root of layout_recycle_header.
 */
public class HeaderLayout extends LinearLayout {

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
