/*
 * Tests the app's update flow against versions set on the server. Startup stays silent unless the
 * offered version code is above the installed one, in which case a DlgNotice shows the changes.
 * "Later" hides that version at startup, but the settings version row still offers it. "Update
 * now" downloads the apk, records it in DBDownload, shows a progress notification and opens the
 * installer. A finished file is reused, and a deleted one is fetched again. Helpers read the
 * installed version code, publish a newer one with an uploaded apk, and wait for the notice dialog
 * or for an installer intent.
 */
package w.calmevo.ifw.app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.db.DBDownload;
import w.calmevo.ifw.dlg.DlgNotice;
import w.calmevo.ifw.network.download.DownloadApkRequest;
import w.calmevo.ifw.network.download.DownloadFileBean;
import w.calmevo.ifw.network.download.DownloadManager;
import w.calmevo.ifw.network.download.IDownloadProgress;
import w.calmevo.ifw.utils.DownloadGameNotification;
import w.calmevo.ifw.view.settings.SettingsVersionView;

public class UpdateTest extends AppTest {

    @Test
    public void checkAtStartIsSilentUntilTheServerOffersANewerVersion() throws Exception {
        // The offered code equals the installed one, so nothing newer exists and startup must show
        // nothing.
        control("op", "version", "version_code", installedVersion(), "version_name", "1.0", "content", "", "apk", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitAnswers();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A code one above the installed one makes the same startup check open the notice dialog.
        offerNewerVersion("start.apk", new byte[100]);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = awaitNotice();
        assertEquals("1. 修复若干问题", text(dialog, R.id.dlg_notice_view));
        assertEquals("立即更新", text(dialog, R.id.dlg_sure));
        assertEquals("下次再说", text(dialog, R.id.dlg_close));
    }

    @Test
    public void versionRowSaysWhenTheAppIsUpToDate() throws Exception {
        control("op", "version", "version_code", installedVersion(), "version_name", "1.0", "content", "", "apk", "");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        find(activity.getWindow().getDecorView(), SettingsVersionView.class).performClick();
        // Tapping the version row first shows a loading dialog while the check runs.
        final Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        await(() -> "已是最新版本~".equals(ShadowToast.getTextOfLatestToast()));
        // The up-to-date toast comes with the loading dialog closed.
        assertFalse(loading.isShowing());
    }

    @Test
    public void nextTimeIgnoresThatVersionAtStartButNotFromTheVersionRow() throws Exception {
        offerNewerVersion("ignored.apk", new byte[100]);
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = awaitNotice();
        // Choosing "later" dismisses the notice and marks that version as skipped at startup.
        dialog.findViewById(R.id.dlg_close).performClick();
        assertFalse(dialog.isShowing());

        // The reset clears the dismissed notice, so the next check below sees only dialogs shown
        // after it.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitAnswers();
        assertNull(ShadowDialog.getLatestDialog());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        find(settings.getWindow().getDecorView(), SettingsVersionView.class).performClick();
        // The version row checks again and still offers the skipped version.
        assertEquals("1. 修复若干问题", text(awaitNotice(), R.id.dlg_notice_view));
    }

    @Test
    public void updateNowDownloadsTheApkWithAProgressNotificationAndInstallsIt() throws Exception {
        // The apk is 300 KB, large enough that the download reports progress in the notification.
        byte[] apk = randomBytes(300 * 1024);
        String url = offerNewerVersion("update.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The tap time is taken before the tap, so the stored start time must fall between it and
        // now.
        long tapped = System.currentTimeMillis();
        awaitNotice().findViewById(R.id.dlg_sure).performClick();

        Intent install = awaitInstaller(app);
        DownloadFileBean row = DBDownload.queryDownload(url);
        assertEquals(DownloadManager.DOWNLOAD_ED, row.state);
        assertEquals(apk.length, row.currentBytes);
        assertEquals("app_update", row.downFrom);
        // startTime is in milliseconds, as System.currentTimeMillis returns it.
        assertTrue(row.startTime >= tapped && row.startTime <= System.currentTimeMillis());
        // completeTime is compared in seconds, so it is checked within 60 seconds of now.
        assertEquals(System.currentTimeMillis() / 1000, row.completeTime, 60);
        assertArrayEquals(apk, Files.readAllBytes(new File(row.savePath).toPath()));
        assertEquals(Uri.fromFile(new File(row.savePath)), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // one notification shows the progress (its percentage stays behind, hidden) and then the
        // end; tapping it installs the apk and takes the notification away
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(DownloadGameNotification.NOTICE_ID);
        // The notification's remote views are inflated into a real view, so their texts can be
        // read.
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        // The hidden percentage keeps its last value with one decimal, for example "100.0%".
        assertTrue(text(shown, R.id.notification_down_game_layout_info).matches("\\d+\\.\\d%"));
        assertEquals(row.apkName + "下载完成", text(shown, R.id.notification_down_game_layout_title));
        assertEquals("点击安装", text(shown, R.id.notification_down_game_layout_content));
        shown.findViewById(R.id.notification_down_game_layout).performClick();
        // Tapping the finished notification starts the installer again on the same file.
        assertEquals(install.getData(), awaitInstaller(app).getData());
        assertNull(shadowOf(manager).getNotification(DownloadGameNotification.NOTICE_ID));
    }

    @Test
    public void aFinishedApkIsInstalledFromItsFileAndFetchedAgainOnceTheFileIsGone() throws Exception {
        byte[] apk = randomBytes(50 * 1024);
        String url = offerNewerVersion("again.apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitNotice().findViewById(R.id.dlg_sure).performClick();
        awaitInstaller(app);
        File file = new File(DBDownload.queryDownload(url).savePath);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsVersionView versionRow = find(settings.getWindow().getDecorView(), SettingsVersionView.class);
        versionRow.performClick();
        // With the file still on disk, "update now" starts the installer right away, so the next
        // started activity is read without waiting.
        awaitNotice().findViewById(R.id.dlg_sure).performClick();
        assertEquals(Uri.fromFile(file), shadowOf(app).getNextStartedActivity().getData());

        // Once the file is deleted, the same tap downloads the apk again to the same path before
        // installing.
        assertTrue(file.delete());
        versionRow.performClick();
        awaitNotice().findViewById(R.id.dlg_sure).performClick();
        assertEquals(Uri.fromFile(file), awaitInstaller(app).getData());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadListenersHearEachStateUnderItsOwnName() throws Exception {
        DownloadFileBean bean = new DownloadFileBean();
        bean.url = upload("listened.apk", new byte[1000]);
        // The save path comes from DownloadManager, so the file lands where the app keeps its
        // downloads.
        bean.savePath = DownloadManager.getDownloadPath(RuntimeEnvironment.getApplication(), "listened");
        bean.totalBytes = 1000;
        final List<String> heard = new ArrayList<String>();
        DownloadApkRequest request = new DownloadApkRequest(bean, new IDownloadProgress() {
            public void onDownloadWait(DownloadFileBean f) { heard.add("wait"); }
            public void onDownloadStart(DownloadFileBean f) { heard.add("start"); }
            public void onDownloadProgress(DownloadFileBean f) { heard.add("progress"); }
            public void onDownloadEnd(DownloadFileBean f) { heard.add("end"); }
            public void onDownloadFailed(DownloadFileBean f, String error) { heard.add("failed"); }
            public void onDownloadPaused(DownloadFileBean f) { heard.add("paused"); }
            public void onDownloadCanceled(DownloadFileBean f) { heard.add("canceled"); }
        });
        // The listener order shows the download ran to its end inside execute, with no progress
        // call for these 1000 bytes, before the cancel is heard.
        request.execute();
        request.cancelDownload();
        assertEquals("[wait, start, end, canceled]", heard.toString());
    }

    private static int installedVersion() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    /** Stores the apk on the server and offers it as the next version; answers its download URL. */
    private static String offerNewerVersion(String name, byte[] apk) throws Exception {
        // The response's down_url is the address the app downloads from and keys its DBDownload
        // row by.
        return control("op", "version", "version_code", installedVersion() + 1, "version_name", "1.1",
                "content", "1. 修复若干问题", "apk", upload(name, apk)).getJSONObject("data").getString("down_url");
    }

    private static Dialog awaitNotice() throws Exception {
        // Only a showing DlgNotice ends the wait, so the loading dialog or a dismissed notice does
        // not.
        await(() -> ShadowDialog.getLatestDialog() instanceof DlgNotice && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The installer opened on the apk (started from the download's thread or a receiver). */
    private static Intent awaitInstaller(Application app) throws Exception {
        final Intent[] started = new Intent[1];
        // Started activities are drained until one has the apk MIME type. Others are skipped and
        // consumed, so an earlier start cannot end the wait.
        await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && !"application/vnd.android.package-archive".equals(next.getType())) {
                next = shadowOf(app).getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    private static byte[] randomBytes(int size) {
        byte[] bytes = new byte[size];
        // The generator is seeded with the size, so each size gives the same bytes on every run.
        new Random(size).nextBytes(bytes);
        return bytes;
    }
}
