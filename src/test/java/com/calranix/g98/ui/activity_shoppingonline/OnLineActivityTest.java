/*
 * Exercises the shop's goods grid through the mall server rule, which can be told to answer with
 * other replies and then switched back. One test opens the filter drawer and leaves through the
 * back button. The other two send a reply whose body is an empty JSON string, once on a later load
 * and once on the first load. They check that the grid then empties, and that the filter groups
 * still come from the next full reply.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The online shop's goods list: its top bar, its filter drawer, and replies that carry no goods. */
@RunWith(RobolectricTestRunner.class)
public class OnLineActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * The loading dialog is the latest one shown, so once it closes the reply has been handled.
     */
    private static boolean spinnerClosed() {
        return !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void theScreeningButtonOpensTheFiltersAndBackClosesTheScreen() {
        OnLineActivity online = Robolectric.buildActivity(OnLineActivity.class).setup().get();
        GridView goods = online.findViewById(R.id.classification_item_gridview);
        MallServerRule.waitFor("the goods", () -> goods.getAdapter().getCount() > 0);

        // the drawer slides as time passes and it is drawn; Robolectric draws nothing by itself
        DrawerLayout drawer = online.findViewById(R.id.classification_buy_drawerlayout_first);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Each check moves time on by 100 ms and draws the whole window into a 1×1 canvas, which
        // drives the drawer's slide; it always returns true, so only the drawer's open state
        // decides.
        BooleanSupplier slid = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            online.getWindow().getDecorView().draw(canvas);
            return true;
        };
        online.findViewById(R.id.right).performClick();
        // The && runs the slide first, so the drawer state is read after time has moved on.
        MallServerRule.waitFor("the filters", () -> slid.getAsBoolean() && drawer.isDrawerOpen(Gravity.RIGHT));

        online.findViewById(R.id.left_btn).performClick();
        // The left button finishes the screen.
        assertTrue(online.isFinishing());
    }

    @Test
    public void anEmptyFirstPageLeavesNoGoodsToTap() throws IOException {
        OnLineActivity online = Robolectric.buildActivity(OnLineActivity.class).setup().get();
        GridView goods = online.findViewById(R.id.classification_item_gridview);
        MallServerRule.waitFor("the goods", () -> goods.getAdapter().getCount() > 0);

        // From here on, every request gets the empty-string reply.
        mall.answer(request -> MallServerRule.ok("\"\""));
        // Re-sorting sends a fresh request for the first page, which now brings no goods.
        online.SortingByPrice(null);
        MallServerRule.waitFor("the empty reply", OnLineActivityTest::spinnerClosed);
        assertEquals(0, goods.getAdapter().getCount());
    }

    @Test
    public void theFiltersAreBuiltFromALaterReplyWhenTheFirstWasEmpty() throws IOException {
        // This is set before the screen starts, so its very first reply carries no goods and no
        // filters.
        mall.answer(request -> MallServerRule.ok("\"\""));
        OnLineActivity online = Robolectric.buildActivity(OnLineActivity.class).setup().get();
        MallServerRule.waitFor("the empty reply", OnLineActivityTest::spinnerClosed);
        // Later requests get the mall's normal replies again.
        mall.backToTheMall();

        GridView goods = online.findViewById(R.id.classification_item_gridview);
        online.SortingByPrice(null);
        MallServerRule.waitFor("the goods", () -> goods.getAdapter().getCount() > 0);
        LinearLayout groups = online.findViewById(R.id.ln_fake_listview);
        // The two filter groups, brand and category, are built from the first reply that contains
        // them.
        assertEquals(2, groups.getChildCount());
        assertEquals("品牌", ((TextView) groups.getChildAt(0).findViewById(R.id.screening_item_name)).getText().toString());
        assertEquals("分类", ((TextView) groups.getChildAt(1).findViewById(R.id.screening_item_name)).getText().toString());
    }
}
