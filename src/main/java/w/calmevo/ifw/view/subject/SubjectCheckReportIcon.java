/*
 * Adds nothing to RatioColorFilterImageView; it only passes the context and attributes through to
 * it.
 */
package w.calmevo.ifw.view.subject;

import android.content.Context;
import android.util.AttributeSet;

import calmevo.ifw.view.icon.RatioColorFilterImageView;

public class SubjectCheckReportIcon extends RatioColorFilterImageView {
	public SubjectCheckReportIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
