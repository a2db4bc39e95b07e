/*
 * Drives the eat-and-play guide against the mall server held by the rule, reading its store strip
 * and place grid by view id. waitForPlaces joins the grid's place names into one space-separated
 * string and waits until it equals the expected one, so each switch of store, kind or area is
 * checked only after its reply fills the grid. open taps a cell, builds the page from the intent
 * that the tap started, and waits until the page's name is filled.
 */
package com.calranix.g98.ui.activity_home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_navigation.ShopInformationActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J36: the eat/drink/play guide by store and kind, and around the mall, down to a place's page. */
@RunWith(RobolectricTestRunner.class)
public class EatingLohasJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * Each direct child must hold a TextView with this id; their texts are joined with single
     * spaces.
     */
    private static String names(ViewGroup parent, int id) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < parent.getChildCount(); i++) {
            names.append(((TextView) parent.getChildAt(i).findViewById(id)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private static String places(GridView grid) {
        StringBuilder names = new StringBuilder();
        // Cells are built from the adapter rather than read from the grid's children, so cells
        // that are not laid out yet still count; trim drops the trailing space.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.append(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_store_name)).getText()).append(' ');
        }
        return names.toString().trim();
    }

    private static void waitForPlaces(GridView grid, String names) {
        // The null check comes first, because places would fail before the first reply sets an
        // adapter.
        MallServerRule.waitFor(names, () -> grid.getAdapter() != null && places(grid).equals(names));
    }

    private static ShopInformationActivity open(EatingLohasActivity guide, GridView grid, int position) {
        // A null view is passed, and the position doubles as the item id.
        grid.performItemClick(null, position, position);
        Intent page = shadowOf(guide).getNextStartedActivity();
        ShopInformationActivity info = Robolectric.buildActivity(ShopInformationActivity.class, page).setup().get();
        MallServerRule.waitFor("the place's page", () -> ((TextView) info.findViewById(R.id.shopinformation_name)).length() > 0);
        return info;
    }

    @Test
    public void browsesPlacesByStoreAndKindAndAroundTheMall() {
        EatingLohasActivity guide = Robolectric.buildActivity(EatingLohasActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) guide.findViewById(R.id.grid_store)).getRefreshableView();
        ViewGroup stores = guide.findViewById(R.id.ll_store);
        waitForPlaces(grid, "鼎泰小馆 花间咖啡");
        assertEquals("国贸店 三里屯店", names(stores, R.id.tv_store_name));
        // The second store replaces the first store's two places with its own single place.
        stores.getChildAt(1).performClick();
        waitForPlaces(grid, "川味小厨");
        guide.findViewById(R.id.ll_activity).performClick();
        waitForPlaces(grid, "欢唱KTV");
        ShopInformationActivity ktv = open(guide, grid, 0);
        assertEquals("欢唱KTV", ((TextView) ktv.findViewById(R.id.shopinformation_name)).getText().toString());

        // The right bar switches to places around the mall and hides the horizontal store strip.
        guide.findViewById(R.id.tv_right_bar).performClick();
        waitForPlaces(grid, "老北京涮肉");
        assertEquals(View.GONE, guide.findViewById(R.id.scrollview_horizon).getVisibility());
        ShopInformationActivity outside = open(guide, grid, 0);
        // A place around the mall opens its page with storeType "1".
        assertEquals("1", outside.getIntent().getStringExtra("storeType"));
        assertEquals("老北京涮肉", ((TextView) outside.findViewById(R.id.shopinformation_name)).getText().toString());
    }
}
