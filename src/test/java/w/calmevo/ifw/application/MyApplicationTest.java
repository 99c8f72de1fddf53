/*
 * Checks app start-up through a local recorder in front of the server, and that a push whose link
 * nothing can open starts no activity. startRecorder runs once before the tests. Its handler
 * forwards each POST body unchanged to the server, answers with the server's bytes, then adds each
 * request's action to ANSWERED. The app reaches the recorder through the api.url system property.
 * The start-up test waits for four actions to be answered and the report types taken in, then
 * checks that settings were stored, no user is logged in and no dialog shows.
 */
package w.calmevo.ifw.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sun.net.httpserver.HttpServer;

import calmevo.ifw.threepart.push.BasePushBean;
import calmevo.ifw.threepart.push.ClickPushMsgReceiver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.network.settings.ProtocolAppSettings;
import w.calmevo.ifw.utils.ReportUtils;
import w.calmevo.ifw.utils.UserManager;

/**
 * The app's start-up. The app is pointed at a recorder in front of the server, which notes each
 * answered action, so the test sees which requests reached the server.
 */
public class MyApplicationTest extends AppTest {
    private static HttpServer recorder;
    /**
     * Written from the recorder's handler thread and read from the test thread, hence a
     * copy-on-write list.
     */
    private static final List<String> ANSWERED = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startRecorder() throws Exception {
        final OkHttpClient http = new OkHttpClient();
        // Port 0 lets the system pick a free port, which is read back when api.url is set.
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            Request forward = new Request.Builder()
                    .url(server.url() + exchange.getRequestURI().toString().substring(1))
                    .post(RequestBody.create(MediaType.parse("text/plain"), body)).build();
            // A blocking call on the handler thread. The whole answer is read first, so it can be
            // sent with its exact length.
            byte[] answer = http.newCall(forward).execute().body().bytes();
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            // Actions are noted only after the answer is written back. The body is a JSON array of
            // requests, so one POST may note several actions.
            JSONArray requests = JSON.parseArray(new String(body, StandardCharsets.UTF_8));
            for (int i = 0; i < requests.size(); i++) {
                ANSWERED.add(requests.getJSONObject(i).getString("action"));
            }
        });
        recorder.start();
        // Set when the class starts, before any test builds MainActivity, so the app's requests go
        // to the recorder.
        System.setProperty("api.url", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopRecorder() {
        recorder.stop(0);
    }

    @Test
    public void startUpAsksTheServerAndStartsLoggedOutWithoutUpdateDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        await(() -> ANSWERED.contains("api/article/reportType") && ANSWERED.contains("api/article/settings")
                && ANSWERED.contains("api/system/appVersion") && ANSWERED.contains("api/article/lists"));
        // the answers are taken in on the main looper
        await(() -> ReportUtils.getIns().getReportBeans().size() == 5);
        // A pause and then a condition that is always true, so work posted by late answers gets
        // its turn before the dialog check below.
        Thread.sleep(300);
        await(() -> true);

        assertFalse(ProtocolAppSettings.readAppSetting(activity).isEmpty());
        assertFalse(UserManager.getIns().isLogin());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anyOnePushWhoseLinkNoAppOpensStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities(true), a start that no activity resolves throws instead of being
        // recorded. So any attempt to open the link fails the test.
        shadowOf(app).checkActivities(true);
        BasePushBean push = new BasePushBean();
        push.action = BasePushBean.ACTION_ANY_ONE;
        push.results = "nothing-opens-this://page";
        new ClickPushMsgReceiver().onReceive(app, new Intent().putExtra(ClickPushMsgReceiver.RESULT, push));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
