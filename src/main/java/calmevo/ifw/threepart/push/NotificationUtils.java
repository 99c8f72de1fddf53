/*
 * Builds and posts the status-bar notification for a push message in three steps. First it creates
 * a Notification with the title and ticker. Then it attaches a content PendingIntent that
 * broadcasts the parcelled bean to ClickPushMsgReceiver. Last it posts through
 * NotificationManager. notifyPush runs the steps in that order, so the tap intent is attached
 * before posting.
 */
package calmevo.ifw.threepart.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import calmevo.ifw.threepart.R;

public class NotificationUtils {
    /**
     * Notification ids. notifyPush always posts with NOTIFY_ATTENTION_USER (0), so each new push
     * replaces the previous one in the status bar instead of adding another.
     */
    public static final int NOTIFY_ATTENTION_USER = 0;//*关注的人*有了新的话题
    public static final int NOTIFY_MSG = 1;//别人发过来的消息
    public static final int NOTIFY_SUBJECT_COMMENT = 2;//评论了话题
    public static final int NOTIFY_SUBJECT_REPLY = 3;//回复了评论
    public static final int NOTIFY_SUBJECT_CHECK_FAIL = 4;//话题审核失败
    public static final int NOTIFY_SUBJECT_CHECK_SUCCESS = 5;//话题审核成功
    public static final int NOTIFY_SUBJECT_COMMENT_DEL = 6;//评论的回复被删除
    public static final int NOTIFY_SUBJECT_DEL = 7;//话题被删除

    /**
     * 消息发送到通知栏
     */
    public static void notifyPush(Context context, BasePushBean basePushBean) {
        //step 1
        Notification notification = createNotification(context, basePushBean.title, basePushBean.ticker);
        //step 2
        createPendingIntent(context, notification, basePushBean);
        //step 3
        notify(context, NotificationUtils.NOTIFY_ATTENTION_USER, notification);
    }

    /**
     * step1 创建Notification
     */
    public static Notification createNotification(Context context, String noticeTitle, String tickerText) {
        // The body is always the fixed click-to-view resource string. The message content is
        // reached only by tapping.
        String noticeContent = context.getString(R.string.text_click_to_view);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(noticeTitle)
                .setContentText(noticeContent);
        // Icon and ticker are set on the built Notification's fields rather than through the
        // builder.
        Notification notification = builder.build();
        notification.icon = R.mipmap.ic_launcher;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自己移除
        notification.tickerText = tickerText;// 来自通知栏跑马灯的文本
        return notification;
    }

    /**
     * step 2 PendingIntent
     */
    public static void createPendingIntent(Context context, Notification notification, BasePushBean basePushBean) {
        Intent intent = new Intent(context, ClickPushMsgReceiver.class);
        intent.setAction(ClickPushMsgReceiver.class.getName());
        intent.putExtra(ClickPushMsgReceiver.RESULT, basePushBean);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced by the newest bean. Together with the single notification id,
        // a tap delivers the latest message.
        notification.contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * step 3 notify
     */
    public static void notify(Context context, int noticeId, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(noticeId, notification);
    }

    /**
     * 取消系统通知
     */
    public static void cancel(Context context, int noticeId) {
        // Pass NOTIFY_ATTENTION_USER to remove the notification posted by notifyPush.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(noticeId);
    }
}
