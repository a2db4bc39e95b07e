/*
 * Walks the points mall through the mall server rule: from the home tab into the points mall,
 * through its entries, categories and goods details, and on to buying one good with points. next()
 * checks that the expected screen was started and builds it from that intent. goods() counts rows
 * without the pull-to-refresh headers, and press() types on the pay popup's keypad by label. The
 * buying test ends by reopening the points mall to see the balance drop. The other tests cover
 * paging and filtering a category, and clearing the points-mall search history, which persists
 * across screen instances.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.HomeActivity;
import com.calranix.g98.ui.activity_tab.MyTabHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J25: the points mall: what my points buy, a category's goods, and buying one with points. */
@RunWith(RobolectricTestRunner.class)
public class PointsMallJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * Reads and removes the next started intent, so each call uses up one launch; a wrong class
     * fails the assert before any screen is built.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static int goods(PullToRefreshListView list) {
        // The pull-to-refresh list wraps its adapter with header views, so the wrapped adapter
        // gives the goods count alone.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps the key of the pay popup's keypad that bears the label. */
    private static boolean press(View root, String label) {
        // The search is depth-first: a text view whose label matches exactly is clicked, and its
        // click result is returned.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        // Children are searched in order, the first match stops the walk, and a label found
        // nowhere returns false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (press(((ViewGroup) root).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void browsesAndBuysWithPoints() {
        MallServerRule.logIn("13800138001", "abc123");
        // The home screen is the tab host's current local activity, and its points-mall handler
        // starts the next screen.
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        ((HomeActivity) host.getLocalActivityManager().getCurrentActivity()).pointMall(null);
        PointsMallActivity pointsMall = next(host, PointsMallActivity.class);
        ListView recommended = pointsMall.findViewById(R.id.lv_point_mall);
        TextView points = pointsMall.findViewById(R.id.tv_);
        // Both the recommended list and the points text fill from the server, so the test waits
        // for both.
        MallServerRule.waitFor("the points mall", () -> recommended.getAdapter().getCount() > 0 && points.length() > 0);
        assertEquals("积分：3200", points.getText().toString());

        GridView entries = pointsMall.findViewById(R.id.gv_type);
        // A null view is accepted because only the position is used; this entry lists 2 goods
        // within the 3200 points.
        entries.performItemClick(null, 3, 3); // 可兑换: the goods that 3200 points buy
        PullToRefreshListView affordable = next(pointsMall, PointsMallTypeActivity.class).findViewById(R.id.lv_point_mall_type);
        MallServerRule.waitFor("the affordable goods", () -> goods(affordable) == 2);

        // Entry 1 opens the category screen, whose first category leads to a goods list of 3.
        entries.performItemClick(null, 1, 1); // 分类
        PointsMallTypeOneActivity categories = next(pointsMall, PointsMallTypeOneActivity.class);
        ListView types = categories.findViewById(R.id.lv_type);
        MallServerRule.waitFor("the categories", () -> types.getAdapter().getCount() > 0);
        types.performItemClick(null, 0, 0);
        PointsMallTypeActivity category = next(categories, PointsMallTypeActivity.class);
        PullToRefreshListView list = category.findViewById(R.id.lv_point_mall_type);
        MallServerRule.waitFor("the category's goods", () -> goods(list) == 3);
        list.getRefreshableView().performItemClick(null, 3, 3); // 香薰蜡烛礼盒: its SKU dialog takes 雪松 (25 left)
        PointsMallDetailActivity candles = next(category, PointsMallDetailActivity.class);
        // The detail is ready once its name is filled from the server.
        MallServerRule.waitFor("the candles", () -> ((TextView) candles.findViewById(R.id.commodity_name)).length() > 0);
        candles.BuyNow(null);
        Dialog specs = ShadowDialog.getLatestDialog();
        ((ViewGroup) specs.findViewById(R.id.dialog_item_gridview)).getChildAt(1).findViewById(R.id.tv_second_type).performClick();
        assertEquals("25", ((TextView) specs.findViewById(R.id.tv_dialog_ku)).getText().toString());
        list.getRefreshableView().performItemClick(null, 2, 2); // the second best seller, 真空保温杯 for 2000 points
        PointsMallDetailActivity detail = next(category, PointsMallDetailActivity.class);
        MallServerRule.waitFor("the goods", () -> ((TextView) detail.findViewById(R.id.commodity_name)).length() > 0);
        assertEquals("真空保温杯", ((TextView) detail.findViewById(R.id.commodity_name)).getText().toString());

        detail.BuyNow(null);
        // Confirming the dialog with its preselected choice goes on to checkout once the server
        // answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_bottom_confirm).performClick();
        MallServerRule.waitFor("the checkout", () -> shadowOf(detail).peekNextStartedActivity() != null);
        SettlementCenterActivity checkout = next(detail, SettlementCenterActivity.class);
        // The tag marks the checkout as a points order.
        assertEquals("point", checkout.getIntent().getStringExtra("tag"));
        MallServerRule.waitFor("the order preview", () -> ((TextView) checkout.findViewById(R.id.settle_address)).length() > 0);
        checkout.SubmitOrders(null);
        // Submitting opens the pay keypad as a popup window, which is found through the
        // application shadow.
        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // split("") yields six one-digit strings, so the loop makes six keypad presses.
        for (String digit : "111111".split("")) {
            press(pay, digit);
        }
        // A full keypad entry leads to the SMS code request, which the toast confirms.
        MallServerRule.waitFor("the SMS code", () -> ShadowToast.showedToast("验证码短信已发送"));
        ((TextView) pay.findViewById(R.id.et_code)).setText(MallServerRule.smsCode("13800138001", "13"));
        // The code was read for the account from the server rule and typed in before confirming.
        pay.findViewById(R.id.bt_sure).performClick();
        MallServerRule.waitFor("the payment", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent paid = next(checkout, PaySuccessActivity.class).getIntent();
        // The pay success screen receives the points spent, 2000.
        assertEquals("2000", paid.getStringExtra("SCORE"));

        PointsMallActivity again = Robolectric.buildActivity(PointsMallActivity.class).setup().get();
        TextView left = again.findViewById(R.id.tv_);
        MallServerRule.waitFor("the points left", () -> left.length() > 0);
        // A fresh points mall shows the balance after the purchase: 3200 − 2000 = 1200.
        assertEquals("积分：1200", left.getText().toString());
    }

    @Test
    public void filtersACategoryReadToItsEnd() {
        // The screen is built directly from an intent with a category name, jumpType 1 and empty
        // price bounds.
        PointsMallTypeActivity category = Robolectric.buildActivity(PointsMallTypeActivity.class, new Intent()
                .putExtra("name", "生活好物").putExtra("jumpType", 1).putExtra("startPrice", "").putExtra("endPrice", "")).setup().get();
        PullToRefreshListView list = category.findViewById(R.id.lv_point_mall_type);
        MallServerRule.waitFor("the category's goods", () -> goods(list) == 3);
        // scrolls to the end of the list, then pulls it up for the next page, which is empty
        list.getRefreshableView().scrollListBy(2000);
        list.getRefreshableView().scrollListBy(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long now = SystemClock.uptimeMillis();
        // The gesture goes down at y 300, wobbles a little, then moves to -700; an upward drag at
        // the end of the list asks for the next page.
        for (float y : new float[] {300, 280, 295, -700}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, -700, 0));
        // The next page is empty, so the count stays at 3.
        MallServerRule.waitFor("the next page", () -> goods(list) == 3);

        DrawerLayout drawer = category.findViewById(R.id.dl_filter);
        // The drawer opens and closes without animation, so no frames need to be drawn.
        drawer.openDrawer(Gravity.RIGHT, false);
        GridView brands = ((ViewGroup) category.findViewById(R.id.ln_fake_listview)).getChildAt(0).findViewById(R.id.grid_second_type);
        // The first option in the first filter group is picked, and closing the drawer applies it
        // and reloads the list.
        brands.performItemClick(null, 0, 0); // each of the category's brands has one of its goods
        drawer.closeDrawer(Gravity.RIGHT, false);
        MallServerRule.waitFor("the brand's goods", () -> goods(list) == 1);
    }

    @Test
    public void clearsTheSearchHistory() {
        PointsMallSearchActivity search = Robolectric.buildActivity(PointsMallSearchActivity.class).setup().get();
        TextView edit = search.findViewById(R.id.search_edit);
        edit.setText("保温杯");
        // The search goes through the editor-action handler directly, which stores the word.
        search.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
        // A new screen instance reads the history back from storage, which shows that it
        // persisted.
        PointsMallSearchActivity again = Robolectric.buildActivity(PointsMallSearchActivity.class).setup().get();
        assertTrue(((ListView) again.findViewById(R.id.list_search_history)).getAdapter().getCount() > 0);
        again.findViewById(R.id.tv_clean_history).performClick();
        // Confirming the dialog clears the history.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();

        PointsMallSearchActivity later = Robolectric.buildActivity(PointsMallSearchActivity.class).setup().get();
        // A later instance finds no entries, so the clear reached storage.
        assertEquals(0, ((ListView) later.findViewById(R.id.list_search_history)).getAdapter().getCount());
    }
}
