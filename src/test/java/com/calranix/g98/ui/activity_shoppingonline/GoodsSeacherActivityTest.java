/*
 * Checks the goods search screen against the mall server rule. The hot words arrive from the
 * server, and a typed or tapped word starts the results screen with that word. Each searched word
 * is kept in local history, which the screen shows again on resume. Clearing the history empties
 * both the shown list and the local database.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.db.BoxDao;
import com.custom.vg.list.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Searching goods: typed or hot words, the results, and the local history that they leave. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSeacherActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void searchesTypedAndHotWordsAndKeepsTheHistory() {
        ActivityController<GoodsSeacherActivity> controller = Robolectric.buildActivity(GoodsSeacherActivity.class).setup();
        GoodsSeacherActivity search = controller.get();
        // The hot-word grid is added only once the server replies, so its presence is the signal
        // to go on.
        MallServerRule.waitFor("the hot words", () -> search.findViewById(R.id.dialog_item_gridview) != null);
        CustomListView hot = search.findViewById(R.id.dialog_item_gridview);
        assertEquals("连衣裙", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_second_type)).getText().toString());

        EditText words = search.findViewById(R.id.search_edit);
        // The surrounding spaces are trimmed before the search starts, as the name extra below
        // shows.
        words.setText(" 衬衫 ");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent typed = shadowOf(search).getNextStartedActivity();
        assertEquals("衬衫", typed.getStringExtra("name"));
        // jumpType 0 marks a search by word; the default of -1 would only show that the extra is
        // missing.
        assertEquals(0, typed.getIntExtra("jumpType", -1));
        // A tapped hot word starts a search just as a typed one does; the third hot word is the
        // one checked.
        hot.getChildAt(2).performClick();
        assertEquals("面霜", shadowOf(search).getNextStartedActivity().getStringExtra("name"));

        // The results screen is built from the typed search's intent.
        ClassiFicationItemSeacherActivity results = Robolectric.buildActivity(ClassiFicationItemSeacherActivity.class, typed).setup().get();
        GridView goods = ((PullToRefreshGridView) results.findViewById(R.id.classification_item_gridview)).getRefreshableView();
        MallServerRule.waitFor("the results", () -> goods.getAdapter().getCount() == 1);
        shadowOf(goods).populateItems();
        assertEquals("商务免烫衬衫", ((TextView) goods.getChildAt(0).findViewById(R.id.classificationcommodity_name)).getText().toString());

        // back on the search page the newest word comes first; a history word searches again
        controller.pause().resume();
        ListView history = search.findViewById(R.id.list_search_history);
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_history).getVisibility());
        shadowOf(history).populateItems();
        // The hot word was searched last, so it comes first, and row 1 is the typed word.
        assertEquals("面霜", ((TextView) history.getChildAt(0).findViewById(R.id.tv_search_history_goods)).getText().toString());
        history.performItemClick(history.getChildAt(1), 1, 1);
        assertEquals("衬衫", shadowOf(search).getNextStartedActivity().getStringExtra("name"));

        search.findViewById(R.id.tv_clean_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Reading the database directly also finds nothing, so clearing removed the stored rows
        // and not only the shown ones.
        assertEquals(0, new BoxDao(search).query(-1L).size());
    }
}
