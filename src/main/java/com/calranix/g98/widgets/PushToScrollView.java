/*
 * Implements a detail-page ScrollView whose header frame shrinks as the content scrolls, and which
 * snaps between two states: top shown (scrolled to 0) or top hidden (scrolled to
 * height*1000/1920). The host must call setHeaderView and setHandler before the first window focus
 * and the first touch; onWindowFocusChanged then records the header's initial size.
 * onScrollChanged stores the position and direction, and onTouchEvent fades the top and bottom
 * layouts during drags. On release, onTouchEvent posts scrollRunnable, which polls every 10 ms and
 * reports FLING or IDLE to the inner listener. That listener chooses hideTop or showTop from the
 * position band and the last direction.
 */
package com.calranix.g98.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calranix.g98.R;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.listener.ScrollViewToListener;

/**
 * 积分商城的详情ScrollView
 */
public class PushToScrollView extends ScrollView {
    private int height;
    private int width;
    private LinearLayout top;
    private LinearLayout bottom;
    private FrameLayout headerView;
    private LinearLayout topbar;
    private LinearLayout menutop;
    private LinearLayout menubottom;
    private Context context;//上下文
    private Animation appear;
    private Animation disappear;
    private RelativeLayout layout;//Activity根布局
    public static final int SCROLL_DOWN = 1;
    public static final int SCROLL_UP = 0;
    private static final int SCROLLLIMIT = 1;// 滚动距离大于此值时才判定滚动方向

    public enum ScrollType {
        IDLE,
        TOUCH_SCROLL, FLING
    }

    /**
     * Last polled scroll position; starting far outside any real position makes the first poll
     * after a release report FLING.
     */
    private int currentY = -9999999;
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * Polling interval of scrollRunnable, in milliseconds.
     */
    private int scrollDealy = 10;
    public int deltaY;// 当前的纵向滚动位置
    /**
     * Previous position passed to the latest onScrollChanged.
     */
    public int startDeltaY;
    // 最近一次的滚动方向
    private int SCROLL;

    /**
     * Set once the header size has been captured; hideTop also sets it.
     */
    private boolean frist = false;

    private int headerView_initHeight;
    private int headerView_initWeight;
    /**
     * Initial header height divided by 10; static, so it is shared by all instances and the last
     * view to gain focus sets it.
     */
    public static int headerView_tenth_Height;

    // 设置resize高度比例
    private float resizeRatio = (float) 0.0003;
    /**
     * Last touch action handled inside the scrollable area.
     */
    private int ACTION;

    private Handler mHandler;

    public PushToScrollView(Context context) {
        super(context);
    }

    public PushToScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PushToScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
    * 初始化参数
    * */
    public void setHeaderView(FrameLayout headerView, LinearLayout top,
							  LinearLayout bottom, LinearLayout topbar,
							  Context context, LinearLayout menutop,
							  LinearLayout menubottom, RelativeLayout layout) {
        this.headerView = headerView;
        this.top = top;
        this.bottom = bottom;
        this.topbar = topbar;
        this.context = context;
        this.menutop = menutop;
        this.menubottom = menubottom;
        this.layout = layout;
        appear = AnimationUtils.loadAnimation(context, R.anim.act_alpha_anim);
        disappear = AnimationUtils.loadAnimation(context,
                R.anim.act_alpha_anim_back);
        // Screen height sets every threshold in this class, scaled from a 1920-pixel reference;
        // e.g. height 1280 puts the hide position at 1280*1000/1920 = 666.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width=metrics.widthPixels;
        height = metrics.heightPixels;
    }

