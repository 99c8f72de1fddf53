/*
 * Base fragment that builds its view once and reuses it when the view is recreated. On first
 * creation it runs initView, attachFrame, initData and loadData in that order. loadData calls
 * postRequest only when the host activity is attached and lazyLoadData has enabled loading. The
 * host is cast to BaseFragmentActivity in onCreate and cleared on detach and destroy. onDestroy is
 * final: it gives subclasses onDestroyBase and then drops the cached view and context. Resume and
 * pause are reported to JPush under the class's simple name.
 */
package calmevo.ifw.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import calmevo.ifw.base.app.BaseFragmentActivity;

/**
 * 所有Fragment的父类，不继承Fragment的Fragment请实现此类(替换Activity为BaseFragmentActivity)
 */
public abstract class BaseFragment extends Fragment{

    /** 是否允许加载数据，由{@link #lazyLoadData()}设置*/
    protected boolean mLoadData;
    /** 上下文*/
    protected BaseFragmentActivity mContext;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host activity is not a BaseFragmentActivity; mContext
        // stays null until this runs.
        mContext = (BaseFragmentActivity)getActivity();
    }

    @Override
    public void onDetach(){
        super.onDetach();
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // 缺省的创建顺序
        if(mContentView == null){
            // Inflated with a null parent and kept in mContentView. attachFrame may replace it
            // with a wrapping view, and that wrapper is what gets returned and reused.
            mContentView = inflater.inflate(getLayoutId(),null);
            initView(mContentView);
            mContentView = attachFrame(mContentView);
            initData();
            loadData();
        } else {
            // On a later call the cached view may still sit in its old container. It is removed
            // first, because a view that already has a parent cannot be added to another one.
            ViewGroup parent = (ViewGroup)mContentView.getParent();
            if(parent != null){
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    /**
     * 根据子类取出不同的加载框架
     * @param contentView 加载框架
     * @return View
     */
    protected View attachFrame(final View contentView) {
        return contentView;
    }

    //------------------------------加载数据相关

    /**
     * 获得布局ID
     * @return int
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     * @param rootView 根视图(一般为一个整体布局)
     */
    protected void initView(View rootView){}

    /**
     * 初始化数据
     */
    protected void initData(){}

    /**
     * 加载数据，上下文不能为null，且已允许加载数据
     */
    protected final void loadData(){
        if(mContext != null && mLoadData){
            postRequest();
        }
    }

    /** 子类Overridde作为{@link #loadData()}的补充 */
    protected void postRequest(){
    }

    /**
     * 首次调用时允许加载数据并立即加载
     */
    public final void lazyLoadData(){
        // If this runs before onCreate, mContext is null and nothing is posted, but mLoadData
        // stays true, so the first onCreateView calls postRequest. Later calls do nothing.
        if(!mLoadData){
            mLoadData = true;
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /** 允许子类响应系统返回 */
    public boolean onBackPressed(){
        return false;
    }

    //------------------------------相关控件
    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN ";

    /** 保存当前Fragment的显示状态*/
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    /** 加载的View **/
    protected View mContentView;

    /**
     * 查找相应的Id
     * @param resId Id
     * @return View
     */
    protected View findViewById(int resId) {
        // Only valid between onCreateView and onDestroy; outside that span mContentView is null.
        return mContentView.findViewById(resId);
    }
    //------------------------------统计及其他

    @Override
    public void onResume() {
        super.onResume();
        JPushInterface.onFragmentResume(mContext,this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onFragmentPause(mContext,this.getClass().getSimpleName());
    }

    /** Toast显示 */
    protected void showToast(final String msg){
        mContext.showToast(msg);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        onDestroyBase();
        mContentView = null;
        mContext = null;
    }

    /**
     * 销毁方法，{@link #onDestroy()}
     */
    protected abstract void onDestroyBase();
}
