/*
 * Covers paying a submitted order from the order-success screen through the mall server rule, with
 * a login before each test. pay() builds the screen with the order's extras and taps pay. The
 * screen asks the server first, and only after that starts the pay entry activity, which reports
 * its result with a toast. One test pays a freshly made order and finds it still unpaid; the other
 * uses an order the server already holds as paid.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying a submitted order with WeChat: the WeChat stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmittedSuccessfullyActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Before
    public void start() {
        MallServerRule.logIn("13800138001", "abc123");
    }

    /**
     * The extras are the fields the screen reads for a placed order; the amount is passed as text,
     * and the score is empty for a cash payment.
     */
    private static OrderSubmittedSuccessfullyActivity pay(String orderId, String orderNumber, String amount) {
        Intent order = new Intent(RuntimeEnvironment.getApplication(), OrderSubmittedSuccessfullyActivity.class)
                .putExtra("orderId", orderId).putExtra("orderNumber", orderNumber).putExtra("payMethod", "WeChatAppPay")
                .putExtra("placedTime", "2024-03-06 10:00:00").putExtra("RMB", amount).putExtra("SCORE", "")
                .putExtra("tag", "commodity");
        OrderSubmittedSuccessfullyActivity pay = Robolectric.buildActivity(OrderSubmittedSuccessfullyActivity.class, order)
                .setup().get();
        pay.findViewById(R.id.btn_pay).performClick();
        return pay;
    }

    @Test
    public void weChatPayEndsUnpaid() throws Exception {
        // a real unpaid order: two T-shirts checked out and submitted
        String item = MallServerRule.ask("service=cart&event=add&sku=1002001&nums=2").getJSONObject("object").getString("itemIds");
        // The item ids from the cart add feed a draft order, and the submit call needs that
        // draft's id along with the pay method and delivery term.
        String draft = MallServerRule.ask("service=order&ordItemIds=" + item).getString("id");
        JSONObject order = MallServerRule.ask("service=order&submit=true&submitEvent=submitOrder&ordItemIds=" + item
                + "&orderId=" + draft + "&payMethod=WeChatAppPay&deliveryTerm=express").getJSONObject("order");
        // A newly submitted order starts unpaid.
        assertEquals("unpay", order.getString("stateName"));

        OrderSubmittedSuccessfullyActivity pay = pay(order.getString("orderId"), order.getString("orderNumber"),
                order.getString("payAmount"));
        // The pay entry activity is started only after the server answers, so the test waits for
        // it.
        MallServerRule.waitFor("the pay request", () -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent weChat = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), weChat.getComponent().getClassName());

        // Building the pay entry activity runs its result handling at once: it shows the failure
        // toast and finishes, while the order screen stays open.
        WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, weChat).setup().get();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        assertFalse(pay.isFinishing());
        // The server still holds the order as unpaid.
        assertEquals("unpay", MallServerRule.ask("service=myOrder&orderNumber=" + order.getString("orderNumber"))
                .getJSONArray("orderInfoList").getJSONObject(0).getString("stateName"));
    }

    @Test
    public void aPaidOrderIsRefusedWithTheServersMessage() throws Exception {
        // Order 900110 is already paid on the server, so the screen shows the server's refusal
        // message.
        OrderSubmittedSuccessfullyActivity pay = pay("900110", "20240305900110", "368.00");
        MallServerRule.waitFor("the refusal", () -> ShadowToast.showedToast("该订单已支付"));
        // No activity is started after a refusal.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
