/*
 * Checks the online-shop tab and its child page against the mall server. The tab loads its page
 * rows, banner and categories from the server, and each click on a promotion starts a screen. The
 * next helper takes that intent off the tab's queue, asserts its target and returns it so the
 * extras can be checked. The second test points BASE_URL at an unreachable address to show that
 * the child page's search works without the categories.
 */
package com.calranix.g98.ui.activity_tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.helpers.TabBuyChildActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.GoodsSeacherActivity;
import com.calranix.g98.ui.activity_shoppingonline.OutLetsActivity;
import com.calranix.g98.utils.base.Contents;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The online-shop tab: the server's page rows and categories, and where its promotions lead. */
@RunWith(RobolectricTestRunner.class)
public class TabBuyActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    private static Intent next(TabBuyActivity tab, Class<?> screen) {
        // Each call consumes one started intent, so calls must follow the clicks in the same
        // order.
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsThePageAndFollowsItsPromotions() {
        TabBuyActivity tab = Robolectric.buildActivity(TabBuyActivity.class).setup().get();
        LinearLayout rows = tab.findViewById(R.id.ln_the_one);
        // Three rows means the server's page has been rendered.
        MallServerRule.waitFor("the page rows", () -> rows.getChildCount() == 3);
        assertEquals("今日推荐", ((TextView) rows.getChildAt(0).findViewById(R.id.ads_title)).getText().toString());

        // the carousel: a goods ad opens the goods, a web ad its page with the link to share
        ViewPager banner = tab.findViewById(R.id.viewPager);
        // Page 0 is a goods ad: it opens the goods with commodityId c1004 and sku 1004001.
        banner.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent goods = next(tab, CommodityInformationActivity.class);
        assertEquals("c1004", goods.getStringExtra("commodityId"));
        assertEquals("1004001", goods.getStringExtra("sku"));
        // The second page is selected before its image is clicked. It is a web ad, opened with the
        // same link as both url and shareurl.
        banner.setCurrentItem(1);
        banner.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent web = next(tab, AdvertWebActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("/app/activity.html?id=spring"));
        assertEquals(web.getStringExtra("url"), web.getStringExtra("shareurl"));

        // a brand block opens the brand's goods
        rows.getChildAt(1).findViewById(R.id.iv_left_adv).performClick();
        Intent brand = next(tab, ClassiFicationItemActivity.class);
        assertEquals("木兰", brand.getStringExtra("name"));
        // The brand block passes the brand name along with jumpType 2.
        assertEquals(2, brand.getIntExtra("jumpType", 0));

        tab.outLets(null);
        // The outlets entry opens with channel 2, passed as a string extra.
        assertEquals("2", next(tab, OutLetsActivity.class).getStringExtra("channel"));

        // a category: its sub-categories from the server, one of which opens its own page
        LinearLayout categories = tab.findViewById(R.id.category_content);
        categories.getChildAt(1).findViewById(R.id.content).performClick();
        // text01 exists only once the sub-categories have arrived, so the wait is on the view
        // appearing.
        MallServerRule.waitFor("the sub-categories", () -> tab.findViewById(R.id.text01) != null);
        assertEquals("连衣裙", ((TextView) tab.findViewById(R.id.text01)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.category02).getVisibility());
        tab.findViewById(R.id.clk02).performClick();
        // The sub-category opens the child page with the category's id, its own label, and the
        // category name as title.
        Intent child = next(tab, TabBuyChildActivity.class);
        assertEquals("cat-women", child.getStringExtra("dataId"));
        assertEquals("T恤", child.getStringExtra("label"));
        assertEquals("女装", child.getStringExtra("title"));
    }

    @Test
    public void childPageSearchesBeforeItsCategoriesCome() {
        Contents.BASE_URL = "http://127.0.0.1:1/"; // no server: the categories never come
        TabBuyChildActivity child = Robolectric.buildActivity(TabBuyChildActivity.class,
                new Intent().putExtra("dataId", "cat-women").putExtra("label", "T恤").putExtra("title", "女装")).setup().get();
        // The failure toast marks that the categories' request is over, so the search is tried
        // with no categories loaded.
        MallServerRule.waitFor("the failed request", () -> ShadowToast.showedToast("请求异常,请检查网络设置"));
        child.findViewById(R.id.iv_search).performClick();
        assertEquals(GoodsSeacherActivity.class.getName(), shadowOf(child).getNextStartedActivity().getComponent().getClassName());
    }
}
