/*
 * Drives a SwipeMenuListView with synthetic touch events in a bare activity. A leftward drag on
 * the middle of three rows should slide only that row's content off by the menu's width. A tap
 * where the menu now shows should then reach the item-click listener with the row position, the
 * button index and the menu's item count. CreateSwipeMenu.initMenu supplies the menu, and the
 * listener's false return closes it again.
 */
package com.calranix.g98.method;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.calranix.g98.utils.CreateSwipeMenu;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    /**
     * Events go to the list itself, so its own touch handling picks the row under y. Idling the
     * main looper after each event lets work the list posts run before the next event.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipingARowOpensItsDeleteButtonWhichReportsThatRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        CreateSwipeMenu.initMenu(activity, list);
        final List<int[]> clicks = new ArrayList<>();
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(new int[]{position, index, menu.getMenuItems().size()});
                return false;
            }
        });
        // Idle once so the adapter's three rows are laid out; child 1 is then row "b".
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.getChildAt(1);
        float y = row.getTop() + row.getHeight() / 2f;
        // The drag starts 10 px inside the right edge, and six moves of 60 px carry it 360 px to
        // the left before the up.
        float x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 6; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x - step * 60, y);
        }
        touch(list, MotionEvent.ACTION_UP, x - 360, y);
        // The menu is expected to be 90 dp wide: at a density of 2 that is 180 px, so the swiped
        // row's content should sit at -180. Row 0 must not have moved.
        int menuWidth = (int) (90 * activity.getResources().getDisplayMetrics().density);
        View content = ((android.view.ViewGroup) row).getChildAt(0);
        assertEquals(-menuWidth, content.getTranslationX(), 0.5f);
        assertEquals(0f, ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0).getTranslationX(), 0f);

        // A tap on the revealed button.
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        assertEquals(1, clicks.size());
        // The tap at the starting x lies over the revealed menu, so the listener sees row 1,
        // button 0, in a menu of one item.
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(0, clicks.get(0)[1]);
        assertEquals(1, clicks.get(0)[2]);
        // The listener returned false, so the menu closed.
        assertEquals(0f, content.getTranslationX(), 0f);
    }
}
