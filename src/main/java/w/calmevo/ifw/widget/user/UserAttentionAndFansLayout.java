/*
 * Container of two TextViews showing the attention and fans counts, each as a label line above the
 * number in black. Child views are looked up in onFinishInflate through initView, so
 * setAttentionAndFans must run after inflation. Each click goes through MyApplication.checkLogin,
 * and the Runnable opens the matching list for the current user id from UserManager. The view
 * registers with OnActivityDestroyObserver when constructed. onDestroy releases both click
 * handlers and drops the child references.
 */
package w.calmevo.ifw.widget.user;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorel.interfaces.OnViewListener;
import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.SystemUtils;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.module.UserModuleUtils;
import w.calmevo.ifw.utils.UserManager;

public class UserAttentionAndFansLayout extends LinearLayout
        implements OnViewListener, OnActivityDestroyObserver.OnActivityDestroyListener {

    private TextView mAttentionView;
    private TextView mFansView;

    public UserAttentionAndFansLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers under the construction context; onDestroy below is the callback it receives.
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView(this);
    }

    @Override
    public void initView(View view) {
        mAttentionView = (TextView) view.findViewById(R.id.fragment_user_attention);
        mFansView = (TextView) view.findViewById(R.id.fragment_user_fans);

        mAttentionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch is wrapped in a Runnable for checkLogin, and the user id is read
                // inside run(), when it executes rather than when the click happens.
                MyApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        String userId = UserManager.getIns().getUserId();
                        UserModuleUtils.startUserAttentionActivity(getContext(), userId);
                    }
                });
            }
        });

        mFansView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        String userId = UserManager.getIns().getUserId();
                        UserModuleUtils.startUserFansActivity(getContext(), userId);
                    }
                });
            }
        });
    }

    public void setAttentionAndFans(String attentionNum, String fansNum) {
        // Example: label, then "\n", then "12" gives two lines, with only "12" black.
        // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading, and the label keeps the TextView's
        // own colour.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(getResources().getString(R.string.text_user_attention));
        ssb.append("\n");
        SpannableString subSSB = new SpannableString(attentionNum);
        subSSB.setSpan(new ForegroundColorSpan(Color.BLACK), 0, subSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(subSSB);
        mAttentionView.setText(ssb);

        ssb = new SpannableStringBuilder();
        ssb.append(getResources().getString(R.string.text_user_fans));
        ssb.append("\n");
        subSSB = new SpannableString(fansNum);
        subSSB.setSpan(new ForegroundColorSpan(Color.BLACK), 0, subSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(subSSB);
        mFansView.setText(ssb);
    }

    @Override
    public void onDestroy() {
        // After these fields are nulled, any later setAttentionAndFans call would throw a
        // NullPointerException.
        SystemUtils.releaseClick(mAttentionView);
        mAttentionView = null;

        SystemUtils.releaseClick(mFansView);
        mFansView = null;
    }

}
