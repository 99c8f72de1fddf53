/*
 * A toolbar view that adds nothing to CustomToolbar, so when inflated from XML it behaves just as
 * its parent does.
 */
package w.calmevo.ifw.widget.actionbar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import calmevo.ifw.actionbar.CustomToolbar;

/**
 * Msg : 自定义带个人资料的动作栏视图
 */

public class ActionbarUserLayout extends CustomToolbar {

    public ActionbarUserLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
