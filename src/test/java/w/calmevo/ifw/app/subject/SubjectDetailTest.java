/*
 * Drives the subject detail screen end to end under Robolectric. Each test prepares users, a
 * subject and its comments through server calls, then opens the activity with a subject id. It
 * taps the views a user would and checks both what they show and what the server stored. Toasts
 * and dialogs are read from Robolectric's shadows as the latest one after each tap, so every check
 * must follow the tap it belongs to. openDetail, header, commentRows and commentTexts locate the
 * header and the comment rows inside the one RecyclerView the screen uses for both.
 */
package w.calmevo.ifw.app.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.user.LoginActivity;
import w.calmevo.ifw.dlg.DlgNotice;
import w.calmevo.ifw.dlg.DlgReply;
import w.calmevo.ifw.dlg.DlgReport;
import w.calmevo.ifw.view.PictureIcon;
import w.calmevo.ifw.view.collection.SubjectCollectionView;
import w.calmevo.ifw.view.like.CommentLikeKeeper;
import w.calmevo.ifw.view.like.SubjectLikeKeeper;

/**
 * The subject detail screen: reading, commenting, replying, thumbs, comment likes, collecting,
 * reporting and the picture viewer, each from the views a user taps to the server and back.
 */
public class SubjectDetailTest extends AppTest {

    @Test
    public void listRowOpensDetailWithHeaderAndPagedComments() throws Exception {
        // The author and the reader are separate accounts, so the reader can follow the author and
        // the header's follow button has a state to show.
        String author = userToken("read-author");
        JSONObject authorInfo = api(author, "api/user/userInfo").getJSONObject("data");
        String reader = loginWithQQ("read-reader");
        // Following before the screen opens is why the header later shows the cancel-follow text
        // rather than the follow text.
        api(reader, "api/user/followUser", "follow_uid", authorInfo.getString("uid"));
        String id = passedSubject(author, "详情页的趣图", upload("read.png", png(0)));
        // The subject is recommended so that its row is the first one in the home feed, which the
        // tap on child 0 below relies on.
        control("op", "recommend", "id", id);
        // Twelve comments are more than the first page of ten, so a second page must be loaded to
        // show them all.
        for (int i = 1; i <= 12; i++) {
            api(author, "api/article/addComment", "aid", id, "follow_id", "", "content", "第" + i + "条评论");
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.layout_recycleview);
        // The feed answers asynchronously, so the test waits for an adapter and more than one row
        // before tapping.
        await(() -> feed.getAdapter() != null && feed.getChildCount() > 1);
        feed.getChildAt(0).performClick();
        // Robolectric only records the started intent, so the detail activity is built by hand
        // from it next, which also proves the intent alone carries the subject id.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("subject_id"));

        SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        await(() -> header(activity) != null); // the header comes with the detail's answer
        final View header = header(activity);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_recycleview);
        // The follow state arrives with the detail answer, so the test waits for it instead of
        // reading it at once.
        await(() -> text(header, R.id.layout_user_attention).equals(activity.getString(R.string.text_attention_cancel)));
        assertEquals(authorInfo.getString("nick_name"), text(header, R.id.layout_subject_list_item_user_name));
        assertEquals("详情页的趣图", text(header, R.id.layout_subject_content));
        assertEquals(1, ((ViewGroup) header.findViewById(R.id.layout_subject_detail_header_img)).getChildCount());
        assertEquals("0", text(header, R.id.layout_subject_list_item_bottom_like));
        assertEquals("12", text(header, R.id.layout_subject_list_item_bottom_comment));
        // 12 = 1 header row + 10 comments on the first page + 1 footer row, so only the first page
        // has been loaded so far.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount()); // header, first page, footer

