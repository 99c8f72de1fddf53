/*
 * Handles a tap on a push notification. It takes the parcelled message from the broadcast, reports
 * the open to JPush by message id, then passes the action and its jump data to the application.
 */
package calmevo.ifw.threepart.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import calmevo.ifw.threepart.ThreePartApplication;

public class ClickPushMsgReceiver extends BroadcastReceiver {

    public static final String RESULT = "result";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is put under this same key by NotificationUtils.createPendingIntent.
        BasePushBean result = intent.getParcelableExtra(RESULT);
        JPushInterface.reportNotificationOpened(context, result.id);
        //点击通知
        ThreePartApplication.mApplication.clickPushAction(result.action, result.results);
    }
}
