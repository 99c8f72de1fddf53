/*
 * Receives custom JPush messages and turns the JSON text into a BasePushBean. It stamps the bean
 * with the JPush message id, the local receive time and an unread mark, then shows a notification
 * and stores the message. Messages whose action is in the per-user group are handled only when
 * their uid equals the logged-in user's id. Every other message is handled for any user.
 */
package calmevo.ifw.threepart.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.pelrorel.utils.JSONUtils;

import calmevo.ifw.threepart.ThreePartApplication;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Any other broadcast action is ignored.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            BasePushBean basePushBean = JSONUtils.parseObject(message, BasePushBean.class);
            // The JPush id replaces any id from the JSON, so the stored row and the later open
            // report both use the push service's id.
            basePushBean.id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            basePushBean.time = System.currentTimeMillis();//接收时间
            basePushBean.read = 0;
            //发送通知到状态栏
            //针对用户的消息只发给当前用户
            if (BasePushBean.ACTION_ATTENTION_USER.equals(basePushBean.action) || BasePushBean.ACTION_SUBJECT_COMMENT.equals(basePushBean.action)
                    || BasePushBean.ACTION_SUBJECT_REPLY.equals(basePushBean.action) || BasePushBean.ACTION_SUBJECT_CHECK_FAIL.equals(basePushBean.action) || BasePushBean.ACTION_SUBJECT_CHECK_SUCCESS.equals(basePushBean.action) ||
                    BasePushBean.ACTION_SUBJECT_COMMENT_DEL.equals(basePushBean.action)|| BasePushBean.ACTION_ANY_ONE.equals(basePushBean.action)) {
                // getCurrentUserId() is the receiver of equals here, so it must not be null. A
                // message with a null uid fails the match and is neither shown nor stored.
                if (ThreePartApplication.mApplication.getCurrentUserId().equals(basePushBean.userId)) {
                    NotificationUtils.notifyPush(context, basePushBean);
                    DBSystemMsg.insertBasePushBean(basePushBean);
                }
            } else {
                // ACTION_MSG, ACTION_SUBJECT_DEL, any unknown action and a null action all land
                // here and are shown regardless of uid.
                NotificationUtils.notifyPush(context, basePushBean);
                DBSystemMsg.insertBasePushBean(basePushBean);
            }
        }
    }
}
