/*
 * A base for icons that register for activity destroy. It gives an empty onDestroy and registers
 * nothing itself.
 */
package w.calmevo.ifw.view.icon;

import android.content.Context;
import android.util.AttributeSet;

import com.pelrorel.observer.OnActivityDestroyObserver;

import calmevo.ifw.view.icon.RatioColorFilterImageView;

/**
 * Description:一个基础类,用于获取在activity/fragment中的注册，以获取注销
 */

public class SubjectActionIcon extends RatioColorFilterImageView implements OnActivityDestroyObserver.OnActivityDestroyListener{
    public SubjectActionIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty default, so a subclass only overrides it when it has something to release.
     */
    @Override
    public void onDestroy() {

    }
}
