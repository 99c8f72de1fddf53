/*
 * Adds an optional LoadingLayout frame that wraps one view of the content, plus calls to show its
 * loading, no-data and failed states or hide it. BaseFragment calls attachFrame after initView,
 * and wrapping happens there only when getLoadingViewId returns a positive id. Otherwise
 * mLoadingLayout stays null and every state call does nothing. The frame reports retry through
 * onLoadingFail, and it is destroyed after the subclass's onDestroyLoading.
 */
package calmevo.ifw.base.fragment;

import android.view.View;

import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.R;
import calmevo.ifw.widget.loading.LoadingLayout;

/**
 * 加载数据的基类
 */
public abstract class BaseLoadingFragment extends BaseDlgFragment
        implements LoadingLayout.OnLoadingAction{

    /** 加载数据相关控件*/
    protected LoadingLayout mLoadingLayout;

    @Override
    protected View attachFrame(final View contentView) {
        // The default id of 0 skips wrapping, so the plain content view is returned.
        int loadingViewId = getLoadingViewId();
        // 如果包含了加载布局Id就加载处理相应的布局
        if(loadingViewId > 0){
            mLoadingLayout = (LoadingLayout) SystemUtils.inflateView(mContext,R.layout.layout_loading);
            View rootView = mLoadingLayout.attachView(contentView,loadingViewId);
            mLoadingLayout.setOnLoadingAction(this);
            return rootView;
        }
        return contentView;
    }

    @Override
    protected final void onDestroyDlg() {
        // Subclass cleanup runs first, while the frame still exists.
        onDestroyLoading();
        if(mLoadingLayout != null){
            mLoadingLayout.onDestroy();
            mLoadingLayout = null;
        }
    }

    /**
     * 处理自己的销毁，{@link #onDestroyDlg()}
     */
    protected abstract void onDestroyLoading();

    /**
     * 获得被加载布局包裹的View Id
     * @return int
     */
    protected int getLoadingViewId(){
        return 0;
    }

    @Override
    public void onLoadingFail() {
        // Retry puts the frame back into its loading state and calls postRequest directly, so
        // unlike loadData it does not depend on mLoadData.
        showLoading("");
        postRequest();
    }

    /** 隐藏LoadView*/
    public void hideLoadingLayout(){
        if(mLoadingLayout != null){
            mLoadingLayout.hideLoadingLayout();
        }
    }

    /** 显示正在Loading状态布局*/
    public void showLoading(String msg) {
        showLoading(msg, -1);
    }

    /**
     * 显示正在Loading状态布局
     * @param msg 提示文字
     * @param marginTop 顶上的Margin
     */
    public void showLoading(String msg, int marginTop) {
        if(mLoadingLayout != null) {
            mLoadingLayout.showLoading(msg, marginTop);
        }
    }

    /** 显示没数据状态布局*/
    public void showNoData(String msg) {
        showNoData(msg, -1);
    }

    /**
     * 显示没数据状态布局
     * @param msg 提示文字
     * @param marginTop 顶上的Margin
     */
    public void showNoData(String msg, int marginTop) {
        if(mLoadingLayout != null) {
            mLoadingLayout.showNoData(msg, marginTop);
        }
    }

    /** 显示加载失败布局*/
    public void showLoadFail(String msg) {
        showLoadFail(msg, -1);
    }

    /**
     * 显示加载失败布局
     * @param msg 提示文字
     * @param marginTop 顶上的Margin
     */
    public void showLoadFail(String msg, int marginTop) {
        if(mLoadingLayout != null) {
            mLoadingLayout.showLoadFail(msg, marginTop);
        }
    }

    /**
     * 没有数据时显示没数据布局，否则隐藏加载布局
     * @param isNoData 是否是没有数据
     * @param msg 没数据时的提示文字
     */
    public void checkNoData(boolean isNoData, String msg) {
        if (isNoData) {
            showNoData(msg);
        } else {
            hideLoadingLayout();
        }
    }

}
