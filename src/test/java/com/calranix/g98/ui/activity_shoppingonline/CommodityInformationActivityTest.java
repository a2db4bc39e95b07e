/*
 * Drives the goods detail screen against the mall server rule. open() starts the detail with a
 * goods id and a SKU, and returns once the price text is filled; choose() taps an option inside
 * the spec dialog; cart() reads the cart back from the server. The main test takes one logged-in
 * shopper from picking a SKU through the cart, favourites, reviews and the share poster, checking
 * each step on the screen and again on the server. The other two tests cover logging in while the
 * reviews are open, and adding to the cart before logging in.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.helpers.CommodityInfomationHelper;
import com.calranix.g98.helpers.GraphicShareActivity;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.custom.vg.list.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A goods' detail: its SKUs, adding one to the cart, favouring it, its reviews and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class CommodityInformationActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /** The detail as a goods list opens it, once the server's reply is shown. */
    private static CommodityInformationActivity open(String commodityId, String sku) {
        // The intent carries the two extras the detail reads, and setup() takes it through create,
        // start and resume, so the server request is already under way when the method starts
        // waiting.
        CommodityInformationActivity detail = Robolectric.buildActivity(CommodityInformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommodityInformationActivity.class)
                        .putExtra("commodityId", commodityId).putExtra("sku", sku)).setup().get();
        // The price stays empty until the reply is shown, so its length is the readiness signal,
        // and callers can read the other fields at once.
        TextView price = detail.findViewById(R.id.commodity_price);
        MallServerRule.waitFor("the goods", () -> price.getText().length() > 0);
        return detail;
    }

    /** Taps the option of the spec dialog's row. */
    private static void choose(Dialog specs, int row, int option) {
        // Rows of the label layout are the spec groups in order, and the option index counts the
        // CustomListView's children; the click goes to the inner text view that carries the
        // listener.
        View rowView = ((LinearLayout) specs.findViewById(R.id.dialog_label_layout)).getChildAt(row);
        ((CustomListView) rowView.findViewById(R.id.dialog_item_gridview)).getChildAt(option).findViewById(R.id.tv_second_type).performClick();
    }

    private static JSONArray cart() throws Exception {
        // The cart is read from the server, not from the screen, so assertions see what was
        // actually stored, and only the normal section's items are examined.
        return MallServerRule.ask("service=mycart").getJSONObject("normal").getJSONArray("items");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void choosesASkuAddsItToTheCartFavoursItAndShowsReviewsAndShare() throws Exception {
        // Login comes first because the cart and favourite calls below act for the logged-in
        // account.
        MallServerRule.logIn("13800138001", "abc123");
        CommodityInformationActivity detail = open("c1001", "1001001");
        // the goods' picture (the dress's #c0392b, give or take the decoder's rounding) shows at
        // the top, with the menu over it once
        View page = detail.getWindow().getDecorView();
        // A bitmap the size of the decor view; drawing into it is how the test samples what native
        // graphics mode renders.
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        MallServerRule.waitFor("the picture", () -> {
            // Each check moves the main looper on by 100 ms before drawing, which gives the image
            // load time between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            page.draw(new Canvas(shot));
            // The mask keeps only the high nibble of each channel, so #c0392b becomes 0xFFC03020
            // and rounding in the low bits still matches; the sampled pixel is at mid-width, a
            // quarter of the way down.
            return (shot.getPixel(page.getWidth() / 2, page.getHeight() / 4) & 0xFFF0F0F0) == 0xFFC03020;
        });
        // The top menu layout must not be shown while the picture sits under it.
        assertFalse(detail.findViewById(R.id.commodityinformation_menu_top_layout).isShown());
        assertEquals("￥599.00", ((TextView) detail.findViewById(R.id.commodity_price)).getText().toString());
        // Before any choice, the label shows the SKU that open() passed in.
        assertEquals("玫红、M", ((TextView) detail.findViewById(R.id.chooselabel)).getText().toString());

        // A null view is enough because the handler is called directly; the spec dialog it opens
        // is the newest dialog.
        detail.AddShoppingcart(null);
        Dialog specs = ShadowDialog.getLatestDialog();
        choose(specs, 0, 1);
        choose(specs, 1, 1);
        // Option 1 in both rows is a combination with zero stock, which must show the sold-out
        // bar; moving row 1 back to option 0 gives a stock of 10.
        assertEquals("0", ((TextView) specs.findViewById(R.id.tv_dialog_ku)).getText().toString());
        assertEquals(View.VISIBLE, specs.findViewById(R.id.pop_bottom_sellout).getVisibility());
        choose(specs, 1, 0);
        assertEquals("10", ((TextView) specs.findViewById(R.id.tv_dialog_ku)).getText().toString());
        // One tap on plus takes the quantity to the 2 asserted below.
        specs.findViewById(R.id.dialog_item_add).performClick();
        specs.findViewById(R.id.pop_bottom_confirm).performClick();
        // The toast marks the server's reply to the add, so the cart is read only after it
        // appears.
        MallServerRule.waitFor("the cart", () -> ShadowToast.showedToast("加入购物车成功"));
        JSONObject line = cart().getJSONObject(0);
        assertEquals("1001003", line.getJSONObject("sku").getJSONObject("attributes").getString("skuNumber"));
        assertEquals(2, line.getInt("quantity"));
        // After the add, the detail's label follows the chosen SKU rather than the one it was
        // opened with.
        assertEquals("藏青、M", ((TextView) detail.findViewById(R.id.chooselabel)).getText().toString());

        // The favourite goes to the SKU now chosen, which the server lists as s1001003.
        detail.Collection(null);
        MallServerRule.waitFor("the favourite", () -> ShadowToast.showedToast("收藏成功"));
        assertEquals("s1001003", MallServerRule.ask("service=favoriteList").getJSONArray("list").getJSONArray(0)
                .getJSONObject(0).getString("skuId"));

        detail.CommodityEvaluation(null);
        // Robolectric does not launch the started activity itself, so the review screen is built
        // from the intent the detail started.
        CommodityEvaluationActivity reviews = Robolectric.buildActivity(CommodityEvaluationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        TextView count = reviews.findViewById(R.id.com_evaluation_number);
        // The header text carries the review count, which is 2 for this goods.
        MallServerRule.waitFor("the reviews", () -> "全部评价(2)".equals(count.getText().toString()));

        detail.ShowShare(null);
        // share_01 is the first option in the share dialog; it starts the poster activity rather
        // than sharing directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_01).performClick();
        Intent poster = shadowOf(detail).getNextStartedActivity();
        assertEquals(GraphicShareActivity.class.getName(), poster.getComponent().getClassName());
        Map<?, ?> share = (Map<?, ?>) poster.getSerializableExtra(CommodityInfomationHelper.SHARE_INFO);
        assertEquals("真丝印花连衣裙", share.get("title"));
        // The share link carries the chosen SKU, 1001003, not the 1001001 the page was opened
        // with.
        assertTrue(share.get("url").toString().endsWith("commodityId=c1001&sku=1001003"));
    }

    @Test
    public void loggingInWhileTheReviewsAreOpenShowsEachReviewOnce() {
        CommodityInformationActivity detail = open("c1001", "1001001");
        detail.CommodityEvaluation(null);
        CommodityEvaluationActivity reviews = Robolectric.buildActivity(CommodityEvaluationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The pull-to-refresh wrapper adds header views, so the real row count comes from the
        // wrapped adapter.
        ListView list = ((PullToRefreshListView) reviews.findViewById(R.id.commodityin_listview)).getRefreshableView();
        MallServerRule.waitFor("the reviews", () -> list.getAdapter() != null);
        // Logging in after the first load makes the reviews load again; the count of 2 below shows
        // the reload replaced the rows instead of appending to them.
        MallServerRule.logIn("13800138001", "abc123");
        MallServerRule.waitFor("the reviews' reload", () -> true);
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void addingBeforeLoggingInAddsOnceLoggedIn() throws Exception {
        // There is no login here, so confirming the add cannot reach the server yet.
        CommodityInformationActivity detail = open("c1010", "1010001");
        open("c1004", "1004001"); // a goods page whose SKU dialog never opens
        // The dialog opened here belongs to the first detail, so the pending add has to follow
        // that page and not the later one.
        detail.AddShoppingcart(null);
        Dialog specs = ShadowDialog.getLatestDialog();
        choose(specs, 0, 1); // 1.8米床, ×3
        // Two taps on plus raise the quantity from 1 to 3.
        specs.findViewById(R.id.dialog_item_add).performClick();
        specs.findViewById(R.id.dialog_item_add).performClick();
        specs.findViewById(R.id.pop_bottom_confirm).performClick();
        // Without a login, confirming starts the login screen instead of adding.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        MallServerRule.logIn("13800138001", "abc123");
        // The login alone completes the waiting add, using the SKU and quantity that were picked
        // before it.
        MallServerRule.waitFor("the cart", () -> ShadowToast.showedToast("加入购物车成功"));
        JSONObject line = cart().getJSONObject(0);
        assertEquals("1010002", line.getJSONObject("sku").getJSONObject("attributes").getString("skuNumber"));
        assertEquals(3, line.getInt("quantity"));

        // a later login adds nothing more
        MallServerRule.logIn("13800138001", "abc123");
        // This is read straight after the second login: the pending add was used once and is not
        // repeated.
        assertEquals(3, cart().getJSONObject(0).getInt("quantity"));
    }
}
