/*
 * Circular ShaderImageView that supplies an OvalShape for the image and draws the background and
 * border rings as concentric circles about the view centre.
 */
package calmevo.ifw.view.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

/**
 * 圆形ImageView
 *
 */
public class CircleShaderImageView extends ShaderImageView {

	public CircleShaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initShape() {
		mShape = new OvalShape();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth()/2;
		float cy = getHeight()/2;
		float radius_x = (getWidth() - getPaddingLeft() - getPaddingRight())/2;
		float radius_y = (getHeight() - getPaddingTop() - getPaddingBottom())/2;
		// The radius is the smaller half of the padded size. For example, 100×80 with no padding
		// gives 40.
		float radius = radius_x;
		if(radius_y < radius_x){
			radius = radius_y;
		}
		// Strokes are centred on the radius, so subtracting half the width keeps each ring inside.
		// The border sits just within the background ring.
		if(mBgWidth > 0)canvas.drawCircle(cx, cy, radius - mBgWidth/2, mbgPaint);
		if(mBorderWidth >0)canvas.drawCircle(cx, cy, radius - mBorderWidth/2-mBgWidth, mBorderPaint);
		if (mShapeDrawable != null) {
			mShapeDrawable.draw(canvas);
		}
	}
}
