/*
 * Covers the coupon screen opened from the mine tab: it lists two coupons, then a printed code is
 * activated on the activation screen, and the list grows to three. The new 满300减30 coupon's use
 * button must start the shop screen with the coupon id and channel. Typing the same code again, in
 * upper case, must bring the server's refusal.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_shoppingonline.OutLetsActivity;
import com.calranix.g98.ui.activity_tab.MyTabHost;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J27: my coupons, activating a printed code, and using a coupon in its channel's shop. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it gives
     * the coupon adapter, so the counts exclude header rows.
     */
    private static ListAdapter coupons(CouponMessageActivity screen) {
        PullToRefreshListView list = screen.findViewById(R.id.lv_coupon_msg);
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void activatesACodeAndUsesTheCoupon() {
        MallServerRule.logIn("13800138001", "abc123");
        MyTabHost host = Robolectric.buildActivity(MyTabHost.class).setup().get();
        host.findViewById(R.id.tv_tab_mine).performClick();
        // The tab host runs its tabs as activities through LocalActivityManager; after the mine
        // tab is tapped, the current activity is that tab, and its coupon cell starts the coupon
        // screen through the host.
        host.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ll_coupon).performClick();
        CouponMessageActivity screen = Robolectric.buildActivity(CouponMessageActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The member has two coupons before any activation.
        MallServerRule.waitFor("the unused coupons", () -> coupons(screen).getCount() == 2);

        screen.findViewById(R.id.mine_title_right).performClick();
        AliveCouponActivity alive = Robolectric.buildActivity(AliveCouponActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) alive.findViewById(R.id.edt_coupon_number)).setText("huanxin300");
        alive.findViewById(R.id.btn_alive_coupon).performClick();
        // The activation screen finishing means the server bound the code.
        MallServerRule.waitFor("the activation", alive::isFinishing);
        // The coupon screen stays open underneath and reloads its list, and the new coupon brings
        // the count to three.
        MallServerRule.waitFor("the list again", () -> coupons(screen).getCount() == 3);

        // getView needs a parent to inflate rows against; a bare FrameLayout serves because the
        // rows are never attached to a window.
        FrameLayout parent = new FrameLayout(screen);
        for (int i = 0; i < 3; i++) {
            // Each call builds a fresh row with no recycled view, so both the rule lookup and the
            // click inflate the row again; only the row whose rule reads 满300减30 is clicked.
            if (((TextView) coupons(screen).getView(i, null, parent).findViewById(R.id.tv_coupon_rul)).getText().toString().equals("满300减30")) {
                coupons(screen).getView(i, null, parent).findViewById(R.id.tv_coupon_use).performClick();
            }
        }
        Intent use = shadowOf(screen).getNextStartedActivity();
        assertEquals(OutLetsActivity.class.getName(), use.getComponent().getClassName());
        assertEquals("cp02", use.getStringExtra("cpnId"));
        // The use Intent carries the coupon id and channel as strings, here "cp02" and "1".
        assertEquals("1", use.getStringExtra("channel"));

        // each code binds once: the second time the server's refusal is shown
        alive = Robolectric.buildActivity(AliveCouponActivity.class).setup().get();
        ((EditText) alive.findViewById(R.id.edt_coupon_number)).setText("HUANXIN300");
        // The upper-case form of the code bound above must be refused too, with the server's
        // message shown as a toast.
        alive.findViewById(R.id.btn_alive_coupon).performClick();
        MallServerRule.waitFor("the refusal", () -> ShadowToast.showedToast("券码不存在或已被使用"));
    }
}
