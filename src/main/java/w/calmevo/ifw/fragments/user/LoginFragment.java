/*
 * Supplies the user login layout to the base fragment and has no teardown work of its own.
 */
package w.calmevo.ifw.fragments.user;

import calmevo.ifw.base.fragment.BaseFragment;

import w.calmevo.ifw.R;

public class LoginFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_user;
    }

    @Override
    protected void onDestroyBase() {

    }
}
