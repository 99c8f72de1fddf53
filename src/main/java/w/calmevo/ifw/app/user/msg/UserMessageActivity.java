/*
 * Shows a message menu screen with two entries: one opens the system message screen directly, the
 * other opens the reply message screen only after MyApplication.checkLogin lets it through. Both
 * views are found and given click listeners in initView, and onDestroyBase releases them again.
 */
package w.calmevo.ifw.app.user.msg;

import android.view.View;

import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.module.UserModuleUtils;

public class UserMessageActivity extends BaseFragmentActivity {

    private View mSystemMsg, mUserComment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mSystemMsg = rootView.findViewById(R.id.activity_user_message_system);
        mUserComment = rootView.findViewById(R.id.activity_user_message_comment);

        mSystemMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startUserSystemMsgActivity(mContext);
            }
        });
        mUserComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user is not logged in, checkLogin keeps this runnable, and MyApplication
                // runs it when the login screen is destroyed with a logged-in user.
                MyApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        UserModuleUtils.startUserSubjectMessageActivity(mContext);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.text_user_msg));
    }

    @Override
    protected void onDestroyBase() {
        // Click listeners are released before the fields are nulled, because once the fields are
        // null nothing here can reach the views.
        SystemUtils.releaseClick(mSystemMsg);
        SystemUtils.releaseClick(mUserComment);
        mSystemMsg = null;
        mUserComment = null;
    }
}
