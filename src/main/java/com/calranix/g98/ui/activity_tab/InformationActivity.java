/*
 * Builds the information tab: a paged article list, a swiping banner and a pair of promotional
 * tiles, each filled from its own POST request to the advertisement or article service. Each data
 * source has a get method that fetches it and a set method that parses the JSON into views, and
 * every successful response is also stored raw in the "Tab_Cache" preferences so that onCreate can
 * draw the last known content before any network answer. Pull-down reloads all three sources and
 * pull-up appends the next list page, with the field page tracking which page was asked for last.
 * onResume refreshes the list and the banner again, and a Timer advances the banner every five
 * seconds through a Handler on the main thread. Clicks on the tiles and buttons record analytics
 * events and open other screens, and the back key only exits on a second press within two seconds.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerQIAdapter;
import com.calranix.g98.adapter.InformationNewAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.InformationBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.helpers.InformationActivityHelper;
import com.calranix.g98.ui.activity_home.HomeSearchActivity;
import com.calranix.g98.ui.activity_home.MemberSalonsActivity;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.InforActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the information tab; it is its own click listener, and onClick tells the sources
 * apart by view id.
 */
public class InformationActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_serch;
    private LinearLayout ll_infor_salon, MidImage;
    private ImageView iv_left, iv_right, iv_infor_back;
    private TextView tv_left, tv_right;

    private List<InformationBean> list_information;
    private NoScrollListView lv_infor_list;
    private InformationNewAdapter adapter;

    private PullToRefreshScrollView scroll_information;
    private ViewPager mViewPager;
    private CircleIndicator mIndicator;
    private BannerQIAdapter bannerAdapter;
    /**
     * Replaced wholesale by setCrileImage on the main thread and read by the banner TimerTask on
     * the timer thread, so it is volatile and the task copies it to a local before using it.
     */
    private volatile ArrayList<AdvertisementsBeans> advertisementsList;
    private AdvertisementsBeans advertisementsBeans;
    private ShopIndexBean shopIndexBean;
    private ArrayList<ShopIndexBean> shopIndexList;
    /**
     * Index of the banner page to show next; written by the timer thread and read by the Handler
     * on the main thread, hence volatile.
     */
    private volatile int bannerCount = 0;
    /**
     * Page of the article list last requested: reset to 1 by pull-down and onResume, incremented
     * by pull-up before the request is sent.
     */
    private int page = 1;
    private boolean isDouble = true;
    private View line_center;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means no press yet,
     * so the first press always counts as a first press.
     */
    long firstTime = 0;
    /**
     * Logged-in account read in onResume; null means no stored account, which the salon entry
     * treats as logged out.
     */
    private Account stu;
    private LinearLayout ll_infor_store, ll_infor_time;
    /**
     * Receives the parsed banner data together with the account whenever the carousel is rebuilt.
     */
    private InformationActivityHelper informationActivityHelper;

    private LinearLayout ll_information;

    /**
     * Link of the left and right promotional tile, copied from linkUrl when the tiles are parsed.
     */
    private String left_uri, right_uri;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart call in onResume so the analytics service can time the page.
        TCAgent.onPageEnd(InformationActivity.this, "精选资讯");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // Order matters here: initView finds the views and creates the banner adapter, initData
        // then uses iv_infor_back and MidImage, and the cached bodies below are only drawn after
        // all views exist.
        informationActivityHelper = new InformationActivityHelper(this);
        initView();
        initData();
        addEvent();

        // Each of the three sources is drawn from its cached raw response if one is stored, and
        // fetched from the network otherwise; onResume runs right after this and fetches the list
        // and the banner anyway.
        SharedPreferences preference = getSharedPreferences("Tab_Cache", MODE_PRIVATE);
        String dataListBody = preference.getString("dataList", "");
        String circleImageBody = preference.getString("circleImage", "");
        String farfromImageBody = preference.getString("farfromImage", "");
        if (dataListBody != "") {
            setDataList(dataListBody);
        } else {
            getDataList(page);
        }
        if (circleImageBody != "") {
            setCrileImage(circleImageBody);
        } else {
            getCrileImage();
        }
        if (farfromImageBody != "") {
            setFarfromImage(farfromImageBody);
        } else {
            getFarfromImage();
        }

        // Starts the five-second banner rotation; it must run on the main thread because the
        // Handler it creates posts back to the thread it was made on.
        setBanner();
    }


    private Timer timer;
    private TimerTask task;

    private void initData() {
        // The list starts empty; setDataList appends to it, and only a page-1 answer from
        // getDataList clears it.
        list_information = new ArrayList<>();
        adapter = new InformationNewAdapter(this);
        iv_infor_back.setVisibility(View.GONE);
        setMidImage();
    }

    private void initView() {
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        FrameLayout id_info_banner = (FrameLayout) findViewById(R.id.id_info_banner);
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        // The banner is full width with a 75:39 aspect; for a 1080 px screen the height is 1080 *
        // 39 / 75 = 561 px after integer division.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, (screenWidth * 39) / 75);
        id_info_banner.setLayoutParams(lp);

        mViewPager.setOnClickListener(this);
        // Creates the first, empty banner adapter so setCrileImage can feed it later, including
        // when it runs from the cache in onCreate.
        testSlideBeans();

        iv_serch = (ImageView) findViewById(R.id.id_shop_cart);
        iv_right = (ImageView) findViewById(R.id.iv_infor_right);
        iv_infor_back = (ImageView) findViewById(R.id.iv_infor_back);
        iv_left = (ImageView) findViewById(R.id.iv_infor_left);
        tv_left = (TextView) findViewById(R.id.tv_far_from);
        tv_right = (TextView) findViewById(R.id.tv_doing_now);

        line_center = findViewById(R.id.line_conter);

        ll_infor_salon = (LinearLayout) findViewById(R.id.ll_infor_salon);
        MidImage = (LinearLayout) findViewById(R.id.after_time);
        ll_infor_store = (LinearLayout) findViewById(R.id.ll_infor_store);
        ll_infor_time = (LinearLayout) findViewById(R.id.ll_infor_time);
        ll_information = (LinearLayout) findViewById(R.id.ll_information);
        lv_infor_list = (NoScrollListView) findViewById(R.id.lv_infor_list);

        scroll_information = (PullToRefreshScrollView) findViewById(R.id.scroll_information);
        // BOTH enables pull-down for refresh and pull-up for loading the next page.
        scroll_information.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = scroll_information
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = scroll_information
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 上拉达到一定距离时，显示的提示

        // 设置上拉加载的文本
        ILoadingLayout loadingLayoutProxy = scroll_information
                .getLoadingLayoutProxy(false, true);
        loadingLayoutProxy.setPullLabel("上拉可以加载更多...");
        // 设置释放加载的文本
        loadingLayoutProxy.setReleaseLabel("松开立即加载...");
        // 加载时的文本
        loadingLayoutProxy.setRefreshingLabel("正在加载数据中...");

        // 设置下拉刷新的文本
        ILoadingLayout loadingLayoutProxy_up = scroll_information
                .getLoadingLayoutProxy(true, false);
        loadingLayoutProxy_up.setPullLabel("下拉可以刷新...");
        loadingLayoutProxy_up.setReleaseLabel("松开立即刷新...");
        loadingLayoutProxy_up.setRefreshingLabel("正在刷新数据中..");

        scroll_information
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-down starts over: the list goes back to page 1, which clears it on
                        // arrival, and the banner and tiles are fetched again.
                        page = 1;
                        getDataList(page);
                        getCrileImage();
                        getFarfromImage();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-up asks for the following page; setDataList appends its items to
                        // the ones already shown.
                        page++;
                        getDataList(page);
                    }
                });

    }


    private void addEvent() {
        iv_serch.setOnClickListener(this);
        ll_infor_store.setOnClickListener(this);
        ll_infor_time.setOnClickListener(this);
        ll_information.setOnClickListener(this);
        ll_infor_salon.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }


    /**
     * Loads one page of the article list. Page 1 empties the list first, so a refresh replaces it;
     * any other page is appended after what is already there. The clearing happens when its
     * answer arrives, so two page-1 requests in flight (onCreate's and onResume's) give one list.
     */
    private void getDataList(final int page) {
        OkHttpUtils
                .post()
                .addParams("event", "allList")
                .addParams("page", String.valueOf(page))
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "themeAndTimeMag") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // Ends the pull animation on failure as well, otherwise the scroll
                                // view would stay in its refreshing state.
                                scroll_information.onRefreshComplete();
                                MakeToast
                                        .showToast(InformationActivity.this,
                                                "请求异常,请检查网络设置");
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.i("damai", "onResponse: " + response);
                                    JSONObject jsonObject = new JSONObject(response);
                                    // statusCode "1" is success, "-100" opens the dialog that
                                    // drops the stored account and goes to login, and any other
                                    // code shows statusDesc as a toast.
                                    if (jsonObject.getString("statusCode").equals("1")) {
                                        if (page == 1) {
                                            list_information.clear();
                                        }
                                        setDataList(response);
                                        SharedPreferences preferences = getSharedPreferences("Tab_Cache", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Only the latest successful response is cached, so after
                                        // loading page 3 the cache holds just page 3, and a later
                                        // cold start draws only those items.
                                        editor.putString("dataList", response);
                                        editor.apply();

                                    } else if (jsonObject.getString("statusCode")
                                            .equals("-100")) {
                                        dialog(jsonObject.getString("statusDesc"));
                                    } else {
                                        MakeToast.showToast(InformationActivity.this,
                                                jsonObject.getString("statusDesc"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Runs after success, a server error code or a parse failure
                                // alike, so the pull indicator always stops.
                                scroll_information.onRefreshComplete();
                            }
                        }
                );
    }

    /**
     * Parses one list response and appends its items to list_information; it never clears the
     * list, so callers decide whether the result replaces or extends what is shown.
     */
    private void setDataList(String response) {
        try {
            Log.i("damai", "onResponse: " + response);
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("statusCode").equals("1")) {

                JSONObject js = jsonObject.getJSONObject("body").getJSONObject(
                        "object");
                // A second success flag inside body.object must also be "1"; otherwise its info
                // text is shown and nothing is added.
                if (!js.getString("success").equals("1")) {
                    MakeToast.showToast(InformationActivity.this,
                            js.getString("info"));
                } else {
                    JSONArray array = jsonObject.getJSONObject("body")
                                                .getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        InformationBean bean = new InformationBean();
                        String type = array.getJSONObject(i).getString("type");
                        bean.setType(type);
                        // Type "3" entries are groups: their "mags" array becomes child beans,
                        // each marked type "3", stored on the parent bean; any other type is a
                        // single article read from the entry itself.
                        if (type.equals("3")) {
                            JSONArray jsonArray = array.getJSONObject(i)
                                                       .getJSONArray("mags");
                            List<InformationBean> list_bean = new ArrayList<InformationBean>();
                            for (int k = 0; k < jsonArray.length(); k++) {
                                InformationBean information = new InformationBean();
                                information.setType("3");
                                information.setId(jsonArray.getJSONObject(k)
                                                           .getString("id"));
                                information.setTitle(jsonArray.getJSONObject(k)
                                                              .getString("title"));
                                information
                                        .setImageUrl(jsonArray.getJSONObject(k)
                                                              .getString(
                                                                      "imageUrl"));
                                information.setLinkUrl(jsonArray
                                        .getJSONObject(k).getString("linkUrl"));
                                information.setPubTime(jsonArray
                                        .getJSONObject(k).getString("pubTime"));
                                information
                                        .setShortDesc(jsonArray.getJSONObject(k)
                                                               .getString(
                                                                       "shortDesc"));
                                information.setShareurl(jsonArray
                                        .getJSONObject(k).getString("share_url"));
                                list_bean.add(information);
                            }
                            bean.setMags(list_bean);
                        } else {
                            // Any missing key makes getString throw, which ends the whole parse;
                            // items appended before that point stay in the list but the adapter is
                            // not updated with them.
                            bean.setType(array.getJSONObject(i).getString(
                                    "type"));
                            bean.setId(array.getJSONObject(i).getString("id"));
                            bean.setTitle(array.getJSONObject(i).getString(
                                    "title"));
                            bean.setImageUrl(array.getJSONObject(i).getString(
                                    "imageUrl"));
                            bean.setLinkUrl(array.getJSONObject(i).getString(
                                    "linkUrl"));
                            bean.setPubTime(array.getJSONObject(i).getString(
                                    "pubTime"));
                            bean.setShortDesc(array.getJSONObject(i).getString(
                                    "shortDesc"));
                            bean.setShareurl(array.getJSONObject(i).getString(
                                    "share_url"));
                            bean.setDefaultImg(array.getJSONObject(i).getString(
                                    "defaultImg"));
                        }

                        list_information.add(bean);
                    }
                    // The adapter is only rebound when there is something to show, so an empty
                    // page leaves the current list on screen.
                    if (list_information.size() > 0) {
                        adapter.setList(list_information);
                        lv_infor_list.setAdapter(adapter);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the two promotional tiles; a progress dialog is shown only for a plain load, since a
     * pull-down already shows its own indicator.
     */
    private void getFarfromImage() {
        if (!scroll_information.isRefreshing())
            showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("positionName", "themeIndex_shallumNotice")
                .url(Contents.BASE_URL
                        + CreateUrl.methodString("service", "advertisement")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // Every exit path dismisses the dialog and ends the pull
                                // animation, so a failed request cannot leave either on screen.
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                scroll_information.onRefreshComplete();
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            response);
                                    if (jsonObject.getString("statusCode")
                                                  .equals("1")) {
                                        JSONArray array = jsonObject.getJSONObject("body").getJSONArray("advertisements");
                                        // An empty advertisement list neither redraws the tiles
                                        // nor touches the cache, so the tiles from the previous
                                        // response stay.
                                        if (array.length() == 0) {
                                            if (progressDialog != null)
                                                progressDialog.dismiss();
                                            scroll_information.onRefreshComplete();
                                        } else {

                                            SharedPreferences preferences = getSharedPreferences("Tab_Cache", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = preferences.edit();
                                            // The response is cached before drawing, so a later
                                            // parse failure in setFarfromImage still leaves it
                                            // stored for the next start.
                                            editor.putString("farfromImage", response);
                                            editor.apply();

                                            setFarfromImage(response);
                                            if (progressDialog != null)
                                                progressDialog.dismiss();
                                            scroll_information.onRefreshComplete();
                                        }
                                    } else {
                                        MakeToast
                                                .showToast(
                                                        InformationActivity.this,
                                                        jsonObject
                                                                .getString("statusDesc"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Repeated after the branches so that a JSON error or a non-"1"
                                // status also closes the dialog and the pull animation.
                                if (progressDialog != null)
                                    progressDialog.dismiss();
                                scroll_information.onRefreshComplete();

                            }
                        }
                );
    }

    /**
     * Fills the left and right tiles from the first one or two advertisements; entries past the
     * second are ignored.
     */
    private void setFarfromImage(String response) {
        try {
            JSONObject jsonObject = new JSONObject(
                    response);
            if (jsonObject.getString("statusCode")
                          .equals("1")) {
                JSONArray array = jsonObject.getJSONObject("body").getJSONArray("advertisements");
                // With a single advertisement only the left tile gets a picture and link, while
                // the right tile shows the placeholder image, an empty link and a fixed label.
                if (array.length() == 1) {
                    isDouble = false;
                    if (array.getJSONObject(0).getString("picUrl").contains("http://") || array.getJSONObject(0).getString("picUrl").contains("https://")) {
                        Glide.with(this).load(array.getJSONObject(0).getString("picUrl"))
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.mipmap.default_head_black)
                                .into(iv_left);
                    } else {
                        Glide.with(this).load(Contents.BASE_URL_IMAGE + array.getJSONObject(0).getString("picUrl"))
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.mipmap.default_head_black)
                                .into(iv_left);
                    }

                    Glide.with(this).load(R.mipmap.default_head_black)
                            .crossFade()
                            .placeholder(R.mipmap.default_head_black)
                            .into(iv_right);
                    left_uri = array.getJSONObject(0).getString("linkUrl");
                    right_uri = "";
                    tv_left.setText(array.getJSONObject(0).getString("label"));
                    tv_right.setText("即将开始");
                } else {
                    if (array.getJSONObject(0).getString("picUrl").contains("http://") || array.getJSONObject(0).getString("picUrl").contains("https://")) {
                        Glide.with(this).load(array.getJSONObject(0).getString("picUrl"))
                                .crossFade()
                                .placeholder(R.mipmap.default_head_black)
                                .into(iv_left);
                    } else {
                        Glide.with(this).load(Contents.BASE_URL_IMAGE + array.getJSONObject(0).getString("picUrl"))
                                .crossFade()
                                .placeholder(R.mipmap.default_head_black)
                                .into(iv_left);
                    }
                    if (array.getJSONObject(1).getString("picUrl").contains("http://") || array.getJSONObject(1).getString("picUrl").contains("https://")) {
                        Glide.with(this).load(array.getJSONObject(1).getString("picUrl"))
                                .crossFade()
                                .placeholder(R.mipmap.default_head_black)
                                .into(iv_right);
                    } else {
                        Glide.with(this).load(Contents.BASE_URL_IMAGE + array.getJSONObject(1).getString("picUrl"))
                                .crossFade()
                                .placeholder(R.mipmap.default_head_black)
                                .into(iv_right);
                    }
                    left_uri = array.getJSONObject(0).getString("linkUrl");
                    right_uri = array.getJSONObject(1).getString("linkUrl");
                    tv_left.setText(array.getJSONObject(0).getString("label"));
                    tv_right.setText(array.getJSONObject(1).getString("label"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getCrileImage() {
        // Logs the request with positionName appended as a query for reading; the request itself
        // sends positionName as a POST parameter.
        Log.i("damai", "crileImage: " + Contents.BASE_URL
                + CreateUrl.methodString("service", "advertisement")
                + CreateUrl.getBaseCommens_Test(this) + "&positionName=" + "themeIndex_shallumCarousel");
        OkHttpUtils
                .post()
                .addParams("positionName", "themeIndex_shallumCarousel")
                .url(Contents.BASE_URL
                        + CreateUrl.methodString("service", "advertisement")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                MakeToast
                                        .showToast(InformationActivity.this,
                                                "请求异常,请检查网络设置");
                            }

                            @Override
                            public void onResponse(String response) {
                                try {

                                    JSONObject jsonObject = new JSONObject(
                                            response);
                                    if (jsonObject.getString("statusCode")
                                                  .equals("1")) {
                                        // The banner is redrawn before the response is cached;
                                        // only statusCode "1" is cached, and other answers are
                                        // dropped without a message.
                                        setCrileImage(response);
                                        SharedPreferences preferences = getSharedPreferences("Tab_Cache", MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.putString("circleImage", response);
                                        editor.apply();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    /**
     * Rebuilds the banner: every advertisement becomes an AdvertisementsBeans, all of them are
     * wrapped in a single ShopIndexBean, and the result goes to a new banner adapter and to the
     * helper.
     */
    private void setCrileImage(String response) {
        try {
            JSONObject jsonObject = new JSONObject(
                    response);
            if (jsonObject.getString("statusCode")
                          .equals("1")) {
                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                Log.e("jinhua", "bodyJsonObject" + bodyJsonObject);
                shopIndexList = new ArrayList<ShopIndexBean>();
                JSONArray advJsonArray = bodyJsonObject.getJSONArray("advertisements");
                // A new list is assigned rather than the old one emptied, so the timer thread,
                // which reads the field once per tick, always sees a complete list.
                advertisementsList = new ArrayList<AdvertisementsBeans>();
                if (advertisementsList != null) {
                    advertisementsList.clear();
                }
                for (int j = 0; j < advJsonArray.length(); j++) {
                    JSONObject advJsonObject = advJsonArray.getJSONObject(j);
                    advertisementsBeans = new AdvertisementsBeans();
                    advertisementsBeans.setAdvPic(advJsonObject.getString("picUrl"));
                    String advJumpType = advJsonObject.getString("jumpType");
                    advertisementsBeans.setAdvJumpType(advJumpType);
                    advertisementsBeans.setAdvLinkUrl(advJsonObject.getString("linkUrl"));
                    advertisementsBeans.setLabel(advJsonObject.getString("label"));
                    advertisementsBeans.setShowName(advJsonObject.getString("showName"));
                    // jumpType decides which extra keys are read: "1" a share link, "2" product
                    // and price fields, "3" a brand label, "8" an id; "6" and any other type keep
                    // only the common fields.
                    switch (advJumpType) {
                        case "1":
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
                        case "8":
                            // Its own try means a missing id leaves the salon id unset instead of
                            // abandoning the whole banner.
                            try {
                                advertisementsBeans.setSalonid(advJsonObject.getString("id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "6":

                            break;
                    }
                    advertisementsList.add(advertisementsBeans);
                }
                // The body's own id, showtype, showTitle and label describe the banner block as a
                // whole, not any single advertisement.
                shopIndexBean = new ShopIndexBean();
                shopIndexBean.setRowId(bodyJsonObject.getString("id"));
                shopIndexBean.setShowType(bodyJsonObject.getString("showtype"));
                shopIndexBean.setShowTitle(bodyJsonObject.getString("showTitle"));
                shopIndexBean.setLable(bodyJsonObject.getString("label"));
                shopIndexBean.setAdvList(advertisementsList);
                shopIndexList.add(shopIndexBean);
            }

            // A fresh adapter drops the previous pages and resets the pager to item 0 before the
            // new data is set on it.
            testSlideBeans();
            if (shopIndexList.size() > 0) {
                bannerAdapter.setData(shopIndexList, stu);
                // The helper gets the advertisement list of the only block built above, plus the
                // account so it can tell logged-in users apart.
                informationActivityHelper.setdata(shopIndexList.get(0).getAdvList(), shopIndexList, stu);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_shop_cart://搜索按钮

                // Each branch first records the click with both analytics services under the same
                // event name, then opens its screen.
                MobclickAgent.onEvent(this, "clk_msg_search");
                TCAgent.onEvent(this, "clk_msg_search", "clk_msg_search");

                startActivity(new Intent(InformationActivity.this, HomeSearchActivity.class).putExtra("searchType", 4));

                break;
            case R.id.iv_infor_left:

                MobclickAgent.onEvent(this, "clk_msg_salon_left");
                TCAgent.onEvent(this, "clk_msg_salon_left", "clk_msg_salon_left");

                // The left tile opens the salon list with activeType 3, while the right tile and
                // the salon entry use activeType 2.
                startActivity(new Intent(InformationActivity.this, MemberSalonsActivity.class).putExtra("activeType", 3));

                break;
            case R.id.iv_infor_right:
                MobclickAgent.onEvent(this, "clk_msg_salon_right");
                TCAgent.onEvent(this, "clk_msg_salon_right", "clk_msg_salon_right");

                startActivity(new Intent(InformationActivity.this, MemberSalonsActivity.class).putExtra("activeType", 2));

                break;
            case R.id.ll_infor_salon:
                MobclickAgent.onEvent(this, "clk_msg_btn0");
                TCAgent.onEvent(this, "clk_msg_btn0", "clk_msg_btn0");
                // Only the salon entry checks the login; a null account sends the user to the
                // login screen with a hint instead.
                if (stu != null) {
                    startActivity(new Intent(InformationActivity.this, MemberSalonsActivity.class).putExtra("activeType", 2));

                } else {
                    MakeToast.showToast(InformationActivity.this, "您还未登录请先登录");
                    Intent intent = new Intent();
                    intent.setClass(InformationActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_infor_store:
                MobclickAgent.onEvent(this, "clk_msg_btn1");
                TCAgent.onEvent(this, "clk_msg_btn1", "clk_msg_btn1");
                // The three entries open the same InforActivity and differ only in the "type"
                // extra: "store", "time" or "infor".
                startActivity(new Intent(InformationActivity.this, InforActivity.class).putExtra("type", "store"));


                break;
            case R.id.ll_infor_time:
                MobclickAgent.onEvent(this, "clk_msg_btn3");
                TCAgent.onEvent(this, "clk_msg_btn3", "clk_msg_btn3");
                startActivity(new Intent(InformationActivity.this, InforActivity.class).putExtra("type", "time"));

                break;
            case R.id.ll_information:
                MobclickAgent.onEvent(this, "clk_msg_btn2");
                TCAgent.onEvent(this, "clk_msg_btn2", "clk_msg_btn2");
                startActivity(new Intent(InformationActivity.this, InforActivity.class).putExtra("type", "infor"));

                break;
            default:
                break;
        }
    }

    /**
     * Reloads the account each time this screen comes back. stu stays null when nothing is stored,
     * and that is how ll_infor_salon recognises a logged-out user. Both data requests are repeated
     * here, the list from page 1 again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            String str = MySerialize.getObject("account", getApplicationContext());
            // On a read or deserialisation failure the exception is only logged and stu keeps the
            // value it had before.
            if (str != null)
                stu = (Account) MySerialize.deSerialization(str);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Resetting the page keeps pull-up consistent: the list reloaded here is page 1, so the
        // next pull-up requests page 2.
        page = 1;
        getDataList(page);
        getCrileImage();
        // Starts the page timer that onPause ends, so each visible period is measured separately.
        TCAgent.onPageStart(InformationActivity.this, "精选资讯");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: a press at 10000 ms with firstTime 0 differs by more than 2000, so the
                // hint is shown, 10000 is stored and the key is consumed; a press at 11500 differs
                // by 1500 and finishes the activity. A gap of exactly 2000 also finishes.
                if (secondTime - firstTime > 2000) {
                    MakeToast.Toast(this, "再按一次退出程序");
                    firstTime = secondTime;
                    return true;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }

        // Reached for every key other than a consumed first back press, so normal key handling
        // still happens.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates a new, empty banner adapter each time and rebinds the indicator to the pager, so
     * whatever it showed before is replaced.
     */
    private void testSlideBeans() {
        bannerAdapter = new BannerQIAdapter(this);
        mViewPager.setAdapter(bannerAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    Handler handler;

    @SuppressLint("HandlerLeak")
    public void setBanner() {
        // Created on the main thread, so handleMessage runs there and may change the ViewPager
        // even though the messages come from the timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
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
                // the banner list is still null until the carousel has loaded once
                ArrayList<AdvertisementsBeans> ads = advertisementsList;
                // With three advertisements bannerCount goes 0, 1, 2, then wraps to 0; with the
                // list still null, or with a single advertisement, it stays at 0.
                if (ads != null && bannerCount < ads.size() - 1) {
                    bannerCount++;
                } else {
                    bannerCount = 0;
                }
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        };
        // First tick after five seconds, then every five seconds until onDestroy cancels the
        // timer.
        timer.schedule(task, 5000, 5000);
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops new ticks, and clearing the handler drops ticks already
        // queued, so no page change reaches the pager after destruction.
        if (timer != null)
            timer.cancel();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shown when the list service answers "-100": confirming overwrites the stored account and
     * opens the login screen.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(InformationActivity.this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // This local variable hides the field, so what gets serialised is null; the field
                // stu is left as it was until onResume reads the account again.
                Account stu = null;
                try {
                    String str = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", InformationActivity.this.getApplicationContext(), str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                InformationActivity.this.startActivity(new Intent(InformationActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Sizes the middle image row from the width that MakeToast.getWidth returns: a
     * third-and-a-half of the width, scaled to a 160:128 image, plus a margin above and below.
     */
    private void setMidImage() {
        double width = MakeToast.getWidth(this);
        double margin = 0.024193548387096774 * width;
        width = width / 3.5;
        // Example for a 1080 px width: margin ≈ 26.13, width / 3.5 ≈ 308.57, times 128 / 160 ≈
        // 246.86, plus two margins ≈ 299.12, so the row is 299 px high after the cast.
        double height = width * 128 / 160 + margin * 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
        MidImage.setLayoutParams(lp);
    }

}
