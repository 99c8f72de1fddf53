/*
 * Hosts the UserInfoFragment in the shared single-frame layout and keeps a reference to it so
 * activity results can be passed on.
 */
package w.calmevo.ifw.app.user;

import android.content.Intent;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.user.UserInfoFragment;

/**
 * 个人中心
 */
public class UserInfoActivity extends BaseFragmentActivity {

    /**
     * Assigned in addFragments; onActivityResult depends on this having happened, since it calls
     * the fragment directly.
     */
    UserInfoFragment mUserInfoFragment;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.text_user_info);
    }

    @Override
    protected void addFragments() {
        super.addFragments();
        mUserInfoFragment = new UserInfoFragment();
        mUserInfoFragment.lazyLoadData();

        mFragmentManager.beginTransaction().add(R.id.layout_framelayout, mUserInfoFragment).commit();
    }

    @Override
    protected void onDestroyBase() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result, whatever its requestCode, on to the fragment, which handles it.
        mUserInfoFragment.onActivityResult(requestCode, resultCode, data);
    }
}
