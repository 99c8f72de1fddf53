/*
 * Lists comments and replies for the user's own subject activity, one UserCommentReplyLayout per
 * row. mType tells this adapter which list it is showing. When it equals
 * ProtocolCommentUser.TYPE_REPLY_BY_ME, the reply button is hidden. Tapping a row opens the
 * subject's detail screen, and the layout's action button passes the whole comment bean to
 * OnUserReplyCommentAction.
 */
package w.calmevo.ifw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrorel.reclyer.BaseHolder;
import com.pelrorel.reclyer.BaseRecycleViewAdapter;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.module.SubjectModuleUtils;
import w.calmevo.ifw.network.protocol.subject.comment.ProtocolCommentUser;
import w.calmevo.ifw.widget.user.UserCommentReplyLayout;

public class UserReplyCommentAdapter extends BaseRecycleViewAdapter<SubjectCommentBean> {
    //这里判断是评论还是回复
    public String mType;
    private OnUserReplyCommentAction mAction;

    /**
     * Only stores the value; it takes effect at the next bind.
     */
    public void setType(String type) {
        mType = type;
    }

    public void setOnUserReplyCommentAction(OnUserReplyCommentAction action) {
        mAction = action;
    }

    public interface OnUserReplyCommentAction {
        void onActionClick(SubjectCommentBean bean);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_user_subject_comment_reply;
    }

    @Override
    protected BaseHolder<SubjectCommentBean> getBaseHolder(View itemView, int viewType) {
        return new UserReplyCommentHolder(itemView, this);
    }

    protected class UserReplyCommentHolder extends BaseHolder<SubjectCommentBean> {
        UserCommentReplyLayout mCommentReplyLayout;

        protected UserReplyCommentHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            mCommentReplyLayout = (UserCommentReplyLayout) itemView.findViewById(R.id.layout_user_subject_comment_reply);
        }

        @Override
        public void setEntityData(final SubjectCommentBean bean, int position) {
            super.setEntityData(bean, position);
            // No branch shows the button again, so a holder once bound while the type is
            // TYPE_REPLY_BY_ME keeps it hidden.
            if (ProtocolCommentUser.TYPE_REPLY_BY_ME.equals(mType)) {
                mCommentReplyLayout.hideReplyBtn();
            }
            // Tapping the row itself opens the detail screen for the comment's subject.
            mCommentReplyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubjectModuleUtils.startSubjectDetailActivity(getContext(), bean.subjectId);
                }
            });
            // The bean is given to the layout together with a second listener for its action
            // button, which forwards the bean to mAction when one is set.
            mCommentReplyLayout.setSubjectCommentBean(mFragment, bean, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        mAction.onActionClick(bean);
                    }
                }
            });
        }
    }
}
