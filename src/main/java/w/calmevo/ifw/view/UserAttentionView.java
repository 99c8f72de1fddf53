/*
 * Keeps all of AttentionView's follow logic but empties the appearance hook, so selection changes
 * leave background, text colour and text untouched.
 */
package w.calmevo.ifw.view;

import android.content.Context;
import android.util.AttributeSet;

public class UserAttentionView extends AttentionView{
    public UserAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setAttention(boolean selected) {
    }
}
