/*
 * Checks parking payment: querying a fee by plate, paying it with points through the password pad
 * and SMS code, and finding it in the payment log. Each query builds a fresh ParkPayActivity
 * through queryFee and returns at once, so each test waits for the fee or refusal it expects. The
 * other tests cover a free stay that cannot be paid, an unknown plate and a plate changed after
 * the query.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J34: pay a car's parking fee by plate with points, then see it paid in the payment log; the fee query's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ParkPayJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Opens a fresh pay screen, types the plate and starts the fee query without waiting; callers
     * wait for the result themselves.
     */
    private static ParkPayActivity queryFee(String plate) {
        ParkPayActivity park = Robolectric.buildActivity(ParkPayActivity.class).setup().get();
        ((EditText) park.findViewById(R.id.edt_car_id)).setText(plate);
        park.findViewById(R.id.btn_check_money).performClick();
        return park;
    }

    @Test
    public void paysAParkingFeeWithPoints() {
        MallServerRule.logIn("13800138001", "abc123");
        ParkPayActivity park = queryFee("京A12345");
        // 150 minutes parked: three hours begun, the first is free, 6 yuan an hour
        MallServerRule.waitFor("the fee", () -> text(park.getWindow().getDecorView(), R.id.edt_car_duringTime).equals("12.00元"));
        park.findViewById(R.id.btn_payable).performClick();
        MallServerRule.waitFor("the order", () -> shadowOf(park).peekNextStartedActivity() != null);
        PayableComActivity confirm = Robolectric.buildActivity(PayableComActivity.class, shadowOf(park).getNextStartedActivity()).setup().get();
        // The 12.00 yuan fee is charged as 1200 points, 100 points to the yuan.
        assertEquals("支付方式：积分支付（1200积分）", text(confirm.getWindow().getDecorView(), R.id.tv_payaway));
        confirm.findViewById(R.id.bt_pay).performClick();
        // The password pad is the latest popup window shown on the application.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Six presses of the key labelled 1 enter a six-digit password; each pass searches the pad
        // again for views with that text.
        for (int i = 0; i < 6; i++) {
            ArrayList<View> keys = new ArrayList<>();
            pop.findViewById(R.id.pwd_view).findViewsWithText(keys, "1", View.FIND_VIEWS_WITH_TEXT);
            keys.get(0).performClick();
        }
        // The rule records SMS codes by phone and type; the code for the type passed here is read
        // once it exists.
        MallServerRule.waitFor("the SMS code", () -> MallServerRule.smsCode("13800138001", "13") != null);
        ((TextView) pop.findViewById(R.id.et_code)).setText(MallServerRule.smsCode("13800138001", "13"));
        pop.findViewById(R.id.bt_sure).performClick();
        MallServerRule.waitFor("the payment", confirm::isFinishing);
        assertEquals("支付完成", ShadowToast.getTextOfLatestToast());

        // The finished confirm screen's next started intent opens the payment log.
        Intent logIntent = shadowOf(confirm).getNextStartedActivity();
        PayableComLogActivity log = Robolectric.buildActivity(PayableComLogActivity.class, logIntent).setup().get();
        ListView list = ((PullToRefreshListView) log.findViewById(R.id.lv_payable_log)).getRefreshableView();
        // More than two rows must be present before row 1 is read.
        MallServerRule.waitFor("the payments", () -> list.getAdapter().getCount() > 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("车牌号：京A12345", text(row, R.id.tv_plateNumber));
        assertEquals("费用：1200积分", text(row, R.id.tv_payAmount));
        assertEquals("已支付", text(row, R.id.tv_payable));
    }

    @Test
    public void aFreeStayCannotBePaidAndAnUnknownPlateIsRefused() {
        MallServerRule.logIn("13800138001", "abc123");
        ParkPayActivity free = queryFee("京N88888");
        // A stay that costs 0.00 leaves the pay button disabled.
        MallServerRule.waitFor("the fee", () -> text(free.getWindow().getDecorView(), R.id.edt_car_duringTime).equals("0.00元"));
        assertFalse(free.findViewById(R.id.btn_payable).isEnabled());
        queryFee("京B00000");
        // A plate with no parking record gives a toast that names the plate.
        MallServerRule.waitFor("the refusal", () -> ShadowToast.showedToast("未查询到车辆京B00000的停车记录"));
    }

    @Test
    public void aNewPlateIsNotPaidWithTheLastQuerysFee() {
        MallServerRule.logIn("13800138001", "abc123");
        ParkPayActivity park = queryFee("京A12345");
        MallServerRule.waitFor("the fee", () -> text(park.getWindow().getDecorView(), R.id.edt_car_duringTime).equals("12.00元"));
        // After returning, a new plate is typed without a new query; the pay tap must not reuse
        // the 12.00 fee and starts no activity.
        park.findViewById(R.id.btn_return).performClick();
        ((EditText) park.findViewById(R.id.edt_car_id)).setText("京N88888");
        park.findViewById(R.id.btn_payable).performClick();
        MallServerRule.waitFor("the refusal", () -> ShadowToast.showedToast("缴费信息不完整"));
        assertNull(shadowOf(park).getNextStartedActivity());
    }
}
