/*
 * Hosts the main tabbed screen, where a tab widget picks which of the home or user fragment is
 * shown in one frame layout. addFragments adds both fragments and hides the user one.
 * setCurrentFragment opens a transaction in a field, lets the base class run, then commits, and
 * setSelection adds show or hide steps to that same field. An update check runs when data is
 * initialised, and the app exits only on a second back press within 1.5 seconds.
 */
package w.calmevo.ifw.app;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelrorel.utils.SystemUtils;
import com.pelrorel.utils.ToastUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.base.fragment.BaseFragment;

import w.calmevo.ifw.R;
import w.calmevo.ifw.dlg.DlgCheckUpdate;
import w.calmevo.ifw.fragments.HomeFragment;
import w.calmevo.ifw.fragments.SubjectCheckFragment;
import w.calmevo.ifw.fragments.SubjectHotFragment;
import w.calmevo.ifw.fragments.UserFragment;
import w.calmevo.ifw.widget.maintab.MainTabWidget;

public class MainActivity extends BaseFragmentActivity implements MainTabWidget.OnMainTabSelectedAction {
    /**
     * Fragment indices for setSelection. Only these two map to a fragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_USER = 1;

    private MainTabWidget mMainTabWidget;

    private HomeFragment mHomeFragment;
    private SubjectHotFragment mHotFragment;
    private SubjectCheckFragment mCheckFragment;
    private UserFragment mUserFragment;
    private FragmentTransaction mFragmentTransaction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mMainTabWidget = (MainTabWidget) findViewById(R.id.activity_main_tab);
        mMainTabWidget.setOnMainTabSelectedAction(this);
    }

    @Override
    protected void addFragments() {
        mHomeFragment = new HomeFragment();
        mHotFragment = new SubjectHotFragment();
        mCheckFragment = new SubjectCheckFragment();
        mUserFragment = new UserFragment();

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.layout_framelayout, mHomeFragment);
        ft.add(R.id.layout_framelayout, mUserFragment);
        ft.hide(mUserFragment);
        ft.commit();
    }

    @Override
    public void setCurrentFragment(int fragmentIdx) {
        // setSelection writes into this field, so it has to run between this assignment and the
        // commit below. All show and hide steps then go out in a single commit.
        mFragmentTransaction = mFragmentManager.beginTransaction();
        super.setCurrentFragment(fragmentIdx);
        mFragmentTransaction.commit();
    }

    @Override
    protected void setSelection(int index, boolean show) {
        BaseFragment fragment = null;
        // Any other index leaves fragment null, so nothing is shown or hidden.
        if (index == TAB_HOME) {
            fragment = mHomeFragment;
        } else if (index == TAB_USER) {
            fragment = mUserFragment;
        }
        if (fragment != null) {
            if (show) {
                // tab widget positions past the first are offset by one
                int tabIndex = index > 0 ? index + 1 : index;
                // For example, TAB_USER (1) selects widget position 2, while TAB_HOME (0) stays at
                // position 0.
                mMainTabWidget.setSelectedView(tabIndex);
                mFragmentTransaction.show(fragment);
                // Data loads each time a fragment is shown, not when it is added.
                fragment.lazyLoadData();
            } else {
                mFragmentTransaction.hide(fragment);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        DlgCheckUpdate.getIns().checkUpdate(this, true);
    }

    @Override
    protected void processExtraData() {
        super.processExtraData();
        // Processing the extras always returns the screen to the home tab.
        setCurrentFragment(TAB_HOME);
    }

    private long mPreTime;

    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // mPreTime starts at 0, so the first press only stores the time and shows a toast. A
        // second press within 1500 ms calls super and leaves. A later press just starts a new
        // window.
        if (time - mPreTime > 1500) {
            mPreTime = time;
            ToastUtils.showLongToast(this, getString(R.string.toast_exit_one_more_time));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroyBase() {
        // Dismisses the update dialog, detaches the tab listener and drops references so the
        // destroyed activity is not kept alive.
        DlgCheckUpdate.getIns().dismiss(mContext);
        mFragmentTransaction = null;
        if (mMainTabWidget != null) {
            SystemUtils.onDestroy(mMainTabWidget);
            mMainTabWidget.setOnMainTabSelectedAction(null);
            mMainTabWidget = null;
        }
        mHomeFragment = null;
        mHotFragment = null;
        mCheckFragment = null;
        mUserFragment = null;
    }
}
