/*
 * Shows a shop screen for one fixed sales category: a rotating advertisement banner, a sortable
 * and paged grid of commodities, and a right-side drawer of facet filters. LoadData sends each
 * search, and its reply reaches the main thread as message 1 on handler. Page 1 replaces the grid
 * list and later pages append to it, and the first reply also builds the drawer's filter groups
 * from the returned facets. Sort taps, pull gestures and closing the drawer all feed the shared
 * fields ScreenByConditions, ScreenBySorting, AllFilterString and page back into LoadData. A timer
 * thread advances the banner through mHandler every three seconds.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerYangyAdapter;
import com.calranix.g98.adapter.ClassiFicationItemAdapter;
import com.calranix.g98.adapter.SecondTypeAdapter;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.FirstTypeBean;
import com.calranix.g98.bean.SecondTypeBean;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.NoScrollGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精品超市界面
 */
public class SuperMarketActivity extends BaseActivity implements View.OnClickListener {
    //ViewPager mBannerYangyAdapter
    private BannerYangyAdapter bannerAdapter;
    /**
     * Index of the banner page to show next. The timer task wraps it back to 0 after the last
     * slide, and mHandler moves the pager to it.
     */
    private int bannerCount = 0;
    private CircleIndicator mIndicator;//圆点
    private ViewPager mViewPager;
    Common common = null;

    private TextView classitem_sales;
    private TextView classitem_price;
    private TextView classitem_time;

    private TextView search_name;//标题
    private TextView search_right;
    private ImageView search_left;
    private LinearLayout include;//无数据时的页面
    private TextView three_topbar_left;//筛选界面退出
    private TextView three_topbar_center;
    private FirstTypeBean firstTypeBean;//一级菜单
    private ArrayList<FirstTypeBean> firstTypeList;
    private SecondTypeBean secondTypeBean;//二级菜单
    private ArrayList<SecondTypeBean> secondTypeList;
    /**
     * Keyed by facet group index 0..n-1 in reply order. It is filled once, when the drawer rows
     * are built, so clear_all's loop over 0..size()-1 reaches every group.
     */
    private HashMap<Integer, SecondTypeAdapter> adpterList = new HashMap<>();//二级菜单适配器
    private LinearLayout ln_fake_listview;
    /**
     * For each facet group index, a map from option position to a selected flag. The option grid
     * listener toggles entries and reads them all to rebuild that group's filter.
     */
    public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<>();
    /**
     * For each group index, the TextView that shows the chosen option names. It stays null until
     * the drawer rows are built.
     */
    private HashMap<Integer, TextView> textViewHashMap;
    private DrawerLayout classification_buy_drawerlayout_first;
    private TextView clear_all;
    private TextView make_sure;
    /**
     * A fixed fq parameter that limits every search to one sales parent category. LoadData appends
     * it after the drawer filters.
     */
    private String pinWord;
    private ImageView SortingByPrice_im;
    private ImageView SortingBySales_im;
    private ImageView SortingByTime_im;
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList;//商品
    private ClassiFicationItemAdapter ficationCommodityAdapter;
    private NoScrollGridView classification_item_gridview;
    private PullToRefreshScrollView scroll_tab_buy;

    private Boolean isShow = false;
    /**
     * Scratch values rebuilt on each drawer option click and emptied at its end: string holds the
     * comma-joined chosen names, filterString the OR-joined queries, filterQuery the current
     * option's query.
     */
    private String string = "";
    /**
     * isFirst guards parsing of facetFields and getFirst guards building the drawer rows. Each
     * becomes false after its first run, so facets in later replies are ignored.
     */
    private Boolean isFirst = true;
    private Boolean getFirst = true;
    private String filterQuery = "";
    private String filterString = "";
    /**
     * Holds one fq parameter for each drawer group that has a non-empty filter. It is cleared when
     * the drawer opens, rebuilt when it closes, and passed into every LoadData call.
     */
    private String AllFilterString = "";
    /**
     * Maps a group index to that group's chosen queries joined by OR, or to an empty string when
     * nothing in the group is chosen.
     */
    private HashMap<Integer, String> filterStringHas = new HashMap<>();
    private String checkName = "weight";
    private String checkOrder = "desc";
    boolean timefrist = false;//判断按照时间排序的时候
    boolean pricefrist = false;//判断按照价格排序
    boolean salesfrist = false;//判断按照销量排序的时候
    boolean frist = false;

