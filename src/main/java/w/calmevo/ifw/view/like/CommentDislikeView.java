package w.calmevo.ifw.view.like;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.bean.SubjectCommentBean;

public class CommentDislikeView extends CommentLikeBaseView {


    public CommentDislikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSubjectCommentBean(SubjectCommentBean subjectCommentBean) {
        super.setSubjectCommentBean(subjectCommentBean);
        // The server has no comment dislike, and the base view's request is a like: a tap sends nothing.
        setOnClickListener(null);
        setText(String.valueOf(subjectCommentBean.dislikeCount));
        // The selected state comes from the stored status for this comment under the current user,
        // not from the bean.
        setSelected(CommentLikeKeeper.hasDisLike(getContext(), subjectCommentBean.commentId));
    }


    /**
     * Dislike count and selection are set only when the bean is bound; praise broadcasts leave
     * them unchanged.
     */
    @Override
    public void onPraiseChange(boolean addNum) {
        // 暂不作用
    }
}
