/*
 * Hosts a UserCollectionFragment in the shared single-frame layout; unlike the attention and fans
 * screens, it passes no user id.
 */
package w.calmevo.ifw.app.user;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.user.UserCollectionFragment;

/**
 * 个人收藏记录
 */
public class UserCollectionActivity extends BaseFragmentActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.text_user_collection);
    }

    @Override
    protected void addFragments() {
        super.addFragments();
        UserCollectionFragment fragment = new UserCollectionFragment();
        // Loading is requested before the transaction adds the fragment to the frame.
        fragment.lazyLoadData();
        mFragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void onDestroyBase() {

    }
}