    // 获取 headerView 的初始尺寸，必须在获得焦点、布局完成后
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The flag stops later focus changes from re-measuring a header that may already be
        // shrunk; headerView must already be set.
        if (!frist && hasWindowFocus) {
            frist = true;
            headerView_initHeight = headerView.getHeight();
            headerView_initWeight = headerView.getWidth();
            headerView_tenth_Height = headerView_initHeight / 10;
        }
    }

    /**
     * 滚动时按当前位置缩放headerView，并调整可滚动范围
     */
    @Override
    @SuppressLint("NewApi")
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
                                   int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // resizeHeaderView returns false on both paths, so the header resize happens as a side
        // effect and control goes on to super.
        boolean e = resizeHeaderView(deltaY);
        if (e) {
            return true;
        } else {
            // The vertical range is reduced and the allowed overscroll widened by height*400/1920
            // (400 px on a 1920-pixel screen), moving that distance from normal scrolling into
            // overscroll.
            return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY - height * 400 / 1920, maxOverScrollX,
                    maxOverScrollY + height * 400 / 1920, isTouchEvent);
        }
    }

    // 按当前滚动位置缩小headerView的尺寸
    private boolean resizeHeaderView(int delY) {
        // Resizes only while the stored position deltaY (the field, not the delY argument) is at
        // most height*1000/1920 and this step is smaller than height*200/1920, so large jumps
        // leave the size unchanged.
        if ((deltaY < height *1000/1920 || deltaY == height *1000/1920)
                && Math.abs((double) delY) < height *200/1920) {
            // Both sides shrink by deltaY*resizeRatio of their initial size: a 600-px header at
            // deltaY 1000 becomes 600 - (int)(600*1000*0.0003) = 420.
            headerView.getLayoutParams().height = headerView_initHeight
                    - (int) (headerView_initHeight * deltaY * resizeRatio);
            headerView.getLayoutParams().width = headerView_initWeight
                    - (int) (headerView_initWeight * deltaY * resizeRatio);
            headerView.requestLayout();
            return false;
        } else {
            return false;
        }
    }

    /**
     * 记录当前滚动位置，并判断这次滚动的方向
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The position is stored whatever the distance; a change of zero or exactly SCROLLLIMIT (1
        // px) leaves SCROLL at its previous value.
        this.deltaY = t;
        this.startDeltaY = oldt;
        // 滚动位置减小
        if (oldt > t && (oldt - t) > SCROLLLIMIT) {
            SCROLL = SCROLL_DOWN;
        }// 滚动位置增大
        else if (oldt < t && (t - oldt) > SCROLLLIMIT) {
            SCROLL = SCROLL_UP;
        }
    }

    /**
     * 只处理落在可滑动区域内的触摸：抬起时开始检测滚动状态，
     * 移动时按滚动位置改变top和bottom的透明度。
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean z = false;
        float currentY = ev.getY();
        // The boundary rises as content scrolls: on a 1920-pixel screen at deltaY 300 only touches
        // below y = 700 are handled. Other touches skip super.onTouchEvent and return false, so
        // they neither scroll the view nor are consumed.
        if (currentY > height * 1000 / 1920 - deltaY) {// 触点位于可滑动区域内
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP://手指放开屏幕的时候，开始检测滚动状态
                    // mHandler must already be set; the runnable reschedules itself until
                    // scrolling stops.
                    mHandler.post(scrollRunnable);
                    ACTION = MotionEvent.ACTION_UP;
                    break;
                case MotionEvent.ACTION_MOVE:
                    ACTION = MotionEvent.ACTION_MOVE;
                    scrollType = ScrollType.TOUCH_SCROLL;
                    scrollViewListener.onScrollViewChanged(scrollType);
                    // A drag cancels any pending poll, so FLING or IDLE is judged only after
                    // release.
                    mHandler.removeCallbacks(scrollRunnable);
                    // top is hidden below height*880/1920 and shown from there up, where its alpha
                    // starts rising.
                    if (deltaY < height * 880 / 1920) {
                        top.setVisibility(View.INVISIBLE);
                    } else {
                        top.setVisibility(View.VISIBLE);
                    }
                    if (SCROLL == SCROLL_UP) {// 滚动位置增大时,同时改变透明度和标题栏背景
                        if (deltaY > height * 880 / 1920) {
                            // Alpha ramps over height*120/1920 above the 880 mark: on a 1920-pixel
                            // screen deltaY 940 gives top 60/120 = 0.5 and bottom 0.5.
                            top.setAlpha((Float.valueOf(deltaY) - Float
                                    .valueOf(height * 880 / 1920))
                                    / (height * 120 / 1920));
                            bottom.setAlpha(1 - (Float.valueOf(deltaY) - Float
                                    .valueOf(height * 880 / 1920))
                                    / (height * 120 / 1920));
                            topbar.setBackgroundColor(getResources().getColor(
                                    R.color.text_149_grey));
                        }
                    } else { // 滚动位置减小时，只改变透明度
                        if (deltaY > height * 880 / 1920) {
                            top.setAlpha((Float.valueOf(deltaY) - Float
                                    .valueOf(height * 880 / 1920))
                                    / (height * 120 / 1920));
                            bottom.setAlpha(1 - (Float.valueOf(deltaY) - Float
                                    .valueOf(height * 880 / 1920))
                                    / (height * 120 / 1920));
                        }
                    }
                    break;
                default:
                    break;
            }
            // Only touches inside the area reach the normal ScrollView handling.
            z = super.onTouchEvent(ev);
        }
        return z;
    }

    /**
     * 缓慢滚动到目标位置
     */
    private void hideTop() {
        // The scroll is posted, so it runs on a later turn of the message loop rather than inside
        // the callback that triggered it. The method then turns both backgrounds grey, shows top
        // and hides bottom by alpha, and sets menutop from the activity's static flag.
        post(new Runnable() {
            @Override
            public void run() {
                PushToScrollView.this.smoothScrollTo(0, height * 1000/ 1920);
            }
        });
        layout.setBackgroundColor(getResources().getColor(R.color.text_149_grey));
        topbar.setBackgroundColor(getResources().getColor(R.color.text_149_grey));
        top.setAlpha(1);
        bottom.setAlpha(0);
        frist = true;
        if (PointsMallDetailActivity.IsButtomMenuShow()) {
            menutop.setVisibility(View.VISIBLE);
        } else {
            menutop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverse of hideTop: restores the information background, scrolls back to 0 and fades top
     * out; menubottom follows IsTopMenuShow. Unlike hideTop, it changes neither top's visibility
     * nor frist.
     */
    private void showTop() {
        topbar.setBackgroundColor(getResources().getColor(R.color.commodityinformation_bg));
        layout.setBackgroundColor(getResources().getColor(R.color.commodityinformation_bg));
        post(new Runnable() {
            @Override
            public void run() {
                PushToScrollView.this.smoothScrollTo(0, 0);
            }
        });
        top.setAlpha(0);
        bottom.setAlpha(1);
        if (PointsMallDetailActivity.IsTopMenuShow()) {
            menubottom.setVisibility(View.VISIBLE);
        } else {
            menubottom.setVisibility(View.INVISIBLE);
        }
    }
    // 定时检测当前状态是快速滚动(fling)还是已停止(idle)
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Two equal readings 10 ms apart mean scrolling has stopped. currentY is not reset
            // after IDLE, so a release with no movement since the last stop reports IDLE on the
            // first tick.
            if (getScrollY() == currentY) {
                // 当滚动位置和保存的位置 一致
                scrollType = ScrollType.IDLE;// 设置状态为滚动停止
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollViewChanged(scrollType);
                }
                mHandler.removeCallbacks(this);// 从消息队列中移除
            } else {
                scrollType = ScrollType.FLING;// 设置状态为快速滚动
                // FLING is reported only for non-negative positions.
                if (scrollViewListener != null && deltaY >= 0) {
                    scrollViewListener.onScrollViewChanged(scrollType);
                }
                currentY = getScrollY();
                mHandler.postDelayed(this, scrollDealy);
            }
        }
    };

    public void setHandler(Handler mHandler) {
        // 用于投递滚动状态检测的Handler
        this.mHandler = mHandler;
    }

    /**
     * Decides the snap target; it is created with the view, so the null checks in scrollRunnable
     * always pass.
     */
    private ScrollViewToListener scrollViewListener = new ScrollViewToListener() {
        @Override
        public void onScrollViewChanged(ScrollType e) {
            switch (e) {
                case FLING:
                    // 滚动位置到达某个区间时，使面板展开或者收缩。
                    if (deltaY < height * 1050/ 1920 && deltaY > height * 880/ 1920) {
                        hideTop();
                        top.setVisibility(View.VISIBLE);
                    }
                    if (deltaY < PushToScrollView.headerView_tenth_Height) {
                        showTop();
                    }
                    break;
                case IDLE:// 滚动停止后 触发此事件。
                    // E.g. on a 1920-pixel screen with a 600-px header, an upward stop at 100
                    // (above 60) hides top and scrolls to 1000, and a stop at 40 scrolls back to
                    // 0. Beyond 1000 nothing changes.
                    if (SCROLL == SCROLL_UP) {// 滚动位置增大时，越过headerView_tenth_Height即展开
                        if (deltaY <= height * 1000/ 1920) {
                            if (deltaY > PushToScrollView.headerView_tenth_Height) {
                                hideTop();
                                top.setVisibility(View.VISIBLE);
                            } else {
                                showTop();
                            }
                        }
                    } else {
                        if (deltaY <= height * 1000/ 1920)// 滚动位置减小时，低于临界值即收回
                        {
                            // Downward stop: below 880 returns to 0, and 880–1000 snaps back to
                            // 1000.
                            if (deltaY < height * 880/ 1920) {
                                showTop();
                            } else {
                                hideTop();
                                top.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                // TOUCH_SCROLL, sent during drags, ends here and changes nothing.
                default:
                    break;
            }
        }
    };

    /**
     * 重写fling()，按一半速度滚动
     */
    @Override
    public void fling(int velocityY) {
        // Integer division truncates toward zero: 3001 becomes 1500 and -3001 becomes -1500.
        super.fling(velocityY / 2);// 参数值按照1/2原速度操作
    }

    @SuppressLint("NewApi")
    @Override
    public boolean getClipBounds(Rect outRect) {
        return super.getClipBounds(outRect);
    }
}
