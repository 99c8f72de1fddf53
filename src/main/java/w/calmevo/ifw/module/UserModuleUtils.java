/*
 * Static launchers for the user screens: login, profile info, another user's zone, the following
 * and fans lists, the message screens, the user's subjects and the collection. Each method builds
 * an explicit Intent for one activity and adds any id, title or tab extra under that activity's
 * own key constant. It then hands the Intent to the inherited startActivity helper.
 */
package w.calmevo.ifw.module;

import android.content.Context;
import android.content.Intent;

import w.calmevo.ifw.app.user.LoginActivity;
import w.calmevo.ifw.app.user.UserAttentionActivity;
import w.calmevo.ifw.app.user.UserCollectionActivity;
import w.calmevo.ifw.app.user.UserFansActivity;
import w.calmevo.ifw.app.user.UserInfoActivity;
import w.calmevo.ifw.app.user.UserSubjectActivity;
import w.calmevo.ifw.app.user.UserZoneActivity;
import w.calmevo.ifw.app.user.msg.UserMessageActivity;
import w.calmevo.ifw.app.user.msg.UserSubjectMessageActivity;
import w.calmevo.ifw.app.user.msg.UserSystemMsgActivity;

public class UserModuleUtils extends ModuleUtils {

    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(context, intent);
    }

    public static void startUserInfoActivity(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        startActivity(context, intent);
    }

    /**
     * userName is stored under TITLE next to USER_ID, so the caller supplies both.
     */
    public static void startUserZoneActivity(Context context,
                                             String userId, String userName) {
        Intent intent = new Intent(context, UserZoneActivity.class);
        intent.putExtra(UserZoneActivity.USER_ID, userId);
        intent.putExtra(UserZoneActivity.TITLE, userName);
        startActivity(context, intent);
    }

    /**
     * uid is stored under UserAttentionActivity.UID with no check for null or empty.
     */
    public static void startUserAttentionActivity(Context context, String uid) {
        Intent intent = new Intent(context, UserAttentionActivity.class);
        intent.putExtra(UserAttentionActivity.UID, uid);
        startActivity(context, intent);
    }

    /**
     * Same shape as the attention launcher, but keyed by UserFansActivity.UID.
     */
    public static void startUserFansActivity(Context context, String uid) {
        Intent intent = new Intent(context, UserFansActivity.class);
        intent.putExtra(UserFansActivity.UID, uid);
        startActivity(context, intent);
    }

    /**
     * The three message launchers add no extras.
     */
    public static void startUserMessageActivity(Context context) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        startActivity(context, intent);
    }

    public static void startUserSystemMsgActivity(Context context) {
        Intent intent = new Intent(context, UserSystemMsgActivity.class);
        startActivity(context, intent);
    }

    public static void startUserSubjectMessageActivity(Context context) {
        Intent intent = new Intent(context, UserSubjectMessageActivity.class);
        startActivity(context, intent);
    }

    /**
     * tab is stored as an int under CURRENT_TAB, and its range is not checked here.
     */
    public static void startUserSubjectActivity(Context context, int tab) {
        Intent intent = new Intent(context, UserSubjectActivity.class);
        intent.putExtra(UserSubjectActivity.CURRENT_TAB, tab);
        startActivity(context, intent);
    }

    public static void startUserCollectionActivity(Context context) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        startActivity(context, intent);
    }
}
