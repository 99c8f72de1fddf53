/*
 * Comment-reply item that combines a UserCommentReplyHeaderLayout, the comment's own content, the
 * followed content rendered through SpanUtils, and a time label hidden on inflation.
 * setSubjectCommentBean passes the fragment, bean and reply listener down to the header and fills
 * the two content views. hideReplyBtn delegates to the header. This view and its header each
 * register separately for activity-destroy callbacks.
 */
package w.calmevo.ifw.widget.user;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.SystemUtils;
import com.pelrorel.utils.TimeHelper;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.span.SpanUtils;
import w.calmevo.ifw.view.subject.SubjectContentView;

public class UserCommentReplyLayout extends LinearLayout
        implements OnActivityDestroyObserver.OnActivityDestroyListener {

    private UserCommentReplyHeaderLayout mReplyHeaderLayout;
    private SubjectContentView mContentView;
    private SubjectContentView mReplyContentView;
    private TextView mTimeTv;

    public UserCommentReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mReplyHeaderLayout = (UserCommentReplyHeaderLayout) findViewById(R.id.layout_user_subject_comment_reply_header);
        mContentView = (SubjectContentView) findViewById(R.id.layout_subject_content);
        mReplyContentView = (SubjectContentView) findViewById(R.id.layout_user_subject_comment_reply_content);
        mTimeTv = (TextView) findViewById(R.id.layout_user_subject_comment_reply_time);

        // The time text is still set in setSubjectCommentBean but stays hidden here, while the
        // header shows its own formatted time.
        mTimeTv.setVisibility(GONE);
    }

    public void setSubjectCommentBean(Fragment fragment, SubjectCommentBean bean, OnClickListener l) {
        mReplyHeaderLayout.setUserInfoBean(fragment, bean, l);
        mContentView.setText(bean.content);
        // bean.followInfo must be non-null; its content is turned into spans with the whole bean
        // passed along.
        mReplyContentView.setText(SpanUtils.parseToSpan(bean.followInfo.content, bean));
        mTimeTv.setText(TimeHelper.formatReplyTime(bean.createTime));
    }

    public void hideReplyBtn() {
        mReplyHeaderLayout.hideReplyBtn();
    }

    @Override
    public void onDestroy() {
        // Removes the header's children before dropping the references; the header's own onDestroy
        // clears its fields separately.
        SystemUtils.removeAllViews(mReplyHeaderLayout);

        mReplyHeaderLayout = null;
        mContentView = null;
        mReplyContentView = null;
        mTimeTv = null;
    }

}
