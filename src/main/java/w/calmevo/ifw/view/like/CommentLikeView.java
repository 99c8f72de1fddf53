/*
 * Like counter for a comment: shows praiseCount, is selected while CommentLikeKeeper stores
 * TYPE_LIKE for the comment, and rereads that status on each praise change.
 */
package w.calmevo.ifw.view.like;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.bean.SubjectCommentBean;

public class CommentLikeView extends CommentLikeBaseView {


    public CommentLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSubjectCommentBean(SubjectCommentBean subjectCommentBean) {
        super.setSubjectCommentBean(subjectCommentBean);
        setText(String.valueOf(subjectCommentBean.praiseCount));
        setSelected(CommentLikeKeeper.hasLike(getContext(), subjectCommentBean.commentId));
    }


    @Override
    public void onPraiseChange(boolean addNum) {
        int status = CommentLikeKeeper.readStatus(getContext(), mSubjectCommentBean.commentId);
        switch (status) {
            case CommentLikeKeeper.TYPE_LIKE:
                // The count goes up only on the change to liked: with 5 likes, an unselected view,
                // a stored TYPE_LIKE and addNum true it shows 6. An already selected view stays at
                // 5, and other statuses leave the count as it is.
                if (!isSelected() && addNum)
                    ++ mSubjectCommentBean.praiseCount;
                break;
        }
        setSelected(CommentLikeKeeper.TYPE_LIKE == status);
        setText(String.valueOf(mSubjectCommentBean.praiseCount));
    }
}
