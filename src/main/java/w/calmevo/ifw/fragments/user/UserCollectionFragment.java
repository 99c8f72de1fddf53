/*
 * Lists the current user's collected subjects ten per request, with the same first-load, paging
 * and refresh flow as the other user lists. The fragment registers itself as the adapter's
 * collection listener, so a delete reported by a row comes back through onDelItem, which drops the
 * item from the shared mBeans list and updates the adapter. Rows are separated by a spaced line
 * drawable added after the base header and footer setup.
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
import w.calmevo.ifw.adapter.UserCollectionAdapter;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.network.protocol.user.ProtocolUserCollection;

public class UserCollectionFragment extends BaseRecycleFragment<SubjectItemBean> implements UserCollectionAdapter.OnUserCollectionAction {


    @Override
    protected BaseRecycleViewAdapter<?> getAdapter() {
        final UserCollectionAdapter adapter = new UserCollectionAdapter();
        // Without this link, deletions made in a row would never reach onDelItem, and mBeans would
        // go out of step with the adapter.
        adapter.setOnUserCollectionAction(this);
        return adapter;
    }

    @Override
    protected void addHeaderOrFooterViews(CustomRecyclerView customRecyclerView) {
        super.addHeaderOrFooterViews(customRecyclerView);
        // mCustomRecyclerView is the base class field, which holds the list once super has run;
        // rows get a 7.5 gap drawn with a line drawable.
        mCustomRecyclerView.setDividerHeight(7.5f);
        mCustomRecyclerView.setHorizontalDrawable(new LineSpaceDrawable());
    }

    @Override
    protected void postRequest() {
        super.postRequest();
        // No uid is sent; the held count is the start position and 10 the page size, as refresh
        // sends 0 in the same place.
        new ProtocolUserCollection(mContext, mBeans.size(), 10, new OnRequestAction<List<SubjectItemBean>>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectItemBean> subjectItemBeanList) {
                super.onRequestSuccess(requestBean, subjectItemBeanList);
                mBeans.addAll(subjectItemBeanList);
                mAdapter.notifyDataSetChanged();
                // Paging is enabled only if the first page is full: 10 items turn it on, 3 leave
                // it off.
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
        new ProtocolUserCollection(mContext, mBeans.size(), 10, new OnRequestAction<List<SubjectItemBean>>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectItemBean> subjectItemBeanList) {
                super.onRequestSuccess(requestBean, subjectItemBeanList);
                // This is the size of the page just received; any count other than 10 passes true,
                // as the end of the list has been reached.
                final int beforeCount = subjectItemBeanList.size();
                mBeans.addAll(subjectItemBeanList);
                mAdapter.notifyDataSetChanged();
                removeOnScrollListener(10 != beforeCount);
            }

            @Override
            protected void onRequestFinish() {
                super.onRequestFinish();
                showFooterView(false);
            }
        }).postRequest();
    }

    @Override
    protected void onRefresh() {
        // Reloads the first page in place of the held items, as the first load does.
        new ProtocolUserCollection(mContext, 0, 10, new OnRequestAction<List<SubjectItemBean>>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<SubjectItemBean> subjectItemBeanList) {
                super.onRequestSuccess(requestBean, subjectItemBeanList);
                // Replacing rather than appending makes the next page start again from the
                // refreshed count.
                mBeans.clear();
                mBeans.addAll(subjectItemBeanList);
                mAdapter.notifyDataSetChanged();
                addOnScrollListener(10 == mBeans.size());
            }

            @Override
            protected void onRequestFinish() {
                super.onRequestFinish();
                commitRefresh();
            }
        }).postRequest();
    }



    @Override
    protected void releaseBaseListFragment() {

    }

    @Override
    public void onDelItem(String msg, int pos) {
        showToast(msg);
        mBeans.remove(pos);
        if (isEmpty()) {
            onLoadingFail();
        } else {
            mAdapter.notifyItemRemoved(pos);
            mAdapter.notifyItemRangeChanged(pos, mBeans.size() - pos);
        }
    }
}
