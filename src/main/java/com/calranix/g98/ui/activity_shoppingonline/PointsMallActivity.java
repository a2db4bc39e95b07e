/*
 * Shows the points-mall home screen: a title bar, an auto-rotating banner, a four-entry shortcut
 * grid, a grid of ad slots and a list of recommended goods that can be pulled down to reload.
 * onCreate starts four POST requests: user points from the myinfo service, and banner, ad slots
 * and recommended goods from the advertisement service. It then builds the views, starts the
 * banner timer and wires the listeners. Each response handler parses JSON into beans and hands
 * them to an adapter. A statusCode of "1" means success, "-100" opens a dialog that leads to
 * login, and any other code shows statusDesc as a toast.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerYangAdapter;
import com.calranix.g98.adapter.PointMallAdAdapter;
import com.calranix.g98.adapter.PointMallAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.PointMallGoodsBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_mine.FromListActivity;
import com.calranix.g98.ui.activity_mine.MineDoCoinActivity;
import com.calranix.g98.ui.dialog.SelectPointDialog;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollGridView;
import com.calranix.g98.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城首页类
 */

public class PointsMallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * gv_type holds the four fixed shortcut entries; gv_ad is given a new adapter each time the
     * ad-slot response arrives.
     */
    private NoScrollGridView gv_type, gv_ad;
    private NoScrollListView lv_point_mall;
    private RelativeLayout rl_main;
    private PullToRefreshScrollView scroll_point_home;
    /**
     * Parallel to ivImg by index. The shortcut grid draws entry n from gvTexts[n] and ivImg[n],
     * and onItemClick switches on the same positions, so the order of these labels fixes what each
     * tap does.
     */
    private String[] gvTexts = {"积分筛选", "分类", "订单", "可兑换"};
    private int[] ivImg = {
            R.mipmap.score,
            R.mipmap.type,
            R.mipmap.trades,
            R.mipmap.convertible
    };
    /**
     * Backing list of the recommended-goods adapter, created once in initView. getRecommend fills
     * it and the pull-to-refresh handler clears it; the adapter keeps this same list instance
     * throughout.
     */
    private ArrayList<PointMallGoodsBean> pointMallGoodsList;
    /**
     * Scratch bean that getRecommend refills for each array entry before adding it to
     * pointMallGoodsList.
     */
    private PointMallGoodsBean pointMallGoodsBean;
    private PointMallAdapter pointMallAdapter;
    private PointMallAdAdapter pointMallAdAdapter;
    /**
     * Banner slides. Stays null until the first banner response, and each later response replaces
     * it with a new list. The timer task reads its size to decide where the banner wraps.
     */
    private ArrayList<AdvertisementsBeans> slideBeansList;
    /**
     * Scratch bean shared by the banner and ad-slot parsers, re-created for every JSON entry.
     */
    private AdvertisementsBeans slideBean;
    private SelectPointDialog selectPointDialog;

    private ViewPager mViewPager;
    private BannerYangAdapter bannerAdapter;
    private CircleIndicator mIndicator;
    /**
     * Index of the banner page to show next, advanced on the timer thread and applied on the main
     * thread through handler.
     */
    private int bannerCount = 0;
    private TimerTask task;
    private Timer timer;
    /**
     * Created in setBanner, which runs from onCreate, so it is bound to the main thread's looper.
     * That lets the timer thread move the ViewPager without touching views off the UI thread.
     */
    Handler handler;

    /**
     * 标题
     */
    private TextView txttitlename;

    /**
     * 按钮
     */
    private ImageView left_btn;

    /**
     * 积分详情
     */
    public TextView tv_point_detail;

    /**
     * Shows the user's points as "积分：" followed by the number. onItemClick case 3 strips that
     * prefix to use the number as a price limit.
     */
    public TextView tv_;


    /**
     * Ends analytics page timing under the same page name that onResume starts, so the two calls
     * pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "积分商城");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "积分商城");
    }

    /**
     * Cancelling the timer stops the banner task from posting page changes after the screen is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall);
        // Only the callbacks in getRecommend dismiss this dialog, so it stays up until the
        // recommended-goods request succeeds, fails or returns JSON that cannot be parsed.
        showProgressDialog();
        // The requests are started before initView. Their handlers use views and
        // pointMallGoodsList that initView assigns, so they rely on running after onCreate has
        // finished.
        getPoint();
        getBanner();
        fourAdv();//四个广告活动
        getRecommend();
        initView();
        // setBanner must come after the views exist, because the handler it creates calls
        // mViewPager.
        setBanner();
        initEvent();
    }

    /**
     * Looks up and configures every view used by the request callbacks and listeners, and creates
     * the empty goods list and its adapter.
     */
    private void initView() {
        pointMallGoodsList = new ArrayList<>();

        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_main.setBackgroundColor(getResources().getColor(R.color.profile_title));

        txttitlename = (TextView) findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setText(getResources().getString(R.string.point_mall));
        txttitlename.setTextColor(getResources().getColor(R.color.text_button_grey));

        left_btn = (ImageView) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setImageResource(R.mipmap.back);

        scroll_point_home = (PullToRefreshScrollView) findViewById(R.id.scroll_point_home);
        // Only the pull-down gesture is enabled, so a refresh can be started only from the top.
        scroll_point_home.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // A proxy built with (true, false) targets the header shown when pulling down; one built
        // with (false, true) targets the footer shown when pulling up.
        ILoadingLayout startLabels = scroll_point_home
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");
        ILoadingLayout endLabels = scroll_point_home
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");// 刚上拉时
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");

        // These calls set the same header and footer labels again with different pairings. The
        // later call wins, so the header's release label ends as "松开立即刷新..." and its refreshing
        // label as "正在刷新数据中..".
        scroll_point_home.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉可以加载更多...");// 刚上拉时
        scroll_point_home.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开立即加载...");// 上拉达到一定距离时，显示的提示
        scroll_point_home.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载数据中...");// 加载时

        scroll_point_home.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉可以刷新...");// 刚下拉时
        scroll_point_home.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开立即刷新...");// 下拉达到一定距离时，显示的提示
        scroll_point_home.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新数据中..");// 刷新时

        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.id_point_banner);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Keeps the banner at a 75:35 width-to-height ratio using integer math. On a
        // 1080-pixel-wide screen the height is 1080 * 35 / 75 = 504 pixels.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 35 / 75));

        tv_point_detail = (TextView) findViewById(R.id.tv_point_detail);
        tv_ = (TextView) findViewById(R.id.tv_);
        gv_type = (NoScrollGridView) findViewById(R.id.gv_type);
        gv_ad = (NoScrollGridView) findViewById(R.id.gv_ad);

        // Fixed four-item adapter. Its count comes from gvTexts, so ivImg must have at least as
        // many entries or getView will index past its end.
        gv_type.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return gvTexts.length;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call and convertView is ignored. This is
                // acceptable because the grid never has more than four entries.
                LinearLayout rl = (LinearLayout) getLayoutInflater().inflate(R.layout.item_gv_type, null);
                ImageView ivMain = (ImageView) rl.findViewById(R.id.iv_main);
                TextView tvMain = (TextView) rl.findViewById(R.id.tv_main);
                ivMain.setImageResource(ivImg[position]);
                tvMain.setText(gvTexts[position]);
                return rl;
            }
        });

        lv_point_mall = (NoScrollListView) findViewById(R.id.lv_point_mall);

        // The adapter is given pointMallGoodsList itself, so later changes to that list show up
        // after notifyDataSetChanged.
        pointMallAdapter = new PointMallAdapter(this, pointMallGoodsList);

        lv_point_mall.setAdapter(pointMallAdapter);

    }


    /**
     * Connects the shortcut grid, back button and points-detail label to this activity's handlers,
     * and sets up the refresh and list-tap listeners.
     */
    private void initEvent() {
        gv_type.setOnItemClickListener(this);
        left_btn.setOnClickListener(this);
        tv_point_detail.setOnClickListener(this);
        scroll_point_home
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // On pull-to-refresh, the old banner and goods data are cleared and their
                        // adapters notified before the new requests go out. This keeps stale rows
                        // from sitting beside new ones, because getRecommend appends rather than
                        // replaces.
                        if (slideBeansList != null && slideBeansList.size() != 0) {
                            slideBeansList.clear();
                            if (bannerAdapter != null) {
                                bannerAdapter.notifyDataSetChanged();
                            }
                        }

                        // pointMallGoodsList must be emptied here; otherwise getRecommend's add(i,
                        // ...) would place the new items in front of the old ones.
                        if (pointMallGoodsList.size() != 0) {
                            pointMallGoodsList.clear();
                            pointMallAdapter.notifyDataSetChanged();
                        }

                        // Banner, ad slots and goods are requested again, but the points label is
                        // not; tv_ keeps the value from onCreate.
                        getBanner();
                        fourAdv();

                        getRecommend();


                    }
                });


        // Opens a detail screen chosen by the tapped item's channelUin: "3" opens
        // PointsMallDetailActivity and "1" opens CommodityInformationActivity.
        lv_point_mall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                if (pointMallGoodsList.get(position).getChannelUin().equals("3")) {
                    intent = new Intent(PointsMallActivity.this, PointsMallDetailActivity.class);
                } else if (pointMallGoodsList.get(position).getChannelUin().equals("1")) {
                    intent = new Intent(PointsMallActivity.this, CommodityInformationActivity.class);
                }

                // Any other channelUin leaves intent null, and the tap is ignored.
                if (intent == null) {
                    return;
                }
                // Each detail screen receives the tapped item's commodityId, its title as
                // goods_name, and its sku.
                intent.putExtra("commodityId", pointMallGoodsList.get(position).getCommodityId());
                intent.putExtra("goods_name", pointMallGoodsList.get(position).getTitle());
                intent.putExtra("sku", pointMallGoodsList.get(position).getSku());
                startActivity(intent);
            }
        });
    }


    /**
     * Starts a timer that moves the banner one page every 5 seconds and wraps to the first page
     * after the last one.
     */
    @SuppressLint("HandlerLeak")
    public void setBanner() {
        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {

                    case 1:
                        // Runs on the main thread, so the page change happens there even though
                        // bannerCount was changed on the timer thread.
                        mViewPager.setCurrentItem(bannerCount);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // The timer runs the task on its own background thread, so the task only updates the
        // counter and posts a message rather than touching views itself.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                try {


                    // Until the first banner response arrives, slideBeansList is null. The size
                    // check then throws, and the catch below absorbs that tick.
                    if (slideBeansList.size() != 0) {
                        // Wraps the page index. With three slides the pages shown are 1, 2, 0, 1
                        // and so on. An empty list skips the tick entirely.
                        if (bannerCount < slideBeansList.size() - 1) {
                            bannerCount += 1;
                        } else {
                            bannerCount = 0;
                        }

                        // The message's what is 1, which is the only case the handler acts on.
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }

                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };
        // First run after 5 seconds, then every 5 seconds until onDestroy cancels the timer.
        timer.schedule(task, 5000, 5000);
    }


    /**
     * The back button closes this screen; the points-detail label opens the coin/points detail
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.tv_point_detail:
                startActivity(new Intent(this, MineDoCoinActivity.class));
                break;
        }

    }

    /**
     * Position comes from the shortcut grid and follows gvTexts order: 0 opens the points filter
     * dialog, 1 opens categories, 2 opens orders with an empty state, and 3 opens the goods the
     * user can afford.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0://积分筛选
                selectPointDialog = new SelectPointDialog(this);
                selectPointDialog.show();
                break;
            case 1://分类
                startActivity(new Intent(this, PointsMallTypeOneActivity.class));
                break;
            case 2://订单
                startActivity(new Intent(this, FromListActivity.class)
                        .putExtra("state", ""));
                break;
            case 3://可兑换
                // Searches for goods priced from 0 up to the user's points. substring(3) drops the
                // three-character "积分：" prefix that getPoint writes, so "积分：1200" becomes "1200".
                // This relies on getPoint having already set tv_.
                startActivity(new Intent(this, PointsMallTypeActivity.class)
                        .putExtra("startPrice", "0")
                        .putExtra("endPrice", tv_.getText().toString().trim().substring(3))
                        .putExtra("jumpType", 2)
                );
                break;
        }
    }

    /**
     * //轮播摆
     */
    private void getBanner() {

        // Logs the request as a GET-style string, but the request below sends positionName as a
        // POST parameter instead.
        Log.d("damai", "url = "+ Contents.BASE_URL
                + CreateUrl.methodString("service", "advertisement")
                + CreateUrl.getBaseCommens_Test(this)+"&positionName="+"loyaltyIndex_carousel");
        // Requests the slides for the position "loyaltyIndex_carousel".
        OkHttpUtils
                .post()

                .addParams("positionName", "loyaltyIndex_carousel")
                .url(Contents.BASE_URL
                        + CreateUrl.methodString("service", "advertisement")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new com.tallera.utils.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // statusCode is read as a string, so the comparison works only if the
                            // server's code matches the text "1" exactly.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyObject = new JSONObject(jsonObject.getString("body"));
                                JSONArray advertisementsArray = new JSONArray(bodyObject.getString("advertisements"));

                                // A fresh list replaces the old one on every response, so the
                                // clear just below acts on an empty list.
                                slideBeansList = new ArrayList<>();

                                if (slideBeansList != null) {
                                    slideBeansList.clear();
                                }

                                // Each advertisement reads picUrl, jumpType, linkUrl, showName,
                                // remark and label. Because getString throws when a key is
                                // missing, a single incomplete entry abandons the whole response
                                // in the catch.
                                if (advertisementsArray.length() > 0) {
                                    for (int i = 0; i < advertisementsArray.length(); i++) {
                                        JSONObject advertisementsObject = advertisementsArray.getJSONObject(i);

                                        slideBean = new AdvertisementsBeans();
                                        slideBean.setAdvPic(advertisementsObject.getString("picUrl"));
                                        String advJumpType = advertisementsObject.getString("jumpType");
                                        slideBean.setAdvJumpType(advJumpType);
                                        slideBean.setAdvLinkUrl(advertisementsObject.getString("linkUrl"));
                                        slideBean.setShowName(advertisementsObject.getString("showName"));
                                        slideBean.setRemark(advertisementsObject.getString("remark"));
                                        //label 标签
                                        slideBean.setLabel(advertisementsObject.getString("label"));
                                        // The jump type decides which extra fields are read. "1"
                                        // reads a share URL, "2" reads product and price fields,
                                        // "3" reads a brand label and "7" reads a jump parameter.
                                        // "6" and any other type read nothing more.
                                        switch (advJumpType) {
                                            case "1":
                                                slideBean.setShareurl(advertisementsObject
                                                        .getString("share_url"));
                                                break;
                                            case "2":
                                                slideBean.setAdvSku(advertisementsObject
                                                        .getString("sku"));
                                                slideBean.setAdvCommodityId(advertisementsObject
                                                        .getString("commodityId"));
                                                slideBean.setAdvEntityName(advertisementsObject.getString("entityName"));
                                                slideBean.setOfferPrice(advertisementsObject.getString("offerPrice"));
                                                slideBean.setSpePrice(advertisementsObject.getString("spePrice"));
                                                slideBean.setTitle(advertisementsObject.getString("title"));
                                                slideBean.setChannelUin(advertisementsObject.getString("channelUin"));
                                                slideBean.setPartpiont(advertisementsObject.getString("partPointPrice"));
                                                slideBean.setAllpiont(advertisementsObject.getString("allPointPrice"));

                                                break;
                                            case "3":
                                                //品牌页   品牌页地址

                                                slideBean.setBrandLabel(advertisementsObject
                                                        .getString("brandLabel"));
                                                break;
                                            case "6":
                                                break;
                                            case "7":
                                                slideBean.setJumpParameter(advertisementsObject
                                                        .getString("jumpParameter"));

                                                break;
                                        }

                                        // The bean is added to the list after the switch, whatever
                                        // its jump type.
                                        slideBeansList.add(slideBean);
                                    }
                                }
                                // This adapter is replaced at once by testSlideBeans. The adapter
                                // that ends up holding the slides is the one created there.
                                bannerAdapter = new BannerYangAdapter(PointsMallActivity.this, "0");
                                // Sets a new, empty adapter on the pager and indicator. The slides
                                // are then supplied to that same adapter by setData below.
                                testSlideBeans();
                                // When the response has no slides, the pager keeps the empty
                                // adapter.
                                if (slideBeansList.size() > 0) {
                                    bannerAdapter.setData(slideBeansList);
                                    mViewPager.setAdapter(bannerAdapter);
                                    mIndicator.setViewPager(mViewPager);
                                    mViewPager.setCurrentItem(0);
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // A "-100" status shows statusDesc in a dialog whose OK button
                                // clears the saved account and opens login.
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(PointsMallActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Replaces bannerAdapter with a fresh one on the pager, attaches the indicator and moves to
     * the first page. Callers then fill that adapter through bannerAdapter.
     */
    private void testSlideBeans() {
        bannerAdapter = new BannerYangAdapter(PointsMallActivity.this, "0");
        mViewPager.setAdapter(bannerAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 查询用户积分
     */
    private void getPoint() {
        // Asks the myinfo service for the user's points through the queryPoint event, with
        // isQueryHistory set to "1".
        OkHttpUtils
                .post()

                .addParams("event", "queryPoint")
                .addParams("isQueryHistory", "1")
                .url(Contents.BASE_URL
                        + CreateUrl.methodString("service", "myinfo")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new com.tallera.utils.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        MakeToast.showToast(PointsMallActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai积分", "onResponse: "+response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // The total is read from body.object.totalPoint. A missing key
                                // throws JSONException, and tv_ then stays unchanged.
                                JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                                // The "积分：" prefix is three characters long, which is the length
                                // that onItemClick case 3 removes with substring(3).
                                tv_.setText("积分：" + js.getString("totalPoint"));
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(PointsMallActivity.this, jsonObject.getString("statusDesc"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * //四个广告
     */
    private void fourAdv() {

        // Requests the ad-slot position "loyaltyIndex_fourAdv" and parses it like the banner,
        // without the remark and label fields.
        OkHttpUtils
                .post()

                .addParams("positionName", "loyaltyIndex_fourAdv")
                .url(Contents.BASE_URL
                        + CreateUrl.methodString("service", "advertisement")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new com.tallera.utils.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyObject = new JSONObject(jsonObject.getString("body"));
                                JSONArray advertisementsArray = new JSONArray(bodyObject.getString("advertisements"));
                                Log.i("damai", "onResponse: "+advertisementsArray.length());
                                // A local list, so each response builds its own adapter and never
                                // mixes with earlier data.
                                ArrayList<AdvertisementsBeans> fourAdvList = new ArrayList<AdvertisementsBeans>();

                                if (advertisementsArray.length() > 0) {
                                    for (int i = 0; i < advertisementsArray.length(); i++) {
                                        JSONObject advertisementsObject = advertisementsArray.getJSONObject(i);
                                        slideBean = new AdvertisementsBeans();
                                        slideBean.setAdvPic(advertisementsObject.getString("picUrl"));
                                        String advJumpType = advertisementsObject.getString("jumpType");
                                        slideBean.setAdvJumpType(advJumpType);
                                        slideBean.setAdvLinkUrl(advertisementsObject.getString("linkUrl"));
                                        slideBean.setShowName(advertisementsObject.getString("showName"));
                                        switch (advJumpType) {
                                            case "1":
                                                slideBean.setShareurl(advertisementsObject
                                                        .getString("share_url"));
                                                break;
                                            case "2":
                                                slideBean.setAdvSku(advertisementsObject
                                                        .getString("sku"));
                                                slideBean.setAdvCommodityId(advertisementsObject
                                                        .getString("commodityId"));
                                                slideBean.setAdvEntityName(advertisementsObject.getString("entityName"));
                                                slideBean.setOfferPrice(advertisementsObject.getString("offerPrice"));
                                                slideBean.setSpePrice(advertisementsObject.getString("spePrice"));
                                                slideBean.setTitle(advertisementsObject.getString("title"));
                                                slideBean.setChannelUin(advertisementsObject.getString("channelUin"));
                                                slideBean.setPartpiont(advertisementsObject.getString("partPointPrice"));
                                                slideBean.setAllpiont(advertisementsObject.getString("allPointPrice"));

                                                break;
                                            case "3":
                                                //品牌页   品牌页地址

                                                slideBean.setBrandLabel(advertisementsObject
                                                        .getString("brandLabel"));
                                                break;
                                            case "6":
                                                break;
                                            case "7":
                                                slideBean.setJumpParameter(advertisementsObject
                                                        .getString("jumpParameter"));
                                                break;
                                        }
                                        fourAdvList.add(slideBean);
                                    }
                                }
                                // A new adapter is set on every successful response, including an
                                // empty one when there are no ads.
                                pointMallAdAdapter = new PointMallAdAdapter(PointsMallActivity.this, fourAdvList);
                                gv_ad.setAdapter(pointMallAdAdapter);
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(PointsMallActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 模块推荐商品
     */
    private void getRecommend() {
        // Loads the recommended goods for "loyaltyIndex_recommendCommodity". Every path of this
        // request ends both the pull-to-refresh spinner and the progress dialog started in
        // onCreate.
        OkHttpUtils
                .post()
                .addParams("positionName", "loyaltyIndex_recommendCommodity")
                .url(Contents.BASE_URL
                        + CreateUrl.methodString("service", "advertisement")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new com.tallera.utils.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        // A network failure must still stop the refresh spinner and the progress
                        // dialog, or both would stay on screen.
                        scroll_point_home.onRefreshComplete();
                        dismissProgressDialog();
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyObject = new JSONObject(jsonObject.getString("body"));
                                JSONArray listArray = new JSONArray(bodyObject.getString("advertisements"));

                                // An empty array leaves the list and adapter untouched.
                                if (listArray.length() > 0) {
                                    for (int i = 0; i < listArray.length(); i++) {
                                        JSONObject advertisementsObject = listArray.getJSONObject(i);

                                        pointMallGoodsBean = new PointMallGoodsBean();
                                        pointMallGoodsBean.setId(advertisementsObject.getString("id"));
                                        pointMallGoodsBean.setSku(advertisementsObject.getString("sku"));
                                        pointMallGoodsBean.setSkuNum(advertisementsObject.getString("skuNum"));
                                        pointMallGoodsBean.setSkuPicUrl(advertisementsObject.getString("skuPicUrl"));
                                        pointMallGoodsBean.setEntityName(advertisementsObject.getString("entityName"));
                                        pointMallGoodsBean.setTitle(advertisementsObject.getString("title"));
                                        pointMallGoodsBean.setPicUrl(advertisementsObject.getString("picUrl"));
                                        // isAllPoint and isPartPoint are read with getBoolean. A
                                        // value the JSON library cannot read as a boolean throws,
                                        // and the remaining entries are skipped.
                                        pointMallGoodsBean.setAllPoint(advertisementsObject.getBoolean("isAllPoint"));
                                        pointMallGoodsBean.setPartPoint(advertisementsObject.getBoolean("isPartPoint"));
                                        pointMallGoodsBean.setListPrice(advertisementsObject.getString("listPrice"));
                                        pointMallGoodsBean.setAllPointPrice(advertisementsObject.getString("allPointPrice"));
                                        pointMallGoodsBean.setPartPointPrice(advertisementsObject.getString("partPointPrice"));
                                        pointMallGoodsBean.setOfferPrice(advertisementsObject.getString("offerPrice"));
                                        pointMallGoodsBean.setCommodityId(advertisementsObject.getString("commodityId"));
                                        pointMallGoodsBean.setChannelUin(advertisementsObject.getString("channelUin"));

                                        // Inserts at index i rather than appending. Starting from
                                        // an empty list, this keeps the server's order: entries 0,
                                        // 1, 2 land at 0, 1, 2.
                                        pointMallGoodsList.add(i, pointMallGoodsBean);
                                    }
                                    // One notify after the loop redraws the list once for the
                                    // whole batch.
                                    pointMallAdapter.notifyDataSetChanged();
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(PointsMallActivity.this, jsonObject.getString("statusDesc"));
                            }
                            // This runs after success, a "-100" status or any other status alike,
                            // so the spinner and dialog close whatever the server answered.
                            scroll_point_home.onRefreshComplete();
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            // The parse-failure path closes the spinner and dialog too. Items
                            // added before the failing entry stay in the list without a notify.
                            scroll_point_home.onRefreshComplete();
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Shows statusDesc with a single OK button. Pressing OK overwrites the stored "account" entry
     * with a serialized null Account and opens LoginActivity.
     */
    private void dialog(final String s) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(PointsMallActivity.this, "温馨提示", s, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View v) {
                Account stu = null;
                try {
                    // The value serialized is null, so the saved "account" entry is replaced by
                    // whatever MySerialize produces for null.
                    String json = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), json);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Login is started even when saving the account throws IOException, because the
                // exception is only printed.
                startActivity(new Intent(PointsMallActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
}
