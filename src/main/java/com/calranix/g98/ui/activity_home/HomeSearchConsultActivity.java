/*
 * Searches information items for the "name" extra and pages through them in a pull-to-refresh
 * list. LoadData sends a searchInfo query for the current page. Its callback stores the reply in
 * commons and posts message 1 to handler. The handler parses results.list into InformationBean
 * rows, adds them to the list the adapter was built with, and then notifies the adapter. Pulling
 * down sets page to 1 and pulling up moves it forward, and the handler reads page again to decide
 * between replacing rows and appending them.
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
import com.calranix.g98.adapter.InforSerachAdapter;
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

/**
 * 搜索资讯
 */

public class HomeSearchConsultActivity extends BaseActivity  implements View.OnClickListener{
   private ImageView  search_left;
   private PullToRefreshListView lv_search_activity;
   private TextView tv_search_content;
   /**
    * 1-based page number, read both when the URL is built and when the reply is handled. If a pull
    * changes it while a request is still in flight, the reply is treated as the new page; for
    * example, a page-1 reply handled after a pull-up has set page to 2 is appended instead of
    * replacing the list.
    */
   private  int page=1;
   /**
    * The same list object is given to the adapter in initView, so the handler changes it in place
    * and only calls notifyDataSetChanged.
    */
   private ArrayList<InformationBean> informationBeanList;
   private InformationBean informationBean;
   private InforSerachAdapter storeInforAdapter;
   /**
    * Reply body, set by the load callback and compared with "" by the handler, so it must be
    * non-null when message 1 arrives.
    */
   private String commons;
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this,"首页搜索");
    }
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this,"首页搜索");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_consult);
        initView();
        initEvent();
          LoadData(getIntent().getStringExtra("name"));
    }

    private void initView() {
       informationBeanList = new ArrayList<>();
        search_left= (ImageView) findViewById(R.id.search_left);
        tv_search_content= (TextView) findViewById(R.id.tv_search_content);
        // A null or empty extra leaves the title blank.
        if(TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
        tv_search_content.setText("");
        }else {
            tv_search_content.setText(getIntent().getStringExtra("name"));
        }
        lv_search_activity= (PullToRefreshListView) findViewById(R.id.lv_search_activity);
        storeInforAdapter=new InforSerachAdapter(this,informationBeanList);
        lv_search_activity.setAdapter(storeInforAdapter);
        // BOTH enables pull-down refresh and pull-up loading.
        lv_search_activity.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv_search_activity.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时显示的提示
        startLabels.setReleaseLabel("正在刷新数据中...");// 释放时显示的提示
        ILoadingLayout endLabels = lv_search_activity.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 加载时显示的提示
        endLabels.setReleaseLabel("正在加载数据中...");// 释放时显示的提示
        // These later calls set the same start and end labels again, so the values set from here
        // on are the ones shown.
        ILoadingLayout endLabels1 = lv_search_activity.getLoadingLayoutProxy(false, true);
        endLabels1.setPullLabel("上拉可以加载更多...");// 刚上拉时，显示的提示
        endLabels1.setReleaseLabel("松开立即加载...");// 释放后显示的提示
        endLabels1.setRefreshingLabel("正在加载数据中...");// 刷新的提示

        ILoadingLayout startLabels1 = lv_search_activity.getLoadingLayoutProxy(true, false);
        startLabels1.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels1.setReleaseLabel("松开立即刷新...");// 释放后显示的提示
        startLabels1.setRefreshingLabel("正在刷新数据中..");// 刷新的提示

        lv_search_activity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes the handler clear the old rows before adding the new ones.
                page=1;
                LoadData(getIntent().getStringExtra("name"));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A page that comes back with an empty list adds no rows, but page stays advanced
                // for the next pull-up.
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
        switch (v.getId()){
            case R.id.search_left:
                finish();
                break;

        }
    }

    private void LoadData(String name) {
        // themeType is fixed at "2", and q carries the keyword from the intent extra.
        String url =  CreateUrl.methodString("service","searchInfo") +
                CreateUrl.pinString("themeType","2") +
                CreateUrl.pinString("q",name)+
                CreateUrl.pinString("page",String.valueOf(page));
        Log.e("applog","str:"+ Contents.GreateURL(url));
        OKHttpCommon okHttp = new OKHttpCommon(this,Contents.GreateURL(url));
        okHttp.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                commons=common.getBody();
                handler.sendEmptyMessage(1);
            }
        });
    }
    @SuppressLint("HandlerLeak")
    private Handler handler = new  Handler(){
        public void handleMessage(final Message msg) {

            switch (msg.what) {

                case 1:
                    // An empty body skips parsing, so the list is not updated.
                    if(!commons.equals("")){
                        JSONObject dataJson = null;
                        try {
                            // A missing results or list throws, which skips both the loop and the
                            // notify.
                            dataJson = new JSONObject(commons);
                            JSONObject results=dataJson.getJSONObject("results");
                            JSONArray list =results.getJSONArray("list");
                            // the first page replaces the old results
                            if (page == 1) {
                                informationBeanList.clear();
                            }
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject result = list.getJSONObject(i);
                                informationBean=new InformationBean();
                                // A missing field stops the loop: rows already added stay in the
                                // shared list, but the adapter is not notified of them.
                                informationBean.setId(result.getString("id"));
                                informationBean.setTitle(result.getString("title"));
                                informationBean.setTypeName(result.getString("storeName"));
                                informationBean.setImageUrl(result.getString("imageUrl"));
                                informationBean.setLinkUrl(result.getString("linkUrl"));
                                informationBean.setShortDesc(result.getString("shortDesc"));
                                informationBean.setShareurl(result.getString("share_url"));
                                informationBeanList.add(informationBean);
                            }
                            storeInforAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // Ends the pull indicator, whether or not the reply parsed.
                    lv_search_activity.onRefreshComplete();
                    break;

            }
        };
    };

}
