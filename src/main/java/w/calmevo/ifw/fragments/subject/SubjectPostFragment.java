/*
 * Builds the post-a-subject form: a text field and a row of photo thumbnails followed by an add
 * button. mPhotoBeans holds the chosen photos, and initContent rebuilds the whole row from it
 * after every change. Photos arrive through onActivityResult after the add button opens the photo
 * chooser, and a photo is dropped by tapping its thumbnail. Text changes are forwarded to an
 * optional outside TextWatcher, and the host reads the result through getContent and
 * getPhotoBeans.
 */
package w.calmevo.ifw.fragments.subject;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorel.utils.GlideUtils;
import com.pelrorel.utils.SystemUtils;
import com.pelrorel.utils.ToastUtils;

import calmevo.ifw.base.fragment.BaseFragment;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.app.subject.ChoicePhotoActivity;
import w.calmevo.ifw.bean.SubjectPhotoBean;
import w.calmevo.ifw.module.SubjectModuleUtils;
import w.calmevo.ifw.utils.Constants;
import w.calmevo.ifw.widget.subject.SubjectPostImgLayout;

public class SubjectPostFragment extends BaseFragment implements TextWatcher{

    private SubjectPostImgLayout mPostImgLayout;
    private TextView mContentView;
    /**
     * Outside listener that receives every text event from the content field; may be null.
     */
    private TextWatcher mTextWatcher;

    /**
     * Chosen photos, created in initData; the same list object is handed out by getPhotoBeans.
     */
    private List<SubjectPhotoBean> mPhotoBeans;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_post_subject;
    }

    @Override
    protected void initView(View rootView) {
        mContentView = (TextView) rootView.findViewById(R.id.fragment_post_subject_content);
        mContentView.addTextChangedListener(this);

        mPostImgLayout = (SubjectPostImgLayout) rootView.findViewById(R.id.fragment_post_subject_img_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        mPhotoBeans = new ArrayList<>();
        // Must come after the list is created just above, and needs mPostImgLayout from initView.
        initContent();
    }

    private void initContent(){

        // Drops all old views first, so the row always mirrors mPhotoBeans exactly.
        mPostImgLayout.removeAllViews();

        int count = mPhotoBeans.size();
        // Shows at most MAX_PHOTO_NUM thumbnails, even if the list holds more.
        count = (count > Constants.MAX_PHOTO_NUM) ? Constants.MAX_PHOTO_NUM : count;

        for(int i = 0; i < count; i++){
            initPhotos(mPhotoBeans.get(i));
        }
        // The add button appears only while there is room; when the count equals the limit, the
        // row holds only thumbnails.
        if(count < Constants.MAX_PHOTO_NUM) {
            initAddBtn();
        }
    }

    private void initPhotos(final SubjectPhotoBean bean){
        ViewGroup photoLayout = (ViewGroup) SystemUtils.inflateView(mContext,R.layout.fragment_post_subject_img_1);
        ImageView photo = (ImageView) photoLayout.findViewById(R.id.fragment_post_subject_img_1_icon);
        GlideUtils.getIns().loadBitmap(SubjectPostFragment.this,bean.uriStr,R.mipmap.calmevo_ifw_default_icon,photo);
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera photos also have their file deleted at the bean's URI; photos of other
                // types keep their files.
                if(SubjectPhotoBean.TYPE_CAMERA == bean.type){
                    new File(URI.create(bean.uriStr)).delete();
                }
                // Removes the bean and rebuilds the row, which brings the add button back if the
                // count drops below the limit.
                mPhotoBeans.remove(bean);
                initContent();
            }
        });
        mPostImgLayout.addView(photoLayout);
    }
    private void initAddBtn(){
        View addView = SystemUtils.inflateView(mContext,R.layout.fragment_post_subject_img_2);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecks the limit at tap time and shows a toast instead of opening the chooser
                // when it is reached.
                if(null != mPhotoBeans && mPhotoBeans.size() >= Constants.MAX_PHOTO_NUM){
                    ToastUtils.showLongToast(mContext,getString(R.string.toast_photo_choose_too_much));
                    return;
                }
                // Passes the current photo count to the chooser.
                SubjectModuleUtils.startChoicePhotoActivity(mContext,mPhotoBeans.size());
            }
        });
        mPostImgLayout.addView(addView);
    }

    public void setTextWatcher(TextWatcher watcher){
        mTextWatcher = watcher;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(Activity.RESULT_OK == resultCode){
            // Photos picked in the chooser arrive under the ChoicePhotoActivity.RESULT key and are
            // appended after the existing ones; other result codes change nothing.
            List<SubjectPhotoBean> list = data.getParcelableArrayListExtra(ChoicePhotoActivity.RESULT);
            mPhotoBeans.addAll(list);
            initContent();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(null != mTextWatcher){
            mTextWatcher.beforeTextChanged(s,start,count,after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(null != mTextWatcher){
            mTextWatcher.onTextChanged(s,start,before,count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(null != mTextWatcher){
            mTextWatcher.afterTextChanged(s);
        }
    }

    public String getContent(){
        return mContentView.getText().toString();
    }

    public List<SubjectPhotoBean> getPhotoBeans(){
        return mPhotoBeans;
    }

    @Override
    protected void onDestroyBase() {
        // Drops the outside watcher and detaches this fragment from the text field so that no more
        // text events are forwarded.
        mTextWatcher = null;

        if(null != mContentView){
            mContentView.removeTextChangedListener(this);
            mContentView = null;
        }

        SystemUtils.removeAllViews(mPostImgLayout);
        mPostImgLayout = null;
    }

}
