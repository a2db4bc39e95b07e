/*
 * Runs the appointment screens against MallServerRule's server. Helpers build AppointmentActivity
 * and wait for the server's card level, tap a card page to get the Intent it starts, and open
 * AppointmentLogActivity and wait for its rows. Tests log members in through the rule first.
 * Because the cards read the device clock, tests that depend on the hour shift the default time
 * zone, and restoreZone puts the saved zone back after each test.
 */
package com.calranix.g98.ui.activity_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.method.wheel.WheelView;
import com.calranix.g98.widgets.viewpagercards.CardFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J32: book a service from the card pager, see it in the booking log and cancel it; the cards' grade and hour rules. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();
    /**
     * This is captured when the test instance is made, before any atHour call, so restoreZone can
     * undo the shift.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** The cards take bookings from 10 to 20 o'clock by the device's clock: a zone where it is now the given hour. */
    private static void atHour(int hour) {
        // If it is now 03:00 UTC, now is 10800000 ms into the day, and atHour(12) sets an offset
        // of 43200000 - 10800000 = 32400000 ms, +9 h, so local time reads 12:00. At 20:00 UTC the
        // offset comes out negative, -28800000.
        long now = System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600000L - now), "test"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static AppointmentActivity cards(int level) {
        AppointmentActivity cards = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
        // The level arrives from the server, so building the activity is not enough; waitFor polls
        // until it equals the expected one.
        MallServerRule.waitFor("the card level", () -> cards.getCardLevel() == level);
        return cards;
    }

    private static Intent tapCard(AppointmentActivity cards, int page) {
        ((CardFragment) cards.getSupportFragmentManager().getFragments().get(page)).getCardView().performClick();
        return shadowOf(cards).getNextStartedActivity();
    }

    /** The booking log's list, once the server's bookings are in; row 1 is the newest (0 is the pull header). */
    private static ListView log(Intent intent) {
        AppointmentLogActivity log = Robolectric.buildActivity(AppointmentLogActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) log.findViewById(R.id.lv_appointment)).getRefreshableView();
        // The wait is for at least one booking besides the header row.
        MallServerRule.waitFor("the bookings", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return list;
    }

    private static View newest(ListView list) {
        // A fresh row view is built from the adapter on each call, so a later call sees data the
        // adapter has taken in since.
        return list.getAdapter().getView(1, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void platinumMemberBooksAParkingSpaceAndCancelsIt() {
        // Noon lies inside the booking hours, and level 5 is what this member's cards must report
        // before page 0 is tapped.
        atHour(12);
        MallServerRule.logIn("13900139003", "111111");
        AppointmentParkActivity park = Robolectric.buildActivity(AppointmentParkActivity.class, tapCard(cards(5), 0)).setup().get();
        EditText phone = park.findViewById(R.id.edt_appointment_phoneNum);
        MallServerRule.waitFor("the phone and store", () -> phone.length() > 0 && text(park.getWindow().getDecorView(), R.id.tv_store).length() > 0);
        ((EditText) park.findViewById(R.id.edt_appointment_carId)).setText("京A12345");
        // 15 o'clock today at the minute now on the picker
        park.findViewById(R.id.edt_time_start).performClick();
        // In the picker, the wheel at child 3 of child 1 is set to 15, and child 2 of child 0
        // confirms. The field's " 15:" shows that the wheel set is the hour.
        ViewGroup picker = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) ((ViewGroup) picker.getChildAt(1)).getChildAt(3)).setCurrentItem(15);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(text(park.getWindow().getDecorView(), R.id.edt_time_start).contains(" 15:"));
        ((TextView) park.findViewById(R.id.edt_time_start)).setText("2030-1-2 12:30");
        park.findViewById(R.id.btn_appointment_code).performClick();
        // This waits until the rule holds a code sent to this phone.
        MallServerRule.waitFor("the SMS code", () -> MallServerRule.smsCode("13900139003", "9") != null);
        ((EditText) park.findViewById(R.id.edt_appointment_code)).setText("0");
        park.findViewById(R.id.btn_appointment_commit).performClick();
        MallServerRule.waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        ((EditText) park.findViewById(R.id.edt_appointment_code)).setText(MallServerRule.smsCode("13900139003", "9"));
        park.findViewById(R.id.btn_appointment_commit).performClick();
        MallServerRule.waitFor("the booking", park::isFinishing);

        // mine_title_right opens the booking log. Its intent is kept so a second log can be opened
        // from it at the end.
        park.findViewById(R.id.mine_title_right).performClick();
        Intent logIntent = shadowOf(park).getNextStartedActivity();
        ListView log = log(logIntent);
        View row = newest(log);
        assertEquals("车牌号：京A12345", text(row, R.id.tv_carid));
        assertEquals("预约时间段：2030-01-02 12:30:00", text(row, R.id.tv_duringTime));
        assertEquals("待处理", text(row, R.id.tv_order_state));
        row.findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        // The open log updates in place after the cancel. Opening a new log from the same intent
        // then shows the server kept the cancelled state.
        MallServerRule.waitFor("the cancel", () -> "取消".equals(text(newest(log), R.id.tv_order_state)));
        assertEquals("取消", text(newest(log(logIntent)), R.id.tv_order_state));
    }

    @Test
    public void parkingFormFollowsAnotherLogin() {
        MallServerRule.logIn("13900139003", "111111");
        AppointmentParkActivity park = Robolectric.buildActivity(AppointmentParkActivity.class).setup().get();
        EditText name = park.findViewById(R.id.edt_appointment_name);
        MallServerRule.waitFor("the name and store", () -> name.length() > 0 && text(park.getWindow().getDecorView(), R.id.tv_store).length() > 0);
        assertEquals("王芳", name.getText().toString());
        // another member logs in while the form stays open: the form reloads for that member
        MallServerRule.logIn("13800138001", "abc123");
        // No wait is needed here: the new member's name is already in the form when logIn returns.
        assertEquals("张伟", name.getText().toString());
        park.findViewById(R.id.rl_appointment_park).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The park picker lists five entries for the second member.
        assertEquals(5, ((ListView) picker.findViewById(R.id.lv_popWindow)).getAdapter().getCount());
    }

    @Test
    public void loungeWithFreeSlotsOffPutsEveryPersonOnPoints() {
        MallServerRule.logIn("13800138001", "abc123");
        AppointmentPleanActivity plean = Robolectric.buildActivity(AppointmentPleanActivity.class).setup().get();
        View screen = plean.getWindow().getDecorView();
        // The free count must reach the screen before the option is chosen, so the split below is
        // worked out with it loaded.
        MallServerRule.waitFor("the free count", () -> text(screen, R.id.tv_appointment_count).contains("免费预约1人"));
        plean.findViewById(R.id.rbtn_user_free).performClick();
        ((EditText) plean.findViewById(R.id.tv_count)).setText("3");
        assertEquals("0", text(screen, R.id.edt_user_free));
        assertEquals("3", text(screen, R.id.edt_user_integral));
    }

    @Test
    public void cardsAdmitByGradeAndHour() {
        // At noon this member's level is 4. Page 0 refuses on grade, and page 2 opens, so page 2's
        // refusal at 21 comes from the hour and not the level.
        atHour(12);
        MallServerRule.logIn("13800138001", "abc123");
        AppointmentActivity cards = cards(4);
        assertNull(tapCard(cards, 0));
        assertEquals("铂金卡会员及以上级别可享受此服务", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_massage));
        assertEquals(AppointmentPleanActivity.class.getName(), tapCard(cards, 2).getComponent().getClassName());
        atHour(21);
        assertNull(tapCard(cards, 2));
        assertEquals("22点到次日10点不接受预约", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_massage));
    }
}