        // Scrolling to the end asks for the comments after the ten held: the last two, once.
        list.scrollBy(0, 100000);
        // After the scroll the list grows by exactly the two missing comments: 1 + 12 + 1 = 14.
        await(() -> list.getAdapter().getItemCount() == 1 + 12 + 1);
        // A second scroll to the end must not fetch again; awaiting a condition that is already
        // true gives any pending answer its turn before the count is checked.
        list.scrollBy(0, 100000);
        await(() -> true);
        List<String> rows = commentTexts(list);
        // The oldest comment ends up as the last visible row, so comments are listed newest first.
        assertEquals("第1条评论", rows.get(rows.size() - 1));
        assertEquals(1 + 12 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void replyBarCommentsOnceLongEnough() throws Exception {
        String me = loginWithQQ("comment-user");
        String id = passedSubject(userToken("comment-author"), "等人评论的趣图");
        SubjectDetailActivity activity = openDetail(id);

        // The reply bar at the bottom of the screen opens the reply dialog for a comment on the
        // subject itself.
        activity.findViewById(R.id.fragment_reply_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DlgReply);
        EditText input = (EditText) dialog.findViewById(R.id.dlg_reply_content);
        View send = dialog.findViewById(R.id.layout_actionbar_menu_text);
        // This first text is too short, so sending it only shows the too-little toast and leaves
        // the dialog open.
        input.setText("太短");
        send.performClick();
        assertEquals(activity.getString(R.string.toast_reply_content_is_little), ShadowToast.getTextOfLatestToast());

        input.setText("这张图真好笑");
        send.performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_recycleview);
        // The new comment appears in the list without reopening the screen.
        await(() -> commentTexts(list).contains("这张图真好笑"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        JSONArray comments = api(me, "api/article/commentList", "aid", id).getJSONArray("data");
        // Only one comment exists on the server, which proves the short text was rejected before
        // any request.
        assertEquals(1, comments.size()); // the short text was never sent
        JSONObject comment = comments.getJSONObject(0);
        assertEquals("这张图真好笑", comment.getString("content"));
        // A comment sent from the reply bar, with no comment it answers, is stored with
        // comment_type "0".
        assertEquals("0", comment.getString("comment_type"));
    }

    @Test
    public void commentRowReplyIconRepliesToThatComment() throws Exception {
        String other = userToken("reply-other");
        String otherName = api(other, "api/user/userInfo").getJSONObject("data").getString("nick_name");
        String id = passedSubject(other, "等人回复的趣图");
        // The other user's comment id is kept to check that the reply is linked to it.
        String commentId = api(other, "api/article/addComment", "aid", id, "follow_id", "", "content", "原来的评论")
                .getJSONObject("data").getString("id");
        String me = loginWithQQ("reply-user");
        SubjectDetailActivity activity = openDetail(id);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_recycleview);
        await(() -> !commentRows(list).isEmpty());

        commentRows(list).get(0).findViewById(R.id.layout_subject_comment_bottom_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.dlg_reply_content);
        // The reply icon prefills the input with a prefix naming the comment's author; append
        // keeps that prefix in place.
        assertEquals("回复" + otherName + "：", input.getText().toString());
        input.append("说得对呀");
        dialog.findViewById(R.id.layout_actionbar_menu_text).performClick();
        await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

        // Entry 0 is the reply, not the original comment, since the list is newest first; its
        // content is stored without the prefix, and follow_info points at the answered comment.
        JSONObject reply = api(me, "api/article/commentList", "aid", id).getJSONArray("data").getJSONObject(0);
        assertEquals("说得对呀", reply.getString("content"));
        assertEquals(commentId, reply.getJSONObject("follow_info").getString("follow_id"));
    }

    @Test
    public void thumbUpThenDownKeepsTheLike() throws Exception {
        String me = loginWithQQ("thumb-up-user");
        String id = passedSubject(userToken("thumb-up-author"), "先赞后踩的趣图");
        SubjectDetailActivity activity = openDetail(id);
        View header = header(activity);
        TextView like = (TextView) header.findViewById(R.id.layout_subject_list_item_bottom_like);
        TextView dislike = (TextView) header.findViewById(R.id.layout_subject_list_item_bottom_dislike);

        // A first like is accepted: the view is selected, its count goes from 0 to 1 and the
        // server counts one up.
        like.performClick();
        await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(like.isSelected());
        assertEquals("1", like.getText().toString());
        assertEquals(1, api(me, "api/article/detail", "aid", id).getJSONObject("data").getIntValue("up_count"));

        // A dislike after a like is refused by the server, and the views must stay as they were:
        // like selected at 1, dislike unselected at 0.
        dislike.performClick();
        await(() -> "已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(like.isSelected());
        assertFalse(dislike.isSelected());
        assertEquals("1", like.getText().toString());
        assertEquals("0", dislike.getText().toString());
        // The locally kept status for this subject also stays a like.
        assertEquals(SubjectLikeKeeper.TYPE_LIKE, SubjectLikeKeeper.readStatus(activity, id));
    }

    /** W7: a like answered 504 (already disliked) must keep the dislike. */
    @Test
    public void thumbDownThenUpKeepsTheDislike() throws Exception {
        loginWithQQ("thumb-down-user");
        String id = passedSubject(userToken("thumb-down-author"), "先踩后赞的趣图");
        SubjectDetailActivity activity = openDetail(id);
        View header = header(activity);
        TextView like = (TextView) header.findViewById(R.id.layout_subject_list_item_bottom_like);
        TextView dislike = (TextView) header.findViewById(R.id.layout_subject_list_item_bottom_dislike);

        dislike.performClick();
        await(() -> "踩成功".equals(ShadowToast.getTextOfLatestToast()));
        // The refused like must leave the view states, the counts and the locally kept status
        // unchanged.
        like.performClick();
        await(() -> "已经踩过了".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dislike.isSelected());
        assertFalse(like.isSelected());
        assertEquals("1", dislike.getText().toString());
        assertEquals("0", like.getText().toString());
        assertEquals(SubjectLikeKeeper.TYPE_DISLIKE, SubjectLikeKeeper.readStatus(activity, id));
    }

    @Test
    public void commentLikeCountsOnce() throws Exception {
        String other = userToken("clike-other");
        String id = passedSubject(other, "评论被赞的趣图");
        String commentId = api(other, "api/article/addComment", "aid", id, "follow_id", "", "content", "值得一赞")
                .getJSONObject("data").getString("id");
        String me = loginWithQQ("clike-user");
        SubjectDetailActivity activity = openDetail(id);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_recycleview);
        await(() -> !commentRows(list).isEmpty());
        // The comment's like counter starts at 0.
        TextView like = (TextView) commentRows(list).get(0).findViewById(R.id.layout_subject_comment_bottom_like);
        assertEquals("0", like.getText().toString());

        // The server has no comment dislike: the dislike sends nothing, least of all a like.
        commentRows(list).get(0).findViewById(R.id.layout_subject_comment_bottom_dislike).performClick();
        // awaitAnswers lets any request the tap might have sent finish, so the checks after it
        // would see a stray like.
        awaitAnswers();
        assertFalse(like.isSelected());
        assertEquals(0, api(me, "api/article/commentList", "aid", id).getJSONArray("data")
                .getJSONObject(0).getIntValue("up_count"));

        // A real like selects the view, counts 1 and is recorded on the server as one up.
        like.performClick();
        await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(like.isSelected());
        assertEquals("1", like.getText().toString());
        // CommentLikeKeeper keeps the like locally under the comment's id.
        assertTrue(CommentLikeKeeper.hasLike(activity, commentId));
        assertEquals(1, api(me, "api/article/commentList", "aid", id).getJSONArray("data")
                .getJSONObject(0).getIntValue("up_count"));
    }

    @Test
    public void toolbarStarUncollectsAfterConfirmAndCollects() throws Exception {
        String me = loginWithQQ("collect-user");
        String id = passedSubject(userToken("collect-author"), "被收藏的趣图");
        // The subject is collected before the screen opens, so the star must come up selected from
        // the server's answer.
        api(me, "api/article/addCollect", "aid", id);
        SubjectDetailActivity activity = openDetail(id);
        final View star = menuView(activity, R.id.menu_mark);
        assertTrue(star instanceof SubjectCollectionView);
        await(star::isSelected);

        // Removing a collection needs a confirmation: the star opens a notice dialog, and only its
        // sure button sends the request.
        star.performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof DlgNotice);
        notice.findViewById(R.id.dlg_sure).performClick();
        await(() -> !star.isSelected());
        assertEquals("已取消收藏(T_T)", ShadowToast.getTextOfLatestToast()); // raw/symbol line 4
        assertFalse(api(me, "api/article/isCollect", "aid", id).getBooleanValue("data"));

        // Collecting again needs no confirmation step in this test; the star turns selected and
        // the server reports the subject collected.
        star.performClick();
        await(star::isSelected);
        assertEquals("收藏成功(^_^)", ShadowToast.getTextOfLatestToast()); // raw/symbol line 1
        assertTrue(api(me, "api/article/isCollect", "aid", id).getBooleanValue("data"));
    }

