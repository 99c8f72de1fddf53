/*
 * Drives the user's message screens against the server. Each test seeds server or local state,
 * walks from the Me tab through the message hub to one entry, then builds the screen that click
 * started and checks its rows. The first test posts comments in both directions, so the pager's
 * first page holds a reply to me and its second page a reply by me. Answering from a row goes
 * through a dialog and is checked on the server. The second test stores push beans with
 * DBSystemMsg and expects the system list to show them newest first, updating on its own when one
 * more is stored.
 */
package w.calmevo.ifw.app.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import calmevo.ifw.threepart.push.BasePushBean;
import calmevo.ifw.threepart.push.DBSystemMsg;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.subject.SubjectDetailActivity;
import w.calmevo.ifw.app.user.msg.UserMessageActivity;
import w.calmevo.ifw.app.user.msg.UserSubjectMessageActivity;
import w.calmevo.ifw.app.user.msg.UserSystemMsgActivity;
import w.calmevo.ifw.widget.user.UserFragmentMessageLayout;

public class UserMessageTest extends AppTest {
    /**
     * The application's shadow records every activity start. That record is the only way these
     * tests learn which screen a click opened.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void repliesToMeOpenTheirSubjectAndAreAnsweredRepliesByMeAreListed() throws Exception {
        String other = userToken("msg-other");
        String me = loginWithQQ("msg-me");
        String mine = passedSubject(me, "我发的趣图");
        String theirs = passedSubject(other, "别人发的趣图");
        String commentId = api(other, "api/article/addComment", "aid", mine, "follow_id", "", "content", "写得真好")
                .getJSONObject("data").getString("id");
        api(me, "api/article/addComment", "aid", theirs, "follow_id", "", "content", "我也来说两句");

        Intent intent = openMessages(R.id.activity_user_message_comment);
        assertEquals(UserSubjectMessageActivity.class.getName(), intent.getComponent().getClassName());
        UserSubjectMessageActivity activity = Robolectric.buildActivity(UserSubjectMessageActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.layout_viewpager);
        // Rows are bound only after the server answers, so the test waits for the row before
        // reading it. row walks the whole pager, so it finds the row on whichever page has laid it
        // out.
        await(() -> row(pager, "写得真好") != null);
        View toMe = row(pager, "写得真好");
        assertEquals("原贴：我发的趣图", text(toMe, R.id.layout_user_subject_comment_reply_content));

        // Drops starts recorded earlier, so getNextStartedActivity below returns the one this
        // click starts.
        shadowOf(app).clearNextStartedActivities();
        toMe.findViewById(R.id.layout_user_subject_comment_reply).performClick();
        assertEquals(mine, shadowOf(app).getNextStartedActivity().getStringExtra(SubjectDetailActivity.SUBJECT_ID));

        toMe.findViewById(R.id.layout_user_comment_reply_btn).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the keyboard comes up, the user types
        ((EditText) reply.findViewById(R.id.dlg_reply_content)).append("谢谢支持");
        reply.findViewById(R.id.layout_actionbar_menu_text).performClick();
        // The dialog closes only after sending, so waiting for that lets comment() read the stored
        // reply from the server.
        await(() -> !reply.isShowing());
        JSONObject answer = comment(mine, "谢谢支持");
        // The reply is stored as an answer to the other user's comment: its follow_info.follow_id
        // equals that comment's id.
        assertEquals(commentId, answer.getJSONObject("follow_info").getString("follow_id"));

        // Page 1 holds replies by me. A row there still names the subject it belongs to, but its
        // reply button is GONE.
        pager.setCurrentItem(1);
        await(() -> row(pager, "我也来说两句") != null);
        View byMe = row(pager, "我也来说两句");
        assertEquals("原贴：别人发的趣图", text(byMe, R.id.layout_user_subject_comment_reply_content));
        assertEquals(View.GONE, byMe.findViewById(R.id.layout_user_comment_reply_btn).getVisibility());
    }

    @Test
    public void systemMessagesListWhatWasStoredAndRefreshWhenOneIsAdded() throws Exception {
        // A fixed millisecond time, so the shown text can be rebuilt below with the same pattern
        // in the default zone and locale.
        long time = 1700000000000L;
        DBSystemMsg.insertBasePushBean(push("1", "你的趣图被删除了", time));

        Intent intent = openMessages(R.id.activity_user_message_system);
        assertEquals(UserSystemMsgActivity.class.getName(), intent.getComponent().getClassName());
        UserSystemMsgActivity activity = Robolectric.buildActivity(UserSystemMsgActivity.class, intent).setup().get();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.layout_recycleview);
        await(() -> messages(list).equals(Arrays.asList("你的趣图被删除了")));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)),
                text(list.getChildAt(0), R.id.activity_system_msg_item_time));

        // Stored 60000 ms later with nothing done to the screen, so the list must pick up the
        // insert by itself and show it first.
        DBSystemMsg.insertBasePushBean(push("2", "你的评论被删除了", time + 60000));
        await(() -> messages(list).equals(Arrays.asList("你的评论被删除了", "你的趣图被删除了")));
    }

    /** Me tab → messages row → the entry with this id; answers the started screen. */
    private Intent openMessages(int entry) throws Exception {
        MainActivity main = openMeTab();
        // Runs pending main-looper work so the Me tab's views are in place before find looks for
        // the messages row.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears earlier starts, so the next recorded start is the hub that the messages row
        // opens.
        shadowOf(app).clearNextStartedActivities();
        find(main.getWindow().getDecorView(), UserFragmentMessageLayout.class).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Robolectric only records started intents, so the hub is built from the recorded one. The
        // entry's intent is returned unbuilt, for the caller to check its target first.
        UserMessageActivity hub = Robolectric.buildActivity(UserMessageActivity.class, intent).setup().get();
        hub.findViewById(entry).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only id, title, an empty userId and time are set. The title is what the list shows as a
     * message's content.
     */
    private static BasePushBean push(String id, String title, long time) {
        BasePushBean bean = new BasePushBean();
        bean.id = id;
        bean.title = title;
        bean.userId = "";
        bean.time = time;
        return bean;
    }

    /** The subject's comment with this text, as the server keeps it. */
    private static JSONObject comment(String subjectId, String content) throws Exception {
        // Reads up to 50 comments without a token, oldest first. The first whose content matches
        // exactly is returned, and a miss fails the test, listing what was there.
        JSONArray comments = api(null, "api/article/commentList", "aid", subjectId, "sort", "asc", "page", 0, "size", 50)
                .getJSONArray("data");
        for (int i = 0; i < comments.size(); i++) {
            if (content.equals(comments.getJSONObject(i).getString("content"))) {
                return comments.getJSONObject(i);
            }
        }
        throw new AssertionError("no comment \"" + content + "\" on " + subjectId + ": " + comments);
    }

    private static List<String> messages(ViewGroup list) {
        List<String> messages = new ArrayList<>();
        // Walks the laid-out children top to bottom. A child without a content view is skipped, so
        // only bound message rows count.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = (TextView) list.getChildAt(i).findViewById(R.id.activity_system_msg_item_content);
            if (message != null) {
                messages.add(message.getText().toString());
            }
        }
        return messages;
    }

    /** The shown message row whose comment text is this. */
    private static View row(View root, String content) {
        // A view with the row id matches only if its layout_subject_content text equals content.
        // Either way the search never goes inside it.
        if (root.getId() == R.id.layout_user_subject_comment_reply) {
            TextView text = (TextView) root.findViewById(R.id.layout_subject_content);
            return content.equals(text.getText().toString()) ? root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), content);
                if (found != null) {
                    return found;
                }
            }
        }
        // Nothing in this subtree matched, including rows on pages not laid out yet.
        return null;
    }
}
