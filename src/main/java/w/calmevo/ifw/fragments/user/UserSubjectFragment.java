/*
 * Lists the signed-in user's subjects of one type, ten per request, with the same first-load,
 * paging and refresh flow as the other user lists. setType must be called before the adapter is
 * built, because getAdapter copies mType into the adapter only once, while every request reads
 * mType again along with the user id from UserManager. The first load and further pages append to
 * mBeans at the held count, and refresh replaces the list from 0. Paging stays on only while pages
 * come back with all 10 items.
 */
package w.calmevo.ifw.fragments.user;

import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.reclyer.CustomRecyclerView;

import calmevo.ifw.base.fragment.BaseRecycleFragment;
import calmevo.ifw.drawable.LineSpaceDrawable;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.UserSubjectListAdapter;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.network.protocol.user.ProtocolUserSubject;
import w.calmevo.ifw.utils.UserManager;

public class UserSubjectFragment extends BaseRecycleFragment<SubjectItemBean> {
    /**
     * Sent with every request and copied into the adapter; changing it after the adapter is built
     * reaches the requests but not the adapter.
     */
    private String mType;

    public void setType(String type) {
        mType = type;
    }

    @Override
    protected BaseRecycleViewAdapter<?> getAdapter() {
        final UserSubjectListAdapter adapter = new UserSubjectListAdapter();
        adapter.setType(mType);
        return adapter;
    }

    @Override
    protected void addHeaderOrFooterViews(CustomRecyclerView customRecyclerView) {
        super.addHeaderOrFooterViews(customRecyclerView);
        // mCustomRecyclerView is set by the base class, so it is used only after super has run;
        // rows get a 7.5 gap drawn with a line drawable.
        mCustomRecyclerView.setDividerHeight(7.5f);
        mCustomRecyclerView.setHorizontalDrawable(new LineSpaceDrawable());
    }

    @Override
    protected void postRequest() {
        super.postRequest();
        // The user id is read from UserManager on each call, so a change of user is picked up by
        // the next request.
        new ProtocolUserSubject(mContext,
                UserManager.getIns().getUserId(),
                mType,
                mBeans.size(),
                10,
                new OnRequestAction<List<SubjectItemBean>>() {
                    @Override
                    protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectItemBean> subjectItemBeanList) {
                        super.onRequestSuccess(requestBean, subjectItemBeanList);
                        mBeans.addAll(subjectItemBeanList);
                        mAdapter.notifyDataSetChanged();
                        // A full first page of 10 turns scroll paging on; fewer items mean the
                        // list is already complete.
                        addOnScrollListener(10 == mBeans.size());
                        checkNoData(mBeans.isEmpty(), getString(R.string.loading_layout_no_data));
                    }

                    @Override
                    protected void onRequestFail(int code, String msg) {
                        super.onRequestFail(code, msg);
                        showLoadFail(getString(R.string.loading_layout_fail));
                    }
                }).postRequest();
    }

    @Override
    protected void getNextData() {
        new ProtocolUserSubject(mContext,
                UserManager.getIns().getUserId(),
                mType,
                mBeans.size(),
                10,
                new OnRequestAction<List<SubjectItemBean>>() {
                    @Override
                    protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectItemBean> subjectItemBeanList) {
                        super.onRequestSuccess(requestBean, subjectItemBeanList);
                        // The size of the new page alone decides the end: 10 keeps paging, and any
                        // other count passes true to stop it.
                        final int beforeCount = subjectItemBeanList.size();
                        mBeans.addAll(subjectItemBeanList);
                        mAdapter.notifyDataSetChanged();
                        removeOnScrollListener(10 != beforeCount);
                    }

                    @Override
                    protected void onRequestFinish() {
                        super.onRequestFinish();
                        // Hides the paging footer once the request ends.
                        showFooterView(false);
                    }
                }).postRequest();
    }

    @Override
    protected void onRefresh() {
        // Reloads the first page in place of the held items, as the first load does.
        new ProtocolUserSubject(mContext,
                UserManager.getIns().getUserId(),
                mType,
                0,
                10,
                new OnRequestAction<List<SubjectItemBean>>() {
                    @Override
                    protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectItemBean> subjectItemBeanList) {
                        super.onRequestSuccess(requestBean, subjectItemBeanList);
                        // Clearing before addAll makes the held count the next start position
                        // again, instead of adding the refreshed page to the old items.
                        mBeans.clear();
                        mBeans.addAll(subjectItemBeanList);
                        mAdapter.notifyDataSetChanged();
                        addOnScrollListener(10 == mBeans.size());
                    }

                    @Override
                    protected void onRequestFinish() {
                        super.onRequestFinish();
                        // Ends the pull-to-refresh state once the request is done.
                        commitRefresh();
                    }
                }).postRequest();
    }


    @Override
    protected void releaseBaseListFragment() {

    }
}
