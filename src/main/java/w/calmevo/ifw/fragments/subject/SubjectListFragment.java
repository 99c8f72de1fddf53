/*
 * Shows a pull-to-refresh list of subjects of one type, fetched ten at a time from
 * ProtocolSubjectList. A refresh or first load runs postRequest, which asks for offset 0 and
 * replaces the whole list, and scrolling further runs getNextData, which asks for the next page at
 * an offset equal to the items already held and appends. Both paths share mBeans and mAdapter from
 * the base fragment, and the page size 10 is written out in both requests and in the checks on
 * their results.
 */
package w.calmevo.ifw.fragments.subject;

import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.reclyer.CustomRecyclerView;

import calmevo.ifw.base.fragment.BaseRecycleFragment;
import calmevo.ifw.drawable.LineSpaceDrawable;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.SubjectListAdapter;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectList;

public class SubjectListFragment extends BaseRecycleFragment<SubjectItemBean>{

    /**
     * Subject type sent with every request; setType must be called before the first request, or
     * null is sent.
     */
    protected String mType;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview_pull;
    }

    public void setType(String type){
        mType = type;
    }

    @Override
    protected BaseRecycleViewAdapter<SubjectItemBean> getAdapter() {
        return new SubjectListAdapter();
    }

    @Override
    protected void addHeaderOrFooterViews(CustomRecyclerView customRecyclerView) {
        super.addHeaderOrFooterViews(customRecyclerView);
        // Sets 7.5 as the spacing between items and draws it with LineSpaceDrawable.
        mCustomRecyclerView.setDividerHeight(7.5f);
        mCustomRecyclerView.setHorizontalDrawable(new LineSpaceDrawable());
    }

    @Override
    protected void postRequest() {
        super.postRequest();

        // First page: offset 0, page size 10.
        new ProtocolSubjectList(mContext,
                mType,
                0,
                10,
                new OnRequestAction<List<SubjectItemBean>>(){
                    @Override
                    protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectItemBean> subjectItemBeanList) {
                        super.onRequestSuccess(requestBean, subjectItemBeanList);
                        // The list is cleared before adding, so a refresh replaces the old items
                        // instead of duplicating them.
                        mBeans.clear();
                        mBeans.addAll(subjectItemBeanList);
                        mAdapter.notifyDataSetChanged();
                        // Passes true only when a full page of 10 came back; for example, 7 items
                        // gives false.
                        addOnScrollListener(10 == mBeans.size());
                        // Shows the no-data text when the server returned an empty list.
                        checkNoData(mBeans.isEmpty(),getString(R.string.loading_layout_no_data));
                    }

                    @Override
                    protected void onRequestFail(int code, String msg) {
                        super.onRequestFail(code, msg);
                        showLoadFail(getString(R.string.loading_layout_fail));
                    }

                    @Override
                    protected void onRequestFinish() {
                        super.onRequestFinish();
                        // Ends the refresh state whether the request succeeded or failed.
                        onRefreshComplete();
                    }
                })
                .postRequest();
    }

    @Override
    protected void getNextData() {
        // Offset is the current item count; after 10 items the next request asks from offset 10.
        new ProtocolSubjectList(mContext,
                mType,
                mBeans.size(),
                10,
                new OnRequestAction<List<SubjectItemBean>>(){
                    @Override
                    protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectItemBean> subjectItemBeanList) {
                        super.onRequestSuccess(requestBean, subjectItemBeanList);
                        int count = subjectItemBeanList.size();
                        mBeans.addAll(subjectItemBeanList);
                        mAdapter.notifyDataSetChanged();
                        // Passes true when the page came back short; 4 items gives true, while a
                        // full 10 gives false.
                        removeOnScrollListener(10 != count);
                    }

                    @Override
                    protected void onRequestFinish() {
                        super.onRequestFinish();
                        // Hides the loading footer on success or failure; a failed page adds
                        // nothing and shows no message.
                        showFooterView(false);
                    }
                })
                .postRequest();
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh goes through the same path as the first load, so it restarts at offset
        // 0.
        postRequest();
    }

    @Override
    protected void releaseBaseListFragment() {

    }


}
