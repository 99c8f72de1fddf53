/*
 * Base for the subject like and dislike counters: each instance registers with the subject praise
 * observer and the activity destroy observer in its constructor and keeps the subject passed to
 * setSubjectItemBean. After the login check, a click posts a praise of that subject with the type
 * its subclass returns from getPraiseType. The request callbacks only toast the server message,
 * while the subclasses update the count and the selection in onPraiseChange. onDestroy unregisters
 * the praise listener and drops the subject.
 */
package w.calmevo.ifw.view.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.observer.SubjectPraiseObservers;

import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;
import calmevo.ifw.view.item.LeftDrawableTextView;

import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectPraise;

public abstract class SubjectLikeBaseView extends LeftDrawableTextView implements OnActivityDestroyObserver.OnActivityDestroyListener, SubjectPraiseObservers.OnSubjectPraiseListener {

    public SubjectItemBean mSubjectItemBean;


    public SubjectLikeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SubjectPraiseObservers.getInst().addOnSubjectPraiseListener(this);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);

    }


    /**
     * 设置专题数据并绑定点击事件
     */
    public void setSubjectItemBean(SubjectItemBean subjectItemBean) {
        mSubjectItemBean = subjectItemBean;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectLikeBaseView.this.onClick();
            }
        });
    }

    /**
     * 检查登录后提交
     */
    protected void onClick() {
        MyApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                praiseSubject();
            }
        });
    }

    /**
     * 赞或踩专题
     */
    private void praiseSubject() {
        // The praise type is read on each click, so SubjectLikeView sends TYPE_UP and
        // SubjectDislikeView sends TYPE_DOWN through this same method.
        ProtocolSubjectPraise subjectPraise = new ProtocolSubjectPraise(getContext(), getPraiseType(), mSubjectItemBean.subjectId, new OnRequestAction<Boolean>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, Boolean result) {
                super.onRequestSuccess(requestBean, result);
                MyApplication.showToast(SubjectLikeBaseView.this.getContext(), requestBean.msg);
            }

            @Override
            protected void onRequestFail(int code, String msg) {
                super.onRequestFail(code, msg);
                MyApplication.showToast(SubjectLikeBaseView.this.getContext(), msg);
            }
        });
        subjectPraise.postRequest();
    }

    @Override
    public void onDestroy() {
        setOnClickListener(null);
        SubjectPraiseObservers.getInst().removeOnSubjectPraiseListener(this);
        // The subject is cleared only after the praise listener is removed, because the
        // subclasses' onPraiseChange reads mSubjectItemBean.
        mSubjectItemBean = null;

    }

    /**
     * 只有子类才知道
     */
    protected abstract int getPraiseType();

}
