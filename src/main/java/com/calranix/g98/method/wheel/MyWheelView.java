package com.calranix.g98.method.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.calranix.g98.method.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A three-row wheel over a list of strings (e.g. the bounds of a points range). The listener hears
 * the index and text of the item that a scroll brings to the middle.
 */
public class MyWheelView extends WheelView {

    private List<String> items = new ArrayList<>();
    private OnWheelViewListener onWheelViewListener;

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibleItems(3);
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (onWheelViewListener != null) {
                    onWheelViewListener.onSelected(newValue, items.get(newValue));
                }
            }
        });
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        setViewAdapter(new ArrayWheelAdapter<>(getContext(), items.toArray(new String[0])));
    }

    public void setSeletion(int position) {
        setCurrentItem(position);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
