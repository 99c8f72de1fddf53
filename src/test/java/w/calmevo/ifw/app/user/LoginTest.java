/*
 * Drives LoginActivity through Robolectric against the test server, one test per login path: the
 * QQ and Weibo buttons, the Weixin button opened on behalf of a Main tab, a failing SDK, and a
 * session the server has dropped. Each test starts the screen from an Intent, clicks a provider
 * button through the shared login helper, then checks the outcome with assertLoggedInAs. That
 * check compares three things: UserManager, the server's userInfo answer for the held token, and
 * the JSON saved in default shared preferences. The expiry test relies on loginWithQQ and
 * userToken handing out different tokens for the same name.
 */
package w.calmevo.ifw.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.subject.SubjectPostActivity;
import w.calmevo.ifw.utils.UserManager;

public class LoginTest extends AppTest {

    @Test
    public void qqAndWeiboButtonsLogInThroughTheirSdks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);

        // The name passed to the helper shows up in the server user name behind the provider
        // prefix: "login-qq" becomes "qq_login-qq".
        login(intent, R.id.fragment_login_user_qq, "login-qq");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_login_to_server_success),
                ShadowToast.getTextOfLatestToast());
        assertLoggedInAs("qq_login-qq");

        // The same Intent is reused; the second login must replace the QQ user, so the later check
        // expects the Weibo name.
        login(intent, R.id.fragment_login_user_weibo, "login-weibo");
        assertLoggedInAs("weibo_login-weibo");
    }

    @Test
    public void weixinLoginRunsTheActionThatAskedForIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the published tab while logged out starts LoginActivity instead of the screen
        // behind the tab.
        main.findViewById(R.id.activity_main_tab_published).performClick();
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        ActivityController<LoginActivity> controller = login(asked, R.id.fragment_login_user_weixin, "unused");
        // The Weixin name does not come from the helper's argument; the test accepts "weixin_"
        // followed by exactly one digit.
        assertTrue(UserManager.getIns().getUserInfoBean().userName.matches("weixin_[0-9]"));
        // Right after login the pending action has not run yet: nothing has been started from
        // MainActivity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Only once the login screen is torn down does MainActivity go on to the screen the tab
        // asked for, SubjectPostActivity.
        controller.pause().stop().destroy();
        assertEquals(SubjectPostActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sdkFailureKeepsTheLoginScreen() throws Exception {
        // With this system property cleared the SDK login is expected to fail: the test checks for
        // a toast naming Weibo, a screen that stays open and no logged-in user.
        System.clearProperty("sdk.login.id");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.fragment_login_user_weibo).performClick();
        // The failure toast arrives asynchronously, so the test polls until any toast exists.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.toast_login_fail, activity.getString(R.string.text_login_weibo)),
                ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getIns().isLogin());
    }

    @Test
    public void expiredSessionLogsOutAndLoggingInAgainReplacesTheToken() throws Exception {
        loginWithQQ("expiry");
        String stale = UserManager.getIns().getToken();
        userToken("expiry"); // the same QQ user logs in elsewhere: the server drops the app's session

        MainActivity main = openMeTab(); // the Me tab asks for userInfo with the stale token: 501
        // Logout happens only once the 501 answer has been handled, so the test polls instead of
        // asserting at once.
        await(() -> !UserManager.getIns().isLogin());
        assertEquals(main.getString(R.string.text_user_login_notice), text(main.getWindow().getDecorView(), R.id.fragment_user_name));
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), asked.getComponent().getClassName());

        login(asked, R.id.fragment_login_user_qq, "expiry");
        String token = UserManager.getIns().getToken();
        assertNotEquals(stale, token);
        // The old token stays rejected by the server even after the same user has logged in again.
        assertEquals(501, api(stale, "api/user/userInfo", "uid", "").getIntValue("code"));
        assertLoggedInAs("qq_expiry");
    }

    /** UserManager holds the user and a token the server knows as that user, and keeps them in prefs "UserManager". */
    private static void assertLoggedInAs(String userName) throws Exception {
        UserManager users = UserManager.getIns();
        assertTrue(users.isLogin());
        // The user record is read with the token UserManager holds, so a token the server no
        // longer knows would fail here.
        JSONObject onServer = api(users.getToken(), "api/user/userInfo", "uid", "").getJSONObject("data");
        assertEquals(userName, onServer.getString("username"));
        assertEquals(onServer.getString("uid"), users.getUserId());
        // The prefs entry is a JSON object whose user_session must equal the live token and whose
        // username must match the server's.
        JSONObject kept = JSON.parseObject(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("UserManager", ""));
        assertEquals(users.getToken(), kept.getString("user_session"));
        assertEquals(userName, kept.getString("username"));
    }
}
