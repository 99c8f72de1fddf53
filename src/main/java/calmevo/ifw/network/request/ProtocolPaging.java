/*
 * Adds the paging keys to the request object of a list protocol, using values fixed at
 * construction.
 */
package calmevo.ifw.network.request;

import android.content.Context;

import calmevo.ifw.network.action.OnRequestAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list protocol. Sends the offset of the first wanted item ("page", the number of items the
 * caller already holds) and the page size ("size").
 */
public abstract class ProtocolPaging<T> extends ProtocolSingle<T> {
    protected final static String KEY_PAGE = "page";
    protected final static String KEY_SIZE = "size";

    private int mPageNumber;
    private int mPagingSize;

    public ProtocolPaging(Context context, int pageNumber, int pagingSize, OnRequestAction<T> onRequestAction) {
        super(context, onRequestAction);
        mPageNumber = pageNumber;
        mPagingSize = pagingSize;
    }

    /**
     * A subclass that needs more keys overrides this and calls super; otherwise the paging keys
     * are left out.
     */
    @Override
    protected void setupKeyValues(JSONObject jsonObject) throws JSONException {
        // Example: a caller holding 20 items, with pages of 10, sends {"action": ..., "page": 20,
        // "size": 10}.
        jsonObject.put(KEY_PAGE, mPageNumber);
        jsonObject.put(KEY_SIZE, mPagingSize);
    }
}
