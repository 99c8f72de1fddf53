/*
 * Lets the user write a subject post with photos and publishes it in two stages. The hosted
 * fragment owns the text and the chosen photos. It reports text edits back through this activity's
 * TextWatcher, which makes the post action clickable only at five or more characters. A post tap
 * uploads the photos through the shared upload helper while a progress dialog shows. When
 * uploading ends, each bean's url is sent with the text in a save request, and the screen closes
 * on success.
 */
package w.calmevo.ifw.app.subject;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrorel.utils.IMMUtils;
import com.pelrorel.utils.RandomUtils;
import com.pelrorel.utils.ToastUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.ArrayList;
import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectPhotoBean;
import w.calmevo.ifw.dlg.DlgPost;
import w.calmevo.ifw.fragments.subject.SubjectPostFragment;
import w.calmevo.ifw.network.protocol.subject.ProtocolSaveArticle;
import w.calmevo.ifw.network.upload.ProtocolUploadBitmapHelper;

public class SubjectPostActivity extends BaseFragmentActivity implements TextWatcher {

    private SubjectPostFragment mSubjectPostFragment;
    private MenuItem mPostMenuItem;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_post;
    }

    @Override
    protected void addFragments() {
        super.addFragments();

        mSubjectPostFragment = new SubjectPostFragment();
        // The activity becomes the fragment's text watcher; onDestroyBase sets it back to null.
        mSubjectPostFragment.setTextWatcher(this);
        mFragmentManager.beginTransaction().add(R.id.layout_framelayout, mSubjectPostFragment).commit();
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(getString(R.string.text_subject_post));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        mSubjectPostFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post, menu);

        boolean bool = super.onCreateOptionsMenu(menu);
        mPostMenuItem = menu.findItem(R.id.menu_post);
        // Starts unclickable, so posting needs at least one afterTextChanged with five or more
        // characters. The content description is set to the short-content message.
        mPostMenuItem.getActionView().setClickable(false);
        mPostMenuItem.getActionView().setContentDescription(getString(R.string.toast_post_content_is_little));
        return bool;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Any menu item click runs the post flow, because the item id is not checked.
        IMMUtils.hideSoftInput(SubjectPostActivity.this);

        // Content and photos are read once at tap time and captured as final for use in the
        // callbacks.
        final String content = mSubjectPostFragment.getContent();
        final List<SubjectPhotoBean> photoBeans = mSubjectPostFragment.getPhotoBeans();

        //准备上传
        ProtocolUploadBitmapHelper.getInst()
                .setHelperData(SubjectPostActivity.this, photoBeans,
                        new ProtocolUploadBitmapHelper.OnUploadBitmapAction() {
                            @Override
                            public void onProgress(int progress) {
                                // Each progress callback reuses the dialog from DlgPost.getIns,
                                // updating and showing it.
                                DlgPost.getIns(mContext).setProgress(progress).show();
                            }

                            @Override
                            public void onError(String msg) {
                                DlgPost.dismissDlgPost();
                                // On failure the dialog closes and the helper's message is shown;
                                // no save request is sent.
                                showToast(getString(R.string.toast_file_upload_fail, msg));
                            }

                            @Override
                            public void onPostEnd() {
                                DlgPost.dismissDlgPost();

                                // Reads url from the same bean objects handed to the helper, so
                                // the urls are whatever those beans hold once uploading ends.
                                List<String> urls = new ArrayList<>();
                                for (SubjectPhotoBean bean : photoBeans) {
                                    urls.add(bean.url);
                                }

                                postSubject(content, urls);
                            }
                        }).upload();

        return super.onMenuItemClick(item);
    }

    private void postSubject(String content, List<String> urls) {
        showDlgLoading(getString(R.string.dlg_subject_upload_ing));

        // The first argument is a random number as text, RandomUtils.nextInt(4) + 1, so a draw of
        // 2 gives "3". The second argument is an empty string.
        ProtocolSaveArticle protocolSaveArticle = new ProtocolSaveArticle(mContext,
                String.valueOf(RandomUtils.nextInt(4) + 1),
                "",
                content,
                urls,
                new OnRequestAction<Boolean>() {
                    @Override
                    protected void onRequestSuccess(EntityRequestBean requestBean, Boolean aBoolean) {
                        super.onRequestSuccess(requestBean, aBoolean);

                        // Finishes before showing the toast, which is why the toast goes through
                        // the static ToastUtils with mContext.
                        finish();
                        ToastUtils.showLongToast(mContext, getString(R.string.toast_subject_post_success));
                    }

                    @Override
                    protected void onRequestFail(int code, String msg) {
                        super.onRequestFail(code, msg);

                        showToast(msg);
                    }

                    @Override
                    protected void onRequestFinish() {
                        // Dismisses the loading dialog opened at the start of postSubject.
                        super.onRequestFinish();

                        dismissDlgLoading();
                    }
                });

        protocolSaveArticle.postRequest();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Five characters is the threshold: "abcd" leaves posting disabled and "abcde" enables it.
        // This needs onCreateOptionsMenu to have run, since mPostMenuItem is set there.
        if (s.length() >= 5) {
            mPostMenuItem.getActionView().setClickable(true);
        } else {
            mPostMenuItem.getActionView().setClickable(false);
        }
    }

    @Override
    protected void onDestroyBase() {
        // The upload helper is a shared instance, so it is released here along with its progress
        // dialog.
        DlgPost.dismissDlgPost();

        //释放helper管理器
        ProtocolUploadBitmapHelper.getInst().onDestroy();

        //释放碎片
        if (mSubjectPostFragment != null) {
            mSubjectPostFragment.setTextWatcher(null);
            mSubjectPostFragment = null;
        }
        mPostMenuItem = null;
    }
}
