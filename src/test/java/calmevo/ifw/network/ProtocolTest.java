/*
 * Drives the app's protocol classes against the shared ApiServer that AppTest starts. Each test
 * first seeds the server through AppTest's api, userToken and passedSubject helpers, then sends
 * one protocol with postRequest and pumps the main looper with await until the Answer reports
 * finished. Answer copies whatever reaches OnRequestAction's callbacks into public fields, so
 * assertions read the result after the fact. The last test goes straight to
 * HttpClientIns.uploadBitmap against a throwaway local HttpServer that always answers 500 and
 * records the raw request body.
 */
package calmevo.ifw.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import calmevo.ifw.network.action.OnRequestAction;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okio.Okio;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.app.user.LoginActivity;
import w.calmevo.ifw.bean.AppSettingBean;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.bean.data.SubjectDetailDataBean;
import w.calmevo.ifw.network.protocol.data.ProtocolSubjectDetailData;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectList;
import w.calmevo.ifw.network.protocol.user.ProtocolLogin;
import w.calmevo.ifw.network.protocol.user.ProtocolUserInfo;
import w.calmevo.ifw.network.settings.ProtocolAppSettings;
import w.calmevo.ifw.utils.UserManager;

/**
 * The app's protocols sent through HttpClientIns to the replacement server, and their answers
 * back in the caller's OnRequestAction.
 */
public class ProtocolTest extends AppTest {

    /** Records what reaches the caller's action (the server's tests use it too). */
    public static class Answer<T> extends OnRequestAction<T> {
        /**
         * Stays null when only onRequestFail runs, which failureCodeAndMsgReachOnRequestFail
         * checks with assertNull.
         */
        public T value;
        public int code;
        public String msg;
        public boolean failed;
        public boolean finished;

        @Override
        protected void onRequestSuccess(EntityRequestBean requestBean, T t) {
            value = t;
            // A success also copies the envelope's code and msg, so code and msg are filled in for
            // both outcomes.
            code = requestBean.code;
            msg = requestBean.msg;
        }

        @Override
        protected void onRequestFail(int code, String msg) {
            failed = true;
            this.code = code;
            this.msg = msg;
        }

        @Override
        protected void onRequestFinish() {
            // Every test awaits this flag alone, so a request that never reaches onRequestFinish
            // ends in await's ten-second timeout.
            finished = true;
        }
    }

