/*
 * Walks the invoice flow across its screens: adding a company title, applying for an invoice on it
 * and following the application in the log and its progress page. Child screens that answer with a
 * result are started from the caller's recorded request and their result is handed back by hand,
 * in the order forResult then handBack. Lists are read by rendering rows through their adapters
 * once they hold an exact count. A second test checks two refusals on their own screens.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_shoppingonline.DeliveryAddressActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J33: add an invoice title, apply for an invoice on it and follow the application. */
@RunWith(RobolectricTestRunner.class)
public class OpenBillJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * Reads a text view below the given view; used for rows made by an adapter.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the activity's decor view, so the same lookup works for a whole screen.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Starts the screen that the caller asked for a result, lets it run, and hands its result back. */
    private static <T extends Activity> T forResult(Activity caller, Class<T> screen) {
        // Peeking leaves the recorded request in the queue, so handBack can later take that same
        // intent to route the result.
        return Robolectric.buildActivity(screen, shadowOf(caller).peekNextStartedActivityForResult().intent).setup().get();
    }

    private static void handBack(Activity caller, Activity screen) {
        // Waits until the screen is finishing, then takes the request forResult only peeked and
        // passes the screen's result code and intent to the caller, as a real return would.
        MallServerRule.waitFor("the result", screen::isFinishing);
        Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void waitForRows(ListView list, int count) {
        // The adapter must exist and hold exactly count rows, so a list that has more also keeps
        // waiting.
        MallServerRule.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    @Test
    public void addsATitleAppliesForAnInvoiceAndFollowsIt() {
        MallServerRule.logIn("13800138001", "abc123");
        // The extra billStaus with value 1 opens the title list; this member starts with two
        // titles.
        OpenBillMessageActivity titles = Robolectric.buildActivity(OpenBillMessageActivity.class,
                new Intent().putExtra("billStaus", 1)).setup().get();
        ListView titleList = titles.findViewById(R.id.lv_openbill_log);
        waitForRows(titleList, 2);
        titles.findViewById(R.id.mine_title_right).performClick();
        AddOpenBillActivity add = forResult(titles, AddOpenBillActivity.class);
        // The company type is chosen first, so the name and tax number fields are the ones saved.
        add.findViewById(R.id.rbtn_compeny).performClick();
        ((EditText) add.findViewById(R.id.et_conpeny_name)).setText("上海云帆贸易有限公司");
        ((EditText) add.findViewById(R.id.et_person_number)).setText("91310000MA1FL0XX1Y");
        add.findViewById(R.id.bt_save).performClick();
        handBack(titles, add);
        waitForRows(titleList, 3);
        // The new title is appended as the third row, index 2.
        assertEquals("发票抬头：上海云帆贸易有限公司", text(titleList.getAdapter().getView(2, null, titleList), R.id.tv_bill_title));

        titles.findViewById(R.id.btn_openbill).performClick();
        OpenBillActivity apply = Robolectric.buildActivity(OpenBillActivity.class, shadowOf(titles).getNextStartedActivity()).setup().get();
        // The invoiceable amount comes from the server; once shown with the ￥ prefix the form is
        // ready for choices.
        MallServerRule.waitFor("the invoiceable amount", () -> text(apply, R.id.tv_total_money).startsWith("￥"));
        apply.findViewById(R.id.rl_open_bill_message).performClick();
        ChooseBillMessageActivity choose = forResult(apply, ChooseBillMessageActivity.class);
        ListView chooseList = choose.findViewById(R.id.id_choose_bill);
        waitForRows(chooseList, 3);
        // Row 2 is the title just added.
        chooseList.performItemClick(null, 2, 2);
        handBack(apply, choose);
        apply.findViewById(R.id.rl_open_bill_price).performClick();
        OpenBillMoneyActivity money = forResult(apply, OpenBillMoneyActivity.class);
        ((EditText) money.findViewById(R.id.et_bill_money)).setText("100");
        money.findViewById(R.id.bt_save).performClick();
        handBack(apply, money);
        apply.findViewById(R.id.rl_open_bill_address).performClick();
        DeliveryAddressActivity address = forResult(apply, DeliveryAddressActivity.class);
        ListView addresses = address.findViewById(R.id.delivery_address_list);
        MallServerRule.waitFor("the addresses", () -> addresses.getAdapter().getCount() > 0);
        // The address is picked with the row's own choose button, not by tapping the row.
        addresses.getAdapter().getView(0, null, addresses).findViewById(R.id.delivery_address_item_choose).performClick();
        handBack(apply, address);
        // After the three results the form shows the chosen title's company name.
        assertEquals("上海云帆贸易有限公司", text(apply, R.id.tv_bill_message));

        apply.findViewById(R.id.bt_send_bill).performClick();
        // The OK button is required as well, so a showing dialog without it is not taken for the
        // confirmation.
        MallServerRule.waitFor("the application", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        // OK on the confirmation starts the invoice log.
        OpenBillLogActivity log = Robolectric.buildActivity(OpenBillLogActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        ListView logList = log.findViewById(R.id.lv_bill_log);
        waitForRows(logList, 2);
        // Row 0 is the new application, its amount formatted to two decimals.
        View row = logList.getAdapter().getView(0, null, logList);
        assertEquals("开票信息：上海云帆贸易有限公司", text(row, R.id.tv_title));
        assertEquals("开票金额：100.00", text(row, R.id.tv_apply_amount));
        logList.performItemClick(row, 0, 0);
        OpenBillScheduleActivity schedule = Robolectric.buildActivity(OpenBillScheduleActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();
        ListView progress = schedule.findViewById(R.id.lv_open_bill_log);
        waitForRows(progress, 1);
        assertEquals("开票信息：上海云帆贸易有限公司", text(schedule, R.id.tv_bill_title));
        // The mailing line joins the chosen address's name and mobile with no separator.
        assertEquals("邮寄地址：张伟13800138001", text(schedule, R.id.tv_name_mobile));
    }

    @Test
    public void anAmountAboveTheLimitAndAnIncompleteApplicationAreRefused() {
        // A maxMoney of 50.00 sets the limit, so 60 is refused with a toast; neither check in this
        // test needs a logged-in member.
        OpenBillMoneyActivity money = Robolectric.buildActivity(OpenBillMoneyActivity.class,
                new Intent().putExtra("maxMoney", "50.00")).setup().get();
        ((EditText) money.findViewById(R.id.et_bill_money)).setText("60");
        money.findViewById(R.id.bt_save).performClick();
        assertEquals("开票金额不能大于限额", ShadowToast.getTextOfLatestToast());
        // Built with no extras and nothing chosen, the form refuses to send.
        OpenBillActivity apply = Robolectric.buildActivity(OpenBillActivity.class).setup().get();
        apply.findViewById(R.id.bt_send_bill).performClick();
        assertEquals("发票信息不全", ShadowToast.getTextOfLatestToast());
    }
}
