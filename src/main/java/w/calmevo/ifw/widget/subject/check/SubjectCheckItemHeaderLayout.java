/*
 * Adds no behaviour to LinearLayout; the single constructor just forwards the inflation context
 * and attributes to super.
 */
package w.calmevo.ifw.widget.subject.check;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SubjectCheckItemHeaderLayout extends LinearLayout {

    public SubjectCheckItemHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
