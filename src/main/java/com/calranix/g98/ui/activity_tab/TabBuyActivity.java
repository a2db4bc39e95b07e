/*
 * Shows the shopping home tab, where a header helper switches between the home layout (an
 * auto-scrolling banner plus advertisement rows built from a "pagePosition" response) and other
 * category pages. On create, the last successful response cached in "Tab_Cache" is rendered if one
 * exists; otherwise the network is queried, and every successful fetch re-renders the screen and
 * overwrites the cache. Pull-to-refresh and choosing the first category both re-fetch. A 5-second
 * timer advances the banner through a main-thread handler. A second handler updates the cart badge
 * after a cart-count request, and events tagged "success" trigger that request when an account is
 * loaded.
 */
package com.calranix.g98.ui.activity_tab;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerYoungAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.helpers.TabBuyActivityHeadHelper;
import com.calranix.g98.helpers.TabBuyActivityOtherCategoryHelper;
import com.calranix.g98.ui.activity_home.AddAdvViewOnline;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationActivity;
import com.calranix.g98.ui.activity_shoppingonline.GoodsSeacherActivity;
import com.calranix.g98.ui.activity_shoppingonline.OmniChannelActivity;
import com.calranix.g98.ui.activity_shoppingonline.OutLetsActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallActivity;
import com.calranix.g98.ui.activity_shoppingonline.ShoppingcartActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购物平台
 */
