/*
 * Arranges children in a fixed, non-scrolling grid: children fill rows left to right, every column
 * gets the same width, and each row takes the height of its first child, or an equal share when
 * the height is exact. checkNumColumn sets the row count and may widen the column count before
 * each measure. onMeasure sizes the children, and onLayout places them and records each row's gap
 * in mDividerHeight. onDraw reads that list to paint dividers into the spacing gaps, so layout and
 * drawing both depend on the row and column counts left by the last measure pass.
 */
package calmevo.ifw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *该类模拟GridView效果
 *与GridView的区别
 *        GridView可以滚动，该类不可以
 *该类自定义属性如下：
 *      CustomGridLayout_numColumns
 *      CustomGridLayout_horizontalSpacing
 *      CustomGridLayout_verticalSpacing
 *      CustomGridLayout_divider
 */
public class CustomGridLayout extends LinearLayout {

    //默认为3列
    private static final int NUM_COLUMNS = 3;
    /**
     * Default gaps in pixels, used when the spacing attributes are absent; the divider is painted
     * exactly into these gaps.
     */
    private static final int HORIZONTAL_SPACING = 1;
    private static final int VERTICAL_SPACING = 1;

    //实际的列和最大行
    protected int mNumColumns, mRowNUm, mMaxRow;
    protected int mHorizontalSpacing;
    protected int mVerticalSpacing;
    private Drawable mDividerDrawable;
    /**
     * Filled by onLayout with, for each row, the y at which the next row would start (row bottom
     * plus vertical spacing); onDraw subtracts the spacing to find each horizontal divider.
     */
    protected List<Integer> mDividerHeight;

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, calmevo.ifw.view.R.styleable.CustomGridLayout);
        mNumColumns = a.getInt(calmevo.ifw.view.R.styleable.CustomGridLayout_CustomGridLayout_numColumns, NUM_COLUMNS);
        mHorizontalSpacing = a.getDimensionPixelOffset(calmevo.ifw.view.R.styleable.CustomGridLayout_CustomGridLayout_horizontalSpacing, HORIZONTAL_SPACING);
        mVerticalSpacing = a.getDimensionPixelOffset(calmevo.ifw.view.R.styleable.CustomGridLayout_CustomGridLayout_verticalSpacing, VERTICAL_SPACING);
        mDividerDrawable = a.getDrawable(calmevo.ifw.view.R.styleable.CustomGridLayout_CustomGridLayout_divider);
        a.recycle();

        mRowNUm = 0;
        // No row limit applies until setMaxRow is called with a positive value.
        mMaxRow = Integer.MAX_VALUE;
        mDividerHeight = new ArrayList<>();

        // ViewGroups skip onDraw by default; clearing this flag lets the divider drawing run.
        setWillNotDraw(false);
    }

    /**
     * 设置最大行数
     *
     */
    public void setMaxRow(int rowNum) {
        // Zero or negative values are ignored, and an unchanged value avoids a needless relayout.
        if (rowNum > 0 && mMaxRow != rowNum) {
            mMaxRow = rowNum;
            requestLayout();
        }
    }

    /**
     * Takes effect on the next measure, where checkNumColumn may still overwrite it.
     */
    public void setNumColumns(int columns) {
        mNumColumns = columns;
        requestLayout();
    }

    /**
     * Rows are the ceiling of children over columns, capped at the max row and at least 1. For
     * example, 7 children in 3 columns give 2 + 1 = 3 rows, but with setMaxRow(2) only 2, leaving
     * the seventh child unmeasured and unplaced.
     */
    private void checkNumColumn() {
        int currentChildCount = getChildCount();
        mRowNUm = currentChildCount / mNumColumns;
        if (currentChildCount % mNumColumns != 0) {
            mRowNUm++;
        }
        if (mRowNUm > mMaxRow) {
            mRowNUm = mMaxRow;
        }
        if (mRowNUm == 0) {
            mRowNUm = 1;
        }
        // When the cap forces a single row, the column count becomes the child count so every
        // child shares that row; 5 children, 3 columns and max row 1 give 5 columns, and this
        // value stays in mNumColumns.
        if (mRowNUm == 1 && getChildCount() > mNumColumns) {
            mNumColumns = getChildCount();
        }
        if (mNumColumns == 0) {
            mNumColumns = 1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();
        // Must run before the width formula because it can change mNumColumns; width 300 with no
        // padding, spacing 1 and 3 columns gives (300 - 2) / 3 = 99 per column, and the leftover
        // pixels stay unused.
        checkNumColumn();
        //子View宽度
        int childWidth = (parentWidth - getPaddingLeft() - getPaddingRight() - mHorizontalSpacing * (mNumColumns - 1)) / mNumColumns;
        //若控件是精确值模式，则把高度平分给每行子控件
        int childHeight = 0;
        if (MeasureSpec.EXACTLY == heightMode) {
            // A height of 200 with no padding and spacing 1 over 2 rows gives (200 - 1) / 2 = 99 per row.
            childHeight = (parentHeight - getPaddingTop() - getPaddingBottom() - mVerticalSpacing * (mRowNUm - 1)) / mRowNUm;
        }
        // In non-exact mode this sums each row's height plus one spacing per row, then drops the
        // last spacing; in exact mode it only collects spacings and is never read.
        int allChildHeight = 0;//所有的子控件高度和上下间隔和
        for (int j = 0; j < mRowNUm; j++) {
            for (int i = 0; i < mNumColumns; i++) {
                int currentChildNum = j * mNumColumns + i;
                if (currentChildNum >= childCount) {
                    break;
                }
                View currentChild = getChildAt(currentChildNum);
                //获取子节点的宽度，根据该宽度设置实际的宽度
                measureChild(currentChild, MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                // Outside exact mode the first child of each row fixes the row height from its own
                // measurement, and later children in the row are forced to it.
                if (childHeight == 0) {
                    childHeight = currentChild.getMeasuredHeight();
                    allChildHeight += childHeight;
                }
                int child_w = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
                int child_h = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
                // This second measure overrides the first, so every cell is exactly childWidth by
                // childHeight.
                currentChild.measure(child_w, child_h);
            }
            // Reset so the next row takes its height from its own first child.
            if (MeasureSpec.EXACTLY != heightMode) {
                childHeight = 0;
            }
            allChildHeight += mVerticalSpacing;
        }
        // Removes the spacing added after the last row; rows of 50 and 60 with spacing 1 give 50 +
        // 1 + 60 + 1 - 1 = 111.
        allChildHeight -= mVerticalSpacing;

        //如果父控件不是精确值模式，则给父控件指定大小（需加入上下padding），否则父控件与原父父控件保持一致
        if (MeasureSpec.EXACTLY != heightMode) {
            parentHeight = allChildHeight + getPaddingTop() + getPaddingBottom();
        }
        //为自身的大小赋值
        setMeasuredDimension(parentWidth, parentHeight);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the same width formula as onMeasure and the row and column counts it left, so cells
        // land where they were sized.
        int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int childCount = getChildCount();
        int childWidth = (parentWidth - mHorizontalSpacing * (mNumColumns - 1)) / mNumColumns;
        int childHeight = 0;
        int top = getPaddingTop();
        int bottom = 0;
        mDividerHeight.clear();
        for (int j = 0; j < mRowNUm; j++) {
            int left = getPaddingLeft();
            for (int i = 0; i < mNumColumns; i++) {
                int currentChildNum = j * mNumColumns + i;
                if (currentChildNum >= childCount) {
                    break;
                }
                View currentChild = getChildAt(currentChildNum);
                int right = left + childWidth;
                // Row height comes from the first child in the row, and all cells in that row
                // share its bottom.
                if (childHeight == 0) {
                    childHeight = currentChild.getMeasuredHeight();
                    bottom = top + childHeight;
                }
                currentChild.layout(left, top, right, bottom);
                left = right + mHorizontalSpacing;
            }

            top = bottom + mVerticalSpacing;
            childHeight = 0;
            // Records where the next row starts; the entry for the last row points past it and
            // yields no divider.
            mDividerHeight.add(top);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without a divider attribute.
        if (mDividerDrawable != null) {
            int parentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int childCount = getChildCount();
            int childWidth = (parentWidth - mHorizontalSpacing * (mNumColumns - 1)) / mNumColumns;
            for (int j = 0; j < mRowNUm; j++) {
                // Vertical strips start at each cell's right edge, are mHorizontalSpacing wide and
                // span the full view height, so one is also drawn after the last cell in a row,
                // and each row repeats the same strips.
                int currentLeft = getPaddingLeft() + childWidth;
                for (int i = 0; i < mNumColumns; i++) {
                    int currentChildNum = j * mNumColumns + i;
                    if (currentChildNum >= childCount) {
                        break;
                    }
                    int nextLeft = currentLeft + mHorizontalSpacing;
                    mDividerDrawable.setBounds(currentLeft, 0, nextLeft, getHeight());
                    mDividerDrawable.draw(canvas);
                    currentLeft = nextLeft + childWidth;
                }

                // This is the gap below row j: a row bottom of 99 with spacing 1 is stored as 100,
                // giving a strip from 99 to 100.
                int top = mDividerHeight.get(j) - mVerticalSpacing;
                int bottom = top + mVerticalSpacing;
                // The last row has no row below it, so its gap is skipped.
                if (j < mRowNUm - 1) {
                    mDividerDrawable.setBounds(0, top, getWidth(), bottom);
                    mDividerDrawable.draw(canvas);
                }
            }
        }
    }


}
