/*
 * Binds subject comments to one fixed layout. Each holder fills a user header, a content view
 * whose text SpanUtils builds from the comment and its followInfo, and an info footer. Reply taps,
 * from the footer and possibly from links in the span, go to one OnSubjectCommentReplyAction,
 * which onDestroy clears.
 */
package w.calmevo.ifw.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrorel.reclyer.BaseHolder;
import com.pelrorel.reclyer.BaseRecycleViewAdapter;
import com.pelrorel.utils.DisplayUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.span.SpanUtils;
import w.calmevo.ifw.view.subject.SubjectContentView;
import w.calmevo.ifw.widget.comment.SubjectCommentInfoLayout;
import w.calmevo.ifw.widget.comment.SubjectCommentUserLayout;

public class SubjectCommentAdapter extends BaseRecycleViewAdapter<SubjectCommentBean> {
    private OnSubjectCommentReplyAction mAction;

    public void setOnSubjectCommentReplyAction(OnSubjectCommentReplyAction action) {
        mAction = action;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.layout_subject_comment;
    }

    @Override
    protected BaseHolder<SubjectCommentBean> getBaseHolder(View itemView, int viewType) {
        return new SubjectCommentHolder(itemView, this);
    }

    private class SubjectCommentHolder extends BaseHolder<SubjectCommentBean> {
        SubjectCommentUserLayout userItemLayout;
        SubjectContentView contentView;
        SubjectCommentInfoLayout commentInfoLayout;

        protected SubjectCommentHolder(View itemView, RecyclerView.Adapter adapter) {
            super(itemView, adapter);
            userItemLayout = (SubjectCommentUserLayout) findViewById(R.id.layout_subject_comment_user);
            contentView = (SubjectContentView) findViewById(R.id.layout_subject_content);
            // Text size and line spacing are set once when the holder is created, not on each
            // bind: 12 units, with 2.5dp of extra spacing converted to pixels and a multiplier of
            // 1.
            contentView.setTextSize(12);
            contentView.setLineSpacing(DisplayUtils.dip2px(getContext(), 2.5f), 1);
            commentInfoLayout = (SubjectCommentInfoLayout) findViewById(R.id.layout_subject_comment_bottom);
        }

        @Override
        public void setEntityData(final SubjectCommentBean commentBean, int position) {
            super.setEntityData(commentBean, position);
            // The comment's createTime is passed as the time to show in the header.
            userItemLayout.setUserInfo(mFragment, commentBean, commentBean.createTime);
            //解析回复
            contentView.setText(SpanUtils.parseToReplyUser(commentBean.content,commentBean.followInfo,mAction));

            // The footer's click handler passes the comment id and author name, so the listener
            // can start a reply to this exact comment.
            commentInfoLayout.setCommentBean(commentBean, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAction != null) {
                        mAction.onReplyComment(commentBean.commentId, commentBean.userName);
                    }
                }
            });
        }
    }

    /**
     * Receives the id and user name of the comment the user wants to reply to.
     */
    public interface OnSubjectCommentReplyAction {
        void onReplyComment(String commentId, String userName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAction = null;
    }
}
