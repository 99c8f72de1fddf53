/*
 * A settings row that shows how much space the app's internal and external cache folders use.
 * Tapping it hands off to AppManager.gotoSettings.
 */
package w.calmevo.ifw.view.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.pelrorel.utils.ApkSizeUtils;
import com.pelrorel.utils.AppManager;

import java.io.File;

import calmevo.ifw.base.dlg.DlgLoading;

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
		// The size is measured once, in the constructor, so it is not updated while the view
		// lives. For example, 3 MB internal plus no external cache (null) shows 3 MB + 0.
		setDesc(ApkSizeUtils.formatSizeMBStr(getLength(getContext().getCacheDir()) + getLength(getContext().getExternalCacheDir())));
	}

	/**
	 * The bytes of a file, or of all files under a folder; 0 for no folder (no external storage).
	 */
	private static long getLength(File file) {
		if (file == null) {
			return 0;
		}
		// listFiles returns null for a plain file or an unreadable folder, so that case falls back
		// to the file's own length. An empty folder gives an empty array and sums to 0.
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		long length = 0;
		for (File child : files) {
			length += getLength(child);
		}
		return length;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the shared loading dialog once the host activity is destroyed, after the base
		// has dropped the click listener.
		DlgLoading.dismissDlgLoading();
	}
}
