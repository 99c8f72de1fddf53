/*
 * Fetches a profile by uid, parses it into a UserInfoBean, and passes that bean to
 * UserManager.updateUserInfoBean before returning it to the caller.
 */
package w.calmevo.ifw.network.protocol.user;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.utils.UserManager;

public class ProtocolUserInfo extends ProtocolSingle<UserInfoBean> {

    private String mUid;

    public ProtocolUserInfo(Context context, String uid,
                            OnRequestAction<UserInfoBean> onRequestAction) {
        super(context, onRequestAction);

        mUid = uid;
        mActionName = "api/user/userInfo";
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        object.put("uid", mUid);
    }

    @Override
    protected UserInfoBean parseResult(String result) throws JSONException {
        UserInfoBean userBean = JSONUtils.parseObject(result, UserInfoBean.class);
        // Every successfully parsed profile goes to UserManager, whichever uid was requested,
        // because nothing here compares mUid with the logged-in user.
        UserManager.getIns().updateUserInfoBean(userBean);
        return userBean;
    }

}
