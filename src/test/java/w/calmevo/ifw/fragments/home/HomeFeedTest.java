package w.calmevo.ifw.fragments.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import w.calmevo.ifw.AppTest;
import w.calmevo.ifw.R;
import w.calmevo.ifw.app.MainActivity;

public class HomeFeedTest extends AppTest {

    @Test
    public void recommendTabListsPassedRecommendedSubjects() throws Exception {
        String token = userToken("feed-author");
        String id = passedSubject(token, "推荐的趣图");
        control("op", "recommend", "id", id);
        passedSubject(token, "没有推荐的趣图");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_recycleview);
        await(() -> list.getAdapter() != null && list.getChildCount() > 1);

        assertEquals("推荐的趣图", ((TextView) list.getChildAt(0).findViewById(R.id.layout_subject_content)).getText().toString());
    }
}
