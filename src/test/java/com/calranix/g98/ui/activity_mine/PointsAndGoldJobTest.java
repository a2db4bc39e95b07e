/*
 * Checks the points and gold-coin screens reached from the Mine tab. Both are built from the
 * intent the host recorded when their row was tapped. Exchanging coins goes through two dialogs in
 * turn, a confirmation and a result, which answer handles by title. A fresh MinePointDetail built
 * at the end shows that the balance and the exchange record were kept.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.MyTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J26: my points with their history (MineDoCoinActivity), my gold coins and exchanging them for a
 * coupon (MinePointDetail): the two classes carry each other's names, as the Mine tab starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsAndGoldJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Presses the button of the dialog that shows the message, and gives the message. */
    private static String answer(String title) {
        // Matching the title as well as the showing state keeps the confirmation and the result
        // dialog, which follow each other, from being confused.
        MallServerRule.waitFor("the dialog " + title, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is read before OK dismisses the dialog.
        String message = ((TextView) dialog.findViewById(R.id.dialog_massage)).getText().toString();
        dialog.findViewById(R.id.update_dialog_ok).performClick();
        return message;
    }

    @Test
    public void showsThePointsAndExchangesGoldCoinsForACoupon() {
        MallServerRule.logIn("13800138001", "abc123");
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        host.findViewById(R.id.tv_tab_mine).performClick();
        host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_integral).performClick();
        MineDoCoinActivity points = Robolectric.buildActivity(MineDoCoinActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView history = points.findViewById(R.id.lv_integral);
        MallServerRule.waitFor("the points", () -> history.getAdapter() != null);
        assertEquals("积分：3200", text(points, R.id.tv_integral));
        // This member has two points history rows.
        assertEquals(2, history.getAdapter().getCount());

        host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_gload).performClick();
        MinePointDetail gold = Robolectric.buildActivity(MinePointDetail.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView offers = gold.findViewById(R.id.lv_do_exchange);
        MallServerRule.waitFor("the offers", () -> offers.getAdapter() != null);
        // A balance of 120 pays for the 50-coin coupon, leaving 70.
        assertEquals("我的金Do币:120", text(gold, R.id.tv_integral));
        gold.findViewById(R.id.tv_do_exchange).performClick();
        offers.performItemClick(null, 0, 0); // 新人专享券 for 50
        // The confirmation's message is not checked; only its OK is pressed.
        answer("提示");
        assertEquals("兑换成功，优惠券已放入您的账户", answer("温馨提示"));
        assertEquals("我的金Do币:70", text(gold, R.id.tv_integral));
        offers.performItemClick(null, 2, 2); // 门店满500减50 for 200
        answer("提示");
        // 200 is more than the 70 left, so the result dialog reports too few coins.
        assertEquals("金Do币不足", answer("温馨提示"));

        // Built with no intent, the screen reloads balance and records, so 70 here shows the
        // exchange was kept.
        MinePointDetail again = Robolectric.buildActivity(MinePointDetail.class).setup().get();
        ListView records = again.findViewById(R.id.lv_do_exchange_infor);
        MallServerRule.waitFor("the records", () -> records.getAdapter() != null);
        assertEquals("我的金Do币:70", text(again, R.id.tv_integral));
        assertEquals(3, records.getAdapter().getCount()); // the exchange above the two seeded records
        // Row 0 is the newest record, the exchange, shown with its cost as a negative number.
        android.view.View record = records.getAdapter().getView(0, null, records);
        assertEquals("兑换新人专享券", ((TextView) record.findViewById(R.id.tv_integral_reason)).getText().toString());
        assertEquals("-50", ((TextView) record.findViewById(R.id.tv_integral_much)).getText().toString());
    }
}