public class TabBuyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_open_drawer;//点击左
    private ImageView iv_search;//点击右
    private ImageView id_shop_cart;//购物车
    /**
     * Badge over the cart icon, shown only while the server reports a cart count above zero.
     */
    private ImageView shop_cart_red_point;//购物车红点

    private CircleIndicator mIndicator;
    private ViewPager mViewPager;
    private LinearLayout ln_the_one;
    //banner数据
    private ArrayList<ShopIndexBean> shopIndexList;
    /**
     * Index of the banner page the timer shows next; it wraps to 0 after the last advertisement of
     * the first row.
     */
    private int bannerCount = 0;//定时器辅助
    private ShopIndexBean shopIndexBean;

    private ArrayList<AdvertisementsBeans> advertisementsList;
    private AdvertisementsBeans advertisementsBeans;

    private BannerYoungAdapter bannerAdapter;
    private Timer timer;
    private TimerTask task;
    /**
     * Created in setBanner on the thread that runs onCreate, so timer messages are handled there
     * rather than on the timer thread.
     */
    Handler handler;
    private PullToRefreshScrollView scroll_tab_buy;
    private LinearLayout category01;
    private RelativeLayout category02;
    private TabBuyActivityHeadHelper mTabBuyActivityHeadHelper;
    private TabBuyActivityOtherCategoryHelper mTabBuyActivityOtherCategoryHelper;
    /**
     * Logged-in account, null while no saved account has been read. It gates the cart and points
     * mall, and cart-count refreshes on "success" events; it is reloaded in onResume and
     * initHomeData.
     */
    private Account stu;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart call in onResume so each visit to the page is timed.
        TCAgent.onPageEnd(this, "在线购物");
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate; cancelling the timer stops the banner task from
        // posting to the handler once the activity is gone.
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_buy);
        initView();
        initEvent();

        // When a cached response exists, it alone is rendered and no request is made at creation;
        // fresh data then arrives only through pull-to-refresh or choosing the first category.
        SharedPreferences cache = getSharedPreferences("Tab_Cache", MODE_PRIVATE);
        String tabBuyString = cache.getString("tabBuyActivity","");
        if(!tabBuyString.equals("")){
            setTabBuyData(tabBuyString);
        }else{
            getAllMessage();
        }

        // Runs after initEvent has created shopIndexList, so the timer's size check always has a
        // list to read, even before any data arrives.
        setBanner();

        EventBus.getDefault().register(this);


        category01 = (LinearLayout) findViewById(R.id.category01);
        category02 = (RelativeLayout) findViewById(R.id.category02);

        mTabBuyActivityOtherCategoryHelper = new TabBuyActivityOtherCategoryHelper(this);

        mTabBuyActivityHeadHelper = new TabBuyActivityHeadHelper(this);
        mTabBuyActivityHeadHelper.setOnChooseCategory(new TabBuyActivityHeadHelper.OnChooseCategory() {
            @Override
            public void onChooseCategory(JSONObject body) {
                // Defaults to 0, so a body without "isFirst" opens the other-category page.
                int isFirst = 0;
                try {
                    if(body.has("isFirst")){
                        isFirst = body.getInt("isFirst");
                    }
                    // INVISIBLE rather than GONE keeps the hidden layout's space, so the two
                    // stacked layouts can be swapped without resizing.
                    if(isFirst == 1){
                        category01.setVisibility(View.VISIBLE);
                        category02.setVisibility(View.INVISIBLE);
                        initHomeData();
                    }else{
                        category01.setVisibility(View.INVISIBLE);
                        category02.setVisibility(View.VISIBLE);
                        mTabBuyActivityOtherCategoryHelper.startPage(body);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initHomeData() {
        // The account is read first so that stu is current before the cart count and page data
        // load.
        getAccount();
        // 添加购物车获取数据
        LoadCartNumber();
        // 课程体系
        getAllMessage();
    }

    /**
     * Reads the serialized account saved under "account". If nothing is saved, or reading fails,
     * stu keeps its previous value instead of being cleared.
     */
    private void getAccount() {
        try {
            String account = MySerialize.getObject("account", getApplicationContext());
            if (account != null) {
                stu = (Account) MySerialize.deSerialization(account);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    //订阅发布模式
    @Subscriber(tag = "success")
    public void finish(String info) {

        // A cart count is only requested when an account has been loaded.
        if(stu != null) {
            LoadCartNumber(); // 获取购物车数量
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so a login completed in LoginActivity is seen when the user
        // comes back.
        getAccount();
        TCAgent.onPageStart(this, "在线购物");
    }

    /**
     * The request's callback stores the response body in commons and posts message 1 to handler1,
     * which parses it and updates the badge from the handler's looper.
     */
    private void LoadCartNumber() {
        String url = "";
        String Json = CreateUrl.methodString("service", "cartNum");
        url = Contents.GreateURL(Json);
        OKHttpCommon OKHttpCommon = new OKHttpCommon(this, url);
        OKHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common data) {
                commons = data.getBody();
                handler1.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Last cart-count body, written by the LoadCartNumber callback and read by handler1.
     */
    private String commons;

    @SuppressLint("HandlerLeak")
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty body leaves the badge as it is. A body without "cartNum", or one
                    // that is not JSON, throws JSONException, which is printed and likewise leaves
                    // the badge unchanged.
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            // For example, {"cartNum":3} shows the red point, while {"cartNum":0}
                            // hides it with GONE so it takes no space.
                            if (jsonObject.getInt("cartNum")>0) {
                                shop_cart_red_point.setVisibility(View.VISIBLE);
                            }else{
                                shop_cart_red_point.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    private void initView() {

        iv_open_drawer = (ImageView) findViewById(R.id.iv_open_drawer);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        id_shop_cart = (ImageView) findViewById(R.id.id_shop_cart);
        shop_cart_red_point = (ImageView) findViewById(R.id.shop_cart_red_point);

        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        FrameLayout advLayout = (FrameLayout) findViewById(R.id.id_buy_banner);
        // The banner height is kept at 46/75 of the screen width using integer arithmetic; a 1080
        // px wide screen gives 1080*46/75 = 662 px.
        int wxWidth = getResources().getDisplayMetrics().widthPixels;
        advLayout.setLayoutParams(new LinearLayout.LayoutParams(wxWidth, wxWidth * 46 / 75));

        ln_the_one = (LinearLayout) findViewById(R.id.ln_the_one);

        scroll_tab_buy = (PullToRefreshScrollView) findViewById(R.id.scroll_tab_buy);

        //设置上啦下拉样式
        scroll_tab_buy.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The arguments (true, false) select the header (pull-down) labels; (false, true) below
        // selects the footer labels.
        ILoadingLayout startLabels = scroll_tab_buy
                .getLoadingLayoutProxy(true, false);// 设置下拉刷新的文本
        startLabels.setPullLabel("下拉可以刷新...");
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");
        // 设置上拉加载的文本
        ILoadingLayout endLabels = scroll_tab_buy.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉可以加载更多...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");

        scroll_tab_buy.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉可以加载更多...");// 刚下拉时，显示的提示
        scroll_tab_buy.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开立即加载...");// 下来达到一定距离时，显示的提示
        scroll_tab_buy.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载数据中...");// 刷新时

        scroll_tab_buy.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉可以刷新...");
        scroll_tab_buy.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开立即刷新...");
        scroll_tab_buy.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新数据中..");

    }

    private void initEvent() {
        // Created here so that the banner timer's size check never sees null before setTabBuyData
        // replaces the list.
        shopIndexList = new ArrayList<>();
        iv_open_drawer.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        id_shop_cart.setOnClickListener(this);
        // A pull-down re-fetches the page; getAllMessage ends the refresh animation on every
        // response path and on error.
        scroll_tab_buy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getAllMessage();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    public void setBanner() {

        // Moves the pager to bannerCount, which the timer task has already advanced.
        handler = new Handler() {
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
        // Runs on the Timer's own thread, so it only computes the next index and leaves the view
        // change to the handler.
        task = new TimerTask() {
            @Override
            public void run() {
                // While no rows are loaded, ticks do nothing.
                if (shopIndexList.size() != 0) {
                    // Cycles through the first row's advertisements: with 4 ads the index goes 1,
                    // 2, 3, 0, 1 and so on. If that row has no ads, the bound is -1, so the index
                    // stays at 0.
                    if (bannerCount < shopIndexList.get(0).getAdvList().size() - 1) {
                        bannerCount++;
                    } else {
                        bannerCount = 0;
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        };
        // The first tick comes 5 seconds after scheduling, then one every 5 seconds.
        timer.schedule(task, 5000, 5000);
    }

    private void getAllMessage() {
        // The logged URL appends pageName as a query string for inspection; the actual request
        // sends it as a POST parameter.
        Log.i("TAG", "URL = " + Contents.BASE_URL + CreateUrl.methodString("service", "pagePosition") + CreateUrl.getBaseCommens_Test(this) + "&pageName=shoppingIndex");
        OkHttpUtils
                .post()
                .addParams("pageName", "shoppingIndex")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "pagePosition") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the cached data and current views stay as they are;
                        // only the dialog and refresh state are cleared.
                        dismissProgressDialog();
                        scroll_tab_buy.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A statusCode of "1" means success: the response is rendered first,
                            // then stored raw, so the next onCreate renders the same content.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                setTabBuyData(response);
                                SharedPreferences cache = getSharedPreferences("Tab_Cache", MODE_PRIVATE);
                                SharedPreferences.Editor editor = cache.edit();
                                editor.putString("tabBuyActivity",response);
                                editor.apply();
                            } else {
                                // "-100" shows the dialog that clears the saved account and opens
                                // the login screen; any other failure code just toasts statusDesc.
                                if(jsonObject.getString("statusCode").equals("-100")){
                                    dialog(jsonObject.getString("statusDesc"));
                                }else{
                                    MakeToast.showToast(TabBuyActivity.this,jsonObject.getString("statusDesc"));
                                }
                            }
                            // The refresh is completed on each non-error path: success, failure
                            // codes and the parse error below.
                            scroll_tab_buy.onRefreshComplete();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            scroll_tab_buy.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Expects {"body":{"list":[{"id","showtype","showTitle","label","advertisements":[...]}]}} and
     * builds one ShopIndexBean per row, each holding its advertisements. ln_the_one is emptied
     * first, so a missing key (which throws JSONException mid-way) leaves the rows empty and
     * shopIndexList partly filled, while the banner keeps its previous adapter.
     */
    private void setTabBuyData(String tabBuyString) {
        try {
            JSONObject jsonObject = new JSONObject(tabBuyString);
            ln_the_one.removeAllViews();
            JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
            Log.e("devuser", "bodyJsonObject" + bodyJsonObject);
            JSONArray shopJsonArray = bodyJsonObject.getJSONArray("list");
            // A fresh list replaces the old one, so the banner timer reads the new rows on its
            // next tick.
            shopIndexList = new ArrayList<>();
            for (int i = 0; i < shopJsonArray.length(); i++) {
                JSONObject listJsonObject = shopJsonArray.getJSONObject(i);
                JSONArray advJsonArray = listJsonObject.getJSONArray("advertisements");
                String showtype = listJsonObject.getString("showtype");
                // A new list for each row, so every ShopIndexBean owns its own advertisements.
                advertisementsList = new ArrayList<>();
                if (advertisementsList != null) {
                    advertisementsList.clear();
                }
                for (int j = 0; j < advJsonArray.length(); j++) {
                    JSONObject advJsonObject = advJsonArray.getJSONObject(j);
                    advertisementsBeans = new AdvertisementsBeans();
                    // The picture field depends on the row: "skuList_type" rows read "skuPicUrl",
                    // all other rows read "picUrl".
                    if ("skuList_type".equals(showtype)) {
                        advertisementsBeans.setAdvPic(advJsonObject.getString("skuPicUrl"));
                    } else {
                        advertisementsBeans.setAdvPic(advJsonObject.getString("picUrl"));
                    }
                    String advJumpType = advJsonObject.getString("jumpType");
                    advertisementsBeans.setAdvJumpType(advJumpType);
                    advertisementsBeans.setAdvLinkUrl(advJsonObject.getString("linkUrl"));
                    advertisementsBeans.setLabel(advJsonObject.getString("label"));
                    advertisementsBeans.setShowName(advJsonObject.getString("showName"));
                    // Extra fields depend on jumpType: "1" adds share_url, "2" adds the product
                    // and price fields, "3" adds brandLabel, and "6" or any other value adds
                    // nothing.
                    switch (advJumpType) {
                        case "1":
                            Log.d("Saab", "url = " + advJsonObject.getString("share_url"));
                            advertisementsBeans.setShareurl(advJsonObject.getString("share_url"));
                            break;
                        case "2":
                            advertisementsBeans.setAdvSku(advJsonObject.getString("sku"));
                            advertisementsBeans.setAdvCommodityId(advJsonObject.getString("commodityId"));
                            advertisementsBeans.setAdvEntityName(advJsonObject.getString("entityName"));
                            advertisementsBeans.setOfferPrice(advJsonObject.getString("offerPrice"));
                            advertisementsBeans.setSpePrice(advJsonObject.getString("spePrice"));
                            advertisementsBeans.setTitle(advJsonObject.getString("title"));
                            advertisementsBeans.setChannelUin(advJsonObject.getString("channelUin"));
                            advertisementsBeans.setPartpiont(advJsonObject.getString("partPointPrice"));
                            advertisementsBeans.setAllpiont(advJsonObject.getString("allPointPrice"));
                            break;
                        case "3":
                            advertisementsBeans.setBrandLabel(advJsonObject.getString("brandLabel"));
                            break;
                        case "6":

                            break;
                    }
                    // entityName is copied for any jump type when present, so ads that are not
                    // type "2" can carry it too.
                    if (advJsonObject.has("entityName")) {
                        advertisementsBeans.setAdvEntityName(advJsonObject.getString("entityName"));
                    }
                    advertisementsList.add(advertisementsBeans);
                }
                shopIndexBean = new ShopIndexBean();
                shopIndexBean.setRowId(listJsonObject.getString("id"));
                shopIndexBean.setShowType(listJsonObject.getString("showtype"));
                shopIndexBean.setShowTitle(listJsonObject.getString("showTitle"));
                shopIndexBean.setLable(listJsonObject.getString("label"));
                shopIndexBean.setAdvList(advertisementsList);
                shopIndexList.add(shopIndexBean);
            }
            // The banner and rows are only rebuilt when at least one row arrived; an empty list
            // leaves the previous adapter but an already emptied ln_the_one.
            bannerAdapter = new BannerYoungAdapter(TabBuyActivity.this);
            if (shopIndexList.size() > 0) {
                bannerAdapter.setData(shopIndexList);
                mViewPager.setAdapter(bannerAdapter);
                mIndicator.setViewPager(mViewPager);
                mViewPager.setCurrentItem(0);
                // Adds a view for each row to ln_the_one, which was cleared at the start of this
                // method.
                AddAdvViewOnline.creatView(this, shopIndexList, ln_the_one);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Confirming stores a serialized null account under "account", the same key getAccount reads,
     * and then opens the login screen.
     */
    private void dialog(String content){
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", content, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                Account account = null;
                String jsonString = null;
                try {
                    jsonString = MySerialize.serialize(account);
                    MySerialize.saveObject("account", getApplicationContext(), jsonString);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(TabBuyActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Each nav button logs the same event key to both analytics services. Only the cart requires a
     * loaded account; without one, the user gets a toast and is sent to login.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_shop_cart:
                //用户行为统计
                MobclickAgent.onEvent(this, "clk_shopping_nav_btn3");
                TCAgent.onEvent(this, "clk_shopping_nav_btn3", "clk_shopping_nav_btn3");
                if (stu != null) {
                    startActivity(new Intent(this, ShoppingcartActivity.class));
                } else {
                    MakeToast.showToast(this, "您还未登录请先登录");
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_open_drawer:
                //用户行为统计
                MobclickAgent.onEvent(this, "clk_shopping_nav_btn1");
                TCAgent.onEvent(this, "clk_shopping_nav_btn1", "clk_shopping_nav_btn1");
                startActivity(new Intent(this, ClassiFicationActivity.class));
                break;
            case R.id.iv_search:
                //用户行为统计
                MobclickAgent.onEvent(this, "clk_shopping_nav_btn2");
                TCAgent.onEvent(this, "clk_shopping_nav_btn2", "clk_shopping_nav_btn2");
                startActivity(new Intent(this, GoodsSeacherActivity.class));
                break;
        }
    }

    /*
   * 积分商城
   * */
    public void pointMall(View view) {
        //用户行为统计
        MobclickAgent.onEvent(this, "clk_shopping_btn1");
        // Without a loaded account, the points mall is replaced by a toast and the login screen.
        TCAgent.onEvent(this, "clk_shopping_btn1", "clk_shopping_btn1");
        if (stu != null) {
            startActivity(new Intent(this, PointsMallActivity.class));
        } else {
            MakeToast.showToast(this, "您还未登录请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }

    }

    /*
    * 精品超市
    * */
    public void superMarket(View view) {
        //用户行为统计
        MobclickAgent.onEvent(this, "clk_shopping_btn2");
        // Opens the listing filtered by the "fq" category query with an empty channel, a banner,
        // and the supermarket ad position.
        TCAgent.onEvent(this, "clk_shopping_btn2", "clk_shopping_btn2");
        startActivity(new Intent(this, OutLetsActivity.class)
                .putExtra("fq", "salesParentCategory:精品超市")
                .putExtra("channel", "")
                .putExtra("title", "精品超市")
                .putExtra("havebanner", "1")
                .putExtra("positionName", "supermarketIndex_ad"));
    }

    /*
    * 全球购
    * */
    public void outLets(View view) {
        //用户行为统计
        MobclickAgent.onEvent(this, "clk_shopping_btn3");
        // Same listing screen, here selected by channel "2" with no fq filter and the outlets ad
        // position.
        TCAgent.onEvent(this, "clk_shopping_btn3", "clk_shopping_btn3");
        startActivity(new Intent(this, OutLetsActivity.class)
                .putExtra("fq", "")
                .putExtra("channel", "2")
                .putExtra("title", "全球购")
                .putExtra("havebanner", "1")
                .putExtra("positionName", "outletsIndex_ad"));
    }

    /*
   *
   * 门店精选
   * */
    public void omniChannel(View view) {
        //用户行为统计
        MobclickAgent.onEvent(this, "clk_shopping_btn4");
        // Opens a different activity with channel "4" and havebanner "0"; no positionName is
        // passed.
        TCAgent.onEvent(this, "clk_shopping_btn4", "clk_shopping_btn4");
        startActivity(new Intent(this, OmniChannelActivity.class)
                .putExtra("fq", "")
                .putExtra("channel", "4")
                .putExtra("title", "门店精选")
                .putExtra("havebanner", "0"));
    }

    /*
    * 自营
    * */
    public void onLine(View view) {
        //用户行为统计
        MobclickAgent.onEvent(this, "clk_shopping_btn5");
        // Same listing screen with channel "1" and the self-support ad position.
        TCAgent.onEvent(this, "clk_shopping_btn5", "clk_shopping_btn5");
        startActivity(new Intent(this, OutLetsActivity.class)
                .putExtra("fq", "")
                .putExtra("channel", "1")
                .putExtra("title", "NORTHWIND")
                .putExtra("havebanner", "1")
                .putExtra("positionName", "selfSupportIndex_ad"));
    }

    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms shows the toast and records 10000; a press at 11500
                // ms is 1500 ms later, so the activity finishes; a press at 12500 ms instead would
                // be 2500 ms later and show the toast again.
                if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                    MakeToast.Toast(this, "再按一次退出程序");
                    firstTime = secondTime;// 更新firstTime
                    return true;
                } else {// 两次按键小于2秒时，退出应用
                    // This is the no-argument Activity finish, not the "success" subscriber
                    // overload; execution then falls through to super.onKeyDown.
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
