/*
 * Binds one comment's like and dislike counters and its reply button inside an inflated row. The
 * constructor registers the view with the activity-destroy observer, and onFinishInflate looks up
 * the three children. setCommentBean hands the same bean to both counters and the click listener
 * to the reply view. onDestroy releases the reply click and drops all three child references.
 */
package w.calmevo.ifw.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.SystemUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.view.CommentReplyView;
import w.calmevo.ifw.view.like.CommentDislikeView;
import w.calmevo.ifw.view.like.CommentLikeView;

/**
 * Msg : 自定义评论底部赞同, 反对当前条数以及回复视图
 */

public class SubjectCommentInfoLayout extends LinearLayout implements OnActivityDestroyObserver.OnActivityDestroyListener{

    private CommentLikeView mLikeView;
    private CommentDislikeView mDislikeView;
    private CommentReplyView mReplyView;

    public SubjectCommentInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLikeView = (CommentLikeView)findViewById(R.id.layout_subject_comment_bottom_like);
        mDislikeView = (CommentDislikeView)findViewById(R.id.layout_subject_comment_bottom_dislike);
        mReplyView = (CommentReplyView)findViewById(R.id.layout_subject_comment_bottom_reply);
    }

    /**
     * Must be called after inflation finishes, because the child fields are null until
     * onFinishInflate runs; after onDestroy they are null again.
     */
    public void setCommentBean(SubjectCommentBean subjectCommentBean, View.OnClickListener l) {
        mLikeView.setSubjectCommentBean(subjectCommentBean);
        mDislikeView.setSubjectCommentBean(subjectCommentBean);
        mReplyView.setOnClickListener(l);
    }

    @Override
    public void onDestroy() {
        SystemUtils.releaseClick(mReplyView);
        mReplyView = null;
        mLikeView = null;
        mDislikeView = null;
    }
}
