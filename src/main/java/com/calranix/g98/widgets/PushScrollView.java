/*
 * Shrinks a header frame while content scrolls, cross-fades two bars during a drag, and snaps to
 * offset 0 or to height*1000/1920 (1000 px on a 1920-pixel-tall screen) once scrolling settles.
 * setHeaderView and setHandler must both be called before touches arrive, and the header's base
 * size is read on the first window focus. onScrollChanged stores the offset and direction, which
 * overScrollBy, onTouchEvent and the listener all read. A release starts scrollRunnable, which
 * polls the offset and reports FLING or IDLE to the listener, and the listener then calls hideTop
 * or showTop.
 */
package com.calranix.g98.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.utils.listener.ScrollViewListener;

public class PushScrollView extends ScrollView {

    /**
     * Offset before the latest change, set in onScrollChanged.
     */
    public int startDeltaY;
    /**
     * Current vertical scroll offset; it drives every threshold, and FLING is reported only while
     * it is not negative.
     */
    public int deltaY;
    private int width;
    private int height;
    private Context context;

    public static final int SCROLL_UP = 0;
    public static final int SCROLL_DOWN = 1;
    /**
     * Direction of the last move larger than SCROLLLIMIT; its initial 0 matches SCROLL_UP.
     */
    private int SCROLL;
    private int ACTION;

    /**
     * Offset at the previous poll; the far-off initial value guarantees the first poll after
     * creation sees movement.
     */
    private int currentY = -9999999;
    private FrameLayout headerView;
    private LinearLayout top, bottom, topbar;
    private RelativeLayout layout;
    private LinearLayout menutop, menubottom;

    private Handler mHandler;

    /**
     * A move must exceed this many pixels to change SCROLL.
     */
    private static final int SCROLLLIMIT = 1;

    private int headerView_initHeight;
    private int headerView_initWeight;


    /**
     * Per-pixel fraction of the base header size removed while scrolling.
     */
    private float scaleFactor = .0003f;
    /**
     * Static, so shared by every instance: a tenth of the first measured header height, e.g. 60
     * for 600 px.
     */
    public static int headerView_tenth_Height;


