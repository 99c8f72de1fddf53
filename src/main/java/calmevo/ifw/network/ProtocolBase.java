/*
 * Signs and sends a request. A subclass fills a JSONArray, and the signature computed from it
 * serves both as the sign query value and as the observer key. The caller's action is registered
 * under that key before the request is sent.
 */
package calmevo.ifw.network;

import android.content.Context;

import com.pelrorel.utils.MD5Util;

import calmevo.ifw.network.action.OnRequestAction;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ProtocolBase<T> extends Protocol {
    protected final static String ACTION_NAME = "action";
    protected String mActionName;

    public ProtocolBase(Context context, OnRequestAction onRequestAction) {
        super(context, onRequestAction);
    }

    @Override
    public void postRequest() {
        JSONArray jsonArray = new JSONArray();
        try {
            setupKeyValues(jsonArray);
            mEncrypt = encrypt(jsonArray, mTimeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registration comes before sending so the action is already in the map when the
        // asynchronous response arrives.
        OnRequestObservers.getInst().addOnRequestAction(mEncrypt, mOnRequestAction);
        requestHttpClientIns(jsonArray);
    }

    protected abstract void setupKeyValues(JSONArray jsonArray) throws JSONException;

    protected final String encrypt(JSONArray jsonArray, long time) throws JSONException {
        String md5Body = MD5Util.string2MD5(jsonArray.toString());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(md5Body);
        // The API id is added numerically to the millisecond time, not concatenated, and the
        // resulting sum is appended after the body's MD5.
        long pre = time + Integer.parseInt(HttpConfig.API_ID);
        stringBuffer.append(pre);
        // The second MD5 covers the body hash plus that sum, and the result drops the digest's
        // first 16 characters.
        return MD5Util.string2MD5(stringBuffer.toString()).substring(16);
    }
}
