/*
 * Drives the posting flow end to end under Robolectric: the publish tab's login gate, the post
 * screen with its photo strip, the gallery chooser, the camera confirm screen, the upload and the
 * stored subject. Before each test MediaStore is replaced by a provider that the tests fill with
 * insertDeviceImage; rows get ids in insertion order and the chooser lists the newest first, right
 * after its camera tile. Screens started for a result are built by hand from the captured intent,
 * and deliver hands their result back. Each hop must therefore be replayed in order: tap, capture
 * the intent, build, select, confirm, deliver.
 */
package w.calmevo.ifw.app.subject;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.user.LoginActivity;
import w.calmevo.ifw.bean.SubjectPhotoBean;
import w.calmevo.ifw.dlg.DlgPost;
import w.calmevo.ifw.fragments.subject.SubjectPostFragment;
import w.calmevo.ifw.view.PostProgressView;

public class SubjectPostTest extends AppTest {
    /**
     * Set before each test and used for toasts, strings, started activities and the content
     * resolver.
     */
    private Application app;

    /** The device's MediaStore, empty until a test puts images on the device. */
    @Before
    public void mediaStore() {
        app = RuntimeEnvironment.getApplication();
        // MediaImages takes over the MediaStore authority, so the chooser queries only images the
        // test inserted.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
    }

    @Test
    public void publishTabLogsInFirstThenOpensThePostScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears whatever the main screen started on its own, so the next started activity is the
        // one the tap caused.
        shadowOf(app).clearNextStartedActivities();

        main.findViewById(R.id.activity_main_tab_published).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // No post screen is queued while the login is pending.
        assertNull(shadowOf(app).getNextStartedActivity()); // nothing opens before the login

        // Finishing the login starts the post screen that was asked for.
        login(login, R.id.fragment_login_user_qq, "post-tab").pause().stop().destroy();
        assertEquals(SubjectPostActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subjectWithAGalleryAndACameraPhotoIsUploadedSavedAndListedOncePassed() throws Exception {
        String token = loginWithQQ("post-author");
        byte[] galleryBytes = png(0x2D8CE9);
        insertDeviceImage("older.png", png(0xE95B2D));
        insertDeviceImage("newest.png", galleryBytes);

        ActivityController<SubjectPostActivity> post = Robolectric.buildActivity(SubjectPostActivity.class).setup();
        View postButton = menuView(post.get(), R.id.menu_post);
        ((EditText) post.get().findViewById(R.id.fragment_post_subject_content)).setText("短短四字");
        postButton.performClick();
        assertEquals(app.getString(R.string.toast_post_content_is_little), ShadowToast.getTextOfLatestToast());
        String content = "出门看见一只猫在晒太阳";
        ((EditText) post.get().findViewById(R.id.fragment_post_subject_content)).setText(content);

        // The gallery: the newest device image is listed right after the camera tile.
        ViewGroup photos = (ViewGroup) post.get().findViewById(R.id.fragment_post_subject_img_layout);
        // Child 0 is the add tile; TYPE_NUM carries how many photos are already picked, 0 here and
        // 1 for the second visit.
        photos.getChildAt(0).performClick();
        Intent choice = shadowOf(post.get()).getNextStartedActivityForResult().intent;
        assertEquals(0, choice.getIntExtra(ChoicePhotoActivity.TYPE_NUM, -1));
        ChoicePhotoActivity gallery = Robolectric.buildActivity(ChoicePhotoActivity.class, choice).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.layout_recycleview);
        // At least the camera tile and both device images must be shown before row 1, the newest
        // image, is tapped.
        await(() -> grid.getChildCount() >= 3);
        grid.getChildAt(1).performClick();
        menuView(gallery, R.id.menu_sure).performClick();
        deliver(post.get(), choice, gallery);
        // One picked photo plus the add tile.
        assertEquals(2, photos.getChildCount());

        // The camera: its tile opens the camera on a file, the shot is confirmed.
        photos.getChildAt(1).performClick();
        choice = shadowOf(post.get()).getNextStartedActivityForResult().intent;
        assertEquals(1, choice.getIntExtra(ChoicePhotoActivity.TYPE_NUM, -1));
        ChoicePhotoActivity chooser = Robolectric.buildActivity(ChoicePhotoActivity.class, choice).setup().get();
        RecyclerView grid2 = (RecyclerView) chooser.findViewById(R.id.layout_recycleview);
        await(() -> grid2.getChildCount() >= 3);
        // Row 0 is the camera tile; it starts ACTION_IMAGE_CAPTURE with an output file, and the
        // test writes the shot's bytes there as a camera app would.
        grid2.getChildAt(0).performClick();
        Intent camera = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        byte[] cameraBytes = png(0x3CB371);
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cameraBytes);
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
        // Idling the main looper lets the chooser react to the camera result and start the confirm
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent confirm = shadowOf(chooser).getNextStartedActivityForResult().intent;
        ChoiceCameraPhotoActivity shot = Robolectric.buildActivity(ChoiceCameraPhotoActivity.class, confirm).setup().get();
        menuView(shot, R.id.menu_sure).performClick();
        assertTrue(shot.isFinishing());
        // The confirm screen's result goes back to the chooser first, and only then does the
        // chooser's result go to the post screen.
        shadowOf(chooser).receiveResult(confirm, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        deliver(post.get(), choice, chooser);
        // Two photos plus the add tile.
        assertEquals(3, photos.getChildCount());

        postButton.performClick();
        await(() -> post.get().isFinishing());
        assertEquals(app.getString(R.string.toast_subject_post_success), ShadowToast.getTextOfLatestToast());
        // The upload progress dialog has already been dismissed by now, so the test looks through
        // every dialog shown.
        boolean progressShown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progressShown |= dialog instanceof DlgPost && dialog.findViewById(R.id.dlg_post_progress) instanceof PostProgressView;
        }
        assertTrue(progressShown);

