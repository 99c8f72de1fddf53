/*
 * RecyclerView that always installs a HeaderAdapter wrapping the caller's adapter, so one header
 * container and one footer container can sit before and after the content rows. A
 * DividerDecoration is added once at construction and configured through the drawable and dip-size
 * setters. When the layout manager is a GridLayoutManager at setAdapter time, header and footer
 * rows span the full width. invalidate can be redirected to an installed action, and onDestroy
 * detaches the adapter and drops the containers.
 */
package com.pelrorel.reclyer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelrorel.reclyer.header.FooterLayout;
import com.pelrorel.reclyer.header.HeaderAdapter;
import com.pelrorel.reclyer.header.HeaderLayout;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Created on the first addHeaderView and reused; every header view goes into this one
     * container.
     */
    private HeaderLayout mHeaderLayout;
    private FooterLayout mFooterLayout;
    /**
     * Created in init and never replaced; onDestroy sets it to null, so setAdapter and the add
     * methods must not be called after that.
     */
    private HeaderAdapter mHeaderAdapter;
    /**
     * Holds pixels, already converted from dip.
     */
    private int mDividerHeight;
    private int mDividerWidth;
    /**
     * The caller's content adapter, the one wrapped by mHeaderAdapter.
     */
    private RecyclerView.Adapter mAdapter;
    protected DividerDecoration mDividerDecoration;
    private OnCustomRecyclerViewAction mAction;

    public CustomRecyclerView(Context context) {
        super(context);
        init();
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHeaderAdapter = new HeaderAdapter();
        // Added once here; the setters below change this same instance.
        mDividerDecoration = new DividerDecoration();
        addItemDecoration(mDividerDecoration);
    }

    public void setHorizontalDrawable(Drawable drawable) {
        if (mDividerDecoration != null) {
            mDividerDecoration.setHorizontalDrawable(drawable);
        }
    }

    public void setVerticalDrawable(Drawable drawable) {
        if (mDividerDecoration != null) {
            mDividerDecoration.setVerticalDrawable(drawable);
        }
    }

    public void setDividerHeight(float dip) {
        // Example: 1.5 dip at density 2 gives (int)(3.0 + 0.5) = 3 pixels.
        mDividerHeight = dip2px(getContext(), dip);
        if (mDividerDecoration != null) {
            mDividerDecoration.setDividerHeight(mDividerHeight);
        }
    }

    public void setDividerWidth(float dip) {
        mDividerWidth = dip2px(getContext(), dip);
        if (mDividerDecoration != null) {
            mDividerDecoration.setDividerWidth(mDividerWidth);
        }
    }

    public int getDividerHeight() {
        return mDividerHeight;
    }

    public void addHeaderView(View headerView) {
        // Index -1 makes the ViewGroup append the view after the existing headers.
        addHeaderView(headerView, -1);
    }

    public void addHeaderView(View headerView, int index) {
        if (mHeaderLayout == null) {
            // Inflated without attaching to this view, then given to mHeaderAdapter once.
            mHeaderLayout = (HeaderLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_recycle_header, this, false);
            mHeaderAdapter.setHeaderLayout(mHeaderLayout);
        }
        mHeaderLayout.addView(headerView, index);
        // Notifies the wrapper, so every row, content included, is rebound.
        mHeaderAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View footerView) {
        if (mFooterLayout == null) {
            mFooterLayout = (FooterLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_recycle_footer, this, false);
            mHeaderAdapter.setFooterLayout(mFooterLayout);
        }
        // Footer views are always appended; there is no index overload.
        mFooterLayout.addView(footerView);
        mHeaderAdapter.notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        // Does nothing if no header was ever added.
        if (mHeaderLayout != null) {
            mHeaderLayout.removeView(view);
            if (mHeaderAdapter != null) {
                mHeaderAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeFooterView(View view) {
        if (mFooterLayout != null) {
            mFooterLayout.removeView(view);
            if (mHeaderAdapter != null) {
                mHeaderAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void invalidate() {
        // With an action set, super.invalidate is skipped, so the action decides whether the view
        // redraws.
        if (mAction != null) {
            mAction.invalidate();
        } else {
            super.invalidate();
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        mHeaderAdapter.setContentAdapter(adapter);
        // The RecyclerView itself gets the wrapper, so getAdapter returns mHeaderAdapter and
        // adapter positions include header rows.
        super.setAdapter(mHeaderAdapter);

        // Checked only now, so a GridLayoutManager must be set before setAdapter for full-width
        // header and footer rows.
        if (getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with 3 spans: header and footer positions take 3 spans, a full row,
                    // and each content item takes 1.
                    return (mHeaderAdapter.isHeaderView(position) || mHeaderAdapter.isBottomView(position)) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        super.setLayoutDirection(layoutDirection);
    }

    public void setOnCustomRecyclerViewAction(OnCustomRecyclerViewAction action) {
        mAction = action;
    }
    
    public interface OnCustomRecyclerViewAction {
        void invalidate();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for non-negative values: 1 dip at
     * density 2.75 gives (int)3.25 = 3.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    public void onDestroy() {
        // Calls super directly so that null is not wrapped in mHeaderAdapter.
        super.setAdapter(null);
        if (mHeaderLayout != null) {
            mHeaderLayout.removeAllViews();
            mHeaderLayout = null;
        }
        if (mFooterLayout != null) {
            mFooterLayout.removeAllViews();
            mFooterLayout = null;
        }
        mHeaderAdapter = null;
    }
}
