/*
 * A settings row that opens the share dialog with empty text fields when tapped. It closes that
 * dialog when the host activity is destroyed.
 */
package w.calmevo.ifw.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import w.calmevo.ifw.utils.ShareUtils;

public class SettingsRecommendNotice extends SettingsItemNoticeView {
	public SettingsRecommendNotice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		ShareUtils.getIns(getContext()).showDlgShare("","","","");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ShareUtils.dismissShare();
	}
}
