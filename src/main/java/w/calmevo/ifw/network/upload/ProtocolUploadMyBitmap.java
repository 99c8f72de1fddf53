/*
 * Sends one file to the "uploadFile" action through ProtocolUploadBitmap and parses the response
 * text as a JSON array of strings, of which ProtocolUploadBitmapHelper keeps the first as the
 * uploaded URL.
 */
package w.calmevo.ifw.network.upload;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.ProtocolUploadBitmap;
import calmevo.ifw.network.action.OnRequestAction;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolUploadMyBitmap extends ProtocolUploadBitmap<List<String>> {
    public ProtocolUploadMyBitmap(Context context, File file, OnRequestAction<List<String>> onRequestAction) {
        super(context, file, onRequestAction);
        mActionName = "uploadFile";
    }

    /**
     * No extra keys are added to the request.
     */
    @Override
    protected void setupKeyValues(JSONObject jsonObject) throws JSONException {

    }

    @Override
    protected List<String> parseResult(String data) throws JSONException {
        return JSONUtils.parseArray(data,String.class);
    }
}
