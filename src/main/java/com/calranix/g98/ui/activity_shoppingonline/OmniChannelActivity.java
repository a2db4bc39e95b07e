/*
 * Shows a paged, sortable product search list with an optional auto-scrolling ad banner and a
 * right-hand filter drawer. Every list load goes through LoadData, which builds a searchCommodity
 * query from the sort field and direction, the drawer's combined filters, the fixed fq extra and
 * the page, then passes the reply body to handler on the main thread. handler fills the product
 * list and, on an early reply, reads the facet groups and builds the drawer rows. Per-group
 * selections live in firstTypeHas and filterStringHas. Closing the drawer folds them into
 * AllFilterString and reloads page 1, while a generation counter lets stale replies be ignored.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerYangAdapter;
import com.calranix.g98.adapter.ClassiFicationItemAdapter;
import com.calranix.g98.adapter.SecondTypeAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.FirstTypeBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.SecondTypeBean;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.NoScrollGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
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
 * 商品列表：广告条、排序与侧滑筛选
 */
public class OmniChannelActivity extends BaseActivity implements View.OnClickListener {
    private TextView search_name;
    private TextView search_right;
    private ImageView search_left;
    private CircleIndicator mIndicator;
    private ViewPager mViewPager;
    private BannerYangAdapter bannerAdapter;
    /**
     * Index of the banner page the timer shows next; the timer thread cycles it from 0 up to
     * slideBeansList.size() - 1 and back to 0.
     */
    private int bannerCount =0;
    private TextView classitem_sales;//销售
    private TextView classitem_price;//价格
    private TextView classitem_time;//最新上架
    private LinearLayout include;//没有搜到商品的提示
    private ArrayList<AdvertisementsBeans> slideBeansList;//广告集合
    private AdvertisementsBeans slideBean;//广告
    private TextView three_topbar_left;//筛选向左
    private TextView three_topbar_center;//筛选
    private TextView clear_all;//清空
    private TextView make_sure;//确定
    private LinearLayout ln_fake_listview;//装筛选的布局
    private ArrayList<FirstTypeBean> firstTypeList;//筛选的第一列表
    private ArrayList<SecondTypeBean> secondTypeList;
    /**
     * Filter adapter per facet group, keyed 0..n-1 in firstTypeList order; clear_all walks these
     * keys by index, so they have to stay contiguous from 0.
     */
    private HashMap<Integer,SecondTypeAdapter> adpterList = new HashMap<>();
    private FirstTypeBean firstTypeBean;
    private SecondTypeBean secondTypeBean;
    Common common = null;
    /**
     * Per facet group (key = group index), a map from value position to whether that value is
     * selected; drawer item clicks flip entries here and the group's label and filter are rebuilt
     * from it.
     */
    public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas= new HashMap<>();
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList;//商品集合
    private PullToRefreshScrollView scroll_tab_buy;
    private PullToRefreshGridView classification_item_gridview;//商品列表
    private ClassiFicationItemAdapter ficationCommodityAdapter;//筛选出来商品的适配器
    private ImageView SortingByPrice_im;//根据价格排序的箭头
    private ImageView SortingBySales_im;//根据销售排序的箭头
    private ImageView SortingByTime_im;//根据最新排序的箭头
    /**
     * Records whether the last header tapped opened (true) or closed (false) its value grid.
     */
    private Boolean isShow = false;
    /**
     * Ends the analytics page timing that onResume starts under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "门店精选");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omni_channel);
        // Kept in a field so later reloads (refresh, sort, drawer close) can pass the same channel
        // to LoadData.
        channel = getIntent().getStringExtra("channel");
        initView();
        initEvent();
        // The havebanner extra must be present; only when it is "1" is the banner fetched and its
        // timer started, otherwise the banner frame is hidden and no timer exists, which onDestroy
        // allows for with its null check.
        if(getIntent().getStringExtra("havebanner").equals("1")){
            getBanner();
            // The timer starts right away, before getBanner's reply fills slideBeansList; until
            // then each tick finds an empty list and posts nothing.
            setBanner();
            iv_banner.setVisibility(View.VISIBLE);
        }else{
            iv_banner.setVisibility(View.GONE);
        }
        // First list load: page is 1, so this raises loadGeneration from 0 to 1 and the reply,
        // tagged 1, is accepted by handler.
        LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,getIntent().getStringExtra("channel"));
        //在此注册
        EventBus.getDefault().register(this);
    }
    /**
     * Closes this screen when a String event with the ReturnHome tag is posted on the event bus;
     * it depends on the registration done at the end of onCreate.
     */
    @Subscriber(tag = "ReturnHome")
    public void ReturnHome(String message) {
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Restores the saved account, if there is one, into stu each time the screen resumes; read
        // and class errors are only printed.
        try {
            String account = MySerialize.getObject("account", getApplicationContext());
            if (account != null) {
                stu = (com.calranix.g98.bean.Account) MySerialize.deSerialization(account);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        TCAgent.onPageStart(this, "门店精选");

    }

    /**
     * Binds the views and sets up the title bar, the sort columns, the product grid with pull in
     * both directions, and the filter drawer. It must run before initEvent, which attaches
     * listeners to the views found here.
     */
    private void initView() {
        /** 广告条 */
        iv_banner = (FrameLayout) findViewById(R.id.iv_banner);
        slideBeansList = new ArrayList<>();
        firstTypeList = new ArrayList<>();
        // The fq extra becomes a fixed filter fragment appended to every search request, separate
        // from the drawer filters kept in AllFilterString.
        pinWord = CreateUrl.pinString("fq", getIntent().getStringExtra("fq"));
        ((TextView)findViewById(R.id.left)).setVisibility(View.GONE);
        search_name = (TextView) findViewById(R.id.center);
        search_name.setVisibility(View.VISIBLE);
        search_name.setText(getIntent().getStringExtra("title"));
        search_name.setTextColor(getResources().getColor(R.color.text_button_grey));
        search_right = (TextView) findViewById(R.id.right);
        //筛选
        search_right.setVisibility(View.VISIBLE);
        search_right.setText(getResources().getString(R.string.screening));
        // 返回
        search_left = (ImageView) findViewById(R.id.left_btn);
        search_left.setVisibility(View.VISIBLE);
        search_left.setImageResource(R.mipmap.back);
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);

        classitem_sales = (TextView) findViewById(R.id.classitem_sales);
        classitem_price = (TextView) findViewById(R.id.classitem_price);
        classitem_time = (TextView) findViewById(R.id.classitem_time);
        include = (LinearLayout) findViewById(R.id.include);
        firstTypeList = new ArrayList<>();
        //商品列表
        classification_item_gridview = (PullToRefreshGridView) findViewById(R.id.classification_item_gridview);
        //根据价格排序的小箭头
        SortingByPrice_im = (ImageView) findViewById(R.id.SortingByPrice_im);
        //根据销售排序的小箭头
        SortingBySales_im = (ImageView) findViewById(R.id.SortingBySales_im);
        //根据最新排序的小箭头
        SortingByTime_im = (ImageView) findViewById(R.id.SortingByTime_im);
        //商品列表适配器
        ficationCommodityAdapter = new ClassiFicationItemAdapter(this);
        classification_item_gridview.setAdapter(ficationCommodityAdapter);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page;
        // both are handled by the listener set below.
        classification_item_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        init(classification_item_gridview);

        // The drawer is kept locked closed so a swipe cannot open it; it opens only through the
        // screening button, and the drawer listener unlocks it on open and relocks it on close.
        classification_buy_drawerlayout_first = (DrawerLayout) findViewById(R.id.classification_buy_drawerlayout_first);
        //设置侧滑不可打开
        classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        ln_fake_listview = (LinearLayout) findViewById(R.id.ln_fake_listview);
        //取消
        three_topbar_left = (TextView)findViewById(R.id.three_topbar_left);
        //商品筛选
        three_topbar_center = (TextView)findViewById(R.id.three_topbar_center);
        three_topbar_left.setVisibility(View.VISIBLE);
        three_topbar_center.setVisibility(View.VISIBLE);
        three_topbar_left.setBackgroundResource(R.mipmap.back);
        three_topbar_center.setText(getResources().getString(R.string.screening));
        //确定
        make_sure = (TextView)findViewById(R.id.make_sure);
        //清空
        clear_all = (TextView)findViewById(R.id.clear_all);
        //刷新事件监听器
        classification_item_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pull-down restarts at page 1, so LoadData starts a new generation and the reply
                // replaces the list.
                page = 1;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
                // Ends the refresh indicator after about one second, whether or not the reply has
                // arrived.
                new FinishRefresh().execute();
            }
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                // Pull-up asks for the next page with the same sort and filters; its reply is
                // appended only if no page-1 load has started since.
                page++;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
                new FinishRefresh().execute();
            }

        });

    }
    /**
     * 设置上拉和下拉刷新文本
     */
    private void init(PullToRefreshGridView gridview) {
        // Proxies for the header (true, false) and footer (false, true) loading views.
        ILoadingLayout startLabels = gridview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下拉到一定距离时，提示释放

        ILoadingLayout endLabels = gridview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚上拉时
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 上拉到一定距离时，提示释放

        // These later calls set the same three labels again and, being last, decide what is shown;
        // for example the footer's release label ends up as the one set here rather than the one
        // set above.
        gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载数据中...");

        gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        gridview.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新数据中..");

    }
    /**
     * Wires back, screening, drawer cancel, clear and confirm to onClick, opens product details
     * from grid taps, and ties the drawer's open and close to the filter string and a reload.
     */
    private void initEvent() {
        //返回事件
        search_left.setOnClickListener(this);
        //筛选事件
        search_right.setOnClickListener(this);
        //取消
        three_topbar_left.setOnClickListener(this);
        //清空
        clear_all.setOnClickListener(this);
        //确定
        make_sure.setOnClickListener(this);
        //商品详情
        classification_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with channelUin "4" open in a web page built from NEW_CALRANIX and the sku.
                // All others open the native detail screen with id, name and sku.
                if(ficationCommodityList.get(position).getChannelUin().equals("4")){
                    startActivity(new Intent(OmniChannelActivity.this, WebActivity.class).putExtra("title", "门店精选").putExtra("url",Contents.NEW_CALRANIX+ficationCommodityList.get(position).getClassiFicationCommoditySku()));}else{
                Intent intent = new Intent(OmniChannelActivity.this, CommodityInformationActivity.class);
                intent.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
                intent.putExtra("goods_name",ficationCommodityList.get(position).getClassiFicationCommodityName());
                intent.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
                startActivity(intent);
                }
            }
        });
        //监听事件
        classification_buy_drawerlayout_first.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }
            //打开侧滑
            @Override
            public void onDrawerOpened(View drawerView) {
                //设置侧滑启用
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                // Emptied on open so the close handler can rebuild it from scratch; otherwise each
                // close would add the same fq parts again.
                AllFilterString = "";
            }
            //关闭侧滑
            @Override
            public void onDrawerClosed(View drawerView) {
                // Adds one fq parameter per facet group that has a non-empty filter, in group
                // order. Example: group 0 holds "q1 OR q2", group 1 holds "" and group 2 holds
                // "q5", giving pinString("fq","q1 OR q2") + pinString("fq","q5").
                for (int i = 0; i < firstTypeList.size(); i++) {
                    if (filterStringHas.get(i) != null && filterStringHas.get(i) != "") {
                        AllFilterString += CreateUrl.pinString("fq", filterStringHas.get(i));
                    }
                }
                // Every close, whether through make_sure, three_topbar_left or a swipe while
                // unlocked, reloads from page 1 with the rebuilt filters, which also starts a new
                // list generation.
                page = 1;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
                //设置侧滑不可打开
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


    }

    @Override
    public void onClick(View v) {
        // Clear resets the drawer selections without reloading. Cancel and confirm both just close
        // the drawer, and the reload with the current selections then happens in onDrawerClosed.
        switch (v.getId()){
            //清空
            case R.id.clear_all:
                // For each group index this resets the adapter's selection through initDate,
                // redraws it, shows the default label and empties the stored filter, so the next
                // drawer close sends no fq for that group.
                for (int i = 0; i < adpterList.size(); i++) {
                    adpterList.get(i).initDate();
                    adpterList.get(i).notifyDataSetChanged();
                    textViewHashMap.get(i).setText("全部");
                    filterStringHas.put(i, "");
                }
                break;
            //取消
            case R.id.three_topbar_left:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            //筛选
            case R.id.right:
                classification_buy_drawerlayout_first.openDrawer(Gravity.RIGHT);
                break;
            //返回上一页
            case R.id.left_btn:
                finish();
                break;
            // 确定
            case R.id.make_sure:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
        }
    }
    /**
     * 广告条设置
     */
    @SuppressLint("HandlerLeak")
    public void setBanner(){
        // Created on the main thread, so handleMessage runs there and may move the ViewPager; the
        // timer thread only posts messages to it.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 1:
                        // 将图片延时三秒循环
                        mViewPager.setCurrentItem(bannerCount);
                        break;

                }
                super.handleMessage(msg);
            }
        };

        timer = new Timer();
        // Runs on the Timer's own thread at each tick, advancing bannerCount cyclically and
        // posting message 1. With 3 ads the pages shown go 0, 1, 2, 0, and so on.
        task = new TimerTask() {
            @Override
            public void run() {
                if (slideBeansList.size() !=0) {
                    if (bannerCount != slideBeansList.size() -1) {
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
        // First tick comes after 3000 ms, then one every 3000 ms until onDestroy cancels the
        // timer.
        timer.schedule(task, 3000, 3000);
    }
    /** 获取广告条 */
    private  void getBanner(){
        // POSTs the positionName extra to the advertisement service. On a reply with statusCode
        // "1" it fills slideBeansList, then attaches the banner adapter and the indicator. Network
        // errors are only logged, so the banner stays empty.
        OkHttpUtils.post()
                .addParams("positionName", getIntent().getStringExtra("positionName"))
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "advertisement") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("请求异常",e.toString());
                    }

                    @Override
                    public void onResponse(String t) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // body and advertisements arrive as JSON text inside strings, so
                                // each one is parsed again from its string form.
                                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("body"));
                                JSONArray jsonArray = new JSONArray(jsonObject1.getString("advertisements"));
                                if (jsonArray.length()>0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        slideBean = new AdvertisementsBeans();
                                        slideBean.setAdvPic(json.getString("picUrl"));
                                        String advjumptype = json.getString("jumpType");
                                        slideBean.setAdvJumpType(advjumptype);
                                        slideBean.setAdvLinkUrl(json.getString("linkUrl"));
                                        // jumpType "2" carries product fields and "3" a brand
                                        // label; every other type keeps only the picture, the type
                                        // and the link.
                                        switch (advjumptype){
                                            case "2":
                                                slideBean.setAdvSku(json.getString("sku"));
                                                slideBean.setAdvCommodityId(json.getString("commodityId"));
                                                slideBean.setAdvEntityName(json.getString("entityName"));
                                                slideBean.setOfferPrice(json.getString("offerPrice"));
                                                slideBean.setSpePrice(json.getString("spePrice"));
                                                slideBean.setTitle(json.getString("title"));
                                                break;
                                            case "3":
                                                slideBean.setBrandLabel(json.getString("brandLabel"));
                                                break;
                                            case "1":  break;
                                            case "6":  break;
                                            default:   break;
                                        }
                                        slideBeansList.add(slideBean);
                                    }
                                }

                                //头图轮播
                                bannerAdapter = new BannerYangAdapter(OmniChannelActivity.this, "0");
                                bannerAdapter.setData(slideBeansList);
                                mViewPager.setAdapter(bannerAdapter);
                                //绑定两者之间的关系,设置界面
                                mIndicator.setViewPager(mViewPager);
                                mViewPager.setCurrentItem(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     *根据commons加载数据
     */
    private  void LoadData(final String ScreenByConditions,String ScreenBySorting,String AllFilterString,int page,String channel){
        // The query is the service name, then sort as "field direction" (for example "weight
        // desc"), the drawer filters, the fixed fq fragment, and the page along with a page limit
        // of 10.
        String str = CreateUrl.methodString("service","searchCommodity")+ CreateUrl.pinString("sort",ScreenByConditions+" "+ScreenBySorting)+AllFilterString+
                pinWord + CreateUrl.pinString("page",String.valueOf(page) + CreateUrl.pinString("pageLimit", "10"));
        // channel must be non-null; the channel parameter is added only when it is not the empty
        // string.
        if (!channel.equals("")){
            str = str + CreateUrl.pinString("channel", channel);
        }
        // OKHttpCommon receives the finished URL; the completion listener set below delivers the
        // reply body.
        OKHttpCommon loader =new OKHttpCommon(OmniChannelActivity.this,Contents.GreateURL(str));
        Log.i("jinhua","Contents.GreateURL(str):"+Contents.GreateURL(str));
        // Each page-1 request starts a new list generation. Example: a sort tap while a page-2
        // request tagged 3 is pending raises loadGeneration to 4, so the late page-2 reply is
        // dropped instead of being appended to the new list.
        if (page == 1) loadGeneration++;
        // Copied into finals for the callback; together they identify this request when its reply
        // arrives.
        final int requestPage = page;
        final int requestGeneration = loadGeneration;

        loader.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                // The raw body, its page and its list generation travel in message 1 and are
                // parsed on the main thread by handler.
                handler.sendMessage(handler.obtainMessage(1, requestPage, requestGeneration, common.getBody()));
            }
        });
    }


    /**
     * Fixed fq fragment built once in initView from the intent extra.
     */
    private String pinWord;//拼接fq字符串
    /**
     * Scratch buffer for one group's comma-joined selected names; it is rebuilt on each drawer
     * item click and reset to empty afterwards.
     */
    private String selectedText = "";//筛选选中项的名字，用户前端设置到每项筛选右侧
    /**
     * Stays true until a reply's facetFields have been parsed completely.
     */
    private Boolean isFirst = true;//判断是否是第一次获取数据，第一次才设置侧滑。第一次才设置侧滑
    /**
     * Drawer rows are built once, on the first reply that handler accepts, from whatever
     * firstTypeList holds at that moment.
     */
    private Boolean getFirst =true;//判断是否是第一次获
    /**
     * Scratch values: filterQuery holds one value's asFilterQuery and filterString the group's
     * OR-joined queries; both are reset after each click.
     */
    private String filterQuery = "";//每项每条数据选中的值
    private String filterString = "";//选中的值
    /**
     * Concatenated fq parameters for all groups; emptied when the drawer opens and rebuilt when it
     * closes.
     */
    private String AllFilterString = "";//所有选中的值，要传给総接口
    /**
     * Group index to that group's OR-joined filter; "" means the group adds no filter.
     */
    private HashMap<Integer,String> filterStringHas = new HashMap<>();//用于记录所有选中的值
    /**
     * Group index to its selected-values label, so clear_all can reset each one to the default
     * text.
     */
    private HashMap<Integer,TextView> textViewHashMap;//用于筛选名字记录，用于清空是重置
    /**
     * Last reply body accepted by handler.
     */
    private String commons;
    private String checkName = "weight";
    private String checkOrder = "desc";
    private FrameLayout iv_banner;

    private String channel;
    private DrawerLayout classification_buy_drawerlayout_first;
    //获取数据
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Replies from an earlier list generation are dropped. Page 1 (the page the
                    // request was sent with) starts a new list; later pages append to the current
                    // one.
                    if (msg.arg2 != loadGeneration) break;
                    commons = (String) msg.obj;
                    if (msg.arg1 == 1) {
                        ficationCommodityList = new ArrayList<>();
                    }
                    // An empty body skips parsing; for page 1 the field then holds a fresh empty
                    // list, but the adapter is not handed it.
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONObject results = jsonObject.getJSONObject("results");
                            JSONArray jsonArray_list = results.getJSONArray("list");
                            // Each product entry is copied field by field; a missing key throws
                            // JSONException and ends the loop, keeping the items added so far.
                            for (int j = 0; j < jsonArray_list.length(); j++) {
                                JSONObject jsonObject1 = jsonArray_list.getJSONObject(j);
                                ClassiFicationCommodityBean classiFicationCommodityBean = new ClassiFicationCommodityBean();
                                classiFicationCommodityBean.setClassiFicationCommodityPicUrl(jsonObject1.getString("picUrl"));
                                classiFicationCommodityBean.setClassiFicationCommodityName(jsonObject1.getString("title"));
                                classiFicationCommodityBean.setClassiFicationCommodityOldprice(jsonObject1.getString("offerPrice"));
                                classiFicationCommodityBean.setClassiFicationCommodityPrice(jsonObject1.getString("listPrice"));
                                classiFicationCommodityBean.setClassiFicationCommoditySales(jsonObject1.getString("salesVolume"));
                                classiFicationCommodityBean.setClassiFicationCommoditySkuid(jsonObject1.getString("skuId"));
                                classiFicationCommodityBean.setClassiFicationCommodityId(jsonObject1.getString("id"));
                                classiFicationCommodityBean.setClassiFicationCommoditySku(jsonObject1.getString("sku"));
                                classiFicationCommodityBean.setChannelUin(jsonObject1.getString("channelUin"));
                                classiFicationCommodityBean.setInventory(jsonObject1.getString("inventory"));
                                // promotionType "0" maps to no label and "1" to "4" to their
                                // labels; any other code leaves the promotion type unset.
                                if(jsonObject1.getString("promotionType").equals("0")){
                                    classiFicationCommodityBean.setPromotionType("");
                                }else if(jsonObject1.getString("promotionType").equals("1")){
                                    classiFicationCommodityBean.setPromotionType("满减");
                                }else if(jsonObject1.getString("promotionType").equals("2")){
                                    classiFicationCommodityBean.setPromotionType("满折");
                                }else if(jsonObject1.getString("promotionType").equals("3")){
                                    classiFicationCommodityBean.setPromotionType("包邮");
                                }else if(jsonObject1.getString("promotionType").equals("4")){
                                    classiFicationCommodityBean.setPromotionType("满赠");
                                }
                                ficationCommodityList.add(classiFicationCommodityBean);
                            }
                            // The empty-state view appears only when the whole list, earlier pages
                            // included, is empty.
                            if (ficationCommodityList.size() == 0) {
                                include.setVisibility(View.VISIBLE);
                            } else {
                                include.setVisibility(View.GONE);
                            }
                            // Page 1 hands the new list object to the adapter; later pages only
                            // notify, after appending to the list that page 1 handed over.
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            } else {
                                ficationCommodityAdapter.notifyDataSetChanged();
                            }

                            // 获取筛选条件
                            if (isFirst){
                            // facetFields is read from the top level of the reply, beside results.
                            // Each facet becomes one group whose values carry a display name and
                            // an asFilterQuery string used in fq.
                            JSONArray facetFieldsArray = jsonObject.getJSONArray("facetFields");
                            firstTypeList = new ArrayList<>();
                            for (int i = 0; i < facetFieldsArray.length(); i++) {
                                JSONObject jsonObject1 = facetFieldsArray.getJSONObject(i);
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(jsonObject1.getString("name"));
                                JSONArray jsonArray1 = jsonObject1.getJSONArray("values");
                                secondTypeList = new ArrayList<>();
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                    secondTypeBean = new SecondTypeBean();
                                    secondTypeBean.setTypeName(jsonObject2.getString("name"));
                                    secondTypeBean.setFilterQuery(jsonObject2.getString("asFilterQuery"));
                                    secondTypeList.add(secondTypeBean);
                                }
                                    // The group is built from the facet name and its value list;
                                    // only this second FirstTypeBean is added to firstTypeList.
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(jsonObject1.getString("name"));
                                    firstTypeBean.setList(secondTypeList);
                                    firstTypeList.add(firstTypeBean);
                            }
                                // Reached only after every product and facet parsed, so any parse
                                // error leaves isFirst set and the next reply tries again.
                                isFirst = false;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse error, page 1 still shows whatever items were read before
                            // it.
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            }
                        }
                    }

                    // Builds one drawer row per facet group, once; later replies from new sorts or
                    // filters reuse these rows and their selections.
                    if (getFirst) {
                        adpterList = new HashMap<>();
                        textViewHashMap = new HashMap<>();

                        for (int i = 0; i < firstTypeList.size(); i++) {
                            final SecondTypeAdapter adapter = new SecondTypeAdapter(OmniChannelActivity.this);
                            // Group index i keys the adapter, the label, the selection map and
                            // later the filter string alike.
                            adpterList.put(i,adapter);
                            final View view = LayoutInflater.from(OmniChannelActivity.this).inflate(R.layout.screeningitem, null);
                            final TextView screening_item_name = (TextView) view.findViewById(R.id.screening_item_name);
                            final ImageView drawer_im = (ImageView) view.findViewById(R.id.drawer_im);
                            final TextView screening_item_choose = (TextView) view.findViewById(R.id.screening_item_choose);
                            textViewHashMap.put(i,screening_item_choose);
                            final NoScrollGridView grid_second_type = (NoScrollGridView) view.findViewById(R.id.grid_second_type);
                            LinearLayout servicetype = (LinearLayout) view.findViewById(R.id.servicetype);
                            screening_item_name.setText(firstTypeList.get(i).getName());
                            ln_fake_listview.addView(view);
                            grid_second_type.setAdapter(adpterList.get(i));
                            final int finalI = i;
                            // The group's selection map comes from SecondTypeAdapter and is passed
                            // back into its setData with the group index, so the adapter and the
                            // click handler below read the same map.
                            firstTypeHas.put(i, SecondTypeAdapter.getIsSelected());
                            adpterList.get(i).setData(firstTypeHas, firstTypeList.get(i).getList(), i);
                            // A header tap toggles the group's value grid open or closed and swaps
                            // the arrow icon to match.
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
                                    // Flips the tapped value, then rebuilds this group's label and
                                    // filter from every selected value in position order. Example:
                                    // values A (query qa) and C (query qc) selected give the label
                                    // "A,C" and the filter "qa OR qc".
                                    if (firstTypeHas.get(finalI).get(position)) {
                                        firstTypeHas.get(finalI).put(position, false);
                                    } else {
                                        firstTypeHas.get(finalI).put(position, true);
                                    }

                                    //根据hashmap里的booleen来生成选中的文字
                                    for (int i = 0; i < firstTypeHas.get(finalI).size(); i++) {
                                        if (firstTypeHas.get(finalI).get(i)) {
                                            if (selectedText == "") {
                                                selectedText = firstTypeList.get(finalI).getList().get(i).getTypeName();
                                            } else {
                                                selectedText = selectedText + "," + firstTypeList.get(finalI).getList().get(i).getTypeName();
                                            }
                                            filterQuery = firstTypeList.get(finalI).getList().get(i).getFilterQuery();
                                            if (filterString == "") {
                                                filterString = filterQuery;
                                            } else {
                                                filterString = filterString + " OR " + filterQuery;
                                            }
                                            Log.e("jinhua", "for循环里面的filterString==" + filterString);
                                            Log.e("jinhua", "finalI==" + finalI);
                                        }
                                        // Stored on every pass, so after the loop the group's
                                        // entry holds the full OR-joined string, or "" when
                                        // nothing is selected.
                                        filterStringHas.put(finalI, filterString);
                                        //设置filterQuery为空字符
                                        filterQuery = "";
                                    }
                                    screening_item_choose.setText(selectedText);
                                    // With nothing selected, the label falls back to the default
                                    // text.
                                    if (screening_item_choose.getText().toString() == "") {
                                        screening_item_choose.setText("全部");
                                    }
                                    //记得重新设置选中的样式
                                    adapter.notifyDataSetChanged();
                                    Log.e("jinhua", "filterString" + filterString);
                                    //设置filterString为空字符
                                    filterString = "";
                                    //设置selectedText为空字符
                                    selectedText = "";

                                }
                            });

                        }
                        // From here on, handler only updates the product list.
                        getFirst = false;
                    }
                    break;
            }
        }
    };

    /**
     * 时间排序
     */
    boolean timefrist = false;
    /**
     * Sorts by weight and flips direction through DESC: the first tap after load gives asc with an
     * up arrow, and the next gives desc. Sales and price taps set DESC to "asc", so coming back
     * here from them gives desc first. Page resets to 1, starting a new generation.
     */
    public void SortingByTime(View v) {
        page = 1;
        // Clear resets every arrow and label before this sort's own label and arrow are set.
        Clear();
        pricefrist = false;
        salesfrist = false;
        classitem_time.setTextColor(getResources().getColor(R.color.tab_black));
        if (DESC.equals("desc")) {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "weight";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
            DESC = "asc";
        } else {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "weight";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
            DESC = "desc";
        }
    }
    /**
     * 根据销量排序
     */
    boolean pricefrist = false;
    /**
     * Sorts by attention from page 1, desc on the first tap and asc on the next. salesfrist
     * records which comes next, and the other sorts' flags are cleared so each one starts again
     * from desc.
     */
    public void SortingBySales(View v) {
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;
        pricefrist = false;
        classitem_sales.setTextColor(getResources().getColor(R.color.tab_black));


        if (salesfrist) {
            salesfrist = false;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "attention";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
        } else {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "attention";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
        }
    }

    /**
     * 根据价格排序
     */
    boolean salesfrist = false;
    /**
     * Same pattern on offerPrice: desc first, then alternating, with pricefrist holding the state.
     */
    public void SortingByPrice(View v) {
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;
        salesfrist = false;
        classitem_price.setTextColor(getResources().getColor(R.color.tab_black));
        if (pricefrist) {
            pricefrist = false;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
        } else {pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page,channel);
            }
        }

    /**
     * Puts all three sort columns back to the neutral arrow and grey label.
     */
    private void Clear() {
        this.SortingByPrice_im.setImageResource(R.mipmap.classification_item_null);
        this.SortingBySales_im.setImageResource(R.mipmap.classification_item_null);
        this.SortingByTime_im.setImageResource(R.mipmap.classification_item_null);
        this.classitem_sales.setTextColor(getResources().getColor(R.color.text_149_grey));
        this.classitem_price.setTextColor(getResources().getColor(R.color.text_149_grey));
        this.classitem_time.setTextColor(getResources().getColor(R.color.text_149_grey));
    }

    private Timer timer;
    private TimerTask task;
    Handler mHandler;
    /**
     * Current sort field and direction, sent as "field direction"; the defaults give the initial
     * weight desc order.
     */
    private String ScreenByConditions = "weight";
    private String ScreenBySorting = "desc";
    /**
     * Page of the last requested load; pull-up increments it, and every other reload resets it to
     * 1.
     */
    private int page = 1;
    /**
     * List generation, raised by each page-1 LoadData call and compared in handler with the
     * generation a reply carries.
     */
    private int loadGeneration = 0;
    /**
     * Direction the weight sort used last; SortingByTime flips it.
     */
    private String DESC = "desc";
    /**
     * Account restored in onResume.
     */
    private Account stu;
    boolean frist = false;

    /**
     * Stops the banner ticks if a timer was started, and unregisters from the event bus that
     * onCreate registered with.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        //在此反注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Waits about one second off the main thread, then ends the grid's refresh indicator on the
     * main thread, so how long the spinner shows does not depend on the request.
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
