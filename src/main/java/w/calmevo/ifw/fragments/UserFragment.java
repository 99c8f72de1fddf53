/*
 * Shows the user center: a toolbar with a settings menu, the profile info and the follow and fan
 * counts. These are redrawn whenever the login state or the user info changes. It registers with
 * UserInfoObserver in onCreate and with UserManager in initData, and removes both in
 * onDestroyBase. postRequest passes the current login state to login. When logged in, login paints
 * the cached user data and then requests fresh info; otherwise it resets the counts to zero and
 * shows the logged-out state.
 */
package w.calmevo.ifw.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import calmevo.ifw.actionbar.CustomToolbar;
import calmevo.ifw.base.fragment.BaseFragment;
import calmevo.ifw.network.action.OnRequestAction;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.module.SettingsModuleUtils;
import w.calmevo.ifw.network.protocol.user.ProtocolUserInfo;
import w.calmevo.ifw.observers.UserInfoObserver;
import w.calmevo.ifw.utils.UserManager;
import w.calmevo.ifw.widget.user.UserAttentionAndFansLayout;
import w.calmevo.ifw.widget.user.UserFragmentInfoLayout;

/**
 * 用户中心
 */
public class UserFragment extends BaseFragment implements UserManager.UserStatusObserver, UserInfoObserver.OnUserInfoUpdateAction {

    private CustomToolbar mToolbar;
    // 昵称，个性签名，会员等级，头像
    private UserFragmentInfoLayout mUserFragmentInfoLayout;
    // 关注，粉丝
    private UserAttentionAndFansLayout mAttentionAndFansLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        UserInfoObserver.getInst().addOnUserInfoUpdateAction(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The toolbar becomes the activity's action bar, which needs an AppCompatActivity host.
        // Its title is set after that and its navigation icon is removed.
        mToolbar = (CustomToolbar) view.findViewById(R.id.layout_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitle(getString(R.string.text_user));
        mToolbar.setNavigationIcon(null);
        mAttentionAndFansLayout = (UserAttentionAndFansLayout) view.findViewById(R.id.fragment_user_attention_and_fans_layout);
        mUserFragmentInfoLayout = (UserFragmentInfoLayout) view.findViewById(R.id.fragment_user_info_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        UserManager.getIns().addUserStatusObserver(this);
    }

    @Override
    protected void postRequest() {
        super.postRequest();
        login(UserManager.getIns().isLogin());
    }

    private void getUserInfo() {
        // Only the failure path is overridden here; it shows the server's message as a toast.
        ProtocolUserInfo protocolUserInfo = new ProtocolUserInfo(mContext, UserManager.getIns().getUserId(), new OnRequestAction<UserInfoBean>() {
            @Override
            protected void onRequestFail(int code, String msg) {
                super.onRequestFail(code, msg);
                showToast(msg);
            }
        });
        protocolUserInfo.postRequest();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_user_center, menu);
        // The menu is inflated before it is handed to the toolbar, so the toolbar sees the
        // menu_user_center items.
        mToolbar.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings:
                SettingsModuleUtils.startSettingsActivity(getContext());
                break;
            default:
                break;
        }
        // The settings case also reaches this super call, so the return value comes from the base
        // class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void login(boolean isLogin) {
        // When logged in, cached data is shown first and then a fresh request is made. When logged
        // out, both counts show "0".
        if (isLogin) {
            onUpdate();
            getUserInfo();
        } else {
            mAttentionAndFansLayout.setAttentionAndFans("0", "0");
            mUserFragmentInfoLayout.setUserNotLogin();
        }
    }

    @Override
    public void onUpdate() {
        // Reads the bean held by UserManager. Within this fragment, login calls this only in the
        // logged-in branch; it is also called as the UserInfoObserver callback.
        UserInfoBean bean = UserManager.getIns().getUserInfoBean();
        mAttentionAndFansLayout.setAttentionAndFans(bean.follows, bean.fans);
        mUserFragmentInfoLayout.setUserInfo(this, bean.userIcon, bean.nickName, bean.signature);
    }

    @Override
    protected void onDestroyBase() {
        // These removals match the add calls made in onCreate and initData.
        UserInfoObserver.getInst().removeOnUserInfoUpdateAction(this);
        UserManager.getIns().removeUserStatusObserver(this);
        mToolbar = null;
    }
}
