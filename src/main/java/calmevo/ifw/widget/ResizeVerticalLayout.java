/*
 * Lets LinearLayout measure the children normally. If the children's heights plus vertical margins
 * exceed the height left inside the padding, it re-measures them so the first child alone absorbs
 * the overflow. The layout's own measured size is not changed, only the children's measured
 * heights, and LinearLayout's layout step then places the children at those heights.
 */
package calmevo.ifw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**<h3>垂直排列自适应控件，根据直接子控件的高度总和自适应控件的高度，如果大于控件自身的测量高度，那么将剪裁第一个控件的高度。<h3/>
 * <p>示例：<p/>
 * <LinearLayout
         android:gravity="center_horizontal"
         android:background="#d1d1d1"
         android:orientation="vertical"
         android:padding="20dp"
         android:layout_width="match_parent"
         android:layout_height="300dp">

            <calmevo.ifw.widget.ResizeVerticalLayout
                android:id="@+id/resizeVerticalLoayout"
                android:background="#343434"
                android:orientation="vertical"
                android:layout_width="200dp"
                android:layout_height="wrap_content">

                <View
                    android:background="#ffffff"
                    android:layout_width="match_parent"
                    android:layout_height="200dp"/>

                <View
                    android:background="#ffffff"
                    android:layout_width="match_parent"
                    android:layout_height="100dp"/>

                <View
                    android:background="#ffffff"
                    android:layout_width="match_parent"
                    android:layout_height="200dp"/>

            </calmevo.ifw.widget.ResizeVerticalLayout>

 * </LinearLayout>
 *
 *
 */
public class ResizeVerticalLayout extends LinearLayout{

    public ResizeVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The base measure supplies both the child sizes and this view's height, which an AT_MOST
        // parent spec may clamp.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int allChildHeight=0;
        for (int i = 0; i < getChildCount(); i++) {
            View currentView=getChildAt(i);
            // GONE children take no space, so they are left out of the total.
            if(View.GONE==currentView.getVisibility()){
                continue;
            }
            LinearLayout.LayoutParams params= (LayoutParams) currentView.getLayoutParams();
            allChildHeight+=currentView.getMeasuredHeight()+params.topMargin+params.bottomMargin;
        }
        int availableHeight=getMeasuredHeight()-getPaddingTop()-getPaddingBottom();

        // Example: 260 available and children of 200 and 100 overflow by 40, so the first child
        // becomes 160. An overflow larger than the first child floors it at 0, and the rest still
        // overflow.
        if(allChildHeight>availableHeight){

            for (int i = 0; i < getChildCount(); i++) {
                View currentView=getChildAt(i);
                if(View.GONE==currentView.getVisibility()){
                    continue;
                }
                int measurHeight=currentView.getMeasuredHeight();

                // Index 0 is the first child even when it is GONE; it is then skipped, and no
                // child shrinks.
                if(0==i){
                    measurHeight=Math.max(0,currentView.getMeasuredHeight()-(allChildHeight-availableHeight));
                }

                // The other children are re-measured at exactly their current size, keeping them
                // unchanged.
                currentView.measure(MeasureSpec.makeMeasureSpec(currentView.getMeasuredWidth(),MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(measurHeight,MeasureSpec.EXACTLY));
            }

        }



    }
}
