/*
 * An activity that hosts a list of BaseFragment pages in a ViewPager. mFragments is created in
 * initConfig and filled through addFragment during addFragments, which the base onCreate calls
 * before initView. initView wraps that same list in the adapter, so later list changes need
 * notifyDataSetChanged. Page selection is forwarded to setCurrentFragment, and onDestroyBase runs
 * the subclass hook before detaching the pager and clearing the list.
 */
package calmevo.ifw.base.app;

import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import calmevo.ifw.base.R;
import calmevo.ifw.base.adapter.FragmentAdapter;
import calmevo.ifw.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerFragmentActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;
    protected FragmentAdapter mPagerAdapter;
    protected List<BaseFragment> mFragments;

    @CallSuper
    @Override
    protected void initConfig() {
        super.initConfig();
        mFragments = new ArrayList<BaseFragment>();
    }

    @CallSuper
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mViewPager = (ViewPager) findViewById(R.id.layout_viewpager);
        if (mViewPager != null) {
            mPagerAdapter = new FragmentAdapter(mFragmentManager, mFragments);
            mViewPager.setAdapter(mPagerAdapter);
            // The offscreen limit equals the page count so every page stays alive; for example, 4
            // fragments give a limit of 4. ViewPager raises a count of 0 to its default of 1.
            mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
            mViewPager.addOnPageChangeListener(this);
        }
    }

    @CallSuper
    @Override
    public void onPageSelected(int position) {
        // Keeps mIndex and the setSelection callbacks in step with swipes.
        setCurrentFragment(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 添加fragment
     */
    protected final void addFragment(BaseFragment fragment) {
        if (mFragments != null) {
            mFragments.add(fragment);
        }
    }

    /**
     * 懒加载
     */
    protected final void lazyLoadItemFragment(int index) {
        if (mFragments != null) {
            // There is no bounds check, so an index outside the list throws.
            Fragment fragment = mFragments.get(index);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).lazyLoadData();
            }
        }
    }

    /**
     * 获取fragment
     */
    protected final Fragment getItemFragment(int index) {
        // The index is clamped into the list: -2 becomes 0, and 7 with 3 fragments becomes 2. With
        // an empty list the clamp yields -1, and get throws.
        if (index < 0) {
            index = 0;
        }
        if (index > mFragments.size() - 1) {
            index = mFragments.size() - 1;
        }
        return mFragments.get(index);
    }

    /**
     * 移除fragment
     */
    protected final void removeFragment(Fragment fragment) {
        if (mFragments != null) {
            // The adapter is not refreshed here; call notifyDataSetChanged afterwards.
            mFragments.remove(fragment);
        }
    }

    /**
     * 设置index对应的fragment
     */
    public final void setCurrentItem(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * 当fragment结构发生变化时，调用
     */
    protected final void notifyDataSetChanged() {
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
            if (mViewPager != null) {
                // Re-syncs the offscreen limit so all pages stay alive after the count changes.
                mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
            }
        }
    }

    /**
     * 获取当前page
     *
     * @return 当前page
     */
    protected final int getCurrentItem() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        } else {
            // -1 when the layout has no R.id.layout_viewpager.
            return -1;
        }
    }

    /**
     * 获取子fragment数
     *
     * @return 子fragment数
     */
    protected final int getChildCount() {
        // Counts the page views the pager currently holds, which can differ from the number of
        // fragments returned by getCount.
        return mViewPager != null ? mViewPager.getChildCount() : 0;
    }

    /**
     * 获取fragment总数
     */
    protected final int getCount() {
        return mFragments != null ? mFragments.size() : 0;
    }

    @CallSuper
    @Override
    protected final void onDestroyBase() {
        // The subclass hook runs first, while the pager and fragment list are still available.
        onDestroyPagerActivity();
        if (mViewPager != null) {
            mViewPager.removeAllViews();
            mViewPager.setOnPageChangeListener(null);
            mViewPager = null;
        }
        mPagerAdapter = null;
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
    }

    protected abstract void onDestroyPagerActivity();
}
