/*
 * Follows the News tab and its feeds on the mock mall server: the main feed, store themes,
 * magazines and articles, each opened as a web screen. Waiting is done by settle, which lets the
 * OkHttp client's running calls finish and then runs the main looper so replies are handled.
 * openItem taps a feed row built directly from its adapter. tapLink feeds a URL to a web page's
 * WebViewClient as if the page had navigated. The second test checks which app screen each kind of
 * link opens.
 */
package com.calranix.g98.ui.activity_selectinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.ui.activity_tab.InformationActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.tallera.utils.okhttp.OkHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J38: the News tab's feed and tiles, the store themes, magazines and articles, and the links their web pages open. */
@RunWith(RobolectricTestRunner.class)
public class InforJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /** Runs until every request has been answered and its reply handled. */
    private static void settle() {
        // runningCallsCount counts the calls the shared client's dispatcher is still executing.
        // Zero means every reply has been received, though its callback may still be queued on the
        // main thread.
        MallServerRule.waitFor("the replies", () -> OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Running the main looper then handles those queued callbacks, so the adapters are filled
        // when settle returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(AbsListView list, int position, int id) {
        // Builds the row with a null convertView and reads its TextView, so the list needs no
        // layout.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Opens the feed's item, shown in its pull list or grid (after a list's header), and returns the web screen it starts. */
    private static Intent openItem(InforActivity feed, int list, int position) {
        // Both the list and the grid are pull-to-refresh wrappers; getRefreshableView gives the
        // AbsListView that holds the adapter.
        AbsListView items = ((PullToRefreshAdapterViewBase<?>) feed.findViewById(list)).getRefreshableView();
        MallServerRule.waitFor("the feed", () -> items.getAdapter() != null && items.getAdapter().getCount() > position);
        // Checking isShown makes sure the tab tapped before this call actually brought this list
        // or grid to the front.
        assertTrue(items.isShown());
        // The click is made on the built row, so the row's own listener starts the web screen, not
        // the list's item listener.
        items.getAdapter().getView(position, null, items).performClick();
        return shadowOf(feed).getNextStartedActivity();
    }

    /** A link tapped in the web page, as the page's WebViewClient gets it; the screen it starts. */
    private static Intent tapLink(Activity web, String url) {
        WebView view = web.findViewById(R.id.webView);
        // shouldOverrideUrlLoading is called directly with the URL, so no page is loaded. Only the
        // screen the client starts is observed.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        return shadowOf(web).getNextStartedActivity();
    }

    @Test
    public void readsTheFeedStoreThemesMagazinesAndArticles() {
        InformationActivity news = Robolectric.buildActivity(InformationActivity.class).setup().get();
        settle();
        ListView feed = news.findViewById(R.id.lv_infor_list);
        // 春季新品发布会, the magazines, three articles and the salon: once each
        assertEquals(6, feed.getAdapter().getCount());
        assertEquals("春季新品发布会", title(feed, 0, R.id.tv_infor_title));

        news.findViewById(R.id.ll_infor_store).performClick();
        InforActivity feeds = Robolectric.buildActivity(InforActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        // Position 1 in the store feed opens the theme 春季新品发布会 as a store web screen.
        Intent theme = openItem(feeds, R.id.lv_infor_list, 1);
        assertEquals(AdvertStoreWebActivity.class.getName(), theme.getComponent().getClassName());
        assertEquals("春季新品发布会", theme.getStringExtra("title"));
        Activity page = Robolectric.buildActivity(AdvertStoreWebActivity.class, theme).setup().get();
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // The URL extra already carries a query, so the page appends its own parameters with "&",
        // including system=android.
        assertTrue(loaded, loaded.startsWith(theme.getStringExtra("url") + "&") && loaded.contains("system=android"));

        feeds.findViewById(R.id.ll_infor_time).performClick();
        // The magazines are shown in a grid, where position 0 is 时光杂志·三月刊.
        Intent magazine = openItem(feeds, R.id.gv_infor_list, 0);
        assertEquals(AdvertWebActivity.class.getName(), magazine.getComponent().getClassName());
        assertEquals("时光杂志·三月刊", magazine.getStringExtra("title"));

        feeds.findViewById(R.id.ll_information).performClick();
        // Switching to articles refills the same list asynchronously; the wait holds until row 1
        // shows 今春流行色：柔雾粉, so the old rows are not opened by mistake.
        MallServerRule.waitFor("the articles", () -> title(((PullToRefreshAdapterViewBase<?>) feeds.findViewById(R.id.lv_infor_list))
                .getRefreshableView(), 1, R.id.tv_infor_inforImage).equals("今春流行色：柔雾粉"));
        Intent article = openItem(feeds, R.id.lv_infor_list, 1);
        assertEquals(AdvertInforWebActivity.class.getName(), article.getComponent().getClassName());
        // For an article, the shared URL equals the one loaded.
        assertEquals(article.getStringExtra("url"), article.getStringExtra("shareurl"));
    }

    @Test
    public void webPagesOpenTheAppsScreensForTheirLinks() {
        // Links are built on the mock server's own address and port, so they look like the site's
        // pages.
        String site = "http://127.0.0.1:" + mall.server.port();
        Intent extras = new Intent().putExtra("title", "春季新品发布会").putExtra("url", site + "/app/article.html?id=n1")
                .putExtra("shareurl", site + "/app/article.html?id=n1").putExtra("imgurl", "/img/n1.jpg").putExtra("showname", "1");
        // Each web screen gets its own copy of the extras through the Intent copy constructor.
        Activity store = Robolectric.buildActivity(AdvertStoreWebActivity.class, new Intent(extras)).setup().get();
        Intent goods = tapLink(store, site + "/app/commodityDetail?commodityId=c1001");
        assertEquals(CommodityInformationActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("c1001", goods.getStringExtra("commodityId"));
        // The brand name in the link is percent-encoded; the started screen must receive it as 素雅,
        // with jumpType 2 as for a brand.
        Intent brand = tapLink(store, site + "/commodityList?fq=brand:%E7%B4%A0%E9%9B%85");
        assertEquals(ClassiFicationItemActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("素雅", brand.getStringExtra("name"));
        assertEquals(2, brand.getIntExtra("jumpType", 0));
        // A login link opens LoginActivity rather than loading the page.
        assertEquals(LoginActivity.class.getName(), tapLink(store, site + "/login?backurl=/app/article.html").getComponent().getClassName());

        Activity magazine = Robolectric.buildActivity(AdvertWebActivity.class, new Intent(extras)).setup().get();
        // The same commodity link with channelUin=3 opens the points-mall detail instead of
        // CommodityInformationActivity.
        Intent points = tapLink(magazine, site + "/app/commodityDetail?commodityId=c3001&channelUin=3");
        assertEquals(PointsMallDetailActivity.class.getName(), points.getComponent().getClassName());
        Activity infor = Robolectric.buildActivity(AdvertInforWebActivity.class, new Intent(extras)).setup().get();
        // An integrateIndex link opens the points mall's main screen.
        assertEquals(PointsMallActivity.class.getName(), tapLink(infor, site + "/app/integrateIndex?channel=3").getComponent().getClassName());
    }
}
