/*
 * Logs a member in, opens the Mine tab inside MyTabHost and checks the upgrade line there. It then
 * follows the tap on the grade row into GradeMessageActivity, built from the intent the host
 * recorded as started. Grade name, card number, points still needed and the six privilege cells
 * are read once the grid has an adapter and the ad container has at least one row. Tapping two
 * privileges then checks that only the one the grade holds brings up a detail dialog.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.GridView;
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

/** J29: the member's grade, what is missing to the next one, the grade's privileges and the page's ad rows. */
@RunWith(RobolectricTestRunner.class)
public class GradeMessageJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void showsTheGradeAndItsPrivileges() {
        MallServerRule.logIn("13800138001", "abc123");
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        host.findViewById(R.id.tv_tab_mine).performClick();
        // The condition passed is always true, so nothing beyond waitFor's own run is awaited
        // before the Mine tab's views are read.
        MallServerRule.waitFor("Mine", () -> true);
        TextView next = host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.tv_integral_poor);
        // The same shortfall of 23200 is shown with one decimal here and with two decimals on the
        // grade page below.
        assertEquals("再消费23200.0升级为  铂金卡会员", next.getText().toString());
        host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_user_grade_message).performClick();
        GradeMessageActivity grade = Robolectric.buildActivity(GradeMessageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        GridView privileges = grade.findViewById(R.id.gv_grade);
        ViewGroup rows = grade.findViewById(R.id.ln_the_one);
        // Both the grid's adapter and at least one ad row are required, so neither part of the
        // page is read half-loaded.
        MallServerRule.waitFor("the grade page", () -> privileges.getAdapter() != null && rows.getChildCount() > 0);

        assertEquals("金卡会员", ((TextView) grade.findViewById(R.id.tv_gread)).getText().toString());
        assertEquals("卡号：M201700101", ((TextView) grade.findViewById(R.id.tv_card_id)).getText().toString());
        assertEquals("(您还需要23200.00积分升级为铂卡会员)", ((TextView) grade.findViewById(R.id.tv_card_message)).getText().toString());
        assertEquals(6, privileges.getAdapter().getCount());
        privileges.performItemClick(null, 2, 2); // 贵宾厅, which a 金卡 has
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("每年可免费预约机场贵宾厅，金卡2人次、铂金卡4人次、臻钻卡6人次。",
                ((TextView) detail.findViewById(R.id.dialog_massage)).getText().toString());
        // OK dismisses the detail dialog, yet it remains the latest dialog that ShadowDialog
        // reports.
        detail.findViewById(R.id.update_dialog_ok).performClick();
        privileges.performItemClick(null, 3, 3); // 停车, a 铂金卡's: no details
        // Only a new, showing dialog would make this true, so a detail opened by the 停车 cell fails
        // the test.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
