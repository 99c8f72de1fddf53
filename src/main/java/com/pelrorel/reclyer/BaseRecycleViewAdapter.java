/*
 * Generic RecyclerView adapter over a list of items: subclasses map a view type to a layout id and
 * to a BaseHolder, onCreateViewHolder inflates that layout and wraps it, and onBindViewHolder
 * hands the item and its position to the holder. The inflater is created from the first parent's
 * context and then reused. The scrolling flag and fragment are only stored here for subclasses to
 * read; onDestroy drops the fragment and releaseAdapter empties the list.
 */
package com.pelrorel.reclyer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecycleViewAdapter<T> extends RecyclerView.Adapter<BaseHolder<T>> {

    protected List<T> mBeans;

    protected boolean mScrolling;

    protected LayoutInflater mLayoutInflater;

    protected Fragment mFragment;

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in the
     * adapter.
     */
    public void setBeans(List<T> beans) {
        mBeans = beans;
    }

    @Override
    public int getItemCount() {
        // No list yet (before setBeans) or none any more (after releaseAdapter) counts as empty.
        return mBeans == null ? 0 : mBeans.size();
    }

    /**
     * Clears the very list passed to setBeans, so the caller's list is emptied too; getItemCount
     * then returns 0.
     */
    public void releaseAdapter() {
        if (mBeans != null) {
            mBeans.clear();
            mBeans = null;
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder<T> holder, int position) {
        // Relies on mBeans being set; RecyclerView only binds positions below getItemCount.
        holder.setEntityData(mBeans.get(position), position);
    }

    @Override
    public BaseHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflateView(parent.getContext(), getItemLayoutId(viewType), parent);
        return getBaseHolder(itemView, viewType);
    }

    protected View inflateView(Context context, int layoutId, ViewGroup parent) {
        // Created once from the first context seen and reused for every later item.
        if (mLayoutInflater == null) {
            mLayoutInflater = LayoutInflater.from(context);
        }
        // attachToRoot is false because RecyclerView adds item views itself; the parent only
        // supplies layout params.
        return mLayoutInflater.inflate(layoutId, parent, false);
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract BaseHolder<T> getBaseHolder(View itemView, int viewType);

    public void setScrolling(boolean scrolling) {
        mScrolling = scrolling;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
        mFragment = null;
    }
}
