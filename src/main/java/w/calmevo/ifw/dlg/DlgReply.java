/*
 * Bottom reply dialog with a text box and a reply button. initViews wires the ReplyContentView
 * with the optional user span and reply flag, and keeps the button enabled only while the content
 * is longer than two characters. It then opens the soft keyboard shortly afterwards. Tapping the
 * button hides the keyboard and passes the text and the span's comment id to OnDlgReplyAction. The
 * setters must run before the views are built, because initViews reads mUserSpan and mReplyUser
 * only once.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrorel.utils.HandlerUtils;
import com.pelrorel.utils.IMMUtils;
import com.pelrorel.utils.MyHandler;
import com.pelrorel.utils.SystemUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.span.ReplyUserSpan;
import w.calmevo.ifw.widget.subject.reply.ReplyContentView;

public class DlgReply extends DlgBaseLayout {

    private TextView mReplyBtn;

    private ReplyContentView mInputContent;
    private OnDlgReplyAction mOnDlgReplyAction;
    private boolean mReplyUser;
    private ReplyUserSpan mUserSpan;

    public DlgReply(Context context) {
        super(context);
    }

    public DlgReply setOnDlgReplyAction(OnDlgReplyAction action) {
        mOnDlgReplyAction = action;
        return this;
    }

    public DlgReply setReplyUser(boolean reply) {
        mReplyUser = reply;
        return this;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dlg_reply;
    }

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this window's input field work with the soft
        // keyboard that is opened below.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        mInputContent = (ReplyContentView) contentView.findViewById(R.id.dlg_reply_content);
        mReplyBtn = (TextView) contentView.findViewById(R.id.layout_actionbar_menu_text);
        mReplyBtn.setText(R.string.text_reply);
        mReplyBtn.setContentDescription(getContext().getResources().getString(R.string.toast_reply_content_is_little));

        mReplyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onReplyContent();
            }
        });
        mReplyBtn.setClickable(false);

        mInputContent.setReplyUserSpan(mUserSpan);
        mInputContent.addTextChangedListener(mWatcher);
        mInputContent.setReplyUser(mReplyUser);
        MyHandler myHandler = new MyHandler(Looper.myLooper());
        // Showing the keyboard is delayed 100 ms on the current thread's looper, so it runs after
        // initViews has returned.
        HandlerUtils.postDelayed(myHandler, new Runnable() {

            @Override
            public void run() {
                IMMUtils.showSoftInput(mContext, mInputContent);
            }
        }, 100L);
    }

    private TextWatcher mWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button becomes clickable at three characters of content: "ok" keeps it disabled
            // and "yes" enables it.
            mReplyBtn.setClickable(mInputContent.getContent().length() > 2);
        }
    };

    private void onReplyContent() {
        IMMUtils.hideSoftInput(mContext, mInputContent);
        if (mOnDlgReplyAction != null) {
            String content = mInputContent.getContent();
            ReplyUserSpan span = mInputContent.getReplyUserSpan();
            // Without a span, the comment id passed on is an empty string, not null.
            String replyId = "";
            if (span != null) {
                replyId = span.getCommentId();
            }
            mOnDlgReplyAction.onReplyContent(content, replyId);
        }
    }

    /**
     * Releases whatever dialog the shared DlgBaseLayout slot holds, even one of another subclass,
     * then stores the new DlgReply there.
     */
    public static DlgReply getInstance(Context context) {
        releaseDialog(mDlgBaseLayout);
        mDlgBaseLayout = new DlgReply(context);
        return (DlgReply) mDlgBaseLayout;
    }

    public DlgReply setReplyUserSpan(ReplyUserSpan span) {
        mUserSpan = span;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mOnDlgReplyAction = null;
        // The null check lets a dialog dismissed before its views were built skip the watcher and
        // input cleanup.
        if (mInputContent != null) {
            mInputContent.removeTextChangedListener(mWatcher);
            mWatcher = null;
            mInputContent.setOnEditorActionListener(null);
            mInputContent = null;
        }
        SystemUtils.releaseClick(mReplyBtn);
        mReplyBtn = null;
    }

    public interface OnDlgReplyAction {
        void onReplyContent(String content, String commentId);
    }
}
