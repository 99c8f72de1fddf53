/*
 * Checks MainActivity's back-to-exit rule: the first back press only shows a toast, and a second
 * press within 1.5 seconds finishes the activity. A later press counts as a new first press. When
 * an earlier short toast is showing, the exit toast is shown with LENGTH_LONG.
 */
package w.calmevo.ifw.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;

public class MainActivityExitTest extends AppTest {

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.toast_exit_one_more_time), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Too late for the first press: this one counts as a first press again.
        Thread.sleep(1600);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // This press comes right after the previous one, inside the window, so the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitToastAfterTheShortLoginToastIsLong() throws Exception {
        loginWithQQ("exit");
        // The login leaves a short toast behind, so the exit toast below must differ from it in
        // length.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.toast_exit_one_more_time), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
