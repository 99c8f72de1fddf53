/*
 * Draws optional top and bottom divider strips across the full width, taken from the view's styled
 * attributes, each about 0.5dp tall.
 */
package calmevo.ifw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.utils.DisplayUtils;

public class LineSpaceView extends View
{
	private Drawable mTopDrawable, mBottomDrawable;

	public LineSpaceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.LineSpaceView);

		mTopDrawable = typeArray.getDrawable(R.styleable.LineSpaceView_LineSpaceView_Top);
		mBottomDrawable = typeArray.getDrawable(R.styleable.LineSpaceView_LineSpaceView_Bottom);

		// The styled array must be recycled once the drawables are read.
		typeArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		int left = 0, top, right = getWidth(), bottom;
		if (mTopDrawable != null)
		{
			top = 0;
			// Thickness is the 0.5dp size rounded by adding 0.5 before truncating.
			bottom = (int) (DisplayUtils.dip2px(getContext(), 0.5f) + 0.5);
			mTopDrawable.setBounds(left, top, right, bottom);
			mTopDrawable.draw(canvas);
		}
		if (mBottomDrawable != null)
		{
			// The bottom strip has the same thickness and ends at the view's height.
			top = getHeight() - (int) (DisplayUtils.dip2px(getContext(), 0.5f) + 0.5);
			bottom = getHeight();
			mBottomDrawable.setBounds(left, top, right, bottom);
			mBottomDrawable.draw(canvas);
		}
	}

}
