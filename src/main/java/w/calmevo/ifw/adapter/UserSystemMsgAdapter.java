/*
 * Adapter for system message beans that gives no layout (id 0) and no holder (null) to the base
 * adapter.
 */
package w.calmevo.ifw.adapter;

import android.view.View;

import com.pelrorel.reclyer.BaseHolder;
import com.pelrorel.reclyer.BaseRecycleViewAdapter;

import w.calmevo.ifw.bean.UserSystemMsgBean;

public class UserSystemMsgAdapter extends BaseRecycleViewAdapter<UserSystemMsgBean>{
    @Override
    protected int getItemLayoutId(int viewType) {
        return 0;
    }

    @Override
    protected BaseHolder<UserSystemMsgBean> getBaseHolder(View view, int viewType) {
        return null;
    }
}
