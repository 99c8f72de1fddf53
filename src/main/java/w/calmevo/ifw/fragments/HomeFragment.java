/*
 * Hosts the home screen as a view pager of two child fragments, with a HomePagerTitleStrip as its
 * tabs. The pages are a recommendation list and a subject list of TYPE_NEW. addFragments fills
 * mFragments in the same order that the tab labels are added, so a tab position and a fragment
 * index refer to the same page. Selecting a page moves the strip and starts that fragment's lazy
 * load. The release hook detaches and destroys the strip.
 */
package w.calmevo.ifw.fragments;

import android.support.v4.app.FragmentManager;
import android.view.View;

import calmevo.ifw.base.fragment.BaseFragment;
import calmevo.ifw.base.fragment.BaseViewPagerFragment;
import calmevo.ifw.view.HomePagerTitleStrip;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.home.HomeRecommendFragment;
import w.calmevo.ifw.fragments.subject.SubjectListFragment;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectList;

/**
 * 主界面 fragment
 */
public class HomeFragment extends BaseViewPagerFragment implements HomePagerTitleStrip.OnTabItemClickListener {

    /**
     * Indexes into mFragments: 0 is the recommendation page and 1 is the TYPE_NEW subject list.
     */
    public static final int TAB_RECOMMEND = 0x00;
    public static final int TAB_HOT = 0x01;

    private HomePagerTitleStrip mTitleStrip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public FragmentManager getManager() {
        // Uses the child fragment manager, because the pages are nested inside this fragment.
        return getChildFragmentManager();
    }

    @Override
    public void addFragments() {
        // 推荐
        HomeRecommendFragment recommendFragment = new HomeRecommendFragment();
        // 最新
        SubjectListFragment subjectListFragment = new SubjectListFragment();
        subjectListFragment.setType(ProtocolSubjectList.TYPE_NEW);
        mFragments.add(recommendFragment);
        mFragments.add(subjectListFragment);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTitleStrip = (HomePagerTitleStrip) findViewById(R.id.fragment_home_title_strip);
        // 设置标签
        mTitleStrip.setOnTabItemClickListener(this);
        mTitleStrip.setTabItemText(getString(R.string.text_home_recommend));
        mTitleStrip.setTabItemText(getString(R.string.text_main_new));
        mTitleStrip.onGlobalLayout();
    }

    @Override
    protected void initData() {
        super.initData();
        setCurrentFragment(TAB_RECOMMEND);
    }

    @Override
    protected void setSelection(int idx, boolean show) {
        // Out-of-range indexes are ignored; with two pages, only 0 and 1 pass.
        if (idx < 0 || idx >= mFragments.size()) {
            return;
        }
        BaseFragment baseFragment = mFragments.get(idx);
        // Only a page being shown moves the strip and loads its data; hiding a page does nothing
        // here.
        if (baseFragment != null && show) {
            mTitleStrip.setCurrentPosition(idx);
            baseFragment.lazyLoadData();
        }
    }

    @Override
    protected void releaseBaseViewPagerFragment() {
        if (mTitleStrip != null) {
            mTitleStrip.setOnTabItemClickListener(null);
            mTitleStrip.onDestroy();
            mTitleStrip = null;
        }
    }
}
