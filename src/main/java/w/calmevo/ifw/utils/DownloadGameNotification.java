/*
 * Shows download progress as one status-bar notification built from a custom RemoteViews layout. A
 * single instance registers itself with DownloadManager when it is created and then receives every
 * download callback. The wait and start callbacks reuse the progress path. The end callback
 * switches the layout to a finished state, attaches a click broadcast and starts the install. The
 * failure callback hides the progress views. Every update re-posts the same Notification object
 * under NOTICE_ID, so each post replaces the previous one and the layout changes build on each
 * other.
 */
package w.calmevo.ifw.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.pelrorel.utils.AppManager;
import com.pelrorel.utils.TimeHelper;

import w.calmevo.ifw.R;
import w.calmevo.ifw.network.download.DownloadFileBean;
import w.calmevo.ifw.network.download.DownloadManager;
import w.calmevo.ifw.network.download.IDownloadProgress;
import w.calmevo.ifw.receiver.EmptyReceiver;

/**
 * Notification下载进度展示
 */

public class DownloadGameNotification implements IDownloadProgress {
    public static final int NOTICE_ID = 158934;
    private NotificationManager mNotificationManager;
    /**
     * One Notification and one RemoteViews are shared by every download, so views hidden by an end
     * or failure call stay hidden until a later call makes them visible again.
     */
    private Notification mNotification;
    private Context mContext;
    private static DownloadGameNotification mIns;

    /**
     * Runs only once, through getIns. The first Context passed in is kept for the life of the
     * process and is later used for the click PendingIntent and the install call.
     */
    private DownloadGameNotification(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_down_game_layout);

        mNotification = new Notification(R.mipmap.ic_launcher, "", System.currentTimeMillis());
        // Plain assignment rather than OR: FLAG_NO_CLEAR is the only flag set, so the user cannot
        // swipe the notification away.
        mNotification.flags = Notification.FLAG_NO_CLEAR;
        mNotification.contentView = contentView;
        // Registering here means the listener is added exactly once, because the constructor runs
        // only once.
        DownloadManager.getInst().addIDownloadProgress(this);
    }

    /**
     * Any context passed after the first call is ignored.
     */
    public static DownloadGameNotification getIns(Context context) {
        synchronized (DownloadGameNotification.class) {
            if (mIns == null) {
                mIns = new DownloadGameNotification(context);
            }
        }
        return mIns;
    }

    @Override
    public void onDownloadWait(DownloadFileBean fileBean) {
        onDownloadProgress(fileBean);
    }

    @Override
    public void onDownloadStart(DownloadFileBean fileBean) {
        onDownloadProgress(fileBean);
    }

    @Override
    public void onDownloadProgress(DownloadFileBean fileBean) {
        long progress = fileBean.currentBytes;
        long maxProgress = fileBean.totalBytes;

        // ProgressBar takes int values, so a total above Integer.MAX_VALUE is scaled down by 10
        // along with the current count, which keeps the ratio. For example, 1,500,000,000 of
        // 3,000,000,000 becomes 150,000,000 of 300,000,000. The scaling is applied only once.
        if (maxProgress > Integer.MAX_VALUE) {
            maxProgress = maxProgress / 10;
            progress = progress / 10;
        }

        // Uses the raw unscaled fields in float arithmetic. For example, 512 of 2048 bytes gives
        // "25.0%". A zero total gives "NaN%" or "Infinity%" rather than an exception.
        String strProgress = String.format("%.1f", fileBean.currentBytes * 100.0f / fileBean.totalBytes) + "%";

        mNotification.contentView.setTextViewText(R.id.notification_down_game_layout_title, "正在下载" + fileBean.apkName);//设置标题
        mNotification.contentView.setProgressBar(R.id.notification_down_game_layout_progress, (int) maxProgress, (int) progress, false);//设置进度条
        mNotification.contentView.setViewVisibility(R.id.notification_down_game_layout_progress, View.VISIBLE);//进度条可见
        mNotification.contentView.setTextViewText(R.id.notification_down_game_layout_time, TimeHelper.formatTimeHHmm(System.currentTimeMillis()));//设置时间
        mNotification.contentView.setTextViewText(R.id.notification_down_game_layout_info, strProgress);//设置进度百分比

        // The same id replaces the earlier notification instead of stacking a new one.
        mNotificationManager.notify(NOTICE_ID, mNotification);
    }

    @Override
    public void onDownloadEnd(DownloadFileBean fileBean) {
        // Shows the "tap to install" line and hides the progress bar, time and percentage.
        mNotification.contentView.setTextViewText(R.id.notification_down_game_layout_title, fileBean.apkName + "下载完成");//设置标题
        mNotification.contentView.setTextViewText(R.id.notification_down_game_layout_content, "点击安装");//设置内容
        mNotification.contentView.setViewVisibility(R.id.notification_down_game_layout_content, View.VISIBLE);//设置内容可见
        mNotification.contentView.setViewVisibility(R.id.notification_down_game_layout_progress, View.GONE);//设置进度条不可见
        mNotification.contentView.setViewVisibility(R.id.notification_down_game_layout_time, View.GONE);//设置时间不可见
        mNotification.contentView.setViewVisibility(R.id.notification_down_game_layout_info, View.GONE);//进度百分比不可见

        Intent intent = new Intent();
        intent.putExtra(EmptyReceiver.SAVE_PATH, fileBean.savePath);
        intent.setAction(EmptyReceiver.class.getName());
        // The request code comes from the current time, so separate completions usually get
        // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes the savePath extra if a request
        // code does repeat.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.contentView.setOnClickPendingIntent(R.id.notification_down_game_layout, pendingIntent);

        mNotificationManager.notify(NOTICE_ID, mNotification);
        // The install starts right away. The notification stays up so the user can start the
        // install again by tapping it.
        AppManager.installApp(mContext, fileBean.savePath);
    }

    @Override
    public void onDownloadFailed(DownloadFileBean fileBean, String errorMessage) {
        // Only the title and the three progress views change. The content line keeps whatever
        // visibility it had before.
        mNotification.contentView.setTextViewText(R.id.notification_down_game_layout_title, fileBean.apkName + "下载失败");//设置标题
        mNotification.contentView.setViewVisibility(R.id.notification_down_game_layout_progress, View.GONE);//设置进度条不可见
        mNotification.contentView.setViewVisibility(R.id.notification_down_game_layout_time, View.GONE);//设置时间不可见
        mNotification.contentView.setViewVisibility(R.id.notification_down_game_layout_info, View.GONE);//进度百分比不可见
        mNotificationManager.notify(NOTICE_ID, mNotification);
    }

    /**
     * Pause and cancel change nothing, so the notification keeps showing its last progress state.
     */
    @Override
    public void onDownloadPaused(DownloadFileBean fileBean) {

    }

    @Override
    public void onDownloadCanceled(DownloadFileBean fileBean) {
    }
}
