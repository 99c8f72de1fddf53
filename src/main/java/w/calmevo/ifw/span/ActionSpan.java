/*
 * A clickable span that parses intentStr as an intent URI and starts that activity, but only when
 * a fixed constant lies within versionStart and versionEnd.
 */
package w.calmevo.ifw.span;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.net.URISyntaxException;

public class ActionSpan extends BaseClickSpan {

    public String intentStr;
    public int versionStart;
    public int versionEnd;

    @Override
    public void onClick(View widget) {
        final Context context = widget.getContext();
        // Both bounds are inclusive; with the default values of 0 for both fields, the check fails
        // and a click does nothing.
        if (16844057 >= versionStart && 16844057 <= versionEnd) {
            try {
                Intent intent = Intent.parseUri(intentStr, 0);
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
