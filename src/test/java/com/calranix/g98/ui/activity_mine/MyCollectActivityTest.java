/*
 * Checks the favourites screen against data the server rule holds. Goods are favourited through
 * the rule before MyCollectActivity is built, so the list loads them on its own. One test opens a
 * favourite's detail page and removes a favourite, checking the server's list afterwards. The
 * other puts the screen into edit mode and makes sure its footer row starts nothing.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Favourites: the goods favourited on their detail pages, each opening its detail; removing one. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void showsOpensAndRemovesFavourites() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        // Favouriting two SKUs through the rule gives the screen its data; the list must hold
        // exactly these two.
        MallServerRule.ask("service=infoFavorite&entityId=s1002001&entityType=sku");
        MallServerRule.ask("service=infoFavorite&entityId=s1009001&entityType=sku");
        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView goods = favourites.findViewById(R.id.lv_collect_goods);
        MallServerRule.waitFor("the favourites", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        // The shadow lays out the adapter's rows so getChildAt returns views; without it the
        // ListView has no children here.
        shadowOf(goods).populateItems();
        assertEquals("明前西湖龙井", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_commodity_name)).getText().toString());

        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(CommodityInformationActivity.class.getName(), detail.getComponent().getClassName());
        // Row 0 is the first favourite: its entity id s1002001 comes back as sku 1002001 without
        // the leading s, under commodity c1002.
        assertEquals("c1002", detail.getStringExtra("commodityId"));
        assertEquals("1002001", detail.getStringExtra("sku"));

        // the row's swipe menu: 删除, confirmed
        favourites.onMenuItemClick(0, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        MallServerRule.waitFor("the removal", () -> goods.getAdapter().getCount() == 1);
        // The server's own favourite list is checked too, so a removal that shows only in the
        // adapter still fails.
        assertEquals(1, MallServerRule.ask("service=favoriteList").getJSONArray("list").getJSONArray(0).length());
    }

    @Test
    public void tappingTheFooterOfEditModeOpensNothing() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        MallServerRule.ask("service=infoFavorite&entityId=s1002001&entityType=sku");
        MyCollectActivity favourites = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView goods = favourites.findViewById(R.id.lv_collect_goods);
        MallServerRule.waitFor("the favourites", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        favourites.findViewById(R.id.mine_title_right).performClick(); // 编辑 adds the footer row below the goods
        // With one goods row, position 1 is the footer; the screen must not take it for goods and
        // start a detail page.
        goods.performItemClick(null, 1, 1);
        assertNull(shadowOf(favourites).getNextStartedActivity());
    }
}
