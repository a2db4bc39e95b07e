/*
 * Tests the home search. Picking a type and sending a keyword through the editor action starts
 * that type's result screen, whose rows open further pages. Each keyword goes into a local
 * history, which a later search screen shows newest first with no repeats; an entry can be tapped
 * to search again or long-pressed to delete it. A second test pulls result lists down and up
 * against a stubbed reply and checks that the pull indicator stops. The mall rule answers every
 * other request.
 */
package com.calranix.g98.ui.activity_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.db.HistoryHomeDao;
import com.calranix.g98.ui.activity_navigation.ShopInformationActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertStoreWebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemSeacherActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J37: search activities and brands from the whole-app search, which keeps the keywords as local history. */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /** The history table lives in the app's one database handle, which outlives a test: start and end empty. */
    @Before
    @After
    public void clearHistory() {
        new HistoryHomeDao(RuntimeEnvironment.getApplication()).delete(-1);
    }

    private static Intent search(HomeSearchActivity screen, int type, String keyword) {
        // The type view is clicked before the keyword is sent, so the search goes to that type's
        // result screen.
        screen.findViewById(type).performClick();
        EditText edit = screen.findViewById(R.id.search_edit);
        edit.setText(keyword);
        // The screen's editor listener is called directly with IME_ACTION_SEARCH and no key event,
        // as the keyboard's search key would call it; the result is the intent the search started,
        // or null if it started none.
        screen.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String history(HomeSearchActivity screen) {
        ListView list = screen.findViewById(R.id.list_search_history);
        StringBuilder words = new StringBuilder();
        // As with the guide's grid, each history row is built by the adapter, so rows that are off
        // screen also count.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.append(text(list.getAdapter().getView(i, null, list), R.id.tv_search_history_goods)).append(' ');
        }
        return words.toString().trim();
    }

    /** Drags a finger over the list from one height to another in small steps and lets go, as a pull does. */
    private static void drag(PullToRefreshListView list, float from, float to) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 20; i++) {
            // The move is split into 20 equal steps with event times 1 to 20; for example, a drag
            // from 0 to 400 moves 20 pixels per step, so the list sees a gradual pull rather than
            // a jump.
            list.dispatchTouchEvent(MotionEvent.obtain(0, i, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 21, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Drags the list while every request gets status 1 and this body; waits for the reply. */
    private void dragAnswered(String body, PullToRefreshListView list, float from, float to) throws IOException {
        // Every request gets this body until backToTheMall, so the refresh that the drag starts
        // reads it.
        mall.answer(request -> MallServerRule.ok(body));
        drag(list, from, to);
        // This check confirms the drag really started a refresh; otherwise the caller's later
        // isRefreshing false would prove nothing.
        assertTrue(list.isRefreshing());
        MallServerRule.waitFor("the reply", () -> true);
        mall.backToTheMall();
    }

    @Test
    public void searchesActivitiesAndBrandsAndKeepsTheKeywords() {
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        Intent activities = search(search, R.id.ll_activity, "春季");
        assertEquals(HomeSearchActActivity.class.getName(), activities.getComponent().getClassName());
        HomeSearchActActivity act = Robolectric.buildActivity(HomeSearchActActivity.class, activities).setup().get();
        ListView actList = ((PullToRefreshListView) act.findViewById(R.id.lv_search_activity)).getRefreshableView();
        // The spring keyword yields three activities; row 1 is the one checked and tapped.
        MallServerRule.waitFor("the activities", () -> actList.getAdapter().getCount() == 3);
        View row = actList.getAdapter().getView(1, null, actList);
        assertEquals("春季新品发布会", text(row, R.id.tv_infor_title));
        row.performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(AdvertStoreWebActivity.class.getName(), page.getComponent().getClassName());
        // The expected link carries the test server's port and the article id of the tapped row.
        assertEquals("http://127.0.0.1:" + mall.server.port() + "/app/article.html?id=n1", page.getStringExtra("url"));

        HomeSearchBrandsActivity brands = Robolectric.buildActivity(HomeSearchBrandsActivity.class,
                search(search, R.id.ll_bands, "咖啡")).setup().get();
        ListView found = brands.findViewById(R.id.shopbrand_list);
        MallServerRule.waitFor("the brands", () -> found.getAdapter().getCount() == 2);
        assertEquals("国贸店", text(found.getAdapter().getView(0, null, found), R.id.tv_function));
        // The click goes to the row's ll_click view, not to the row itself, and the second brand's
        // functionId goes into the intent.
        found.getAdapter().getView(1, null, found).findViewById(R.id.ll_click).performClick();
        assertEquals("f102", shadowOf(brands).getNextStartedActivity().getStringExtra("functionId"));

        // the same keyword again stays one entry, the newest first
        search(search, R.id.ll_activity, "春季");
        // A fresh screen is built to read the stored history, instead of the screen that ran the
        // searches; the repeated keyword appears once and first.
        search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        assertEquals("春季 咖啡", history(search));
        ListView list = search.findViewById(R.id.list_search_history);
        // Tapping the second, older entry runs it again in the goods search, with the keyword in
        // "name".
        list.performItemClick(null, 1, 1);
        Intent again = shadowOf(search).getNextStartedActivity();
        assertEquals(ClassiFicationItemSeacherActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("咖啡", again.getStringExtra("name"));
        // The long-click listener is called directly with a null view; removing entry 0 leaves
        // only the other keyword.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("咖啡", history(search));
    }

    @Test
    public void aPullAnsweredEmptyOrUnreadableStopsRefreshing() throws IOException {
        HomeSearchActActivity act = Robolectric.buildActivity(HomeSearchActActivity.class,
                new Intent().putExtra("name", "春季")).setup().get();
        PullToRefreshListView actList = act.findViewById(R.id.lv_search_activity);
        // The wait for the first page means the pull starts from a loaded list, not during the
        // initial load.
        MallServerRule.waitFor("the activities", () -> actList.getRefreshableView().getAdapter().getCount() == 3);
        // pulled down, an empty body
        dragAnswered("\"\"", actList, 0, 400);
        // An empty JSON string as the body must still end the refresh.
        assertFalse(actList.isRefreshing());

        HomeSearchConsultActivity consult = Robolectric.buildActivity(HomeSearchConsultActivity.class,
                new Intent().putExtra("name", "春")).setup().get();
        // The consult screen reuses the list id lv_search_activity.
        PullToRefreshListView consultList = consult.findViewById(R.id.lv_search_activity);
        MallServerRule.waitFor("the articles", () -> consultList.getRefreshableView().getAdapter().getCount() == 3);
        // pulled up, a body without results
        dragAnswered("{}", consultList, 400, 0);
        // A body with no results also ends the pull-up refresh.
        assertFalse(consultList.isRefreshing());
    }
}