    @Test
    public void toolbarReportSendsTheChosenReason() throws Exception {
        String id = passedSubject(userToken("report-author"), "被举报的趣图");
        SubjectDetailActivity activity = openDetail(id);
        menuView(activity, R.id.menu_report).performClick();
        // The report dialog appears only after the report types are fetched, hence the wait.
        await(() -> ShadowDialog.getLatestDialog() instanceof DlgReport);

        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup reasons = (ViewGroup) dialog.findViewById(R.id.dlg_report_content);
        // Report types are fetched without a token; the dialog must show their titles in the
        // server's order.
        JSONArray types = api(null, "api/article/reportType").getJSONArray("data");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < reasons.getChildCount(); i++) {
            shown.add(((TextView) reasons.getChildAt(i)).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            expected.add(types.getJSONObject(i).getString("title"));
        }
        assertEquals(expected, shown);
        // The first reason is preselected, so sending without choosing still reports with a
        // reason.
        assertTrue(reasons.getChildAt(0).isSelected());

        // Choosing another reason moves the selection, so only one reason is selected at a time;
        // the test needs at least three types from the server.
        reasons.getChildAt(2).performClick();
        assertTrue(reasons.getChildAt(2).isSelected());
        assertFalse(reasons.getChildAt(0).isSelected());
        dialog.findViewById(R.id.dlg_sure).performClick();
        await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappedPictureOpensTheViewerAtIt() throws Exception {
        // Three uploads give three images in the header, one view per photo.
        String[] photos = {upload("p0.png", png(0)), upload("p1.png", png(0)), upload("p2.png", png(0))};
        String id = passedSubject(userToken("picture-author"), "三张图的趣图", photos);
        SubjectDetailActivity activity = openDetail(id);
        ViewGroup images = (ViewGroup) header(activity).findViewById(R.id.layout_subject_detail_header_img);
        assertEquals(3, images.getChildCount());

        // Tapping the second picture opens the viewer with all three urls in their order and
        // starts it on index 1.
        images.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectPictureActivity.class.getName(), intent.getComponent().getClassName());
        SubjectPictureActivity viewer = Robolectric.buildActivity(SubjectPictureActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.layout_viewpager);
        TextView count = (TextView) viewer.findViewById(R.id.activity_subject_picture_count);
        assertEquals(Arrays.asList(photos), intent.getStringArrayListExtra("data"));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The counter is one-based: index 1 of 3 reads "(2/3)".
        assertEquals("(2/3)", count.getText().toString());

        // Paging updates the counter: index 2 reads "(3/3)".
        pager.setCurrentItem(2);
        assertEquals("(3/3)", count.getText().toString());
    }

