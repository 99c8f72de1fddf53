/*
 * Shows one subject and its comments, identified by the SUBJECT_ID extra read in initConfig. A
 * comment fragment is added with that id, and initData then sends a detail request. On success the
 * response's comment list and detail bean are pushed into the fragment, which is told to load, and
 * the options menu is rebuilt. The menu stays empty until that success arrives, and only then
 * offers the collection view and the report item.
 */
package w.calmevo.ifw.app.subject;

import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.data.SubjectDetailDataBean;
import w.calmevo.ifw.dlg.DlgReport;
import w.calmevo.ifw.fragments.subject.SubjectCommentFragment;
import w.calmevo.ifw.network.protocol.data.ProtocolSubjectDetailData;
import w.calmevo.ifw.utils.ReportUtils;
import w.calmevo.ifw.view.collection.SubjectCollectionView;

public class SubjectDetailActivity extends BaseFragmentActivity {

    public static final String SUBJECT_ID = "subject_id";

    private String mSubjectId;
    /**
     * False until the detail request succeeds, and onCreateOptionsMenu inflates nothing while it
     * is false.
     */
    private boolean mRequest;
    private SubjectCommentFragment mCommentFragment;

    @Override
    protected void initConfig() {
        super.initConfig();

        mSubjectId = getIntent().getStringExtra(SUBJECT_ID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_detail;
    }

    @Override
    protected void addFragments() {
        mCommentFragment = new SubjectCommentFragment();
        mCommentFragment.setSubjectId(mSubjectId);

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.layout_framelayout, mCommentFragment);
        ft.commit();
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(getString(R.string.text_subject_detail));
        postRequest();
    }

    private void postRequest() {
        ProtocolSubjectDetailData protocolSubjectDetailData = new ProtocolSubjectDetailData(mContext, mSubjectId, new OnRequestAction<SubjectDetailDataBean>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, SubjectDetailDataBean subjectDetailDataBean) {
                super.onRequestSuccess(requestBean, subjectDetailDataBean);

                mRequest = true;
                // The flag is set before invalidateOptionsMenu so the rebuilt menu includes the
                // subject items.
                invalidateOptionsMenu();

                // Comments and the detail bean are handed over before lazyLoadData, so the
                // fragment's load sees both.
                mCommentFragment.addSubjectCommentBeans(subjectDetailDataBean.commentBeanList);
                mCommentFragment.setSubjectDetailBean(subjectDetailDataBean.subjectDetailBean);
                mCommentFragment.lazyLoadData();
            }

            @Override
            protected void onRequestFail(int code, String msg) {
                super.onRequestFail(code, msg);
            }
        });

        protocolSubjectDetailData.postRequest();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Starts false; under Android's options menu contract a false return means the menu is not
        // shown.
        boolean bool = false;

        if(mRequest) {
            getMenuInflater().inflate(R.menu.menu_subject_detail, menu);
            bool = super.onCreateOptionsMenu(menu);

            // A custom view inflated from a layout replaces the mark item's action view. It is
            // initialised with the subject id and false.
            SubjectCollectionView collectionView = (SubjectCollectionView) SystemUtils.inflateView(mContext
                    , R.layout.activity_subject_detail_collection);
            collectionView.setCollectionStatus(mSubjectId, false);
            menu.findItem(R.id.menu_mark).setActionView(collectionView);
        }

        return bool;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_report: {
                ReportUtils.getIns().getNetReportList(SubjectDetailActivity.this, mSubjectId);
                break;
            }
        }
        return super.onMenuItemClick(item);
    }

    @Override
    protected void onDestroyBase() {
        // Closes the report dialog through its static dismiss so it does not outlive this
        // activity.
        DlgReport.dismissDlgReport();
        mCommentFragment = null;
    }
}