        // Held for review with both photos, in the order chosen; listed on the home feed once passed.
        JSONArray review = api(token, "api/user/myArticle", "type", "0", "page", 0, "size", 10).getJSONArray("data");
        assertEquals(1, review.size());
        JSONObject subject = review.getJSONObject(0);
        assertEquals(content, subject.getString("content"));
        JSONArray images = subject.getJSONArray("image");
        assertEquals(2, images.size());
        // The stored images match the picked bytes in the order chosen: gallery first, camera
        // second.
        assertArrayEquals(galleryBytes, fetch(images.getString(0)));
        assertArrayEquals(cameraBytes, fetch(images.getString(1)));

        // Passing the review with state 1 puts the subject on the home feed's second page, where
        // hasText finds its content.
        control("op", "review", "id", subject.getString("id"), "state", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.layout_viewpager)).setCurrentItem(1);
        View root = main.getWindow().getDecorView();
        await(() -> hasText(root, content));
    }

    @Test
    public void picksStopAtFourInAllAndATappedThumbnailIsRemoved() throws Exception {
        loginWithQQ("post-picks");
        for (int i = 0; i < 5; i++) {
            // Five images get ids 1 to 5; the grid lists them newest first, pick4 at row 1 down to
            // pick0 at row 5.
            insertDeviceImage("pick" + i + ".png", png(0x251505 * i));
        }
        SubjectPostActivity post = Robolectric.buildActivity(SubjectPostActivity.class).setup().get();
        ViewGroup photos = (ViewGroup) post.findViewById(R.id.fragment_post_subject_img_layout);
        photos.getChildAt(0).performClick();
        Intent choice = shadowOf(post).getNextStartedActivityForResult().intent;
        ChoicePhotoActivity gallery = Robolectric.buildActivity(ChoicePhotoActivity.class, choice).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.layout_recycleview);
        await(() -> grid.getChildCount() >= 6);
        for (int i = 1; i <= 5; i++) {
            grid.getChildAt(i).performClick();
        }
        // The fifth tap is refused with the too-many toast, leaving ids 5, 4, 3 and 2 picked.
        assertEquals(app.getString(R.string.toast_photo_choose_too_much), ShadowToast.getTextOfLatestToast());
        menuView(gallery, R.id.menu_sure).performClick();
        deliver(post, choice, gallery);
        // With four photos the add tile is gone, so child 3 is a photo here.
        assertEquals(4, photos.getChildCount()); // four photos and no add tile

        // Tapping a thumbnail removes it: removing id 5 leaves 4, 3 and 2, as the uri path
        // segments show.
        photos.getChildAt(0).performClick();
        List<SubjectPhotoBean> left = ((SubjectPostFragment) post.getSupportFragmentManager()
                .findFragmentById(R.id.layout_framelayout)).getPhotoBeans();
        assertEquals(Arrays.asList("4", "3", "2"), Arrays.asList(Uri.parse(left.get(0).uriStr).getLastPathSegment(),
                Uri.parse(left.get(1).uriStr).getLastPathSegment(), Uri.parse(left.get(2).uriStr).getLastPathSegment()));
        // With three photos the add tile is back as child 3, and the chooser is told three are
        // already picked.
        photos.getChildAt(3).performClick();
        assertEquals(3, shadowOf(post).getNextStartedActivityForResult().intent.getIntExtra(ChoicePhotoActivity.TYPE_NUM, -1));
    }

    @Test
    public void failedUploadToastsAndSavesNothing() throws Exception {
        String token = loginWithQQ("post-fail");
        // The image is registered but its file is removed, so the gallery lists a row whose upload
        // must fail.
        File gone = insertDeviceImage("deleted.png", png(0xE95B2D));
        gone.delete();

        SubjectPostActivity post = Robolectric.buildActivity(SubjectPostActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.fragment_post_subject_content)).setText("这张照片已经被删掉了");
        ((ViewGroup) post.findViewById(R.id.fragment_post_subject_img_layout)).getChildAt(0).performClick();
        Intent choice = shadowOf(post).getNextStartedActivityForResult().intent;
        ChoicePhotoActivity gallery = Robolectric.buildActivity(ChoicePhotoActivity.class, choice).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.layout_recycleview);
        await(() -> grid.getChildCount() >= 2);
        grid.getChildAt(1).performClick();
        menuView(gallery, R.id.menu_sure).performClick();
        deliver(post, choice, gallery);
        // The only row inserted has id 1, which the failure toast names.
        String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1";

        menuView(post, R.id.menu_post).performClick();
        await(() -> app.getString(R.string.toast_file_upload_fail, uri).equals(ShadowToast.getTextOfLatestToast()));
        // On a failed upload the screen stays open and the server holds no subject.
        assertFalse(post.isFinishing());
        assertEquals(0, api(token, "api/user/myArticle", "type", "0", "page", 0, "size", 10).getJSONArray("data").size());
    }

    @Test
    public void photoWithoutPathEndsTheUploadWithAnErrorAndAPhotoPickedTwiceIsPostedTwice() throws Exception {
        String token = loginWithQQ("post-twice");
        byte[] bytes = png(0x2D8CE9);
        insertDeviceImage("twice.png", bytes);
        // A row with a null DATA column gets id 2 and is listed before the file's id 1.
        ContentValues noPath = new ContentValues();
        noPath.putNull(MediaStore.MediaColumns.DATA);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, noPath);
        SubjectPostActivity post = Robolectric.buildActivity(SubjectPostActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.fragment_post_subject_content)).setText("同一张照片发两次");
        // Rows 1 then 2 are id 2 (no path) then id 1 (the file).
        pick(post, 1, 2); // the row without a path, then the file

        menuView(post, R.id.menu_post).performClick();
        String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2";
        // The photo without a path ends the upload with the failure toast naming id 2.
        await(() -> app.getString(R.string.toast_file_upload_fail, uri).equals(ShadowToast.getTextOfLatestToast()));

        ((ViewGroup) post.findViewById(R.id.fragment_post_subject_img_layout)).getChildAt(0).performClick();
        pick(post, 2);
        menuView(post, R.id.menu_post).performClick();
        await(post::isFinishing);
        JSONArray images = api(token, "api/user/myArticle", "type", "0", "page", 0, "size", 10)
                .getJSONArray("data").getJSONObject(0).getJSONArray("image");
        // The same file picked twice is uploaded and stored twice.
        assertEquals(2, images.size());
        assertArrayEquals(bytes, fetch(images.getString(1)));
    }

    @Test
    public void postScreenDestroyedMidUploadTakesTheAnswerQuietly() throws Exception {
        loginWithQQ("post-rotate");
        insertDeviceImage("one.png", png(0x3CB371));
        insertDeviceImage("two.png", png(0xE95B2D));
        ActivityController<SubjectPostActivity> post = Robolectric.buildActivity(SubjectPostActivity.class).setup();
        ((EditText) post.get().findViewById(R.id.fragment_post_subject_content)).setText("上传时屏幕转了");
        pick(post.get(), 1, 2);
        // The first picked photo's bean is kept to observe the upload after the screen is gone.
        SubjectPhotoBean first = ((SubjectPostFragment) post.get().getSupportFragmentManager()
                .findFragmentById(R.id.layout_framelayout)).getPhotoBeans().get(0);

        menuView(post.get(), R.id.menu_post).performClick();
        post.pause().stop().destroy(); // as a rotation does: destroyed, not finishing
        // The upload answer still reaches the bean after destruction: its url is set, and nothing
        // fails.
        await(() -> first.url != null);
    }

    /** Picks these gallery rows in the chooser opened from the post screen's add tile. */
    private void pick(SubjectPostActivity post, int... rows) throws Exception {
        ViewGroup photos = (ViewGroup) post.findViewById(R.id.fragment_post_subject_img_layout);
        // The last child is the add tile, so this works only while fewer than four photos are
        // picked.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        Intent choice = shadowOf(post).getNextStartedActivityForResult().intent;
        ChoicePhotoActivity gallery = Robolectric.buildActivity(ChoicePhotoActivity.class, choice).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.layout_recycleview);
        // Waits until the grid shows the last requested row; rows are expected in ascending order.
        await(() -> grid.getChildCount() > rows[rows.length - 1]);
        for (int row : rows) {
            grid.getChildAt(row).performClick();
        }
        menuView(gallery, R.id.menu_sure).performClick();
        deliver(post, choice, gallery);
    }

    /** Hands a finished activity's result back to the activity that started it. */
    private static void deliver(Activity caller, Intent started, Activity finished) {
        // The finished screen must be finishing, or its result would not be final yet.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Puts an image file on the device and registers it in MediaStore, as the camera app or a download would. */
    private File insertDeviceImage(String name, byte[] bytes) throws Exception {
        // The file goes to the public DCIM folder, and its absolute path is stored in DATA so the
        // chooser can read the bytes.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private static boolean hasText(View v, String text) {
        // Invisible and gone views and all their children are skipped, so only text a user could
        // see counts.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
