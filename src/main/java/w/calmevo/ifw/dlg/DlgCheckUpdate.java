/*
 * Checks the server for a newer app version and offers it through a DlgNotice. checkUpdate posts
 * ProtocolCheckUpdate, and on success compares the returned version code with the installed one
 * before calling showDlgCheckUpdate. That dialog's buttons either store an ignore flag for that
 * version in preferences or start, resume or install the download tracked by DBDownload.
 * ignoreAble marks a silent check: it shows no loading dialog or up-to-date toast, and it honours
 * ignored versions.
 */
package w.calmevo.ifw.dlg;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.pelrorel.observer.OnActivityDestroyObserver;
import com.pelrorel.utils.AppManager;
import com.pelrorel.utils.MachineInfoUtil;
import com.pelrorel.utils.PreferencesUtils;

import calmevo.ifw.base.app.BaseFragmentActivity;
import calmevo.ifw.base.dlg.DlgLoading;
import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import java.io.File;

import w.calmevo.ifw.R;
import w.calmevo.ifw.application.MyApplication;
import w.calmevo.ifw.bean.AppBean;
import w.calmevo.ifw.db.DBDownload;
import w.calmevo.ifw.network.download.DownloadFileBean;
import w.calmevo.ifw.network.download.DownloadManager;
import w.calmevo.ifw.network.protocol.settings.ProtocolCheckUpdate;

//更新检测
public class DlgCheckUpdate implements OnActivityDestroyObserver.OnActivityDestroyListener {

    private static DlgCheckUpdate mIns;
    private static final String KEY = DlgCheckUpdate.class.getSimpleName();

    private DlgCheckUpdate() {
        // 防止在外部实例化
    }

    public static DlgCheckUpdate getIns() {
        synchronized (DlgCheckUpdate.class) {
            if (mIns == null) {
                mIns = new DlgCheckUpdate();
            }
        }
        return mIns;
	}
	
	@Override
	public void onDestroy() {
	}

	/**
	 * 检测版本更新
	 * 
	 * @param ignoreAble
	 *            是否可以忽略
	 */
	public void checkUpdate(final BaseFragmentActivity activity, final boolean ignoreAble) {
		// Only a user-started check shows the loading dialog; silent checks run without any
		// visible progress.
		if (!ignoreAble)
		{
			DlgLoading.getInstance(activity).setContent(R.string.dlg_check_version).show();
		}
		ProtocolCheckUpdate protocolCheckUpdate = new ProtocolCheckUpdate(activity, new OnRequestAction<AppBean>() {
			@Override
			protected void onRequestSuccess(EntityRequestBean requestBean, final AppBean bean) {
				super.onRequestSuccess(requestBean, bean);

				DlgLoading.dismissDlgLoading();
				// A version skipped with the cancel button stays hidden from silent checks but is
				// still offered when the user checks by hand.
				if (ignoreAble && isVersionIgnore(bean.version)) {
					return;
				}

				// For example, a server version of 12 against an installed VERSION_CODE of 11
				// shows the dialog; 11 or lower counts as up to date.
				if (bean.version > MachineInfoUtil.getInstance(activity).VERSION_CODE) {
					showDlgCheckUpdate(activity, bean);
				} else {
					if (!ignoreAble) {
						activity.showToast(activity.getString(R.string.toast_app_version_is_last));
					}
				}
			}
		});
		protocolCheckUpdate.postRequest();
	}

	private void showDlgCheckUpdate(final BaseFragmentActivity activity, final AppBean bean) {
		OnActivityDestroyObserver.getInst().addOnActivityDestroyListener(activity, this);

		DlgNotice dlgNotice = DlgNotice.getInstance(activity);
		dlgNotice.setNotice(bean.content).setGravity(Gravity.LEFT | Gravity.TOP)
		.setCancelText(activity.getString(R.string.dlg_tip_next)).setSureText(activity.getString(R.string.dlg_update_now))
		.setCancelClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DlgLoading.dismissDlgLoading();
                DlgCheckUpdate.writeVersionIgnore(bean.version);
			}
		}).setSureClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DlgLoading.dismissDlgLoading();
				// The choice follows the stored record for the update URL. A finished download
				// whose file exists is installed directly. A finished one whose file is gone has
				// its row deleted and is queued again. A missing record is filled from the AppBean
				// and inserted. A record already downloading or queued is left alone. Any other
				// state falls through to re-adding the task.
				DownloadFileBean fileBean = DBDownload.queryDownload(bean.url);
				if (DownloadManager.DOWNLOAD_ED == fileBean.state) {
					File file = new File(fileBean.savePath);
					if (file.exists()) {
						AppManager.installApp(activity, fileBean.savePath);
						return;
					} else {
						DBDownload.deleteDownload(bean.url);
					}
				} else if (TextUtils.isEmpty(fileBean.url)) {
					fileBean.url = bean.url;
					fileBean.iconUrl = bean.icon;
					fileBean.pkgName = bean.pkgName;
					// For example, an app_name of Foo with versionName 2.0 gives Foo_2.0, which
					// also names the save path.
					fileBean.apkName = MyApplication.mApplication.getString(R.string.app_name) + "_" + bean.versionName;
					fileBean.savePath = DownloadManager.getDownloadPath(activity, fileBean.apkName);
					fileBean.downFrom = "app_update";
					fileBean.totalBytes = bean.totalSize;
					fileBean.startTime = System.currentTimeMillis();
					DBDownload.insertDownload(fileBean);
				} else if (DownloadManager.DOWNLOAD_ING == fileBean.state
						|| DownloadManager.DOWNLOAD_TODO == fileBean.state) {
					return;
				}

				DownloadManager.getInst().addDownloadTaskAll(fileBean);
			}
		}).show();
	}

	private static final boolean isVersionIgnore(int version) {
        // The key is the class's simple name plus the version code, such as DlgCheckUpdate_12, so
        // each version is ignored separately.
        return PreferencesUtils.getBoolean(KEY + "_" + version, false);
	}

	private static final void writeVersionIgnore(int version) {
        PreferencesUtils.putBoolean(KEY + "_" + version, true);
	}

	public void dismiss(Context context) {
		DlgNotice.getInstance(context).dismiss();
	}
}
