/*
 * Base for the comment like and dislike counters: a text view that registers with the comment
 * praise observer and the activity destroy observer when it is built, and takes its comment
 * through setSubjectCommentBean. A click posts a praise request for that comment, passed through
 * the login check. The request only shows the server message or the error as a toast. The count
 * and the selected state change in the subclasses' onPraiseChange, which the praise observer
 * calls. onDestroy drops the click listener and the praise registration.
 */
package w.calmevo.ifw.view.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;

import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.view.item.LeftDrawableTextView;

import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.network.protocol.subject.comment.ProtocolCommentPraise;
import w.calmevo.ifw.observers.CommentPraiseObservers;

public abstract class CommentLikeBaseView extends LeftDrawableTextView implements OnActivityDestroyObserver.OnActivityDestroyListener,
        CommentPraiseObservers.OnCommentPraiseListener {

    protected SubjectCommentBean mSubjectCommentBean;

    public CommentLikeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScale = 0.7f;
        // Registering in the constructor means each inflated instance hears praise changes even
        // before a bean is set; a subclass's onPraiseChange then reads mSubjectCommentBean, so
        // setSubjectCommentBean has to come first.
        CommentPraiseObservers.getInst().addOnCommentPraiseListener(this);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
    }

    public void setSubjectCommentBean(SubjectCommentBean subjectCommentBean) {
        mSubjectCommentBean = subjectCommentBean;
        // The listener holds no comment itself; praiseComment reads the comment id from
        // mSubjectCommentBean when the request is built, so a rebound view posts for its latest
        // comment.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentLikeBaseView.this.onClick();
            }
        });

    }

    protected void onClick() {
        // praiseComment is not called directly but handed to MyApplication.checkLogin as a
        // Runnable.
        MyApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                praiseComment();
            }
        });
    }

    /**
     * No like or dislike type is sent: this is a like of the comment, so only the like view posts it.
     */
    private void praiseComment() {
        ProtocolCommentPraise commentPraise = new ProtocolCommentPraise(getContext(), mSubjectCommentBean.commentId,
                new OnRequestAction<Boolean>() {
                    @Override
                    protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                        super.onRequestSuccess(requestBean, result);
                        MyApplication.showToast(CommentLikeBaseView.this.getContext(), requestBean.msg);
                    }

                    @Override
                    protected void onRequestFail(int code, String msg) {
                        super.onRequestFail(code, msg);
                        MyApplication.showToast(CommentLikeBaseView.this.getContext(), msg);
                    }
                });
        commentPraise.postRequest();
    }

    @Override
    public void onDestroy() {
        setOnClickListener(null);
        CommentPraiseObservers.getInst().removeOnCommentPraiseListener(this);
    }

}
