/*
 * A Toolbar that sends title, title colour, navigation icon and navigation clicks to its own child
 * views once they are found after inflation. When those children are absent, it falls back to the
 * stock Toolbar behaviour. Menu items become inflated action views, an icon or a text, whose
 * clicks go to a listener kept here rather than in Toolbar; a long press shows the item title just
 * below the view. It also paints a thin line along the bottom edge, and onDestroy drops the child
 * views and the listener.
 */
package calmevo.ifw.actionbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.utils.DisplayUtils;
import com.pelrorel.utils.SystemUtils;

import calmevo.ifw.base.R;

public class CustomToolbar extends Toolbar {

    private TextView mTitleTv;
    private ImageView mNavIcon;
    private Drawable mLineDrawable;
    private OnMenuItemClickListener mItemClickListener;

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // BaseFragmentActivity.initToolbar looks the toolbar up by this same id, so the id is
        // forced even when the layout sets another one.
        setId(R.id.layout_toolbar);
        // ViewGroups skip onDraw by default; without this the bottom line would never be painted.
        setWillNotDraw(false);
        // A colour resource loaded as a drawable, so the bottom line is a solid fill in that
        // colour.
        mLineDrawable = getResources().getDrawable(R.color.common_line);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These children exist only after inflation; until then, or if the layout lacks them,
        // every setter below falls back to super.
        mTitleTv = (TextView) findViewById(R.id.layout_toolbar_title);
        mNavIcon = (ImageView) findViewById(R.id.layout_toolbar_nav);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        if (mTitleTv != null) {
            mTitleTv.setTextColor(color);
        } else {
            super.setTitleTextColor(color);
        }
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        if (mNavIcon != null) {
            // INVISIBLE rather than GONE keeps the icon's layout space, so removing the icon does
            // not shift the title.
            if (icon == null) {
                mNavIcon.setVisibility(View.INVISIBLE);
            } else {
                mNavIcon.setVisibility(View.VISIBLE);
            }
            mNavIcon.setImageDrawable(icon);
        } else {
            super.setNavigationIcon(icon);
        }
    }

    @Override
    public void setNavigationOnClickListener(final OnClickListener listener) {
        if (mNavIcon != null) {
            mNavIcon.setOnClickListener(listener);
        } else {
            super.setNavigationOnClickListener(listener);
        }
    }

    @Override
    public int getCurrentContentInsetLeft() {
        // Zero content insets let the custom children start right at the toolbar edges.
        return 0;
    }

    @Override
    public int getCurrentContentInsetRight() {
        return 0;
    }

    @Override
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        // Not handed to super: this listener is only reached through the action views built in
        // onCreateOptionsMenu.
        mItemClickListener = listener;
    }

    /**
     * Must run after the menu is inflated. An item with an icon gets an icon view, and its title
     * is then used only for the long-press toast; otherwise it gets a text view showing the title.
     */
    public void onCreateOptionsMenu(Menu menu) {
        View v;
        final int n = menu.size();
        for (int i = 0; i < n; i++) {
            final MenuItem menuItem = menu.getItem(i);
            if (menuItem.getIcon() != null) {
                ImageView im = (ImageView) SystemUtils.inflateView(getContext(), R.layout.layout_actionbar_menu_icon);
                im.setImageDrawable(menuItem.getIcon());
                v = im;
            } else {
                TextView tv = (TextView) SystemUtils.inflateView(getContext(), R.layout.layout_actionbar_menu_text);
                tv.setText(menuItem.getTitle());
                v = tv;
            }
            // Setting an action view makes the toolbar show this inflated view in place of its
            // default item view.
            menuItem.setActionView(v);
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are ignored while no listener is set or after onDestroy has cleared
                    // it.
                    if (mItemClickListener != null) {
                        mItemClickListener.onMenuItemClick(menuItem);
                    }
                }
            });
            v.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Toast toast = Toast.makeText(getContext(), menuItem.getTitle(), Toast.LENGTH_SHORT);
                    int[] location = new int[2];
                    v.getLocationInWindow(location);
                    // The toast is anchored at the view's window position, moved down by the view
                    // height. For example, a view at (300, 40) with height 48 puts the toast's
                    // top-left at (300, 88).
                    toast.setGravity(Gravity.LEFT | Gravity.TOP, location[0], location[1] + v.getHeight());
                    toast.show();
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLineDrawable != null) {
            // The line is 0.5dp, converted to pixels, high along the bottom edge. It is drawn
            // after super, so it sits over the background; setLineDrawable(null) removes it.
            mLineDrawable.setBounds(0, getHeight() - DisplayUtils.dip2px(getContext(), 0.5f), getWidth(), getHeight());
            mLineDrawable.draw(canvas);
        }
    }

    public void setLineDrawable(Drawable lineDrawable) {
        mLineDrawable = lineDrawable;
    }

    public void onDestroy() {
        // Releases the icon's click handling before the reference is dropped.
        SystemUtils.releaseClick(mNavIcon);
        mItemClickListener = null;
        mNavIcon = null;
        mTitleTv = null;
    }

}
