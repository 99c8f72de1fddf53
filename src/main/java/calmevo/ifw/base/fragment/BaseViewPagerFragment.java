/*
 * Hosts child BaseFragment pages in a ViewPager. initView lets the subclass fill mFragments
 * through addFragments, then builds the adapter from getManager and getAdapter. It keeps every
 * page alive by setting the offscreen limit to the page count. Page selection goes through
 * setCurrentFragment, which tracks mIndex and has the subclass deselect the old tab and select the
 * new one. Back presses go to the current page first.
 */
package calmevo.ifw.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import calmevo.ifw.base.R;
import calmevo.ifw.base.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: ViewPager实现多个Fragment
 */
public abstract class BaseViewPagerFragment extends BaseLoadingFragment
        implements ViewPager.OnPageChangeListener {

    /** 容纳Fragment的ViewPager*/
    protected ViewPager mViewPager;
    /** 容纳ViewPager布局文件中所显示Fragment*/
    protected List<BaseFragment> mFragments;
    /** 记录所选ViewPager中Fragment的位置*/
    protected int mIndex;
    /**
     * ViewPager的Adapter继承PagerAdapter(子类可复写{@link BaseViewPagerFragment#getAdapter(FragmentManager, List)}
     * 实现自己的管理器) {@link FragmentAdapter#FragmentAdapter(FragmentManager, List)}
     */
    protected PagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_viewpager;
    }

    @Override
    protected void initView(View rootView) {
        // 默认index
        mIndex = -1;
        // findViewById reads mContentView, which BaseFragment assigns before calling initView. If
        // the layout lacks the pager, the page list, adapter and listener are never set up.
        mViewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        if(mViewPager != null) {
            // 创建放置的Fragment集合容器
            mFragments = new ArrayList<>();
            // 让用户Override,处理需要子的Fragment
            addFragments();

            // 创建Adapter并设置初始化数据
            mAdapter = getAdapter(getManager(), mFragments);
            // ViewPager设置相应的适配器,滑动监听和保留的Fragment页数(全部保留)
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(this);
            // Set after addFragments so the count covers every page. setOffscreenPageLimit()
            // applies it again if pages are added later.
            mViewPager.setOffscreenPageLimit(mFragments.size());
        }
    }

    /**
     * 根据管理器和Fragment集合获得需要显示在ViewPager中的Adapter
     * @param manager 管理嵌套Fragment中管理器
     * @return PagerAdapter
     */
    public PagerAdapter getAdapter(FragmentManager manager, List<BaseFragment> fragments){
        return new FragmentAdapter(manager, fragments);
    }

    /** 添加Fragment*/
    public abstract void addFragments();

    /** {@link #getAdapter(FragmentManager, List)}*/
    public abstract FragmentManager getManager();

    // =============================根据滑动参数处理点击及其相关的Fragment=============================

    @Override
    public final void onPageSelected(int position) {
        setCurrentFragment(position);
    }

    protected void setOffscreenPageLimit(){
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * 设置用户当前选择的Fragment
     *
     */
    public void setCurrentItem(int position){
        mViewPager.setCurrentItem(position);
    }

    /**
     * 记录当前位置，由子类去执行选择Fragment操作.
     * 取消上一个位置的选择并选中当前位置
     */
    public void setCurrentFragment(int current) {
        // mIndex starts at -1, so the first selection, for example of page 0, calls
        // setSelection(-1, false) and then setSelection(0, true). setSelection therefore receives
        // -1. Choosing the current page again only reselects it.
        if(mIndex != current) {
            setSelection(mIndex, false);
        }
        mIndex = current;
        setSelection(mIndex, true);
    }

    /**
     * 子类处理设置子的Tag/Text选择状态
     *
     * @param index index
     * @param select true/false
     */
    protected abstract void setSelection(int index, boolean select);

    /** 处理子类的系统返回*/
    @Override
    public boolean onBackPressed() {
        // The current page's answer is returned as is, even when it is false. super is asked only
        // when mIndex is out of range or the page is not a BaseFragment.
        if (mFragments != null && mIndex >= 0 && mIndex < mFragments.size()) {
            Fragment fragment = mFragments.get(mIndex);
            if (fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).onBackPressed();
            }
        }
        return super.onBackPressed();
    }

    /** 清除Fragments中的数据*/
    protected void clearFragments(){
        if(mFragments != null){
            mFragments.clear();
        }
    }

    @Override
    protected void onDestroyLoading() {
        // Subclass cleanup runs while the pager and pages still exist. Afterwards mFragments is
        // null, which onBackPressed and clearFragments guard against.
        releaseBaseViewPagerFragment();
        if(mViewPager != null){
            mViewPager.removeAllViews();
            mViewPager.removeOnPageChangeListener(this);
            mViewPager = null;
        }
        mAdapter = null;
        clearFragments();
        mFragments = null;
    }

    /**
     * 最终复写的销毁方法 {@link #onDestroyLoading()}
     */
    protected abstract void releaseBaseViewPagerFragment();
}
