/*
 * Fills the user header of a comment row: a round avatar, the name, a formatted time, and the
 * follow button hidden. Child views are looked up once in onFinishInflate and reused on every
 * setUserInfo call, so a recycled row can be bound again with another bean.
 */
package w.calmevo.ifw.widget.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.GlideUtils;
import com.pelrorel.utils.TimeHelper;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectCommentBean;
import w.calmevo.ifw.view.AttentionView;
import w.calmevo.ifw.view.icon.SubjectUserIcon;

/**
 * Msg : 评论中的用户栏信息
 */

public class SubjectCommentUserLayout extends RelativeLayout implements OnActivityDestroyObserver.OnActivityDestroyListener{

    private SubjectUserIcon mUserIcon;
    private TextView mUserName;
    private TextView mUserInfo;
    private AttentionView mAttentionView;

    public SubjectCommentUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mUserIcon = (SubjectUserIcon)findViewById(R.id.layout_subject_list_item_user_icon);
        mUserName = (TextView)findViewById(R.id.layout_subject_list_item_user_name);
        mUserInfo = (TextView)findViewById(R.id.layout_subject_list_item_user_info);
        mAttentionView = (AttentionView) findViewById(R.id.layout_user_attention);
    }

    /**
     * from is handed unchanged to GlideUtils along with the avatar url and a default image. The
     * time label is built from nowTime rather than from any field of the bean, so the caller
     * chooses which moment is shown.
     */
    public void setUserInfo(Object from, SubjectCommentBean subjectCommentBean, long nowTime) {
        // 加载圆形头像
        GlideUtils.getIns().loadCircleBitmap(from, subjectCommentBean.userIcon, R.mipmap.calmevo_ifw_user_default, mUserIcon);
        mUserIcon.setUserInfo(subjectCommentBean.userId, subjectCommentBean.userName);
        mUserName.setText(subjectCommentBean.userName);
        mUserInfo.setText(TimeHelper.formatReplyTime(nowTime));
        // 隐藏关注按钮
        mAttentionView.setVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // Only the avatar and the two text views are cleared here; the follow view keeps its
        // reference.
        mUserIcon = null;
        mUserName = null;
        mUserInfo = null;
    }
}
