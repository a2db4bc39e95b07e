/*
 * Fits the time picker's own adapter and listener types onto the shared wheel widget. setAdapter
 * copies every item string into an ArrayWheelAdapter, and addChangingListener wraps the local
 * listener so it is handed this subclass. The strings are copied once, so later changes to the
 * adapter's items show only after setAdapter is called again.
 */
package com.calranix.g98.widgets.timepiker;

import android.content.Context;
import android.util.AttributeSet;

import com.calranix.g98.method.wheel.adapters.ArrayWheelAdapter;

/**
 * The time picker's wheel: the method.wheel wheel fed by a WheelAdapter of strings, whose change
 * listeners get this wheel.
 */
public class WheelView extends com.calranix.g98.method.wheel.WheelView {

    private WheelAdapter adapter;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Reads items by index from 0 to getItemsCount() - 1. The adapter itself is also kept so
        // getAdapter can return it.
        String[] items = new String[adapter.getItemsCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i);
        }
        setViewAdapter(new ArrayWheelAdapter<>(getContext(), items));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new com.calranix.g98.method.wheel.OnWheelChangedListener() {
            @Override
            public void onChanged(com.calranix.g98.method.wheel.WheelView wheel, int oldValue, int newValue) {
                // Old and new values are passed through unchanged; only the wheel argument is
                // swapped for this subclass.
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }
}
