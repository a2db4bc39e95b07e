/*
 * Exercises ShoppingcartActivity against the mall server. Lines are added with server calls, the
 * activity is built, and the per-group totals are read off the rendered rows while the server's
 * cart is queried to confirm each change. The helpers find a group row by its shop name, then read
 * its total or its nth line. They look views up afresh on every call because a reload rebuilds the
 * list. Tests wait for a total's text instead of asserting at once, since the cart loads and
 * updates in the background.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart: its groups and totals, checking lines, changing a quantity, deleting, settling. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingcartActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Before
    public void logIn() {
        // Every test starts logged in, before any line is added to the cart.
        MallServerRule.logIn("13800138001", "abc123");
    }

    /** The cart as the shop tab's cart icon opens it. */
    private static ShoppingcartActivity open() {
        return Robolectric.buildActivity(ShoppingcartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingcartActivity.class)).setup().get();
    }

    /** The shown group of that name (the list is rebuilt on every reload). */
    private static View group(ShoppingcartActivity cart, String name) {
        // The groups sit in the pull-to-refresh view's inner ListView.
        ListView groups = ((PullToRefreshListView) cart.findViewById(R.id.shoppingcart_list)).getRefreshableView();
        // populateItems has Robolectric create the row views, which getChildAt needs in order to
        // return anything.
        shadowOf(groups).populateItems();
        for (int i = 0; i < groups.getChildCount(); i++) {
            // Rows without a shop-name view are skipped, as are groups with other names.
            TextView shop = groups.getChildAt(i).findViewById(R.id.shoppingcart_item_shopname);
            if (shop != null && name.equals(shop.getText().toString())) {
                return groups.getChildAt(i);
            }
        }
        // Returns null while no such group is shown, so callers can wait for the group to appear.
        return null;
    }

    private static String total(ShoppingcartActivity cart, String name) {
        View group = group(cart, name);
        // An absent group reads as an empty total, so a waitFor on a total keeps waiting instead
        // of throwing while the cart loads.
        return group == null ? "" : ((TextView) group.findViewById(R.id.shoppingcart_item_total)).getText().toString();
    }

    private static View line(ShoppingcartActivity cart, String name, int index) {
        // The index counts the group's line views in order. The group must already be shown, or
        // group returns null and this throws.
        return ((LinearLayout) group(cart, name).findViewById(R.id.shoppingcart_item_layout)).getChildAt(index);
    }

    private static JSONArray lines() throws Exception {
        // Only the normal section's items are read, and the global goods line is not among them.
        return MallServerRule.ask("service=mycart").getJSONObject("normal").getJSONArray("items");
    }

    @Test
    public void checksChangesDeletesAndSettlesLines() throws Exception {
        MallServerRule.ask("service=cart&event=add&sku=1001001&nums=1");
        MallServerRule.ask("service=cart&event=add&sku=1002001&nums=2");
        MallServerRule.ask("service=cart&event=add&sku=1006001&nums=1");
        String dress = lines().getJSONObject(0).getString("id");
        ShoppingcartActivity cart = open();
        // 857.00 is the dress at 599.00 plus two units at 129.00 (258.00), as the steps below bear
        // out.
        MallServerRule.waitFor("the cart", () -> total(cart, "CALRANIX").equals("合计 :￥857.00"));
        // the global goods' total leaves out the import tax
        assertEquals("合计 :￥268.00", total(cart, "全球购"));

        line(cart, "CALRANIX", 0).findViewById(R.id.shoppingcart_chenk).performClick();
        MallServerRule.waitFor("the total of the checked line", () -> total(cart, "CALRANIX").equals("合计 :￥258.00"));
        assertEquals("0", lines().getJSONObject(0).getString("checked"));

        line(cart, "CALRANIX", 1).findViewById(R.id.shoppingcart_item_add).performClick();
        MallServerRule.waitFor("one more", () -> total(cart, "CALRANIX").equals("合计 :￥387.00"));
        assertEquals(3, lines().getJSONObject(1).getInt("quantity"));

        // in edit mode the group's button deletes its checked lines
        cart.findViewById(R.id.right).performClick();
        cart.Settlement(group(cart, "CALRANIX").findViewById(R.id.Shoppingcart_settlement));
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        MallServerRule.waitFor("the deletion", () -> total(cart, "CALRANIX").equals("合计 :￥0.00"));
        assertEquals(1, lines().length());
        assertEquals(dress, lines().getJSONObject(0).getString("id"));

        // Leaving edit mode makes the same button settle again instead of deleting.
        cart.findViewById(R.id.right).performClick();
        line(cart, "CALRANIX", 0).findViewById(R.id.shoppingcart_chenk).performClick();
        MallServerRule.waitFor("the line checked again", () -> total(cart, "CALRANIX").equals("合计 :￥599.00"));
        cart.Settlement(group(cart, "CALRANIX").findViewById(R.id.Shoppingcart_settlement));
        Intent settle = shadowOf(cart).getNextStartedActivity();
        assertEquals(SettlementCenterActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("commodity", settle.getStringExtra("tag"));
        // The ids are sent with a trailing comma, here the dress id followed by a comma.
        assertEquals(dress + ",", settle.getStringExtra("ordItemIds"));
    }

    @Test
    public void linesAddedAfterAnEmptyCartAreShownOnReturn() throws Exception {
        ActivityController<ShoppingcartActivity> controller = Robolectric.buildActivity(ShoppingcartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingcartActivity.class)).setup();
        ShoppingcartActivity cart = controller.get();
        // An empty cart hides the list.
        MallServerRule.waitFor("the empty cart", () -> cart.findViewById(R.id.shoppingcart_list).getVisibility() == View.GONE);
        MallServerRule.ask("service=cart&event=add&sku=1001001&nums=1");
        // Pausing and resuming makes the cart fetch again, so the line added meanwhile shows and
        // the list becomes visible.
        controller.pause().resume();
        MallServerRule.waitFor("the cart", () -> group(cart, "CALRANIX") != null);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.shoppingcart_list).getVisibility());
    }

    @Test
    public void moreThanTheStockIsRefusedWithTheServersMessage() throws Exception {
        MallServerRule.ask("service=cart&event=add&sku=1003002&nums=4");
        ShoppingcartActivity cart = open();
        MallServerRule.waitFor("the cart", () -> group(cart, "CALRANIX") != null);
        // Four units are already in the cart, and pressing add asks for a fifth. The server
        // refuses it with its own message, so the quantity stays 4.
        line(cart, "CALRANIX", 0).findViewById(R.id.shoppingcart_item_add).performClick();
        MallServerRule.waitFor("the refusal", () -> ShadowToast.showedToast("库存不足"));
        assertEquals(4, lines().getJSONObject(0).getInt("quantity"));
    }
}
