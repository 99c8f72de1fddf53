/*
 * Settings screen that shows a large divider line only while the user is logged in. initData
 * applies the current login state once and then registers with UserManager, so later changes call
 * login. onDestroyBase unregisters the observer.
 */
package w.calmevo.ifw.app.settings;

import android.view.View;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.utils.UserManager;

/**
 * 功能描述：设置界面
 */

public class SettingsActivity extends BaseFragmentActivity implements UserManager.UserStatusObserver {

    private View mLineLargeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView(View view) {
        mLineLargeView = view.findViewById(R.id.activity_settings_line_large);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.text_user_settings));
        // Relies on initView having already found mLineLargeView. Registering afterwards means the
        // first state comes from isLogin, not from a callback.
        login(UserManager.getIns().isLogin());
        UserManager.getIns().addUserStatusObserver(this);
    }

    @Override
    public void login(boolean isLogin) {
        // GONE, not INVISIBLE, so a logged-out user's layout takes no space for the line.
        mLineLargeView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroyBase() {
        UserManager.getIns().removeUserStatusObserver(this);
    }
}
