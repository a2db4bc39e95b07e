/*
 * Drags a MyWheelView with synthetic vertical touches. It checks that the selection follows the
 * drag, that OnWheelViewListener reports the new index and item, and that dragging past the end
 * leaves the last item chosen. The wheel holds four items and starts at index 1.
 */
package com.calranix.g98.method.wheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyWheelViewTest {

    /**
     * x stays at 50 and only y changes; unlike the other touch helpers, no looper idle follows the
     * event.
     */
    private static void touch(MyWheelView view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTwoRowsUpSelectsTheItemTwoFurtherOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        MyWheelView wheel = new MyWheelView(activity);
        // A fixed 300 by 300 px size gives the wheel a known height, which the row counting below
        // relies on.
        root.addView(wheel, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        wheel.setItems(Arrays.asList("0", "100", "500", "1000"));
        // Index 1, "100", starts as the selected item.
        wheel.setSeletion(1);
        final String[] selected = new String[2];
        wheel.setOnWheelViewListener(new MyWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selected[0] = String.valueOf(selectedIndex);
                selected[1] = item;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Three rows of 100 px: two rows up from the middle.
        touch(wheel, MotionEvent.ACTION_DOWN, 150);
        // Moves run from 130 down to -50 in steps of 20, so the finger ends 200 px above where it
        // went down at 150. That is two rows of 100 px, taking index 1 to index 3.
        for (int y = 130; y >= -50; y -= 20) {
            touch(wheel, MotionEvent.ACTION_MOVE, y);
        }
        touch(wheel, MotionEvent.ACTION_UP, -50);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals("3", selected[0]);
        assertEquals("1000", selected[1]);

        // Past the last item the wheel stays on it.
        touch(wheel, MotionEvent.ACTION_DOWN, 150);
        // This drag covers 300 px, three rows, which would carry index 3 to 6. There are only four
        // items, so the assertion expects the wheel to hold at 3.
        touch(wheel, MotionEvent.ACTION_MOVE, -150);
        touch(wheel, MotionEvent.ACTION_UP, -150);
        assertEquals(3, wheel.getCurrentItem());
    }
}
