/*
 * Changes one profile field per request. Callers set any of icon, nickname or signature through
 * the setters before the request is built. setupKeyValues sends only the first non-empty one, in
 * the order icon, nickname, signature. parseResult writes that same field into the cached
 * UserInfoBean and saves it again through UserManager.
 */
package w.calmevo.ifw.network.protocol.user;

import android.content.Context;
import android.text.TextUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.utils.UserManager;

public class ProtocolUserInfoUpdate extends ProtocolSingle<Boolean> {

    public String mNickName;

    public String mUserIcon;

    public String mSignature;

    public ProtocolUserInfoUpdate(Context context, OnRequestAction<Boolean> onRequestAction) {
        super(context, onRequestAction);

        mActionName = "api/user/update";
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setUserIcon(String userIcon) {
        mUserIcon = userIcon;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        // Each branch returns, so with both icon and nickname set only "user_icon" is sent. A
        // nickname change needs mUserIcon to be null or empty.
        if (!TextUtils.isEmpty(mUserIcon)) {
            object.put("user_icon", mUserIcon);
            return;
        }

        if (!TextUtils.isEmpty(mNickName)) {
            object.put("nick_name", mNickName);
            return;
        }

        // If all three fields are empty or null, this method adds nothing to the object.
        if (!TextUtils.isEmpty(mSignature)) {
            object.put("signature", mSignature);
            return;
        }
    }

    @Override
    protected Boolean parseResult(String result) throws JSONException {

        // The priority order matches setupKeyValues, so the cached bean changes only in the field
        // that was actually sent.
        if (!TextUtils.isEmpty(mUserIcon)) {
            UserManager.getIns().getUserInfoBean().userIcon = mUserIcon;
        } else if (!TextUtils.isEmpty(mNickName)) {
            UserManager.getIns().getUserInfoBean().nickName = mNickName;
        } else if (!TextUtils.isEmpty(mSignature)) {
            UserManager.getIns().getUserInfoBean().signature = mSignature;
        }

        // The bean is saved again even when none of the three fields changed it.
        UserManager.getIns().updateUserInfoBean(UserManager.getIns().getUserInfoBean());

        return true;
    }

}
