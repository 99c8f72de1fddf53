/*
 * A settings row that shows the installed version name. When tapped it runs an update check
 * through the shared update dialog, and it dismisses that dialog on destroy.
 */
package w.calmevo.ifw.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.pelrorel.utils.MachineInfoUtil;

import calmevo.ifw.base.app.BaseFragmentActivity;

import w.calmevo.ifw.dlg.DlgCheckUpdate;

public class SettingsVersionView extends SettingsItemNoticeView {
	public SettingsVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDesc(MachineInfoUtil.getInstance(getContext()).VERSION_NAME);
	}

	@Override
	protected void onClick() {
		super.onClick();
		// The view's context must be a BaseFragmentActivity, or this cast throws
		// ClassCastException.
		DlgCheckUpdate.getIns().checkUpdate((BaseFragmentActivity) getContext(), false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DlgCheckUpdate.getIns().dismiss(getContext());
	}
}
