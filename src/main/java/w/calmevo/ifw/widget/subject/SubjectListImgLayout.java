/*
 * Lays out children in a grid of MAX_COUNT columns, with equal-width cells and gaps read from XML
 * attributes. onMeasure fixes every child's width and adds up one height per row. onLayout then
 * places the children row by row from those measured sizes, so it relies on onMeasure having run
 * first.
 */
package w.calmevo.ifw.widget.subject;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import w.calmevo.ifw.R;

/**
 * Msg : 帖子列表多图的显示
 */

public class SubjectListImgLayout extends ViewGroup {

    public static final int MAX_COUNT = 2;
    private int mHorizontalPadding;
    private int mVerticalPadding;

    public SubjectListImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both spacings default to 0 when the attributes are absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubjectListImgLayout);
        mHorizontalPadding = typedArray.getDimensionPixelOffset(R.styleable.SubjectListImgLayout_SubjectListImgLayout_horizontalSpacing, 0);
        mVerticalPadding = typedArray.getDimensionPixelOffset(R.styleable.SubjectListImgLayout_SubjectListImgLayout_verticalSpacing, 0);
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Rounds up: 3 children give (3 + 1) / 2 = 2 rows, and 4 children also give 2.
        final int count = (getChildCount() + MAX_COUNT - 1) / MAX_COUNT;
        int top = getPaddingTop();
        int b_ = 0;
        for (int i = 0; i < count; i++) {
            int left = getPaddingLeft();
            for (int j = 0; j < MAX_COUNT; j++) {
                int index = i * MAX_COUNT + j;
                if(index >= getChildCount()) {
                    // The last row may be short, so layout stops at the first index past the final
                    // child.
                    return;
                }
                View childView = getChildAt(index);
                int r_ = left + childView.getMeasuredWidth();
                // Each row's bottom comes from its last placed child, so the next row starts below
                // that child plus the vertical spacing.
                b_ = top + childView.getMeasuredHeight();
                childView.layout(left, top, r_, b_);
                left = r_ + mHorizontalPadding;
            }
            top = b_ + mVerticalPadding;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int count = (getChildCount() + MAX_COUNT - 1) / MAX_COUNT;

        // Example: a width of 700, paddings of 20 on each side and a horizontal spacing of 10 give
        // (700 - 40 - 10) / 2 = 325 per cell.
        final int childWidth = (width - getPaddingLeft() - getPaddingRight() - mHorizontalPadding * (MAX_COUNT - 1)) / MAX_COUNT;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        // 当前需要多高
        for (int i = 0; i < count; i++) {
            // Each row's height comes from its last child, or from the final child when the last
            // row is short; the other children in the row do not affect it.
            View childView = getChildAt(Math.min(i * MAX_COUNT + MAX_COUNT - 1, getChildCount() - 1));
            height += childView.getMeasuredHeight() + mVerticalPadding;
        }
        if(height > 0) {
            // Removes the spacing added after the final row; with no children, height stays 0 and
            // only the padding is added.
            height -= mVerticalPadding;
        }
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }
}
