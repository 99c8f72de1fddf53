/*
 * Requests one page from the collection path and parses the reply into a list of SubjectItemBean.
 * There is no setupKeyValues override, so the request carries only the keys ProtocolPaging adds,
 * with no user id.
 */
package w.calmevo.ifw.network.protocol.user;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolPaging;

import java.util.List;

import org.json.JSONException;

import w.calmevo.ifw.bean.SubjectItemBean;

public class ProtocolUserCollection extends
        ProtocolPaging<List<SubjectItemBean>> {

    public ProtocolUserCollection(Context context, int pageNumber,
                                  int pagingSize, OnRequestAction<List<SubjectItemBean>> onRequestAction) {
        super(context, pageNumber, pagingSize, onRequestAction);

        mActionName = "api/user/myCollect";
    }

    @Override
    protected List<SubjectItemBean> parseResult(String result)
            throws JSONException {
        return JSONUtils.parseArray(result, SubjectItemBean.class);
    }

}
