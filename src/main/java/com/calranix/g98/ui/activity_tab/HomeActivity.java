/*
 * Runs the app's home screen. It renders a cached copy of the "appIndex" page layout at once, then
 * fetches it again on every resume and on pull-to-refresh, storing each successful response for
 * the next launch. A Timer thread and a main-thread Handler share bannerCount and shopIndexList to
 * advance the banner every five seconds. A version check offers an APK download, and that file
 * must carry the installed app's package name and signatures before the installer is launched.
 * Button handlers log analytics events, and most of them send a user with no saved account to the
 * login screen.
 */
package com.calranix.g98.ui.activity_tab;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerHomeAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.helpers.PermissionsHelper;
import com.calranix.g98.method.zxing.android.CaptureActivity;
import com.calranix.g98.ui.activity_home.AddAdvViewHome;
import com.calranix.g98.ui.activity_home.AppointmentActivity;
import com.calranix.g98.ui.activity_home.EatingLohasActivity;
import com.calranix.g98.ui.activity_home.HomeSearchActivity;
import com.calranix.g98.ui.activity_home.MemberSalonsActivity;
import com.calranix.g98.ui.activity_home.SensorActivity;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_mine.CouponMessageActivity;
import com.calranix.g98.ui.activity_mine.ElectronVipActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.InforActivity;
import com.calranix.g98.ui.activity_shoppingonline.OutLetsActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Starts in onCreate, which builds the views, renders cached or fetched data, and then starts the
 * banner timer and the version check; onResume reloads the saved account and fetches the page
 * again.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    // 轮播图控件
    private ViewPager mViewPager;
    // 轮播数据
    private BannerHomeAdapter bannerAdapter;

    private CircleIndicator mIndicator;




    private LinearLayout ln_the_one;
    /**
     * Saved login account, loaded in onResume; null means no saved account, and most click
     * handlers route to LoginActivity in that case.
     */
    private Account stu = null;

    // 广告集合
    private AdvertisementsBeans advertisementsBeans;
    private ArrayList<AdvertisementsBeans> advertisementsList;
    // 数据源
    private volatile ArrayList<ShopIndexBean> shopIndexList;
    private ShopIndexBean shopIndexBean;


    private MyDialog dialog;


    /**
     * Written on the timer thread and read by the main-thread handler to choose the banner page,
     * hence volatile.
     */
    private volatile int bannerCount = 0;

    /**
     * Started in setBanner and cancelled in onDestroy.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Created in setBanner; the TimerTask posts what=1 to it so the ViewPager is changed on the
     * main thread.
     */
    Handler handler;

    /**
     * Set to true once the server offers an update, and checked again before a download task is
     * started.
     */
    private boolean UnData = false;
    private String uri = "";
    private PermissionsHelper mPermissionsHelper;
    private Context context;
    private PullToRefreshScrollView scroll_home;
    private ImageView iv_home_scan;

    /**
     * Ends the page-tracking span that onResume starts with the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "首页");
    }

    /**
     * initView must run before initEvent, because initEvent attaches the refresh listener to
     * scroll_home, which initView assigns. initEvent also assigns ln_the_one, which setHomeData
     * needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_main);
        initView();
        initData();
        initEvent();
        //获取存储的数据
        SharedPreferences share = this.getSharedPreferences("Tab_Cache", MODE_PRIVATE);
        // The "home" entry holds the last response for which getAllMessage saw statusCode "1", so
        // the screen can be filled before any network reply arrives.
        String bodyJson = share.getString("home", "");
        if (bodyJson !="") {
            setHomeData(bodyJson);
        }else {
            //初次进行主页数据处理
            getAllMessage();
        }
        // Starts the timer only after any cached data has been parsed, so its first tick five
        // seconds later can already use shopIndexList.
        setBanner();
        updateVis();

        // The result callback is empty; the helper is used later through checkPermission before a
        // download and through onRequestPermissionsResult.
        mPermissionsHelper = new PermissionsHelper(this);
        mPermissionsHelper.setResult(new PermissionsHelper.Result() {
            @Override
            public void onResult(boolean result) {
            }
        });
    }

    /**
     * Runs after onCreate and again on every return to this screen, so the account and page data
     * are refreshed each time; on the first launch this means two page requests, one from onCreate
     * and one here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "首页");
        try {
            // A null string leaves stu unchanged; a deserialization failure is only logged, and
            // stu keeps its previous value.
            String string = MySerialize.getObject("account",getApplicationContext());
            if (string != null){
                stu =(Account) MySerialize.deSerialization(string);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        getAllMessage();
    }

    /**
     * Sizes the banner, creates an empty banner adapter, and wires pull-to-refresh and the scan
     * button.
     */
    private void initEvent() {
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.viewPager);

        FrameLayout frameLayout = findViewById(R.id.id_home_banner);
        //获取设备的宽度
        int Width = getResources().getDisplayMetrics().widthPixels;
        Log.e("homeLogs", "screenWidth==" + Width);

        // Fixes the banner's aspect at 75:39 of the screen width; for example, 1080 px gives
        // 1080*39/75 = 561 px, because integer division drops the .6.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(Width, Width * 39 / 75));


        testSlideBeans();

        ln_the_one = (LinearLayout) findViewById(R.id.ln_the_one);
        // Refreshing calls getAllMessage, whose callbacks call onRefreshComplete on success, error
        // and parse failure alike.
        scroll_home.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getAllMessage();
            }
        });
        iv_home_scan = (ImageView) findViewById(R.id.iv_home_scan);
        iv_home_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(HomeActivity.this, "clk_home_richScan");
                TCAgent.onEvent(HomeActivity.this, "clk_home_richScan", "clk_home_richScan");
                // Scanning requires a saved account and the camera permission.
                if (stu !=null) {
                    if (ContextCompat.checkSelfPermission(HomeActivity.this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission, the permission name is published on the event
                        // bus under the "permission" tag and the scanner is not opened on this
                        // tap.
                        EventBus.getDefault().post(Manifest.permission.CAMERA,"permission");
                    } else {
                        startActivity(new Intent(HomeActivity.this,CaptureActivity.class));
                    }

                }else {
                    MakeToast.showToast(HomeActivity.this,"您还未登录请先登录");
                    Intent intent = new Intent();
                    intent.setClass(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {

    }
    /**
     * Only pull from the top is enabled, so the end-label settings configure a mode that is not
     * turned on.
     */
    private void initView() {
        shopIndexList = new ArrayList<>();
        scroll_home = (PullToRefreshScrollView) findViewById(R.id.scroll_home);
        //只开启下拉刷新
        scroll_home.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ILoadingLayout StartLabels = scroll_home.getLoadingLayoutProxy(true, false);
        StartLabels.setPullLabel("下拉可以刷新...");
        StartLabels.setRefreshingLabel("松开立即刷新...");
        StartLabels.setReleaseLabel("正在刷新数据中...");

        ILoadingLayout endLabels = scroll_home.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");
        scroll_home.getLoadingLayoutProxy(false,true).setPullLabel("上拉可以加载更多...");
        scroll_home.getLoadingLayoutProxy(false,true).setReleaseLabel("松开立即加载...");
        scroll_home.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载数据中...");

        // These later calls overwrite the start labels set a few lines above, so these texts are
        // the ones that take effect.
        scroll_home.getLoadingLayoutProxy(true,false).setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        scroll_home.getLoadingLayoutProxy(true,false).setReleaseLabel("松开立即刷新...");// 下拉到一定距离时，显示的提示
        scroll_home.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在刷新数据中..");// 刷新时
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Creates a fresh adapter each time, so the banner shows page 0 and holds no data until
     * setData is called on this new adapter.
     */
    private void testSlideBeans() {
        bannerAdapter = new BannerHomeAdapter(this);
        //为viewpager控件设置adapter
        mViewPager.setAdapter(bannerAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * The TimerTask thread computes the next page index, and the Handler applies it on the main
     * thread, where ViewPager changes must happen.
     */
    @SuppressLint("HandlerLeak")
    public void setBanner() {
        handler = new Handler() {  //handle的sendMessage方法，调用哪个handler的就执行哪个handler的handMessage，所以这次写了两个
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
        task = new TimerTask() {
            @Override
            public void run() {
                // Reads the volatile field once, so both the size check and get(0) use the same
                // list even if setHomeData swaps in a new one.
                ArrayList<ShopIndexBean> rows = shopIndexList;
                if (rows.size() != 0) {

                    // Wraps around using the ad count of the first row only. With 3 ads the index
                    // goes 0, 1, 2, 0. With 0 ads the limit is -1, so the index stays 0.
                    if (bannerCount >= (rows.get(0).getAdvList().size() - 1)) {
                        bannerCount = 0;
                    } else {
                        bannerCount++;
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }
        };
        // The first tick comes 5000 ms after scheduling, and later ticks follow every 5000 ms
        // until onDestroy cancels the timer.
        timer.schedule(task, 5000, 5000);
    }



    /**
     * Posts pageName=appIndex to the pagePosition service; the URL carries the shared query
     * parameters from CreateUrl.
     */
    private void getAllMessage() {
        Log.e("storeApp",Contents.BASE_URL + CreateUrl.methodString("service", "pagePosition")+ CreateUrl.getBaseCommens_Test(this)
                + "&pageName=appIndex");
        OkHttpUtils
                .post()
                .addParams("pageName","appIndex")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "pagePosition")+ CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                scroll_home.onRefreshComplete();
            }

            @Override
            public void onResponse(String response) {
                try {

                    JSONObject responseJson = new JSONObject(response);
                    // Only statusCode "1" is rendered and cached; any other status leaves the
                    // current view and the cache as they are.
                    if (responseJson.getString("statusCode").equals("1")){
                        setHomeData(response);
                        //将数据保存到本地
                        SharedPreferences share = HomeActivity.this.getSharedPreferences("Tab_Cache", MODE_PRIVATE);
                        SharedPreferences.Editor editor=share.edit();
                        editor.putString("home",response);
                        editor.apply();
                    }
                    // Stops the pull-to-refresh spinner for every response, cached or not; the
                    // catch below stops it for one that does not parse.
                    scroll_home.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    scroll_home.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Rebuilds the home screen from a pagePosition response: body.list holds rows, and each row
     * holds an "advertisements" array that becomes a ShopIndexBean with its AdvertisementsBeans.
     */
    private void setHomeData(String response) {
        // The views are cleared first, so if getString throws partway through because a key is
        // missing, the rows area stays empty and shopIndexList holds only the rows parsed so far.
        ln_the_one.removeAllViews();
        try {
            JSONObject bodyJsonObject = new JSONObject(response).getJSONObject("body");
            Log.i("homeLog", "setHomeData: "+bodyJsonObject.toString());
            JSONArray shopJsonArray = bodyJsonObject.getJSONArray("list");
            // Assigns a new list rather than clearing the old one, so a timer tick that has
            // already read the old reference keeps a list that does not shrink under it.
            shopIndexList = new ArrayList<>();
            boolean hasAdv = false;
            for (int i = 0; i < shopJsonArray.length(); i++) {
                JSONObject listJsonObject = shopJsonArray.getJSONObject(i);
                JSONArray advJsonArray = listJsonObject.getJSONArray("advertisements");
                // 广告集合
                advertisementsList = new ArrayList<>();
                if (advertisementsList !=null){
                    advertisementsList.clear();
                }
                for (int j = 0; j < advJsonArray.length(); j++) {
                    JSONObject advJsonObject = advJsonArray.getJSONObject(j);
                    advertisementsBeans = new AdvertisementsBeans();
                    advertisementsBeans.setAdvPic(advJsonObject.getString("picUrl"));
                    String advJumpType = advJsonObject.getString("jumpType");
                    advertisementsBeans.setAdvJumpType(advJumpType);
                    advertisementsBeans.setAdvLinkUrl(advJsonObject.getString("linkUrl"));
                    advertisementsBeans.setShowName(advJsonObject.getString("showName"));
                    advertisementsBeans.setRemark(advJsonObject.getString("remark"));
                    advertisementsBeans.setLabel(advJsonObject.getString("label"));
                    // jumpType chooses the extra fields: "1" reads share_url, "2" reads the
                    // product and price fields, and "3" reads brandLabel. "0", "6" and any other
                    // value add nothing beyond the common fields.
                    switch (advJumpType){
                        case "0":
                        default:
                            break;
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
                        case "6":

                            break;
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
                // Becomes true if at least one row has an ad. For example, rows with 0 and 2 ads
                // give true, while all-empty rows give false.
                hasAdv |= advertisementsList.size() > 0;
            }
            // The banner adapter is reset even when no ads follow, so a response with no ads
            // leaves the banner empty and the rows area cleared.
            testSlideBeans();
            // 列表为空且尚未加载过数据时 advertisementsList 为 null
            if (hasAdv) {
                bannerAdapter.setData(shopIndexList);
                AddAdvViewHome.creatView(HomeActivity.this, shopIndexList, ln_the_one,1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens search with no login check; every handler from here on takes a View and logs the same
     * event name to both analytics agents before navigating.
     */
    public void GoToSearch(View view) {
        MobclickAgent.onEvent(this, "clk_home_search");
        TCAgent.onEvent(this, "clk_home_search", "clk_home_search");
        startActivity(new Intent(this, HomeSearchActivity.class));
    }

    /**
     * Logs the current account and then applies the same login gate as the scan button.
     */
    public void membershipCard(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn1");
        TCAgent.onEvent(this, "clk_home_btn1", "clk_home_btn1");
        Log.i("homeLog", "membershipCard: "+stu);
        if (stu !=null) {
            startActivity(new Intent(this, ElectronVipActivity.class));
        }else {
            MakeToast.showToast(this, "您还未登录请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void electronicCard(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn2");
        TCAgent.onEvent(this, "clk_home_btn2", "clk_home_btn2");
        if (stu != null){
            startActivity(new Intent(this, CouponMessageActivity.class));
        }else {
            MakeToast.showToast(this, "您还未登录请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void makeAppointment(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn3");
        TCAgent.onEvent(this, "clk_home_btn3", "clk_home_btn3");
        if (stu != null){
            startActivity(new Intent(this, AppointmentActivity.class));
        }else {
            MakeToast.showToast(this, "您还未登录请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void memberActivity(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn4");
        TCAgent.onEvent(this, "clk_home_btn4", "clk_home_btn4");
        if (stu !=null) {
            startActivity(new Intent(this,MemberSalonsActivity.class).putExtra("activeType",2));
        }else {
            MakeToast.showToast(this, "您还未登录请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens without a login check, as hotSale, outLets and game also do.
     */
    public void eatPlay(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn5");
        TCAgent.onEvent(this, "clk_home_btn5", "clk_home_btn5");
        startActivity(new Intent(this,EatingLohasActivity.class));
    }

    public void pointMall(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn6");
        TCAgent.onEvent(this, "clk_home_btn6", "clk_home_btn6");
        if (stu !=null) {
            startActivity(new Intent(this,PointsMallActivity.class));
        }else {
            MakeToast.showToast(this, "您还未登录请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void hotSale(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn7");
        TCAgent.onEvent(this, "clk_home_btn7", "clk_home_btn7");
        startActivity(new Intent(this,InforActivity.class).putExtra("type","store"));
    }

    /**
     * The extras select the channel, the title, the banner flag and the ad position for the opened
     * list screen.
     */
    public void outLets(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn8");
        TCAgent.onEvent(this, "clk_home_btn8", "clk_home_btn8");
        startActivity(new Intent(this,OutLetsActivity.class).putExtra("fq","").putExtra("channel","2").putExtra("title","全球购").putExtra("havebanner","1").putExtra("positionName","outletsIndex_ad"));
    }

    public void shake(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn9");
        TCAgent.onEvent(this, "clk_home_btn9", "clk_home_btn9");
        if (stu !=null) {
            startActivity(new Intent(this,SensorActivity.class));
        }else {
            MakeToast.showToast(this, "您还未登录请先登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void game(View view) {
        MobclickAgent.onEvent(this, "clk_home_btn10");
        TCAgent.onEvent(this, "clk_home_btn10", "clk_home_btn10");
        String url = "http://shop.example/information/informationDetail.html?infoId=ff97dc35b57b11e7aebe0050568419e1&from=singlemessage&isappinstalled=0";
        startActivity(new Intent(this, AdvertWebActivity.class).putExtra("title","投资理财")
                .putExtra("url",url).putExtra("shareurl",url).putExtra("showname","1"));
    }

    /**
     * 检测app是否需要升级
     */
    private void updateVis() {
        // Asks the checkVersion service whether to update, sending the current versionName and the
        // account value held in stu when the call is made. Network errors are ignored.
        dialog = new MyDialog();
        Log.d("homeLog", "url = "+ Contents.BASE_URL + CreateUrl.methodString("service", "checkVersion")
                + CreateUrl.undataVersion(getAPPVersions(), stu));
        OkHttpUtils
                .post()
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "checkVersion")
                        + CreateUrl.undataVersion(getAPPVersions(), stu))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                Log.i("homeLog", "onResponse: "+response);
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("statusCode").equals("1")) {
                        JSONObject json = js.getJSONObject("body").getJSONObject("object");
                        // "0" means no update. "1" shows a dialog with two buttons, and "2" shows
                        // one with only the update button.
                        if (json.getString("success").equals("0")) {
                            Log.d("homeLog", "当前为最新版本");
                        } else if (json.getString("success").equals("1")) {
                            dialog.showDialog(HomeActivity.this, json.getString("versionName"), json.getString("versionMark"), "立即更新", "暂不更新");
                            final String downUri = json.getString("downloadUrl");
                            UnData = true;
                            dialog.setOnDialogListener(new MyDialog.DialogListener() {
                                @Override
                                public void okClick(View v) {
                                    // A download starts only when the permission helper reports
                                    // that its permission is granted; otherwise the tap does
                                    // nothing here.
                                    if (mPermissionsHelper.checkPermission()) {
                                        if (UnData) {
                                            new downlodeAPK().execute(downUri);
                                        }
                                    }

                                }
                            });
                        } else if (json.getString("success").equals("2")) {
                            dialog.showDialog(HomeActivity.this, json.getString("versionName"), json.getString("versionMark"), "立即更新");
                            final String downUri = json.getString("downloadUrl");
                            UnData = true;
                            dialog.setOnDialogListener(new MyDialog.DialogListener() {
                                @Override
                                public void okClick(View v) {
                                    if (mPermissionsHelper.checkPermission()) {
                                        if (UnData) {
                                            new downlodeAPK().execute(downUri);
                                        }
                                    }


                                }
                            });

                        }
                    } else if (js.getString("statusCode").equals("-100")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Passes the result to the helper before the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mPermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * 获取版本名号
     */
    public String getAPPVersions() {


        // Returns null if the package lookup fails, and that null is passed on to
        // CreateUrl.undataVersion.
        PackageManager manager = this.getPackageManager();
        String version = null;
        //获取包信息
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }


    /**
     * Shows a progress dialog that cannot be cancelled; its buttons and the extra text are hidden,
     * so the dialog closes only through builder.dismiss in the download task.
     */
    private void updateDialog() {
        builder = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
        builder.setCancelable(false);
        builder.show();
        builder.getWindow().setContentView(view);

        TextView tv_layout = (TextView) view.findViewById(R.id.tv_layout);
        tv_title = (TextView) view.findViewById(R.id.dialog_title);
        massage = (TextView) view.findViewById(R.id.dialog_massage);
        massage.setText("正在更新...");
        btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);
        tv_title.setVisibility(View.VISIBLE);
        btn_ok.setVisibility(View.GONE);
        btn_canal.setVisibility(View.GONE);
        tv_layout.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UnData) {
                    builder.dismiss();
                }else {
                    new downlodeAPK().execute(uri);
                }
            }
        });
    }

    /**
     * Accepts an archive only when it parses, names this app's package and has a signature array
     * equal, element by element and in order, to the installed one. A missing file or a failed
     * lookup gives false.
     */
    private boolean hasMatchingSignature(File apk) {
        if (apk == null || !apk.exists()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private ProgressBar progressBar;
    private TextView tv_title,massage;
    private Button btn_ok,btn_canal;

    /**
     * Lets the finally block close each stream on its own, so a null stream or a failed close does
     * not stop the other from closing.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * msg.what carries the download percentage from doInBackground, which is then shown as text in
     * the dialog.
     */
    private Handler handler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(msg.what);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("正在更新...");
            Log.d("homeLog", "msg.what =" + msg.what);
            massage.setText(SaveTwoDecimal.KeepTwoDecimal(String.valueOf(Double.valueOf(msg.what)))+"%");
        }

    };
    /**
     * Runs in order: onPreExecute shows the dialog on the main thread, doInBackground downloads to
     * a fixed file and closes the dialog, then onPostExecute checks the file and opens the
     * installer.
     */
    class downlodeAPK extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... arg0) {
            // Creates the update directory before the output stream is opened, because
            // FileOutputStream does not create parent directories.
            File tmpFile = new File("/sdcard/update");
            if (!tmpFile.exists()) {
                tmpFile.mkdir();
            }
            final File file = new File("/sdcard/update/storeApp.apk");

            try {
                URL url = new URL(arg0[0]);
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    conn = (HttpURLConnection) url
                            .openConnection();
                    // Returns -1 when the server sends no length, and that value becomes the
                    // divisor for the percentage.
                    int max = conn.getContentLength();
                    is = conn.getInputStream();


                    fos = new FileOutputStream(file);
                    int numRead = 0;
                    double count = 0;
                    double dataprogressBar = 0;
                    double totalprogressBar = max;
                    byte buf[] = new byte[256];
                    conn.connect();
                    if (conn.getResponseCode() >= 400) {
                        Toast.makeText(HomeActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                    } else {
                        // count is never changed, so the loop ends only through a break, either at
                        // the end of the stream or when the stream is null.
                        while (count <= 100) {

                            if (is == null) {
                                break;
                            }
                            numRead = is.read(buf);
                            dataprogressBar += numRead;

                            // For example, 500,000 bytes read of 2,000,000 gives (0.25 * 100),
                            // which is 25 as an int.
                            int pro = (int) ((dataprogressBar / totalprogressBar) * 100);
                            handler1.sendEmptyMessage(pro);
                            // The progress message is sent before this check, so the last message
                            // also includes the -1 returned at the end of the stream.
                            if (numRead <= 0) {
                                break;
                            }

                            fos.write(buf, 0, numRead);
                        }// end while
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    closeQuietly(fos);
                    closeQuietly(is);
                    // Closes the dialog whether the download finished or failed.
                    builder.dismiss();
                }
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            }
            // The file is returned even after a failure; onPostExecute then decides through the
            // signature check.
            return file;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);
            Log.e("OpenFile", result.getName());
            // A partial, corrupt or foreign file fails the check; it is then deleted, and the
            // installer is not opened.
            if (!hasMatchingSignature(result)) {
                result.delete();
                Toast.makeText(HomeActivity.this, "安装包校验失败", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            // Opens the downloaded file with the system package-installer MIME type in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(result),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so the dialog fields exist before the
            // handler or the finally block uses them.
            updateDialog();


        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

    }

    /**
     * Starts at 0, so the first Back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://按下回退键 退出应用程序
            {
                long secondTime = System.currentTimeMillis();
                // Two presses within 2000 ms close the app. For example, presses at t and t+1500
                // finish the activity, while presses at t and t+2500 show the toast again.
                if (secondTime - firstTime > 2000) {
                    MakeToast.Toast(this, "再按一次退出程序");
                    firstTime = secondTime;
                    return true;
                } else {
                    // After finish, the code breaks out and the key is still passed to the default
                    // handling.
                    finish();
                }
            }
            break;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Cancelling the timer stops the TimerTask from posting to the handler after the activity is
     * gone.
     */
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
