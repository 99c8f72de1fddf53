/*
 * Draws a self-animating loading arc. While the view is attached, a Runnable reposts itself every
 * DELAY_TIME ms on the view's handler. Each tick it turns the whole canvas a little further and
 * changes the arc's start and sweep angles, then invalidates so onDraw repaints. onLayout fits the
 * arc's rectangle inside the padding. Attaching starts the loop and detaching removes the pending
 * callback.
 */
package calmevo.ifw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.utils.DisplayUtils;

public class LoadingProgress extends View {
	/**
	 * Angle step per tick, applied to the sweep and, while shrinking, to the start angle.
	 */
	private static final float DEGRESS = 10;
	private static final float MAX_DEGRESS = 316;
	private static final float MIN_DEGRESS = 16;
	private static final float ROUND_DEGRESS = 4;
	private static final long DELAY_TIME = 10;

	private int mColor;
	private Paint mPaint;
	private float mStrokeWidth;
	private RectF mRoundRectF;

	private float mStartAngle;
	private float mSweepAngle;
	private boolean mIncrease;
	private float mRoundDegress;

	public LoadingProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mStrokeWidth = DisplayUtils.dip2px(context, 3);
		mColor = getResources().getColor(R.color.common_green_deep);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(mColor);
		mPaint.setStrokeWidth(mStrokeWidth);
		mPaint.setStyle(Paint.Style.STROKE);
		mRoundRectF = new RectF();
		mStartAngle = 0;
		mSweepAngle = MIN_DEGRESS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rotating about the centre by the accumulated angle spins the arc without changing
		// mStartAngle.
		canvas.rotate(mRoundDegress, getWidth() / 2, getHeight() / 2);
		canvas.drawArc(mRoundRectF, mStartAngle, mSweepAngle, false, mPaint);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Each edge is inset by half the stroke so the stroke, which is centred on the arc, is not
		// clipped at the view bounds.
		mRoundRectF.left = mStrokeWidth/2 + getPaddingLeft();
		mRoundRectF.top = mStrokeWidth/2 + getPaddingTop();
		mRoundRectF.right = getWidth() - mStrokeWidth/2 - getPaddingRight();
		mRoundRectF.bottom = getHeight() - mStrokeWidth/2 - getPaddingBottom();
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// The modulo keeps the rotation in [0, 360).
			mRoundDegress = (mRoundDegress + ROUND_DEGRESS) % 360;
			if(mIncrease){
				// Growing from 16 in steps of 10 reaches 316 after 30 ticks, then the direction
				// flips. While shrinking, start rises as sweep falls, so start + sweep stays fixed
				// and the tail catches up to the head. The tick that flips the direction changes
				// neither angle.
				if(mSweepAngle <= MIN_DEGRESS){
					mIncrease = false;
				}
				else{
					mSweepAngle = mSweepAngle - DEGRESS;
					mStartAngle  = mStartAngle + DEGRESS;
				}
			}
			else {
				if(mSweepAngle >= MAX_DEGRESS){
					mIncrease = true;
				}
				else {
					mSweepAngle = mSweepAngle + DEGRESS;
				}
			}
			invalidate();
			// Reposting keeps the loop running until removeCallbacks removes it.
			startAnimation();
		}
	};
	private void startAnimation(){
		postDelayed(mRunnable, DELAY_TIME);
	}

	private void stopAnimation(){
		removeCallbacks(mRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAnimation();
	}
}
