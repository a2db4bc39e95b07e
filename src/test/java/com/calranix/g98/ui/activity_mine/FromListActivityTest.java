/*
 * Covers the order list, an order's detail and its logistics, along with confirming receipt,
 * cancelling, deleting, and declining a confirmation. Every test logs in first and opens the list
 * with a "state" extra, where "" means all orders and "unpay" means unpaid orders. The helpers
 * orders, press and tap wait for the rows, then find and press a visible row button by its label.
 * The detail screens are built from the Intents the list started, and deleting from a detail
 * screen is checked against the list rows still held by the test. Two tests render beans through
 * adapters directly to check price text.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.adapter.FromListItemAdapter;
import com.calranix.g98.bean.FromOrderBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My orders: the list, an order's detail and its logistics; confirming receipt, cancelling and deleting. */
@RunWith(RobolectricTestRunner.class)
public class FromListActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Before
    public void logIn() {
        // Every test starts logged in as the same member, so they all see the same orders on the
        // server.
        MallServerRule.logIn("13800138001", "abc123");
    }

    /** Mine's 全部订单 (or a state's cell), loaded from the server; row 0 is the pull-to-refresh header. */
    private static ListView orders(FromListActivity list, int count) {
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_global_from)).getRefreshableView();
        // The adapter counts two rows besides the orders, the pull-to-refresh header and one more,
        // so three orders give a count of 5.
        MallServerRule.waitFor("the orders", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == count + 2);
        // Populating lays out the rows so that callers can use getChildAt, where child 0 is the
        // header.
        shadowOf(rows).populateItems();
        return rows;
    }

    private static FromListActivity open(String state) {
        // The "state" extra picks which orders the list loads.
        return Robolectric.buildActivity(FromListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FromListActivity.class).putExtra("state", state)).setup().get();
    }

    /** Presses the row's button with that label and confirms the dialog. */
    private static void press(View row, String label) {
        tap(row, label);
        // The confirmation dialog is taken as the latest shown dialog, so it must be the one the
        // button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
    }

    /** Presses the row's button with that label, leaving its dialog open. */
    private static void tap(View row, String label) {
        // Only visible buttons count, since the three slots hold different actions for each order
        // state; they are searched left, middle, right, and the first match is pressed.
        for (int id : new int[] {R.id.btn_fromlist_left, R.id.btn_fromlist_mid, R.id.btn_fromlist_right}) {
            Button button = row.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && label.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        // If no visible button has the label, the test fails with that label in the message.
        throw new AssertionError("no button " + label);
    }

    @Test
    public void showsAnOrderAndItsLogisticsThenConfirmsAndDeletesIt() throws Exception {
        FromListActivity list = open("");
        ListView rows = orders(list, 3);
        // Child 2 is the second order, because child 0 is the header.
        View shipped = rows.getChildAt(2);
        assertEquals("订单编号：20240301900101", ((TextView) shipped.findViewById(R.id.tv_from_number)).getText().toString());
        assertEquals("待收货", ((TextView) shipped.findViewById(R.id.tv_from_state)).getText().toString());

        press(shipped, "确认收货");
        MallServerRule.waitFor("the receipt", () -> ShadowToast.showedToast("确认收货完成"));
        // The rows are populated again so that the rebound row shows the state the server now
        // holds.
        shadowOf(rows).populateItems();
        assertEquals("交易成功", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_from_state)).getText().toString());

        // Clicking position 2 starts the detail screen for that same order.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        FromDetailActivity detail = Robolectric.buildActivity(FromDetailActivity.class, detailIntent).setup().get();
        TextView number = detail.findViewById(R.id.tv_fromlist_number);
        MallServerRule.waitFor("the detail", () -> number.getText().length() > 0);
        assertEquals("订单编号：20240301900101", number.getText().toString());
        assertEquals("交易成功", ((TextView) detail.findViewById(R.id.tv_fromlist_stutes)).getText().toString());

        ListView packages = detail.findViewById(R.id.lv_fromlist_detail);
        // The detail screen's package list is laid out so that the first package's logistics row
        // can be tapped.
        shadowOf(packages).populateItems();
        packages.getChildAt(0).findViewById(R.id.rl_logistics).performClick();
        FellowFromActivity logistics = Robolectric.buildActivity(FellowFromActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView steps = logistics.findViewById(R.id.lv_logistics_message);
        // The logistics steps load asynchronously, and at least one step means the tracking data
        // has arrived.
        MallServerRule.waitFor("the logistics", () -> steps.getAdapter() != null && steps.getAdapter().getCount() > 0);
        assertEquals("物流单号：SF1400000101", ((TextView) logistics.findViewById(R.id.tv_logisticsNumber)).getText().toString());

        // The detail's title button deletes the order after the dialog is confirmed, and the
        // detail screen then finishes.
        detail.findViewById(R.id.mine_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        MallServerRule.waitFor("the deletion", detail::isFinishing);
        // The list still held by the test drops to 4 rows, that is, two orders plus the two extra
        // rows.
        assertEquals(4, rows.getAdapter().getCount());
        JSONObject left = MallServerRule.ask("service=myOrder");
        // The server also lists two orders, so the deletion reached it.
        assertEquals(2, left.getJSONArray("orderInfoList").length());
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        // Adding a sku to the cart returns the new cart item ids in object.itemIds.
        String item = MallServerRule.ask("service=cart&event=add&sku=1003001&nums=1").getJSONObject("object").getString("itemIds");
        // A draft order is made for those items, and its id is needed to submit it.
        String draft = MallServerRule.ask("service=order&ordItemIds=" + item).getString("id");
        // The submitted order is then the only order in the unpay list.
        MallServerRule.ask("service=order&submit=true&submitEvent=submitOrder&ordItemIds=" + item + "&orderId=" + draft
                + "&payMethod=WeChatAppPay&deliveryTerm=express");
        FromListActivity list = open("unpay");
        ListView rows = orders(list, 1);
        press(rows.getChildAt(1), "取消订单");
        MallServerRule.waitFor("the cancellation", () -> ShadowToast.showedToast("取消订单成功"));
        shadowOf(rows).populateItems();
        // The server reports the first order's state as "canceled", and the row shows it as 已取消.
        assertEquals("canceled", MallServerRule.ask("service=myOrder").getJSONArray("orderInfoList").getJSONObject(0).getString("stateName"));
        assertEquals("已取消", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_from_state)).getText().toString());
    }

    @Test
    public void decliningToConfirmReceiptLeavesNoDialogOverTheOrders() {
        FromListActivity list = open("");
        ListView rows = orders(list, 3);
        tap(rows.getChildAt(2), "确认收货");
        // Cancel is pressed instead of OK, so no confirmation request is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_canal).performClick();
        // Idling the main looper runs any posted dismiss work before the dialogs are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // getShownDialogs holds every dialog shown during the test, and none may still be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog stays over the orders", shown.isShowing());
        }
        shadowOf(rows).populateItems();
        // Declining leaves the order waiting for receipt.
        assertEquals("待收货", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_from_state)).getText().toString());
    }

    @Test
    public void showsAFreeGiftInARecycledRowAtNoCost() {
        FromOrderBean coat = new FromOrderBean();
        FromOrderBean gift = new FromOrderBean();
        // Both beans share the zero point price and the picture path, so they differ only in price
        // and quantity.
        for (FromOrderBean item : new FromOrderBean[] {coat, gift}) {
            item.setPointPrice("0");
            item.setPicUrl("/img/goods-coat.png");
        }
        coat.setPrice("1680.00");
        coat.setNums("1");
        gift.setPrice("0");
        gift.setNums("2");
        FromListItemAdapter items = new FromListItemAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(coat, gift));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The coat's row is passed back as the recycled view for the gift, so each field must be
        // set again rather than left from the coat; the expected text is the price to two
        // decimals, five spaces, then x and the quantity.
        View row = items.getView(1, items.getView(0, null, parent), parent);
        assertEquals("¥0.00     x2", ((TextView) row.findViewById(R.id.tv_commodity_price)).getText().toString());
    }

    @Test
    public void deletingAnOrderOfOneTabKeepsTheOtherTabsOrders() throws Exception {
        FromListActivity list = open("");
        ListView rows = orders(list, 3);
        // The title's right button here switches to the channel orders, which live in a second
        // pull-to-refresh list.
        list.findViewById(R.id.mine_title_right).performClick();
        ListView channel = ((PullToRefreshListView) list.findViewById(R.id.lv_calranix_from)).getRefreshableView();
        // The channel list counts its own extra rows, so 3 here is one order plus the two extra
        // rows.
        MallServerRule.waitFor("the channel orders", () -> channel.getAdapter() != null && channel.getAdapter().getCount() == 3);
        // A null view is passed, and the click handler is given position 1, the first order after
        // the header.
        channel.performItemClick(null, 1, 1);
        FromDetailActivity detail = Robolectric.buildActivity(FromDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        MallServerRule.waitFor("the detail", () -> ((TextView) detail.findViewById(R.id.tv_fromlist_number)).length() > 0);
        detail.findViewById(R.id.mine_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        MallServerRule.waitFor("the deletion", detail::isFinishing);
        // The channel list drops from 3 to 2 once its only order is deleted.
        assertEquals(2, channel.getAdapter().getCount());
        assertEquals(5, rows.getAdapter().getCount()); // the three orders of the other tab stay
    }
}
