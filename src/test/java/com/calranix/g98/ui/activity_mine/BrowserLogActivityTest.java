/*
 * Checks the browsing history. Two detail requests made through the rule record visits, and the
 * history screen must then list them, open a detail from a row, and clear the history both on
 * screen and on the server.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Browsing history: the goods whose details the user opened, newest first, each opening its detail; clearing it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLogActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    @Test
    public void showsOpensAndClearsTheHistory() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        // c1003 is viewed first and c1007 second, so c1007 is the newer visit.
        MallServerRule.ask("service=commodityInfo&commodityId=c1003&sku=1003001");
        MallServerRule.ask("service=commodityInfo&commodityId=c1007&sku=1007001");
        BrowserLogActivity history = Robolectric.buildActivity(BrowserLogActivity.class).setup().get();
        ListView goods = history.findViewById(R.id.lv_browser_log);
        // The adapter fills in asynchronously, and a count of 2 means both visits have arrived.
        MallServerRule.waitFor("the history", () -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        // populateItems lays out the rows so that getChildAt returns real row views.
        shadowOf(goods).populateItems();
        assertEquals("丝绒哑光口红", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_commodity_name)).getText().toString());
        assertEquals("羊毛双面呢大衣", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_commodity_name)).getText().toString());

        // Row 1 holds the older visit, so the detail Intent it starts must carry c1003.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals("c1003", detail.getStringExtra("commodityId"));

        // The title's right button asks for confirmation first, and pressing OK in that dialog
        // does the clearing.
        history.findViewById(R.id.mine_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        MallServerRule.waitFor("the clearing", () -> goods.getAdapter().getCount() == 0);
        // The server puts the history goods in the first inner array of "list", so a length of 0
        // shows the server side is cleared as well.
        assertEquals(0, MallServerRule.ask("service=myBrowse&event=history").getJSONArray("list").getJSONArray(0).length());
    }
}
