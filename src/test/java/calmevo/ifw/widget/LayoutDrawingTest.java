/*
 * Builds the library's widgets directly and runs them through measure, layout and draw into ARGB
 * bitmaps under native graphics, so real pixel colours and child bounds can be checked. The draw
 * helper forces an exact size, lays the view out at the origin and paints it into a new bitmap.
 * Each test then asserts on geometry or on single pixels whose positions follow from the sizes it
 * set.
 */
package calmevo.ifw.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import calmevo.ifw.view.R;
import calmevo.ifw.view.icon.CircleShaderImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import w.calmevo.ifw.AppTest;

/** The library's own layouts and image views, measured, laid out and drawn directly. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutDrawingTest extends AppTest {

    private static final Context CONTEXT = RuntimeEnvironment.getApplication();

    private static Bitmap draw(View view, int width, int height) {
        // EXACTLY specs force this size whatever the view would ask for, so the numbers in the
        // assertions depend only on width and height.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void gridRowsFitInsideItsPaddingWithTheDividerBetweenThem() {
        // One column, 10px between rows and a red divider.
        CustomGridLayout grid = new CustomGridLayout(CONTEXT, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.CustomGridLayout_numColumns, "1")
                .addAttribute(R.attr.CustomGridLayout_verticalSpacing, "10px")
                .addAttribute(R.attr.CustomGridLayout_divider, "#FFFF0000").build());
        grid.setPadding(10, 10, 10, 10);
        for (int i = 0; i < 2; i++) {
            View cell = new View(CONTEXT);
            cell.setBackgroundColor(Color.WHITE);
            grid.addView(cell);
        }
        // Worked example: 230 minus 10 + 10 padding is 210, and minus 10 of spacing leaves 200 for
        // two rows of 100. Row one spans 10 to 110, the divider 110 to 120 and row two 120 to 220,
        // so the pixel at y 115 is red.
        Bitmap bitmap = draw(grid, 100, 230);

        assertEquals(220, grid.getChildAt(1).getBottom());
        assertEquals(Color.RED, bitmap.getPixel(50, 115));
    }

    @Test
    public void overflowShrinksTheFirstChildToNothingAndKeepsWidths() {
        ResizeVerticalLayout layout = new ResizeVerticalLayout(CONTEXT, null);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 0, 10, 0);
        View small = new View(CONTEXT);
        View tall = new View(CONTEXT);
        layout.addView(small, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 50));
        layout.addView(tall, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 300));
        // Worked example: 50 + 300 needs 350 of the 200 available. The 150 of overflow takes all
        // of the first child's height, while each width is 200 minus 10 + 10 padding, so 180.
        layout.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));

        assertEquals(0, small.getMeasuredHeight());
        assertEquals(180, tall.getMeasuredWidth());
    }

    @Test
    public void circleImageTakesNewRingsAndImagesAndAFlatLayout() {
        CircleShaderImageView icon = new CircleShaderImageView(CONTEXT, null);
        // Resource, drawable, resource again: each replacement must be taken, leaving the white
        // resource in place.
        icon.setImageResource(R.color.common_white);
        icon.setImageDrawable(new ColorDrawable(Color.RED));
        icon.setImageResource(R.color.common_white);
        // Lays the icon out at 100 by 100 before the ring widths change.
        draw(icon, 100, 100);
        icon.setBgWidth(10);
        // On the 100px view a 10px background ring moves the image's bounds in to 11..90; the 10px
        // border added next moves them to 21..80.
        assertEquals(new Rect(11, 11, 90, 90), icon.getDrawable().getBounds());
        icon.setBorderWidth(10);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));

        assertEquals(Color.WHITE, bitmap.getPixel(50, 50));
        assertEquals(Color.BLACK, bitmap.getPixel(50, 7)); // background ring, radii 40 to 50
        assertEquals(Color.BLACK, bitmap.getPixel(50, 17)); // border ring, radii 30 to 40
        assertEquals(new Rect(21, 21, 80, 80), icon.getDrawable().getBounds());

        CircleShaderImageView flat = new CircleShaderImageView(CONTEXT, null);
        flat.setImageDrawable(new ColorDrawable(Color.RED));
        // A height of 0 gives the image no room.
        flat.layout(0, 0, 40, 0); // no room for the image: nothing is built, nothing thrown
    }
}
