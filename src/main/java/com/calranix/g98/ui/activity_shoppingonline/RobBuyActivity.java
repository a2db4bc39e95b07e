/*
 * Lays out a flash-sale screen: a banner ViewPager that advances on its own, a horizontally
 * scrolling time menu of seven cells, and a goods list. Every size comes from the screen width,
 * which is split into five cells so the menu moves in whole-cell steps. Taps and released drags
 * both go through scroll_1, which snaps so that one of ll_time_1 to ll_time_7 lands in the middle
 * cell. A Timer thread picks the next banner index and a main-thread Handler applies it; onDestroy
 * stops both. Page-view analytics start in onResume and end in onPause.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerAdapter;
import com.calranix.g98.adapter.RobGoodsAdapter;
import com.calranix.g98.bean.SlideBean;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.NoScrollListView;
import com.calranix.g98.widgets.ScrollListenerHorizontalScrollView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RobBuyActivity extends BaseActivity implements View.OnClickListener{
    private ImageView left_btn;
    private TextView txttitlename;
    private ImageView right_btn;//分享
    private CircleIndicator mIndicator;
    private BannerAdapter bannerAdapter;//轮播图
    private ViewPager mViewPager;//轮播图
    private ArrayList<SlideBean> slideBeansList;//轮播图

    /**
     * Padding cells on either side of the seven time cells. before_1 and after_2 are two cells
     * wide and before_2 and after_1 one cell, so the strip is 13 cells and every time cell can
     * reach the centre.
     */
    private TextView tv_before_1, tv_before_2, tv_after_1, tv_after_2;//时间菜单
    private LinearLayout ll_time_1, ll_time_2, ll_time_3, ll_time_4, ll_time_5, ll_time_6, ll_time_7;//时间菜单
    private TextView tv_time_1, tv_time_2, tv_time_3, tv_time_4, tv_time_5, tv_time_6, tv_time_7;//时间菜单
    private TextView tv_staus_1, tv_staus_2, tv_staus_3, tv_staus_4, tv_staus_5, tv_staus_6, tv_staus_7;//时间菜单
    /**
     * One cell wide and centred horizontally in its FrameLayout.
     */
    private TextView tv_the_black;

    private int screenWidth;
    private int screenHeight;
    /**
     * A fifth of the screen width. The scroll view shows five cells, and every snap target is a
     * multiple of this value; on a 1080 px screen it is 216.
     */
    private int itemWidth;
    /**
     * A tenth of the screen width (108 px at 1080). It tells whether a stopped scroll lies in the
     * left or the right half of a cell.
     */
    private int halfItemWidth;

    private NoScrollListView lv_rob_good;
    private RobGoodsAdapter robGoodsAdapter;

    private ScrollListenerHorizontalScrollView horizontalScrollView;

    /**
     * Latest horizontal offset from the scroll-change listener, read when scrolling goes idle to
     * pick the snap target.
     */
    private int lastScroll;
    /**
     * Main-thread handler that applies the banner page chosen on the timer thread; created in
     * setBanner.
     */
    Handler handler;
    /**
     * Index of the current banner page. It is written on the timer thread and read in handler's
     * handleMessage.
     */
    private int bannerCount = 0;
    private Timer timer;
    private TimerTask task;
    /**
     * Created in initScroll and handed to the scroll view; it is separate from the banner handler.
     */
    private Handler mHandler;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, RobBuyActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, RobBuyActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner task and drops queued page changes so that nothing moves the ViewPager
        // after destruction. Both fields are set in setBanner, which onCreate calls
        // unconditionally.
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_buy);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Log.e("damai","screenHeight" + screenHeight);

        // Cell sizes must be set before initView, which uses them for layout params and snap
        // targets.
        itemWidth = screenWidth/5;
        halfItemWidth = screenWidth/10;

        initView();
        initEvent();
        // Runs after initView because the timer reads slideBeansList, which testSlideBeans builds.
        setBanner();//轮播
    }

    private void initView() {
        txttitlename = (TextView) findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setText(getResources().getString(R.string.rob_buy));
        left_btn = (ImageView) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setImageResource(R.mipmap.back);
        right_btn = (ImageView) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.VISIBLE);
        right_btn.setImageResource(R.mipmap.share_icon_);

        //轮播图
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Needs mViewPager and mIndicator found first, since it binds the adapter and the
        // indicator to them.
        testSlideBeans();

        //时间菜单
        tv_before_1 = (TextView) findViewById(R.id.tv_before_1);
        tv_before_2 = (TextView) findViewById(R.id.tv_before_2);
        tv_after_1 = (TextView) findViewById(R.id.tv_after_1);
        tv_after_2 = (TextView) findViewById(R.id.tv_after_2);
        ll_time_1 = (LinearLayout) findViewById(R.id.ll_time_1);
        ll_time_2 = (LinearLayout) findViewById(R.id.ll_time_2);
        ll_time_3 = (LinearLayout) findViewById(R.id.ll_time_3);
        ll_time_4 = (LinearLayout) findViewById(R.id.ll_time_4);
        ll_time_5 = (LinearLayout) findViewById(R.id.ll_time_5);
        ll_time_6 = (LinearLayout) findViewById(R.id.ll_time_6);
        ll_time_7 = (LinearLayout) findViewById(R.id.ll_time_7);
        tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
        tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
        tv_time_3 = (TextView) findViewById(R.id.tv_time_3);
        tv_time_4 = (TextView) findViewById(R.id.tv_time_4);
        tv_time_5 = (TextView) findViewById(R.id.tv_time_5);
        tv_time_6 = (TextView) findViewById(R.id.tv_time_6);
        tv_time_7 = (TextView) findViewById(R.id.tv_time_7);
        tv_staus_1 = (TextView) findViewById(R.id.tv_staus_1);
        tv_staus_2 = (TextView) findViewById(R.id.tv_staus_2);
        tv_staus_3 = (TextView) findViewById(R.id.tv_staus_3);
        tv_staus_4 = (TextView) findViewById(R.id.tv_staus_4);
        tv_staus_5 = (TextView) findViewById(R.id.tv_staus_5);
        tv_staus_6 = (TextView) findViewById(R.id.tv_staus_6);
        tv_staus_7 = (TextView) findViewById(R.id.tv_staus_7);

        // Each menu cell is one fifth of the width wide and 112/960 of the width tall, for example
        // 216 × 126 px on a 1080 px screen. The outer padding cells are twice as wide.
        LinearLayout.LayoutParams layoutParams_ll = new LinearLayout.LayoutParams(screenWidth/5, screenWidth * 112/960);
        LinearLayout.LayoutParams layoutParams_ll_text = new LinearLayout.LayoutParams(screenWidth * 2/5, screenWidth * 112/960);
        tv_before_1.setLayoutParams(layoutParams_ll_text);
        tv_before_2.setLayoutParams(layoutParams_ll);
        tv_after_1.setLayoutParams(layoutParams_ll);
        tv_after_2.setLayoutParams(layoutParams_ll_text);

        ll_time_1.setLayoutParams(layoutParams_ll);
        ll_time_2.setLayoutParams(layoutParams_ll);
        ll_time_3.setLayoutParams(layoutParams_ll);
        ll_time_4.setLayoutParams(layoutParams_ll);
        ll_time_5.setLayoutParams(layoutParams_ll);
        ll_time_6.setLayoutParams(layoutParams_ll);
        ll_time_7.setLayoutParams(layoutParams_ll);
        tv_the_black = (TextView) findViewById(R.id.tv_the_black);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth/5, screenWidth * 112/960);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        tv_the_black.setLayoutParams(layoutParams);

        //水平滑动
        initScroll();

        lv_rob_good = (NoScrollListView) findViewById(R.id.lv_rob_good);
        robGoodsAdapter = new RobGoodsAdapter(RobBuyActivity.this);
        lv_rob_good.setAdapter(robGoodsAdapter);
    }

    private void initScroll() {
        mHandler = new Handler();
        horizontalScrollView = (ScrollListenerHorizontalScrollView) findViewById(R.id.horizontalScrollView);
        horizontalScrollView.setOnScrollChangedListener(new ScrollListenerHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Only records the offset; the snap happens in the state listener once scrolling
                // stops.
                lastScroll = l;
            }
        });
        horizontalScrollView.setOnScrollStateChangedListener(new ScrollListenerHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollListenerHorizontalScrollView.ScrollType scrollType) {
                //当不滚动时
                if (scrollType == ScrollListenerHorizontalScrollView.ScrollType.IDLE) {
                    // xx counts half cells and yy whole cells in the offset. An even xx means the
                    // stop is in the left half of cell yy, so it snaps back to yy cells; an odd xx
                    // snaps forward to yy + 1. With itemWidth 216, offset 500 gives xx 4 and yy 2,
                    // target 432; offset 560 gives xx 5, target 648.
                    int xx = lastScroll /halfItemWidth;
                    int yy = lastScroll/itemWidth;
                    if(xx % 2 == 0) {        //偶数，
                        // yy cells of scroll centres ll_time_yy. The three padding cells on the
                        // left put ll_time_k at cell k + 2, which is the middle of the visible
                        // window k to k + 4.
                        int scroll_1 = yy * itemWidth;
                        switch (yy) {
                            // Both yy 0 and 1 go to itemWidth, the target of the first cell.
                            case 0:
                                scroll_1(itemWidth, "1");
                                break;
                            case 1:
                                scroll_1(itemWidth, "1");
                                break;
                            case 2:
                                scroll_1(scroll_1, "2");
                                break;
                            case 3:
                                scroll_1(scroll_1, "3");
                                break;
                            case 4:
                                scroll_1(scroll_1, "4");
                                break;
                            case 5:
                                scroll_1(scroll_1, "5");
                                break;
                            case 6:
                                scroll_1(scroll_1, "6");
                                break;
                            // Case 7 has no break and runs on into case 8, so its final target is
                            // 7 * itemWidth.
                            case 7:
                                Log.e("damai","偶数");
                                scroll_1(scroll_1, "7");
                            case 8:
                                scroll_1(7 * itemWidth, "7");
                                break;
                        }
                    } else {                 //奇数
                        // Scrolls here before the switch, and the switch then issues its own
                        // target. The two match except for yy 7, where the target is pulled back
                        // to 7 cells.
                        horizontalScrollView.smoothScrollTo((yy + 1) * itemWidth, 0);
                        int scroll_2 = (yy + 1) * itemWidth;
                        switch (yy) {
                            case 0:
                                scroll_1(scroll_2, "1");
                                break;
                            case 1:
                                scroll_1(scroll_2, "2");
                                break;
                            case 2:
                                scroll_1(scroll_2, "3");
                                break;
                            case 3:
                                scroll_1(scroll_2, "4");
                                break;
                            case 4:
                                scroll_1(scroll_2, "5");
                                break;
                            case 5:
                                scroll_1(scroll_2, "6");
                                break;
                            case 6:
                                scroll_1(scroll_2, "7");
                                break;
                            // yy 7 would round up to 8 cells; it is held at 7 cells instead, the same
                            // target as ll_time_7.
                            case 7:
                                Log.e("damai","奇数");
                                scroll_1(7 * itemWidth, "7");
                                break;
                        }
                    }
                }
            }
        });

        // Posted rather than run at once, so the initial scroll to itemWidth is issued after
        // onCreate returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts with ll_time_1 in the middle cell.
                scroll_1(itemWidth, "7");
            }
        }, 1);

        horizontalScrollView.setHandler(mHandler);
    }

    private void initEvent() {
        // The back arrow and all seven time cells share onClick; right_btn gets no listener here.
        left_btn.setOnClickListener(this);
        ll_time_1.setOnClickListener(this);
        ll_time_2.setOnClickListener(this);
        ll_time_3.setOnClickListener(this);
        ll_time_4.setOnClickListener(this);
        ll_time_5.setOnClickListener(this);
        ll_time_6.setOnClickListener(this);
        ll_time_7.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_btn:
                finish();
                break;
            // The targets are k × itemWidth, which centres cell k on any screen width.
            case R.id.ll_time_1:
                scroll_1(itemWidth, "1");
                break;
            case R.id.ll_time_2:
                scroll_1(2 * itemWidth, "2");
                break;
            case R.id.ll_time_3:
                scroll_1(3 * itemWidth, "3");
                break;
            case R.id.ll_time_4:
                scroll_1(4 * itemWidth, "4");
                break;
            case R.id.ll_time_5:
                scroll_1(5 * itemWidth, "5");
                break;
            case R.id.ll_time_6:
                scroll_1(6 * itemWidth, "6");
                break;
            case R.id.ll_time_7:
                scroll_1(7 * itemWidth, "7");
                break;
        }
    }

    private void scroll_1 (int x, String stirng) {
        // Horizontal smooth scroll only; the vertical offset is always 0.
        horizontalScrollView.smoothScrollTo(x, 0);
    }

    /**
     * 测试slide
     */
    private void testSlideBeans() {
        // Builds a fixed two-slide list, so the timer cycles between pages 0 and 1.
        slideBeansList = new ArrayList<>();
        SlideBean slideBean1 = new SlideBean();
        slideBean1.setBanner("http://pic34.nipic.com/20130917/13633592_142233570138_2.jpg");
        slideBeansList.add(slideBean1);
        SlideBean slideBean2 = new SlideBean();
        slideBean2.setBanner("http://img.sccnn.com/bimg/337/24621.jpg");
        slideBeansList.add(slideBean2);

        bannerAdapter = new BannerAdapter(this, slideBeansList);
        mViewPager.setAdapter(bannerAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 轮播
     */
    @SuppressLint("HandlerLeak")
    public void setBanner() {
        // Created on the main thread during onCreate, so handleMessage runs there and may change
        // the ViewPager. Only what 1 is acted on.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        mViewPager.setCurrentItem(bannerCount);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Skipped when there are no slides. Otherwise the index wraps from the last page
                // back to 0; with two slides it goes 0, 1, 0, 1.
                if(slideBeansList.size() != 0) {
                    if (bannerCount != slideBeansList.size() - 1) {
                        bannerCount++;
                    } else {
                        bannerCount = 0;
                    }

                    // The timer runs on its own thread, so the page change is sent to handler
                    // instead of being applied here.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        };
        // The first tick comes after 3 seconds and then every 3 seconds, until onDestroy cancels
        // the timer.
        timer.schedule(task, 3000, 3000);
    }
}
