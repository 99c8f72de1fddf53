package w.calmevo.ifw.fragments.subject.reply;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.fragment.BaseDlgFragment;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.dlg.DlgReply;
import w.calmevo.ifw.network.protocol.subject.comment.ProtocolCommentAdd;
import w.calmevo.ifw.span.ReplyUserSpan;

/**
 * Handles replies to one subject: a button, or a call to setFollowId, opens the reply dialog, and
 * the text entered there is posted as a comment with ProtocolCommentAdd. Opening the dialog is
 * wrapped in MyApplication.checkLogin, and a successful post closes the dialog and reports the new
 * comment to the registered OnReplySuccessActon. setSubjectId should be called first, because
 * mSubjectId is sent with every request.
 */
public class ReplyFragment extends BaseDlgFragment {

    private TextView mReplyBtn;

    private String mSubjectId;

    /**
     * Passed to the dialog through setReplyUser each time it is opened.
     */
    private boolean mReplyUser;

    private OnReplySuccessActon mReplySuccessActon;

    public void setOnReplySuccessActon(OnReplySuccessActon replySuccessActon){
        mReplySuccessActon = replySuccessActon;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reply;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mReplyBtn = (TextView) rootView.findViewById(R.id.fragment_reply_btn);
        mReplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reply from the button carries no target user, so no span is passed.
                replyClick(null);
            }
        });
    }

    public void setSubjectId(String subjectId){
        mSubjectId = subjectId;
    }

    public void setFollowId(String followId, String userName){

        ReplyUserSpan replyUserSpan = null;

        // Builds a span only when followId is non-empty; otherwise the dialog opens with a null
        // span, just as from the button.
        if(!TextUtils.isEmpty(followId)){
            replyUserSpan = new ReplyUserSpan(getResources().getColor(R.color.common_blue_light),userName,followId);
        }

        replyClick(replyUserSpan);
    }

    private void replyClick(final ReplyUserSpan replyUserSpan){
        // The dialog is built and shown inside the Runnable handed to checkLogin.
        MyApplication.checkLogin(new Runnable() {
            @Override
            public void run() {
                DlgReply
                        .getInstance(mContext)
                        .setReplyUser(mReplyUser)
                        .setReplyUserSpan(replyUserSpan)
                        .setOnDlgReplyAction(new DlgReply.OnDlgReplyAction() {
                            @Override
                            public void onReplyContent(String content, String followId) {
                                // The followId comes back from the dialog rather than from this
                                // fragment, together with the entered text.
                                replyRequest(content,followId);
                            }
                        })
                        .show();
            }
        });
    }

    private void replyRequest(String content, String followId){
        // The loading dialog shown here is closed in onRequestFinish, on success or failure.
        showDlgLoading(getString(R.string.dlg_loading_commit_comment));
        new ProtocolCommentAdd(mContext,
                mSubjectId,
                followId,
                content,
                new OnRequestAction<SubjectCommentBean>(){
                    @Override
                    protected void onRequestSuccess(EntityRequestBean requestBean, SubjectCommentBean subjectCommentBean) {
                        super.onRequestSuccess(requestBean, subjectCommentBean);
                        // Shows the server's message, closes the reply dialog and then notifies
                        // the listener with the new comment.
                        showToast(requestBean.msg);
                        DlgReply.dismissDlgBaseLayout();
                        onReplySuccess(subjectCommentBean);
                    }

                    @Override
                    protected void onRequestFail(int code, String msg) {
                        super.onRequestFail(code, msg);
                        // On failure the reply dialog stays open and only the server's message is
                        // shown.
                        showToast(msg);
                    }

                    @Override
                    protected void onRequestFinish() {
                        super.onRequestFinish();
                        closeDlgLoading();
                    }
                })
                .postRequest();
    }

    private void onReplySuccess(SubjectCommentBean subjectCommentBean){
        if(null != mReplySuccessActon){
            mReplySuccessActon.onReplySuccess(subjectCommentBean);
        }
    }

    public void setReplyUser(boolean replyUser){
        mReplyUser = replyUser;
    }

    @Override
    protected void onDestroyDlg() {
        // Closes any reply dialog still showing and drops the listener and button so that nothing
        // fires after the fragment is gone.
        DlgReply.dismissDlgBaseLayout();
        SystemUtils.releaseClick(mReplyBtn);
        mReplySuccessActon = null;
        mReplyBtn = null;
    }

    /**
     * Callback that receives the comment returned by a successful post.
     */
    public interface OnReplySuccessActon{
        void onReplySuccess(SubjectCommentBean subjectCommentBean);
    }
}
