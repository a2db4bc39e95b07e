/*
 * Shows a paged, sortable and filterable product list for one shop channel, optionally topped by
 * an auto-scrolling ad banner. onCreate wires the views and sends the first search. LoadData
 * builds each search from the current sort fields, the drawer filter string, the intent's fq and
 * the page, and posts the JSON reply to the handler, which fills the list and, on the first reply,
 * builds the filter drawer from its facetFields. Sort buttons, pull-to-refresh and closing the
 * drawer all reset or advance page and call LoadData again, and loadGeneration lets the handler
 * drop replies that belong to a replaced list. getBanner fetches the banner separately, and
 * setBanner cycles it with a Timer that posts to a main-thread Handler.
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
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerYangAdapter;
import com.calranix.g98.adapter.ClassiFicationItemFakeAdapter;
import com.calranix.g98.adapter.SecondTypeAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.FirstTypeBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.SecondTypeBean;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.NoScrollGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 线下馆筛选类
 * */
public class OutLetsActivity extends BaseActivity implements View.OnClickListener, ClassiFicationItemFakeAdapter.onLeftItemClickListener, ClassiFicationItemFakeAdapter.onRightItemClickListener {
    /**
     * Raw body of the most recent search reply the handler accepted; an empty string skips
     * parsing.
     */
    private String commons;// 服务器返回的Gson字符串
    /**
     * One SecondTypeAdapter per facet, keyed by the facet's index in firstTypeList; filled once
     * when the drawer is built and walked by the clear-all button.
     */
    private HashMap<Integer, SecondTypeAdapter> adpterList = new HashMap<>();
    private PullToRefreshListView classification_item_gridview;
    private DrawerLayout classification_buy_drawerlayout_first;
    private ViewPager mViewPager;
    private BannerYangAdapter bannerAdapter;
    /**
     * Replaced only on the first reply that parses, from its facetFields; its indices are the keys
     * of adpterList, textViewHashMap, firstTypeHas and filterStringHas.
     */
    private ArrayList<FirstTypeBean> firstTypeList; // 一级筛选类
    private FirstTypeBean firstTypeBean;
    private PullToRefreshScrollView scroll_tab_buy;
    private ArrayList<SecondTypeBean> secondTypeList; // 二级筛选类
    private SecondTypeBean secondTypeBean;
    private String channel;
    /**
     * Products shown in the list. A page-1 reply replaces it with a new list, later pages append
     * to it, and the item click callbacks index into it.
     */
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList;
    private ClassiFicationItemFakeAdapter ficationCommodityAdapter;
    private TextView classitem_sales, classitem_price, classitem_time;
    private ImageView SortingByPrice_im, SortingBySales_im, SortingByTime_im;
    private ArrayList<AdvertisementsBeans> slideBeansList;// 轮播图
    private AdvertisementsBeans slideBean;
    private LinearLayout empty, ln_fake_listview, include;
    private FrameLayout iv_banner;
    private CircleIndicator mIndicator;
    private TimerTask task;
    private Timer timer;
    private TextView three_topbar_left, three_topbar_center;
    /**
     * Per facet index, the map from value position to checked flag that the drawer grid toggles
     * and the facet's SecondTypeAdapter receives.
     */
    public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<Integer, HashMap<Integer, Boolean>>();
    /**
     * Per facet index, the label in the drawer row that shows the chosen value names, or 全部 when
     * none is chosen.
     */
    private HashMap<Integer, TextView> textViewHashMap;
    private TextView make_sure, clear_all;
    /**
     * string, filterQuery and filterString are scratch buffers for a single grid tap; the tap
     * handler empties them again before it returns.
     */
    private String string = "";
    private String filterQuery = "";
    private String filterString = "";
    /**
     * fq parameters built from all facets when the drawer closes; emptied when it opens and passed
     * to every LoadData call.
     */
    private String AllFilterString = "";
    /**
     * Optional cpnId from the intent, added to the search only when non-empty.
     */
    private String mCpnId = "";
    /**
     * Per facet index, the OR-joined filter queries of its checked values, or an empty string
     * after clear-all.
     */
    private HashMap<Integer, String> filterStringHas = new HashMap<Integer, String>();
    private String checkName = "weight";
    private String checkOrder = "desc";
    private ImageView search_left;
    private TextView search_name;
    private TextView search_right;
    /**
     * Main-thread handler that moves the banner pager; replaced on every setBanner call.
     */
    Handler mHandler;
    boolean pricefrist = false;
    boolean salesfrist = false;
    boolean frist = false;
    /**
     * Current sort field and direction sent with every search; the sort buttons change them, while
     * pull-to-refresh, paging and the drawer reuse them.
     */
    private String ScreenByConditions = "weight";
    private String ScreenBySorting = "desc";
    /**
     * Page of the most recent request: 1 for every new list, raised by one on each pull-up.
     */
    private int page = 1;
    /**
     * Counts page-1 requests. Each reply carries the value current when it was sent, and the
     * handler drops replies whose value no longer matches.
     */
    private int loadGeneration = 0;
    /**
     * Direction toggle for the time button. It starts at desc to match the initial weight desc
     * load, so the first time tap asks for asc; the sales and price buttons set it to asc so the
     * next time tap asks for desc.
     */
    private String DESC = "desc";
    /**
     * Signed-in account, read again from MySerialize on every resume; it keeps its previous value
     * if nothing is stored or reading fails.
     */
    private Account stu;
    /**
     * fq parameter built from the intent's fq extra in initView and appended to every search.
     */
    private String pinWord;

