/*
 * Sends a file as a multipart image upload instead of the JSON post, while keeping the signing and
 * observer-key flow inherited through ProtocolSingle. The success handler parses a single object
 * and wraps it in a one-element list for onRequestBeanList. Upload progress is forwarded to an
 * optional listener.
 */
package calmevo.ifw.network;

import android.content.Context;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.request.ProtocolSingle;
import calmevo.ifw.network.upload.ProgressRequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class ProtocolUploadBitmap<T> extends ProtocolSingle<T> {

    /**
     * Handed to HttpClientIns when the request is sent, so it must exist and be readable by then.
     */
    private File mFile;
    private ProgressRequestListener mProgressRequestListener;

    public ProtocolUploadBitmap(Context context, File file, OnRequestAction onRequestAction) {
        super(context, onRequestAction);
        this.mFile = file;
    }

    /**
     * The inner listener reads this field on every progress event, so it can be set before or
     * during an upload.
     */
    public void setProgressRequestListener(ProgressRequestListener progressRequestListener) {
        this.mProgressRequestListener = progressRequestListener;
    }

    @Override
    protected void requestHttpClientIns(JSONArray jsonArray) {
        HttpClientIns.getInstances().uploadBitmap(getRealRequestUrl(), jsonArray.toString(), String.valueOf(mTimeStamp), mEncrypt, mFile, new OnRequestAction<String>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, String responseBean) {
                super.onRequestSuccess(requestBean, responseBean);
                if (!isActivityFinish()) {
                    // The incoming requestBean is null from HttpClientIns and is replaced by the
                    // parsed object; wrapping it in a list gives subclasses the same shape a JSON
                    // post delivers.
                    requestBean = JSONUtils.parseObject(responseBean, EntityRequestBean.class);
                    List<EntityRequestBean> requestBeans = new ArrayList<EntityRequestBean>();
                    requestBeans.add(requestBean);
                    onRequestBeanList(requestBeans);
                }
            }

            @Override
            protected void onRequestFail(int error, String errorMsg) {
                super.onRequestFail(error, errorMsg);
                if (!isActivityFinish()) {
                    onProtocolRequestFail(error, errorMsg);
                }
            }
        }, new ProgressRequestListener() {
            @Override
            public void onRequestProgress(long progress, long total, boolean done) {
                // This null check lets uploads run without any progress listener.
                if (null != mProgressRequestListener) {
                    mProgressRequestListener.onRequestProgress(progress, total, done);
                }
            }
        });

    }

}
