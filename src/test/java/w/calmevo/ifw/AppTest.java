package w.calmevo.ifw;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrorel.utils.MD5Util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import apiserver.ApiServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: each test class gets its own replacement server, and the app (created
 * by Robolectric from the manifest) is pointed at it through the "api.url" setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;
    private static final OkHttpClient HTTP = new OkHttpClient();

    @BeforeClass
    public static void startServer() {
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
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds: answers come back from OkHttp's threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Sends one action to the server as the app signs it, as the user of this token; answers its envelope. */
    protected static JSONObject api(String token, String action, Object... keyValues) throws Exception {
        JSONObject request = new JSONObject(true);
        request.put("action", action);
        for (int i = 0; i < keyValues.length; i += 2) {
            request.put((String) keyValues[i], keyValues[i + 1]);
        }
        String body = "[" + request.toJSONString() + "]";
        long time = System.currentTimeMillis();
        String sign = MD5Util.string2MD5(MD5Util.string2MD5(body) + time).substring(16);
        Request.Builder builder = new Request.Builder()
                .url(server.url() + "puddle.php?timestamp=" + time + "&sign=" + sign)
                .post(RequestBody.create(MediaType.parse("text/plain"), body));
        if (token != null) {
            builder.header("DB-USER-TOKEN", token);
        }
        return JSON.parseArray(HTTP.newCall(builder.build()).execute().body().string()).getJSONObject(0);
    }

    /** The control request the app never sends: review, recommend, version. */
    protected static JSONObject control(Object... keyValues) throws Exception {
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
        return api(null, "api/user/login", "type", "qq", "open_id", openId, "access_token", "t")
                .getJSONObject("data").getString("user_session");
    }

    /** Stores a file through upload.php; answers its URL. */
    protected static String upload(String name, byte[] data) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, RequestBody.create(MediaType.parse("image/png"), data)).build();
        Request post = new Request.Builder().url(server.url() + "upload.php").post(body).build();
        JSONArray urls = JSON.parseObject(HTTP.newCall(post).execute().body().string()).getJSONArray("data");
        return urls.getString(0);
    }

    /** Saves a subject as the user of this token and passes its review; answers its id. */
    protected static String passedSubject(String token, String content, String... images) throws Exception {
        String id = api(token, "api/article/saveArticle", "type", "1", "aid", "", "content", content,
                "image", String.join(",", images)).getJSONObject("data").getString("id");
        control("op", "review", "id", id, "state", 1);
        return id;
    }
}
