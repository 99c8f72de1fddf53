/*
 * Base for bottom-anchored dialogs: initViews stretches the window to full width and pins it to
 * the bottom, and subclasses report taps through onItemClick to an optional OnShareItemClick
 * listener. The static mDlgBaseLayout slot is shared by every subclass, so only one such dialog is
 * tracked at a time, and dismissDlgBaseLayout releases whichever one it holds.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.pelrorel.dialog.BaseAlertDialog;

import w.calmevo.ifw.interfaces.OnShareItemClick;

public abstract class DlgBaseLayout extends BaseAlertDialog {

    protected static DlgBaseLayout mDlgBaseLayout;
    protected OnShareItemClick mItemClick;

    public DlgBaseLayout(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View convertView) {
        getWindow().getAttributes().width = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    protected void onItemClick(int position) {
        if (mItemClick != null) {
            mItemClick.onItemClick(position);
        }
    }

    public DlgBaseLayout setItemClick(OnShareItemClick itemClick) {
        mItemClick = itemClick;
        return this;
    }

    public static void dismissDlgBaseLayout() {
        BaseAlertDialog.releaseDialog(mDlgBaseLayout);
        mDlgBaseLayout = null;
    }
}
