/*
 * Hosts a UserFansFragment in the shared single-frame layout, for the user whose id arrives in the
 * UID extra.
 */
package w.calmevo.ifw.app.user;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.user.UserFansFragment;

/**
 * 个人粉丝
 */
public class UserFansActivity extends BaseFragmentActivity {
    /**
     * Intent extra key read in addFragments; a missing extra reaches setUid as null.
     */
    public static final String UID = "uid";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.text_user_fans);
    }

    @Override
    protected void addFragments() {
        super.addFragments();
        UserFansFragment fragment = new UserFansFragment();
        // The uid must be set before lazyLoadData so the request is made for that user.
        fragment.setUid(getIntent().getStringExtra(UID));
        fragment.lazyLoadData();

        mFragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void onDestroyBase() {

    }
}
