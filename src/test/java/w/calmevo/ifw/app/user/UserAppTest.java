package w.calmevo.ifw.app.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrorel.utils.ToastUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;

/**
 * Steps shared by the tests of logging in and of the screens behind it: pressing a login button
 * as an SDK identity, opening the Me tab, reading a view's text.
 */
public abstract class UserAppTest extends AppTest {

    /**
     * ToastUtils keeps its last Toast and text for 2 s across tests, so a repeated text would not
     * show again in the next test's application.
     */
    @Before
    public void dropToast() throws Exception {
        for (String name : new String[]{"mTextToast", "mToastText"}) {
            Field field = ToastUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @After
    public void dropSdkIdentity() {
        System.clearProperty("sdk.login.id");
    }

    /** Opens LoginActivity from this intent, presses one of its buttons as this SDK identity, waits until it closes. */
    protected static ActivityController<LoginActivity> login(Intent intent, int button, String sdkId) throws Exception {
        System.setProperty("sdk.login.id", sdkId);
        final ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        controller.get().findViewById(button).performClick();
        await(() -> controller.get().isFinishing());
        return controller;
    }

    /** Logs in with LoginActivity's QQ button as this QQ identity; the login screen is closed afterwards. */
    protected static void loginWithQQ(String openId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        login(intent, R.id.fragment_login_user_qq, openId).pause().stop().destroy();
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

    /** A small PNG of one colour. */
    protected static byte[] png(int rgb) throws Exception {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, 40, 40);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** The first view of this class under root, or null. */
    protected static <V extends View> V find(View root, Class<V> type) {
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
}
