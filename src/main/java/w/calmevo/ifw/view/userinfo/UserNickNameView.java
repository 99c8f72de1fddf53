/*
 * A profile row that edits the nickname. Tapping opens the nickname dialog pre-filled with the
 * current description. The confirmed name is sent with an empty icon and signature.
 */
package w.calmevo.ifw.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.dlg.DlgUpdateNickName;

/**
 * 描述 : 用户昵称编辑
 */
public class UserNickNameView extends UserInfoItemView {
    public UserNickNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgColor = 0;
    }

    @Override
    protected void onClick() {
        DlgUpdateNickName.getIns(getContext())
                .setNickName(mDescStr)
                .setOnUpdateNickNameAction(new DlgUpdateNickName.OnUpdateNickNameAction() {
                    @Override
                    public void updateNickName(String nickname) {
                        // Only the nickname is filled in, so the request changes just that field
                        // from this row.
                        updateUserInfo("", nickname, "");
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the nickname dialog when the host activity is destroyed.
        DlgUpdateNickName.dismissDlgUpdateNickName();
    }

}
