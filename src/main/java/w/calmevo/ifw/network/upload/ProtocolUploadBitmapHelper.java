/*
 * Uploads a list of photos one after another with ProtocolUploadMyBitmap and stores each returned
 * URL in the photo's url field. A request's success callback starts the next position and its
 * failure retries the same one, so the photos of a run go up one at a time. Progress, error and
 * completion go to an OnUploadBitmapAction and the DlgPost dialog, posted to the main thread.
 * Callers call setHelperData, then upload, and onDestroy when the screen goes away.
 */
package w.calmevo.ifw.network.upload;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelrorel.utils.HandlerUtils;
import com.pelrorel.utils.Logger;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.network.upload.ProgressRequestListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectPhotoBean;
import w.calmevo.ifw.dlg.DlgPost;
import w.calmevo.ifw.utils.SystemContentUtils;

public class ProtocolUploadBitmapHelper {
    /**
     * Single shared instance, so every field below belongs to whichever run setHelperData set up
     * last.
     */
    private static ProtocolUploadBitmapHelper mInst;

    private BaseFragmentActivity mActivity;
    private List<SubjectPhotoBean> mPhotoBeanList;
    private OnUploadBitmapAction mBitmapAction;
    /**
     * Keys are uriStr values already uploaded in the current run, values their URLs. setHelperData
     * clears it, so each new set of photos is uploaded in full even when a URI was sent before.
     */
    private HashMap<String,String> mUploadedMap = new HashMap<>();
    private int mTotalCount;
    /**
     * Retries spent on the current photo, reset to 0 on each success; with MAX_TRY_COUNT at 3, a
     * photo gets four attempts before onError.
     */
    private int mTryCount;
    /**
     * Share of MAX_PROGRESS per photo, by integer division: four photos give 99/4 = 24.
     */
    private int mItemProgress;
    private static final int MAX_TRY_COUNT = 3;
    private static final int MAX_PROGRESS = 99;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ProtocolUploadBitmapHelper(){

    }

    public static ProtocolUploadBitmapHelper getInst(){
        synchronized (ProtocolUploadBitmapHelper.class){
            if(mInst == null){
                mInst = new ProtocolUploadBitmapHelper();
            }
        }
        return mInst;
    }

    public ProtocolUploadBitmapHelper setHelperData(BaseFragmentActivity activity, List<SubjectPhotoBean> photoBeans, OnUploadBitmapAction action){
        mActivity = activity;
        mUploadedMap.clear();
        mPhotoBeanList = photoBeans;
        mBitmapAction = action;
        return this;
    }

    public void upload(){
        mTotalCount = mPhotoBeanList.size();
        mTryCount = 0;
        // An empty list ends at once with onPostEnd and sends no upload request.
        if(mTotalCount <= 0){
            onPostEnd();
        } else {
            mItemProgress = MAX_PROGRESS/mTotalCount;
            uploadBitmap(mPhotoBeanList, mTotalCount,0);
        }
    }

    private void uploadBitmap(final List<SubjectPhotoBean> photoBeanList,
                              final int count, final int position){


        // Each step recurses with position + 1, so passing the last index finishes the run.
        if(position < photoBeanList.size()){

            final SubjectPhotoBean bean = photoBeanList.get(position);
            // A URI already sent in this run, such as a duplicate in the list, reuses its URL
            // without a new request.
            if(mUploadedMap.containsKey(bean.uriStr)){
                bean.url = mUploadedMap.get(bean.uriStr);
                uploadBitmap(photoBeanList,count,position+1);
            } else {
                String path = SystemContentUtils.query(mActivity,Uri.parse(bean.uriStr));
                // A path that cannot be resolved stops the run at this photo without a retry, and
                // later photos are not uploaded.
                if(TextUtils.isEmpty(path)){
                    mActivity.showToast(mActivity.getString(R.string.toast_can_not_get_file_path));
                    onError(bean.uriStr);
                } else {
                    Logger.i(path);
                    final ProtocolUploadMyBitmap uploadSubjectBitmap = new ProtocolUploadMyBitmap(mActivity,new File(path),
                            new OnRequestAction<List<String>>(){
                                @Override
                                protected void onRequestSuccess(EntityRequestBean requestBean, List<String> data) {
                                    super.onRequestSuccess(requestBean, data);
                                    // Only the first URL of the parsed response is kept.
                                    bean.url = data.get(0);
                                    mTryCount = 0;
                                    mUploadedMap.put(bean.uriStr,bean.url);
                                    uploadBitmap(photoBeanList,count,position + 1);
                                }

                                @Override
                                protected void onRequestFail(int stateCode, String error) {
                                    super.onRequestFail(stateCode, error);
                                    Logger.i(error);
                                    // The same position is requested again with a new request
                                    // object.
                                    if(mTryCount < MAX_TRY_COUNT){
                                        mTryCount++;
                                        uploadBitmap(photoBeanList,count,position);
                                    } else {
                                        onError(bean.uriStr);
                                    }
                                }
                            });

                    uploadSubjectBitmap.setProgressRequestListener(new ProgressRequestListener() {
                        @Override
                        public void onRequestProgress(long bytesWritten, long contentLength, boolean done) {
                            // The reported value is ten times the per-photo share: with three
                            // photos (share 33), halfway through the photo at position 1 gives
                            // 1*33*10 + 165 = 495.
                            onProgress(position*mItemProgress*10+(int) (bytesWritten*10*mItemProgress/contentLength));
                        }
                    });
                    uploadSubjectBitmap.postRequest();
                }
            }

        } else {
            onPostEnd();
        }
    }

    /**
     * Progress is posted to the main looper, where the dialog is shown and updated; exceptions
     * from the dialog or the listener are swallowed.
     */
    private void onProgress(final int progress){
        HandlerUtils.post(mHandler,new Runnable() {
            @Override
            public void run() {
                try {
                    DlgPost.getIns(mActivity).setProgress(progress).show();
                    if(mBitmapAction != null){
                        mBitmapAction.onProgress(progress);
                    }
                } catch (Exception e){}
            }
        });
    }

    /**
     * The failing photo's uriStr is passed as the message.
     */
    private void onError(final String msg){
        HandlerUtils.post(mHandler,new Runnable() {
            @Override
            public void run() {
                try {
                    DlgPost.dismissDlgPost();
                    if(mBitmapAction != null){
                        mBitmapAction.onError(msg);
                    }
                } catch (Exception e){}
            }
        });
    }
    private void onPostEnd(){
        HandlerUtils.post(mHandler,new Runnable() {
            @Override
            public void run() {
                try {
                    DlgPost.dismissDlgPost();
                    if(mBitmapAction != null){
                        mBitmapAction.onPostEnd();
                    }
                } catch (Exception e){}
            }
        });
    }

    /**
     * The photo list is the caller's own object, so clear() empties it for the caller too; the
     * activity and listener references are dropped.
     */
    public void onDestroy(){
        DlgPost.dismissDlgPost();
        mBitmapAction = null;
        mActivity = null;
        if(mPhotoBeanList != null){
            mPhotoBeanList.clear();
            mPhotoBeanList = null;
        }
    }

    /**
     * All three callbacks run on the main thread through mHandler.
     */
    public interface OnUploadBitmapAction{
        void onProgress(int progress);
        void onError(String msg);
        void onPostEnd();
    }
}
