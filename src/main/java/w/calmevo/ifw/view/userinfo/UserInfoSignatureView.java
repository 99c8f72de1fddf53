/*
 * A profile row that edits the signature. Tapping opens the signature dialog pre-filled with the
 * current description. The confirmed text is sent with an empty icon and nickname.
 */
package w.calmevo.ifw.view.userinfo;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.dlg.DlgUpdateSignature;

/**
 * 描述 ： 用户签名编辑
 */
public class UserInfoSignatureView extends UserInfoItemView {
    public UserInfoSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBgColor = 0;
    }

    @Override
    protected void onClick() {
        DlgUpdateSignature.getIns(getContext())
                .setSignature(mDescStr)
                .setOnUpdateSignatureAction(new DlgUpdateSignature.OnUpdateSignatureAction() {
                    @Override
                    public void updateSignature(String str) {
                        // Only the signature is filled in, so the request changes just that field
                        // from this row.
                        updateUserInfo("", "", str);
                    }
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the signature dialog when the host activity is destroyed.
        DlgUpdateSignature.dismissDlgUpdateSignature();
    }
}
