/*
 * A LeftDrawableTextView subclass that adds nothing beyond passing the layout constructor
 * arguments to its parent.
 */
package w.calmevo.ifw.view;

import android.content.Context;
import android.util.AttributeSet;

import calmevo.ifw.view.item.LeftDrawableTextView;

public class CommentReplyView  extends LeftDrawableTextView {

    public CommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
