/*
 * Plugs a CustomRecyclerView into PullToRefreshBase as a vertical list, and tells it when a pull
 * may start based on whether the list can still scroll toward either end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.pelrorel.reclyer.CustomRecyclerView;

import calmevo.ifw.base.R;

/**
 * Pull-to-refresh around a {@link CustomRecyclerView}; the project's own addition to the
 * PullToRefresh package. BaseRecycleFragment uses it for pull-down refresh (the default mode,
 * pull from start).
 */
public class PullToRefreshRecycleView extends PullToRefreshBase<CustomRecyclerView> {

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        // Final, so subclasses cannot turn the pull horizontal.
        return Orientation.VERTICAL;
    }

    @Override
    protected CustomRecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The same attributes are given to the list, so its XML settings apply to the list as
        // well.
        CustomRecyclerView recyclerView = new CustomRecyclerView(context, attrs);
        // The XML attributes carry this layout's own id; the list gets the plain list id so the
        // two views do not share one id (and one saved state).
        recyclerView.setId(R.id.layout_recycleview);
        return recyclerView;
    }

    /**
     * Ready when the list cannot scroll further up, i.e. the first item is at the top (always for
     * an empty list).
     */
    @Override
    protected boolean isReadyForPullStart() {
        // A negative direction asks about scrolling up; false means the top is reached, so a pull
        // from the start may begin.
        return !mRefreshableView.canScrollVertically(-1);
    }

    /**
     * Ready when the list cannot scroll further down, i.e. the last item is fully shown.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        // A positive direction asks about scrolling down; an empty list is ready here too.
        return !mRefreshableView.canScrollVertically(1);
    }
}
