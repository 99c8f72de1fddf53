/*
 * List fragment over a CustomRecyclerView, optionally inside a PullToRefreshRecycleView, with page
 * counting and load-more on scroll. initView finds the list, hands mBeans to the adapter from
 * getAdapter, sets the layout manager and divider, and adds a hidden footer. Because BaseFragment
 * calls attachFrame after initView, getLoadingViewId already knows whether the pull-to-refresh
 * wrapper was found. Pull-down resets mPage and reloads, and scrolling to the footer shows it and
 * calls getNextData. The visible footer is the flag that blocks both a second load-more and a
 * pull-down refresh.
 */
package calmevo.ifw.base.fragment;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.reclyer.CustomRecyclerView;
import com.pelrorel.reclyer.header.FooterLayout;
import com.pelrorel.utils.SystemUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;

import calmevo.ifw.base.R;
import calmevo.ifw.view.FooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecycleView实现的列表Fragment,
 * 支持下拉刷新
 */
public abstract class BaseRecycleFragment<T> extends BaseLoadingFragment
        implements PullToRefreshBase.OnRefreshListener2<CustomRecyclerView> {

    /** Adapter适配器*/
    protected BaseRecycleViewAdapter<?> mAdapter;
    /** 显示数据 （下拉刷新 + 自定义RecycleView）*/
    protected PullToRefreshRecycleView mSwipeRefreshLayout;
    /**
     * Set to the refreshable view of mSwipeRefreshLayout when that wrapper exists, otherwise to
     * the view found by getRecycleViewId.
     */
    protected CustomRecyclerView mCustomRecyclerView;

    /** 页数*/
    protected int mPage = 1;
    /** 布局管理器 */
    protected LinearLayoutManager mLayoutManager;
    /** 底部显示加载*/
    protected FooterView mFooterView;

    protected BaseRecycleFragment() {
    }

    /**
     * 数据容器
     */
    protected List mBeans = new ArrayList<>();

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // The pull-to-refresh id is looked up first. If that view is missing or of another type,
        // the plain list id from getRecycleViewId is used instead.
        View layoutSwiperRefresh = rootView.findViewById(R.id.layout_recycleview_pull);
        // 适配普通的RecycleView和下拉刷新的RecycleView
        if (layoutSwiperRefresh instanceof PullToRefreshRecycleView) {
            mSwipeRefreshLayout = (PullToRefreshRecycleView) layoutSwiperRefresh;
            mSwipeRefreshLayout.setOnRefreshListener(this);
            mCustomRecyclerView = mSwipeRefreshLayout.getRefreshableView();
        } else {
            mCustomRecyclerView = (CustomRecyclerView) rootView.findViewById(getRecycleViewId());
        }

        // 初始化Adapter
        mAdapter = getAdapter();// 得到Adapter
        // getAdapter may return null, and the list then gets a null adapter. The adapter is handed
        // mBeans, which isEmpty, getBeanSize and getPage also read.
        if (mAdapter != null) {
            mAdapter.setFragment(this);
            mAdapter.setBeans(mBeans);
        }

        // 布局管理器回调数据处理
        mLayoutManager = getLayoutManager();
        mCustomRecyclerView.setLayoutManager(mLayoutManager);
        mCustomRecyclerView.setAdapter(mAdapter);
        mCustomRecyclerView.setDividerHeight(0.5f);
        mCustomRecyclerView.setHorizontalDrawable(getResources().getDrawable(R.color.common_line));

        addHeaderOrFooterViews(mCustomRecyclerView);

        // FooterView 处理
        mFooterView = (FooterView) SystemUtils.inflateView(mContext,R.layout.layout_listview_footerview);
        // The footer starts hidden. onScrollLastPosition and onPullDownToRefresh test its
        // visibility to tell whether a next page is being loaded.
        mCustomRecyclerView.addFooterView(mFooterView);

        mFooterView.showFooterView(false);
    }

    public void commitRefresh(){
        if(mSwipeRefreshLayout != null){
            mSwipeRefreshLayout.onRefreshComplete();
        }
    }

    /** Header/Footer复写此方法处理自己的布局*/
    protected void addHeaderOrFooterViews(CustomRecyclerView recyclerView) {
    }

    protected abstract BaseRecycleViewAdapter<?> getAdapter();

    /**
     * 获得布局id
     * @return int
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    /**
     * 获得RecyclerView id
     * @return int
     */
    protected int getRecycleViewId() {
        return R.id.layout_recycleview;
    }

    /**
     * 子类复写此方法处理自己的 LayoutManager 如换格子形式，横纵向
     * @return LinearLayoutManager layoutManager
     */
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected int getLoadingViewId() {
        // Runs from attachFrame after initView, so mSwipeRefreshLayout is already set if the
        // layout has the pull-to-refresh view. If it does not, the plain list id is wrapped
        // instead.
        return mSwipeRefreshLayout instanceof PullToRefreshRecycleView ?
                R.id.layout_recycleview_pull : R.id.layout_recycleview;
    }

    /**
     * 是否包含有数据
     */
    protected boolean isEmpty(){
        return mBeans == null || mBeans.isEmpty();
    }

    /**
     * 获得Bean的Size
     */
    protected int getBeanSize(){
        return mBeans == null ? 0 : mBeans.size();
    }

    /** 先交给Adapter响应系统返回*/
    @Override
    public boolean onBackPressed() {
        if(mAdapter != null && mAdapter.onBackPressed()){
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 根据请求量获得下一页的页数
     * @param count 每页请求的数据量
     * @return int Page 页数
     */
    public int getPage(int count){
        // Integer division on the current size. With 25 beans and count 10: 25/10 + 1 = 3; with 20
        // beans the result is also 3. A count of 0 throws ArithmeticException.
        return getBeanSize()/count + 1;
    }

    /**
     * Add Scroll Listener
     * @param isHasCallBack true add
     **/
    protected void addOnScrollListener(boolean isHasCallBack) {
        // initView does not attach this listener, so load-more on scroll needs this call with
        // true.
        if (isHasCallBack && mCustomRecyclerView != null) {
            mCustomRecyclerView.addOnScrollListener(mOnScrollListener);
        }
    }

    /**
     * Remove Scroll Listener
     * @param isRemoveCallBack true remove
     **/
    protected void removeOnScrollListener(boolean isRemoveCallBack) {
        if (isRemoveCallBack && mCustomRecyclerView != null) {
            mCustomRecyclerView.removeOnScrollListener(mOnScrollListener);
        }
    }

    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Runs on every scroll, but acts only when the last child currently attached to the
            // list is a FooterLayout.
            View view = mCustomRecyclerView.getChildAt(mCustomRecyclerView.getChildCount()-1);
            if(view instanceof FooterLayout) {
                onScrollLastPosition();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /** 显示到底部Footer，需要加载更多*/
    protected void onScrollLastPosition() {
        // Skipped while a pull-down refresh is running. Showing the footer before getNextData
        // marks the load as in progress, so later scroll events do nothing until the footer is
        // hidden again, for example with showFooterView(false).
        if ((mSwipeRefreshLayout == null || !mSwipeRefreshLayout.isRefreshing())) {
            if(!mFooterView.isShowFooterView()){
                mFooterView.showFooterView(true);
                getNextData();
            }
        }
    }

    /** 加载下一页数据*/
    protected void getNextData() {
    }


    //------------------------RecycleView的样式处理--------------------------------

    /**
     * 设置RecycleView的水平分割线
     * @param horizontalDrawable Drawable
     */
    public void setHorizontalDrawable(Drawable horizontalDrawable){
        if(mCustomRecyclerView != null){
            mCustomRecyclerView.setHorizontalDrawable(horizontalDrawable);
        }
    }

    /**
     * 设置RecycleView的垂直分割线
     * @param verticalDrawable Drawable
     */
    public void setVerticalDrawable(Drawable verticalDrawable){
        if(mCustomRecyclerView != null){
            mCustomRecyclerView.setVerticalDrawable(verticalDrawable);
        }

    }

    /**
     * 设置RecycleView的水平分割线的高度
     * @param dip dip
     */
    public void setDividerHeight(float dip){
        if(mCustomRecyclerView != null){
            mCustomRecyclerView.setDividerHeight(dip);
        }
    }

    /**
     * 设置RecycleView的垂直分割线的宽度
     * @param dip dip
     */
    public void setDividerWidth(float dip){
        if(mCustomRecyclerView != null){
            mCustomRecyclerView.setDividerWidth(dip);
        }
    }

    /**
     * 判断是否显示FooterView
     * @param isShow true ShowFooterView
     */
    protected void showFooterView(boolean isShow){
        if(mFooterView != null){
            mFooterView.showFooterView(isShow);
        }
    }

    /**
     * FooterView 是否在显示
     */
    protected boolean isShowFooterView(){
        return mFooterView != null && mFooterView.isShowFooterView();
    }

    /**
     * Swipe Refresh 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<CustomRecyclerView> refreshView) {
        // A refresh started while the footer is showing is ended at once. Otherwise the scroll
        // listener is detached before reloading and stays detached until addOnScrollListener is
        // called again.
        if(!isShowFooterView()){
            removeOnScrollListener(true);
            onRefresh();
        }else {
            commitRefresh();
        }
    }

    /** 子类复写此方法做自己的刷新，并调用 {@link #onRefreshComplete()}*/
    protected void onRefresh() {
        // Goes back to page 1 and then calls loadData, which calls postRequest only if the context
        // is attached and lazyLoadData has enabled loading.
        mPage = 1;
        loadData();
    }

    /** Swipe Refresh 上拉进行加载下一页*/
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<CustomRecyclerView> refreshView) {

    }

    /** 刷新完成，结束刷新动画*/
    protected void onRefreshComplete() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.onRefreshComplete();
        }
    }

    @Override
    protected final void onDestroyLoading(){
        // The subclass releases its own parts first, while the list, footer, beans and adapter are
        // still in place.
        releaseBaseListFragment();
        removeOnScrollListener(true);
        removeFooterView();
        mFooterView = null;

        if (mCustomRecyclerView != null) {
            mCustomRecyclerView.setAdapter(null);
            mCustomRecyclerView.onDestroy();
            mCustomRecyclerView = null;
        }

        // 释放Beans和适配器
        if (mBeans != null) {
            mBeans.clear();
            // mBeans is null from here on, and isEmpty and getBeanSize treat that as empty.
            mBeans = null;
        }

        if (mAdapter != null) {
            mAdapter.releaseAdapter();
            mAdapter = null;
        }
    }

    /**
     * 最终复写的销毁方法，{@link #onDestroyLoading()}
     */
    protected abstract void releaseBaseListFragment();

    /** 移除FooterView */
    protected void removeFooterView(){
        releaseFooterView(mFooterView);
    }

    /**
     * 移除HeaderView
     * @param headerView 要移除的HeaderView
     */
    protected void releaseHeaderView(View headerView) {
        if (headerView != null && mCustomRecyclerView != null) {
            mCustomRecyclerView.removeHeaderView(headerView);
        }
    }

    /**
     * 移除FooterView
     * @param footerView 要移除的FooterView
     */
    protected void releaseFooterView(View footerView) {
        if (footerView != null && mCustomRecyclerView != null) {
            mCustomRecyclerView.removeFooterView(footerView);
        }
    }
}
