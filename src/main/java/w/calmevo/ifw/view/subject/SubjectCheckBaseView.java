/*
 * Adds nothing to LeftDrawableTextView; it is the common parent of the two subject check views.
 */
package w.calmevo.ifw.view.subject;

import android.content.Context;
import android.util.AttributeSet;

import calmevo.ifw.view.item.LeftDrawableTextView;

public class SubjectCheckBaseView extends LeftDrawableTextView {
	public SubjectCheckBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
