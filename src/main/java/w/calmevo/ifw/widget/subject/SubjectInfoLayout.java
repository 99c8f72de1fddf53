/*
 * Binds the like, dislike and reply-count row of a subject list item. The constructor registers
 * the view for activity destruction, and after inflation the three children are found.
 * setSubjectItemBean then passes the bean to both vote views and prints replyCount on the comment
 * view.
 */
package w.calmevo.ifw.widget.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.SystemUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.view.like.SubjectDislikeView;
import w.calmevo.ifw.view.like.SubjectLikeView;
import w.calmevo.ifw.view.subject.SubjectCommentView;

/**
 * Msg : 帖子列表项展示赞同，反对，和回复数
 */

public class SubjectInfoLayout extends LinearLayout implements OnActivityDestroyObserver.OnActivityDestroyListener{

    private SubjectLikeView mLikeView;
    private SubjectDislikeView mDislikeView;
    private SubjectCommentView mCommentView;

    public SubjectInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLikeView = (SubjectLikeView)findViewById(R.id.layout_subject_list_item_bottom_like);
        mDislikeView = (SubjectDislikeView)findViewById(R.id.layout_subject_list_item_bottom_dislike);
        mCommentView = (SubjectCommentView)findViewById(R.id.layout_subject_list_item_bottom_comment);
    }

    public void setSubjectItemBean(SubjectItemBean subjectItemBean, View.OnClickListener l) {
        mLikeView.setSubjectItemBean(subjectItemBean);
        mDislikeView.setSubjectItemBean(subjectItemBean);
        mCommentView.setText(String.valueOf(subjectItemBean.replyCount));
        // With a null listener, no click handler is attached and the background is cleared by
        // passing resource id 0.
        if(l != null) {
            mCommentView.setOnClickListener(l);
        } else {
            mCommentView.setBackgroundResource(0);
        }
    }

    @Override
    public void onDestroy() {
        mLikeView = null;
        mDislikeView = null;
        // releaseClick drops the comment view's click handler set in setSubjectItemBean.
        SystemUtils.releaseClick(mCommentView);
    }
}
