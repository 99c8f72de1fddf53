/*
 * Left-drawable text entry that opens the user message screen on click with no checkLogin step,
 * unlike the collection and subject entries. It registers for activity-destroy callbacks and
 * removes its click listener in onDestroy.
 */
package w.calmevo.ifw.widget.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;

import calmevo.ifw.view.item.LeftDrawableTextView;

import w.calmevo.ifw.module.UserModuleUtils;

public class UserFragmentMessageLayout extends LeftDrawableTextView
        implements OnActivityDestroyObserver.OnActivityDestroyListener {

    public UserFragmentMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(context, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is read from the view at click time.
                UserModuleUtils.startUserMessageActivity(getContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        setOnClickListener(null);
    }

}
