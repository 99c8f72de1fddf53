/*
 * Draws a tab item, plus an optional red notice dot in its top-right corner over whatever the
 * parent item view draws. The tab also carries an index that callers set and read; this class only
 * stores it.
 */
package w.calmevo.ifw.widget.maintab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelrorel.utils.DisplayUtils;

import calmevo.ifw.view.item.TopCompoundItemView;

/**
 * Msg : 主页的自定义TAB
 */

public class MainTabView extends TopCompoundItemView {

    // 指标提示
    protected boolean mShowNotice;
    // TAB的索引
    protected int mIndex;

    // 指示圆的画笔
    private Paint mPaint = new Paint();
    // 指示圆的半径
    private int mRadius;

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 指示圆为红色
        mPaint.setColor(Color.RED);
        mPaint.setAntiAlias(true);

        mRadius = DisplayUtils.dip2px(context, 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: if the 5dp radius converts to 10px, the dot is centered 20px from the right and
        // top edges, leaving a 10px gap around it.
        if(mShowNotice) {
            // 在右上角绘制提示圆点
            canvas.drawCircle(getWidth() - mRadius * 2, mRadius * 2, mRadius, mPaint);
        }
    }

    public void setShowNotice(boolean showNotice) {
        mShowNotice = showNotice;
        // invalidate schedules onDraw, so the dot appears or disappears without waiting for
        // another redraw.
        invalidate();
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

}
