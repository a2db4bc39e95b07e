/*
 * Drives checkout against the mall server held by MallServerRule. Each test logs in, puts lines in
 * the cart through the server, and builds SettlementCenterActivity with the same tag and
 * ordItemIds extras the cart's settle button sends. The sub-screens for invoice, payment type,
 * coupons and delivery are built by hand from the intent the checkout started. Their result is fed
 * back with receiveResult. The order that SubmitOrders places is then read back from the server by
 * its order number with a myOrder query.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_mine.OpenBillMessageActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Checking out: the preview shows the server's order; submitting places it unpaid and opens the payment screen. */
@RunWith(RobolectricTestRunner.class)
public class SettlementCenterActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void submitsTheOrderAndOpensPayment() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        // a goods page stays open beneath, 每日坚果礼盒 added from its SKU dialog
        CommodityInformationActivity goods = Robolectric.buildActivity(CommodityInformationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CommodityInformationActivity.class).putExtra("commodityId", "c1008").putExtra("sku", "1008001")).setup().get();
        // AddShoppingcart is only called once the goods page has filled its price, so the page's
        // details have come back from the server before the SKU dialog opens.
        MallServerRule.waitFor("the goods", () -> ((TextView) goods.findViewById(R.id.commodity_price)).length() > 0);
        goods.AddShoppingcart(null);
        // Confirming the dialog adds the line, and the success toast is the only sign of that
        // which the test waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_bottom_confirm).performClick();
        MallServerRule.waitFor("the goods' line", () -> ShadowToast.showedToast("加入购物车成功"));
        // This line is added straight through the server, and only its itemIds become ordItemIds.
        // The preview therefore covers just these two units and not the nut box line, so 258.00 is
        // two of sku 1002001.
        String item = MallServerRule.ask("service=cart&event=add&sku=1002001&nums=2").getJSONObject("object").getString("itemIds");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementCenterActivity.class)
                .putExtra("tag", "commodity").putExtra("ordItemIds", item).putExtra("isvirtual", "false");
        SettlementCenterActivity checkout = Robolectric.buildActivity(SettlementCenterActivity.class, intent).setup().get();
        TextView money = checkout.findViewById(R.id.tv_money);
        MallServerRule.waitFor("the preview", () -> money.getText().length() > 0);
        assertEquals("258.00", money.getText().toString());

        // choosing 不开发票 leaves the preview and the cart as they were
        checkout.InvoiceInformation(null);
        // getNextStartedActivity takes the invoice screen's intent off the queue. The same intent
        // is handed to receiveResult so Robolectric can match it to the request the checkout made.
        Intent bill = shadowOf(checkout).getNextStartedActivity();
        Activity bills = Robolectric.buildActivity(OpenBillMessageActivity.class, bill).setup().get();
        bills.findViewById(R.id.ln_no_bill).performClick();
        shadowOf(checkout).receiveResult(bill, shadowOf(bills).getResultCode(), shadowOf(bills).getResultIntent());
        MallServerRule.waitFor("the preview", () -> money.getText().toString().equals("258.00"));
        // The nut box's line and the two units of 1002001 together make 3, so building the preview
        // and choosing no invoice left the cart untouched.
        assertEquals(3, MallServerRule.ask("service=cartNum").getInt("cartNum"));
        assertEquals("北京市北京市朝阳区建国路88号院3号楼1201", ((TextView) checkout.findViewById(R.id.settle_address)).getText().toString());

        // pay by 支付宝, chosen on the payment-type screen
        checkout.PatternOfPayment(null);
        Intent choose = shadowOf(checkout).getNextStartedActivity();
        Activity types = Robolectric.buildActivity(PatternOfPaymentActivity.class, choose).setup().get();
        ListView list = types.findViewById(R.id.lv_pay_type);
        // Item 0 is picked only after all three types have loaded. It shows as 支付宝 on the checkout
        // and is stored as AliPay on the order.
        MallServerRule.waitFor("the payment types", () -> list.getAdapter().getCount() == 3);
        shadowOf(list).performItemClick(0);
        shadowOf(checkout).receiveResult(choose, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("支付宝", ((TextView) checkout.findViewById(R.id.PatternOfPayment_text)).getText().toString());

        checkout.SubmitOrders(null);
        // peek leaves the intent queued, so waiting doesn't consume the payment screen's intent,
        // which the next line takes.
        MallServerRule.waitFor("the order", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent pay = shadowOf(checkout).getNextStartedActivity();
        assertEquals(OrderSubmittedSuccessfullyActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the amount as text, the same 258.00 that the preview showed.
        assertEquals("258.00", pay.getStringExtra("RMB"));
        JSONObject order = MallServerRule.ask("service=myOrder&orderNumber=" + pay.getStringExtra("orderNumber"))
                .getJSONArray("orderInfoList").getJSONObject(0);
        // A submitted order is recorded as unpay, along with the payment type chosen above.
        assertEquals("unpay", order.getString("stateName"));
        assertEquals("AliPay", order.getString("payMethod"));
    }

    @Test
    public void aCouponAndStorePickupGoIntoTheOrder() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        String item = MallServerRule.ask("service=cart&event=add&sku=1002001&nums=2").getJSONObject("object").getString("itemIds");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementCenterActivity.class)
                .putExtra("tag", "commodity").putExtra("ordItemIds", item).putExtra("isvirtual", "false");
        SettlementCenterActivity checkout = Robolectric.buildActivity(SettlementCenterActivity.class, intent).setup().get();
        TextView money = checkout.findViewById(R.id.tv_money);
        MallServerRule.waitFor("the preview", () -> money.getText().length() > 0);

        // the first usable coupon (满100减10)
        checkout.Coupons(null);
        // The coupon screen is built from the intent the checkout started. Its list is read only
        // after the adapter exists and has rows, because the coupons arrive from the server.
        Intent choose = shadowOf(checkout).getNextStartedActivity();
        Activity coupons = Robolectric.buildActivity(CouponsActivity.class, choose).setup().get();
        ListView list = coupons.findViewById(R.id.coupons_listview);
        MallServerRule.waitFor("the coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        shadowOf(list).performItemClick(0);
        shadowOf(checkout).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The 满100减10 coupon applies to 258.00, giving 258.00 − 10 = 248.00.
        MallServerRule.waitFor("the discount", () -> money.getText().toString().equals("248.00"));

        // 门店自提 at the first store, from the shop's delivery row
        ListView shops = checkout.findViewById(R.id.listView);
        // populateItems makes the ListView create its row views; without it, getChildAt(0) finds
        // no shop row to click.
        shadowOf(shops).populateItems();
        shops.getChildAt(0).findViewById(R.id.choose_delivery_type_layout).performClick();
        choose = shadowOf(checkout).getNextStartedActivity();
        ChooseDeliveryTypeActivity delivery = Robolectric.buildActivity(ChooseDeliveryTypeActivity.class, choose).setup().get();
        TextView pickup = delivery.findViewById(R.id.dt_two_tv);
        // Waiting for the second mode's label shows that the delivery modes have loaded before
        // ChooseDeliveryTypeTwo switches to store pickup.
        MallServerRule.waitFor("the delivery modes", () -> pickup.getText().toString().equals("到店自提"));
        delivery.ChooseDeliveryTypeTwo(null);
        ListView stores = delivery.findViewById(R.id.choose_shop_list);
        MallServerRule.waitFor("the stores", () -> stores.getAdapter().getCount() > 0);
        shadowOf(stores).performItemClick(0);
        // Picking a store finishes the delivery screen, and its result code and intent are only
        // read after that.
        MallServerRule.waitFor("the pickup", delivery::isFinishing);
        shadowOf(checkout).receiveResult(choose, shadowOf(delivery).getResultCode(), shadowOf(delivery).getResultIntent());
        MallServerRule.waitFor("the preview's reload", () -> true);

        checkout.SubmitOrders(null);
        MallServerRule.waitFor("the order", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        JSONObject order = MallServerRule.ask("service=myOrder&orderNumber=" + shadowOf(checkout).getNextStartedActivity()
                .getStringExtra("orderNumber")).getJSONArray("orderInfoList").getJSONObject(0);
        // The coupon survives the delivery change: the order still pays 248.00, and it records
        // delivery term oneself and the chosen store's name.
        assertEquals("248.00", order.getString("payAmount"));
        assertEquals("oneself", order.getString("deliveryTerm"));
        assertEquals("精品百货·国贸店", order.getString("storeName"));
    }
}
