/*
 * Header area of the user page showing the avatar, name and description. Child views are bound in
 * onFinishInflate, which also makes the whole layout clickable: a logged-in user goes to the user
 * info screen and anyone else to login. setUserInfo fills the views for a logged-in user, and
 * setUserNotLogin resets them to the default icon and the login prompt. Unlike the other user
 * widgets here, it does not register for activity-destroy callbacks.
 */
package w.calmevo.ifw.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorel.interfaces.OnViewListener;
import com.pelrorel.utils.GlideUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.module.UserModuleUtils;
import w.calmevo.ifw.utils.UserManager;

public class UserFragmentInfoLayout extends RelativeLayout implements OnViewListener {

    private ImageView mUserIcon;
    private TextView mUserName;
    private TextView mUserInfo;

    public UserFragmentInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is checked on each click rather than cached, so a login made after
                // inflation is picked up.
                boolean isLogin = UserManager.getIns().isLogin();
                if (isLogin) {
                    UserModuleUtils.startUserInfoActivity(getContext());
                } else {
                    UserModuleUtils.startLoginActivity(getContext());
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        mUserIcon = (ImageView) view.findViewById(R.id.fragment_user_icon);
        mUserName = (TextView) view.findViewById(R.id.fragment_user_name);
        mUserInfo = (TextView) view.findViewById(R.id.fragment_user_desc);
    }

    /**
     * from is passed to Glide as the load owner. The default icon is shown until the load finishes or
     * if it fails.
     */
    public void setUserInfo(Object from, String userIcon, String userName, String userInfo) {
        GlideUtils.getIns().loadCircleBitmap(from, userIcon, R.mipmap.calmevo_ifw_user_default, mUserIcon);
        mUserName.setText(userName);
        mUserInfo.setText(userInfo);
    }

    public void setUserNotLogin() {
        mUserIcon.setImageResource(R.mipmap.calmevo_ifw_user_default);
        // Uses a string resource id for the prompt and an empty string to clear the description.
        mUserName.setText(R.string.text_user_login_notice);
        mUserInfo.setText("");
    }

}
