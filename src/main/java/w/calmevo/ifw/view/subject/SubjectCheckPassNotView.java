/*
 * Adds nothing to SubjectCheckBaseView; it only forwards the inflation constructor.
 */
package w.calmevo.ifw.view.subject;

import android.content.Context;
import android.util.AttributeSet;

public class SubjectCheckPassNotView extends SubjectCheckBaseView {

	public SubjectCheckPassNotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