    private static Application app() {
        // The application Robolectric made for the current test; AppTest.dropSingletons runs after
        // each test, so no protocol should keep it.
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void subjectListPagesIntoBeans() throws Exception {
        // Logs "list-author" in on the server and keeps its session token, so the subjects saved
        // below belong to that user.
        String token = userToken("list-author");
        // The photo is never uploaded: the URL is only stored with the subject, and the test
        // checks that bitmaps carries it back unchanged.
        String photo = server.url() + "files/a.png";
        // Saved first, so it is the older of the two; passedSubject also passes review, which is
        // what lets it appear in the TYPE_NEW list.
        passedSubject(token, "较早的一条", photo);
        passedSubject(token, "最新的一条");

        // Offset 1, one item: the second newest only.
        final Answer<List<SubjectItemBean>> answer = new Answer<>();
        // With the two subjects newest first, skipping one and taking one leaves "较早的一条", which
        // the assertion on its content expects.
        new ProtocolSubjectList(app(), ProtocolSubjectList.TYPE_NEW, 1, 1, answer).postRequest();
        // The answer arrives through the main looper, which await keeps idling until finished
        // turns true.
        await(() -> answer.finished);

        assertFalse(answer.failed);
        assertEquals(1, answer.value.size());
        SubjectItemBean bean = answer.value.get(0);
        assertEquals("较早的一条", bean.content.toString());
        assertEquals(Arrays.asList(photo), bean.bitmaps);
        // The expected nick name is read from the server's own userInfo for this token, so the
        // test does not depend on how the server makes nick names.
        assertEquals(api(token, "api/user/userInfo").getJSONObject("data").getString("nick_name"),
                bean.userInfoBean.nickName);
    }

    @Test
    public void compositeAnswersSubjectAndItsComments() throws Exception {
        String token = userToken("detail-author");
        String id = passedSubject(token, "有评论的一条");
        // An empty follow_id makes this a comment on the subject itself rather than a reply to
        // another comment.
        api(token, "api/article/addComment", "aid", id, "follow_id", "", "content", "第一条评论");
        api(token, "api/article/addComment", "aid", id, "follow_id", "", "content", "第二条评论");

        final Answer<SubjectDetailDataBean> answer = new Answer<>();
        new ProtocolSubjectDetailData(app(), id, answer).postRequest();
        await(() -> answer.finished);

        assertFalse(answer.failed);
        assertEquals(id, answer.value.subjectDetailBean.subjectId);
        assertEquals("有评论的一条", answer.value.subjectDetailBean.content.toString());
        // replyCount counts both comments added above.
        assertEquals(2, answer.value.subjectDetailBean.replyCount);
        assertEquals(2, answer.value.commentBeanList.size());
        // Comments come back newest first: the second one added sits at index 0.
        assertEquals("第二条评论", answer.value.commentBeanList.get(0).content.toString());
        assertEquals("第一条评论", answer.value.commentBeanList.get(1).content.toString());
    }

    @Test
    public void settingsAnswerReachesTheCaller() throws Exception {
        final Answer<AppSettingBean> answer = new Answer<>();
        new ProtocolAppSettings(app(), answer).postRequest();
        await(() -> answer.finished);

        // 2097152 is 2 × 1024 × 1024.
        assertEquals(2097152, answer.value.MAX_UPLOAD_IMG_BIT);
    }

    @Test
    public void failureCodeAndMsgReachOnRequestFail() throws Exception {
        // A request whose sign does not match its timestamp: the server refuses it.
        final Answer<List<SubjectItemBean>> answer = new Answer<>();
        // An anonymous subclass that changes only the send step, so everything before it runs as
        // in a normal request.
        new ProtocolSubjectList(app(), ProtocolSubjectList.TYPE_NEW, 0, 10, answer) {
            @Override
            protected void requestHttpClientIns(JSONArray jsonArray) {
                // Raising mTimeStamp by one just before sending makes the timestamp sent differ
                // from the one the sign was made with, so the server refuses the request.
                mTimeStamp++;
                super.requestHttpClientIns(jsonArray);
            }
        }.postRequest();
        await(() -> answer.finished);

        assertTrue(answer.failed);
        assertEquals(403, answer.code);
        assertEquals("签名错误", answer.msg);
        assertNull(answer.value);
        // A 403 starts no screen; compare the login-failure test below, where the app does open
        // one.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void expiredTokenGetsLoginScreenAndLogsOut() throws Exception {
        final Answer<UserInfoBean> login = new Answer<>();
        new ProtocolLogin(app(), ProtocolLogin.TYPE_QQ, "expiring-user", "t", login).postRequest();
        await(() -> login.finished);
        // After ProtocolLogin succeeds, UserManager holds this user's session.
        assertTrue(UserManager.getIns().isLogin());
        userToken("expiring-user"); // a login elsewhere ends the app's session

        final Answer<UserInfoBean> answer = new Answer<>();
        // Sent with the session the server has just ended.
        new ProtocolUserInfo(app(), UserManager.getIns().getUserId(), answer).postRequest();
        await(() -> answer.finished);

        // CODE_LOGIN_FAIL is the case that logs the app out and opens LoginActivity, as the next
        // assertions check.
        assertEquals(HttpConfig.CODE_LOGIN_FAIL, answer.code);
        assertEquals("请先登录", answer.msg);
        assertFalse(UserManager.getIns().isLogin());
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from the application context rather than from an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void uploadNamesAJpegAsOneClosesItAndFailsOnAnErrorStatus() throws Exception {
        // The ".tmp" suffix means the ".jpg" in the sent file name can come only from the file's
        // content.
        File photo = File.createTempFile("photo", ".tmp");
        // a camera's JPEG: SOI, then the APP1 segment that holds "Exif"
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 16, 'E', 'x', 'i', 'f', 0, 0});
        StringBuilder sent = new StringBuilder();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // upload URL is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // ISO_8859_1 maps each byte to exactly one char, so the binary multipart body reads
            // without decoding errors and its header text can be searched.
            sent.append(Okio.buffer(Okio.source(ex.getRequestBody())).readString(StandardCharsets.ISO_8859_1));
            // A length of -1 sends no response body; only the 500 status reaches the client.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        http.start();
        try {
            final Answer<String> answer = new Answer<>();
            HttpClientIns.getInstances().uploadBitmap("http://127.0.0.1:" + http.getAddress().getPort() + "/", "[]", "0", "",
                    photo, answer, (written, total, done) -> { });
            await(() -> answer.finished);

            assertTrue(answer.failed);
            assertEquals(500, answer.code);
            // The expected part name keeps the temp file's base name and swaps only its extension.
            String name = photo.getName().replace(".tmp", ".jpg");
            assertTrue(sent.toString().contains("filename=\"" + name + "\""));
            // Every entry under /proc/self/fd is an open descriptor of this process; none may
            // resolve to the photo, which shows the upload closed it. This works only on Linux.
            for (File fd : new File("/proc/self/fd").listFiles()) {
                assertNotEquals(photo.getCanonicalPath(), fd.getCanonicalPath());
            }
        } finally {
            // In finally, so the server stops and the temp file goes even when an assertion fails.
            http.stop(0);
            photo.delete();
        }
    }
}
