/*
 * Puts a CustomRecyclerView into a Robolectric activity with a 40px TextView header and a minimal
 * String adapter, then waits on layout through AppTest.await. The header is always child 0, with
 * bean rows after it, so child indices are one more than bean positions. The grid test swaps in
 * Bars drawables that only record their bounds, so the dividers' positions can be compared with
 * the children's edges.
 */
package com.pelrorel.reclyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import w.calmevo.ifw.AppTest;

/** The list view every list screen is built on: its content adapter, header and dividers. */
public class CustomRecyclerViewTest extends AppTest {

    @Test
    public void headerListShowsItsBeansAndTheirChangesBelowTheHeader() throws Exception {
        Rows rows = new Rows();
        // Starts empty; the beans come in afterwards through setBeans and notifyDataSetChanged.
        CustomRecyclerView list = show(false, rows); // no beans yet
        List<String> beans = new ArrayList<>(Arrays.asList("a", "b"));
        rows.setBeans(beans);
        rows.notifyDataSetChanged();
        // Three children: the header and the two beans.
        await(() -> list.getChildCount() == 3);

        beans.set(0, "c");
        rows.notifyItemChanged(0);
        // Waits for the layout the change requested, so the row shows the new text.
        await(() -> !list.isLayoutRequested());
        // Child 1 is bean 0, because the header holds child 0.
        assertEquals("c", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void gridWithHeaderDrawsBarsAtEachRowAndColumn() throws Exception {
        Rows rows = new Rows();
        rows.setBeans(new ArrayList<>(Arrays.asList("a", "b", "c", "d")));
        // Three columns: a, b and c fill the first row and d starts the second, giving five
        // children with the header.
        CustomRecyclerView list = show(true, rows);
        list.setDividerHeight(2);
        list.setDividerWidth(2);
        List<Rect> across = new ArrayList<>();
        List<Rect> down = new ArrayList<>();
        list.setHorizontalDrawable(new Bars(across));
        list.setVerticalDrawable(new Bars(down));
        list.requestLayout();
        await(() -> list.getChildCount() == 5 && !list.isLayoutRequested());

        // A bare Canvas is enough, because Bars only records where it is drawn.
        list.draw(new Canvas());
        int px = list.getDividerHeight();
        View c = list.getChildAt(3);
        View d = list.getChildAt(4);
        // The horizontal bar sits under d, spans the whole width and is as thick as the divider
        // height.
        assertTrue(across.contains(new Rect(0, d.getBottom(), list.getWidth(), d.getBottom() + px)));
        // The vertical bar runs the full height just left of c, the third column.
        assertTrue(down.contains(new Rect(c.getLeft() - px, 0, c.getLeft(), list.getHeight())));
    }

    private static CustomRecyclerView show(boolean grid, Rows rows) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRecyclerView list = new CustomRecyclerView(activity);
        // Without an animator, changes are laid out at once rather than through animations.
        list.setItemAnimator(null);
        list.setLayoutManager(grid ? new GridLayoutManager(activity, 3) : new LinearLayoutManager(activity));
        list.setAdapter(rows);
        TextView header = new TextView(activity);
        // A minimum height gives the header a real row even though it has no text.
        header.setMinHeight(40);
        list.addHeaderView(header);
        activity.setContentView(list);
        // setContentView asks for a layout; await idles the main looper until it is done.
        await(() -> !list.isLayoutRequested());
        return list;
    }

    private static class Rows extends BaseRecycleViewAdapter<String> {
        @Override
        protected int getItemLayoutId(int viewType) {
            // Never used for inflation, since onCreateViewHolder builds the row in code.
            return 0;
        }

        @Override
        public BaseHolder<String> onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // As with the header, 40px keeps empty rows from collapsing.
            row.setMinHeight(40);
            return getBaseHolder(row, viewType);
        }

        @Override
        protected BaseHolder<String> getBaseHolder(View itemView, int viewType) {
            return new BaseHolder<String>(itemView, this) {
                @Override
                public void setEntityData(String bean, int position) {
                    ((TextView) itemView).setText(bean);
                }
            };
        }
    }

    /** Notes where it is drawn. */
    private static class Bars extends ColorDrawable {
        private final List<Rect> mDrawn;

        Bars(List<Rect> drawn) {
            mDrawn = drawn;
        }

        @Override
        public void draw(Canvas canvas) {
            // getBounds returns the drawable's own Rect, which later setBounds calls change, so a
            // copy is stored.
            mDrawn.add(new Rect(getBounds()));
        }
    }
}
