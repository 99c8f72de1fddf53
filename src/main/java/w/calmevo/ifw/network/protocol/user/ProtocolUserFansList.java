/*
 * Reuses ProtocolUserAttentionList for the fans list. The parent constructor sets the uid, the
 * paging and its own action name, and this constructor then replaces the name, so the request keys
 * stay the same.
 */
package w.calmevo.ifw.network.protocol.user;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;

import java.util.List;

import org.json.JSONException;

import w.calmevo.ifw.bean.UserAttentionBean;

public class ProtocolUserFansList extends ProtocolUserAttentionList{

    public ProtocolUserFansList(Context context, String uid, int page, int pageSize,
                                OnRequestAction<List<UserAttentionBean>> onRequestAction) {
        super(context, uid, page, pageSize, onRequestAction);

        // This must run after super(...), which sets the follow-list name; this assignment
        // overwrites it.
        mActionName = "api/user/fansList";
    }

    @Override
    protected List<UserAttentionBean> parseResult(String result) throws JSONException {
        return JSONUtils.parseArray(result, UserAttentionBean.class);
    }

}
