/*
 * Plays JPush custom-message broadcasts into the app as the logged-in user "7" and checks what
 * comes out: a notification, a row in DBSystemMsg, and a change on SYSTEM_MSG_URI. push builds the
 * message JSON, sends it as JPush's ACTION_MESSAGE_RECEIVED broadcast and idles the main looper,
 * so the receiver has finished before the caller asserts. tap pushes one message to this user,
 * fires its notification's contentIntent and returns the activity that was started. loginAsMe runs
 * before every test, so messages addressed to ME always match the stored user.
 */
package calmevo.ifw.threepart.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import calmevo.ifw.db.DBProvider;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.app.subject.SubjectDetailActivity;
import w.calmevo.ifw.app.user.UserFansActivity;
import w.calmevo.ifw.app.user.UserSubjectActivity;
import w.calmevo.ifw.app.user.msg.UserSubjectMessageActivity;
import w.calmevo.ifw.app.user.msg.UserSystemMsgActivity;
import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.utils.UserManager;

public class PushTest extends AppTest {
    /**
     * Matches the uid in the user JSON stored by loginAsMe; messages for OTHER belong to someone
     * else.
     */
    private static final String ME = "7";
    private static final String OTHER = "8";

    private Application mApp;
    private NotificationManager mManager;
    /**
     * Pre-incremented in push, so the first message id is "1001". JUnit makes a new instance for
     * each test, so the ids start again there.
     */
    private int mMsgId = 1000;

    @Before
    public void loginAsMe() {
        mApp = RuntimeEnvironment.getApplication();
        mManager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        UserInfoBean user = new UserInfoBean();
        user.userId = ME;
        user.userSession = "session-of-7";
        UserManager.getIns().writeUserInfoBean(user, "{\"uid\":\"7\",\"user_session\":\"session-of-7\"}");
        UserManager.getIns().login(true);
    }

    @Test
    public void customMessageIsNotifiedAndStored() throws Exception {
        final boolean[] changed = new boolean[1];
        // Registered before the push with notifyForDescendants true, so a change on SYSTEM_MSG_URI
        // or any Uri under it sets the flag.
        mApp.getContentResolver().registerContentObserver(DBProvider.SYSTEM_MSG_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });

        String id = push(BasePushBean.ACTION_SUBJECT_COMMENT, ME, "", "有人评论了你的话题");

