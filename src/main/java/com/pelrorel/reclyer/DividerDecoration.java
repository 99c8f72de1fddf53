/*
 * Reserves gaps around RecyclerView items in getItemOffsets and paints divider drawables into
 * those gaps in onDraw, choosing the shape from the layout manager. A grid gets bars on every side
 * of each cell, a vertical linear list a bar under each child, and a horizontal one a bar to the
 * right of each child. Both methods read the same size fields, so the bars fill the reserved space
 * only while those sizes stay unchanged between layout and drawing. A FooterLayout child gets no
 * gap, and under a HeaderAdapter no divider either. The draw-center flag is read only on the grid
 * path.
 */
package com.pelrorel.reclyer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrorel.reclyer.header.FooterLayout;
import com.pelrorel.reclyer.header.HeaderAdapter;
import com.pelrorel.reclyer.header.HeaderLayout;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    /*分割线宽高*/
    private int mDividerHeight;
    private int mDividerWidth;

    /*分割线drawable*/
    private Drawable mHorizontalDrawable;
    private Drawable mVerticalDrawable;

    /*是否只绘制中间的分割线*/
    private boolean mDrawCenter;

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    public void setDividerWidth(int dividerWidth) {
        mDividerWidth = dividerWidth;
    }

    /**
     * Only the grid path reads this; when true it skips the bars in the parent's padding, the top
     * bar of the first attached row, the bottom bar of the last one, and the outer bars of the
     * first and last span.
     */
    public void setDrawCenter(boolean drawCenter) {
        mDrawCenter = drawCenter;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Grid is checked before linear because GridLayoutManager extends LinearLayoutManager; any
        // other layout manager gets no dividers.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            drawGridLayoutDrawable(c, parent, spanCount);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = linearLayoutManager.getOrientation();

            /*垂直方向的列表绘制水平分割线*/
            if (LinearLayoutManager.VERTICAL == orientation) {
                // A vertical list stacks its items, so the separators are horizontal bars beneath
                // each child; a horizontal list gets vertical bars to the right of each child.
                drawHorizontalDrawable(c, parent, mHorizontalDrawable);
            } else {
                drawVerticalDrawable(c, parent, mVerticalDrawable);
            }
        }
    }

    public void setHorizontalDrawable(Drawable horizontalDrawable) {
        mHorizontalDrawable = horizontalDrawable;
    }

    public void setVerticalDrawable(Drawable verticalDrawable) {
        mVerticalDrawable = verticalDrawable;
    }

    /*绘制水平分割线*/
    private void drawHorizontalDrawable(Canvas canvas, RecyclerView parent, Drawable drawable) {
        // Without a drawable nothing is painted, but getItemOffsets still reserves the gap.
        if (null != drawable) {
            // The bar spans the list's width inside its left and right padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            RecyclerView.Adapter adapter = parent.getAdapter();

            /*跳过FooterCount个控件，最后的Adapter实际绘制控件个数减少FooterCount*/
            int footerCount = 0;
            if (adapter instanceof HeaderAdapter) {
                HeaderAdapter headerAdapter = (HeaderAdapter) adapter;
                // Only the last attached child is tested, so the footer is skipped just while it
                // is on screen; with no children getChildAt returns null and the count stays 0.
                footerCount = parent.getChildAt(childCount - 1) instanceof FooterLayout ? headerAdapter.getFooterCount() : 0;
            }

            // The last attached child gets no divider only when it is the footer.
            for (int i = 0; i < childCount - footerCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                /*设置空白区域*/
                int top = child.getBottom() + layoutParams.bottomMargin;
                int bottom = top + mDividerHeight;
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }
    }

    /*绘制垂直分割线*/
    private void drawVerticalDrawable(Canvas canvas, RecyclerView parent, Drawable drawable) {
        if (null != drawable) {
            // Vertical bars run the full list height inside its top and bottom padding.
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();

            int childCount = parent.getChildCount();
            RecyclerView.Adapter adapter = parent.getAdapter();

            /*跳过FooterCount个控件，最后的Adapter实际绘制控件个数减少FooterCount*/
            int footerCount = 0;
            if (adapter instanceof HeaderAdapter) {
                HeaderAdapter headerAdapter = (HeaderAdapter) adapter;
                footerCount = parent.getChildAt(childCount - 1) instanceof FooterLayout ? headerAdapter.getFooterCount() : 0;
            }

            for (int i = 0; i < childCount - footerCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Mirrors the horizontal case: the bar fills the right offset and starts after the
                // child's right margin.
                int left = child.getRight() + layoutParams.rightMargin;

                int right = left + mDividerWidth;
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(canvas);
            }
        }
    }

    /*绘制网格分割线*/
    private void drawGridLayoutDrawable(Canvas canvas, RecyclerView parent, int spanCount) {
        // Only attached children are looked at, so rows are counted among what is laid out now,
        // not over the whole adapter.
        int childCount = parent.getChildCount();
        // One row per child at span index 0, e.g. 7 children in 3 spans give 3 rows; a header or
        // footer spans a whole row of its own.
        int row_max = 0;
        for (int i = 0; i < childCount; i++) {
            if (getSpanIndex(parent.getChildAt(i)) == 0) {
                row_max++;
            }
        }

        /*绘制水平分割线*/
        if (null != mHorizontalDrawable) {
            // Unlike the linear case, grid bars span the full parent width, padding included.
            int left = 0;
            int right = parent.getWidth();

            /*绘制顶部和底部的分割线*/
            if (!mDrawCenter) {
                // The outer bars fill the padding, e.g. paddingTop 8 paints 0 to 8, and
                // paddingBottom 8 on a 500-high list paints 492 to 500.
                int top = 0;
                int bottom = top + parent.getPaddingTop();
                mHorizontalDrawable.setBounds(left, top, right, bottom);
                mHorizontalDrawable.draw(canvas);

                top = parent.getHeight() - parent.getPaddingBottom();
                bottom = top + parent.getPaddingBottom();
                mHorizontalDrawable.setBounds(left, top, right, bottom);
                mHorizontalDrawable.draw(canvas);
            }

            int index = 0;
            for (int i = 0; i < row_max; i++) {
                // Takes the first child of each row, the next one at span index 0. A missing child
                // ends the loop.
                while (index < childCount && getSpanIndex(parent.getChildAt(index)) != 0) {
                    index++;
                }
                // The post-increment moves past this row head, so the next search starts at the
                // following child.
                View child = parent.getChildAt(index++);
                if (null == child) {
                    break;
                }

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                /*设置顶部的空白区域*/
                int top;
                int bottom;
                // Between two rows both neighbours paint: the upper row's bottom bar and the lower
                // row's top bar, each filling its own cell's offset.
                if (!mDrawCenter || i != 0) {
                    // The top bar fills the top offset each cell got, e.g. top 100, margin 0 and
                    // height 2 paint from 98 to 100.
                    top = child.getTop() - layoutParams.topMargin - mDividerHeight;
                    bottom = top + mDividerHeight;
                    mHorizontalDrawable.setBounds(left, top, right, bottom);
                    mHorizontalDrawable.draw(canvas);
                }

                /*设置底部的空白区域*/
                if (!mDrawCenter || i != row_max - 1) {
                    top = child.getBottom() + layoutParams.bottomMargin;
                    bottom = top + mDividerHeight;
                    mHorizontalDrawable.setBounds(left, top, right, bottom);
                    mHorizontalDrawable.draw(canvas);
                }
            }
        }

        /*绘制垂直分割线*/
        if (null != mVerticalDrawable) {
            // Vertical bars take the full parent height, padding included.
            int top = 0;
            int bottom = parent.getHeight();

            /*绘制垂直方向上的两边区域*/
            if (!mDrawCenter) {
                int left = 0;
                int right = parent.getPaddingLeft();
                mVerticalDrawable.setBounds(left, top, right, bottom);
                mVerticalDrawable.draw(canvas);

                left = parent.getWidth() - parent.getPaddingRight();
                right = left + parent.getPaddingRight();
                mVerticalDrawable.setBounds(left, top, right, bottom);
                mVerticalDrawable.draw(canvas);
            }

            // Vertical bars come from the first row of content children only (a header spans the
            // whole row) and run the full parent height, so they also cover the rows below.
            int first = parent.getChildAt(0) instanceof HeaderLayout ? 1 : 0;
            // Stops early when a child at span index 0 starts the next row, so a short first row
            // draws fewer bars.
            for (int i = 0; i < spanCount; i++) {
                View child = parent.getChildAt(first + i);
                if (null == child || (i != 0 && getSpanIndex(child) == 0)) {
                    break;
                }

                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();

                int left;
                int right;
                // Under draw-center the first child loses its left bar, and the child counted at
                // spanCount - 1 loses its right bar.
                if (!mDrawCenter || i != 0) {
                    /*计算最左边的空白区域*/
                    left = child.getLeft() - layoutParams.leftMargin - mDividerWidth;
                    right = left + mDividerWidth;
                    mVerticalDrawable.setBounds(left, top, right, bottom);
                    mVerticalDrawable.draw(canvas);
                }

                /*设置最右边的空白区域*/
                if (!mDrawCenter || i != spanCount - 1) {
                    left = child.getRight() + layoutParams.rightMargin;
                    right = left + mDividerWidth;
                    mVerticalDrawable.setBounds(left, top, right, bottom);
                    mVerticalDrawable.draw(canvas);
                }
            }
        }
    }

    /**
     * Valid only for children of a GridLayoutManager, whose layout params carry the span index;
     * only the grid path calls it.
     */
    private static int getSpanIndex(View child) {
        return ((GridLayoutManager.LayoutParams) child.getLayoutParams()).getSpanIndex();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Every cell gets the width on both sides and the height above and below, so
            // neighbouring cells sit 2 × width apart horizontally and 2 × height vertically;
            // onDraw fills each side separately.
            outRect.set(mDividerWidth, mDividerHeight, mDividerWidth, mDividerHeight);
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int orientation = linearLayoutManager.getOrientation();

            /*底部Holder*/
            if (view instanceof FooterLayout) {
                // A FooterLayout gets no gap in either orientation.
                outRect.set(0, 0, 0, 0);
            } else if (LinearLayoutManager.VERTICAL == orientation) {
                // Only the trailing side is reserved: below each item in a vertical list, to the
                // right of it in a horizontal one.
                outRect.set(0, 0, 0, mDividerHeight);
            } else {
                outRect.set(0, 0, mDividerWidth, 0);
            }
        }
    }
}
