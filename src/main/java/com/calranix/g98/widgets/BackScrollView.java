package com.calranix.g98.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled past its top and bottom by up to 80dp and springs back when
 * released.
 */
public class BackScrollView extends ScrollView {

    private final int maxOverScroll;

    public BackScrollView(Context context) {
        this(context, null);
    }

    public BackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxOverScroll = (int) (80 * context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // ScrollView springs back from any overscroll by itself when the finger lifts.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
