/*
 * Lists the users who follow a given uid, ten per request, in the same way the followed-users list
 * does and with the same adapter and bean type. setUid must be called before the first request,
 * because every request sends mUid. The first load and each further page append to mBeans at the
 * held count, while refresh replaces the list from position 0. Paging stays on only while pages
 * come back with all 10 items.
 */
package w.calmevo.ifw.fragments.user;

import com.pelrorel.reclyer.BaseRecycleViewAdapter;

import calmevo.ifw.base.fragment.BaseRecycleFragment;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import java.util.List;

import w.calmevo.ifw.R;
import w.calmevo.ifw.adapter.UserAttentionAdapter;
import w.calmevo.ifw.bean.UserAttentionBean;
import w.calmevo.ifw.network.protocol.user.ProtocolUserFansList;

public class UserFansFragment extends BaseRecycleFragment<UserAttentionBean> {
    public String mUid;

    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    protected BaseRecycleViewAdapter<UserAttentionBean> getAdapter() {
        // The fans list reuses the followed-users adapter, since both calls return
        // UserAttentionBean rows.
        return new UserAttentionAdapter();
    }

    @Override
    protected void postRequest() {
        super.postRequest();
        // mBeans.size() is the start position, so the first call on an empty list asks from 0.
        new ProtocolUserFansList(mContext, mUid, mBeans.size(), 10, new OnRequestAction<List<UserAttentionBean>>() {

            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<UserAttentionBean> beans) {
                super.onRequestSuccess(requestBean, beans);

                mBeans.addAll(beans);
                mAdapter.notifyDataSetChanged();
                // A first page of exactly 10 enables scroll paging; a page of 6, for example,
                // leaves it off.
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
        new ProtocolUserFansList(mContext, mUid, mBeans.size(), 10, new OnRequestAction<List<UserAttentionBean>>() {

            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<UserAttentionBean> beans) {
                super.onRequestSuccess(requestBean, beans);
                // Counts only the new page; a page of 10 keeps paging, while 0 to 9 items pass
                // true to stop it.
                final int beforeCount = beans.size();
                mBeans.addAll(beans);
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
        new ProtocolUserFansList(mContext, mUid, 0, 10, new OnRequestAction<List<UserAttentionBean>>() {

            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, List<UserAttentionBean> beans) {
                super.onRequestSuccess(requestBean, beans);
                // Clearing first means the held count again matches what the server has sent, so
                // paging resumes from there.
                mBeans.clear();
                mBeans.addAll(beans);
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
}
