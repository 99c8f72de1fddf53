/*
 * Shows the user list for the attention (follow) screen. Each row has a round avatar, a nickname,
 * a short profile text and an AttentionView follow button. One layout and one holder class serve
 * every row, and the holder fills all four views from a UserAttentionBean on each bind.
 */
package w.calmevo.ifw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrorel.reclyer.BaseHolder;
import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.utils.GlideUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.UserAttentionBean;
import w.calmevo.ifw.view.AttentionView;

/**
 * 关注 适配器
 */
public class UserAttentionAdapter extends BaseRecycleViewAdapter<UserAttentionBean> {

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.activity_attention_item_layout;
    }

    @Override
    protected BaseHolder<UserAttentionBean> getBaseHolder(View itemView, int viewType) {
        return new UserAttentionHolder(itemView, this);
    }

    private class UserAttentionHolder extends BaseHolder<UserAttentionBean> {
        private ImageView mUserIcon;
        private TextView mUserNameView, mUserInfoView;
        private AttentionView mAttentionView;

        /**
         * Views are found once per holder and refilled on each bind.
         */
        protected UserAttentionHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            mUserIcon = (ImageView) itemView.findViewById(R.id.activity_attention_item_layout_icon);
            mUserNameView = (TextView) itemView.findViewById(R.id.activity_attention_item_layout_name);
            mUserInfoView = (TextView) itemView.findViewById(R.id.activity_attention_item_layout_info);
            mAttentionView = (AttentionView) itemView.findViewById(R.id.activity_attention_item_layout_btn);
        }

        @Override
        public void setEntityData(UserAttentionBean bean, int position) {
            super.setEntityData(bean, position);
            // Unlike the other adapters, the avatar loads through the holder's context rather than
            // mFragment, as a circle crop with the default user icon.
            GlideUtils.getIns().loadCircleBitmap(getContext(), bean.userIcon, R.mipmap.calmevo_ifw_user_default, mUserIcon);
            mUserNameView.setText(bean.nickName);
            mUserInfoView.setText(bean.userInfo);
            // The attention button asks the server whether this user is followed.
            mAttentionView.setAttention(bean.userId, false);
        }
    }

}
