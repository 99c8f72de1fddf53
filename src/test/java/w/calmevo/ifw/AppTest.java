/*
 * Base of every Robolectric test here. It starts one ApiServer per test class and points the app
 * at it through the api.url property; after each test it clears singleton statics and the SDK
 * identity. The rest are helpers: await pumps the main looper until a condition holds, api and
 * control talk to the server directly, and userToken, upload and passedSubject build data on top
 * of them. Further helpers drive LoginActivity and read views, and MediaImages stands in as an
 * in-memory image table.
 */
package w.calmevo.ifw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrorel.utils.MD5Util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import apiserver.ApiServer;
import calmevo.ifw.network.OnRequestObservers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.user.LoginActivity;
import w.calmevo.ifw.utils.UserManager;

/**
 * Base of the app's tests: each test class gets its own replacement server, and the app (created
 * by Robolectric from the manifest) is pointed at it through the "api.url" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by all tests of a class; set in startServer and stopped in stopServer.
     */
    protected static ApiServer server;
    /**
     * One client for every helper; all of its calls block the test thread with execute.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    @BeforeClass
    public static void startServer() {
        // Port 0 takes a free port; the property is set before the tests, and so before anything
        // in them that reads api.url.
        server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Robolectric gives each test a new application but keeps the classes, so the app's singletons
     * (made once per process on a device) are dropped after each test.
     */
    @After
    public void dropSingletons() throws Exception {
        // Classes whose static fields hold per-process instances. A name that no longer loads
        // makes Class.forName throw and fails every test.
        String[] classes = {"w.calmevo.ifw.dlg.DlgUpdateSignature", "w.calmevo.ifw.dlg.DlgUpdateNickName",
                "w.calmevo.ifw.dlg.DlgCheckUpdate", "w.calmevo.ifw.observers.SubjectCollectionObservers",
                "w.calmevo.ifw.observers.UserInfoObserver", "w.calmevo.ifw.observers.AttentionUserObserver",
                "w.calmevo.ifw.observers.CommentPraiseObservers", "w.calmevo.ifw.network.upload.ProtocolUploadBitmapHelper",
                "w.calmevo.ifw.network.download.DownloadManager", "w.calmevo.ifw.application.MyApplication",
                "w.calmevo.ifw.utils.UserManager", "w.calmevo.ifw.utils.ReportUtils", "w.calmevo.ifw.utils.SymbolUtils",
                "w.calmevo.ifw.utils.ShareUtils", "w.calmevo.ifw.utils.DownloadGameNotification",
                "calmevo.ifw.network.OnRequestObservers", "calmevo.ifw.threepart.LoginUtils",
                "calmevo.ifw.threepart.weibo.WeiboUtils", "calmevo.ifw.threepart.tencent.TencentUtils",
                "calmevo.ifw.base.observers.OnUserLoginObserver", "com.pelrorel.observer.OnActivityResumeAndPauseObserver",
                "com.pelrorel.observer.OnActivityResultObserver", "com.pelrorel.observer.OnActivityDestroyObserver",
                "com.pelrorel.observer.SubjectPraiseObservers", "com.pelrorel.utils.GlideUtils",
                "com.pelrorel.utils.ToastUtils"};
        for (String name : classes) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                // Only static, non-final reference fields are cleared: final ones cannot be set,
                // and primitives cannot hold null.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    // Nulling the field keeps anything from this test's application from being
                    // reached through it in the next test.
                    field.set(null, null);
                }
            }
        }
    }

    @After
    public void dropSdkIdentity() {
        // login sets this property, so it is cleared for the next test.
        System.clearProperty("sdk.login.id");
    }

    /** Runs the main looper until the condition holds: answers come back from OkHttp's threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // A ten-second deadline, checked only after each attempt, so the condition is always tried
        // at least once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs work posted to the main thread, where request callbacks land.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // A short sleep between polls gives OkHttp's threads time to post their answers.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until every request the app has sent is answered. */
    @SuppressWarnings("unchecked")
    protected static void awaitAnswers() throws Exception {
        // Reads the private map of pending actions through reflection; renaming the field breaks
        // this helper.
        Field field = OnRequestObservers.class.getDeclaredField("mOnRequestActionMap");
        field.setAccessible(true);
        final Map<String, List<?>> pending = (Map<String, List<?>>) field.get(OnRequestObservers.getInst());
        await(() -> {
            // Checked while holding the instance's monitor.
            synchronized (OnRequestObservers.getInst()) {
                for (List<?> actions : pending.values()) {
                    if (!actions.isEmpty()) {
                        return false;
                    }
                }
                // An empty map, or one with only empty lists, counts as every answer having
                // arrived.
                return true;
            }
        });
    }

    /** Sends one action to the server as the app signs it, as the user of this token; answers its envelope. */
    protected static JSONObject api(String token, String action, Object... keyValues) throws Exception {
        // true makes fastjson keep insertion order, so the body's key order, and so its sign,
        // follows the order of the arguments.
        JSONObject request = new JSONObject(true);
        request.put("action", action);
        // keyValues alternates key and value; an odd count throws on the missing value, and a
        // non-String key throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            request.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The server takes a JSON array of requests; this always sends exactly one.
        String body = "[" + request.toJSONString() + "]";
        long time = System.currentTimeMillis();
        // The sign is the MD5 of the body's MD5 followed by the timestamp, keeping the digest from
        // index 16 on.
        String sign = MD5Util.string2MD5(MD5Util.string2MD5(body) + time).substring(16);
        Request.Builder builder = new Request.Builder()
                .url(server.url() + "puddle.php?timestamp=" + time + "&sign=" + sign)
                .post(RequestBody.create(MediaType.parse("text/plain"), body));
        // A null token sends an anonymous request, as userToken does for login.
        if (token != null) {
            builder.header("DB-USER-TOKEN", token);
        }
        // The reply is an array of envelopes in request order; the only one is returned.
        return JSON.parseArray(HTTP.newCall(builder.build()).execute().body().string()).getJSONObject(0);
    }

    /** The control request the app never sends: review, recommend, version. */
    protected static JSONObject control(Object... keyValues) throws Exception {
        // No sign or order is needed here, so a plain unordered object is enough.
        JSONObject request = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            request.put((String) keyValues[i], keyValues[i + 1]);
        }
        Request post = new Request.Builder().url(server.url() + "control")
                .post(RequestBody.create(MediaType.parse("application/json"), request.toJSONString())).build();
        return JSON.parseObject(HTTP.newCall(post).execute().body().string());
    }

    /** Logs a QQ user in on the server itself; answers the user's token. */
    protected static String userToken(String openId) throws Exception {
        // The envelope's data.user_session is the session token later requests send in
        // DB-USER-TOKEN.
        return api(null, "api/user/login", "type", "qq", "open_id", openId, "access_token", "t")
                .getJSONObject("data").getString("user_session");
    }

    /** Stores a file through upload.php; answers its URL. */
    protected static String upload(String name, byte[] data) throws Exception {
        // The part is always sent as image/png under the field name "file", whatever name is
        // given.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("image/png"), data)).build();
        Request post = new Request.Builder().url(server.url() + "upload.php").post(body).build();
        JSONArray urls = JSON.parseObject(HTTP.newCall(post).execute().body().string()).getJSONArray("data");
        // Only the first URL is returned; one file is sent.
        return urls.getString(0);
    }

    /** Saves a subject as the user of this token and passes its review; answers its id. */
    protected static String passedSubject(String token, String content, String... images) throws Exception {
        // An empty aid with type "1" saves a new subject; no images give an empty image string.
        String id = api(token, "api/article/saveArticle", "type", "1", "aid", "", "content", content,
                "image", String.join(",", images)).getJSONObject("data").getString("id");
        // State 1 passes the review, which is what makes the subject appear in the lists.
        control("op", "review", "id", id, "state", 1);
        return id;
    }

    /** Opens LoginActivity from this intent, presses one of its buttons as this SDK identity, waits until it closes. */
    protected static ActivityController<LoginActivity> login(Intent intent, int button, String sdkId) throws Exception {
        // Set before the activity exists; dropSingletons' partner dropSdkIdentity clears it after
        // the test.
        System.setProperty("sdk.login.id", sdkId);
        final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        controller.get().findViewById(button).performClick();
        // The screen finishing is the sign that the login went through.
        await(() -> controller.get().isFinishing());
        return controller;
    }

    /** Logs in with LoginActivity's QQ button as this QQ identity and closes the login screen; answers the user's token. */
    protected static String loginWithQQ(String openId) throws Exception {
        // A null intent opens the screen as a plain launch; the full pause, stop and destroy
        // closes it before the token is read.
        login(null, R.id.fragment_login_user_qq, openId).pause().stop().destroy();
        return UserManager.getIns().getToken();
    }

    /** The toolbar's view for a menu item, as CustomToolbar builds it. */
    protected static View menuView(Activity activity, int id) throws Exception {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.layout_toolbar);
        // The toolbar's menu items appear only after posted work runs, so this waits for the item.
        await(() -> toolbar.getMenu().findItem(id) != null);
        return toolbar.getMenu().findItem(id).getActionView();
    }

    /** Starts the app's main screen and taps its Me tab. */
    protected static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_tab_user).performClick();
        return main;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The first view of this class under root, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
        // Checks root before its children, so the first match is found depth first in child order.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The subject texts shown in the list under page (or the list itself), in order. */
    protected static List<String> contents(View page) {
        // Children without layout_subject_content, such as a header, are skipped.
        ViewGroup list = (ViewGroup) page.findViewById(R.id.layout_recycleview);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = (TextView) list.getChildAt(i).findViewById(R.id.layout_subject_content);
            if (content != null) {
                contents.add(content.getText().toString());
            }
        }
        return contents;
    }

    /** A small PNG of one colour. */
    protected static byte[] png(int rgb) throws Exception {
        // A fixed 64 by 48 RGB image; only its colour varies.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    protected static byte[] fetch(String url) throws Exception {
        // Blocks on the test thread and returns the whole body.
        return HTTP.newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /**
     * Robolectric has no MediaStore: this is the device's image table, rows of _id and _data (the
     * file's path). For an app targeting below API 30 the framework has it scan the camera's file://
     * output before the camera starts and hands the camera the Uri it answers: the file's own Uri.
     */
    public static class MediaImages extends ContentProvider {
        /**
         * create(null) makes an in-memory database that lasts as long as this provider.
         */
        private SQLiteDatabase mDb;

        @Override
        public boolean onCreate() {
            mDb = SQLiteDatabase.create(null);
            mDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String where = uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : selection;
            return mDb.query("images", projection, where, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given Uri; a failed insert gives -1.
            return ContentUris.withAppendedId(uri, mDb.insert("images", null, values));
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Whatever the method, the answer is the file Uri of the path in arg, under
            // EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
