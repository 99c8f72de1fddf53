/*
 * Hosts a UserAttentionFragment in the shared single-frame layout, for the user whose id arrives
 * in the UID extra.
 */
package w.calmevo.ifw.app.user;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.user.UserAttentionFragment;

/**
 * 个人关注记录
 */
public class UserAttentionActivity extends BaseFragmentActivity {
    /**
     * Intent extra key read in addFragments; if the extra is absent, null is passed to setUid.
     */
    public static final String UID = "uid";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.text_user_attention);
    }

    @Override
    protected void addFragments() {
        super.addFragments();
        UserAttentionFragment fragment = new UserAttentionFragment();
        // The uid is set and loading requested before the fragment is committed into the frame.
        fragment.setUid(getIntent().getStringExtra(UID));
        fragment.lazyLoadData();

        mFragmentManager.beginTransaction().add(R.id.layout_framelayout, fragment).commit();
    }

    @Override
    protected void onDestroyBase() {

    }
}
