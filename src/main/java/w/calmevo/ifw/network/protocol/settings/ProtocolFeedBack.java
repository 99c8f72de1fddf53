/*
 * Sends feedback text and a link to api/system/feedback; the response body is ignored and success
 * is reported as true.
 */
package w.calmevo.ifw.network.protocol.settings;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolFeedBack extends ProtocolSingle<Boolean>{
    private String mLink, mContent;

    public ProtocolFeedBack(Context ctx, String content, String link, OnRequestAction<Boolean> action) {
        super(ctx, action);
        mLink = link;
        mContent = content;
        mActionName = "api/system/feedback";
    }

    @Override
    protected void setupKeyValues(JSONObject json) throws JSONException {
        // With org.json, putting a null value removes the key, so a null content or link is simply
        // left out of the request.
        json.put("content", mContent);
        json.put("link", mLink);
    }

    @Override
    protected Boolean parseResult(String result) throws JSONException {
        // The body is not read; reaching this method yields true.
        return true;
    }
}
