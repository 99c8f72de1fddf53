/*
 * A circular avatar that, once setUserInfo has run, opens the user zone for the given user when
 * tapped. The click listener is cleared when the activity is destroyed.
 */
package w.calmevo.ifw.view.icon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;

import calmevo.ifw.view.icon.CircleShaderImageView;

import w.calmevo.ifw.module.UserModuleUtils;

/**
 * Description:通用用户头像
 */

public class SubjectUserIcon extends CircleShaderImageView implements OnActivityDestroyObserver.OnActivityDestroyListener{

    public SubjectUserIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context,this);
    }

    public void setUserInfo(final String userId , final String userName){
        // Each call replaces the listener. Taps do nothing until this has been called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UserModuleUtils.startUserZoneActivity(getContext(),userId,userName);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the listener, which holds the user id and name, when the activity is destroyed.
        setOnClickListener(null);
    }
}
