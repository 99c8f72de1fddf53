/*
 * Saves an article for a subject through api/article/saveArticle, sending its type, aid and text
 * plus every image URL joined into one comma-separated image field.
 */
package w.calmevo.ifw.network.protocol.subject;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolSaveArticle extends ProtocolSingle<Boolean> {
    private String mType, mSubjectId, mContent;
    private List<String> mUrlList;
    public ProtocolSaveArticle(Context ctx, String type, String subjectId, String content, List<String> imgUrlList, OnRequestAction<Boolean> action) {
        super(ctx, action);
        mActionName = "api/article/saveArticle";
        mType = type;
        mSubjectId = subjectId;
        mContent = content;
        mUrlList = imgUrlList;
    }

    @Override
    protected void setupKeyValues(JSONObject json) throws JSONException {
        json.put("type", mType);
        json.put("aid", mSubjectId);
        json.put("content", mContent);
        StringBuilder sb = new StringBuilder();
        // mUrlList must not be null; an empty list produces an empty image string.
        for (String url : mUrlList) {
            sb.append(url);
            sb.append(",");
        }
        // Drops the trailing comma: for ["a.jpg", "b.jpg"] the builder holds "a.jpg,b.jpg," and
        // ends as "a.jpg,b.jpg".
        if (sb.length() > 0) {
            sb.delete(sb.length()-1, sb.length());
        }
        json.put("image", sb.toString());
    }

    @Override
    protected Boolean parseResult(String result) throws JSONException {
        // The response body is ignored; success is reported as true.
        return true;
    }
}
