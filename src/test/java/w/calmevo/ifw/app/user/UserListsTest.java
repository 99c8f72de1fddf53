/*
 * Covers the user lists and the follow button against the test server: following from a subject's
 * detail header, the follow and fans lists opened from the Me tab, the user's own subjects split
 * by review state, collected subjects and their removal, and an author's zone. Tests build their
 * data through api calls with tokens from userToken and loginWithQQ. Each then opens a screen,
 * waits with await for rows to appear and compares what is shown with the server's answer. The
 * helpers read the laid-out rows of RecyclerViews: rows maps nickname to follow-button text,
 * button finds one row's button, and row searches a whole view tree for a subject by its text.
 */
package w.calmevo.ifw.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.subject.SubjectDetailActivity;
import w.calmevo.ifw.dlg.DlgNotice;
import w.calmevo.ifw.fragments.user.UserSubjectFragment;
import w.calmevo.ifw.utils.UserManager;
import w.calmevo.ifw.widget.user.UserFragmentCollectionLayout;
import w.calmevo.ifw.widget.user.UserFragmentSubjectLayout;

public class UserListsTest extends AppTest {
    /**
     * The application context, used for string resources and for catching activities started from
     * any screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void followAndUnfollowFromTheDetailHeaderReachEveryButtonOfThatAuthor() throws Exception {
        String author = userToken("follow-author");
        String authorId = uid(author);
        // Two subjects by the same author give two detail screens whose headers both show that
        // author's follow button.
        String first = passedSubject(author, "作者的第一条");
        String second = passedSubject(author, "作者的第二条");
        String me = loginWithQQ("follow-fan");

        // Both detail screens stay alive, so a follow made on the first must also reach the
        // second's button.
        TextView button = detailFollowButton(first);
        TextView other = detailFollowButton(second);
        // The button starts from the server's state, so the test waits until it reads follow
        // before clicking.
        await(() -> app.getString(R.string.text_attention).equals(button.getText().toString()));
        button.performClick();
        await(() -> app.getString(R.string.text_attention_cancel).equals(other.getText().toString()));
        assertEquals(app.getString(R.string.text_attention_cancel), button.getText().toString());
        assertTrue(api(me, "api/user/isFollow", "follow_uid", authorId).getBoolean("data"));

        // Unfollowing asks first: the notice dialog appears, and the server still records the
        // follow until sure is pressed.
        button.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof DlgNotice && notice.isShowing());
        assertEquals(app.getString(R.string.dlg_attention_msg), text(notice, R.id.dlg_notice_view));
        assertTrue(api(me, "api/user/isFollow", "follow_uid", authorId).getBoolean("data"));
        notice.findViewById(R.id.dlg_sure).performClick();
        // After sure the second screen's button also goes back to follow, and the server no longer
        // records the follow.
        await(() -> app.getString(R.string.text_attention).equals(other.getText().toString()));
        assertEquals(app.getString(R.string.text_attention), button.getText().toString());
        assertFalse(api(me, "api/user/isFollow", "follow_uid", authorId).getBoolean("data"));
    }

    @Test
    public void followListFromTheMeTabLoadsItsNextPageAtTheEnd() throws Exception {
        String me = loginWithQQ("list-fan");
        List<String> nicks = new ArrayList<>();
        // Eleven followed users, each added at the front of nicks so it matches a list that runs
        // newest follow first: nicks.get(0) belongs to list-star-10 and nicks.get(10) to
        // list-star-0.
        for (int i = 0; i < 11; i++) {
            String uid = uid(userToken("list-star-" + i));
            api(me, "api/user/followUser", "follow_uid", uid);
            // A user without a nickname is expected to show as 用户 followed by their uid.
            nicks.add(0, "用户" + uid);
        }

        Intent intent = tapInMeTab(R.id.fragment_user_attention);
        // The follow list is opened for the logged-in user, whose id travels in the UID extra.
        assertEquals(UserManager.getIns().getUserId(), intent.getStringExtra(UserAttentionActivity.UID));
        UserAttentionActivity activity = Robolectric.buildActivity(UserAttentionActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_recycleview);
        await(() -> rows(list).size() > 1);
        // The first shown row is the user followed most recently.
        assertEquals(nicks.get(0), rows(list).keySet().iterator().next());

        // Scrolling past the end makes the list fetch more; scrolling again inside the wait keeps
        // pulling until the oldest follow, the eleventh, is shown.
        list.scrollBy(0, 100000);
        await(() -> {
            list.scrollBy(0, 100000);
            return rows(list).containsKey(nicks.get(10));
        });
        // the row's button asks the server whether this user is followed
        await(() -> app.getString(R.string.text_attention_cancel).equals(rows(list).get(nicks.get(10))));
    }

    @Test
    public void fansListShowsFollowForAFanNotFollowedBackAndFollowsOnTap() throws Exception {
        String me = loginWithQQ("fans-me");
        String myId = UserManager.getIns().getUserId();
        String followedBack = uid(userToken("fans-followed-back"));
        String stranger = uid(userToken("fans-stranger"));
        // Both users follow me, so the fans list should hold exactly these two rows.
        api(userToken("fans-followed-back"), "api/user/followUser", "follow_uid", myId);
        api(userToken("fans-stranger"), "api/user/followUser", "follow_uid", myId);
        // Following back one fan makes that row's button read cancel-follow, while the stranger's
        // still reads follow.
        api(me, "api/user/followUser", "follow_uid", followedBack);

        Intent intent = tapInMeTab(R.id.fragment_user_fans);
        assertEquals(UserFansActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(UserFansActivity.class, intent).setup().get()
                .findViewById(R.id.layout_recycleview);
        // Each row asks the server for its own follow state.
        await(() -> rows(list).size() == 2 && app.getString(R.string.text_attention).equals(rows(list).get("用户" + stranger))
                && app.getString(R.string.text_attention_cancel).equals(rows(list).get("用户" + followedBack)));

        // Tapping the stranger's button follows them; the wait sees the text change and the server
        // confirms the follow.
        button(list, "用户" + stranger).performClick();
        await(() -> app.getString(R.string.text_attention_cancel).equals(rows(list).get("用户" + stranger)));
        assertTrue(api(me, "api/user/isFollow", "follow_uid", stranger).getBoolean("data"));
    }

    @Test
    public void mySubjectsAreSplitIntoPassedUnderReviewAndRejectedWithTheReason() throws Exception {
        String me = loginWithQQ("mine-author");
        String passed = passedSubject(me, "审核通过的趣图");
        // Saved and never reviewed, this subject is expected on the under-review page.
        api(me, "api/article/saveArticle", "type", "1", "aid", "", "content", "还在审核的趣图", "image", "");
        String rejected = api(me, "api/article/saveArticle", "type", "1", "aid", "", "content", "被拒绝的趣图", "image", "")
                .getJSONObject("data").getString("id");
        // The control call reviews the other saved subject with a reason, which the third page
        // must show on its row.
        control("op", "review", "id", rejected, "state", 2, "reason", "内容重复");

        Intent intent = tapInMeTab(UserFragmentSubjectLayout.class);
        UserSubjectActivity activity = Robolectric.buildActivity(UserSubjectActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.layout_viewpager);
        List<View> pages = new ArrayList<>();
        // Pages are gathered in the order the fragment manager lists them and are taken as passed,
        // under review and rejected, matching pager items 0, 1 and 2.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserSubjectFragment) {
                pages.add(f.getView());
            }
        }
        await(() -> contents(pages.get(0)).equals(Arrays.asList("审核通过的趣图")));
        // The pager is moved to each page before that page's rows are awaited.
        pager.setCurrentItem(1);
        await(() -> contents(pages.get(1)).equals(Arrays.asList("还在审核的趣图")));
        pager.setCurrentItem(2);
        await(() -> contents(pages.get(2)).equals(Arrays.asList("被拒绝的趣图")));
        TextView reason = (TextView) pages.get(2).findViewById(R.id.layout_subject_list_item_refuse);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("内容重复", reason.getText().toString());

        // Only a passed subject opens its detail.
        shadowOf(app).clearNextStartedActivities();
        ((ViewGroup) pages.get(2).findViewById(R.id.layout_recycleview)).getChildAt(0).performClick();
        // Started activities were cleared first, so null here means tapping the rejected row
        // opened nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        ((ViewGroup) pages.get(0).findViewById(R.id.layout_recycleview)).getChildAt(0).performClick();
        assertEquals(passed, shadowOf(app).getNextStartedActivity().getStringExtra(SubjectDetailActivity.SUBJECT_ID));
    }

    @Test
    public void deletingTwoCollectedRowsInTurnUncollectsThoseTwo() throws Exception {
        String author = userToken("collect-author");
        // Collected in the order one, two, three; the list is expected to show the latest
        // collected first.
        String[] ids = {passedSubject(author, "收藏一"), passedSubject(author, "收藏二"), passedSubject(author, "收藏三")};
        String me = loginWithQQ("collect-me");
        for (String id : ids) {
            api(me, "api/article/addCollect", "aid", id);
        }

        Intent intent = tapInMeTab(UserFragmentCollectionLayout.class);
        RecyclerView list = (RecyclerView) Robolectric.buildActivity(UserCollectionActivity.class, intent).setup().get()
                .findViewById(R.id.layout_recycleview);
        await(() -> contents(list).equals(Arrays.asList("收藏三", "收藏二", "收藏一")));

        // Each pass removes the top row: removing 收藏三 leaves 收藏二 on top, then removing 收藏二 leaves
        // 收藏一.
        for (String expected : new String[]{"收藏二", "收藏一"}) {
            // The action icon on a collection row asks for confirmation in a notice dialog before
            // uncollecting.
            list.getChildAt(0).findViewById(R.id.layout_subject_list_item_action_icon).performClick();
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.dlg_collection_msg), text(notice, R.id.dlg_notice_view));
            notice.findViewById(R.id.dlg_sure).performClick();
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the removal's animation
                return contents(list).get(0).equals(expected);
            });
        }
        assertEquals(Arrays.asList("收藏一"), contents(list));
        // The server's first page of collections, up to ten, must hold only the first subject.
        JSONArray left = api(me, "api/user/myCollect", "page", 0, "size", 10).getJSONArray("data");
        assertEquals(1, left.size());
        assertEquals(ids[0], left.getJSONObject(0).getString("id"));
    }

    @Test
    public void tappingAnAuthorsAvatarOpensTheirZone() throws Exception {
        String author = userToken("zone-author");
        passedSubject(author, "去看看作者的空间");
        String nick = "用户" + uid(author);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.layout_viewpager)).setCurrentItem(1);
        // The second main page is where the new subject is expected; row searches the whole window
        // for it.
        View root = main.getWindow().getDecorView();
        await(() -> row(root, "去看看作者的空间") != null);
        // Earlier starts are cleared, so the next Intent read is the one the avatar tap started.
        shadowOf(app).clearNextStartedActivities();
        row(root, "去看看作者的空间").findViewById(R.id.layout_subject_list_item_user_icon).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(UserZoneActivity.class.getName(), intent.getComponent().getClassName());
        UserZoneActivity zone = Robolectric.buildActivity(UserZoneActivity.class, intent).setup().get();
        // The zone's title is formatted with the author's default nickname.
        assertEquals(app.getString(R.string.text_user_zone_title_2, nick),
                ((TextView) zone.findViewById(R.id.layout_toolbar_title)).getText().toString());
    }

    /**
     * The uid of the user a token belongs to, read from the data of their userInfo.
     */
    private static String uid(String token) throws Exception {
        return api(token, "api/user/userInfo").getJSONObject("data").getString("uid");
    }

