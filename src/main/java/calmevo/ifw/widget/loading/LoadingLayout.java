/*
 * Wraps one view of a screen with a loading, empty or failed state. After inflation it takes its
 * first child as the LoadingView and wires a click on it to the retry action. attachView then
 * moves the target view inside this layout, below the LoadingView, and puts this layout where the
 * target stood. The show methods pass the state and an optional top margin to the LoadingView,
 * hideLoadingLayout uncovers the wrapped view, and onDestroy releases the LoadingView and drops
 * the action.
 */
package calmevo.ifw.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 *<h3>加载布局<h3/>
 *<p>Root of layout_loading. It takes the place of one view of a fragment layout, holds that view
 * and lays a {@link LoadingView} over it, which shows loading, no data, or a failure that a click
 * retries through {@link OnLoadingAction}.
 */
public class LoadingLayout extends FrameLayout {

    /**
     * Taken in onFinishInflate, before attachView changes the child order.
     */
    private LoadingView mLoadingView;
    private OnLoadingAction mAction;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The LoadingView is the one declared in layout_loading.
        mLoadingView = (LoadingView) getChildAt(0);
        mLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a failure is retried. The LoadingView is clickable only in that state.
                if (mAction != null && mLoadingView.isLoadingFail()) {
                    mAction.onLoadingFail();
                }
            }
        });
        // setOnClickListener makes the view clickable; the LoadingView starts in the loading
        // state, which is not.
        mLoadingView.setClickable(false);
    }

    /**
     * Puts this layout around the view with id loadingViewId inside contentView.
     * @param contentView 加载的布局
     * @param loadingViewId 被加载布局包裹的View Id
     * @return the root to use for the fragment: this layout when the wrapped view is contentView
     * itself, otherwise contentView, where this layout now stands in the wrapped view's place
     */
    public View attachView(View contentView, int loadingViewId) {
        // loadingViewId must exist inside contentView; findViewById also matches contentView
        // itself.
        View target = contentView.findViewById(loadingViewId);
        if (target == contentView) {
            // In this branch contentView must not have a parent yet, since a view can be added to
            // only one parent. Index 0 puts it under the LoadingView, which FrameLayout draws
            // later and therefore on top.
            addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return this;
        }
        // Same parent, index and layout params as the wrapped view had. The id stays on the
        // wrapped view, so lookups by that id still find it.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The target is removed first, since it can have only one parent; this layout then takes
        // its index and its old layout params. Example: a target at index 2 of a LinearLayout
        // leaves this layout at index 2, with the target's width, height and weight.
        parent.removeViewAt(index);
        addView(target, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, index, params);
        // Here contentView stays the root, and this layout is one of its descendants.
        return contentView;
    }

    public void setOnLoadingAction(OnLoadingAction action) {
        mAction = action;
    }

    /**
     * @param msg 提示文字, "" keeps the current text
     * @param marginTop LoadingView的顶部Margin, a negative value keeps the current margin
     */
    public void showLoading(String msg, int marginTop) {
        setLoadingMarginTop(marginTop);
        mLoadingView.setShowLoading(msg);
    }

    public void showNoData(String msg, int marginTop) {
        setLoadingMarginTop(marginTop);
        mLoadingView.setShowNoData(msg);
    }

    public void showLoadFail(String msg, int marginTop) {
        setLoadingMarginTop(marginTop);
        mLoadingView.setShowLoadFail(msg);
    }

    /** 隐藏LoadingView, the wrapped view stays */
    public void hideLoadingLayout() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void setLoadingMarginTop(int marginTop) {
        if (marginTop >= 0) {
            // Children of a FrameLayout get FrameLayout.LayoutParams, which extend
            // MarginLayoutParams, so the cast holds; setLayoutParams then requests a new layout.
            MarginLayoutParams params = (MarginLayoutParams) mLoadingView.getLayoutParams();
            params.topMargin = marginTop;
            mLoadingView.setLayoutParams(params);
        }
    }

    public void onDestroy() {
        mLoadingView.onDestroy();
        // Clearing the action stops a late click from calling into a destroyed screen.
        mAction = null;
    }

    public interface OnLoadingAction {
        /** 点击加载失败的布局，重新加载 */
        void onLoadingFail();
    }
}
