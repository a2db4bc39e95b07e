/*
 * Walks the return and refund screens against the mock mall server that MallServerRule provides,
 * with the test phone number logged in before each test. The first test chains the screens by
 * building each next activity from the intent the previous one started: the order's goods, the
 * return application, the list of returns, then one return's progress. The second test checks that
 * a refund cannot exceed what was paid, then accepts the full amount. It confirms the refund by
 * asking the server's return list directly.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.MyTabHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Returns and refunds, as the order list's 申请退货 and 申请退款 open them, and the return's progress. */
@RunWith(RobolectricTestRunner.class)
public class ReturnGoodsActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Before
    public void logIn() {
        // Runs before every test, so each screen below opens with a logged-in account.
        MallServerRule.logIn("13800138001", "abc123");
    }

    @Test
    public void returnsGoodsAndShowsTheProgress() throws Exception {
        // Mine is opened as a real tab of the tab host, so that a tab activity exists whose
        // finishing can be checked after the return is submitted.
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        host.findViewById(R.id.tv_tab_mine).performClick();
        Activity mine = host.getLocalActivityManager().getCurrentActivity();
        // The extras name the delivered order whose goods are listed. isReturn is passed as the
        // string "true", not a boolean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnGoodsActivity.class)
                .putExtra("deliveryNumber", "20240214900095").putExtra("id", "D900095").putExtra("isReturn", "true");
        ReturnGoodsActivity goods = Robolectric.buildActivity(ReturnGoodsActivity.class, intent).setup().get();
        ListView items = goods.findViewById(R.id.lv_return);
        // Goods arrive from the server after setup, so the list is only read once its adapter
        // holds both of the order's two items.
        MallServerRule.waitFor("the order's goods", () -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        // Robolectric lays out no list rows by itself; populateItems creates the child views so
        // that getChildAt(0) exists.
        shadowOf(items).populateItems();
        items.getChildAt(0).findViewById(R.id.btn_ask_return).performClick();

        // The tap on the first item's return button started AskReturnActivity; its intent carries
        // the item, whose name is checked next.
        AskReturnActivity ask = Robolectric.buildActivity(AskReturnActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        assertEquals("纯棉圆领T恤", ((TextView) ask.findViewById(R.id.tv_return_title)).getText().toString());
        // The return modes load asynchronously, so the spinner is tapped again on each check until
        // a popup window actually appears.
        MallServerRule.waitFor("the return modes", () -> {
            ask.findViewById(R.id.sp_return_style).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking row 0 of the popup's list must copy its text into the spinner field, checked as
        // 上门取货 on the next line.
        shadowOf((ListView) modes.getContentView().findViewById(R.id.lv_popWindow)).performItemClick(0);
        assertEquals("上门取货", ((TextView) ask.findViewById(R.id.sp_return_style)).getText().toString());
        ((TextView) ask.findViewById(R.id.edt_return_reason)).setText("尺码不合适");
        ask.findViewById(R.id.btn_commit_change).performClick();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still finds the ReturnListActivity intent.
        MallServerRule.waitFor("the application", () -> shadowOf(ask).peekNextStartedActivity() != null);
        // a tab that finishes ends its parent, the app, on a phone (through getParent(), which Robolectric skips)
        assertFalse(mine.isFinishing());

        // The submitted application leads to the return list, built from the intent that
        // AskReturnActivity started.
        ReturnListActivity list = Robolectric.buildActivity(ReturnListActivity.class, shadowOf(ask).getNextStartedActivity()).setup().get();
        ListView returns = ((PullToRefreshListView) list.findViewById(R.id.lv_return_from)).getRefreshableView();
        // Three returns are expected. Row 1 is the one for the order just applied for, identified
        // by its order number.
        MallServerRule.waitFor("the returns", () -> returns.getAdapter() != null && returns.getAdapter().getCount() == 3);
        shadowOf(returns).populateItems();
        assertEquals("订单编号：20240214900095", ((TextView) returns.getChildAt(1).findViewById(R.id.tv_from_number)).getText().toString());
        returns.getChildAt(1).findViewById(R.id.btn_ask_return).performClick();

        // The progress screen is opened from the return tapped in the list. Its ask time is filled
        // only after the server answers, hence the wait before reading the refund line.
        ReturnScheduleActivity schedule = Robolectric.buildActivity(ReturnScheduleActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView asked = schedule.findViewById(R.id.tv_return_askTime);
        MallServerRule.waitFor("the progress", () -> asked.getText().length() > 0);
        assertEquals("退款金额：¥258.00 + 0积分", ((TextView) schedule.findViewById(R.id.tv_express_price)).getText().toString());
    }

    @Test
    public void refundsAPaidOrderUpToWhatWasPaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReturnMoneyActivity.class)
                .putExtra("deliveryNumber", "20240305900110").putExtra("id", "D900110");
        // No isReturn extra is passed here, unlike the goods return above.
        ReturnMoneyActivity refund = Robolectric.buildActivity(ReturnMoneyActivity.class, intent).setup().get();
        TextView amount = refund.findViewById(R.id.edt_rePay);
        // The amount field is prefilled from the order once it loads: 368.00, the paid sum.
        MallServerRule.waitFor("the order", () -> amount.getText().length() > 0);
        assertEquals("368.00", amount.getText().toString());
        ((TextView) refund.findViewById(R.id.edt_rePay_renson)).setText("不想要了");

        // 400 is over the paid 368.00, so the commit must be refused with a toast and start
        // nothing.
        amount.setText("400");
        refund.findViewById(R.id.btn_return).performClick();
        assertEquals("退款金额不能大于支付金额", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also drains the queue, so the next intent found after the valid
        // commit comes from that commit alone.
        assertNull(shadowOf(refund).getNextStartedActivity());

        // "368" equals the paid amount, which is the upper bound that is still accepted. The
        // server then records it as 368.00.
        amount.setText("368");
        refund.findViewById(R.id.btn_return).performClick();
        MallServerRule.waitFor("the refund", () -> shadowOf(refund).peekNextStartedActivity() != null);
        assertEquals(ReturnListActivity.class.getName(), shadowOf(refund).getNextStartedActivity().getComponent().getClassName());
        // The server's first page of returns is read back. Element 0 of the first inner array must
        // be the refund just made.
        JSONObject applied = MallServerRule.ask("service=myReturn&page=1").getJSONArray("list").getJSONArray(0).getJSONObject(0);
        assertEquals("20240305900110", applied.getString("orderNumber"));
        assertEquals("368.00", applied.getString("returnAmount"));
    }
}
