/*
 * Shows stored system messages from a database cursor and keeps the list current by watching the
 * provider's system-message URI. initData opens the cursor and hands it to the adapter, then
 * registers a content observer whose onChange requeries that same cursor, redraws the adapter and
 * switches between the no-data view and the loaded list. releaseBaseListFragment unregisters the
 * observer before it closes the cursor, so no later change reaches a closed cursor.
 */
package w.calmevo.ifw.fragments.user;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.utils.CursorUitls;

import calmevo.ifw.base.fragment.BaseRecycleFragment;
import calmevo.ifw.db.DBProvider;
import calmevo.ifw.threepart.push.BasePushBean;
import calmevo.ifw.threepart.push.DBSystemMsg;

import w.calmevo.ifw.adapter.SystemMsgAdapter;

public class SystemMsgFragment extends BaseRecycleFragment<BasePushBean> {
    private SystemMsgAdapter mAdapter;
    private Cursor mCursor;
    private SystemContentObserver mObserver;
    private ContentResolver mResolver;

    @Override
    protected BaseRecycleViewAdapter<?> getAdapter() {
        mAdapter = new SystemMsgAdapter();
        return mAdapter;
    }

    @Override
    protected void initData() {
        super.initData();
        mCursor = DBSystemMsg.queryDBSystem();
        mAdapter.setCursor(mCursor);
        mResolver = mContext.getContentResolver();
        // new Handler() binds to the calling thread's looper, so onChange runs on that thread and
        // can touch the adapter and views.
        mObserver = new SystemContentObserver(new Handler());
        // notifyForDescendants is true, so changes to any URI below SYSTEM_MSG_URI also trigger
        // the observer.
        mResolver.registerContentObserver(DBProvider.SYSTEM_MSG_URI, true, mObserver);
        // The observer fires only on later changes, so calling onChange once by hand sets the
        // empty or loaded state at startup.
        mObserver.onChange(false);
    }

    @Override
    protected void releaseBaseListFragment() {
        if (mResolver != null) {
            if (mObserver != null) {
                mResolver.unregisterContentObserver(mObserver);
                mObserver = null;
            }
            mResolver = null;
        }

        CursorUitls.closeCursor(mCursor);
        mCursor = null;
        mAdapter = null;
    }


    private class SystemContentObserver extends ContentObserver {


        public SystemContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // requery reloads the cursor in place, so the adapter keeps the same cursor object and
            // needs only notifyDataSetChanged.
            mCursor.requery();
            mAdapter.notifyDataSetChanged();
            if (mCursor.getCount() == 0) {
                showNoData("");
            } else {
                hideLoadingLayout();
            }
        }
    }
}