    @Override
    public void onPause() {
        // Ends TCAgent page tracking for the same three titles onResume starts it for; other
        // titles are not tracked. The intent must carry a title extra, since equals is called on
        // it directly.
        super.onPause();
        if (getIntent().getStringExtra("title").equals("精品超市")) {
            TCAgent.onPageEnd(this, "精品超市");
        } else if (getIntent().getStringExtra("title").equals("NOVAMART")) {
            TCAgent.onPageEnd(this, "NOVAMART");
        } else if (getIntent().getStringExtra("title").equals("全球购")) {
            TCAgent.onPageEnd(this, "全球购");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView creates the views and pinWord that initEvent and LoadData use,
        // and mCpnId is read before the first LoadData so that request includes it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlets);
        channel = getIntent().getStringExtra("channel");
        initView();
        initEvent();
        // Only a havebanner extra of 1 fetches ads and starts the rotation timer; otherwise the
        // banner frame in the list header is hidden and no timer exists. The extra must be
        // present, as equals is called on it.
        if (getIntent().getStringExtra("havebanner").equals("1")) {
            getBanner();
            setBanner();
            iv_banner.setVisibility(View.VISIBLE);
        } else {
            iv_banner.setVisibility(View.GONE);
        }
        mCpnId = getIntent().getStringExtra("cpnId");
        // First search: weight desc, no drawer filter, page 1. As the first page-1 request it
        // raises loadGeneration from 0 to 1.
        LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, getIntent().getStringExtra("channel"));
        // Registering lets ReturnHome receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus calls this for any event posted with tag ReturnHome; it closes the screen whatever
     * the payload.
     */
    @Subscriber(tag = "ReturnHome")
    public void ReturnHome(String string) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The account is read each time the screen comes to the foreground, so one stored on
        // another screen is picked up; IO and class errors are only printed.
        try {
            String str = MySerialize.getObject("account", getApplicationContext());
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Starts the TCAgent page that onPause ends, for the same three titles.
        if (getIntent().getStringExtra("title").equals("精品超市")) {
            TCAgent.onPageStart(this, "精品超市");
        } else if (getIntent().getStringExtra("title").equals("NOVAMART")) {
            TCAgent.onPageStart(this, "NOVAMART");
        } else if (getIntent().getStringExtra("title").equals("全球购")) {
            TCAgent.onPageStart(this, "全球购");
        }

    }

    /**
     * Binds the title bar, list, header and drawer views and builds pinWord; it must run before
     * initEvent sets listeners on these views and before any LoadData.
     */
    private void initView() {
        slideBeansList = new ArrayList<AdvertisementsBeans>();
        firstTypeList = new ArrayList<FirstTypeBean>();
        pinWord = CreateUrl.pinString("fq", getIntent().getStringExtra("fq"));
        ((TextView) findViewById(R.id.left)).setVisibility(View.GONE);
        search_name = (TextView) findViewById(R.id.center);
        search_name.setVisibility(View.VISIBLE);
        // The title extra is also the page name passed to TCAgent in onResume and onPause.
        search_name.setText(getIntent().getStringExtra("title"));
        search_name.setTextColor(getResources().getColor(R.color.text_button_grey));
        search_right = (TextView) findViewById(R.id.right);
        search_right.setVisibility(View.VISIBLE);

        search_right.setText(getResources().getString(R.string.screening));
        search_left = (ImageView) findViewById(R.id.left_btn);
        search_left.setVisibility(View.VISIBLE);
        search_left.setImageResource(R.mipmap.back);
        include = (LinearLayout) findViewById(R.id.include);
        firstTypeList = new ArrayList<FirstTypeBean>();
        classification_item_gridview = (PullToRefreshListView) findViewById(R.id.classification_item_gridview);
        ficationCommodityAdapter = new ClassiFicationItemFakeAdapter(this);
        classification_item_gridview.setAdapter(ficationCommodityAdapter);
        // BOTH enables pull-down refresh and pull-up paging, and both go through
        // onRefresgListener.
        classification_item_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        // addTheHeader sets the banner, sort bar and empty view fields that getBanner, setBanner,
        // the sort methods and the handler use.
        addTheHeader();
        init(classification_item_gridview);
        // 下拉抽屉初始化
        classification_buy_drawerlayout_first = (DrawerLayout) findViewById(R.id.classification_buy_drawerlayout_first);
        // Locked closed, so the drawer can't be swiped open; the screening button opens it, and
        // onDrawerOpened unlocks it until it closes.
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
        classification_item_gridview.setOnRefreshListener(onRefresgListener);
    }

    /**
     * Pull-down restarts at page 1 and fetches the banner again; pull-up asks for the next page
     * with the same sort and filter. Either way FinishRefresh hides the loading indicator after
     * about one second, whether or not the reply has arrived.
     */
    private PullToRefreshBase.OnRefreshListener2 onRefresgListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 下拉刷新
            page = 1;
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);