    /** Opens the Me tab and taps the view with this id or of this class; answers the started screen. */
    private Intent tapInMeTab(Object idOrClass) throws Exception {
        // Idling the main looper lets the Me tab settle before the tap, and clearing started
        // activities makes the returned Intent the tap's own. An Integer is treated as a view id,
        // anything else as a View class passed to find.
        MainActivity main = openMeTab();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearNextStartedActivities();
        View root = main.getWindow().getDecorView();
        (idOrClass instanceof Integer ? root.findViewById((Integer) idOrClass) : find(root, (Class<? extends View>) idOrClass)).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The author's follow button in the header of a subject's detail screen. */
    private static TextView detailFollowButton(String subjectId) throws Exception {
        // Builds a fresh detail screen for the subject and waits until the header view exists
        // before reaching into it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra(SubjectDetailActivity.SUBJECT_ID, subjectId);
        SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        await(() -> detail.findViewById(R.id.activity_subject_detail_header_user) != null);
        return (TextView) detail.findViewById(R.id.activity_subject_detail_header_user).findViewById(R.id.layout_user_attention);
    }

    /** The shown rows of a user list: nickname to follow-button text. */
    private static Map<String, String> rows(RecyclerView list) {
        // The LinkedHashMap keeps on-screen order, so the first key is the top shown row. Children
        // without a name view are skipped, two rows with the same nickname collapse into one
        // entry, and only rows the RecyclerView has laid out are read.
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.activity_attention_item_layout_name);
            if (name != null) {
                rows.put(name.getText().toString(), text(list.getChildAt(i), R.id.activity_attention_item_layout_btn));
            }
        }
        return rows;
    }

    /**
     * Returns the follow button of the laid-out row with this nickname, or null if no such row is
     * shown.
     */
    private static View button(RecyclerView list, String nick) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.activity_attention_item_layout_name);
            if (name != null && nick.equals(name.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.activity_attention_item_layout_btn);
            }
        }
        return null;
    }

    /** The shown list row whose subject text is this. */
    private static View row(View root, String content) {
        // Depth-first search: a RecyclerView's direct children are checked as rows by their
        // subject text, any other ViewGroup is searched child by child, and the first match wins.
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = (TextView) list.getChildAt(i).findViewById(R.id.layout_subject_content);
                if (text != null && content.equals(text.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), content);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
