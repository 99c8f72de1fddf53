/*
 * Exercises UserInfoActivity, the profile screen, for a user logged in through loginWithQQ:
 * editing the nickname and the signature through dialogs, and replacing the avatar from the camera
 * and from the album. Every test clicks a row, takes the dialog ShadowDialog saw last, types into
 * it and presses its sure button. It then checks both the local UserInfoBean or Me tab and the
 * server's record, which serverUser reads with the current token. The avatar test plays the camera
 * and crop apps itself: it writes picture bytes into the files the app's Intents name and answers
 * through receiveResult, and cropAndSave then waits for the upload and the save.
 */
package w.calmevo.ifw.app.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.network.upload.ProtocolUploadBitmapHelper;
import w.calmevo.ifw.utils.FileUtils;
import w.calmevo.ifw.utils.UserManager;

public class UserInfoTest extends AppTest {

    @Test
    public void meHeaderOpensTheProfileWhereANewNicknameReachesServerAndMeTab() throws Exception {
        loginWithQQ("profile-nick");
        MainActivity main = openMeTab();
        final View me = main.getWindow().getDecorView();
        View header = me.findViewById(R.id.fragment_user_info_layout);
        // The Me header must be clickable for the profile to open; the started Intent is then
        // reused to build the profile screen, so it carries the same extras.
        assertTrue(header.isClickable());
        header.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());

        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
        activity.findViewById(R.id.fragment_user_info_nick_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_input_nickname)).setText("新昵称");
        dialog.findViewById(R.id.dlg_sure).performClick();

        await(() -> "新昵称".equals(text(me, R.id.fragment_user_name))); // the Me tab follows through UserInfoObserver
        assertEquals("新昵称", serverUser().getString("nick_name"));
    }

    @Test
    public void nicknameOutsideTwoToEightCharactersIsRefused() throws Exception {
        loginWithQQ("profile-short");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.fragment_user_info_nick_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.dlg_input_nickname);

        // Nine characters: the field refuses the ninth as it is typed, shows the too-long toast
        // and keeps the first eight.
        input.setText("一二三四五六七八九");
        assertEquals(activity.getString(R.string.toast_nick_name_is_to_length), ShadowToast.getTextOfLatestToast());
        assertEquals("一二三四五六七八", input.getText().toString());

        // One character passes while typing, but the sure button rejects it with the too-small
        // toast and leaves the dialog open.
        input.setText("一");
        dialog.findViewById(R.id.dlg_sure).performClick();
        assertEquals(activity.getString(R.string.toast_nick_name_is_to_small), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void newSignatureReachesTheServer() throws Exception {
        loginWithQQ("profile-sign");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.fragment_user_info_signature).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.dlg_input_signature);
        input.setText(""); // an empty signature is refused and the dialog stays
        dialog.findViewById(R.id.dlg_sure).performClick();
        assertEquals(activity.getString(R.string.toast_signature_is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        input.setText("每天都开心");
        dialog.findViewById(R.id.dlg_sure).performClick();

        // The signature is saved asynchronously, so the test waits on UserInfoBean before reading
        // the server.
        await(() -> "每天都开心".equals(UserManager.getIns().getUserInfoBean().signature));
        assertEquals("每天都开心", serverUser().getString("signature"));
    }

    @Test
    public void avatarFromCameraThenFromAlbumIsCroppedUploadedAndSavedEachTime() throws Exception {
        loginWithQQ("profile-icon");
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
        ActivityController<UserInfoActivity> screen = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity activity = screen.get();

        activity.findViewById(R.id.fragment_user_info_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_camera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Called with the same prefix, createCameraFile is expected to give the very file the
        // camera Intent's EXTRA_OUTPUT names.
        Uri photo = Uri.fromFile(FileUtils.createCameraFile(activity, "big_avatar_"));
        assertEquals(photo, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        write(photo, png(0xE95B2D)); // the camera app saves the photo where it was asked to
        // No data Intent comes back, so the app must find the photo through the file it named
        // itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        String first = cropAndSave(activity, photo, png(0x2D8CE9));

        activity.findViewById(R.id.fragment_user_info_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_photo_album).performClick();
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // Each step crops to a different colour, so the two uploads hold different bytes and must
        // end at different URLs.
        String second = cropAndSave(activity, picked, png(0x3CB371));

        assertNotEquals(first, second);

        screen.pause().stop().destroy();
        // The uploader is a singleton that keeps the activity in its private field mActivity, read
        // here by reflection after the screen is destroyed.
        Field held = ProtocolUploadBitmapHelper.class.getDeclaredField("mActivity");
        held.setAccessible(true);
        assertNull(held.get(ProtocolUploadBitmapHelper.getInst())); // the shared uploader lets the closed screen go
    }

    /**
     * Plays the crop app for the picture the app asks to crop: writes the cropped picture where the
     * request says and answers OK. Then waits until the app has uploaded it and saved it as the
     * user's icon; answers the icon's URL.
     */
    private static String cropAndSave(UserInfoActivity activity, Uri source, byte[] cropped) throws Exception {
        // The crop request is the next Intent the activity started after handling the camera or
        // album result.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        // Writes the cropped bytes into the output Uri the crop request names; write treats that
        // Uri as a plain file path.
        write((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropped);
        final String before = UserManager.getIns().getUserInfoBean().userIcon;
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the fragment looks at the file a second later

        // The old icon URL was captured before answering, so the wait can tell when a new one has
        // been stored.
        await(() -> !before.equals(UserManager.getIns().getUserInfoBean().userIcon));
        String icon = serverUser().getString("user_icon");
        assertEquals(icon, UserManager.getIns().getUserInfoBean().userIcon);
        // The bytes served at the new URL must equal the cropped picture, which shows that the
        // crop output was uploaded and not the source.
        assertArrayEquals(cropped, fetch(icon));
        return icon;
    }

    /**
     * Writes the bytes to the file behind a file Uri's path, replacing its content;
     * try-with-resources closes the stream even if writing throws.
     */
    private static void write(Uri file, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(file.getPath()))) {
            out.write(data);
        }
    }

    /**
     * The server's record of the logged-in user, fetched with the token UserManager holds.
     */
    private static JSONObject serverUser() throws Exception {
        return api(UserManager.getIns().getToken(), "api/user/userInfo", "uid", "").getJSONObject("data");
    }
}
