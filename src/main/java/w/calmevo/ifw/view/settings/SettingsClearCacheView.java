package w.calmevo.ifw.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.pelrorel.utils.AppManager;

import calmevo.ifw.base.dlg.DlgLoading;

/**
 * Settings row whose click ignores the inherited no-op onClick and calls AppManager.gotoSettings.
 */
public class SettingsClearCacheView extends SettingsItemNoticeView {
	public SettingsClearCacheView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCacheMemberLength();
	}

	@Override
	protected void onClick() {
		AppManager.gotoSettings(getContext());
	}

	private void setCacheMemberLength() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DlgLoading.dismissDlgLoading();
	}
}