    /**
     * The current sort field and direction sent to LoadData. Weight descending is the starting
     * order.
     */
    private String ScreenByConditions = "weight";
    private String ScreenBySorting = "desc";
    /**
     * The page requested next. Pull-down, sort taps and drawer close reset it to 1, and pull-up
     * increments it.
     */
    private int page = 1;
    /**
     * Counts page-1 loads. Each request carries the value it was sent with, so the handler can
     * tell which list a reply belongs to.
     */
    private int loadGeneration = 0;
    private AdvertisementsBeans slideBean;
    private ArrayList<AdvertisementsBeans> slideBeansList;
    /**
     * The direction the time sort used last, so the next time tap sends the other one. Sales and
     * price taps set it to asc, so a time tap after them sorts descending.
     */
    private String DESC = "desc";
    private String commons;
    /**
     * Background timer that drives banner rotation. It is cancelled in onDestroy.
     */
    private Timer timer;
    private TimerTask task;
    Handler mHandler;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session started in onResume, keyed by this class's name.
        TCAgent.onPageEnd(this, SuperMarketActivity.class.getName());

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, SuperMarketActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        // Stops the banner timer and removes any queued slide-change message before teardown, so
        // mHandler stops moving mViewPager.
        timer.cancel();
        mHandler.removeMessages(1);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_market);
        // getBanner only starts the request, and its reply fills slideBeansList and mViewPager,
        // which initView creates. setBanner needs both as well. The first product load uses the
        // default weight desc sort, no drawer filter and page 1.
        getBanner();
        initView();
        setBanner();
        initEvent();
        LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
    }

    /**
     * Binds the views and sets up the title bar, banner size, grid adapter, locked drawer and
     * pull-to-refresh. setBanner and the load handler use these views, so this must run first.
     */
    private void initView() {
        slideBeansList = new ArrayList<>();
        firstTypeList = new ArrayList<>();
        pinWord = CreateUrl.pinString("fq", "salesParentCategory:" + "超市");
        TextView left = (TextView) findViewById(R.id.left);
        left.setVisibility(View.GONE);
        search_name = (TextView) findViewById(R.id.center);
        search_name.setVisibility(View.VISIBLE);
        search_name.setText("精品超市");
        search_name.setTextColor(getResources().getColor(R.color.text_button_grey));
        search_right = (TextView) findViewById(R.id.right);
        search_right.setVisibility(View.VISIBLE);
        search_right.setText(getResources().getString(R.string.screening));
        search_left = (ImageView) findViewById(R.id.left_btn);
        search_left.setVisibility(View.VISIBLE);
        search_left.setImageResource(R.mipmap.back);
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.id_online_banner);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The banner height follows the screen width at a 35:75 ratio, using integer division. For
        // a 1080 px wide screen the frame is 1080 by 1080*35/75 = 504 px.
        LinearLayout.LayoutParams layoutParams_top = new LinearLayout.LayoutParams(width, width * 35 / 75);
        frameLayout.setLayoutParams(layoutParams_top);
        classitem_sales = (TextView) findViewById(R.id.classitem_sales);
        classitem_price = (TextView) findViewById(R.id.classitem_price);
        classitem_time = (TextView) findViewById(R.id.classitem_time);
        include = (LinearLayout) findViewById(R.id.include);
        firstTypeList = new ArrayList<>();
        classification_item_gridview = (NoScrollGridView) findViewById(R.id.classification_item_gridview);
        SortingByPrice_im = (ImageView) findViewById(R.id.SortingByPrice_im);
        SortingBySales_im = (ImageView) findViewById(R.id.SortingBySales_im);
        SortingByTime_im = (ImageView) findViewById(R.id.SortingByTime_im);
        ficationCommodityAdapter = new ClassiFicationItemAdapter(this);
        classification_item_gridview.setAdapter(ficationCommodityAdapter);
        classification_buy_drawerlayout_first = (DrawerLayout) findViewById(R.id.classification_buy_drawerlayout_first);//右滑界面
        // Locked closed so the drawer cannot be swiped open. The screening button opens it in
        // code, and onDrawerOpened unlocks it while it is shown.
        classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ln_fake_listview = (LinearLayout) findViewById(R.id.ln_fake_listview);
        three_topbar_left = (TextView) findViewById(R.id.three_topbar_left);
        three_topbar_center = (TextView) findViewById(R.id.three_topbar_center);
        three_topbar_left.setVisibility(View.VISIBLE);
        three_topbar_center.setVisibility(View.VISIBLE);
        three_topbar_left.setBackgroundResource(R.mipmap.back);
        three_topbar_center.setText(getResources().getString(R.string.screening));
        make_sure = (TextView) findViewById(R.id.make_sure);
        clear_all = (TextView) findViewById(R.id.clear_all);
        scroll_tab_buy = (PullToRefreshScrollView) findViewById(R.id.scroll_tab_buy);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        scroll_tab_buy.setMode(PullToRefreshBase.Mode.BOTH);//初始化下拉刷新
        scroll_tab_buy = (PullToRefreshScrollView) findViewById(R.id.scroll_tab_buy);
        scroll_tab_buy.setMode(PullToRefreshBase.Mode.BOTH);//初始化下拉刷新
        // 下拉标签
        ILoadingLayout startLabels = scroll_tab_buy.getLoadingLayoutProxy(true, false);
        // Label texts for the pull-down header. The setters below configure the same header and
        // footer proxies again, and the later calls set the labels that are finally shown.
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下来达到一定距离时，显示的提示
        // 上拉标签
        ILoadingLayout endLabels = scroll_tab_buy.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 下来达到一定距离时，显示的提示

        ILoadingLayout loadingLayout = scroll_tab_buy.getLoadingLayoutProxy(false, true);
        loadingLayout.setPullLabel("上拉可以加载更多...");// 刚下拉时，显示的提示
        loadingLayout.setReleaseLabel("松开立即加载...");// 刷新时
        loadingLayout.setRefreshingLabel("正在加载数据中...");
        ILoadingLayout loadingLayout1 = scroll_tab_buy.getLoadingLayoutProxy(true, false);
        loadingLayout1.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        loadingLayout1.setReleaseLabel("松开立即刷新...");// 刷新时
        loadingLayout1.setRefreshingLabel("正在刷新数据中..");
        scroll_tab_buy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes LoadData start a new list generation, so the reply
                // replaces the grid.
                page = 1;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
                // A fixed one-second delay hides the refresh indicator, not the arrival of the
                // reply.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page grows before the request. Because that page is above 1, the handler
                // appends the reply to the current list.
                page++;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
                new FinishRefresh().execute();

            }
        });
    }


    private void initEvent() {
        // The back, screening, drawer-back, clear and confirm views all route to onClick below.
        search_left.setOnClickListener(this);
        search_right.setOnClickListener(this);
        three_topbar_left.setOnClickListener(this);
        clear_all.setOnClickListener(this);
        make_sure.setOnClickListener(this);
        classification_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the detail screen for the tapped cell, taking the id, name and sku from
                // ficationCommodityList at the tapped position.
                Intent intent = new Intent(SuperMarketActivity.this, CommodityInformationActivity.class);
                intent.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
                intent.putExtra("goods_name", ficationCommodityList.get(position).getClassiFicationCommodityName());
                intent.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
                startActivity(intent);
            }
        });
        //侧滑关闭的监听事件
        classification_buy_drawerlayout_first.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // While the drawer is open it can be swiped shut. The lock returns to closed in
                // onDrawerClosed.
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // Starts the combined filter empty, so onDrawerClosed builds it only from the
                // choices in force when the drawer shuts.
                AllFilterString = "";

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Groups are visited in index order, and each non-empty group adds one fq
                // parameter. For example, if group 0 holds qa OR qb and group 1 is empty,
                // AllFilterString gets a single fq carrying qa OR qb.
                for (int i = 0; i < firstTypeList.size(); i++) {
                    if (filterStringHas.get(i) != null && filterStringHas.get(i) != "") {
                        AllFilterString += CreateUrl.pinString("fq", filterStringHas.get(i));
                    }
                }
                // The reload restarts from page 1 so the handler replaces the list.
                page = 1;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
                // Locking again disables the swipe gesture until the screening button opens the
                // drawer.
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right:
                // Opening runs onDrawerOpened, which unlocks the drawer and clears
                // AllFilterString.
                classification_buy_drawerlayout_first.openDrawer(Gravity.RIGHT);
                break;
            case R.id.three_topbar_left:
                // Closing runs onDrawerClosed, which rebuilds the filter and reloads page 1.
                // make_sure takes the same path.
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.clear_all:
                // Before the first load reply, adpterList is empty. The loop then does nothing and
                // never reads textViewHashMap, which is still null.
                for (int j = 0; j < adpterList.size(); j++) {
                    // The loop walks the drawer rows the first load reply built. Clearing sets
                    // each group's filter to "". The new filter is applied when the drawer closes.
                    adpterList.get(j).initDate();
                    adpterList.get(j).notifyDataSetChanged();
                    textViewHashMap.get(j).setText("全部");
                    filterStringHas.put(j, "");
                }
                break;
            case R.id.make_sure:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * 轮播
     */
    @SuppressLint("HandlerLeak")
    public void setBanner() {
        // Runs on the main thread. Message 1 moves the pager to the index the timer task already
        // computed.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        mViewPager.setCurrentItem(bannerCount);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        timer = new Timer();
        // Runs on the timer thread. It only computes the next index and posts a message, leaving
        // the pager change to mHandler.
        task = new TimerTask() {
            @Override
            public void run() {
                if (slideBeansList.size() == 0) {
                } else {
                    // With 3 slides the index goes 0, 1, 2 and then back to 0. With no slides the
                    // task does nothing.
                    if (bannerCount != slideBeansList.size() - 1) {
                        bannerCount++;
                    } else {
                        bannerCount = 0;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        };
        // The first tick comes after 3000 ms, then one every 3000 ms.
        timer.schedule(task, 3000, 3000);
    }

    /**
     * 获取banner的方法
     */
    private void getBanner() {
        // Posts positionName to the advertisement service. The URL joins the base address, the
        // method name and the common parameters from CreateUrl.
        OkHttpUtils
                .post()
                .addParams("positionName", "supermarketIndex_ad")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "advertisement") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String statusCode = jsonObject.getString("statusCode");
                            // Only status 1 is parsed. Any other status shows the reply's
                            // statusDesc as a toast.
                            if (statusCode.equals("1")) {
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("body"));
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("advertisements"));
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Each advertisement keeps its picture, jump type, link
                                        // and display name. A missing key throws JSONException,
                                        // which ends the loop before the adapter is set, while
                                        // slides already added stay in the list.
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        slideBean = new AdvertisementsBeans();
                                        slideBean.setAdvPic(jsonObject2.getString("picUrl"));
                                        String jumpType = jsonObject2.getString("jumpType");
                                        slideBean.setAdvJumpType(jumpType);
                                        String linkUrl = jsonObject2.getString("linkUrl");
                                        slideBean.setAdvLinkUrl(linkUrl);
                                        slideBean.setShowName(jsonObject2.getString("showName"));
                                        // Type 2 reads commodity and price fields, type 1 a share
                                        // link and type 3 a brand label. Type 6 and any other type
                                        // keep only the common fields.
                                        switch (jumpType) {
                                            case "1":
                                                slideBean.setShareurl(jsonObject2.getString("share_url"));
                                                break;
                                            case "2":
                                                slideBean.setAdvSku(jsonObject2.getString("sku"));
                                                slideBean.setAdvCommodityId(jsonObject2.getString("commodityId"));
                                                slideBean.setAdvEntityName(jsonObject2.getString("entityName"));
                                                slideBean.setOfferPrice(jsonObject2.getString("offerPrice"));
                                                slideBean.setSpePrice(jsonObject2.getString("spePrice"));
                                                slideBean.setTitle(jsonObject2.getString("title"));
                                                slideBean.setChannelUin(jsonObject2.getString("channelUin"));
                                                slideBean.setPartpiont(jsonObject2.getString("partPointPrice"));
                                                slideBean.setAllpiont(jsonObject2.getString("allPointPrice"));
                                                break;
                                            case "3":
                                                slideBean.setBrandLabel(jsonObject2.getString("brandLabel"));
                                                break;
                                            case "6":

                                                break;
                                        }
                                        // Slides are appended to slideBeansList, which the timer
                                        // task also reads to wrap bannerCount.
                                        slideBeansList.add(slideBean);
                                    }
                                }

                                // The adapter and indicator are bound even when no slides were
                                // parsed, and the pager starts at the first slide.
                                bannerAdapter = new BannerYangyAdapter(SuperMarketActivity.this);
                                bannerAdapter.setData(slideBeansList);
                                mViewPager.setAdapter(bannerAdapter);
                                mIndicator.setViewPager(mViewPager);
                                mViewPager.setCurrentItem(0);
                            } else {
                                MakeToast.showToast(SuperMarketActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged, and the pager keeps whatever
                            // adapter it had.
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * 加载数据方法
     */
    private void LoadData(String checkName, String checkOrder, String filterString, int page) {
        // The query joins the search method, the sort field and direction separated by a space,
        // the drawer fq parameters, the fixed category fq and the page number. The parameters
        // shadow the fields of the same name, so checkName, checkOrder and filterString here are
        // the caller's values. The default call sends sort weight desc and page 1.
        String str = CreateUrl.methodString("service", "searchCommodity")
                + CreateUrl.pinString("sort", checkName + " " + checkOrder) + filterString + pinWord
                + CreateUrl.pinString("page", String.valueOf(page));
        OKHttpCommon com1 = new OKHttpCommon(this, Contents.GreateURL(str));
        Log.i("devlog", "Contents.GreateURL(str):" + Contents.GreateURL(str));
        // Only page-1 requests start a new generation, and pull-up pages share the generation of
        // the list they extend. Example: page 2 goes out in generation 3, then a sort tap sends
        // page 1 as generation 4, and the late page-2 reply is ignored.
        if (page == 1) loadGeneration++;
        final int requestPage = page;
        final int requestGeneration = loadGeneration;
        // The page and generation are copied into finals when the request is sent, so later
        // changes to page or loadGeneration do not alter what the reply reports.
        com1.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                handler.sendMessage(handler.obtainMessage(1, requestPage, requestGeneration, com.getBody()));
            }
        });
    }

    /**
     * 处理加载返回的数据
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from LoadData with the body, the page the request was sent with and
            // its list generation. Replies from an earlier list generation are dropped.
            switch (msg.what) {
                case 1:
                    if (msg.arg2 != loadGeneration) break;
                    commons = (String) msg.obj;
                    // Page 1 starts a fresh list. Later pages append to the list object already in
                    // place.
                    if (msg.arg1 == 1) {
                        ficationCommodityList = new ArrayList<>();
                    }
                    // An empty body skips parsing and the grid and empty-view updates. The drawer
                    // build below can still run.
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONObject oj = jsonObject.getJSONObject("results");
                            JSONArray list = oj.getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject obj = list.getJSONObject(i);
                                ClassiFicationCommodityBean bean = new ClassiFicationCommodityBean();
                                bean.setClassiFicationCommodityPicUrl(obj.getString("picUrl"));
                                bean.setClassiFicationCommodityName(obj.getString("title"));
                                bean.setClassiFicationCommodityOldprice(obj.getString("offerPrice"));
                                bean.setClassiFicationCommodityPrice(obj.getString("listPrice"));
                                bean.setClassiFicationCommoditySales(obj.getString("salesVolume"));
                                bean.setClassiFicationCommoditySkuid(obj.getString("skuId"));
                                bean.setClassiFicationCommodityId(obj.getString("id"));
                                bean.setClassiFicationCommoditySku(obj.getString("sku"));
                                bean.setChannelUin(obj.getString("channelUin"));
                                bean.setInventory(obj.getString("inventory"));
                                // Promotion codes 1 to 4 each map to a label text and code 0 to an
                                // empty label. Any other code leaves the bean's promotion type
                                // unset.
                                if (obj.getString("promotionType").equals("0")) {
                                    bean.setPromotionType("");
                                } else if (obj.getString("promotionType").equals("1")) {
                                    bean.setPromotionType("满减");
                                } else if (obj.getString("promotionType").equals("2")) {
                                    bean.setPromotionType("满折");
                                } else if (obj.getString("promotionType").equals("3")) {
                                    bean.setPromotionType("包邮");
                                } else if (obj.getString("promotionType").equals("4")) {
                                    bean.setPromotionType("满赠");
                                }
                                ficationCommodityList.add(bean);
                            }
                            // The no-data layout follows the size of the whole accumulated list,
                            // not just this page, so an empty later page keeps the grid visible.
                            if (ficationCommodityList.size() == 0) {
                                include.setVisibility(View.VISIBLE);
                            } else {
                                include.setVisibility(View.GONE);
                            }
                            // Page 1 hands the new list to the adapter. Later pages have appended
                            // to the list passed in the last setData call and only signal a
                            // change.
                            if(msg.arg1 == 1){
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            }else{
                                ficationCommodityAdapter.notifyDataSetChanged();
                            }
                            // Facets are read once, from the first reply that parses. Each facet
                            // becomes a first-level group, and its values become second-level
                            // options carrying a name and an asFilterQuery.
                            if (isFirst) {
                                JSONArray facetFields = jsonObject.getJSONArray("facetFields");
                                firstTypeList = new ArrayList<>();
                                for (int j = 0; j < facetFields.length(); j++) {
                                    JSONObject obj1 = facetFields.getJSONObject(j);
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(obj1.getString("name"));
                                    JSONArray values = obj1.getJSONArray("values");
                                    secondTypeList = new ArrayList<>();
                                    for (int k = 0; k < values.length(); k++) {
                                        JSONObject obj2 = values.getJSONObject(k);
                                        secondTypeBean = new SecondTypeBean();
                                        secondTypeBean.setTypeName(obj2.getString("name"));
                                        secondTypeBean.setFilterQuery(obj2.getString("asFilterQuery"));
                                        secondTypeList.add(secondTypeBean);
                                    }
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(obj1.getString("name"));
                                    firstTypeBean.setList(secondTypeList);
                                    firstTypeList.add(firstTypeBean);
                                }
                                isFirst = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error, page 1 still shows the items read before the
                            // failing entry.
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            }
                        }
                    }
                    // Drawer rows are built once, after the first reply, from whatever
                    // firstTypeList holds. If that reply gave no facets, no rows are built, and
                    // none are added later because getFirst is cleared anyway.
                    if (getFirst) {
                        adpterList = new HashMap<>();
                        textViewHashMap = new HashMap<>();
                        for (int i = 0; i < firstTypeList.size(); i++) {
                            final SecondTypeAdapter adapter = new SecondTypeAdapter(SuperMarketActivity.this);
                            adpterList.put(i, adapter);
                            // Each group gets one inflated row appended to ln_fake_listview in
                            // facet order. The row index therefore matches the keys of adpterList,
                            // textViewHashMap and firstTypeHas.
                            View view = LayoutInflater.from(SuperMarketActivity.this).inflate(R.layout.screeningitem, null);
                            final TextView screening_item_name = (TextView) view.findViewById(R.id.screening_item_name);
                            final ImageView drawer_im = (ImageView) view.findViewById(R.id.drawer_im);
                            final TextView screening_item_choose = (TextView) view.findViewById(R.id.screening_item_choose);
                            textViewHashMap.put(i, screening_item_choose);
                            final NoScrollGridView grid_second_type = (NoScrollGridView) view.findViewById(R.id.grid_second_type);
                            LinearLayout servicetype = (LinearLayout) view.findViewById(R.id.servicetype);
                            screening_item_name.setText(firstTypeList.get(i).getName());
                            ln_fake_listview.addView(view);
                            grid_second_type.setAdapter(adpterList.get(i));
                            final int finalI = i;
                            // The map from the adapter class's static getIsSelected becomes this
                            // group's selection map. The adapter receives the whole firstTypeHas
                            // together with its group index.
                            firstTypeHas.put(i, SecondTypeAdapter.getIsSelected());
                            (adpterList.get(i)).setData(firstTypeHas, firstTypeList.get(i).getList(), i);
                            // Tapping the row header shows or hides the option grid and swaps the
                            // arrow icon.
                            servicetype.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (grid_second_type.getVisibility() == View.VISIBLE) {
                                        isShow = false;
                                        drawer_im.setImageResource(R.mipmap.arrow_right_black);
                                        grid_second_type.setVisibility(View.GONE);
                                    } else {
                                        isShow = true;
                                        drawer_im.setImageResource(R.drawable.filter_pull);
                                        grid_second_type.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            grid_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                /**
                                 * 第一个参数为父类，第二个参数为点击的选中的类，第三个为点击的这一个类在gridView中的位置，第四个为条目的id
                                 */
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Toggles the tapped option, then rebuilds the group's label
                                    // and filter from all its flags in position order.
                                    if (firstTypeHas.get(finalI).get(position)) {
                                        firstTypeHas.get(finalI).put(position, false);
                                    } else {
                                        firstTypeHas.get(finalI).put(position, true);
                                    }
                                    // Example: options A and B with queries qa and qb, both
                                    // selected, give the label A,B and the filter qa OR qb, stored
                                    // under this group in filterStringHas. With none selected, the
                                    // stored filter is empty.
                                    for (int j = 0; j < firstTypeHas.get(finalI).size(); j++) {
                                        if (firstTypeHas.get(finalI).get(j)) {
                                            if (string == "") {
                                                string = firstTypeList.get(finalI).getList().get(j).getTypeName();
                                            } else {
                                                string = string + "," + firstTypeList.get(finalI).getList().get(j).getTypeName();
                                            }

                                            filterQuery = (firstTypeList.get(finalI)).getList().get(j).getFilterQuery();
                                            if (filterString == "")
                                                filterString = filterQuery;

                                            else
                                                filterString = filterString + " OR " + filterQuery;
                                            Log.e("devlog", "for循环里面的filterString==" + filterString);
                                            Log.e("devlog", "finalI==" + finalI);
                                        }
                                        // The filter is stored after every position, so the last
                                        // pass leaves the full joined filter for this group.
                                        filterStringHas.put(finalI, filterString);
                                        filterQuery = "";
                                    }
                                    screening_item_choose.setText(string);
                                    // When nothing is chosen, the label falls back to the same
                                    // text clear_all sets.
                                    if (screening_item_choose.getText().toString() == "") {
                                        screening_item_choose.setText("全部");
                                    }
                                    adapter.notifyDataSetChanged();
                                    Log.e("devlog", "filterString" + filterString);
                                    // The scratch strings are emptied so the next click, in any
                                    // group, starts fresh. The filter takes effect only when the
                                    // drawer closes.
                                    filterString = "";
                                    string = "";

                                }
                            });
                        }
                        getFirst = false;
                    }
                    break;
            }
        }
    };


    /**
     * 根据按时间排序
     */
    public void SortingByTime(View view) {
        // Each sort tap restarts from page 1 as a new list generation. Clear resets all three
        // icons and labels before this one is highlighted.
        page = 1;
        Clear();
        pricefrist = false;//判断按照价格排序
        salesfrist = false;//判断按照销量排序的时候
        classitem_time.setTextColor(getResources().getColor(R.color.tab_black));
        // The time sort uses the weight field and flips direction on each tap: the first tap sends
        // asc, the next desc.
        if (DESC.equals("desc")) {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "weight";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
            DESC = "asc";
        } else {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "weight";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
            DESC = "desc";
        }

    }

    /**
     * 根据按销量排序
     */
    public void SortingBySales(View view) {
        // Set to asc so that the next time tap sorts descending.
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;//判断按照时间排序的时候
        pricefrist = false;//判断按照价格排序
        classitem_sales.setTextColor(getResources().getColor(R.color.tab_black));
        // salesfrist alternates: the first tap sorts attention desc and sets it, and the next
        // sorts asc and clears it. Time and price taps clear it, so returning to sales starts with
        // desc again.
        if (salesfrist == true) {
            salesfrist = false;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "attention";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
        } else {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "attention";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
        }

    }

    /**
     * 根据按价格排序
     */
    public void SortingByPrice(View view) {
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;//判断按照时间排序的时候
        salesfrist = false;//判断按照销量排序的时候
        classitem_price.setTextColor(getResources().getColor(R.color.tab_black));
        // Same alternation on offerPrice: desc first, then asc. The other sort taps reset
        // pricefrist.
        if (pricefrist == true) {
            pricefrist = false;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
        } else {
            pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
        }
    }

    /**
     * Resets all three sort icons to the neutral image and all labels to grey. Each caller then
     * highlights its own.
     */
    private void Clear() {
        SortingByPrice_im.setImageResource(R.mipmap.classification_item_null);
        SortingBySales_im.setImageResource(R.mipmap.classification_item_null);
        SortingByTime_im.setImageResource(R.mipmap.classification_item_null);
        classitem_sales.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_price.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_time.setTextColor(getResources().getColor(R.color.text_149_grey));
    }

    /**
     * Waits one second off the main thread, then onPostExecute ends the pull indicator on the main
     * thread. An interrupt only cuts the wait short.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            scroll_tab_buy.onRefreshComplete();
        }
    }
}