        // The comment action is also posted under the NOTIFY_ATTENTION_USER id.
        Notification notification = shadowOf(mManager).getNotification(NotificationUtils.NOTIFY_ATTENTION_USER);
        assertEquals("有人评论了你的话题", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("点击查看", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // push always builds the ticker as "ticker " plus the title.
        assertEquals("ticker 有人评论了你的话题", notification.tickerText.toString());
        assertTrue(changed[0]);
        Cursor cursor = DBSystemMsg.queryDBSystem();
        // Exactly one row: the message pushed above.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        // The row's _ID is the id push put in EXTRA_MSG_ID.
        assertEquals(id, DBProvider.getColumnStr(cursor, "_ID"));
        assertEquals("有人评论了你的话题", DBProvider.getColumnStr(cursor, "message"));
        assertEquals(ME, DBProvider.getColumnStr(cursor, "user_id"));
        // Allows one minute either way between the stored time and now.
        assertEquals(System.currentTimeMillis(), DBProvider.getColumnLong(cursor, "time"), 60000);
        cursor.close();
    }

    @Test
    public void messageForAnotherUserIsDroppedWhileActionMsgReachesEveryone() throws Exception {
        // Every action here carries a target uid, so a message for OTHER must be dropped.
        String[] targeted = {BasePushBean.ACTION_ATTENTION_USER, BasePushBean.ACTION_SUBJECT_COMMENT,
                BasePushBean.ACTION_SUBJECT_REPLY, BasePushBean.ACTION_SUBJECT_CHECK_FAIL,
                BasePushBean.ACTION_SUBJECT_CHECK_SUCCESS, BasePushBean.ACTION_SUBJECT_COMMENT_DEL,
                BasePushBean.ACTION_ANY_ONE};
        for (String action : targeted) {
            push(action, OTHER, "", "给别人的消息");
        }
        // Neither a notification nor a stored row is left by any of the seven.
        assertTrue(shadowOf(mManager).getAllNotifications().isEmpty());
        assertEquals(0, count());

        // ACTION_MSG is shown and stored even though its uid is OTHER's.
        push(BasePushBean.ACTION_MSG, OTHER, "{\"aid\":\"1\"}", "系统公告");
        // Notification id 0 is the one ACTION_MSG is posted under.
        assertEquals("系统公告", shadowOf(mManager).getNotification(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, count());
    }

    @Test
    public void tappingTheNotificationOpensTheScreenOfItsAction() throws Exception {
        Intent fans = tap(BasePushBean.ACTION_ATTENTION_USER, "");
        assertEquals(UserFansActivity.class.getName(), fans.getComponent().getClassName());
        // The fans screen opens for my own uid, which comes from the logged-in user.
        assertEquals(ME, fans.getStringExtra("uid"));

        assertEquals(UserSubjectMessageActivity.class.getName(), tap(BasePushBean.ACTION_SUBJECT_COMMENT, "").getComponent().getClassName());
        assertEquals(UserSubjectMessageActivity.class.getName(), tap(BasePushBean.ACTION_SUBJECT_REPLY, "").getComponent().getClassName());
        assertEquals(UserSystemMsgActivity.class.getName(), tap(BasePushBean.ACTION_SUBJECT_COMMENT_DEL, "").getComponent().getClassName());
        assertEquals(UserSystemMsgActivity.class.getName(), tap(BasePushBean.ACTION_SUBJECT_DEL, "").getComponent().getClassName());

        Intent rejected = tap(BasePushBean.ACTION_SUBJECT_CHECK_FAIL, "");
        assertEquals(UserSubjectActivity.class.getName(), rejected.getComponent().getClassName());
        assertEquals(UserSubjectActivity.TAB_CHECK_FAIL, rejected.getIntExtra(UserSubjectActivity.CURRENT_TAB, -1));
        Intent passed = tap(BasePushBean.ACTION_SUBJECT_CHECK_SUCCESS, "");
        assertEquals(UserSubjectActivity.TAB_CHECKED, passed.getIntExtra(UserSubjectActivity.CURRENT_TAB, -1));

        // The aid inside results becomes the subject_id extra of the detail screen.
        Intent detail = tap(BasePushBean.ACTION_MSG, "{\"aid\":\"42\"}");
        assertEquals(SubjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", detail.getStringExtra("subject_id"));

        // any intent: only its action and data count; the component it names and the URI grants go
        Intent any = tap(BasePushBean.ACTION_ANY_ONE, "intent://www.site.example/page#Intent;scheme=http;"
                + "action=android.intent.action.VIEW;component=w.calmevo.ifw/.app.settings.AboutActivity;"
                + "launchFlags=0x43;end");
        // The URI also names a component and launchFlags; after the tap only its action and its
        // http data remain, with no component, no selector, BROWSABLE added and no grant bits.
        assertEquals(Intent.ACTION_VIEW, any.getAction());
        assertEquals("http://www.site.example/page", any.getDataString());
        assertNull(any.getComponent());
        assertNull(any.getSelector());
        assertTrue(any.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(0, any.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
    }

    /** JPush's broadcast of a custom message; answers the message id JPush gave it. */
    private String push(String action, String uid, String results, String title) {
        // Keys as the receiver reads them; results is itself a JSON string, empty when the action
        // needs none.
        JSONObject message = new JSONObject();
        message.put("title", title);
        message.put("ticker", "ticker " + title);
        message.put("action", action);
        message.put("click", 1);
        message.put("uid", uid);
        message.put("results", results);
        String id = String.valueOf(++mMsgId);
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory(mApp.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message.toJSONString());
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, id);
        // Sent as an ordinary broadcast to the application; the receiver runs only once the looper
        // is idled.
        mApp.sendBroadcast(intent);
        // Idling here makes delivery synchronous for the caller, so it can assert right after push
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    /** Pushes a message to me, taps its notification and answers the screen it starts. */
    private Intent tap(String action, String results) throws Exception {
        // The title is the action itself, so the notification below can be matched to the action
        // that posted it.
        push(action, ME, results, action);
        Notification notification = shadowOf(mManager).getNotification(NotificationUtils.NOTIFY_ATTENTION_USER);
        assertEquals(action, notification.extras.getString(Notification.EXTRA_TITLE));
        // send fires the PendingIntent; the started activity is recorded only after the looper is
        // idled.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(mApp).getNextStartedActivity();
        // The action is the failure message, naming which tap started nothing.
        assertNotNull(action, started);
        return started;
    }

    private int count() {
        Cursor cursor = DBSystemMsg.queryDBSystem();
        int count = cursor.getCount();
        // Closed here so callers can ask for counts repeatedly without leaking cursors.
        cursor.close();
        return count;
    }
}
