/*
 * Requests one page of comments filtered by a type string and parses the reply into a list of
 * SubjectCommentBean. Paging is handled by ProtocolPaging, which gets the page number and size. No
 * user id is added to the request; setupKeyValues adds only the type after the base keys.
 */
package w.calmevo.ifw.network.protocol.subject.comment;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolPaging;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import w.calmevo.ifw.bean.SubjectCommentBean;

public class ProtocolCommentUser extends ProtocolPaging<List<SubjectCommentBean>> {

    /**
     * Values for the type argument, sent under "type". The constructor accepts any string, so
     * other values pass through unchecked.
     */
    public static final String TYPE_REPLY_TO_ME = "1";


    public static final String TYPE_REPLY_BY_ME = "2";


    private String mType;

    public ProtocolCommentUser(Context context, String type, int pageNumber, int pagingSize,
                               OnRequestAction<List<SubjectCommentBean>> onRequestAction) {
        super(context, pageNumber, pagingSize, onRequestAction);

        mType = type;

        mActionName = "api/user/myComment";
    }

    @Override
    protected List<SubjectCommentBean> parseResult(String result) throws JSONException {
        return JSONUtils.parseArray(result, SubjectCommentBean.class);
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        super.setupKeyValues(object);
        object.put("type", mType);
    }
}
