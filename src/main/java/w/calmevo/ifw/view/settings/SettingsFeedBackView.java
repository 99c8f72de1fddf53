/*
 * A settings row that only opens the feedback screen when tapped. Unlike its siblings, it skips
 * the empty base click handler.
 */
package w.calmevo.ifw.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.module.SettingsModuleUtils;

public class SettingsFeedBackView extends SettingsItemNoticeView {

	public SettingsFeedBackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		SettingsModuleUtils.startFeedbackActivity(getContext());
	}
}
