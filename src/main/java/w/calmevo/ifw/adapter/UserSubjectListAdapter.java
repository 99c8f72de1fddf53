/*
 * Shows a user's subject list in one of three modes chosen by a type string, reusing the parent
 * subject-list holder and then changing which views are visible. setType stores the mode on the
 * adapter, and each holder is an inner class that reads it when a row is bound, so a new mode
 * affects rows bound after the change. Type "1" hides only the refuse text. Types "0" and "2" also
 * hide the divider line, the bottom info and the share icon, and "2" shows the refuse reason. Only
 * type "1" opens the detail screen on tap.
 */
package w.calmevo.ifw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.reclyer.BaseHolder;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectItemBean;

public class UserSubjectListAdapter extends SubjectListAdapter {

    /**
     * Every holder reads this mode. Null or any value other than "0", "1" or "2" leaves the
     * parent's binding as it is.
     */
    private String mType;

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_user_subject_item;
    }

    @Override
    protected BaseHolder<SubjectItemBean> getBaseHolder(View view, int viewType) {
        return new UserSubjectItemHolder(view, UserSubjectListAdapter.this);
    }

    private class UserSubjectItemHolder extends SubjectListItemHolder {

        private View mLineView;
        private TextView mRefuseTv;
        private View mBottomView;

        protected UserSubjectItemHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            this.mLineView = itemView.findViewById(R.id.layout_line);
            this.mRefuseTv = (TextView) itemView.findViewById(R.id.layout_subject_list_item_refuse);
            this.mBottomView = itemView.findViewById(R.id.layout_subject_list_item_info);
        }

        @Override
        public void setEntityData(SubjectItemBean bean, int position) {
            // Overwrites releaseTime with createTime on the bean before the parent binds it, so
            // the row shows the creation time.
            bean.releaseTime = bean.createTime;
            super.setEntityData(bean, position);
            if ("1".equals(mType)) {
                mRefuseTv.setVisibility(View.GONE);
            } else if ("0".equals(mType)) {
                mRefuseTv.setVisibility(View.GONE);
                mLineView.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
                userItemLayout.hideShareIcon();
            } else if ("2".equals(mType)) {
                // Type "2" shows the bean's reason in the refuse text view and hides the same
                // views as type "0".
                userItemLayout.hideShareIcon();
                mRefuseTv.setVisibility(View.VISIBLE);
                mRefuseTv.setText(bean.reason);
                mLineView.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void startSubjectDetailActivity(String id) {
            if ("1".equals(mType)) {
                super.startSubjectDetailActivity(id);
            } else if ("0".equals(mType)) {

            } else if ("2".equals(mType)) {

            }
        }

    }
}
