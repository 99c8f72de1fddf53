/*
 * Shows the author block at the top of a subject detail page: a round avatar, the nickname, the
 * release time and the follow button state. Children are looked up once after inflation.
 * setUserInfoBean reads everything except the time from the bean's userInfoBean, so that nested
 * object must be non-null.
 */
package w.calmevo.ifw.widget.subject;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorel.utils.GlideUtils;
import com.pelrorel.utils.TimeHelper;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.view.AttentionView;

/**
 * Msg : 新闻,标签,帖子详细头部的一些信息
 */

public class SubjectDetailHeaderLayout extends RelativeLayout{

    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mReplyTime;
    private AttentionView mAttentionView;

    public SubjectDetailHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mUserIcon = (ImageView) findViewById(R.id.layout_subject_list_item_user_icon);
        mUserName = (TextView) findViewById(R.id.layout_subject_list_item_user_name);
        mReplyTime = (TextView) findViewById(R.id.layout_subject_list_item_user_info);
        mAttentionView = (AttentionView)findViewById(R.id.layout_user_attention);
    }

    /**
     * fragment goes to the image loader. userAttention comes from the caller, not from the bean,
     * and together with the author's user id it sets up the follow button.
     */
    public void setUserInfoBean(Fragment fragment, SubjectItemBean subjectItemBean, boolean userAttention) {

        // 加载圆形头像
        GlideUtils.getIns().loadCircleBitmap(fragment, subjectItemBean.userInfoBean.userIcon, R.mipmap.calmevo_ifw_user_default, mUserIcon);
        mUserName.setText(subjectItemBean.userInfoBean.nickName);
        mReplyTime.setText(TimeHelper.formatReplyTime(subjectItemBean.releaseTime));
        mAttentionView.setAttention(subjectItemBean.userInfoBean.userId, userAttention);
    }
}
