package com.calranix.g98.helpers;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page by itself every few seconds once it has data. A finger
 * on the pager holds the turning; it goes on after the finger lifts.
 */
public class CarouselViewPager extends ViewPager {

    private int timeOut = 3;
    private boolean hasData;
    private boolean running;
    private final Handler handler = new Handler();
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (hasData && getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, timeOut * 1000L);
        }
    };

    public CarouselViewPager(Context context) {
        super(context);
    }

    public CarouselViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Seconds between two page turns.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * Starts turning the pages; starting again restarts the wait instead of adding a second timer.
     */
    public void startTimer() {
        handler.removeCallbacks(turnPage);
        running = true;
        handler.postDelayed(turnPage, timeOut * 1000L);
    }

    public void stopTimer() {
        running = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (running) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(turnPage);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(turnPage);
                    handler.postDelayed(turnPage, timeOut * 1000L);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pager that left the screen stops posting to the main thread.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            startTimer();
        }
    }
}
