/*
 * Shows one of three paged content feeds (store themes, news themes, magazine issues) on a single
 * screen, switching between them with three tab buttons. The "type" intent extra picks the first
 * tab; onCreate finds the views, sets up both pull-to-refresh widgets, then loads page 1 of that
 * tab. Each tab has its own list, adapter and page counter, and the store and news tabs share one
 * list view while the magazine tab uses a grid. Every fetch posts an event name and page number to
 * the same service, appends the parsed items to the tab's list and rebinds the adapter. A "-100"
 * status opens a dialog that leads to the login screen.
 */
package com.calranix.g98.ui.activity_selectinformation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.InforAdapter;
import com.calranix.g98.adapter.StoreInforAdapter;
import com.calranix.g98.adapter.TimeMagazineAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.InformationBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns all three feeds; it is its own click listener for the back button and the
 * three tab layouts.
 */
public class InforActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Pull-to-refresh list shared by the store and news tabs; whichever fetch finishes last
     * decides which adapter it shows.
     */
    private PullToRefreshListView lv_infor_list;
    private InforAdapter inforAdapter;
    /**
     * Pull-to-refresh grid used only by the magazine tab.
     */
    private PullToRefreshGridView gv_time;
    private TimeMagazineAdapter adapter;
    private StoreInforAdapter storeInforAdapter;
    private LinearLayout ll_infor,ll_store,ll_time,include_layout;
    private ImageView iv_infor,iv_store,iv_time,iv_schea,iv_back;
    private TextView tv_infor,tv_store,tv_time;
    /**
     * Item buffers for the store, news and magazine tabs. Page 1 requests clear them and later
     * pages append to them, so each holds every page loaded since the last reset.
     */
    private ArrayList<InformationBean> list_store,list_infor,list_timeDate;

    /**
     * Current tab key, one of "store", "infor" or "time"; the pull listeners read it to choose
     * which feed to reload or extend.
     */
    private String type="";

    /**
     * Tab label colours as ARGB ints with the same RGB: the selected one has alpha 0xff (opaque)
     * and the unselected one alpha 0x80 (about half transparent).
     */
    private int checkColor=0xffc0a062;
    private int unCheckColor=0x80c0a062;
    /**
     * Last page requested per tab, counted from 1. Pull-up increments it before fetching, and a
     * failed fetch of that same page decrements it again.
     */
    private int storePage=1;
    private int inforPage=1;
    private int timePage=1;

    /**
     * Ends the analytics page named after the tab in the launch intent's "type" extra. It does not
     * use the type field, so it keeps reporting the first tab after the user switches tabs.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(getIntent().getStringExtra("type").equals("store")){
            TCAgent.onPageEnd(this, "精选活动");

        }else if(getIntent().getStringExtra("type").equals("infor")){
            TCAgent.onPageEnd(this, "潮流资讯");

        }else if(getIntent().getStringExtra("type").equals("time")){
            TCAgent.onPageEnd(this, "时光杂志");

        }

    }

    /**
     * Starts the analytics page for the launch intent's tab, matching the name that onPause later
     * ends.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(getIntent().getStringExtra("type").equals("store")){
            TCAgent.onPageStart(this, "精选活动");

        }else if(getIntent().getStringExtra("type").equals("infor")){
            TCAgent.onPageStart(this, "潮流资讯");

        }else if(getIntent().getStringExtra("type").equals("time")){
            TCAgent.onPageStart(this, "时光杂志");

        }


    }

    /**
     * The order matters: initView must bind every view before initData uses them to apply tab
     * styling and start the first request, and addEvent only attaches the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_magazine);
        initView();
        initData();
        addEvent();
    }

    /**
     * Wires the back button and the three tab layouts to onClick.
     */
    private void addEvent() {
        iv_back.setOnClickListener(this);
        ll_infor.setOnClickListener(this);
        ll_store.setOnClickListener(this);
        ll_time.setOnClickListener(this);
    }

    /**
     * Creates the buffers and adapters before any request starts, because the response callbacks
     * append to these lists and bind these adapters. Then it reads the tab from the intent, starts
     * loading page 1 of that tab and styles the tab strip to match.
     */
    private void initData() {
        list_store=new ArrayList<InformationBean>();
        list_infor=new ArrayList<InformationBean>();
        list_timeDate=new ArrayList<InformationBean>();
        inforAdapter=new InforAdapter(this);
        adapter=new TimeMagazineAdapter(this);
        storeInforAdapter=new StoreInforAdapter(this);
        // The view bound as iv_schea is hidden on this screen.
        iv_schea.setVisibility(View.GONE);
        // The rest of the screen follows this value, which must be "store", "infor" or "time"; any
        // other value loads nothing and leaves the tab styling as the layout defines it.
        type=getIntent().getStringExtra("type");
        if(type.equals("store")){
            getStoreData(storePage);
            iv_store.setBackground(getResources().getDrawable(R.mipmap.store_activity));
            iv_time.setBackground(getResources().getDrawable(R.mipmap.time_dar_gray));
            iv_infor.setBackground(getResources().getDrawable(R.mipmap.information_gray));
            tv_store.setTextColor(checkColor);
            tv_infor.setTextColor(unCheckColor);
            tv_time.setTextColor(unCheckColor);
        }else if(type.equals("infor")){
            getInfor(inforPage);
            iv_store.setBackground(getResources().getDrawable(R.mipmap.store_activity_gray));
            iv_time.setBackground(getResources().getDrawable(R.mipmap.time_dar_gray));
            iv_infor.setBackground(getResources().getDrawable(R.mipmap.information));
            tv_store.setTextColor(unCheckColor);
            tv_infor.setTextColor(checkColor);
            tv_time.setTextColor(unCheckColor);

        }else if(type.equals("time")){
            // Only the magazine tab swaps visibility here, showing the grid and hiding the list.
            getTimeData(timePage);
            gv_time.setVisibility(View.VISIBLE);
            lv_infor_list.setVisibility(View.GONE);

            iv_store.setBackground(getResources().getDrawable(R.mipmap.store_activity_gray));
            iv_time.setBackground(getResources().getDrawable(R.mipmap.time_dar));
            iv_infor.setBackground(getResources().getDrawable(R.mipmap.information_gray));
            tv_store.setTextColor(unCheckColor);
            tv_infor.setTextColor(unCheckColor);
            tv_time.setTextColor(checkColor);
        }

    }

    /**
     * Finds the layout's views. init() runs right after the list is found and initGrid() right
     * after the grid is found, because each one configures that view's refresh mode, labels and
     * listener.
     */
    private void initView() {
        iv_schea=(ImageView)findViewById(R.id.id_shop_cart);
        iv_back=(ImageView)findViewById(R.id.iv_infor_back);
        ll_infor=(LinearLayout)findViewById(R.id.ll_information);
        ll_store=(LinearLayout)findViewById(R.id.ll_infor_store);
        ll_time=(LinearLayout)findViewById(R.id.ll_infor_time);
        include_layout=(LinearLayout)findViewById(R.id.include_layout);
        lv_infor_list=(PullToRefreshListView)findViewById(R.id.lv_infor_list);
        init();
        gv_time=(PullToRefreshGridView)findViewById(R.id.gv_infor_list);
        initGrid();
        iv_infor=(ImageView)findViewById(R.id.iv_information);
        tv_infor=(TextView)findViewById(R.id.tv_infor);
        iv_store=(ImageView)findViewById(R.id.iv_store_activity);
        tv_store=(TextView)findViewById(R.id.tv_store_activity);
        iv_time=(ImageView)findViewById(R.id.iv_time);
        tv_time=(TextView)findViewById(R.id.tv_time) ;
    }
    /**
     * Requests one page of the store feed and appends its items to list_store. Page 1 first
     * empties the buffer, so a pull-down or tab switch replaces the content while later pages
     * extend it. The callbacks run on the response path and always end the list's refresh
     * animation, so the pull indicator does not stay stuck.
     */
    public void getStoreData(final int i) {
        if (list_store.size() > 0&&i==1) {
            list_store.clear();
        }
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("event", "storeThemeList")
                .addParams("page", String.valueOf(i))
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "themeAndTimeMag") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    // On a network failure the page counter is rolled back so the next pull-up
                    // asks for the same page again. For example, if page 3 fails while storePage
                    // is 3, it drops back to 2. The check i == storePage skips the rollback when a
                    // newer request has already reset the counter, for example when a pull-down
                    // set it to 1 while page 3 was in flight.
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(InforActivity.this, "请求异常,请检查网络设置");
                        if (i > 1 && i == storePage) {
                            storePage--;
                        }
                        lv_infor_list.onRefreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("1021", "jsonObject" + jsonObject);
                                // Items are read only when the top-level statusCode is "1" and
                                // body.object.success is also "1"; the items themselves are in
                                // body.list.
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONObject js_object = jsonObject.getJSONObject("body").getJSONObject("object");
                                    if (js_object.getString("success").equals("1")) {
                                        JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list");
                                        // Each item must have all seven string fields. A missing
                                        // field throws JSONException, which skips the rest of the
                                        // page, while items already appended stay in the buffer
                                        // without the adapter being rebound.
                                        for (int i = 0; i < array.length(); i++) {
                                            InformationBean information = new InformationBean();
                                            information.setId(array.getJSONObject(i).getString("id"));
                                            information.setTitle(array.getJSONObject(i).getString("title"));
                                            information.setImageUrl(array.getJSONObject(i).getString("imageUrl"));
                                            information.setLinkUrl(array.getJSONObject(i).getString("linkUrl"));
                                            information.setPubTime(array.getJSONObject(i).getString("pubTime"));
                                            information.setShortDesc(array.getJSONObject(i).getString("shortDesc"));
                                            information.setShareurl(array.getJSONObject(i).getString("share_url"));
                                            list_store.add(information);
                                        }
                                        // The buffer holds every page loaded so far, so it is
                                        // empty only when page 1 returned nothing. In that case
                                        // the empty-state layout replaces both the list and the
                                        // grid.
                                        if (list_store.size() > 0) {
                                            storeInforAdapter.setList(list_store);
                                            lv_infor_list.setAdapter(storeInforAdapter);
                                        } else {
                                            include_layout.setVisibility(View.VISIBLE);
                                            lv_infor_list.setVisibility(View.GONE);
                                            gv_time.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // The server refused the request: its "info" text is shown
                                        // and nothing is appended, but the finally block still
                                        // ends the refresh.
                                        MakeToast.showToast(InforActivity.this, js_object.getString("info"));
                                        dismissProgressDialog();
                                        return;
                                    }

                                } else {
                                    // Status "-100" opens the dialog that leads to the login
                                    // screen. Any other non-"1" status is ignored here apart from
                                    // dismissing the progress dialog.
                                    if(jsonObject.getString("statusCode").equals("-100")){
                                        dialog(jsonObject.getString("statusDesc"));
                                    }
                                }
                                dismissProgressDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                            }
                        } finally {
                            lv_infor_list.onRefreshComplete();
                        }
                    }
                });
    }


    /**
     * Same request and response flow as getStoreData, but for the "themeList" event. It fills
     * list_infor, binds inforAdapter to the shared list view, and rolls back inforPage on failure.
     */
    private void getInfor(final int i) {
        if (list_infor.size() > 0&&i==1) {
            list_infor.clear();
        }
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("event", "themeList")
                .addParams("page", String.valueOf(i))
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "themeAndTimeMag") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(InforActivity.this, "请求异常,请检查网络设置");
                        // Rolls back only if this request is still the newest page request, for
                        // example page 2 failing while inforPage is 2 leaves inforPage at 1.
                        if (i > 1 && i == inforPage) {
                            inforPage--;
                        }
                        lv_infor_list.onRefreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.e("1020", "jsonObject" + jsonObject);
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONObject js_object = jsonObject.getJSONObject("body").getJSONObject("object");
                                    if (js_object.getString("success").equals("1")) {
                                        JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list");
                                        for (int i = 0; i < array.length(); i++) {
                                            InformationBean information = new InformationBean();
                                            information.setId(array.getJSONObject(i).getString("id"));
                                            information.setTitle(array.getJSONObject(i).getString("title"));
                                            information.setImageUrl(array.getJSONObject(i).getString("imageUrl"));
                                            information.setLinkUrl(array.getJSONObject(i).getString("linkUrl"));
                                            information.setPubTime(array.getJSONObject(i).getString("pubTime"));
                                            information.setShortDesc(array.getJSONObject(i).getString("shortDesc"));
                                            information.setShareurl(array.getJSONObject(i).getString("share_url"));
                                            list_infor.add(information);
                                        }
                                        // Empty only when the first page had no items; the
                                        // empty-state layout then takes the place of both list
                                        // views.
                                        if (list_infor.size() > 0) {
                                            inforAdapter.setList(list_infor);
                                            lv_infor_list.setAdapter(inforAdapter);
                                        } else {
                                            include_layout.setVisibility(View.VISIBLE);
                                            lv_infor_list.setVisibility(View.GONE);
                                            gv_time.setVisibility(View.GONE);
                                        }
                                    } else {
                                        MakeToast.showToast(InforActivity.this, js_object.getString("info"));
                                        dismissProgressDialog();
                                        return;
                                    }

                                } else {
                                    // Same "-100" handling as the store feed: a dialog whose
                                    // confirm button goes to login.
                                    if(jsonObject.getString("statusCode").equals("-100")){
                                        dialog(jsonObject.getString("statusDesc"));
                                    }
                                }
                                dismissProgressDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                            }
                        } finally {
                            lv_infor_list.onRefreshComplete();
                        }
                    }
                });
    }


    /**
     * Shows a one-button notice with the server's status text. On confirm it serializes a null
     * Account, saves that under the "account" key and opens LoginActivity, so the stored account
     * entry no longer holds the previous object.
     */
    private void dialog(String title){
        final MyDialog dialog=new MyDialog();
        dialog.showDialog(this, "温馨提示", title, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                Account stu = null;
                try {
                    String base64String =MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), base64String);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(InforActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });

    }


    /**
     * Magazine version of the page fetch ("magList" event). It fills list_timeDate, binds the grid
     * adapter and ends the grid's refresh. Unlike the other two feeds, it also shows statusDesc
     * for statuses other than "1" and "-100".
     */
    public void getTimeData(final int i) {
        if (list_timeDate.size() > 0&&i==1) {
            list_timeDate.clear();
        }
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("event", "magList")
                .addParams("page", String.valueOf(i))
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "themeAndTimeMag") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(InforActivity.this, "请求异常,请检查网络设置");
                        // Same stale-request guard as the other feeds, applied to timePage.
                        if (i > 1 && i == timePage) {
                            timePage--;
                        }
                        gv_time.onRefreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("statusCode").equals("1")){
                                    JSONObject js_object = jsonObject.getJSONObject("body").getJSONObject("object");
                                    if (js_object.getString("success").equals("1")) {
                                        JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list");
                                        for (int i = 0; i < array.length(); i++) {
                                            InformationBean information = new InformationBean();
                                            // Every magazine item gets type "3", which the other
                                            // two feeds do not set on their items.
                                            information.setType("3");
                                            information.setId(array.getJSONObject(i).getString("id"));
                                            information.setTitle(array.getJSONObject(i).getString("title"));
                                            information.setImageUrl(array.getJSONObject(i).getString("imageUrl"));
                                            information.setLinkUrl(array.getJSONObject(i).getString("linkUrl"));
                                            information.setPubTime(array.getJSONObject(i).getString("pubTime"));
                                            information.setShortDesc(array.getJSONObject(i).getString("shortDesc"));
                                            information.setShareurl(array.getJSONObject(i).getString("share_url"));
                                            list_timeDate.add(information);
                                        }

                                        // An empty buffer after parsing means the first page was
                                        // empty, so the empty-state layout is shown in place of
                                        // the grid and the list.
                                        if (list_timeDate.size() > 0) {
                                            adapter.setList(list_timeDate);
                                            gv_time.setAdapter(adapter);
                                        } else {
                                            include_layout.setVisibility(View.VISIBLE);
                                            lv_infor_list.setVisibility(View.GONE);
                                            gv_time.setVisibility(View.GONE);
                                        }
                                    } else {
                                        MakeToast.showToast(InforActivity.this, js_object.getString("info"));
                                        dismissProgressDialog();
                                        return;
                                    }
                                } else {
                                    if(jsonObject.getString("statusCode").equals("-100")){
                                        dialog(jsonObject.getString("statusDesc"));
                                    }else{
                                        MakeToast.showToast(InforActivity.this, jsonObject.getString("statusDesc"));
                                    }
                                }
                                dismissProgressDialog();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } finally {
                            gv_time.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Hides the empty-state layout first, so a tab tap always starts from the content views. For
     * each tab it sets type, resets that tab's page to 1, loads page 1 and restyles the tab strip.
     */
    @Override
    public void onClick(View v) {
        include_layout.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.iv_infor_back:
                finish();
                break;
            // Switching to store empties list_infor, while getStoreData(1) itself clears
            // list_store before loading.
            case R.id.ll_infor_store:
                type="store";
                storePage=1;
                if (list_infor.size()>0){
                    list_infor.clear();
                }
                getStoreData(1);
                gv_time.setVisibility(View.GONE);
                lv_infor_list.setVisibility(View.VISIBLE);
                iv_store.setBackground(getResources().getDrawable(R.mipmap.store_activity));
                iv_time.setBackground(getResources().getDrawable(R.mipmap.time_dar_gray));
                iv_infor.setBackground(getResources().getDrawable(R.mipmap.information_gray));
                tv_store.setTextColor(checkColor);
                tv_infor.setTextColor(unCheckColor);
                tv_time.setTextColor(unCheckColor);
                break;
            // The magazine tab shows the grid and hides the shared list; its own buffer is cleared
            // here and again by getTimeData(1).
            case R.id.ll_infor_time:
                type="time";
                timePage=1;

                if (list_timeDate.size()>0){
                    list_timeDate.clear();
                }
                getTimeData(1);
                gv_time.setVisibility(View.VISIBLE);
                lv_infor_list.setVisibility(View.GONE);
                iv_store.setBackground(getResources().getDrawable(R.mipmap.store_activity_gray));
                iv_time.setBackground(getResources().getDrawable(R.mipmap.time_dar));
                iv_infor.setBackground(getResources().getDrawable(R.mipmap.information_gray));
                tv_store.setTextColor(unCheckColor);
                tv_infor.setTextColor(unCheckColor);
                tv_time.setTextColor(checkColor);
                break;
            // Switching to news empties list_store, while getInfor(1) clears list_infor.
            case R.id.ll_information:
                type="infor";
                inforPage=1;
                if (list_store.size()>0){
                    list_store.clear();
                }
                getInfor(1);
                gv_time.setVisibility(View.GONE);
                lv_infor_list.setVisibility(View.VISIBLE);
                iv_store.setBackground(getResources().getDrawable(R.mipmap.store_activity_gray));
                iv_time.setBackground(getResources().getDrawable(R.mipmap.time_dar_gray));
                iv_infor.setBackground(getResources().getDrawable(R.mipmap.information));
                tv_store.setTextColor(unCheckColor);
                tv_infor.setTextColor(checkColor);
                tv_time.setTextColor(unCheckColor);

                break;

        }
    }
    /**
     * Enables pulling from both ends of the shared list. Pull-down reloads page 1 and pull-up
     * loads the next page of the current tab.
     */
    private void init() {
        //设置可以上下刷新
        lv_infor_list.setMode(PullToRefreshBase.Mode.BOTH);
        // The start proxy controls the header labels and the end proxy the footer labels.
        ILoadingLayout startLabels = lv_infor_list.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");
        ILoadingLayout endLabels = lv_infor_list.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");
        //设置下拉和上拉刷新文字
        lv_infor_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多...");
        lv_infor_list.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        lv_infor_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        lv_infor_list.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        lv_infor_list.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        lv_infor_list.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");

        // Dispatches on the type field; when type is "time" neither branch runs, because the
        // magazine tab uses the grid's own listener.
        lv_infor_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (type.equals("infor")) {
                    inforPage = 1;
                    getInfor(1);
                } else if (type.equals("store")) {
                    storePage = 1;
                    getStoreData(1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (type.equals("infor")) {
                    inforPage++;
                    getInfor(inforPage);
                } else if(type.equals("store")){
                    storePage++;
                    getStoreData(storePage);
                }
            }
        });
    }
    /**
     * 初始化grideview视图
     */
    private void initGrid() {
        //设置可以上下刷新
        gv_time.setMode(PullToRefreshBase.Mode.BOTH);
        // Header and footer labels for the grid are passed through ColorChange so they show in
        // white.
        ILoadingLayout startLabels = gv_time.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(ColorChange("下拉可以刷新..."));
        startLabels.setRefreshingLabel(ColorChange("松开立即刷新..."));
        startLabels.setReleaseLabel(ColorChange("正在刷新数据中..."));
        ILoadingLayout endLabels = gv_time.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(ColorChange("上拉可以加载更多..."));
        endLabels.setRefreshingLabel(ColorChange("松开立即加载..."));
        endLabels.setReleaseLabel(ColorChange("正在加载数据中..."));
        //设置下拉和上拉刷新文字
        gv_time.getLoadingLayoutProxy(false, true).setPullLabel(ColorChange("上拉可以加载更多..."));
        gv_time.getLoadingLayoutProxy(false, true).setReleaseLabel(ColorChange("松开立即加载..."));
        gv_time.getLoadingLayoutProxy(false, true).setRefreshingLabel(ColorChange("正在加载数据中..."));
        gv_time.getLoadingLayoutProxy(true, false).setPullLabel(ColorChange("下拉可以刷新..."));
        gv_time.getLoadingLayoutProxy(true, false).setReleaseLabel(ColorChange("松开立即刷新..."));
        gv_time.getLoadingLayoutProxy(true, false).setRefreshingLabel(ColorChange("正在刷新数据中.."));
        // The grid serves only the magazine tab, so no type check is needed: pull-down reloads
        // page 1 and pull-up fetches timePage + 1.
        gv_time.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                timePage = 1;
                getTimeData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                timePage++;
                getTimeData(timePage);
            }
        });
    }

    /**
     * Wraps the text in a spannable with one white foreground span covering it from index 0 to its
     * length, giving a styled label instead of a plain string.
     */
    private SpannableStringBuilder ColorChange(String original) {
        SpannableStringBuilder sb = new SpannableStringBuilder(original);
        ForegroundColorSpan colorPan = new ForegroundColorSpan(Color.WHITE);
        // SPAN_INCLUSIVE_EXCLUSIVE extends the colour to text inserted at the start but not at the
        // end of the span.
        sb.setSpan(colorPan, 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

}
