/*
 * Base row for editable profile fields. Subclasses pass the changed value to updateUserInfo. That
 * method shows a loading dialog on the activity given to setActivity and posts an update request.
 * It then toasts the server message on success or the error text on failure, and hides the dialog
 * in the finish callback.
 */
package w.calmevo.ifw.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;

import com.pelrorel.application.BaseApplication;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import w.calmevo.ifw.R;
import w.calmevo.ifw.network.protocol.user.ProtocolUserInfoUpdate;
import w.calmevo.ifw.view.settings.SettingsItemNoticeView;

/**
 * 描述 : 用户头像编辑父类界面
 */
public class UserInfoItemView extends SettingsItemNoticeView {
    private BaseFragmentActivity mActivity;
    public UserInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(BaseFragmentActivity activity) {
        mActivity = activity;
    }

    /**
     * The shown subclasses fill only the field being edited and pass empty strings for the others.
     * For example, a nickname edit sends ("", name, "").
     */
    public void updateUserInfo(String userIcon, String nickname, String signature){
        // mActivity stays null until setActivity runs, so setActivity must be called before this
        // method.
        mActivity.showDlgLoading(getResources().getString(R.string.dlg_update_user_info_ing));
        // The request is built with the application context, while every callback reports back
        // through mActivity.
        ProtocolUserInfoUpdate userInfoUpdate = new ProtocolUserInfoUpdate(BaseApplication.mContext, new OnRequestAction<Boolean>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean resultBean, Boolean data) {
                super.onRequestSuccess(resultBean, data);
                UserInfoItemView.this.mActivity.showToast(resultBean.msg);
            }

            @Override
            protected void onRequestFail(int code, String errorInfo) {
                super.onRequestFail(code, errorInfo);
                UserInfoItemView.this.mActivity.showToast(errorInfo);
            }

            @Override
            protected void onRequestFinish() {
                super.onRequestFinish();
                // Hides the loading dialog shown at the start of updateUserInfo.
                UserInfoItemView.this.mActivity.dismissDlgLoading();
            }
        });
        userInfoUpdate.setUserIcon(userIcon);
        userInfoUpdate.setNickName(nickname);
        userInfoUpdate.setSignature(signature);
        userInfoUpdate.postRequest();
    }
}
