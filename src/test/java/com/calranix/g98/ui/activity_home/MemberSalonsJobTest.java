/*
 * Tests the member salons reached from the Home tab. One member signs up for a salon, picks a
 * points tier in the picker dialog, pays through a PIN popup and an SMS code, and then finds the
 * booking. A member of a lower grade is refused sign-up and sees the salons to come. Further tests
 * cover an empty next page and a failed first page. The helpers pick the latest dialog of a type,
 * press views whose text starts with a label, unwrap the pull list's header adapter and drag the
 * list to load more. salons fills a one-slot array, so the caller gets both the adapter and the
 * screen behind it.
 */
package com.calranix.g98.ui.activity_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_selectinformation.WebSanlonActivity;
import com.calranix.g98.ui.activity_shoppingonline.PaySuccessActivity;
import com.calranix.g98.ui.activity_tab.HomeActivity;
import com.calranix.g98.ui.activity_tab.MyTabHost;
import com.calranix.g98.ui.dialog.SanlonDialog;
import com.calranix.g98.ui.dialog.SanlonSuccessDialog;
import com.calranix.g98.ui.dialog.SanlonTypeDialog;
import com.calranix.g98.utils.base.Contents;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31: member salons: signing up for a salon's tier, paying it with points, the booking; the grades a salon admits; the salons to come. */
@RunWith(RobolectricTestRunner.class)
public class MemberSalonsJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the last intent the screen started, checks its target class, and builds that
        // screen from it through setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the first view whose text starts with the label: a key of the pay popup, a row of the tier picker. */
    private static boolean press(View root, String label) {
        // Matching is by prefix and depth-first in child order, so "积分兑换票" finds a tier row that
        // has more text after it, and a digit finds the first key that starts with it.
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(label)) {
            return root.performClick();
        }
        // With the instanceof test in the loop condition, a leaf that is not a group ends the loop
        // at once and returns false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (press(((ViewGroup) root).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the last match in the shown-dialog list; the result is null if no dialog of
            // the type was shown.
            last = type.isInstance(dialog) ? dialog : last;
        }
        return last;
    }

    /** Opens the Home tab's 会员活动: the open salons. */
    private static ListAdapter salons(MemberSalonsActivity[] screen) {
        // Builds the tab host so that HomeActivity is its current activity, then calls the
        // activity's handler directly with a null view.
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        ((HomeActivity) host.getLocalActivityManager().getCurrentActivity()).memberActivity(null);
        screen[0] = next(host, MemberSalonsActivity.class);
        ListView list = ((PullToRefreshListView) screen[0].findViewById(R.id.lv_member)).getRefreshableView();
        MallServerRule.waitFor("the open salons", () -> rows(list) != null);
        return rows(list);
    }

    private static ListAdapter rows(ListView list) {
        // The pull list wraps its data in a HeaderViewListAdapter; until the screen sets its data
        // this returns null, which is what the wait in salons polls.
        return list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : null;
    }

    /** Drags the list up, as a thumb does, until it has scrolled to its last row and pulls for the next page; lets the pull indicator end. */
    private static void pullUp(PullToRefreshListView list) {
        // At most five drags, each from 10 px above the bottom toward the top in 10 px steps; for
        // a list 400 px high, the moves run from 380 down to 10. The loop stops as soon as a
        // refresh starts.
        float x = list.getWidth() / 2f;
        for (int drags = 0; drags < 5 && !list.isRefreshing(); drags++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
            for (int y = list.getHeight() - 20; y > 0; y -= 10) {
                list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
        }
        // Returning only after the refresh ends means callers see the page that the pull asked
        // for.
        MallServerRule.waitFor("the pull-up", () -> !list.isRefreshing());
    }


    @Test
    public void signsUpPaysWithPointsAndSeesTheBooking() {
        MallServerRule.logIn("13800138001", "abc123");
        MemberSalonsActivity[] salons = new MemberSalonsActivity[1];
        // Tapping the first open salon's row, built with a null parent, opens the salon's page.
        salons(salons).getView(0, null, null).performClick(); // 春日插花沙龙, for 银卡 and up
        WebSanlonActivity salon = next(salons[0], WebSanlonActivity.class);
        TextView signUp = salon.findViewById(R.id.Sanlon_signup);
        MallServerRule.waitFor("the salon", () -> "我要报名".equals(signUp.getText().toString()));
        signUp.performClick();
        // This first form is kept as "closed" and dismissed, so the test can check later that a
        // tier picked afterward reaches only the open form.
        Dialog closed = shown(SanlonDialog.class);
        // The tiers load behind a progress dialog; the wait ends when the latest dialog hides.
        MallServerRule.waitFor("the tiers", () -> !ShadowDialog.getLatestDialog().isShowing());
        closed.findViewById(R.id.dialog_clear).performClick();
        signUp.performClick();
        Dialog form = shown(SanlonDialog.class);
        MallServerRule.waitFor("the tiers", () -> !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.choosesanlontype_layout).performClick();
        // The picker's rows are text views, so they are found by prefix under the dialog's decor
        // view.
        press(shown(SanlonTypeDialog.class).getWindow().getDecorView(), "积分兑换票");
        assertEquals("3000 积分", ((TextView) form.findViewById(R.id.choose_type)).getText().toString());
        // The closed form still shows its placeholder, so the picker wrote only to the form that
        // opened it.
        assertEquals("a closed form takes no tier", "请选择", ((TextView) closed.findViewById(R.id.choose_type)).getText().toString());
        form.findViewById(R.id.next_layout).performClick();
        MallServerRule.waitFor("the enrolment", () -> shown(SanlonSuccessDialog.class) != null);
        // Continuing from the success dialog opens the pay popup, which is then read as the
        // application's latest popup window.
        shown(SanlonSuccessDialog.class).findViewById(R.id.next_layout).performClick();

        View pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // split("") yields six strings of one digit each, pressed in turn as keys; the full PIN is
        // followed by the toast saying that the SMS code was sent.
        for (String digit : "111111".split("")) {
            press(pay, digit);
        }
        MallServerRule.waitFor("the SMS code", () -> ShadowToast.showedToast("验证码短信已发送"));
        ((TextView) pay.findViewById(R.id.et_code)).setText(MallServerRule.smsCode("13800138001", "13"));
        // The code read from smsCode was typed in, so confirming completes the points payment.
        pay.findViewById(R.id.bt_sure).performClick();
        // peek leaves the intent in place, so next can still consume it.
        MallServerRule.waitFor("the payment", () -> shadowOf(salon).peekNextStartedActivity() != null);
        PaySuccessActivity paid = next(salon, PaySuccessActivity.class);
        assertEquals("3000 积分", ((TextView) paid.findViewById(R.id.tv_money)).getText().toString());

        paid.ShowOrder(null);
        AppointmentLogActivity bookings = next(paid, AppointmentLogActivity.class);
        ListView rows = ((PullToRefreshListView) bookings.findViewById(R.id.lv_appointment)).getRefreshableView();
        // The wait requires exactly one booking, the one just made.
        MallServerRule.waitFor("the bookings", () -> rows(rows) != null && rows(rows).getCount() == 1);
        View row = rows(rows).getView(0, null, rows);
        assertEquals("预约成功", ((TextView) row.findViewById(R.id.tv_order_stetus)).getText().toString());
        assertEquals("预约活动：春日插花沙龙", ((TextView) row.findViewById(R.id.tv_appointment_activity)).getText().toString());
    }

    @Test
    public void aSalonForHigherGradesAndTheSalonsToCome() {
        MallServerRule.logIn("13800138002", "654321"); // 普卡
        MemberSalonsActivity[] salons = new MemberSalonsActivity[1];
        ListAdapter open = salons(salons);
        open.getView(0, null, null).performClick(); // 春日插花沙龙, for 银卡 and up
        WebSanlonActivity salon = next(salons[0], WebSanlonActivity.class);
        TextView signUp = salon.findViewById(R.id.Sanlon_signup);
        // The lower grade sees the grades the salon admits where the sign-up text would be, and
        // tapping it opens no form.
        assertEquals("此活动仅限： 银卡 金卡 铂金卡 臻钻卡", signUp.getText().toString().trim());
        signUp.performClick();
        assertEquals(null, shown(SanlonDialog.class));

        ListView list = ((PullToRefreshListView) salons[0].findViewById(R.id.lv_member)).getRefreshableView();
        salons[0].findViewById(R.id.rb_will_start).performClick();
        // rows(list) != open means the adapter was replaced by the upcoming tab's adapter, rather
        // than still being the open list.
        MallServerRule.waitFor("the salons to come", () -> rows(list) != open && rows(list).getCount() == 1);
        assertEquals("红酒品鉴会", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_salons_desc)).getText().toString());
    }

    @Test
    public void anUnreadablePageClosesTheSpinnerAndIsAskedForAgain() throws IOException {
        MallServerRule.logIn("13800138001", "abc123");
        MemberSalonsActivity[] salons = new MemberSalonsActivity[1];
        salons(salons);
        PullToRefreshListView list = salons[0].findViewById(R.id.lv_member);
        List<String> pages = new ArrayList<>();
        // past the last salon: every list request gets body.list [], and the page it asked for is kept
        mall.answer(request -> {
            // Records the page query parameter of each request, or "" when there is none.
            Matcher page = Pattern.compile("page=(\\d+)").matcher(request);
            pages.add(page.find() ? page.group(1) : "");
            return MallServerRule.ok("{\"list\":[]}");
        });
        pullUp(list);
        // After the empty page, the progress dialog must be closed.
        assertFalse(shown(ProgressDialog.class).isShowing());
        pullUp(list);
        // Both pulls ask for page 2, so an empty page does not advance the page counter.
        assertEquals(Arrays.asList("2", "2"), pages);
    }

    @Test
    public void aPullUpAfterAFailedFirstPageShowsTheList() {
        MallServerRule.logIn("13800138001", "abc123");
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        // The base address is set to port 1 on the loopback address before the screen opens, so
        // its first page request fails with the network error toast.
        Contents.BASE_URL = "http://127.0.0.1:1/";
        ((HomeActivity) host.getLocalActivityManager().getCurrentActivity()).memberActivity(null);
        MemberSalonsActivity salons = next(host, MemberSalonsActivity.class);
        MallServerRule.waitFor("the failed first page", () -> ShadowToast.showedToast("请求异常,请检查网络设置"));
        mall.backToTheMall();
        PullToRefreshListView list = salons.findViewById(R.id.lv_member);
        // After the mall answers again, a pull-up still leads to a data adapter being set, which
        // the next line needs.
        pullUp(list);
        assertEquals(0, rows(list.getRefreshableView()).getCount()); // three open salons: the second page is empty
    }
}
