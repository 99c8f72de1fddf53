/*
 * Requests one page of a user's subjects filtered by a type string and parses the reply into a
 * list of SubjectItemBean. The constructor gives the paging values to ProtocolPaging and keeps the
 * uid and type. setupKeyValues adds both of them after the base keys.
 */
package w.calmevo.ifw.network.protocol.user;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolPaging;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.SubjectItemBean;

public class ProtocolUserSubject extends ProtocolPaging<List<SubjectItemBean>> {

    /**
     * Values for the type argument, sent as "type". The constructor accepts any string.
     */
    public static final String TYPE_CHECK_ING = "0";

    public static final String TYPE_CHECKED = "1";

    public static final String TYPE_CHECK_FAIl = "2";

    private String mUid;

    private String mType;

    public ProtocolUserSubject(Context context, String uid, String type, int pageNumber, int pagingSize,
                               OnRequestAction<List<SubjectItemBean>> onRequestAction) {
        super(context, pageNumber, pagingSize, onRequestAction);

        mUid = uid;
        mType = type;

        mActionName = "api/user/myArticle";
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        super.setupKeyValues(object);
        object.put("uid", mUid);
        // Both keys are put even if null, and JSONObject.put with a null value removes the key. So
        // a null uid or type is simply absent from the request.
        object.put("type", mType);
    }

    @Override
    protected List<SubjectItemBean> parseResult(String result) throws JSONException {
        return JSONUtils.parseArray(result, SubjectItemBean.class);
    }
}
