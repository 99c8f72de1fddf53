/*
 * A text menu item that paints a state-dependent drawable behind its text and keeps its own
 * enabled flag apart from the View's clickability. setClickable always leaves the view clickable
 * for touch and stores the requested value in mClickable. That flag picks the drawable in onDraw
 * and the text colour. setOnClickListener wraps the given listener so that a tap on a disabled
 * item shows the content description as a long toast instead of calling it.
 */
package calmevo.ifw.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelrorel.utils.DisplayUtils;
import com.pelrorel.utils.Logger;
import com.pelrorel.utils.ToastUtils;

import calmevo.ifw.base.R;

public class ActionBarMenuTextView extends TextView {

    private Drawable mMenuPre;
    private Drawable mMenu;
    private Drawable mMenuUnClick;
    private int colorNormal;
    private int colorGray;
    /**
     * Logical enabled state: the real View stays clickable, so taps on a disabled item still
     * arrive and can show the toast.
     */
    private boolean mClickable;

    public ActionBarMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMenuPre = getResources().getDrawable(R.drawable.common_actionbar_menu_pre);
        mMenu = getResources().getDrawable(R.drawable.common_actionbar_menu);
        mMenuUnClick = getResources().getDrawable(R.drawable.common_actionbar_menu_unable);
        colorNormal = getResources().getColor(R.color.common_white);
        colorGray = getResources().getColor(R.color.common_text_color_gray);
        // TextView's constructor calls setClickable, which left the view clickable: cleared here so
        // that setOnClickListener reaches setClickable(true).
        super.setClickable(false);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wrapped listener l is only reached while enabled; the disabled branch does
                // nothing when there is no content description.
                if (mClickable) {
                    l.onClick(v);
                } else {
                    if (!TextUtils.isEmpty(getContentDescription())) {
                        ToastUtils.showLongToast(getContext(), getContentDescription().toString());
                    }
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable;
        if (mClickable) {
            // The pressed drawable only appears when enabled; a disabled item always shows
            // mMenuUnClick.
            drawable = isPressed() ? mMenuPre : mMenu;
        } else {
            drawable = mMenuUnClick;
        }
        if (drawable != null) {
            Logger.i(drawable);
            // The right edge stops 7.5dp, converted to pixels, short of the view width. The
            // drawable is painted before super.onDraw, so the text lands on top of it.
            drawable.setBounds(0, 0, getWidth() - DisplayUtils.dip2px(getContext(), 7.5f), getHeight());
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setClickable(boolean clickable) {
        // Always passes true so clicks keep reaching the wrapper, while the requested value only
        // drives the drawable and colour.
        super.setClickable(true);
        mClickable = clickable;
        setTextColor(clickable ? colorNormal : colorGray);
    }
}
