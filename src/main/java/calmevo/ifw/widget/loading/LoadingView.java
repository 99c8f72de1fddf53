/*
 * Shows one of three states (loading, no data or load failed) as text with a top compound
 * drawable. Each setter switches the icon, text, clickability and visibility together and records
 * the state in mLoadingType. The view starts visible in the loading state with the animated icon
 * running, and onDestroy drops the drawables and the state.
 */
package calmevo.ifw.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.observer.OnActivityDestroyObserver;

import calmevo.ifw.view.R;
import calmevo.ifw.view.item.TopCompoundItemView;

/**
 *<h3>加载控件（文字提示加载）<h3/>
 *<p>主要用法类似{@link TopCompoundItemView}
 */
public class LoadingView  extends TopCompoundItemView implements OnActivityDestroyObserver.OnActivityDestroyListener {

/**
 * The state last set on this view; isLoadingFail reads it.
 */
private LoadingType mLoadingType=null;
private AnimationDrawable mLoadingDrawable=null;
private Drawable mLoadingNoDataDrawable=null;

public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The cast requires the resource to be an animation-list; the no-data image is shared by the
    // no-data and failure states.
    mLoadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.common_loading_selector);
    mLoadingNoDataDrawable = getResources().getDrawable(R.mipmap.calmevo_ifw_no_data);
    setGravity(Gravity.CENTER);
    setTextColor(getResources().getColor(R.color.common_text_color_gray));
    setTextSize(14f);
    // Immediately overridden by setShowLoading below, which makes the view visible with the
    // default loading text.
    setVisibility(View.GONE);
    setShowLoading(getResources().getString(R.string.loading_layout_ing));
}

/**
 * <h3>正在加载<h3/>
 * 控制图片、提示文字、是否可以点击以及控件自己的显示隐藏
 * 加载中会显示；不会响应点击事件，不会自己隐藏
 *
 * @param loading 提示文字
 */
public void setShowLoading(String loading) {
    setClickable(false);
    setVisibility(View.VISIBLE);
    mLoadingType=LoadingType.LOADING;
    setCompoundDrawablesWithIntrinsicBounds(null, mLoadingDrawable, null, null);
    setText(loading);
    //开启动画
    mLoadingDrawable.stop();
    mLoadingDrawable.start();
}

/**
 * <h3>没有数据<h3/>
 * 控制图片、提示文字、是否可以点击以及控件自己的显示隐藏
 * 自己显示；不会响应点击了事件；不会自己隐藏
 *
 * @param loading 提示文字
 */
public void setShowNoData(String loading) {
    setClickable(false);
    // The animation is stopped because its icon is about to be replaced.
    mLoadingDrawable.stop();
    setVisibility(View.VISIBLE);
    mLoadingType=LoadingType.NO_DATA;
    setCompoundDrawablesWithIntrinsicBounds(null, mLoadingNoDataDrawable, null, null);
    setText(loading);
}

/**
 * <h3>加载失败<h3/>
 * 控制图片、提示文字、是否可以点击以及控件自己的显示隐藏
 * 自己显示；会响应点击了事件；不会自己隐藏
 *
 * @param loading 提示文字
 */
public void setShowLoadFail(String loading) {
    // Only the failure state is clickable, so a click listener on this view receives taps only
    // after a load fails.
    setClickable(true);
    mLoadingDrawable.stop();
    setVisibility(View.VISIBLE);
    mLoadingType=LoadingType.FAIL;
    setCompoundDrawablesWithIntrinsicBounds(null, mLoadingNoDataDrawable, null, null);
    setText(loading);
}

@Override
protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
}

@Override
public void setBackgroundResource(int resid) {
    // Negative resource ids are ignored.
    if (resid >= 0) {
        super.setBackgroundResource(resid);
    }
}

@Override
public void setText(CharSequence text, TextView.BufferType type) {
    // Null or empty text is ignored, so passing it to any setter keeps the previous message.
    if (!TextUtils.isEmpty(text)) {
        super.setText(text, type);
    }
}

/**
 * True only after setShowLoadFail, until another setter or onDestroy changes the state.
 */
protected boolean isLoadingFail() {
    return LoadingType.FAIL == mLoadingType;
}

@Override
public void onDestroy() {
    // After this, isLoadingFail returns false.
    mLoadingType=null;
    mLoadingDrawable=null;
    mLoadingNoDataDrawable=null;
}

public enum LoadingType {LOADING, NO_DATA, FAIL}
}
