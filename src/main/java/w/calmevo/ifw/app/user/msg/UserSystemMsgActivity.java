/*
 * Shows the system message list by adding one SystemMsgFragment to the layout's frame container in
 * a single fragment transaction.
 */
package w.calmevo.ifw.app.user.msg;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.user.SystemMsgFragment;

public class UserSystemMsgActivity extends BaseFragmentActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.text_user_msg_system);
    }

    @Override
    protected void addFragments() {
        super.addFragments();
        SystemMsgFragment fragment = new SystemMsgFragment();
        // Lazy load is requested on the new fragment before the transaction adds and commits it.
        fragment.lazyLoadData();
        mFragmentManager.beginTransaction().add(R.id.layout_framelayout,fragment).commit();
    }

    /**
     * Left empty, so this screen releases nothing of its own on destroy.
     */
    @Override
    protected void onDestroyBase() {
    }

}
