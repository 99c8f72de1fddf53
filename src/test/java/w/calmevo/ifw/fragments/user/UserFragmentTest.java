/*
 * Checks the Me tab's header logged out and logged in, the toolbar's settings entry, and logging
 * out from SettingsActivity. The logged-in test changes the profile on the server with the app's
 * token and expects the header to show the changes. The logout test checks that the still-open
 * MainActivity's header returns to the logged-out state. It then sends a ProtocolUserInfo request
 * and expects code 501. assertLoggedOutHeader holds the checks both logged-out cases share.
 */
package w.calmevo.ifw.fragments.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import calmevo.ifw.network.EntityRequestBean;
import calmevo.ifw.network.action.OnRequestAction;

import org.junit.Test;
import org.robolectric.Robolectric;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.settings.SettingsActivity;
import w.calmevo.ifw.app.user.LoginActivity;
import w.calmevo.ifw.bean.UserInfoBean;
import w.calmevo.ifw.network.protocol.user.ProtocolUserInfo;
import w.calmevo.ifw.utils.UserManager;
import w.calmevo.ifw.view.settings.SettingsLogoutView;

public class UserFragmentTest extends AppTest {

    @Test
    public void loggedOutMeTabShowsTheLoginNoticeAndItsHeaderOpensLogin() throws Exception {
        MainActivity main = openMeTab();
        View root = main.getWindow().getDecorView();

        assertLoggedOutHeader(root);
        // While logged out, tapping the header starts LoginActivity, as recorded by the activity's
        // shadow.
        root.findViewById(R.id.fragment_user_info_layout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInMeTabShowsTheProfileFromUserInfo() throws Exception {
        loginWithQQ("me-tab");
        // The token the app got at login, so the server-side changes below apply to the user the
        // app shows.
        String token = UserManager.getIns().getToken();
        String icon = upload("icon.png", png(0x3CB371));
        api(token, "api/user/update", "user_icon", icon);
        api(token, "api/user/update", "nick_name", "小明");
        api(token, "api/user/update", "signature", "天天开心");
        // Another user follows me, so the header should show 1 fan and 0 followed.
        api(userToken("me-tab-fan"), "api/user/followUser", "follow_uid", UserManager.getIns().getUserId());

        MainActivity main = openMeTab();
        final View root = main.getWindow().getDecorView();
        // userInfo needs the token: the server's changes show only if the request carried it
        await(() -> "小明".equals(text(root, R.id.fragment_user_name)));
        assertEquals("天天开心", text(root, R.id.fragment_user_desc));
        // Each count is shown as its label, a newline, then the number.
        assertEquals(main.getString(R.string.text_user_attention) + "\n0", text(root, R.id.fragment_user_attention));
        assertEquals(main.getString(R.string.text_user_fans) + "\n1", text(root, R.id.fragment_user_fans));
        final ImageView iconView = (ImageView) root.findViewById(R.id.fragment_user_icon);
        await(() -> iconView.getDrawable() instanceof GlideDrawable); // loaded, not the default icon
    }

    @Test
    public void toolbarSettingsOpensSettings() throws Exception {
        MainActivity main = openMeTab();
        await(() -> true); // the action bar fills its menu on the next loop
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.layout_toolbar);

        // The settings item is clicked through its action view.
        toolbar.getMenu().findItem(R.id.menu_settings).getActionView().performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutFromSettingsShowsTheLoggedOutMeTab() throws Exception {
        loginWithQQ("logout");
        MainActivity main = openMeTab();
        View root = main.getWindow().getDecorView();
        // Once logged in, the header no longer shows the login notice.
        assertNotEquals(main.getString(R.string.text_user_login_notice), text(root, R.id.fragment_user_name));

        // Settings is built on its own while main stays alive, so logging out must update main's
        // header in place.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View logout = find(settings.getWindow().getDecorView(), SettingsLogoutView.class);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();

        assertTrue(settings.isFinishing());
        assertLoggedOutHeader(root);
        final int[] code = {0};
        // Built with an empty user id after logout. Either callback stores its code, and the await
        // waits until the code is no longer 0.
        new ProtocolUserInfo(main, "", new OnRequestAction<UserInfoBean>() {
            @Override
            protected void onRequestSuccess(EntityRequestBean requestBean, UserInfoBean data) {
                code[0] = requestBean.code;
            }

            @Override
            protected void onRequestFail(int errorCode, String errorMsg) {
                code[0] = errorCode;
            }
        }).postRequest();
        await(() -> code[0] != 0);
        assertEquals(501, code[0]); // the request carried no token
    }

    private static void assertLoggedOutHeader(View root) {
        // The logged-out header shows the login notice, an empty signature and the default follow
        // and fan texts.
        assertEquals(root.getContext().getString(R.string.text_user_login_notice), text(root, R.id.fragment_user_name));
        assertEquals("", text(root, R.id.fragment_user_desc));
        assertEquals(root.getContext().getString(R.string.text_user_attention_default), text(root, R.id.fragment_user_attention));
        assertEquals(root.getContext().getString(R.string.text_user_fans_default), text(root, R.id.fragment_user_fans));
    }
}