            // 没有轮播图时定时器未创建
            if (timer != null) {
                // The old timer is cancelled before setBanner starts a new one, so a single timer
                // moves the banner.
                timer.cancel();
            }
            if (getIntent().getStringExtra("havebanner").equals("1")) {
                getBanner();
                setBanner();
                iv_banner.setVisibility(View.VISIBLE);
            } else {
                iv_banner.setVisibility(View.GONE);
            }
            new FinishRefresh().execute();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 上拉加载
            page++;
            // page was advanced before this call, so with page 2 loaded the pull-up asks for 3,
            // and the handler appends that reply because its page is not 1.
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
            new FinishRefresh().execute();
        }
    };

    /**
     * Inflates the header layout, adds it to the inner ListView as a selectable header row, and
     * keeps references to the banner pager, indicator, sort bar views and empty view inside it.
     */
    private void addTheHeader() {
        ListView listView = classification_item_gridview.getRefreshableView();

        View view = LayoutInflater.from(this).inflate(R.layout.header_outlets, null);
        empty = (LinearLayout) view.findViewById(R.id.empty);
        iv_banner = (FrameLayout) view.findViewById(R.id.iv_banner);
        classitem_sales = (TextView) view.findViewById(R.id.classitem_sales);
        classitem_price = (TextView) view.findViewById(R.id.classitem_price);
        classitem_time = (TextView) view.findViewById(R.id.classitem_time);
        SortingByPrice_im = (ImageView) view.findViewById(R.id.SortingByPrice_im);
        SortingBySales_im = (ImageView) view.findViewById(R.id.SortingBySales_im);
        SortingByTime_im = (ImageView) view.findViewById(R.id.SortingByTime_im);
        mIndicator = (CircleIndicator) view.findViewById(R.id.indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        listView.setHeaderDividersEnabled(false);
        listView.setFooterDividersEnabled(true);
        listView.addHeaderView(view, null, true);
    }

    /**
     * Sets the texts of the pull-down header proxy (true, false) and the pull-up footer proxy
     * (false, true) for the pull, release and refreshing states. Each label is set twice, and the
     * later calls win, so the last six lines decide what is shown.
     */
    private void init(PullToRefreshListView classification_item_gridview) {
        ILoadingLayout loadingLayout = classification_item_gridview.getLoadingLayoutProxy(true, false);
        loadingLayout.setPullLabel("下拉可以刷新...");
        loadingLayout.setRefreshingLabel("松开立即刷新...");
        loadingLayout.setReleaseLabel("正在刷新数据中...");
        ILoadingLayout endLabels = classification_item_gridview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
    }

    /**
     * Makes this activity the click handler for the title bar, the drawer's back arrow and
     * buttons, and the left and right product taps; the drawer listener is where filters take
     * effect.
     */
    private void initEvent() {
        search_left.setOnClickListener(this);
        search_right.setOnClickListener(this);
        three_topbar_left.setOnClickListener(this);
        clear_all.setOnClickListener(this);
        make_sure.setOnClickListener(this);
        ficationCommodityAdapter.setOnLeftItemClickListener(this);
        ficationCommodityAdapter.setOnRightItemClickListener(this);
        classification_buy_drawerlayout_first.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening unlocks the drawer so it can be swiped closed, and empties
                // AllFilterString so closing rebuilds it from scratch instead of appending to the
                // previous one.
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                AllFilterString = "";
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Runs however the drawer closes: back arrow, confirm button or swipe. Each facet
                // with a query adds one UTF-8 URL-encoded fq parameter, so two facets with queries
                // give two fq parameters; the list then restarts at page 1 and the drawer is
                // locked again.
                for (int i = 0; i < firstTypeList.size(); i++) {
                    // Facets with no entry or an empty string add nothing.
                    if (filterStringHas.get(i) != null && filterStringHas.get(i) != "") {
                        String par = "";
                        try {
                            // Encoding keeps characters in the joined query, such as the spaces
                            // around OR, from breaking the URL.
                            par = URLEncoder.encode(filterStringHas.get(i), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        AllFilterString += CreateUrl.pinString("fq", par);
                    }
                }
                page = 1;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // left_btn leaves the screen and right opens the filter drawer. The drawer's back arrow
        // and confirm button both only close it, and onDrawerClosed applies the filter.
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.right:
                classification_buy_drawerlayout_first.openDrawer(Gravity.RIGHT);
                break;
            case R.id.three_topbar_left:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.make_sure:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.clear_all:
                // Resets every facet's selection, label and query without reloading; the cleared
                // filter reaches the search only when the drawer closes. Before the drawer rows
                // exist adpterList is empty, so the loop does nothing.
                for (int j = 0; j < adpterList.size(); j++) {
                    adpterList.get(j).initDate();
                    adpterList.get(j).notifyDataSetChanged();
                    textViewHashMap.get(j).setText("全部");
                    filterStringHas.put(j, "");
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    public void setBanner() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // The pager reads bannerCount when the message is handled, which is the value
                    // the timer set just before sending unless a later tick has changed it.
                    case 1:
                        // 滚动
                        mViewPager.setCurrentItem(bannerCount);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        timer = new Timer();
        // 启动定时任务,开始轮询
        task = new TimerTask() {
            @Override
            public void run() {
                if (slideBeansList.size() != 0) {
                    // The index wraps after the last slide, or at once when a refresh brought
                    // fewer slides. With 4 slides the sequence is 1, 2, 3, 0, 1, and so on.
                    if (bannerCount < (slideBeansList.size() - 1)) {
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
        // Milliseconds: the first move comes after 3 s, then every 3 s until the timer is
        // cancelled on pull-down or in onDestroy.
        timer.schedule(task, 3000, 3000);
    }

    /**
     * 轮播图
     */
    private void getBanner() {
        // Posts positionName from the intent to the advertisement service. On statusCode 1 the
        // slide list is rebuilt from body.advertisements; a missing field makes getString throw,
        // and the rest of the reply is skipped once the exception is printed.
        OkHttpUtils.post().addParams("positionName", getIntent().getStringExtra("positionName")).url(Contents.BASE_URL + CreateUrl.methodString("service", "advertisement") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Failures are only logged; the banner keeps what it showed.
                Log.i("请求异常", e.toString());
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("statusCode").equals("1")) {
                        JSONObject bodyObject = new JSONObject(jsonObject.getString("body"));
                        if (slideBeansList != null) {
                            // Emptied before parsing so that a refresh doesn't add the same ads a
                            // second time.
                            slideBeansList.clear();
                        }
                        JSONArray advertisementsArray = new JSONArray(bodyObject.getString("advertisements"));
                        if (advertisementsArray.length() > 0) {
                            for (int i = 0; i < advertisementsArray.length(); i++) {
                                JSONObject advertisementsObject = advertisementsArray.getJSONObject(i);
                                slideBean = new AdvertisementsBeans();
                                slideBean.setAdvPic(advertisementsObject.getString("picUrl"));
                                String advJumpType = advertisementsObject.getString("jumpType");
                                slideBean.setShowName(advertisementsObject.getString("showName"));
                                slideBean.setAdvJumpType(advJumpType);
                                slideBean.setAdvLinkUrl(advertisementsObject.getString("linkUrl"));
                                slideBean.setRemark(advertisementsObject.getString("remark"));
                                slideBean.setLabel(advertisementsObject.getString("label"));
                                // Extra fields depend on jumpType: 1 reads share_url, 2 reads
                                // product and price fields, 3 reads brandLabel, and 6 or any other
                                // value adds nothing.
                                switch (advJumpType) {
                                    case "1":
                                        slideBean.setShareurl(advertisementsObject.getString("share_url"));
                                        break;
                                    case "2":
                                        slideBean.setAdvSku(advertisementsObject.getString("sku"));
                                        slideBean.setAdvCommodityId(advertisementsObject.getString("commodityId"));
                                        slideBean.setAdvEntityName(advertisementsObject.getString("entityName"));
                                        slideBean.setChannelUin(advertisementsObject.getString("channelUin"));
                                        slideBean.setOfferPrice(advertisementsObject.getString("offerPrice"));
                                        slideBean.setSpePrice(advertisementsObject.getString("spePrice"));
                                        slideBean.setTitle(advertisementsObject.getString("title"));
                                        slideBean.setPartpiont(advertisementsObject.getString("partPointPrice"));
                                        slideBean.setAllpiont(advertisementsObject.getString("allPointPrice"));
                                        break;
                                    case "3":
                                        slideBean.setBrandLabel(advertisementsObject.getString("brandLabel"));
                                        break;
                                    case "6":
                                        break;
                                    default:
                                        break;
                                }
                                slideBeansList.add(slideBean);
                            }
                        }
                        bannerAdapter = new BannerYangAdapter(OutLetsActivity.this, "1");
                        // A new adapter is attached only when at least one ad was parsed, and the
                        // pager then returns to the first slide; with none, the pager keeps its
                        // previous adapter.
                        if (slideBeansList.size() > 0) {
                            bannerAdapter.setData(slideBeansList);
                            mViewPager.setAdapter(bannerAdapter);
                            mIndicator.setViewPager(mViewPager);
                            mViewPager.setCurrentItem(0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 测试方法
     */
    private void testSlideBeans() {
        // Attaches a BannerYangAdapter without calling setData and binds the indicator to the
        // pager.
        bannerAdapter = new BannerYangAdapter(this, "1");
        mViewPager.setAdapter(bannerAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }


    /**
     * 筛选
     */
    private void LoadData(String checkName, String checkOrder, String filterString, int page, String channel) {
        // Builds the query from the service name, the sort as field and direction joined by a
        // space (for example offerPrice desc), the drawer fq parameters, the intent fq and the
        // page, then adds channel and cpnId only when non-empty. The channel parameter shadows the
        // field, and callers pass either the field or the same intent extra.
        String str = CreateUrl.methodString("service", "searchCommodity") + (
                CreateUrl.pinString("sort", checkName + " " + checkOrder)) + filterString + pinWord + CreateUrl.pinString("page", String.valueOf(page) +
                CreateUrl.pinString("pageLimit", "10"));
        Log.d("AllFilterString", filterString);
        Log.d("AllFilterString", str);
        if (channel != null && !channel.equals("")) {
            str += CreateUrl.pinString("channel", channel);
        }
        if (mCpnId != null && !mCpnId.equals("")) {
            str += CreateUrl.pinString("cpnId", mCpnId);
        }
        // OKHttpCommon fetches the URL built by Contents.GreateURL, and the listener set below
        // receives the reply.
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(str));
        Log.i("zhangsan", "Contents.GreateURL(str):" + Contents.GreateURL(str));
        // Only page-1 requests start a new generation. Example: the list is on generation 3 with
        // page 2 pending when the user taps a sort button; that page-1 request makes it 4, so the
        // late page-2 reply carrying 3 is dropped, while a pull-up sent afterwards carries 4.
        if (page == 1) loadGeneration++;
        // Copied to finals so the callback reports the values at send time, not the fields' values
        // when the reply comes back.
        final int requestPage = page;
        final int requestGeneration = loadGeneration;
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                // The response, its page and its list generation travel in the message and are
                // parsed through `handler`. That handler was created on the main thread with the
                // activity, so parsing and view updates run on the UI thread.
                handler.sendMessage(handler.obtainMessage(1, requestPage, requestGeneration, com.getBody()));
            }
        });
    }

    /**
     * Index of the next banner slide; written by the timer thread and read by mHandler on the main
     * thread.
     */
    private int bannerCount = 0;
    Common common = null;
    private Boolean isShow = false;
    /**
     * isFirst limits the facet parsing to the first reply that parses; getFirst limits the drawer
     * rows to being inflated once, on the first reply handled.
     */
    private Boolean isFirst = true;
    private Boolean getFirst = true;


    /**
     * 处理筛选数据
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Runs on the main thread, so it can update the list, the empty view and the drawer
        // directly.
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    // Responses from an earlier list generation are dropped. The page the request
                    // was sent with decides: page 1 starts a new list. Later pages append to the
                    // same list, which is why only page 1 passes it to the adapter with setData,
                    // and other pages just notify.
                    if (msg.arg2 != loadGeneration) break;
                    commons = (String) msg.obj;
                    if (msg.arg1 == 1) {
                        ficationCommodityList = new ArrayList<ClassiFicationCommodityBean>();
                    }
                    // An empty body changes nothing on screen; on page 1 the new empty list is not
                    // handed to the adapter.
                    if (!commons.equals("")) {
                        JSONObject jsonObject;
                        JSONObject obj;
                        try {
                            jsonObject = new JSONObject(commons);
                            // Products are read from results.list and filters from the top-level
                            // facetFields; a missing key throws and goes to the catch below.
                            obj = jsonObject.getJSONObject("results");
                            JSONArray list = obj.getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject json = list.getJSONObject(i);
                                ClassiFicationCommodityBean bean = new ClassiFicationCommodityBean();
                                bean.setClassiFicationCommodityPicUrl(json.getString("picUrl"));
                                bean.setClassiFicationCommodityName(json.getString("title"));
                                bean.setClassiFicationCommodityOldprice(json.getString("offerPrice"));
                                bean.setClassiFicationCommodityPrice(json.getString("listPrice"));
                                bean.setClassiFicationCommoditySales(json.getString("salesVolume"));
                                bean.setClassiFicationCommoditySkuid(json.getString("skuId"));
                                bean.setClassiFicationCommodityId(json.getString("id"));
                                bean.setClassiFicationCommoditySku(json.getString("sku"));
                                bean.setChannelUin(json.getString("channelUin"));
                                bean.setInventory(json.getString("inventory"));
                                // promotionType values 1 to 4 map to a label shown with the
                                // product and 0 to no label; any other value leaves the bean's
                                // label unset.
                                if (json.getString("promotionType").equals("0")) {
                                    bean.setPromotionType("");
                                } else if (json.getString("promotionType").equals("1")) {
                                    bean.setPromotionType("满减");
                                } else if (json.getString("promotionType").equals("2")) {
                                    bean.setPromotionType("满折");
                                } else if (json.getString("promotionType").equals("3")) {
                                    bean.setPromotionType("包邮");
                                } else if (json.getString("promotionType").equals("4")) {
                                    bean.setPromotionType("满赠");
                                }
                                ficationCommodityList.add(bean);
                            }
                            // The empty view follows the total count, so a later page with no
                            // items doesn't show it while earlier items are listed.
                            if (ficationCommodityList.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                            }
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            } else {
                                ficationCommodityAdapter.notifyDataSetChanged();
                            }
                            // 筛选的处理
                            if (isFirst) {
                                //获取列表
                                JSONArray facetFieldsArray = jsonObject.getJSONArray("facetFields");
                                // Each facet becomes a FirstTypeBean holding its values, and each
                                // value keeps its display name and the asFilterQuery string later
                                // sent as fq.
                                firstTypeList = new ArrayList<FirstTypeBean>();
                                for (int j = 0; j < facetFieldsArray.length(); j++) {
                                    JSONObject facetFieldsJson = facetFieldsArray.getJSONObject(j);
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));
                                    JSONArray valueArray = facetFieldsJson.getJSONArray("values");
                                    secondTypeList = new ArrayList<SecondTypeBean>();
                                    for (int a = 0; a < valueArray.length(); a++) {
                                        JSONObject valueJson = valueArray.getJSONObject(a);
                                        secondTypeBean = new SecondTypeBean();
                                        secondTypeBean.setTypeName(valueJson.getString("name"));
                                        secondTypeBean.setFilterQuery(valueJson.getString("asFilterQuery"));
                                        secondTypeList.add(secondTypeBean);
                                    }
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));
                                    firstTypeBean.setList(secondTypeList);
                                    firstTypeList.add(firstTypeBean);
                                }
                                isFirst = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On page 1 the adapter still gets the new list, holding any products
                            // parsed before the error, so the previous results don't stay on
                            // screen.
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            }
                        }
                    }
                    // Builds one drawer row per facet the first time a reply is handled. If
                    // firstTypeList is still empty then, for example because that reply was empty
                    // or failed to parse, no rows are added, getFirst is still cleared, and later
                    // replies add none.
                    if (getFirst) {
                        adpterList = new HashMap<Integer, SecondTypeAdapter>();
                        textViewHashMap = new HashMap<Integer, TextView>();
                        for (int i = 0; i < firstTypeList.size(); i++) {//第几级
                            final SecondTypeAdapter adapter = new SecondTypeAdapter(OutLetsActivity.this);
                            adpterList.put(i, adapter);
                            final View view = LayoutInflater.from(OutLetsActivity.this).inflate(R.layout.screeningitem, null);
                            TextView screening_item_name = (TextView) view.findViewById(R.id.screening_item_name);
                            final ImageView drawer_im = (ImageView) view.findViewById(R.id.drawer_im);
                            final TextView screening_item_choose = (TextView) view.findViewById(R.id.screening_item_choose);
                            textViewHashMap.put(i, screening_item_choose);
                            final NoScrollGridView grid_second_type = (NoScrollGridView) view.findViewById(R.id.grid_second_type);
                            LinearLayout servicetype = (LinearLayout) view.findViewById(R.id.servicetype);
                            screening_item_name.setText(firstTypeList.get(i).getName());
                            ln_fake_listview.addView(view);
                            grid_second_type.setAdapter(adpterList.get(i));
                            final int finalI = i;
                            // The facet's selection map comes from SecondTypeAdapter and is stored
                            // under this index; the next line passes the whole map, the facet's
                            // values and the index to its adapter.
                            firstTypeHas.put(i, SecondTypeAdapter.getIsSelected());
                            adpterList.get(i).setData(firstTypeHas, firstTypeList.get(i).getList(), i);
                            // Tapping the row header shows or hides that facet's value grid and
                            // flips its arrow.
                            servicetype.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A value tap flips its flag, then rebuilds this facet's label
                                    // and query from all flags. Example: with values 0 and 2
                                    // checked and queries q0 and q2, the label becomes name0,name2
                                    // and filterStringHas gets q0 OR q2; with none checked it gets
                                    // an empty string and the label shows 全部.
                                    if (firstTypeHas.get(finalI).get(position)) {
                                        firstTypeHas.get(finalI).put(position, false);
                                    } else {
                                        firstTypeHas.get(finalI).put(position, true);
                                    }
                                    for (int j = 0; j < firstTypeHas.get(finalI).size(); j++) {
                                        if (firstTypeHas.get(finalI).get(j)) {
                                            if (string == "") {
                                                string = firstTypeList.get(finalI).getList().get(j).getTypeName();
                                            } else {
                                                string += "," + firstTypeList.get(finalI).getList().get(j).getTypeName();
                                            }
                                            filterQuery = firstTypeList.get(finalI).getList().get(j).getFilterQuery();
                                            if (filterString == "") {
                                                filterString = filterQuery;
                                            } else {
                                                filterString += " OR " + filterQuery;
                                            }
                                            Log.e("zhangsan", "for循环里面的filterString==" + filterString);
                                            Log.e("zhangsan", "finalI==" + finalI);
                                        }
                                        // Written on every pass, so after the loop the entry holds
                                        // the query of all checked values.
                                        filterStringHas.put(finalI, filterString);
                                        filterQuery = "";
                                    }
                                    screening_item_choose.setText(string);
                                    if (screening_item_choose.getText().toString() == "") {
                                        screening_item_choose.setText("全部");
                                    }
                                    adapter.notifyDataSetChanged();
                                    Log.e("zhangsan", "filterString" + filterString);
                                    // The scratch fields are emptied so the next tap, in any
                                    // facet, starts from nothing.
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

    /*
     * 排序部分 时间
     */
    boolean timefrist = false;

    /**
     * Time button: restarts at page 1 sorted by weight, with the direction flipping on each tap as
     * DESC tracks, and resets the sales and price toggles so their next tap starts at desc. The
     * View argument is not read.
     */
    public void SortingByTime(View v) {
        page = 1;
        // Clear greys all three sort labels and blanks their arrows before this button's label and
        // arrow are set.
        Clear();
        pricefrist = false;
        salesfrist = false;
        classitem_time.setTextColor(getResources().getColor(R.color.tab_black));
        if (DESC.equals("desc")) {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "weight";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
            DESC = "asc";
        } else {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "weight";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
            DESC = "desc";
        }
    }

    /*
     * 销量
     */
    public void SortingBySales(View v) {
        // Sales button sorts by attention: the first tap, or the first after another button, asks
        // for desc, and further taps alternate asc and desc. Setting DESC to asc makes the next
        // time tap ask for desc.
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;
        pricefrist = false;
        classitem_sales.setTextColor(getResources().getColor(R.color.tab_black));
        if (salesfrist == false) {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "attention";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        } else {
            salesfrist = false;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "attention";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        }
    }

    /**
     * Price button works like the sales button but on offerPrice: three taps in a row give desc,
     * asc, desc.
     */
    public void SortingByPrice(View v) {
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;
        salesfrist = false;
        classitem_price.setTextColor(getResources().getColor(R.color.tab_black));
        if (pricefrist == false) {
            pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        } else {
            pricefrist = false;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        }
    }

    /**
     * Puts the sort bar in its neutral look, with null-state arrows and grey labels on all three
     * buttons.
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
     * 处理页面跳转
     */
    @Override
    public void leftItemClick(ClassiFicationItemFakeAdapter.ViewHolder holder, int position) {
        // position is a row index: the left item of row 3 is list entry 6. The detail screen gets
        // that product's id, title and sku.
        int position0 = position * 2;
        Intent intent = new Intent(this, CommodityInformationActivity.class);
        intent.putExtra("commodityId", ficationCommodityList.get(position0).getClassiFicationCommodityId());
        intent.putExtra("goods_name", ficationCommodityList.get(position0).getClassiFicationCommodityName());
        intent.putExtra("sku", ficationCommodityList.get(position0).getClassiFicationCommoditySku());
        startActivity(intent);
    }

    @Override
    public void rightItemClick(ClassiFicationItemFakeAdapter.ViewHolder holder, int position) {
        // The right item of the row is position × 2 + 1, so row 3 opens entry 7.
        int position1 = position * 2 + 1;
        Intent intent = new Intent(this, CommodityInformationActivity.class);
        intent.putExtra("commodityId", ficationCommodityList.get(position1).getClassiFicationCommodityId());
        intent.putExtra("goods_name", ficationCommodityList.get(position1).getClassiFicationCommodityName());
        intent.putExtra("sku", ficationCommodityList.get(position1).getClassiFicationCommoditySku());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Stops the banner timer if one was started and unregisters from EventBus, matching the
        // register in onCreate.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits about one second off the main thread, then calls onRefreshComplete on it to hide the
     * pull-to-refresh indicator; it doesn't wait for the search reply, and an interrupt only
     * shortens the wait.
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
            classification_item_gridview.onRefreshComplete();
        }
    }
}
