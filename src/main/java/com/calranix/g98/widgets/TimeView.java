/*
 * Builds the popup lazily on the first show and reuses it afterwards, resetting the wheels to the
 * current time on every show. Each wheel holds a NumericAdapter, and value() turns an item index
 * back into its number. Changes on the year or month wheel rebuild the day wheel's range through
 * updateDays. The DateTime handed to the listener is built from those value() strings.
 */
package com.calranix.g98.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calranix.g98.method.wheel.DateTime;
import com.calranix.g98.widgets.timepiker.OnWheelChangedListener;
import com.calranix.g98.widgets.timepiker.WheelAdapter;
import com.calranix.g98.widgets.timepiker.WheelView;

import java.util.Calendar;

/**
 * The appointment screens' date and time picker: a popup from the bottom of the given layout with
 * five wheels (year, month, day, hour, minute) that open on the current time. 确定 hands the
 * chosen time to the TimeListener and closes the popup; 取消 only closes it. The month is given
 * from 1 and no part is zero padded.
 */
public class TimeView {

    private final Activity activity;
    private final View parent;
    private TimeListener timeListener;
    /**
     * Null until the first showBottoPopupWindow call, then kept for later shows.
     */
    private PopupWindow popupWindow;
    private WheelView year, month, day, hour, min;
    /**
     * The year when the view was first built. The year wheel covers it and the next year.
     */
    private int startYear;

    public TimeView(Activity activity, View parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public void setOnTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }

    public void showBottoPopupWindow() {
        if (popupWindow == null) {
            // Focusable, and with the background drawable set it also closes on a touch outside.
            popupWindow = new PopupWindow(createView(), ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
            popupWindow.setOutsideTouchable(true);
        }
        setNow();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private View createView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消");
        TextView ok = button("确定");
        View space = new View(activity);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(activity);
        startYear = Calendar.getInstance().get(Calendar.YEAR);
        year = wheel(wheels, startYear, startYear + 1, "年");
        month = wheel(wheels, 1, 12, "月");
        day = wheel(wheels, 1, 31, "日");
        hour = wheel(wheels, 0, 23, "时");
        min = wheel(wheels, 0, 59, "分");
        root.addView(wheels);
        // The days follow the month and year shown, e.g. February of a leap year has 29.
        OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // Only the year and month wheels affect another wheel. Day, hour and minute changes need
        // no listener.
        year.addChangingListener(monthChanged);
        month.addChangingListener(monthChanged);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (timeListener != null) {
                    // Each part comes from value() as a string; month item 1 gives "2", hour item
                    // 0 gives "0".
                    timeListener.okClick(new DateTime(value(year), value(month), value(day), value(hour), value(min)));
                }
            }
        });
        return root;
    }

    private TextView button(String text) {
        TextView button = new TextView(activity);
        int padding = (int) (15 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTextColor(0xffE8383D);
        return button;
    }

    private WheelView wheel(LinearLayout wheels, int from, int to, String unit) {
        WheelView wheel = new WheelView(activity);
        // Five items are visible at a time on each wheel.
        wheel.setVisibleItems(5);
        wheel.setAdapter(new NumericAdapter(from, to, unit));
        // Width 0 with weight 1 gives the five wheels equal widths.
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void setNow() {
        Calendar now = Calendar.getInstance();
        // Item 0 while the current year is still startYear.
        year.setCurrentItem(now.get(Calendar.YEAR) - startYear);
        // Calendar.MONTH counts from 0 and the wheel starts at 1, so index 0 shows 1月.
        month.setCurrentItem(now.get(Calendar.MONTH));
        // The day range is fixed before the day is set, so a day such as 31 has an item whenever
        // the month shown has 31 days.
        updateDays();
        // The day wheel starts at 1, so day 15 is item 14.
        day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        hour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        min.setCurrentItem(now.get(Calendar.MINUTE));
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month wheel's index is used directly as Calendar's month, since both count from 0.
        // clear() removes the current time of day before year, month and day 1 are set.
        calendar.set(Integer.parseInt(value(year)), month.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The adapter is replaced only when the count changes, e.g. 31 to 30, leaving same-length
        // months untouched.
        if (day.getAdapter().getItemsCount() != days) {
            day.setAdapter(new NumericAdapter(1, days, "日"));
        }
    }

    /** The number on the wheel's current item, without its unit. */
    private static String value(WheelView wheel) {
        // The day adapter starts at 1, so item 14 gives "15"; the unit is not included.
        return String.valueOf(((NumericAdapter) wheel.getAdapter()).from + wheel.getCurrentItem());
    }

    /**
     * The numbers from..to, each followed by its unit.
     */
    private static class NumericAdapter implements WheelAdapter {
        final int from;
        final int to;
        final String unit;

        NumericAdapter(int from, int to, String unit) {
            this.from = from;
            this.to = to;
            this.unit = unit;
        }

        @Override
        public String getItem(int index) {
            return (from + index) + unit;
        }

        @Override
        public int getItemsCount() {
            // Inclusive range: 0..59 gives 60 items.
            return to - from + 1;
        }

        @Override
        public int getMaximumLength() {
            // The widest label: "59" plus "分" is 3 characters.
            return String.valueOf(to).length() + unit.length();
        }
    }

    /**
     * Called only from 确定, after the popup has been dismissed.
     */
    public interface TimeListener {
        void okClick(DateTime time);
    }
}
