/*
 * Opens TimeView's bottom popup on a fresh activity, presses the 确定 button and checks that okClick
 * receives the current year, month, day and hour, with the month counted from one.
 */
package com.calranix.g98.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.calranix.g98.method.wheel.DateTime;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeViewTest {

    @Test
    public void confirmingHandsOnTheShownTimeWithTheMonthFromOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        // Idling the main looper lets the content view attach before the layout is passed to
        // TimeView.
        shadowOf(Looper.getMainLooper()).idle();
        TimeView timeView = new TimeView(activity, layout);
        // A one-element array lets the anonymous listener hand its result back to the test.
        final DateTime[] picked = new DateTime[1];
        timeView.setOnTimeListener(new TimeView.TimeListener() {
            @Override
            public void okClick(DateTime time) {
                picked[0] = time;
            }
        });
        // The expected values are taken just before the popup opens, since it starts at the
        // current time.
        Calendar now = Calendar.getInstance();
        timeView.showBottoPopupWindow();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ArrayList<View> ok = new ArrayList<>();
        popup.getContentView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();

        assertEquals(String.valueOf(now.get(Calendar.YEAR)), picked[0].getYear());
        // Calendar.MONTH counts January as 0, so the expected month is its value plus one.
        assertEquals(String.valueOf(now.get(Calendar.MONTH) + 1), picked[0].getMon());
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), picked[0].getDay());
        assertEquals(String.valueOf(now.get(Calendar.HOUR_OF_DAY)), picked[0].getHour());
    }
}
