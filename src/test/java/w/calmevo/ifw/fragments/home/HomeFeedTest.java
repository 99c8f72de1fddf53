/*
 * Checks the home feed's recommend and new tabs against the server. Each test creates its subjects
 * through api, passedSubject and control, builds MainActivity, then reads the rows of a tab's
 * RecyclerView. page finds a tab's fragment inside HomeFragment, list returns its RecyclerView,
 * tap and drag send synthetic touches straight to a view, and awaitClock moves the main looper's
 * clock while waiting. Refresh, paging, empty and unreachable-server cases are driven through the
 * same pieces.
 */
package w.calmevo.ifw.fragments.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.pelrorel.reclyer.header.FooterLayout;

import calmevo.ifw.network.HttpClientIns;

import java.time.Duration;

import apiserver.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.fragments.HomeFragment;
import w.calmevo.ifw.fragments.subject.SubjectListFragment;

/**
 * The home feed: the recommend and new tabs of HomeFragment, each a SubjectListFragment on
 * BaseRecycleFragment/BaseLoadingFragment. Server state is shared by these tests, so each looks only
 * for its own subjects.
 */
public class HomeFeedTest extends AppTest {

    @Test
    public void recommendTabListsPassedRecommendedSubjects() throws Exception {
        String token = userToken("feed-author");
        String nick = api(token, "api/user/userInfo").getJSONObject("data").getString("nick_name");
        // The uploaded image is attached to the recommended subject, so its row shows exactly one
        // picture.
        String photo = upload("feed.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        String id = passedSubject(token, "推荐的趣图", photo);
        // Only the first subject is recommended. The second passes review too but must stay out of
        // the tab.
        control("op", "recommend", "id", id);
        passedSubject(token, "没有推荐的趣图");
        // Thumbs of type 1 and type 2 from two other users show as "1" like and "1" dislike on the
        // row. The comment added next shows as "1" comment.
        api(userToken("feed-fan"), "api/article/giveThumb", "type", "1", "aid", id);
        api(userToken("feed-critic"), "api/article/giveThumb", "type", "2", "aid", id);
        api(token, "api/article/addComment", "aid", id, "follow_id", "", "content", "第一条评论");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(page(activity, HomeRecommendFragment.class));
        await(() -> contents(list).contains("推荐的趣图"));

        // The text's index in contents(list) is used as a child index of the list.
        View row = list.getChildAt(contents(list).indexOf("推荐的趣图"));
        assertEquals(nick, text(row, R.id.layout_subject_list_item_user_name));
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.layout_subject_list_item_img)).getChildCount());
        assertEquals("1", text(row, R.id.layout_subject_list_item_bottom_like));
        assertEquals("1", text(row, R.id.layout_subject_list_item_bottom_dislike));
        assertEquals("1", text(row, R.id.layout_subject_list_item_bottom_comment));
        assertFalse(contents(list).contains("没有推荐的趣图"));
        // BaseRecycleViewAdapter's rows end with the footer row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling to the last adapter position makes the footer the last laid-out child.
        await(() -> list.getChildAt(list.getChildCount() - 1) instanceof FooterLayout);
    }

    @Test
    public void newTabListsPassedSubjectsNewestFirst() throws Exception {
        String token = userToken("new-author");
        passedSubject(token, "最新的趣图");
        // Saved but never reviewed, so the new tab must not list it.
        api(token, "api/article/saveArticle", "type", "1", "aid", "", "content", "审核中的趣图", "image", "");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View strip = activity.findViewById(R.id.fragment_home_title_strip);
        // The strip has no width until laid out. The tap at three quarters of its width lands on
        // the right-hand title, the new tab.
        await(() -> strip.getWidth() > 0);
        tap(strip, strip.getWidth() * 3 / 4f, strip.getHeight() / 2f);

        // page matches the exact class, so this finds the new tab and not HomeRecommendFragment.
        SubjectListFragment newPage = page(activity, SubjectListFragment.class);
        RecyclerView list = list(newPage);
        await(() -> !contents(list).isEmpty());
        assertEquals("最新的趣图", contents(list).get(0));
        assertFalse(contents(list).contains("审核中的趣图"));
    }

    @Test
    public void pullingDownRefreshesTheList() throws Exception {
        String token = userToken("pull-author");
        control("op", "recommend", "id", passedSubject(token, "刷新前的趣图"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeRecommendFragment recommend = page(activity, HomeRecommendFragment.class);
        RecyclerView list = list(recommend);
        await(() -> contents(list).contains("刷新前的趣图"));

        control("op", "recommend", "id", passedSubject(token, "刷新后的趣图"));
        // The number of recommended subjects on the server after the second one, read up to 100.
        int total = api(null, "api/article/lists", "type", "recommend", "page", 0, "size", 100)
                .getJSONArray("data").size();
        PullToRefreshRecycleView pull = (PullToRefreshRecycleView) recommend.getView().findViewById(R.id.layout_recycleview_pull);
        // A 300-pixel pull from near the top, which the pull view takes as a refresh.
        drag(pull, 300);
        awaitClock(() -> !contents(list).isEmpty() && "刷新后的趣图".equals(contents(list).get(0)));

        // A refresh replaces the rows with the first page (and the footer), none twice.
        assertEquals(Math.min(total, 10) + 1, list.getAdapter().getItemCount());
        awaitClock(() -> !pull.isRefreshing());
    }

    @Test
    public void reachingTheListEndLoadsTheNextPage() throws Exception {
        String token = userToken("page-author");
        for (int i = 1; i <= 12; i++) {
            // Twelve recommended subjects, more than the 10 rows of a first page.
            control("op", "recommend", "id", passedSubject(token, "分页的趣图" + i));
        }
        int total = api(null, "api/article/lists", "type", "recommend", "page", 0, "size", 100)
                .getJSONArray("data").size();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = list(page(activity, HomeRecommendFragment.class));
        // The last one created is on the first page, and the first page fills exactly 10 rows plus
        // the footer.
        await(() -> contents(list).contains("分页的趣图12"));
        assertEquals(10 + 1, list.getAdapter().getItemCount());

        // a row at a time, so that each row of the second page (two or more) has to be laid out
        await(() -> {
            // Each round scrolls 100 pixels. List.contains compares whole strings, so "分页的趣图12"
            // doesn't satisfy the check for "分页的趣图1".
            list.scrollBy(0, 100);
            return contents(list).contains("分页的趣图1");
        });
        // After paging, every recommended subject the server had is in the adapter once, plus the
        // footer.
        assertEquals(total + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyServerShowsNoData() throws Exception {
        // A fresh server on a free port with no subjects. It is stopped in finally even when an
        // assertion fails.
        ApiServer empty = ApiServer.start(0);
        try {
            // Switched before MainActivity is built, so the tab's first request goes to the empty
            // server.
            HttpClientIns.setBaseUrl(empty.url());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeRecommendFragment recommend = page(activity, HomeRecommendFragment.class);
            TextView loading = (TextView) recommend.getView().findViewById(R.id.layout_loading_view);
            // The no-data text shows and the view takes no taps, unlike the failure text below.
            await(() -> activity.getString(R.string.loading_layout_no_data).equals(loading.getText().toString()));

            assertTrue(loading.isShown());
            assertTrue(loading.isShown());
        assertFalse(loading.isClickable());
        } finally {
            empty.stop();
        }
    }

    @Test
    public void unreachableServerShowsFailAndRetryAsksAgain() throws Exception {
        // Created on the working server first, so the retry has a subject to find.
        control("op", "recommend", "id", passedSubject(userToken("retry-author"), "重试后的趣图"));
        // Started and stopped at once, so its URL points at a port nothing listens on and every
        // request fails.
        ApiServer closed = ApiServer.start(0);
        closed.stop();
        HttpClientIns.setBaseUrl(closed.url());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeRecommendFragment recommend = page(activity, HomeRecommendFragment.class);
        TextView loading = (TextView) recommend.getView().findViewById(R.id.layout_loading_view);
        await(() -> activity.getString(R.string.loading_layout_fail).equals(loading.getText().toString()));
        assertTrue(loading.isShown());

        // the new tab fails too and is retried first: the recommend tab's failure still retries
        View strip = activity.findViewById(R.id.fragment_home_title_strip);
        tap(strip, strip.getWidth() * 3 / 4f, strip.getHeight() / 2f);
        SubjectListFragment newPage = page(activity, SubjectListFragment.class);
        TextView newLoading = (TextView) newPage.getView().findViewById(R.id.layout_loading_view);
        await(() -> activity.getString(R.string.loading_layout_fail).equals(newLoading.getText().toString()));
        // Restored before the retries, so they reach the working server.
        HttpClientIns.setBaseUrl(server.url());
        // performClick returns true only when a click listener ran, so this also proves the
        // failure text retries.
        assertTrue(newLoading.performClick());
        await(() -> !contents(list(newPage)).isEmpty());
        assertTrue(loading.performClick());
        // loading again: no longer clickable (its text stays, as showLoading("") keeps it)
        assertTrue(loading.isShown());
        assertFalse(loading.isClickable());
        // Read only now that the recommend tab has been retried.
        RecyclerView list = list(recommend);
        await(() -> contents(list).contains("重试后的趣图"));
        // The loading view hides once rows arrive.
        assertFalse(loading.isShown());
    }

    /** The page of HomeFragment's view pager of exactly this class. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // Looks only among HomeFragment's child fragments, with an exact class match, so a
        // subclass never counts. No match fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (child.getClass() == type) {
                        return (T) child;
                    }
                }
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.layout_recycleview);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, dispatched straight to the view, so it sees a
        // tap at that spot.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger pulling the view down by dy pixels from its top, then letting go. */
    private static void drag(View view, int dy) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starts 10 pixels from the top and moves in 30-pixel steps. For dy 300 the moves are at y
        // = 10, 40, …, 310 and the release at 310. Event times rise with y, so the gesture has a
        // speed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 10 + dy; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + dy + 20, MotionEvent.ACTION_UP, x, 10 + dy, 0));
    }

    /** As await, letting the main looper's clock run so that animations (the pull's scroll back) finish. */
    private static void awaitClock(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        await(() -> {
            // Each round moves the clock 50 ms before checking, so time-driven work such as the
            // scroll back advances while waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }
}
