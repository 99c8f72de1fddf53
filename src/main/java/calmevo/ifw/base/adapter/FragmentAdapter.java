/*
 * Feeds a ViewPager its pages from the caller's list: the page count is the list's size and each
 * page is the list entry at its position.
 */
package calmevo.ifw.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import calmevo.ifw.base.fragment.BaseFragment;

import java.util.List;

/**
 * ViewPager adapter over a list of fragments. The list is kept by reference, so the owner can
 * add or remove fragments and then call notifyDataSetChanged.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mFragments;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when it has no fragment added there yet,
        // so swapping a list entry does not replace a page it already added.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
