/*
 * Base view holder that binds one bean to itemView and offers lookups limited to that row.
 */
package com.pelrorel.reclyer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder bound by BaseRecycleViewAdapter: setEntityData receives mBeans.get(position).
 * Concrete, because HeaderHolder uses it as it is for header and footer rows.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView);
    }

    /**
     * Shows one bean in itemView. Subclasses override it and call super first; the base does
     * nothing.
     */
    public void setEntityData(T t, int position) {
    }

    protected View findViewById(int id) {
        // Searches only itemView's own tree, not the rest of the list.
        return itemView.findViewById(id);
    }

    /**
     * Returns the row's context without keeping a separate reference to it.
     */
    protected Context getContext() {
        return itemView.getContext();
    }
}
