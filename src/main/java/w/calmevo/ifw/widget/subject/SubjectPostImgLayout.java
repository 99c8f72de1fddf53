/*
 * Lays out square thumbnails, MAX_NUM per row, for the picture picker used when posting a subject.
 * Cells are separated by a fixed 15dp gap, converted to pixels once in the constructor.
 */
package w.calmevo.ifw.widget.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelrorel.utils.DisplayUtils;

/**
 * Msg : 发表话题时添加图片的那个小View
 */

public class SubjectPostImgLayout extends ViewGroup {

    private static final int MAX_NUM = 3;

    // 每个小图标的距离(包括上，下，左，右)
    private int mItemPadding;

    public SubjectPostImgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mItemPadding = DisplayUtils.dip2px(context, 15);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // 总的图标宽度去掉各个padding除了三为平均宽
        final int childWidth = (width - mItemPadding * (MAX_NUM * 2)) / MAX_NUM;
        // 子view测量规格, 宽度规格即是宽度
        final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        // 需要的行数
        final int row = (getChildCount() + MAX_NUM - 1) / MAX_NUM;
        // Children are measured square, with the same exact spec for width and height. Example:
        // width 1080 and a 45px gap give (1080 - 270) / 3 = 270px cells; 4 children need 2 rows,
        // so height is 270 * 2 + 45 * 3 = 675.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childView.measure(childWidthMeasureSpec, childWidthMeasureSpec);
        }
        // 测量高度
        setMeasuredDimension(widthMeasureSpec, childWidth * row + mItemPadding * (row + 1));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are counted by plain division plus one, so an exact multiple of MAX_NUM gets one
        // extra pass that stops at once on the first null child.
        final int row = getChildCount() / MAX_NUM + 1;
        int top = mItemPadding;
        for (int i = 0; i < row; i++) {
            int left = mItemPadding;
            for (int j = 0; j < MAX_NUM; j++) {
                View child = getChildAt(i * MAX_NUM + j);
                if(child == null) {
                    return;
                }
                r = left + child.getMeasuredWidth();
                b = top + child.getMeasuredHeight();
                child.layout(left, top, r, b);
                // Neighbouring cells sit two gaps apart horizontally but only one gap apart
                // vertically, since top adds a single mItemPadding.
                left = r + mItemPadding * 2;
            }
            top = b + mItemPadding;
        }
    }
}
