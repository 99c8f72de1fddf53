/*
 * Wraps a content adapter between an optional header view and an optional footer view, so one
 * RecyclerView sees a single position space: at most one header at position 0, then the content
 * items shifted by the header count, then at most one footer. View types are encoded so the header
 * is 0, the footer 1 and every content type is offset by 2, which onCreateViewHolder removes
 * before delegating. Content notifications are forwarded with the same shift through an observer
 * that is linked only while this adapter has observers of its own. The setters send no
 * notification themselves.
 */
package com.pelrorel.reclyer.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * header标示
     */
    private static final int TYPE_HEADER = 0;

    /**
     * footer标示
     */
    private static final int TYPE_FOOTER = 1;

    /**
     * 初始值2
     */
    private static final int TYPE_CONTENT = 2;

    /**
     * Header 布局
     */
    private HeaderLayout mHeaderLayout;

    /**
     * Footer 布局
     */
    private FooterLayout mFooterLayout;

    /**
     * Content内容
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * Passes the content adapter's notifications on to this adapter's observers, with its
     * positions moved past the header.
     */
    private final RecyclerView.AdapterDataObserver mContentObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full change can't be shifted, so the whole wrapped list is refreshed.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Positions move past the header, e.g. content position 3 becomes 4 when a header is
            // set.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
        }
    };

    /**
     * 设置Header布局
     *
     * @param headerLayout 新的{@link HeaderLayout}
     */
    public void setHeaderLayout(HeaderLayout headerLayout) {
        mHeaderLayout = headerLayout;
    }

    /**
     * 设置Footer布局
     *
     * @param footerLayout 新的{@link FooterLayout}
     */
    public void setFooterLayout(FooterLayout footerLayout) {
        mFooterLayout = footerLayout;
    }

    /**
     * 设置Content
     *
     * @param adapter 新的内容适配器
     */
    public void setContentAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemCount() {
        // e.g. a header, 4 content items and a footer give 6: position 0, positions 1 to 4, and
        // position 5.
        return getHeaderCount() + getAdapterCount() + getFooterCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                // Header and footer holders wrap the stored layout instance rather than inflating
                // a new view.
                holder = new HeaderHolder(mHeaderLayout, this);
                break;

            case TYPE_FOOTER:
                holder = new HeaderHolder(mFooterLayout, this);
                break;

            default:
                if (null != mAdapter) {
                    // Removes the offset added in getItemViewType, e.g. type 5 reaches the content
                    // adapter as 3.
                    holder = mAdapter.onCreateViewHolder(viewGroup, viewType - TYPE_CONTENT);
                } else {
                    // With no content adapter an empty View is wrapped instead.
                    holder = new HeaderHolder(new View(viewGroup.getContext()), this);
                }
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        int contentPosition = position - getHeaderCount();
        // Header and footer holders are never bound; their views are shown as they were set.
        if (TYPE_CONTENT <= type && null != mAdapter) {
            mAdapter.onBindViewHolder(holder, contentPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With no content adapter the content count is 0, so every position after the header is a
        // footer and the branch that calls mAdapter is not reached.
        if (position < getHeaderCount()) {
            type = TYPE_HEADER;
        } else if (position >= (getHeaderCount() + getAdapterCount())) {
            type = TYPE_FOOTER;
        } else {
            /*Content类型在初始值的基础上加上内容适配器的类型*/
            type = TYPE_CONTENT + mAdapter.getItemViewType(position - getHeaderCount());
        }
        return type;
    }

    /**
     * 返回所需的position位置是否为Header布局
     *
     * @param position 需要判别的位置position
     * @return true为mHeaderLayout布局，否则不是
     */
    public boolean isHeaderView(int position) {
        // e.g. with a header only position 0 gives true; without one the result is always false.
        return getHeaderCount() != 0 && position < getHeaderCount();
    }

    /**
     * 返回所需的position位置是否为Footer布局
     *
     * @param position 需要判别的位置position
     * @return true为mFooterLayout布局，否则不是
     */
    public boolean isBottomView(int position) {
        // False when there is no footer, even for positions past the content.
        return getFooterCount() != 0 && position >= (getHeaderCount() + getAdapterCount());
    }

    /**
     * 获取Header个数
     *
     * @return mHeaderLayout != null?1:0
     */
    private int getHeaderCount() {
        return mHeaderLayout != null ? 1 : 0;
    }

    /**
     * 获取适配器的内容个数
     *
     * @return 适配器的内容个数
     */
    private int getAdapterCount() {
        return null != mAdapter ? mAdapter.getItemCount() : 0;
    }

    /**
     * 获取Footer个数
     *
     * @return mFooterLayout != null?1:0
     */
    public int getFooterCount() {
        return mFooterLayout != null ? 1 : 0;
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        /*将适配器数据监听器的传递给mAdapter*/
        if (mAdapter != null && !hasObservers()) {
            // Only the content adapter set at this moment is listened to, so
            // setContentAdapter must be called before this adapter is attached.
            mAdapter.registerAdapterDataObserver(mContentObserver);
        }
        // The super call comes after the check, so hasObservers() above is false only for the
        // first observer.
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        /*把适配器数据监听器传递给mAdapter*/
        super.unregisterAdapterDataObserver(observer);
        // Runs after super so hasObservers() reflects the removal; the content adapter is unlinked
        // only when the last observer leaves.
        if (mAdapter != null && !hasObservers()) {
            mAdapter.unregisterAdapterDataObserver(mContentObserver);
        }
    }

    @Override
    public long getItemId(int position) {
        int numHeaders = getHeaderCount();
        // Header and footer positions fall through to NO_ID; a content position asks the content
        // adapter, e.g. position 2 with a header gives the id of item 1.
        if (mAdapter != null && position >= numHeaders) {
            int adjPosition = position - numHeaders;
            int adapterCount = mAdapter.getItemCount();
            if (adjPosition < adapterCount) {
                return mAdapter.getItemId(adjPosition);
            }
        }
        return RecyclerView.NO_ID;
    }
}
