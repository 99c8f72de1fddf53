/*
 * Binds the user row of a subject list item: avatar, nickname, a time label, a share icon on the
 * right and an optional action icon. setUserInfo fills the row from the bean's userInfoBean and
 * points the share icon at the subject. setSubjectAction and hideShareIcon change the trailing
 * controls for screens that need something different.
 */
package w.calmevo.ifw.widget.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.GlideUtils;
import com.pelrorel.utils.SystemUtils;
import com.pelrorel.utils.TimeHelper;

import w.calmevo.ifw.R;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.view.icon.ShareIcon;
import w.calmevo.ifw.view.icon.SubjectUserIcon;

/**
 * Msg : 用户一条帖子信息内容为右侧分享图标,左侧为用户相关信息
 */

public class SubjectListUserItemLayout extends RelativeLayout implements OnActivityDestroyObserver.OnActivityDestroyListener{

    private SubjectUserIcon mUserIcon;
    private TextView mUserName;
    private TextView mUserInfo;
    private ShareIcon mShareIcon;
    private ImageView mActionIcon;

    public SubjectListUserItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mUserIcon = (SubjectUserIcon)findViewById(R.id.layout_subject_list_item_user_icon);
        mUserName = (TextView)findViewById(R.id.layout_subject_list_item_user_name);
        mUserInfo = (TextView)findViewById(R.id.layout_subject_list_item_user_info);
        mShareIcon =(ShareIcon)findViewById(R.id.layout_subject_list_item_share);
        mActionIcon = (ImageView)findViewById(R.id.layout_subject_list_item_action_icon);
    }

    /**
     * The time label comes from nowTime, not from the bean. The share title is a fixed string,
     * while the content and url come from the bean.
     */
    public void setUserInfo(Object from, SubjectItemBean subjectItemBean, long nowTime) {
        // 加载圆形头像
        GlideUtils.getIns().loadCircleBitmap(from, subjectItemBean.userInfoBean.userIcon, R.mipmap.calmevo_ifw_user_default, mUserIcon);
        mUserIcon.setUserInfo(subjectItemBean.userInfoBean.userId, subjectItemBean.userInfoBean.nickName);
        mUserName.setText(subjectItemBean.userInfoBean.nickName);
        mUserInfo.setText(TimeHelper.formatReplyTime(nowTime));
        // 设置分享内容为该帖子
        mShareIcon.setShareData(subjectItemBean.subjectId, "这是分享", subjectItemBean.content, subjectItemBean.shareUrl);
    }

    /**
     * Shows the action icon with the given image and click handler; it stays shown, because no
     * method in this class hides it.
     */
    public void setSubjectAction(int resId, View.OnClickListener l) {
        mActionIcon.setVisibility(VISIBLE);
        mActionIcon.setImageResource(resId);
        mActionIcon.setOnClickListener(l);
    }

    public void hideShareIcon() {
        mShareIcon.setVisibility(GONE);
    }

    @Override
    public void onDestroy() {
        // Releases the share icon's click before dropping the references to it and to the avatar
        // and text views.
        SystemUtils.releaseClick(mShareIcon);
        mShareIcon = null;
        mUserIcon = null;
        mUserName = null;
        mUserInfo = null;
    }
}