    /** The viewer's picture holds only its latest image, centred in its height, and no slices, nor their height, once none or a placeholder comes. */
    @Test
    public void pictureDrawsOnlyItsLatestImageCentred() {
        PictureIcon icon = new PictureIcon(RuntimeEnvironment.getApplication(), null);
        // Two images are set one after the other; the 100x60 image is replaced by the 100x100 one,
        // so only the second may count.
        icon.setImageDrawable(new GlideBitmapDrawable(null, Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888)));
        icon.setImageDrawable(new GlideBitmapDrawable(null, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // A spec of 0 is UNSPECIFIED, so the height follows the image: 100 wide scaled to 100 wide
        // gives 100, not the 60 of the first image.
        icon.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), 0);
        assertEquals(100, icon.getMeasuredHeight());
        icon.layout(0, 0, 100, 300);
        final List<Integer> tops = new ArrayList<>();
        // The canvas records only the top of each drawn bitmap, so the list shows how many bitmaps
        // are drawn and where.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                tops.add(dst.top);
            }
        };
        icon.draw(canvas);
        // One bitmap is drawn, centred in the 300 laid-out height at top 100.
        assertEquals(Arrays.asList(100), tops); // (300 - 100) / 2

        icon.setImageDrawable(null);
        assertTrue(icon.isDirty()); // the slices leave the screen
        // With no image the measured height drops back to 0.
        icon.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), 0);
        assertEquals(0, icon.getMeasuredHeight()); // and their height with them
        // A color drawable has no bitmap, so drawing records nothing.
        icon.setImageDrawable(new ColorDrawable(0));
        tops.clear();
        icon.draw(canvas);
        assertEquals(0, tops.size());
    }

    @Test
    public void loggedOutThumbLogsInFirstThenThumbs() throws Exception {
        String id = passedSubject(userToken("later-author"), "登录后再赞的趣图");
        SubjectDetailActivity activity = openDetail(id);
        TextView like = (TextView) header(activity).findViewById(R.id.layout_subject_list_item_bottom_like);

        // While logged out the like opens the login screen, started from the application context,
        // instead of sending anything.
        like.performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // After the login screen is closed the pending like is sent, without a second tap.
        login(login, R.id.fragment_login_user_qq, "later-user").pause().stop().destroy();
        await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(like.isSelected());
        assertEquals("1", like.getText().toString());
        // The up count is read without a token and shows the one like made after the login.
        assertEquals(1, api(null, "api/article/detail", "aid", id).getJSONObject("data").getIntValue("up_count"));
    }

    /**
     * Builds the detail screen for a subject id and waits until the header is bound and shows the
     * author's name, so callers can find header views at once.
     */
    private static SubjectDetailActivity openDetail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
                .putExtra(SubjectDetailActivity.SUBJECT_ID, id);
        final SubjectDetailActivity activity = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        await(() -> activity.findViewById(R.id.activity_subject_detail_header_user) != null
                && !text(header(activity), R.id.layout_subject_list_item_user_name).isEmpty());
        return activity;
    }

    /** The subject's own part of the detail list (comment rows use the same ids). */
    private static View header(SubjectDetailActivity activity) {
        View user = activity.findViewById(R.id.activity_subject_detail_header_user);
        return user == null ? null : (View) user.getParent();
    }

    /**
     * Comment rows are told from the header and the footer by their bottom bar; only rows attached
     * to the list are seen, not those scrolled away.
     */
    private static List<View> commentRows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.layout_subject_comment_bottom) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Reads each comment row's content view, the id the header also uses, which is why rows are
     * filtered first.
     */
    private static List<String> commentTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (View row : commentRows(list)) {
            texts.add(text(row, R.id.layout_subject_content));
        }
        return texts;
    }
}
