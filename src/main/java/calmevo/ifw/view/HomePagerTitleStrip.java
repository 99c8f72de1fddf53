/*
 * Tab strip drawn entirely on a TextView canvas: equal-width cells, a background for the pressed
 * cell, a thin bottom line, and a marker under the current tab's text. Cell width and text
 * baseline are recomputed on every global layout. Touch tracks a pressed cell, and on release
 * reports it through OnTabItemClickListener.setCurrentItem. setCurrentPosition animates the marker
 * from the old tab to the new one with overshoot, and onDestroy releases the animator, the
 * listener and the tab list.
 */
package calmevo.ifw.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.pelrorel.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class HomePagerTitleStrip extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Labels in the order added, each with its text width measured when added.
     */
    private List<TabItem> mTabItems = new ArrayList<TabItem>();

    private Drawable mTabMarkDrawable, mBgDrawable, mLineDrawable;
    private Paint    mPaint;
    /**
     * mPressedPosition of -1 means no cell is pressed; mTabItemSize mirrors the list size.
     */
    private int      mLineHeight, mItemWidth, mItemHeight, mTabItemSize, mPressedPosition, mCurrentPosition, mAnimationLeft,
                     mAnimationWidth;
    private float mTextY;
    private OnTabItemClickListener mOnTabItemClickListener;
    private ValueAnimator mValueAnimator;
    private boolean mAnimation;


    public HomePagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Cell geometry depends on the view's size, so it is recomputed after each layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        mTabMarkDrawable = getResources().getDrawable(R.color.common_yellow);
        mBgDrawable = getResources().getDrawable(R.drawable.common_transparent_selector);
        mLineDrawable = getResources().getDrawable(R.color.common_line);

        // Bottom line thickness of 0.5dp.
        mLineHeight = DisplayUtils.dip2px(context, 0.5f);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        setSelected(true);
    }

    public void setTabItemText(String text) {
        TabItem tabItem = new TabItem();
        tabItem.text = text;
        // Measured with the paint as it is now; a later text size change is not reflected.
        tabItem.textWidth = getPaint().measureText(text);

        mTabItems.add(tabItem);
        // mItemWidth is computed only in onGlobalLayout, so tabs added after the last layout use
        // the old cell width until the next layout.
        mTabItemSize = mTabItems.size();
    }

    public void setLineDrawable(Drawable drawable) {
        mLineDrawable = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Pressed cell bounds: a 300px view with 3 tabs gives 100px cells, so pressed index 1
        // covers x 100 to 200.
        if (mBgDrawable != null && mPressedPosition >= 0) {
            int left = mItemWidth * mPressedPosition,
                    top = 0,
                    right = mItemWidth * (mPressedPosition + 1),
                    bottom = getHeight();
            mBgDrawable.setState(getDrawableState());
            mBgDrawable.setBounds(left, top, right, bottom);
            mBgDrawable.draw(canvas);
        }

        int left = 0,
                top = getHeight() - getPaddingBottom() + (getPaddingBottom() - mLineHeight) / 2,
                right = getWidth(),
                bottom = top + mLineHeight;
        if (mLineDrawable != null) {
            mLineDrawable.setBounds(left, top, right, bottom);
            mLineDrawable.draw(canvas);
        }

        for (int i = 0; i < mTabItemSize; i++) {
            TabItem tabItem = mTabItems.get(i);
            // Text is centered in its cell: cell 100, text width 40, index 2 gives 200 + 30 = 230.
            int textLeft = (int) (i * mItemWidth + (mItemWidth - tabItem.textWidth) / 2);
            if (i == mCurrentPosition) {
                if (mTabMarkDrawable != null) {
                    // While animating, the marker uses the interpolated left and width; otherwise
                    // it spans exactly the text.
                    if (mAnimation) {
                        left = mAnimationLeft;
                        right = left + mAnimationWidth;
                    } else {
                        left = textLeft;
                        right = (int) (left + tabItem.textWidth);
                    }
                    // The marker fills the bottom padding band.
                    top = getHeight() - getPaddingBottom();
                    bottom = getHeight();
                    mTabMarkDrawable.setBounds(left, top, right, bottom);
                    mTabMarkDrawable.draw(canvas);
                }
                // The current tab is yellow, the pressed tab white and all others black; the color
                // is set on the view's own paint before each label.
                getPaint().setColor(getResources().getColor(R.color.common_yellow));
            } else if (i == mPressedPosition) {
                getPaint().setColor(getResources().getColor(R.color.common_white));
            } else {
                getPaint().setColor(getResources().getColor(R.color.common_black));
            }
            canvas.drawText(tabItem.text, textLeft, mTextY, getPaint());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < mTabItemSize; i++) {
                    // Both ends are inclusive, so an x on a shared edge picks the lower index
                    // because the loop breaks at the first match.
                    if (x >= mItemWidth * i && x <= mItemWidth * (i + 1)) {
                        mPressedPosition = i;
                        setPressed(true);
                        break;
                    }
                }
                break;
            // Falls through into the cancel case so the pressed state is cleared after reporting
            // the click.
            case MotionEvent.ACTION_UP:
                if (mPressedPosition >= 0 && mOnTabItemClickListener != null) {
                    mOnTabItemClickListener.setCurrentItem(mPressedPosition);
                }
            case MotionEvent.ACTION_CANCEL:
                mPressedPosition = -1;
                setPressed(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Sliding into another cell drops the press, while sliding outside every cell
                // keeps it, since no cell matches.
                if (mPressedPosition >= 0) {
                    for (int i = 0; i < mTabItemSize; i++) {
                        if (x >= mItemWidth * i && x <= mItemWidth * (i + 1)) {
                            if (mPressedPosition != i) {
                                mPressedPosition = -1;
                                setPressed(false);
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

        invalidate();

        // Consumes every event so that move and up events keep arriving.
        return true;
    }

    public void setCurrentPosition(int currentPosition) {
        // Runs before the field is updated, so the animation goes from the old index to the new
        // one.
        startAnimation(mCurrentPosition, currentPosition);
        mCurrentPosition = currentPosition;
    }

    private void startAnimation(final int currentPosition, final int pressedPosition) {
        // Cancelling also runs the old animator's end callback, which resets the animation state
        // before the new one starts.
        if (mValueAnimator != null) mValueAnimator.cancel();
        mValueAnimator = new ValueAnimator();
        // Overshoot lets the fraction briefly pass 1, so the marker slides past its target and
        // settles back.
        mValueAnimator.setInterpolator(new OvershootInterpolator());
        mValueAnimator.setFloatValues(0f, 1f);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                TabItem tabItem = mTabItems.get(currentPosition);
                float currentTextWidth = tabItem.textWidth;
                float currentLeft = currentPosition * mItemWidth + (mItemWidth - currentTextWidth) / 2;
                TabItem pressedTabItem = mTabItems.get(pressedPosition);
                float pressedTextWidth = pressedTabItem.textWidth;
                float pressedLeft = pressedPosition * mItemWidth + (mItemWidth - pressedTabItem.textWidth) / 2;
                // Example: from tab 0 to tab 2 with 100px cells and widths 40 and 60, the lefts
                // are 30 and 220; at n = 0.5 the left is 125 and the width 50.
                float n = Float.parseFloat(animation.getAnimatedValue().toString());
                mAnimationLeft = (int) (currentLeft + (pressedLeft - currentLeft) * n);
                mAnimationWidth = (int) (currentTextWidth + (pressedTextWidth - currentTextWidth) * n);

                invalidate();
            }
        });
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimation = false;
                mAnimationLeft = 0;
                mAnimationWidth = 0;
                // Ending also clears any pressed cell.
                mPressedPosition = -1;

                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mValueAnimator.start();
    }

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        mOnTabItemClickListener = onTabItemClickListener;
    }

    @Override
    public void onGlobalLayout() {
        // Treats an empty strip as one cell to avoid dividing by zero.
        int size = mTabItemSize > 0 ? mTabItemSize : 1;
        mItemWidth = getWidth() / size;
        mItemHeight = getHeight() - getPaddingBottom();

        // Baseline from item height and font metrics: height 90, ascent -30, descent 8 gives (90 +
        // 30 + 8) / 2 = 64.
        mTextY = (mItemHeight - getPaint().ascent() + getPaint().descent()) / 2;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Listeners are removed before cancelling so no end callback runs.
     */
    public void onDestroy(){
        if (mValueAnimator != null) {
            mValueAnimator.removeAllListeners();
            mValueAnimator.removeAllUpdateListeners();
            if (mValueAnimator.isRunning()) mValueAnimator.cancel();
            mValueAnimator = null;
        }

        mOnTabItemClickListener = null;
        if (mTabItems != null) {
            mTabItems.clear();
            mTabItems = null;
        }

        mTabMarkDrawable = null;
    }

    private class TabItem {
        String text = "";
        float textWidth = 0;
    }

    public interface OnTabItemClickListener {
        void setCurrentItem(int position);
    }
}
