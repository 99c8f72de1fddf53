/*
 * A settings row whose label names the app and which opens the about screen when tapped.
 */
package w.calmevo.ifw.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.R;
import w.calmevo.ifw.module.SettingsModuleUtils;

public class SettingsAboutView extends SettingsItemNoticeView {
	public SettingsAboutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText(getResources().getString(R.string.text_settings_about, getResources().getString(R.string.app_name)));
	}

	@Override
	protected void onClick() {
		// The base click handler is empty in SettingsItemNoticeView, so this call adds nothing
		// yet.
		super.onClick();
		SettingsModuleUtils.startAboutActivity(getContext());
	}
}
