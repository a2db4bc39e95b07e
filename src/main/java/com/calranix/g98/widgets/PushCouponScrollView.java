/*
 * Shrinks a header frame as the content scrolls, cross-fades two bars during a drag, and snaps to
 * offset 0 or to height*1000/1920 (1000 px on a 1920-pixel-tall screen) once scrolling settles.
 * The host must call setHeaderView and setHandler before touches arrive, and the header's base
 * size is captured on the first window focus. onScrollChanged records the offset and direction,
 * overScrollBy resizes the header from that offset, and onTouchEvent fades the bars while dragging
 * and starts scrollRunnable on release. The poll reports FLING while the offset changes and IDLE
 * when it stops, and the listener turns those reports into hideTop or showTop.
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
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailCouponActivity;
import com.calranix.g98.utils.listener.ScrollViewCouponListener;

public class PushCouponScrollView extends ScrollView {

    /**
     * Offset before the most recent change, written by onScrollChanged.
     */
    public int startDeltaY;
    /**
     * Latest vertical scroll offset from onScrollChanged; every threshold check here compares
     * against it, and scrollRunnable only reports FLING while it is not negative.
     */
    public int deltaY;
    private int width;
    private Context context;

    public static final int SCROLL_UP = 0;
    public static final int SCROLL_DOWN = 1;
    /**
     * Last direction seen: SCROLL_UP when the offset grew, SCROLL_DOWN when it shrank; it starts
     * at 0, which equals SCROLL_UP.
     */
    private int SCROLL;
    private int ACTION;

    /**
     * Offset seen at scrollRunnable's previous poll; the far-off start value makes the first poll
     * after creation count as movement.
     */
    private int currentY = -9999999;
    private FrameLayout headerView;
    private LinearLayout top, bottom, topbar;
    private RelativeLayout layout;
    private LinearLayout menutop, menubottom;

    private Handler mHandler;

    /**
     * Smallest offset change, in pixels, that updates SCROLL; one-pixel steps keep the previous
     * direction.
     */
    private static final int SCROLLLIMIT = 1;

    private int headerView_initHeight;
    private int headerView_initWeight;
    private int height;
    /**
     * Fraction of the header's base size removed per pixel of scroll offset.
     */
    private float scaleFactor = .0003f;
    /**
     * A tenth of the header's first measured height, e.g. 60 for a 600 px header; being static, it
     * is shared by every instance.
     */
    public static int headerView_tenth_Height;


    public enum ScrollType {
        IDLE,
        TOUCH_SCROLL,
        FLING
    }

    public PushCouponScrollView(Context context) {
        super(context);

    }

    public PushCouponScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PushCouponScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Must run before any touch or scroll reaches this view, because the listener, the touch
     * handling and the snaps all use these views. The screen height read here scales every
     * threshold, and while it is still 0 every threshold is 0.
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

    }

    /**
     * Guards the one-time header measurement; hideTop also sets it, so once hideTop has run the
     * capture below is skipped.
     */
    private boolean frist = false;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Done once, on the first focus gain, to keep the base size that resizeHeaderView shrinks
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

        // Lets ScrollView apply the step, with height*400/1920 (400 px on 1920) moved from the
        // scroll range into the overscroll allowance; the total reach is unchanged, but the last
        // 400 px are treated as overscroll.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY - height * 400 / 1920, maxOverScrollX,
                maxOverScrollY + height * 400 / 1920, isTouchEvent);
    }

    /**
     * Shrinks the header in proportion to the stored offset this.deltaY. The parameter only gates
     * the update, which skips steps of height*200/1920 or more and offsets past height*1000/1920.
     * Example: a 600 px header at offset 500 loses (int)(600*500*0.0003)=90 px, giving 510; at
     * offset 1000 it is 420.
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
        // Keeps the newest offset and its predecessor, and sets SCROLL only on moves larger than
        // SCROLLLIMIT: 300 to 310 gives SCROLL_UP, while 310 to 309 leaves it unchanged.
        this.deltaY = t;//移动Y距离
        this.startDeltaY = oldt;

        if (oldt > t && oldt - t > SCROLLLIMIT) {
            SCROLL = SCROLL_DOWN;
        } else if (oldt < t && t - oldt > SCROLLLIMIT) {
            SCROLL = SCROLL_UP;
        }
    }

    /**
     * Latest phase, set by onTouchEvent and scrollRunnable before they notify the listener.
     */
    private ScrollType scrollType = ScrollType.IDLE;

    /**
     * Poll interval of scrollRunnable, in milliseconds.
     */
    private int scrollDealy = 10;

    /**
     * Chooses where to snap from the reported phase; TOUCH_SCROLL falls to default and does
     * nothing, so drags snap only after release.
     */
    private ScrollViewCouponListener scrollViewListener = new ScrollViewCouponListener() {

        @Override
        public void onScrollViewChanged(ScrollType scrollType) {
            switch (scrollType) {
                case IDLE:
                    // After upward motion within the first height*1000/1920 px, an offset beyond a
                    // tenth of the header snaps to the collapsed position and a smaller one snaps
                    // back to 0. With a 600 px header on a 1920 px screen, stopping at 200 hides
                    // the top and stopping at 40 shows it.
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
                        // After downward motion the cut-off is height*880/1920 instead: stopping
                        // at 500 returns to 0, and stopping at 950 snaps to 1000. Offsets past the
                        // snap point are left alone in both branches.
                        if (deltaY <= height * 1000 / 1920) {

                            if (deltaY < height * 880 / 1920) {
                                showTop();
                            } else {
                                hideTop();
                                top.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case FLING:
                    // While the view is still moving, an offset strictly between 880 and 1050 px
                    // (on 1920) snaps to the collapsed position, and one under a tenth of the
                    // header snaps to 0. Other offsets wait for IDLE.
                    if (deltaY < height * 1050 / 1920
                            && deltaY > height * 880 / 1920) {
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
        Log.e("young", "f2====" + f2);
        Log.e("young", "theHeight*1000 - deltaY====" + (height * 1000 / 1920 - deltaY));
        Log.e("young", "theHeight*1000======" + (height * 1000 / 1920 - deltaY));

        // Acts only on touches below where content offset height*1000/1920 sits on screen. At
        // scroll 0 on a 1920 px screen, touches at y 1000 or above are rejected, and at scroll
        // 1000 the limit is 0. Rejected touches return false without reaching ScrollView.
        if (f2 > height * 1000 / 1920 - deltaY) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    ACTION = MotionEvent.ACTION_MOVE;
                    scrollType = ScrollType.TOUCH_SCROLL;
                    scrollViewListener.onScrollViewChanged(scrollType);
                    // A new drag cancels the poll left from an earlier release, so stale FLING or
                    // IDLE reports cannot snap the view mid-drag.
                    mHandler.removeCallbacks(scrollRunnable);
                    // top stays invisible below the 880 px point and visible from there on.
                    if (deltaY < height * 880 / 1920) {
                        top.setVisibility(View.INVISIBLE);
                    } else {
                        top.setVisibility(View.VISIBLE);
                    }
                    if (SCROLL == SCROLL_UP) {
                        if (deltaY > height * 880 / 1920) {
                            // Cross-fades across the 120 px band from 880 to 1000 (on 1920):
                            // offset 940 gives top (940-880)/120 = 0.5 and bottom 0.5. The
                            // thresholds are integer-divided before the float conversion. Upward
                            // drags also turn topbar grey.
                            top.setAlpha((Float.valueOf(deltaY) - Float.valueOf(height * 880 / 1920)) / (height * 120 / 1920));
                            bottom.setAlpha(1 - (Float.valueOf(deltaY) - Float.valueOf(height * 880 / 1920)) / (height * 120 / 1920));
                            topbar.setBackgroundColor(getResources().getColor(R.color.text_149_grey));
                        }
                    } else {
                        if (deltaY > height * 880 / 1920) {
                            top.setAlpha((Float.valueOf(deltaY) - Float.valueOf(height * 880 / 1920)) / (height * 120 / 1920));
                            bottom.setAlpha(1 - (Float.valueOf(deltaY) - Float.valueOf(height * 880 / 1920)) / (height * 120 / 1920));
                        }

                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // Release starts polling to find when the fling ends, which requires
                    // setHandler to have been called.
                    mHandler.post(scrollRunnable);
                    ACTION = MotionEvent.ACTION_UP;
                    break;
                default:
                    break;
            }
            // Only touches that passed the position check reach ScrollView's own scrolling.
            result = super.onTouchEvent(event);
        }

        return result;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    private Animation appear;
    private Animation disappear;


    /**
     * Every scrollDealy ms, an offset that differs from the previous poll is reported as FLING and
     * the poll repeats, while an unchanged offset is reported as IDLE and polling stops. currentY
     * keeps its value afterward, so a release with no scroll since then reports IDLE on the first
     * poll.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == currentY) { // 移动距离=0
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollViewChanged(scrollType);
                }
                mHandler.removeCallbacks(this);
            } else {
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
        // Halves the fling velocity, so 4000 px/s becomes 2000 and flings travel less far.
        super.fling(velocityY / 2);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean getClipBounds(Rect outRect) {
        // Passes straight through to View.getClipBounds.
        return super.getClipBounds(outRect);
    }

    /**
     * Snaps to offset height*1000/1920 and shows the collapsed state: grey backgrounds, top opaque
     * and bottom transparent. The scroll is posted, so it runs after the current touch or poll
     * callback. menutop follows the activity's IsButtomMenuShow flag, and when hidden it is
     * INVISIBLE, which keeps its layout space.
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
        if (PointsMallDetailCouponActivity.IsButtomMenuShow()) {
            menutop.setVisibility(View.VISIBLE);
        } else {
            menutop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The inverse of hideTop: it restores the commodityinformation_bg color, snaps to offset 0,
     * makes bottom opaque and top transparent, and sets menubottom from IsTopMenuShow. It leaves
     * frist as it is.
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
        if (PointsMallDetailCouponActivity.IsTopMenuShow()) {
            menubottom.setVisibility(View.VISIBLE);
        } else {
            menubottom.setVisibility(View.INVISIBLE);
        }
    }
}
