/*
 * Dismisses the download notification and, when the broadcast carries a file path, hands that path
 * to AppManager for installation.
 */
package w.calmevo.ifw.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pelrorel.utils.AppManager;

import w.calmevo.ifw.utils.DownloadGameNotification;

public class EmptyReceiver extends BroadcastReceiver {
    public static final String SAVE_PATH = "save_path";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager ntManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is cancelled first, so it goes away even when the path extra is
        // missing.
        ntManager.cancel(DownloadGameNotification.NOTICE_ID);

        final String savePath = intent.getStringExtra(SAVE_PATH);
        // A missing or empty extra skips the install and leaves only the cancel.
        if (!TextUtils.isEmpty(savePath)) {
            AppManager.installApp(context, savePath);
        }
    }
}
