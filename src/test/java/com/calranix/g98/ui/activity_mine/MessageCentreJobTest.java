/*
 * Checks the message centre end to end: the Mine tab's unread dot, the list of four messages,
 * opening one, deleting one and the dot clearing. MyTabHost is kept under an ActivityController so
 * it can be paused and resumed after the centre's work. The centre is built from the intent the
 * Mine activity started, and its rows are read by rendering them through the adapter. Read and
 * unread state is told apart by text colour.
 */
package com.calranix.g98.ui.activity_mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.ui.activity_tab.MyTabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J39: the message centre reads, opens and deletes messages; the unread count drives the Mine tab's dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * Renders every row through the adapter with no recycled view and joins the message texts with
     * single spaces, trimming the last one, so one assertion checks both order and content.
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_message_content)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void readsOpensAndDeletesMessagesAndTheDotFollows() {
        MallServerRule.logIn("13800138001", "abc123");
        ActivityController<MyTabHost> controller = Robolectric.buildActivity(MyTabHost.class).setup();
        MyTabHost host = controller.get();
        host.findViewById(R.id.tv_tab_mine).performClick();
        // The dot is a static view on MyTabHost, so it is read directly and not through the tab's
        // activity.
        MallServerRule.waitFor("the unread dot", () -> MyTabHost.iv_message_point.getVisibility() == View.VISIBLE);
        Activity mine = host.getLocalActivityManager().getCurrentActivity();
        mine.findViewById(R.id.iv_message).performClick();
        MessageCentreActivity centre = Robolectric.buildActivity(MessageCentreActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = centre.findViewById(R.id.lv_message_contenr);
        MallServerRule.waitFor("the messages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        assertEquals("您的订单20240301900101已发货，请注意查收 积分规则调整通知 春季新品全场满500减50，会员再享95折 一张全球购满200减20优惠券已放入您的账户", titles(list));
        TextView unread = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_message_content);
        // Unread rows draw their text in 0xff333333; after opening, the same row is drawn in
        // 0xff999999, which is how the read state is checked.
        assertEquals(0xff333333, unread.getCurrentTextColor());

        // the shipped order's message opens the order and is read
        list.performItemClick(null, 0, 0);
        Intent order = shadowOf(centre).getNextStartedActivity();
        assertEquals(FromDetailActivity.class.getName(), order.getComponent().getClassName());
        // The extra is the last six digits of the order number shown in the first message's text.
        assertEquals("900101", order.getStringExtra("orderId"));
        // The row is rendered again on each check, so the colour reflects the adapter's current
        // data.
        MallServerRule.waitFor("the read message", () -> ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_message_content)).getCurrentTextColor() == 0xff999999);
        // Swipe-menu click at position 3, the fourth message; confirming in the dialog brings the
        // count from 4 to 3.
        centre.onMenuItemClick(3, null, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        MallServerRule.waitFor("the deleted message", () -> list.getAdapter().getCount() == 3);

        // back on the Mine tab nothing is unread any more
        controller.pause().resume();
        MallServerRule.waitFor("the dot gone", () -> MyTabHost.iv_message_point.getVisibility() == View.INVISIBLE);
    }
}
