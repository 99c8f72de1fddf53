/*
 * Plain TextView subclass with only the inflation constructor, which TopCompoundItemView extends.
 */
package calmevo.ifw.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableTextView extends TextView {
    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
