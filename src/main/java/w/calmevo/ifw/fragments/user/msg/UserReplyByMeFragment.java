/*
 * Shows a paged list of comment replies loaded with ProtocolCommentUser in pages of 10, where
 * mType chooses which replies are requested and sets up the adapter. The base fragment drives it:
 * postRequest does the first load, getNextData appends a page when the scroll listener fires, and
 * onRefresh reloads from offset 0. All three share mBeans and mAdapter, and the offset sent is the
 * current mBeans size, so each page follows on from what is already loaded.
 */
package w.calmevo.ifw.fragments.user.msg;

import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.reclyer.CustomRecyclerView;

import calmevo.ifw.base.fragment.BaseRecycleFragment;
import calmevo.ifw.drawable.LineSpaceDrawable;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.UserReplyCommentAdapter;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.network.protocol.subject.comment.ProtocolCommentUser;

public class UserReplyByMeFragment extends BaseRecycleFragment<SubjectCommentBean> {

    /**
     * Request type for ProtocolCommentUser and the adapter; a subclass constructor can change it
     * before getAdapter reads it.
     */
    protected String mType = ProtocolCommentUser.TYPE_REPLY_BY_ME;
    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycleview;
    }

    @Override
    protected BaseRecycleViewAdapter<SubjectCommentBean> getAdapter() {
        UserReplyCommentAdapter adapter = new UserReplyCommentAdapter();
        adapter.setType(mType);
        setUserReplyCommentAdapter(adapter);
        return adapter;
    }

    /**
     * Empty hook, called from getAdapter after the type is set; subclasses override it to attach
     * listeners to the adapter.
     */
    protected void setUserReplyCommentAdapter(UserReplyCommentAdapter adapter) {

    }

    @Override
    protected void addHeaderOrFooterViews(CustomRecyclerView recyclerView) {
        super.addHeaderOrFooterViews(recyclerView);
        // Rows are spaced 7.5 apart with a LineSpaceDrawable divider.
        mCustomRecyclerView.setDividerHeight(7.5f);
        mCustomRecyclerView.setHorizontalDrawable(new LineSpaceDrawable());
    }

    @Override
    protected void releaseBaseListFragment() {

    }

    @Override
    protected void postRequest() {
        super.postRequest();
        // The offset is mBeans.size(), normally 0 on the first load, and the page size is 10.
        ProtocolCommentUser protocolCommentUser = new ProtocolCommentUser(mContext, mType,  mBeans.size(), 10, new OnRequestAction<List<SubjectCommentBean>>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectCommentBean> beans) {
                super.onRequestSuccess(requestBean, beans);
                mBeans.addAll(beans);
                mAdapter.notifyDataSetChanged();
                // Load-more stays on only after a full page: 10 items gives true, 7 gives false.
                addOnScrollListener(10 == mBeans.size());
                // An empty result shows the no-data text instead of the list.
                checkNoData(mBeans.isEmpty(), getString(R.string.loading_layout_no_data));
            }

            @Override
            protected void onRequestFail(int code, String msg) {
                super.onRequestFail(code, msg);
                showLoadFail(getString(R.string.loading_layout_fail));
            }
        });
        protocolCommentUser.postRequest();
    }

    @Override
    protected void getNextData() {
        ProtocolCommentUser protocolCommentUser = new ProtocolCommentUser(mContext, mType, mBeans.size(), 10, new OnRequestAction<List<SubjectCommentBean>>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectCommentBean> beans) {
                super.onRequestSuccess(requestBean, beans);
                int size = beans.size();
                mBeans.addAll(beans);
                mAdapter.notifyDataSetChanged();
                // A short page ends paging: 10 items keeps the listener and 4 removes it. Because
                // the offset was mBeans.size(), after 20 loaded rows this request asked from 20.
                removeOnScrollListener(10 != size);
            }

            @Override
            protected void onRequestFinish() {
                super.onRequestFinish();
                // Hides the loading footer once the request is done.
                showFooterView(false);
            }
        });
        protocolCommentUser.postRequest();
    }

    @Override
    protected void onRefresh() {
        ProtocolCommentUser protocolCommentUser = new ProtocolCommentUser(mContext, mType, 0, 10, new OnRequestAction<List<SubjectCommentBean>>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectCommentBean> beans) {
                super.onRequestSuccess(requestBean, beans);
                // The list is cleared only on success, so the old rows stay shown if the refresh
                // fails.
                mBeans.clear();
                mBeans.addAll(beans);
                mAdapter.notifyDataSetChanged();
                addOnScrollListener(10 == mBeans.size());
            }

            @Override
            protected void onRequestFinish() {
                super.onRequestFinish();
                // Ends the pull-to-refresh state when the request finishes.
                commitRefresh();
            }
        });
        protocolCommentUser.postRequest();
    }
}
