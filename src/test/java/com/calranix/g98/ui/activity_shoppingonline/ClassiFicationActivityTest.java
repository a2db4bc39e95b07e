/*
 * Browses goods by category and by brand against the mock mall server. It opens a category's
 * goods, sorts them by price, narrows them to one brand in the filter drawer and opens one. It
 * also checks that channel lists lay out their goods and that store goods open as a web page. The
 * screens are driven through adapters, item clicks and Robolectric's populateItems, since
 * Robolectric lays out nothing on its own. The drawer only slides when its window is drawn and the
 * main looper is advanced, so the slid supplier does both on each check.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.bean.BrandBean;
import com.calranix.g98.ui.fragment.BrandFragment;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.base.Contents;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browsing by category or brand, then the goods of one: sorted by price, filtered by brand, opened. */
@RunWith(RobolectricTestRunner.class)
public class ClassiFicationActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * Lays out the grid's children, then reads the name of each visible child in order. Goods
     * outside the laid-out children would be missed.
     */
    private static List<String> titles(GridView goods) {
        List<String> titles = new ArrayList<>();
        shadowOf(goods).populateItems();
        for (int i = 0; i < goods.getChildCount(); i++) {
            titles.add(((TextView) goods.getChildAt(i).findViewById(R.id.classificationcommodity_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void browsesACategoryAndABrandThenSortsAndFiltersTheGoods() {
        ClassiFicationActivity classes = Robolectric.buildActivity(ClassiFicationActivity.class).setup().get();
        ListView categories = classes.findViewById(R.id.classifiction_list);
        // Five top-level categories. Tapping a category's header opens its sub-kind grid, which is
        // read from the same row.
        MallServerRule.waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 5);
        shadowOf(categories).populateItems();
        categories.getChildAt(0).findViewById(R.id.classifiction_layout).performClick();
        GridView kinds = categories.getChildAt(0).findViewById(R.id.classifiction_item_grid);
        kinds.performItemClick(kinds.getChildAt(0), 0, 0);
        Intent kind = shadowOf(classes).getNextStartedActivity();
        assertEquals("连衣裙", kind.getStringExtra("name"));
        // jumpType 1 marks a category; a brand below gets 2.
        assertEquals(1, kind.getIntExtra("jumpType", 0));

        // the brand page: each brand's picture opens its goods; the A-Z list names them
        classes.findViewById(R.id.brand).performClick();
        // The brand page is the second fragment, index 1, and its root view is the grid itself.
        GridView brandGrid = (GridView) ((BrandFragment) classes.getSupportFragmentManager().getFragments().get(1)).getView();
        MallServerRule.waitFor("the brands", () -> brandGrid.getAdapter().getCount() == 10);
        // Brand items are BrandBean objects; the picture path is read from the item, not from the
        // view.
        assertEquals("/img/brand-chayu.png", ((BrandBean) brandGrid.getAdapter().getItem(0)).getPic());
        // The brand grid's click listener works from the position alone, so a null view is enough;
        // position 1 is 厨匠.
        brandGrid.performItemClick(null, 1, 1);
        Intent brand = shadowOf(classes).getNextStartedActivity();
        assertEquals("厨匠", brand.getStringExtra("name"));
        assertEquals(2, brand.getIntExtra("jumpType", 0));
        classes.findViewById(R.id.brandAZ).performClick();
        RecyclerView brands = classes.findViewById(R.id.brand_item);
        // The A-Z list's first row is 茶语, matching the first brand in the grid.
        assertEquals("茶语", ((TextView) brands.getChildAt(0).findViewById(R.id.tv_short_name)).getText().toString());

        // a category's goods, by price from the dearest, then of one brand only
        ClassiFicationItemActivity items = Robolectric.buildActivity(ClassiFicationItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassiFicationItemActivity.class)
                        .putExtra("name", "女装").putExtra("jumpType", 1)).setup().get();
        GridView goods = ((PullToRefreshGridView) items.findViewById(R.id.classification_item_gridview)).getRefreshableView();
        MallServerRule.waitFor("the goods", () -> goods.getAdapter().getCount() == 3);
        // The sort handler is called directly with a null view; the goods then reload from the
        // server in price order.
        items.SortingByPrice(null);
        // Sorted dearest first: 羊毛双面呢大衣, then 真丝印花连衣裙, then 纯棉圆领T恤.
        MallServerRule.waitFor("the goods by price", () -> titles(goods).get(0).equals("羊毛双面呢大衣"));
        assertEquals(Arrays.asList("羊毛双面呢大衣", "真丝印花连衣裙", "纯棉圆领T恤"), titles(goods));

        // the drawer slides as time passes and it is drawn; Robolectric draws nothing by itself
        DrawerLayout drawer = items.findViewById(R.id.classification_buy_drawerlayout_first);
        // A 1×1 bitmap gives the canvas something to draw into; only the drawing call matters, not
        // its pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Each check advances the main looper by 100 ms and draws the window, so the drawer's
        // animation moves one step. It always returns true, so the wait ends on the drawer's own
        // state.
        BooleanSupplier slid = () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            items.getWindow().getDecorView().draw(canvas);
            return true;
        };
        items.findViewById(R.id.right).performClick();
        MallServerRule.waitFor("the filters", () -> slid.getAsBoolean() && drawer.isDrawerOpen(Gravity.RIGHT));
        // Facet rows are plain children of the LinearLayout, not list items, so they are read by
        // index: 0 is the brand and 1 the kind.
        View brandFacet = ((LinearLayout) items.findViewById(R.id.ln_fake_listview)).getChildAt(0);
        assertEquals("品牌", ((TextView) brandFacet.findViewById(R.id.screening_item_name)).getText().toString());
        GridView values = brandFacet.findViewById(R.id.grid_second_type);
        // each facet row opens on its own tap, whatever another row shows
        View kindFacet = ((LinearLayout) items.findViewById(R.id.ln_fake_listview)).getChildAt(1);
        brandFacet.findViewById(R.id.servicetype).performClick();
        // The kind row is opened after the brand row; its grid must show whether or not the brand
        // row's grid is still open.
        kindFacet.findViewById(R.id.servicetype).performClick();
        assertEquals(View.VISIBLE, kindFacet.findViewById(R.id.grid_second_type).getVisibility());
        shadowOf(values).populateItems();
        // Value 0 of the brand facet is 素雅, which the row then shows as chosen.
        values.performItemClick(values.getChildAt(0), 0, 0);
        assertEquals("素雅", ((TextView) brandFacet.findViewById(R.id.screening_item_choose)).getText().toString());
        items.findViewById(R.id.make_sure).performClick();
        // Confirming closes the drawer and reloads only 素雅's goods; two remain, still in price
        // order.
        MallServerRule.waitFor("the brand's goods", () -> slid.getAsBoolean() && goods.getAdapter().getCount() == 2);
        assertFalse(drawer.isDrawerVisible(Gravity.RIGHT));
        assertEquals(Arrays.asList("羊毛双面呢大衣", "真丝印花连衣裙"), titles(goods));

        // Position 1 after filtering is 真丝印花连衣裙, whose detail opens with id c1001.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        Intent detail = shadowOf(items).getNextStartedActivity();
        assertEquals(CommodityInformationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1001", detail.getStringExtra("commodityId"));
    }

    @Test
    public void channelListsShowTheirGoodsAndStoreGoodsOpenAsAPage() {
        // 精品超市 as the shop tab opens it: the goods of that sales category, two to a row
        OutLetsActivity market = Robolectric.buildActivity(OutLetsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OutLetsActivity.class).putExtra("fq", "salesParentCategory:精品超市")
                        .putExtra("channel", "").putExtra("title", "精品超市").putExtra("havebanner", "1")
                        .putExtra("positionName", "supermarketIndex_ad")).setup().get();
        ListView list = ((PullToRefreshListView) market.findViewById(R.id.classification_item_gridview)).getRefreshableView();
        // The list wraps its adapter for a header, so the inner adapter is read to count only the
        // goods rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // One row holds two goods, so two goods give a count of 1.
        MallServerRule.waitFor("the market's goods", () -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertEquals("每日坚果礼盒", ((TextView) row.findViewById(R.id.classificationcommodity_name)).getText().toString());
        assertEquals("明前西湖龙井", ((TextView) row.findViewById(R.id.classificationcommodity_name_1)).getText().toString());

        // 门店精选: store goods open as the store's web page
        OmniChannelActivity stores = Robolectric.buildActivity(OmniChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OmniChannelActivity.class).putExtra("fq", "")
                        .putExtra("channel", "4").putExtra("title", "门店精选").putExtra("havebanner", "0")).setup().get();
        GridView goods = ((PullToRefreshGridView) stores.findViewById(R.id.classification_item_gridview)).getRefreshableView();
        // The store channel is asked for with channel 4 and an empty fq; a single store item is
        // expected.
        MallServerRule.waitFor("the store goods", () -> goods.getAdapter().getCount() == 1);
        shadowOf(goods).populateItems();
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Intent page = shadowOf(stores).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is Contents.NEW_CALRANIX with the item's code appended, not a commodity
        // detail intent.
        assertEquals(Contents.NEW_CALRANIX + "1012001", page.getStringExtra("url"));
    }
}
