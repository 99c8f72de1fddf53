/*
 * Drives the settings, feedback, about, user agreement and share screens through their views, much
 * as taps would. It checks which activities they start, with what extras, and what reaches the
 * server. Shared helpers find a view by class, click a text's single link span, read the toolbar
 * title and copy the feedback list held by the server.
 */
package w.calmevo.ifw.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import calmevo.ifw.threepart.tencent.QQShareActivity;
import calmevo.ifw.threepart.weibo.WeiBoShareActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.WebViewActivity;
import w.calmevo.ifw.app.user.LoginActivity;
import w.calmevo.ifw.span.BaseClickSpan;
import w.calmevo.ifw.view.NoticeView;
import w.calmevo.ifw.view.UserAgreementView;
import w.calmevo.ifw.view.about.AboutTitleView;
import w.calmevo.ifw.view.about.AboutWebSiteView;
import w.calmevo.ifw.view.settings.SettingsAboutView;
import w.calmevo.ifw.view.settings.SettingsClearCacheView;
import w.calmevo.ifw.view.settings.SettingsFeedBackView;
import w.calmevo.ifw.view.settings.SettingsRecommendNotice;

public class SettingsTest extends AppTest {

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        // 300 KB of Glide's images in the cache and a 100 KB camera file in the external cache
        Context app = RuntimeEnvironment.getApplication();
        // The directory name is where Glide keeps its disk cache inside the app's cache dir.
        File glide = new File(app.getCacheDir(), "image_manager_disk_cache");
        glide.mkdirs();
        Files.write(new File(glide, "image.0").toPath(), new byte[300 * 1024]);
        Files.write(new File(app.getExternalCacheDir(), "camera.jpg").toPath(), new byte[100 * 1024]);
        // The activity is built after the files are written, so the clear-cache row measures them
        // when it is created.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();

