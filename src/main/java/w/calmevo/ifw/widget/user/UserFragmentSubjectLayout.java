/*
 * Left-drawable text entry that opens the user's subject screen on the TAB_CHECKED tab, with the
 * launch passed as a Runnable to MyApplication.checkLogin. It registers for activity-destroy
 * callbacks at construction and clears its click listener in onDestroy.
 */
package w.calmevo.ifw.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;

import calmevo.ifw.view.item.LeftDrawableTextView;

import w.calmevo.ifw.app.user.UserSubjectActivity;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.module.UserModuleUtils;

public class UserFragmentSubjectLayout extends LeftDrawableTextView
        implements OnActivityDestroyObserver.OnActivityDestroyListener {

    public UserFragmentSubjectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.checkLogin(new Runnable() {
                    @Override
                    public void run() {
                        // TAB_CHECKED, defined on UserSubjectActivity, chooses which tab that
                        // screen opens on.
                        UserModuleUtils.startUserSubjectActivity(getContext(), UserSubjectActivity.TAB_CHECKED);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        setOnClickListener(null);
    }

}
