/*
 * Checks that inline JSON markup in a subject's text becomes plain words carrying click spans, and
 * that each span starts its own activity. The first test builds the text through AppTest helpers,
 * then taps pixel positions that tap derives from the laid-out text of the main list's first row.
 * The second test calls ActionSpan.onClick directly and reads what was started from the
 * application's shadow.
 */
package w.calmevo.ifw.span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;
import w.calmevo.ifw.app.subject.SubjectDetailActivity;

/** Real text layout, so that a tap lands on the words it aims at. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpanUtilsTest extends AppTest {

    @Test
    public void subjectMarkupBecomesSpansThatOpenTheBrowserAndTheSubject() throws Exception {
        String token = userToken("span-author");
        String linked = passedSubject(token, "被引用的一条");
        String id = passedSubject(token, "看{\"type\":\"url\",\"url\":\"http://news.example/a\",\"url_title\":\"这条新闻\"}，"
                + "还有{\"type\":\"subject\",\"subject_id\":\"" + linked + "\",\"subject_title\":\"上一条\"}");
        control("op", "recommend", "id", id);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_recycleview);
        // The list fills after setup returns, so the first row is awaited before it is used.
        await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.layout_subject_content) != null);
        TextView content = (TextView) list.getChildAt(0).findViewById(R.id.layout_subject_content);

        // The url object shows as its url_title alone, and the subject object as its subject_title
        // in square brackets.
        assertEquals("看这条新闻，还有[上一条]", content.getText().toString());

        // Entering at the window's root lets the list and the row see the touch too, which the
        // last assertion relies on.
        tap(activity.getWindow().getDecorView(), content, "这条新闻");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://news.example/a", browser.getDataString());

        tap(activity.getWindow().getDecorView(), content, "[上一条]");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(linked, detail.getStringExtra("subject_id"));
        // The touch stayed with the span: the row did not open its own subject as well.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** An action span starts its intent only while the running version is within its range. */
    @Test
    public void actionSpanStartsNothingPastItsLastVersion() {
        ActionSpan span = new ActionSpan();
        // launchFlags 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which a start from a context that is
        // not an activity needs.
        span.intentStr = "#Intent;action=android.intent.action.VIEW;launchFlags=0x10000000;end";
        span.versionEnd = 1;
        View view = new View(RuntimeEnvironment.getApplication());
        span.onClick(view);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        span.versionEnd = Integer.MAX_VALUE;
        span.onClick(view);
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    /** Taps the middle of the words in the text view, as a finger does on the screen. */
    private static void tap(View root, TextView view, String words) {
        Spanned text = (Spanned) view.getText();
        // Worked example: in 看这条新闻，还有[上一条] the words 这条新闻 start at 1 and have length 4, giving
        // offset 3; [上一条] starts at 8 with length 5, giving 10, the character 一.
        int offset = text.toString().indexOf(words) + words.length() / 2;
        // A zero-length query matches spans that end or start at the offset, so a word's edge
        // could hit two; the middle gives one, as checked here.
        assertEquals(1, text.getSpans(offset, offset, BaseClickSpan.class).length);
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // getPrimaryHorizontal is the leading edge of the character at offset, so the touch falls
        // on that character; window position and padding are added, and scrolling is taken off.
        float x = at[0] + view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) - view.getScrollX();
        float y = at[1] + view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f - view.getScrollY();
        long time = SystemClock.uptimeMillis();
        // Down and up at one point, 50 ms apart, make a short tap, well under the long-press
        // timeout.
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
