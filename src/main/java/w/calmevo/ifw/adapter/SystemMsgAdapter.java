/*
 * Lists system push messages straight from a Cursor rather than a bean list. The item count comes
 * from the cursor, and each bind moves the cursor to the row's position and reads its "message"
 * and "time" columns. onBindViewHolder passes a null entity, since the holder reads everything
 * from the shared mCursor.
 */
package w.calmevo.ifw.adapter;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.reclyer.BaseHolder;
import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.utils.CursorUitls;
import com.pelrorel.utils.TimeHelper;

import calmevo.ifw.threepart.push.BasePushBean;

import w.calmevo.ifw.R;

public class SystemMsgAdapter extends BaseRecycleViewAdapter {
    /**
     * One cursor is shared by all holders; each bind moves it, so its position reflects only the
     * most recent bind.
     */
    private Cursor mCursor;

    /**
     * Only stores the reference; the row count is read again from it on each getItemCount.
     */
    public void setCursor(Cursor cursor) {
        mCursor = cursor;
    }

    @Override
    public int getItemCount() {
        // A null cursor counts as an empty list, so the list can be shown before data arrives.
        return mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.activity_system_msg_item;
    }

    @Override
    protected BaseHolder<BasePushBean> getBaseHolder(View itemView, int viewType) {
        return new SystemHolder(itemView, this);
    }

    private class SystemHolder extends BaseHolder {

        private TextView mContent, mTime;

        public SystemHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            mContent = (TextView) itemView.findViewById(R.id.activity_system_msg_item_content);
            mTime = (TextView) itemView.findViewById(R.id.activity_system_msg_item_time);
        }

        @Override
        public void setEntityData(Object entity, int position) {
            super.setEntityData(entity, position);
            // The cursor has to be moved to this row before reading columns; without this the text
            // would come from whatever row the last bind left it on.
            mCursor.moveToPosition(position);
            mContent.setText(CursorUitls.getColumnStr(mCursor, "message"));
            // The time column is read as a long and formatted as date plus hours, minutes and
            // seconds.
            mTime.setText(TimeHelper.formatTimeYYMMDDHHmmss(CursorUitls.getColumnLong(mCursor, "time")));
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder viewHolder, int position) {
        viewHolder.setEntityData(null, position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