        find(root, SettingsFeedBackView.class).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SettingsAboutView about = find(root, SettingsAboutView.class);
        assertEquals("关于" + activity.getString(R.string.app_name), about.getText().toString());
        about.performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // clear cache: shows the cache's size and opens the system page of this app, where it is cleared
        SettingsClearCacheView clearCache = find(root, SettingsClearCacheView.class);
        // The description is read through reflection from NoticeView's private field, where the
        // row's text is kept.
        Field desc = NoticeView.class.getDeclaredField("mDescStr");
        desc.setAccessible(true);
        // 300 KB in the cache dir plus 100 KB in the external cache give 400 KB, shown with one
        // decimal.
        assertEquals("400.0KB", desc.get(clearCache));
        clearCache.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data names this app's own package, so the system details page opens on this app.
        assertEquals("package:w.calmevo.ifw", settings.getDataString());
    }

    /** A count on the default red circle is centred in the circle. */
    @Test
    public void noticeCountIsCentredOnItsCircle() {
        // Built with no attributes, so the view draws its default red circle.
        NoticeView notice = new NoticeView(RuntimeEnvironment.getApplication(), null);
        notice.setCount(42);
        // Exact specs fix the view at 200 by 60, so the drawing does not depend on any parent.
        notice.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        notice.layout(0, 0, 200, 60);
        final float[] centres = new float[2]; // of the circle, of the text
        // The canvas keeps only the circle's x and the text's centre. The text's centre is x plus
        // half the measured width, so x is taken as the text's left edge.
        notice.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                centres[0] = cx;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                centres[1] = x + paint.measureText(text) / 2;
            }
        });
        // The check needs the circle drawn at all; if nothing were drawn, both values would stay 0
        // and the equality below would pass.
        assertTrue(centres[0] > 0);
        assertEquals(centres[0], centres[1], 0.01f);
    }

    @Test
    public void feedbackNeedsFifteenCharactersThenReachesTheServerAndCloses() throws Exception {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.layout_toolbar);
        View commit = toolbar.getMenu().findItem(R.id.menu_commit).getActionView();
        TextView content = (TextView) activity.findViewById(R.id.activity_feed_back_content);
        ((TextView) activity.findViewById(R.id.activity_feed_back_contact)).setText("qq 10001");

        // This text has 14 characters, one short of the required 15, so commit only shows a toast.
        content.setText("十四个字的反馈内容写在这里了");
        commit.performClick();
        assertEquals("反馈内容不能少于15个字~", ShadowToast.getTextOfLatestToast());
        // No dialog at all proves no request was started.
        assertNull(ShadowDialog.getLatestDialog()); // no "sending" dialog: nothing went out

        // At 15 characters the length rule is met and the feedback is sent.
        content.setText("十五个字的反馈内容写在这里了吧");
        commit.performClick();
        // The request runs off the main thread, so the test waits until the server has stored
        // something.
        await(() -> !feedback().isEmpty());
        JSONObject sent = feedback().get(0);
        assertEquals("十五个字的反馈内容写在这里了吧", sent.getString("content"));
        // The contact field is sent under the key "link".
        assertEquals("qq 10001", sent.getString("link"));
        await(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The activity closes on a delay. It is still open after the thanks toast, and three
        // seconds on the paused main looper run the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The expected version comes from the package manager, so the check follows the build's
        // versionName.
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

        assertEquals("关于" + activity.getString(R.string.app_name), title(activity));
        assertEquals("当前版本：V" + versionName, find(root, AboutTitleView.class).getText().toString());

        // The link is clicked on its span directly, as the movement method would do.
        clickLink(find(root, AboutWebSiteView.class));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.site.example/", browser.getDataString());
    }

    @Test
    public void userAgreementLinkOpensTheWebPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickLink(find(login.getWindow().getDecorView(), UserAgreementView.class));
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // The started intent is passed to the new activity, so the page gets its title and URL
        // only from it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", title(page));
        WebView webView = find(page.getWindow().getDecorView(), WebView.class);
        assertEquals("http://www.site.example/agreement.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void recommendRowSharesTheAppToQQ() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        find(activity.getWindow().getDecorView(), SettingsRecommendNotice.class).performClick();
        // The recommend row opens a share dialog, which becomes the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dlg_share_to_qq).performClick();
        // Choosing a target dismisses the dialog before the share starts.
        assertFalse(dialog.isShowing());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QQShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("分享一个有趣的话题", intent.getStringExtra("title"));
        assertEquals("http://www.share-site.example/", intent.getStringExtra("targetUrl"));
        // the stand-in completes the share; the application tells the user and the bridge closes
        QQShareActivity qq = Robolectric.buildActivity(QQShareActivity.class, intent).setup().get();
        // Idling runs the tasks posted to the main looper while the share activity started,
        // including the success toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(qq.isFinishing());
    }

    @Test
    public void listRowShareIconSharesToWeibo() throws Exception {
        // The subject needs a user token and a pass to be listable; recommending it puts it on the
        // main list.
        String id = passedSubject(userToken("share-author"), "分享到微博的趣图");
        control("op", "recommend", "id", id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.layout_recycleview);
        // The test waits for an adapter and at least two children, then takes child 0 as the
        // subject's row.
        await(() -> list.getAdapter() != null && list.getChildCount() > 1);

        list.getChildAt(0).findViewById(R.id.layout_subject_list_item_share).performClick();
        // The share icon opens the same kind of share dialog, here with the Weibo target picked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_share_to_weibo).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WeiBoShareActivity.class.getName(), intent.getComponent().getClassName());
        // the row's own title and subject text
        assertEquals("这是分享", intent.getStringExtra(WeiBoShareActivity.SHARE_TITLE));
        assertEquals("分享到微博的趣图", intent.getStringExtra(WeiBoShareActivity.SHARE_CONTENT));

        // the Weibo app (stand-in) answers by starting the sender again with its result
        ActivityController<WeiBoShareActivity> controller = Robolectric.buildActivity(WeiBoShareActivity.class, intent).setup();
        // The share activity starts an activity that carries its answer; if it were null, the
        // answer step would be skipped.
        Intent answer = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(answer);
        // The answer is delivered back through newIntent, as a re-launch of the running share
        // activity would be, and the toast and finish follow from it.
        controller.newIntent(answer);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    /** A tap on the text's link, as the movement method hands it on. */
    private static void clickLink(TextView view) {
        // The cast requires the view's text to be a Spanned.
        Spanned text = (Spanned) view.getText();
        BaseClickSpan[] spans = text.getSpans(0, text.length(), BaseClickSpan.class);
        // Exactly one click span is expected, so the one clicked cannot be picked by chance.
        assertEquals(1, spans.length);
        spans[0].onClick(view);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.layout_toolbar_title)).getText().toString();
    }

    /** The feedback the server keeps (it has no request that reads it back). */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> feedback() throws Exception {
        // The server's feedback list is reached through reflection on its private field.
        Field field = server.getClass().getDeclaredField("feedback");
        field.setAccessible(true);
        // The copy is made while holding the server's lock, so callers get a snapshot they can
        // read while server threads keep adding to the list.
        synchronized (server) {
            return new java.util.ArrayList<JSONObject>((List<JSONObject>) field.get(server));
        }
    }
}
