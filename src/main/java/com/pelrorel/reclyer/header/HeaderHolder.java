/*
 * Holder for the header and footer views; it passes the view and its owning adapter on to
 * BaseHolder.
 */
package com.pelrorel.reclyer.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrorel.reclyer.BaseHolder;

/**
 * Header和Footer的Holder
 */
public class HeaderHolder extends BaseHolder {
    public HeaderHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
    }
}
