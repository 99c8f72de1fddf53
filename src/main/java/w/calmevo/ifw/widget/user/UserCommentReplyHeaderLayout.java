/*
 * Header row of a comment reply item, with a circular avatar, user name, formatted reply time and
 * a reply button. Child views are bound in onFinishInflate. setUserInfoBean fills them from a
 * SubjectCommentBean and attaches the caller's listener to the reply button. The view registers
 * for activity-destroy callbacks and clears its child references in onDestroy.
 */
package w.calmevo.ifw.widget.user;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.GlideUtils;
import com.pelrorel.utils.SystemUtils;
import com.pelrorel.utils.TimeHelper;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectCommentBean;

public class UserCommentReplyHeaderLayout extends RelativeLayout
        implements OnActivityDestroyObserver.OnActivityDestroyListener {

    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mReplyTime;
    private TextView mReplyBtn;

    public UserCommentReplyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUserIcon = (ImageView) findViewById(R.id.layout_subject_list_item_user_icon);
        mUserName = (TextView) findViewById(R.id.layout_subject_list_item_user_name);
        mReplyTime = (TextView) findViewById(R.id.layout_subject_list_item_user_info);
        mReplyBtn = (TextView) findViewById(R.id.layout_user_comment_reply_btn);
    }

    public void setUserInfoBean(Fragment fragment, SubjectCommentBean bean, OnClickListener l) {
        // Load owner for Glide: the fragment when one is given, otherwise the view's context, so
        // the image load is tied to that owner.
        Object from = fragment == null ? getContext() : fragment;
        GlideUtils.getIns().loadCircleBitmap(from, bean.userIcon, R.mipmap.calmevo_ifw_user_default, mUserIcon);
        mUserName.setText(bean.userName);
        mReplyTime.setText(TimeHelper.formatReplyTime(bean.createTime));
        // The same caller-supplied listener is reused for each bind; a later call replaces it.
        mReplyBtn.setOnClickListener(l);
    }

    public void hideReplyBtn() {
        // GONE rather than INVISIBLE, so the button gives up its layout space; nothing here makes
        // it visible again.
        mReplyBtn.setVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // Only the reply button holds an outside listener, so only it gets releaseClick; the other
        // views are just dereferenced.
        SystemUtils.releaseClick(mReplyBtn);
        mReplyBtn = null;

        mUserName = null;
        mReplyTime = null;
        mUserIcon = null;
    }
}
