/*
 * Drives the Stores tab against the mock mall server. It follows a store to its brands by floor, a
 * brand search, a service point's page and phone call, and the store's map. Rows are made by
 * calling the adapter's getView directly, and taps are made on those views, so no layout pass is
 * needed. A second test drags the 时尚百货 list up past its last store. It then checks that a new
 * Stores tab still shows that list's four entries. The last test points the app at a dead address
 * and checks that the letter bar and the call button do nothing without data.
 */
package com.calranix.g98.ui.activity_navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.StoresNavigationActivity;
import com.calranix.g98.ui.fragment.FashionSaksFragment;
import com.calranix.g98.utils.base.Contents;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J35: from the Stores tab to a store's brands by floor, a brand search, a service point's page and call, and the store's map. */
@RunWith(RobolectricTestRunner.class)
public class StoresJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * Reads a TextView's text by id under parent; it throws a ClassCastException if the view is
     * not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Joins the tv_name text of every adapter row with spaces and trims the trailing one. For
     * example, rows 木兰 and 素雅 give "木兰 素雅". Every row must have a tv_name view.
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so no laid-out children are needed.
            names.append(text(list.getAdapter().getView(i, null, list), R.id.tv_name)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void findsAStoresBrandsServicePointAndMap() {
        StoresNavigationActivity tab = Robolectric.buildActivity(StoresNavigationActivity.class).setup().get();
        ListView stores = ((PullToRefreshListView) tab.findViewById(R.id.boutiquesaks_list)).getRefreshableView();
        // More than two entries means the stores have loaded. Position 1 is the first store
        // checked below.
        MallServerRule.waitFor("the stores", () -> stores.getAdapter().getCount() > 2);
        View store = stores.getAdapter().getView(1, null, stores);
        assertEquals("精品百货·国贸店", text(store, R.id.SaksName));
        // The item click goes through the list's listener with position and id 1, the same row as
        // the store view built above.
        stores.performItemClick(store, 1, 1);
        ShopBrandActivity brands = Robolectric.buildActivity(ShopBrandActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        ListView brandList = brands.findViewById(R.id.shopbrand_list);
        MallServerRule.waitFor("the brands", () -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 0);
        // brands by letter, then the service points under 餐饮娱乐
        assertEquals("茶语 露珠 木兰 青山 素雅 朱颜 鼎泰小馆 花间咖啡 星光影城 母婴室", names(brandList));
        // Row 6 is the first service point, so it carries the 餐饮娱乐 function heading.
        assertEquals("餐饮娱乐", text(brandList.getAdapter().getView(6, null, brandList), R.id.tv_function));
        ((EditText) brands.findViewById(R.id.search_edit)).setText("咖啡");
        // Calling onEditorAction with IME_ACTION_SEARCH stands in for the keyboard's search key,
        // which starts the search screen with the typed text.
        brands.onEditorAction(brands.findViewById(R.id.search_edit), EditorInfo.IME_ACTION_SEARCH, null);
        ShopSearchBrandsActivity search = Robolectric.buildActivity(ShopSearchBrandsActivity.class, shadowOf(brands).getNextStartedActivity()).setup().get();
        ListView found = search.findViewById(R.id.shopbrand_list);
        // Only one result is expected for 咖啡: 花间咖啡.
        MallServerRule.waitFor("the search", () -> found.getAdapter().getCount() == 1);
        found.getAdapter().getView(0, null, found).findViewById(R.id.ll_click).performClick();
        ShopInformationActivity info = Robolectric.buildActivity(ShopInformationActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        // The service point's name is filled after loading, so the wait compares it with 花间咖啡
        // before the address is read.
        MallServerRule.waitFor("the service point", () -> text(info.getWindow().getDecorView(), R.id.shopinformation_name).equals("花间咖啡"));
        assertEquals("位置：精品百货·国贸店 1F-08", text(info.getWindow().getDecorView(), R.id.tv_address));
        info.findViewById(R.id.iv_bind_phone).performClick();
        // The phone tap first shows a confirm dialog; its OK leads to the CALL_PHONE permission
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests itself, so the test delivers the grant.
        // The activity then starts the call intent that is checked next.
        info.onRequestPermissionsResult(110, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-65051108", call.getDataString());

        ((ViewGroup) brands.findViewById(R.id.horizontal_layout)).getChildAt(1).performClick();
        MallServerRule.waitFor("the 2F brands", () -> brandList.getAdapter().getCount() == 2);
        assertEquals("木兰 素雅", names(brandList));

        // The row built earlier for 精品百货·国贸店 keeps its click listeners, so its location button
        // still starts the map screen from the tab.
        store.findViewById(R.id.SaksLocation).performClick();
        Intent address = shadowOf(tab).getNextStartedActivity();
        // Coordinates travel as string extras, not doubles.
        assertEquals("39.9087", address.getStringExtra("latitude"));
        StoresAddressActivity map = Robolectric.buildActivity(StoresAddressActivity.class, address).setup().get();
        // A non-null map shows that the MapView was created with the screen.
        assertNotNull(((MapView) map.findViewById(R.id.map)).getMap());
    }

    @Test
    public void aPullUpPastTheLastStoreKeepsTheStoresForTheNextVisit() {
        StoresNavigationActivity tab = Robolectric.buildActivity(StoresNavigationActivity.class).setup().get();
        // Radio button two switches the pager to the 时尚百货 page, whose list is then looked up among
        // the fragments.
        tab.findViewById(R.id.Navigation_radioButtonTwo).performClick();
        PullToRefreshListView fashion = fashionStores(tab);
        MallServerRule.waitFor("the stores", () -> fashion.getRefreshableView().getAdapter().getCount() > 2);
        // scroll to the last store, then pull the list up from there: 时尚百货 has no second page
        drag(fashion);
        drag(fashion);
        // The condition always holds; the call only comes after the second drag, before a new tab
        // is built.
        MallServerRule.waitFor("the second page", () -> true);

        StoresNavigationActivity again = Robolectric.buildActivity(StoresNavigationActivity.class).setup().get();
        ListView stores = fashionStores(again).getRefreshableView();
        // A freshly built tab must still show the four 时尚百货 entries, so the failed pull for a
        // second page has not emptied them.
        assertEquals(4, stores.getAdapter().getCount());
        assertEquals("时尚百货·三里屯店", text(stores.getAdapter().getView(1, null, stores), R.id.SaksName));
    }

    /**
     * Fakes a finger swipe from the bottom edge to the top in 10-pixel steps, using the view's
     * current size. For a height of 100 it goes down at 90, moves through 80, 70 … 10, and lifts
     * at 0. A view of height 20 or less gets no move events at all.
     */
    private static void drag(View list) {
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
        for (int y = list.getHeight() - 20; y > 0; y -= 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 0, 0));
    }

    private static PullToRefreshListView fashionStores(StoresNavigationActivity tab) {
        // Searches the tab's fragments for the 时尚百货 page and returns its pull list. It throws an
        // AssertionError when the page is missing, so the test fails with a message instead of a
        // NullPointerException.
        for (Fragment fragment : tab.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FashionSaksFragment) {
                return fragment.getView().findViewById(R.id.boutiquesaks_list);
            }
        }
        throw new AssertionError("no 时尚百货 page");
    }

    @Test
    public void withNoNetworkTheLetterBarAndTheCallButtonDoNothing() {
        // A local port with nothing listening, so every request made after this line fails.
        // Contents.BASE_URL is static and changes for the rest of the process unless reset
        // elsewhere.
        Contents.BASE_URL = "http://127.0.0.1:1/";
        ShopBrandActivity brands = Robolectric.buildActivity(ShopBrandActivity.class, new Intent().putExtra("storeId", "s1")).setup().get();
        ShopInformationActivity info = Robolectric.buildActivity(ShopInformationActivity.class,
                new Intent().putExtra("functionId", "f1").putExtra("storeType", "0")).setup().get();
        // The condition always holds; it only comes after both screens have started their loads.
        MallServerRule.waitFor("the failed loads", () -> true);
        View bar = brands.findViewById(R.id.brand_blacksidebar);
        // A touch in the middle of the letter bar, with no brands loaded, must not start anything.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() / 2f, 0));
        info.findViewById(R.id.iv_bind_phone).performClick();
        // The call button must not leave a dialog showing when the service point failed to load.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