    public enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }

    public PushScrollView(Context context) {
        super(context);

    }

    public PushScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PushScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Call before the first touch or scroll, since later code dereferences these views and scales
     * every threshold by the screen height read here; with height 0 every threshold is 0.
     */
    public void setHeaderView(FrameLayout headerView, LinearLayout top, LinearLayout bottom, LinearLayout topbar, Context context, LinearLayout menutop, LinearLayout menubottom, RelativeLayout layout) {
        this.headerView = headerView;
        this.top = top;
        this.bottom = bottom;
        this.topbar = topbar;
        this.context = context;
        this.menutop = menutop;
        this.menubottom = menubottom;
        this.layout = layout;
        appear = AnimationUtils.loadAnimation(context, R.anim.act_alpha_anim);
        disappear = AnimationUtils.loadAnimation(context, R.anim.act_alpha_anim_back); //渐变透明
        width = context.getResources().getDisplayMetrics().widthPixels;//屏幕宽
        height = context.getResources().getDisplayMetrics().heightPixels;//屏幕高
        Log.e("young", "height" + height);
    }

    /**
     * One-time guard for the header measurement; hideTop also sets it, which skips the capture if
     * hideTop ran first.
     */
    private boolean frist = false;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The base size is captured once, on the first focus gain, for resizeHeaderView to shrink
        // from.
        if (!frist && hasWindowFocus) {
            frist = true;
            headerView_initHeight = headerView.getHeight();
            headerView_initWeight = headerView.getWidth();

            headerView_tenth_Height = headerView_initHeight / 10;
        }
    }


    @SuppressLint("NewApi")
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, //Y 移动的距离
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {

        boolean isScrollByValueResult = resizeHeaderView(deltaY); //改变初始高度

        if (isScrollByValueResult) {
            return true;
        }


        // ScrollView applies the step with height*400/1920 px (400 on 1920) shifted from the
        // scroll range into the overscroll allowance; the total reach is unchanged, but the last
        // 400 px count as overscroll.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY - height * 400 / 1920, maxOverScrollX,
                maxOverScrollY + height * 400 / 1920, isTouchEvent);
    }

    /**
     * The header shrinks by its base size times the stored offset times 0.0003, so a 600 px header
     * at offset 500 becomes 600-90=510. The parameter only gates the update: steps of
     * height*200/1920 or more, or offsets past height*1000/1920, leave the size unchanged.
     */
    private boolean resizeHeaderView(int deltaY) {

        if ((this.deltaY < height * 1000 / 1920 || this.deltaY == height * 1000 / 1920)
                & Math.abs((double) deltaY) < height * 200 / 1920) {
            headerView.getLayoutParams().height = headerView_initHeight
                    - (int) (headerView_initHeight * this.deltaY * scaleFactor); //改变初始高
            headerView.getLayoutParams().width = headerView_initWeight
                    - (int) (headerView_initWeight * this.deltaY * scaleFactor);

            headerView.requestLayout();
        }
        return false;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Stores the offsets and updates SCROLL only on moves of two pixels or more, e.g. 300 to
        // 310 sets SCROLL_UP.
        this.deltaY = t;//移动Y距离
        this.startDeltaY = oldt;

        if (oldt > t && oldt - t > SCROLLLIMIT) {
            SCROLL = SCROLL_DOWN;
        } else if (oldt < t && t - oldt > SCROLLLIMIT) {
            SCROLL = SCROLL_UP;
        }
    }

    /**
     * Phase last passed to the listener.
     */
    private ScrollType scrollType = ScrollType.IDLE;

    /**
     * Delay between polls, in milliseconds.
     */
    private int scrollDealy = 10;

    /**
     * Maps a reported phase to a snap; TOUCH_SCROLL hits default and does nothing, so snapping
     * waits for release.
     */
    private ScrollViewListener scrollViewListener = new ScrollViewListener() {

        @Override
        public void onScrollViewChanged(ScrollType scrollType) {
            switch (scrollType) {
                case IDLE:
                    // After upward motion, offsets up to the snap point collapse once past a tenth
                    // of the header and otherwise return to 0. With a 600 px header on a 1920 px
                    // screen, 200 collapses and 40 returns.
                    if (SCROLL == SCROLL_UP) {
                        if (deltaY <= height * 1000 / 1920) {
                            if (deltaY > headerView_tenth_Height) {
                                hideTop();
                                top.setVisibility(View.VISIBLE);
                            } else {
                                showTop();
                            }
                        }
                    } else {
                        // After downward motion the split is height*900/1920 (900 on 1920): 500
                        // returns to 0, while 950 collapses to 1000. Offsets beyond the snap point
                        // are untouched.
                        if (deltaY <= height * 1000 / 1920) {

                            if (deltaY < height * 900 / 1920) {
                                showTop();
                            } else {
                                hideTop();
                                top.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case FLING:
                    // During a fling, an offset strictly between 900 and 1050 (on 1920) collapses
                    // immediately, and one below a tenth of the header returns to 0.
                    if (deltaY < height * 1050 / 1920
                            && deltaY > height * 900 / 1920) {
                        hideTop();
                        top.setVisibility(View.VISIBLE);
                    }
                    if (deltaY < headerView_tenth_Height) {
                        showTop();
                    }
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false; //是否消耗Touch 触屏事件

        float f2 = event.getY();

        // Only touches below the screen position of content offset height*1000/1920 are handled.
        // At scroll 0 on 1920 px that means y over 1000; the rest return false and never reach
        // ScrollView.
        if (f2 > height * 1000 / 1920 - deltaY) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    ACTION = MotionEvent.ACTION_MOVE;
                    scrollType = ScrollType.TOUCH_SCROLL;
                    scrollViewListener.onScrollViewChanged(scrollType);
                    // Dropping any pending poll stops a previous release from snapping the view
                    // during this drag.
                    mHandler.removeCallbacks(scrollRunnable);
                    // top is invisible until the offset reaches 900 (on 1920).
                    if (deltaY < height * 900 / 1920) {
                        top.setVisibility(View.INVISIBLE);
                    } else {
                        top.setVisibility(View.VISIBLE);
                    }
                    if (SCROLL == SCROLL_UP) {
                        if (deltaY > height * 900 / 1920) {
                            // Fades over the 100 px band from 900 to 1000: offset 950 gives top
                            // (950-900)/100 = 0.5 and bottom 0.5. Upward drags also turn topbar
                            // grey.
                            top.setAlpha((Float.valueOf(deltaY) - Float.valueOf(height * 900 / 1920)) / (height * 100 / 1920));
                            bottom.setAlpha(1 - (Float.valueOf(deltaY) - Float.valueOf(height * 900 / 1920)) / (height * 100 / 1920));
                            topbar.setBackgroundColor(getResources().getColor(R.color.text_149_grey));
                        }
                    } else {
                        if (deltaY > height * 900 / 1920) {
                            top.setAlpha((Float.valueOf(deltaY) - Float.valueOf(height * 900 / 1920)) / (height * 100 / 1920));
                            bottom.setAlpha(1 - (Float.valueOf(deltaY) - Float.valueOf(height * 900 / 1920)) / (height * 100 / 1920));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Release begins polling, which depends on the Handler given to setHandler.
                    mHandler.post(scrollRunnable);
                    ACTION = MotionEvent.ACTION_UP;
                    break;
                default:
                    break;
            }
            // ScrollView sees only touches that passed the position check.
            result = super.onTouchEvent(event);
        }

        return result;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private Animation appear;
    private Animation disappear;


    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // The offset matched the previous poll, so the motion has ended and IDLE is reported
            // once.
            if (getScrollY() == currentY) { // 移动距离=0
                Log.d("", "停止滚动");
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollViewChanged(scrollType);
                }
                mHandler.removeCallbacks(this);
            } else {
                Log.d("", "Fling。。。。。");
                // The offset is still changing, so FLING is reported and another poll is queued
                // after scrollDealy ms. currentY persists after stopping, so a release with no
                // movement reports IDLE on the first poll.
                scrollType = ScrollType.FLING;
                if (scrollViewListener != null && deltaY >= 0) {
                    scrollViewListener.onScrollViewChanged(scrollType);
                }
                currentY = getScrollY();
                mHandler.postDelayed(this, scrollDealy);
            }

        }
    };

    @Override
    public void fling(int velocityY) {
        // Flings run at half the requested velocity, e.g. 4000 px/s becomes 2000.
        super.fling(velocityY / 2);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean getClipBounds(Rect outRect) {
        // Delegates directly to View.getClipBounds.
        return super.getClipBounds(outRect);
    }

    /**
     * Posts a smooth scroll to height*1000/1920 so it runs after the current callback, then turns
     * the backgrounds grey, makes top opaque and bottom transparent, and sets frist. menutop
     * follows IsButtomMenuShow, and when hidden it is GONE, releasing its layout space.
     */
    private void hideTop() {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, height * 1000 / 1920);
            }
        });
        layout.setBackgroundColor(getResources().getColor(R.color.text_149_grey));
        topbar.setBackgroundColor(getResources().getColor(R.color.text_149_grey));
        top.setAlpha(1);
        bottom.setAlpha(0);
        frist = true;
        if (CommodityInformationActivity.IsButtomMenuShow()) {
            menutop.setVisibility(View.VISIBLE);
        } else {
            menutop.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the commodityinformation_bg color, posts a scroll to offset 0, makes bottom opaque
     * and top transparent, and shows menubottom only when IsTopMenuShow reports true; otherwise it
     * is GONE.
     */
    private void showTop() {
        topbar.setBackgroundColor(getResources().getColor(R.color.commodityinformation_bg));
        layout.setBackgroundColor(getResources().getColor(R.color.commodityinformation_bg));
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, 0);
            }
        });
        top.setAlpha(0);
        bottom.setAlpha(1);
        if (CommodityInformationActivity.IsTopMenuShow()) {
            menubottom.setVisibility(View.VISIBLE);
        } else {
            menubottom.setVisibility(View.GONE);
        }
    }
}
