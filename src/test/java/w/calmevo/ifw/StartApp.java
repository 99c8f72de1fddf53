/*
 * Runs the app against the local server on request and saves a picture of its first screen. The
 * test first creates users and passed, recommended subjects with photos through server requests.
 * It then starts MainActivity and waits until the screen's text shows the last subject. It lets
 * Glide's photos load and finish fading in, prints the view tree and writes the PNG. text() and
 * tree() share one recursive walk, so the wait condition and the printed dump read the views the
 * same way.
 */
package w.calmevo.ifw;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import w.calmevo.ifw.app.MainActivity;

/**
 * The app's start, run on request only (its name matches no surefire include):
 *   mvn -B test -Dtest=StartApp
 * It starts the replacement server on a free loopback port, makes users and passed subjects with
 * photos through the server's own requests, points the app at it, lets Robolectric create
 * MyApplication and MainActivity as the manifest declares them, prints the screen's views and texts
 * and writes the screenshot target/screens/main.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        String[] users = {userToken("alice"), userToken("bob")};
        int[] colors = {0xE95B2D, 0x2D8CE9, 0x3CB371};
        // Three subjects go to alternating users through i % 2: the first and third to alice, the
        // second to bob.
        for (int i = 0; i < 3; i++) {
            // Each subject gets its own uploaded photo built from one of the three colours, so the
            // rows can be told apart in the screenshot.
            String photo = upload("photo" + i + ".png", png(colors[i]));
            String id = passedSubject(users[i % 2], "第" + (i + 1) + "条趣图，配图一张", photo);
            // Recommending each subject is what puts it on the main list the activity loads.
            control("op", "recommend", "id", id);
        }

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The third subject is the last one created, so its text on screen means the list has
        // loaded.
        await(() -> text(root).contains("第3条趣图"));
        Thread.sleep(500); // Glide's photos
        await(() -> true);
        // Glide cross-fades a photo in over 300 ms from its first draw: draw once, then let the clock run past it.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // 400 ms on the paused main looper runs past the 300 ms fade, so the next draw shows the
        // photos fully opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        System.out.println(tree(root, "", new StringBuilder()));
        // A fresh bitmap is used for the saved picture, so nothing from the earlier warm-up draw
        // is kept in it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/main.png");
        // The folder is created first because FileOutputStream fails when the parent directory is
        // missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /**
     * Used as the wait condition, so it matches any visible view's text anywhere in the tree.
     */
    private static String text(View root) {
        return tree(root, "", new StringBuilder()).toString();
    }

    private static StringBuilder tree(View v, String indent, StringBuilder out) {
        // A view that is not VISIBLE is dropped together with its whole subtree, so hidden texts
        // never satisfy the wait.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id without a resource name
            }
        }
        // Empty texts are left out; a non-empty one is quoted after the class name and id.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        out.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level adds two spaces of indent, so the printed dump shows nesting depth.
                tree(((ViewGroup) v).getChildAt(i), indent + "  ", out);
            }
        }
        return out;
    }
}
