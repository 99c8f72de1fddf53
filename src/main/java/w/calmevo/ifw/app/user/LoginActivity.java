/*
 * Shows a login screen with QQ, WeChat and Weibo entries and turns a third-party authorization
 * into a server login. initView routes all three buttons to onClick, and initData registers the
 * activity with the LoginUtils singleton, whose results come back through the three
 * ThreePartAction callbacks. onActivityResult hands returned Intents to LoginUtils so that flow
 * can finish. Each click shows a loading dialog, which each callback dismisses; gotoLogin then
 * posts ProtocolLogin and closes the screen once the server accepts.
 */
package w.calmevo.ifw.app.user;

import android.content.Intent;
import android.view.View;

import com.pelrorel.utils.RandomUtils;
import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.threepart.LoginUtils;
import calmevo.ifw.threepart.ThreePartAction;
import calmevo.ifw.threepart.ThreePartType;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.network.protocol.user.ProtocolLogin;

/**
 * 登录页面，
 * 提供QQ，微博，微信登录入口
 */
public class LoginActivity extends BaseFragmentActivity implements ThreePartAction {

    /**
     * The three entry buttons; onClick compares the clicked view against them to decide which
     * provider runs.
     */
    private View mLoginByQQBtn;
    private View mLoginByWeiXinBtn;
    private View mLoginByWeiBoBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mLoginByQQBtn = findViewById(R.id.fragment_login_user_qq);
        mLoginByWeiXinBtn = findViewById(R.id.fragment_login_user_weixin);
        mLoginByWeiBoBtn = findViewById(R.id.fragment_login_user_weibo);

        // One onClick handler receives all three buttons and dispatches by which view was clicked.
        mLoginByQQBtn.setOnClickListener(this);
        mLoginByWeiXinBtn.setOnClickListener(this);
        mLoginByWeiBoBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.text_login);
        setNavigationIcon(R.mipmap.calmevo_ifw_back_white);
        setTitleColor(getResources().getColor(R.color.common_white));
        setToolBarBackground(R.color.common_yellow);
        // Registers this activity with the LoginUtils singleton that later performs login and
        // handleResultData.
        LoginUtils.getInst().register(this);
    }

    /**
     * Nothing to select on this screen, so the override is empty.
     */
    @Override
    protected void setSelection(int position, boolean isChange) {

    }

    @Override
    public void onClick(View v) {
        // Builds the loading text from the provider name before starting that provider's flow.
        if(v.equals(mLoginByQQBtn)) {
            showDlgLoading(getString(R.string.dlg_login_ing, getString(R.string.text_qq)));
            LoginUtils.getInst().login(this, ThreePartType.QQ, this);
        }else if(v.equals(mLoginByWeiXinBtn)) {
            showDlgLoading(getString(R.string.dlg_login_ing, getString(R.string.text_weixin)));
            gotoLogin(ProtocolLogin.TYPE_WEIXIN, String.valueOf(RandomUtils.nextInt(10) + 1), String.valueOf(RandomUtils.nextInt(10)));
        }else if(v.equals(mLoginByWeiBoBtn)) {
            showDlgLoading(getString(R.string.dlg_login_ing, getString(R.string.text_weibo)));
            LoginUtils.getInst().login(this, ThreePartType.WEIBO, this);
        }
    }

    @Override
    public void onThreePartActionSuccess(ThreePartType type, String token, String openId) {
        dismissDlgLoading();
        if(ThreePartType.QQ.equals(type)) {
            showToast(getString(R.string.toast_login_success, getString(R.string.text_login_qq)));
            gotoLogin(ProtocolLogin.TYPE_QQ, token, openId);
        }else if(ThreePartType.WEIXIN.equals(type)) {
            showToast(getString(R.string.toast_login_success, getString(R.string.text_login_weixin)));
        }else if(ThreePartType.WEIBO.equals(type)) {
            showToast(getString(R.string.toast_login_success, getString(R.string.text_login_weibo)));
            gotoLogin(ProtocolLogin.TYPE_WEIBO, token, openId);
        }
    }

    /**
     * ProtocolLogin receives openId before token, the reverse of this method's parameter order.
     */
    private void gotoLogin(final String fromWhere,String token,String openId) {
        ProtocolLogin protocolLogin = new ProtocolLogin(mContext, fromWhere, openId, token, new OnRequestAction<UserInfoBean>() {

            @Override
            protected void onRequestSuccess(EntityRequestBean entityRequestBean, UserInfoBean data) {
                super.onRequestSuccess(entityRequestBean, data);
                // Server login accepted: confirm and close the screen, returning to whoever opened
                // it.
                showToast(getString(R.string.toast_login_to_server_success));
                finish();
            }

            @Override
            protected void onRequestFail(int errorCode, String errorMsg) {
                super.onRequestFail(errorCode, errorMsg);
                // Shows the server's message and removes the dialog so the user can try another
                // entry.
                showToast(errorMsg);
                dismissDlgLoading();
            }
        });
        protocolLogin.postRequest();
    }

    @Override
    public void onThreePartActionFail(ThreePartType type) {
        dismissDlgLoading();
        if(ThreePartType.QQ.equals(type)) {
            showToast(getString(R.string.toast_login_fail, getString(R.string.text_login_qq)));
        }else if(ThreePartType.WEIXIN.equals(type)) {
            showToast(getString(R.string.toast_login_fail, getString(R.string.text_login_weixin)));
        }else if(ThreePartType.WEIBO.equals(type)) {
            showToast(getString(R.string.toast_login_fail, getString(R.string.text_login_weibo)));
        }
    }

    @Override
    public void onThreePartActionCancel(ThreePartType type) {
        // Same mapping as the failure case but with the cancel message.
        dismissDlgLoading();
        if(ThreePartType.QQ.equals(type)) {
            showToast(getString(R.string.toast_login_cancel, getString(R.string.text_login_qq)));
        }else if(ThreePartType.WEIXIN.equals(type)) {
            showToast(getString(R.string.toast_login_cancel, getString(R.string.text_login_weixin)));
        }else if(ThreePartType.WEIBO.equals(type)) {
            showToast(getString(R.string.toast_login_cancel, getString(R.string.text_login_weibo)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returned Intent goes to LoginUtils regardless of requestCode, with this activity
        // as the callback.
        LoginUtils.getInst().handleResultData(this, data, this);
    }

    @Override
    protected void onDestroyBase() {
        // Hands each button to SystemUtils.releaseClick, then nulls the fields so the views are
        // not held after destruction.
        SystemUtils.releaseClick(mLoginByQQBtn);
        SystemUtils.releaseClick(mLoginByWeiXinBtn);
        SystemUtils.releaseClick(mLoginByWeiBoBtn);
        mLoginByQQBtn = mLoginByWeiXinBtn = mLoginByWeiBoBtn = null;
    }
}
