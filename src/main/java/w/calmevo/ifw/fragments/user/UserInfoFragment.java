/*
 * Shows the signed-in user's icon, nickname and signature, and lets the icon be replaced with a
 * camera or gallery image. The rows are filled from UserManager's cached bean in onUpdate, which
 * also runs on each UserInfoObserver update, because the fragment registers itself in initData and
 * removes itself in onDestroyLoading. A picked or captured image is sent to a 100 by 100 crop.
 * When the crop returns, the cropped file is polled once a second until it has content, then
 * uploaded through the shared ProtocolUploadBitmapHelper, and the returned url is handed to the
 * icon row.
 */
package w.calmevo.ifw.fragments.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import calmevo.ifw.base.fragment.BaseLoadingFragment;
import calmevo.ifw.network.action.OnRequestAction;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectPhotoBean;
import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.network.protocol.user.ProtocolUserInfo;
import w.calmevo.ifw.network.upload.ProtocolUploadBitmapHelper;
import w.calmevo.ifw.observers.UserInfoObserver;
import w.calmevo.ifw.utils.Constants;
import w.calmevo.ifw.utils.FileUtils;
import w.calmevo.ifw.utils.ImageUtils;
import w.calmevo.ifw.utils.UserManager;
import w.calmevo.ifw.view.userinfo.UserInfoItemView;

public class UserInfoFragment extends BaseLoadingFragment implements UserInfoObserver.OnUserInfoUpdateAction {
    private UserInfoItemView mIconView;
    private UserInfoItemView mNickNameView;
    private UserInfoItemView mSignatureView;
    /**
     * Counts the empty polls of the current crop file; waitForCrop uses it to give up after 10
     * retries.
     */
    private long mTimes;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mIconView = (UserInfoItemView) v.findViewById(R.id.fragment_user_info_icon);
        mNickNameView = (UserInfoItemView) v.findViewById(R.id.fragment_user_info_nick_name);
        mSignatureView = (UserInfoItemView) v.findViewById(R.id.fragment_user_info_signature);
        // Each row gets the context, which the rows use to start their own actions.
        mIconView.setActivity(mContext);
        mNickNameView.setActivity(mContext);
        mSignatureView.setActivity(mContext);
    }

    @Override
    protected void initData() {

        super.initData();
        // Fills the rows from the cached bean before registering, so the screen has content before
        // any update arrives.
        onUpdate();
        UserInfoObserver.getInst().addOnUserInfoUpdateAction(this);
    }

    @Override
    protected void postRequest() {
        super.postRequest();
        final String uid = UserManager.getIns().getUserId();
        // Only failure is handled here, by showing the server's message in the load-failed view;
        // no success override is given.
        final ProtocolUserInfo protocolUserInfo = new ProtocolUserInfo(mContext, uid, new OnRequestAction<UserInfoBean>() {
            @Override
            protected void onRequestFail(int code, String msg) {
                super.onRequestFail(code, msg);
                showLoadFail(msg);
            }
        });
        protocolUserInfo.postRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or crop, is dropped before
        // the switch.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // camera capture finished
            case Constants.CAMERA_CODE:
                // The camera photo is read from the file named CAMERA_PHOTO_NAME and cropped into
                // the file named CAMERA, which the CROP_CODE case reads back.
                final File file = FileUtils.createCameraFile(getContext(), Constants.CAMERA_PHOTO_NAME);
                if (null != file) {
                    final Uri uri = Uri.fromFile(file);
                    ImageUtils.cropImage(getContext(), uri, 100, 100, Constants.CROP_CODE, Constants.CAMERA);
                } else {

                    showToast(getString(R.string.toast_photo_can_not_open));
                }

                break;

            // crop finished
            case Constants.CROP_CODE:
                final File cropFile = FileUtils.createCameraFile(getContext(), Constants.CAMERA);
                if (null != cropFile && cropFile.exists()) {
                    // Reset so that each new crop gets its full number of polling tries.
                    mTimes = 0;
                    showDlgLoading(getResources().getString(R.string.dlg_post_user_icon));
                    waitForCrop(cropFile);
                }

                break;

            // image picked from gallery
            case Constants.PHOTO_CODE:
                // The gallery's content Uri is cropped directly into the same CAMERA output file
                // as a camera photo.
                final Uri selectedImage = data.getData();
                ImageUtils.cropImage(getContext(), selectedImage, 100, 100, Constants.CROP_CODE, Constants.CAMERA);
                break;
        }
    }

    /**
     * Checks the crop file 1000 ms after each call and reschedules itself while the file is still
     * empty. mTimes rises on each empty check, so the 11th empty check (mTimes 11, about 11
     * seconds in) closes the dialog and shows the failure toast. A file with any content ends the
     * loop: the dialog closes and the file is wrapped as the single photo bean for upload.
     */
    private void waitForCrop(final File file) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                final long size = file.length();
                if (size == 0) {
                    mTimes++;
                    if (mTimes > 10) {
                        closeDlgLoading();
                        showToast(getString(R.string.toast_user_icon_upload_fail));
                    } else {
                        waitForCrop(file);
                    }
                } else {
                    closeDlgLoading();
                    final SubjectPhotoBean bean = new SubjectPhotoBean();
                    bean.filePath = file.getAbsolutePath();
                    bean.uriStr = Uri.fromFile(file).toString();
                    final List<SubjectPhotoBean> photoBeans = new ArrayList<SubjectPhotoBean>();
                    photoBeans.add(bean);
                    // onPostEnd reads url from the first bean of this same list; any exception
                    // there is caught and printed, and the icon row is left unchanged.
                    ProtocolUploadBitmapHelper.getInst().setHelperData(mContext,
                            photoBeans, new ProtocolUploadBitmapHelper.OnUploadBitmapAction() {
                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onError(String msg) {
                                    showToast(getString(R.string.toast_file_upload_fail, msg));
                                }

                                @Override
                                public void onPostEnd() {
                                    try {
                                        String url = photoBeans.get(0).url;
                                        mIconView.updateUserInfo(url, "", "");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).upload();

                }
            }
        }, 1000L);
    }

    @Override
    public void onUpdate() {
        // The bean is read without a null check, so UserManager must hold user info before
        // initData runs and before any observer update.
        final UserInfoBean bean = UserManager.getIns().getUserInfoBean();
        mIconView.setDesc(bean.userIcon);
        mNickNameView.setDesc(bean.nickName);
        mSignatureView.setDesc(bean.signature);
    }



    @Override
    protected void onDestroyLoading() {
        // Unregistering first stops a late update from calling onUpdate after the row views below
        // are set to null.
        UserInfoObserver.getInst().removeOnUserInfoUpdateAction(this);
        // The shared upload helper holds this screen's activity from setHelperData.
        ProtocolUploadBitmapHelper.getInst().onDestroy();
        mIconView = null;
        mNickNameView = null;
        mSignatureView = null;
    }

}
