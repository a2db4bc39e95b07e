/*
 * Shows paginated search results in a pull-to-refresh list for the term passed in the "name"
 * extra. LoadData builds a request URL from the term and the current page and hands it to
 * OKHttpCommon. Its completion callback stores the response body in commons and posts message 1.
 * The handler then parses results.list into InformationBean items on the main thread, clears the
 * list first when page is 1, refreshes the adapter and stops the pull indicator. Pull-down resets
 * page to 1 and reloads; pull-up increments page so new items are appended.
 */
package com.calranix.g98.ui.activity_home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.StoreInforHomeAdapter;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.InformationBean;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchActActivity extends BaseActivity implements View.OnClickListener {

    private ImageView search_left;
    private TextView tv_search_content;
    /**
     * Page number sent with each request, starting at 1. The pull listeners change it before
     * loading, and the handler reads it again when the response arrives: page 1 means replace,
     * anything higher means append.
     */
    private int page = 1;
    private PullToRefreshListView lv_search_activity;
    private StoreInforHomeAdapter storeInforAdapter;
    /**
     * Latest response body, written by the load callback and read by the handler; only the most
     * recent body is held.
     */
    private  String commons;
    private InformationBean informationBean;
    /**
     * Backing list of the adapter. It is changed in place so that notifyDataSetChanged picks up
     * the new rows.
     */
    private ArrayList<InformationBean> informationBeanList;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty body leaves the list unchanged.
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            // The body must look like {"results":{"list":[...]}}. A missing key
                            // throws JSONException, which is caught below and leaves the list as
                            // it was.
                            JSONObject object = jsonObject.getJSONObject("results");
                            JSONArray jsonArray = object.getJSONArray("list");
                            // a reload from the first page replaces the current results
                            if (page == 1) {
                                informationBeanList.clear();
                            }
                            // Each item must carry all seven keys read below. getString throws on
                            // a missing one and jumps to the catch, after the earlier items of
                            // this page were already added but before the adapter is notified.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                informationBean = new InformationBean();
                                informationBean.setId(jsonObject1.getString("id"));
                                informationBean.setTitle(jsonObject1.getString("title"));
                                informationBean.setTypeName(jsonObject1.getString("storeName"));
                                informationBean.setImageUrl(jsonObject1.getString("imageUrl"));
                                informationBean.setLinkUrl(jsonObject1.getString("linkUrl"));
                                informationBean.setShortDesc(jsonObject1.getString("shortDesc"));
                                informationBean.setShareurl(jsonObject1.getString("share_url"));
                                informationBeanList.add(informationBean);
                            }
                            storeInforAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every message, parsed or not, so the pull indicator stops even on
                    // an empty body or bad JSON.
                    lv_search_activity.onRefreshComplete();
                    break;
            }

        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Page-end analytics event, paired with onPageStart in onResume under the same page name.
        TCAgent.onPageEnd( this, "首页搜索" );
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart( this, "首页搜索" );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_act);
        initView();
        initEvent();


        // The first load uses the initial page value of 1.
        LoadData(getIntent().getStringExtra("name"));
    }

    private void initView() {
        informationBeanList = new ArrayList<InformationBean>();
        search_left = (ImageView) findViewById(R.id.search_left);
        tv_search_content = (TextView) findViewById(R.id.tv_search_content);
        // A missing or empty extra shows an empty label; the search itself still runs with the raw
        // extra.
        if (TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            tv_search_content.setText("");
        } else {
            tv_search_content.setText(getIntent().getStringExtra("name"));
        }
        lv_search_activity = (PullToRefreshListView) findViewById(R.id.lv_search_activity);
        storeInforAdapter = new StoreInforHomeAdapter(HomeSearchActActivity.this, informationBeanList);
        lv_search_activity.setAdapter(storeInforAdapter);
        // BOTH enables pull-down to refresh and pull-up to load more, matching the two listener
        // methods below.
        lv_search_activity.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv_search_activity.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");

        ILoadingLayout endLabels = lv_search_activity.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");

        // These run after the label calls above on the same proxies, so the release and refreshing
        // texts set here are the ones finally shown.
        lv_search_activity.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多...");
        lv_search_activity.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        lv_search_activity.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");

        lv_search_activity.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        lv_search_activity.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        lv_search_activity.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
        lv_search_activity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the handler clear the old rows before adding the new ones.
                page = 1;
                LoadData(getIntent().getStringExtra("name"));

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so the handler sees a page above 1 and appends
                // instead of clearing.
                page++;
                LoadData(getIntent().getStringExtra("name"));
            }
        });
    }

    private void initEvent() {
        search_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_left:
                finish();
                break;
        }
    }

    private void LoadData(String name) {
        // The CreateUrl pieces are concatenated in this order, with themeType fixed at 1 and the
        // current page last. Contents.GreateURL turns the result into the full request URL.
        String str = CreateUrl.methodString("service", "searchInfo") + CreateUrl.pinString("themeType", "1") + CreateUrl.pinString("q", name) + CreateUrl.pinString("page", String.valueOf(page));
        Log.e("jinhua", "str:" + Contents.GreateURL(str));
        OKHttpCommon okHttpCommon = new OKHttpCommon(HomeSearchActActivity.this, Contents.GreateURL(str));
        // The callback only stores the body and posts a message; views are touched only in the
        // handler.
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                commons = common.getBody();
                // Message 1 is the only one the handler acts on.
                handler.sendEmptyMessage(1);
            }
        });
    }
}
