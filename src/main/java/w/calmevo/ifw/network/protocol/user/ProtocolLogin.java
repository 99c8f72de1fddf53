/*
 * Logs in with an account type, open id and access token, and records the session locally once the
 * reply parses. parseResult parses a UserInfoBean and hands both the bean and the raw JSON text to
 * UserManager. It then marks the user logged in, so the stored session changes during parsing,
 * before the bean is returned to the caller.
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

public class ProtocolLogin extends ProtocolSingle<UserInfoBean> {

    /**
     * Values for the type argument, sent unchanged under "type".
     */
    public static final String TYPE_QQ = "qq";

    public static final String TYPE_WEIXIN = "weixin";

    public static final String TYPE_WEIBO = "weibo";

    private String mType;

    private String mOpenId;

    private String mToken;

    public ProtocolLogin(Context context, String type, String openId, String openToken,
                         OnRequestAction<UserInfoBean> onRequestAction) {
        super(context, onRequestAction);

        mActionName = "api/user/login";

        mType = type;
        mOpenId = openId;
        mToken = openToken;
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        object.put("type", mType);
        object.put("open_id", mOpenId);
        object.put("access_token", mToken);
    }

    @Override
    protected UserInfoBean parseResult(String result) throws JSONException {
        UserInfoBean userInfo = JSONUtils.parseObject(result, UserInfoBean.class);
        // The bean is written before login(true) is called, so the login flag is set only after
        // user info is on record. If parsing throws, neither step runs.
        UserManager.getIns().writeUserInfoBean(userInfo, result);
        UserManager.getIns().login(true);
        return userInfo;
    }

}
