package com.calranix.g98.method.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.calranix.g98.method.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: the adapter's items stacked vertically, the current one in the middle between
 * two lines, setVisibleItems rows shown. Dragging turns the wheel; each time another item reaches
 * the middle it becomes current and the changing listeners hear the old and new index. On release
 * the wheel settles with the current item centred.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    /** How far the items are dragged off their resting place, in pixels; positive is downwards. */
    private float scrollOffset;
    private float lastY;
    private final int defaultItemHeight;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final SparseArray<View> itemViews = new SparseArray<>();
    private final Paint linePaint = new Paint();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemViews.clear();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // A shorter list keeps the wheel on its last item, without a change event.
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollOffset = 0;
        itemViews.clear();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes index the current item; the changing listeners hear it when it differs from the old
     * one. An index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return height > 0 ? height / visibleItems : defaultItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = visibleItems * defaultItemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2f;
        int count = getItemsCount();
        int reach = visibleItems / 2 + 1;
        SparseArray<View> drawn = new SparseArray<>();
        for (int i = -reach; i <= reach; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            View item = viewAdapter.getItem(index, itemViews.get(index), null);
            if (item == null) {
                continue;
            }
            drawn.put(index, item);
            item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            item.layout(0, 0, getWidth(), itemHeight);
            float top = centerTop + i * itemHeight + scrollOffset;
            canvas.save();
            canvas.translate(0, top);
            item.draw(canvas);
            canvas.restore();
        }
        itemViews.clear();
        for (int i = 0; i < drawn.size(); i++) {
            itemViews.put(drawn.keyAt(i), drawn.valueAt(i));
        }
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Every half item dragged past the middle brings the next item in.
                int shift = Math.round(-scrollOffset / itemHeight);
                int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + shift));
                scrollOffset += (target - currentItem) * itemHeight;
                setCurrentItem(target);
                // At either end the wheel gives only half an item.
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
