/*
 * Sets its text once at construction: the about-title format string filled with the version name
 * read from MachineInfoUtil.
 */
package w.calmevo.ifw.view.about;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelrorel.utils.MachineInfoUtil;

import w.calmevo.ifw.R;

public class AboutTitleView extends TextView {
    public AboutTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(getResources().getString(R.string.text_about_title, MachineInfoUtil.getInstance(context).VERSION_NAME));
    }
}
