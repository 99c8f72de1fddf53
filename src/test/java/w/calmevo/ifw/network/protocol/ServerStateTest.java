/*
 * Sends the app's own protocol classes to the server and checks that its answers follow server
 * state. The tests check that login creates a user that userInfo returns, that a saved subject is
 * listed only after review passes it, and that follow status toggles. Every request goes through
 * send, which runs the posting lambda, waits for its Answer to finish and returns the value,
 * failing with the answer's message on error. Requests after appLogin use UserManager's user id,
 * so they rely on that login.
 */
package w.calmevo.ifw.network.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import calmevo.ifw.network.ProtocolTest.Answer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.bean.SubjectItemBean;
import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.network.protocol.subject.ProtocolSaveArticle;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectList;
import w.calmevo.ifw.network.protocol.user.ProtocolLogin;
import w.calmevo.ifw.network.protocol.user.ProtocolUserAttention;
import w.calmevo.ifw.network.protocol.user.ProtocolUserAttentionStatus;
import w.calmevo.ifw.network.protocol.user.ProtocolUserInfo;
import w.calmevo.ifw.network.protocol.user.ProtocolUserSubject;
import w.calmevo.ifw.utils.UserManager;

/**
 * The replacement server answers the app's protocols from its own state.
 */
public class ServerStateTest extends AppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends the protocol built with this answer and waits for it. */
    private static <T> T send(Answer<T> answer, Runnable post) throws Exception {
        // post must build its protocol around this same answer, or finished never turns true.
        post.run();
        await(() -> answer.finished);
        assertFalse(answer.msg, answer.failed);
        return answer.value;
    }

    private static UserInfoBean appLogin(String openId) throws Exception {
        Answer<UserInfoBean> a = new Answer<>();
        return send(a, () -> new ProtocolLogin(app(), ProtocolLogin.TYPE_QQ, openId, "t", a).postRequest());
    }

    private static List<String> newestContents() throws Exception {
        Answer<List<SubjectItemBean>> a = new Answer<>();
        List<String> contents = new ArrayList<>();
        // First page of the new tab, 10 items, reduced to each subject's content text.
        for (SubjectItemBean bean : send(a, () -> new ProtocolSubjectList(app(), ProtocolSubjectList.TYPE_NEW, 0, 10, a).postRequest())) {
            contents.add(bean.content.toString());
        }
        return contents;
    }

    private static boolean isFollow(String uid) throws Exception {
        Answer<Boolean> a = new Answer<>();
        return send(a, () -> new ProtocolUserAttentionStatus(app(), uid, a).postRequest());
    }

    private static void attention(String uid, String actionName) throws Exception {
        Answer<Boolean> a = new Answer<>();
        send(a, () -> new ProtocolUserAttention(app(), uid, actionName, a).postRequest());
    }

    @Test
    public void userInfoAnswersTheUserThatLoginCreatedWithItsToken() throws Exception {
        UserInfoBean login = appLogin("state-login");
        // Login answers with a non-empty session, which userInfo must give back unchanged.
        assertFalse(login.userSession.isEmpty());

        Answer<UserInfoBean> a = new Answer<>();
        UserInfoBean info = send(a, () -> new ProtocolUserInfo(app(), UserManager.getIns().getUserId(), a).postRequest());

        assertEquals(login.userId, info.userId);
        assertEquals(login.nickName, info.nickName);
        assertEquals(login.userSession, info.userSession);
        // A second login of the same account finds the same user.
        assertEquals(login.userId, api(userToken("state-login"), "api/user/userInfo").getJSONObject("data").getString("uid"));
    }

    @Test
    public void savedSubjectIsListedOnlyAfterReviewPassesIt() throws Exception {
        appLogin("state-author");
        Answer<Boolean> saved = new Answer<>();
        send(saved, () -> new ProtocolSaveArticle(app(), "1", "", "等审核的一条", Collections.<String>emptyList(), saved).postRequest());

        // Before review the subject is missing from the new tab. It is listed among the user's
        // subjects still being checked, as the only one.
        assertFalse(newestContents().contains("等审核的一条"));
        Answer<List<SubjectItemBean>> waiting = new Answer<>();
        List<SubjectItemBean> mine = send(waiting, () -> new ProtocolUserSubject(app(), UserManager.getIns().getUserId(),
                ProtocolUserSubject.TYPE_CHECK_ING, 0, 10, waiting).postRequest());
        assertEquals(1, mine.size());
        assertEquals("等审核的一条", mine.get(0).content.toString());

        // state 1 passes the review of the waiting subject, whose id comes from that list.
        control("op", "review", "id", mine.get(0).subjectId, "state", 1);

        assertTrue(newestContents().contains("等审核的一条"));
    }

    @Test
    public void isFollowAnswersWhatFollowUserDid() throws Exception {
        String otherToken = userToken("state-followed");
        String other = api(otherToken, "api/user/userInfo").getJSONObject("data").getString("uid");
        appLogin("state-follower");
        assertFalse(isFollow(other));

        attention(other, ProtocolUserAttention.ATTENTION);
        assertTrue(isFollow(other));
        // The follow also shows on the followed user's side, as a fan count of "1".
        assertEquals("1", api(otherToken, "api/user/userInfo").getJSONObject("data").getString("fans"));

        // Cancelling reverses the follow, so the status reads false again.
        attention(other, ProtocolUserAttention.ATTENTION_CANCEL);
        assertFalse(isFollow(other));
    }
}
