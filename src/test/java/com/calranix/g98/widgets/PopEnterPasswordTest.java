/*
 * Checks out one points-priced item through SettlementCenterActivity against the mall server that
 * MallServerRule runs, then types on the payment popup's keyboard. The right password leads to a
 * texted code, payment, PaySuccessActivity and the order list; a wrong one leads to a refusal
 * dialog with the points unchanged. Each wait goes through MallServerRule.waitFor because server
 * replies arrive asynchronously.
 */
package com.calranix.g98.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_mine.FromListActivity;
import com.calranix.g98.ui.activity_shoppingonline.PaySuccessActivity;
import com.calranix.g98.ui.activity_shoppingonline.SettlementCenterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a points order: the payment password 111111, then the texted code; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class PopEnterPasswordTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    private SettlementCenterActivity checkout;
    private View pop;

    /** A vacuum cup of the points mall (2000 points) checked out, and 提交订单 pressed: the password pops up. */
    @Before
    public void checkOut() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        // Adding the SKU with the allPointPrice price list makes a cart line priced in points; its
        // itemIds value is what the checkout screen receives as ordItemIds.
        String item = MallServerRule.ask("service=cart&event=add&sku=2001001&nums=1&priceList=allPointPrice")
                .getJSONObject("object").getString("itemIds");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementCenterActivity.class)
                .putExtra("tag", "point").putExtra("ordItemIds", item).putExtra("isvirtual", "false");
        checkout = Robolectric.buildActivity(SettlementCenterActivity.class, intent).setup().get();
        TextView money = checkout.findViewById(R.id.tv_money);
        // tv_money fills in only when the order preview has come back from the server, so
        // submitting waits until then.
        MallServerRule.waitFor("the preview", () -> money.getText().length() > 0);
        checkout.SubmitOrders(null);
        // SubmitOrders opens the password entry as a PopupWindow; its content view is kept for
        // typing and for reading fields.
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("2000 积分", ((TextView) pop.findViewById(R.id.textAmount)).getText().toString());
    }

    private void type(String password) {
        // Child 1 of the keyboard view holds the keys: digits '1' to '9' sit at index 0 to 8 and
        // '0' at 10, so '7' clicks index 6.
        ViewGroup keys = (ViewGroup) ((PasswordView) pop.findViewById(R.id.pwd_view)).getVirtualKeyboardView().getChildAt(1);
        for (char digit : password.toCharArray()) {
            keys.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
        }
    }

    @Test
    public void paysWithThePaymentPasswordAndTheTextedCode() throws Exception {
        type("111111");
        MallServerRule.waitFor("the code", () -> ShadowToast.showedToast("验证码短信已发送"));
        ((TextView) pop.findViewById(R.id.et_code)).setText(MallServerRule.smsCode("13800138001", "13"));
        // The code read back from the server for type "13" has been entered, and pressing bt_sure
        // completes the payment.
        pop.findViewById(R.id.bt_sure).performClick();

        MallServerRule.waitFor("the payment", () -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent paid = shadowOf(checkout).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), paid.getComponent().getClassName());
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        assertEquals("2000积分", ((TextView) success.findViewById(R.id.tv_money)).getText().toString());
        success.ShowOrder(null);
        assertEquals(FromListActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
        // 3200 points before, as the refused-password test still shows, minus 2000 for the cup
        // leaves 1200.
        assertEquals("1200", MallServerRule.ask("service=myinfo&event=queryPoint").getJSONObject("object").getString("totalPoint"));
        assertEquals("payed", MallServerRule.ask("service=myOrder&orderNumber=" + paid.getStringExtra("orderNumber"))
                .getJSONArray("orderInfoList").getJSONObject(0).getString("stateName"));
    }

    @Test
    public void aWrongPaymentPasswordIsRefused() throws Exception {
        type("123456");
        MallServerRule.waitFor("the refusal", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_massage) != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_massage);
        assertEquals("积分支付密码错误", message.getText().toString());
        // The code entry section stays hidden when the password is refused.
        assertEquals(View.GONE, pop.findViewById(R.id.sc_view).getVisibility());
        assertEquals("3200", MallServerRule.ask("service=myinfo&event=queryPoint").getJSONObject("object").getString("totalPoint"));
    }
}
