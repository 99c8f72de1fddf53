/*
 * Requests one page of a subject's comments in a chosen order and parses the reply into a list of
 * SubjectCommentBean. The constructor gives the page number and size to the paging base and keeps
 * the subject id and sort key. setupKeyValues lets the base add its own keys first, then adds the
 * subject and the sort.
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

public class ProtocolCommentList extends ProtocolPaging<List<SubjectCommentBean>> {

    /**
     * These values are for the type argument, but the constructor does not check it; whatever
     * string is passed goes out unchanged under "sort".
     */
    public static final String TYPE_HOT = "hot";

    public static final String TYPE_ASC = "asc";

    public static final String TYPE_DESC = "desc";

    private String mType;
    private String mSubjectId;

    public ProtocolCommentList(Context context, String subjectId, String type, int pageNumber, int pagingSize,
                               OnRequestAction<List<SubjectCommentBean>> onRequestAction) {
        super(context, pageNumber, pagingSize, onRequestAction);
        mType = type;
        mSubjectId = subjectId;

        mActionName = "api/article/commentList";
    }

    @Override
    protected List<SubjectCommentBean> parseResult(String result) throws JSONException {
        return JSONUtils.parseArray(result, SubjectCommentBean.class);
    }

    @Override
    protected void setupKeyValues(JSONObject object) throws JSONException {
        // Calling super first keeps the keys ProtocolPaging adds in the same object; the subject
        // and sort keys are added after them.
        super.setupKeyValues(object);
        object.put("aid", mSubjectId);
        object.put("sort", mType);
    }
}
