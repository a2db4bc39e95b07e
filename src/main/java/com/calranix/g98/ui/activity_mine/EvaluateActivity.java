/*
 * Shows the user's purchased goods in two lists, waiting for review or already reviewed, fetched
 * page by page from the Comment service and shown through EvaluateAdapter in a pull-to-refresh
 * list. onCreate sets up views, title texts, click handlers and pull handlers, and onResume then
 * loads page 1 of the current tab. Tab clicks, pulls and a login-success event all go through
 * getEvaluate. The fields page, activeType and requestCount are shared between these entry points
 * and the network callbacks, and requestCount lets callbacks drop answers from superseded
 * requests. A server status of -100 leads through a dialog to the login screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.EvaluateAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.EvaluateBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView lv_commodity;
    private EvaluateAdapter adapter;
    private List<EvaluateBean> lv_commodity_list;
    /**
     * Last page requested; page 1 replaces the list contents, any higher page appends to them.
     */
    private int page = 1;
    /**
     * Raised by one for each request sent, so only the callback whose id equals it is the current
     * one.
     */
    private int requestCount;
    private ImageView back;
    private TextView tv_haveEvaluate;
    private TextView tv_noEvaluate;
    private TextView tv_right;
    private TextView tv_title;
    /**
     * "0" selects goods not yet reviewed, "1" reviewed goods; it is sent as iscomment and also
     * picks the empty-list text.
     */
    private String activeType = "0";
    private ProgressDialog pd_evaluate;
    /**
     * Placeholder view shown in place of the list when no items came back.
     */
    private View include;
    private TextView tv_include;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // Needed for the two @Subscriber methods below; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        addEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen returns to the front, which also resets paging to 1.
        getEvaluate(1, activeType);
        TCAgent.onPageStart(EvaluateActivity.this, "待评价");
    }
    @Subscriber(tag = "pos")
    public void update(int pos){
        if(lv_commodity_list!=null){
            lv_commodity_list.remove(pos);
            adapter.notifyDataSetChanged();
        }
    }
    //登录回来请求数据
    @Subscriber(tag = "success")
    public void finishLogin(){
        getEvaluate(1,activeType);
    }

    private void addEvent() {
        tv_right.setOnClickListener(this);
        tv_haveEvaluate.setOnClickListener(this);
        tv_noEvaluate.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initData() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("评价说明");
        tv_title.setText("评价中心");
    }

    private void initView() {
        // The adapter is given this same list, and all later changes mutate it in place, so
        // notifyDataSetChanged is enough to refresh the rows.
        lv_commodity_list=new ArrayList<>();
        pd_evaluate=new ProgressDialog(this);
        pd_evaluate.setMessage("加载中...");
        back= (ImageView) findViewById(R.id.mine_title_back);
        tv_haveEvaluate= (TextView) findViewById(R.id.tv_have_evaluate);
        tv_noEvaluate= (TextView) findViewById(R.id.tv_no_evaluate);
        tv_title= (TextView) findViewById(R.id.mine_title_text);
        tv_right= (TextView) findViewById(R.id.mine_title_right);
        include=findViewById(R.id.include);
        tv_include= (TextView) findViewById(R.id.tv_include);
        lv_commodity= (PullToRefreshListView) findViewById(R.id.lv_commodity_list);
        adapter=new EvaluateAdapter(lv_commodity_list,this);
        lv_commodity.setAdapter(adapter);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                // Opens the help article in WebActivity, titled like this screen.
                String url = Contents.BASE_URL + "app/help.html" + "?articleName=appComment";
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "评价中心").putExtra("url", url));
                break;
            case R.id.tv_have_evaluate:
                // The grey and dark text colours mark which tab is selected.
                tv_noEvaluate.setTextColor(0xff999999);
                tv_haveEvaluate.setTextColor(0xff333333);
                lv_commodity_list.clear();
                activeType = "1";
                getEvaluate(1, activeType);
                break;

            case R.id.tv_no_evaluate:
                tv_haveEvaluate.setTextColor(0xff999999);
                tv_noEvaluate.setTextColor(0xff333333);
                lv_commodity_list.clear();
                activeType = "0";
                getEvaluate(1, activeType);
                break;

        }
    }

    private void getEvaluate(int page, final String isEva) {
        // keep the paging field in step with the page being requested
        this.page = page;
        final int requestPage = page;
        // Example: tab switch sends request 2 while request 1 is still pending; when request 1
        // answers, its id 1 no longer equals requestCount 2 and it is ignored.
        final int requestId = ++requestCount;
        pd_evaluate.show();
        // A first-page load starts from an empty list so rows from the other tab or an older load
        // are not kept.
        if (page == 1) {
            lv_commodity_list.clear();
            adapter.notifyDataSetChanged();
        }
            // Posts the list query with a fixed page size of 10 and the 1-based page number.
            OkHttpUtils
                    .post()
                    .addParams("event", "commentList")
                    .addParams("iscomment", isEva)
                    .addParams("pageLimit", "10")
                    .addParams("page", page + "")
                    .url(Contents.BASE_URL+ CreateUrl.methodString("service","Comment") + CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            if (requestId != requestCount) return;
                            // Rolls back a failed load-more: if a pull-up asked for page 3 and
                            // failed, page returns to 2 so the next pull-up asks for 3 again.
                            if (requestPage > 1) EvaluateActivity.this.page = requestPage - 1;
                            MakeToast.showToast(EvaluateActivity.this, "请求异常,请检查网络设置");
                            lv_commodity.onRefreshComplete();
                            pd_evaluate.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("damai2", "onResponse: "+response);
                            if (requestId != requestCount) return;
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                if(jsonObject.getString("statusCode").equals("1")){
                                    // Items sit one level deeper than list: body.list is an array
                                    // whose first element is the array of goods.
                                    JSONArray array=jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                    for(int i=0;i<array.length();i++){
                                        EvaluateBean bean=new EvaluateBean();
                                        // Every field is read with getString, which throws
                                        // JSONException when a key is absent; beans added before
                                        // that point stay in the list.
                                        bean.setNums(array.getJSONObject(i).getString("nums"));
                                        bean.setPrice(array.getJSONObject(i).getString("price"));
                                        bean.setTitle(array.getJSONObject(i).getString("title"));
                                        bean.setDeliveryId(array.getJSONObject(i).getString("deliveryId"));
                                        bean.setPicUrl(array.getJSONObject(i).getString("picUrl"));
                                        bean.setSkuId(array.getJSONObject(i).getString("skuId"));
                                        bean.setItemId(array.getJSONObject(i).getString("itemId"));
                                        bean.setIsComment(array.getJSONObject(i).getString("isComment"));
                                        bean.setCmtId(array.getJSONObject(i).getString("cmtId"));
                                        bean.setChannel(array.getJSONObject(i).getString("channel"));
                                        bean.setPointPrice(array.getJSONObject(i).getString("pointPrice"));
                                        bean.setAttribute(array.getJSONObject(i).getString("attribute"));
                                        lv_commodity_list.add(bean);
                                    }
                                    // This checks the whole list, so a later page with no new
                                    // items keeps the earlier rows visible; the placeholder
                                    // appears only when nothing is loaded at all.
                                    if (lv_commodity_list.size()!=0) {
                                        adapter.notifyDataSetChanged();
                                        lv_commodity.onRefreshComplete();
                                        pd_evaluate.dismiss();
                                        include.setVisibility(View.GONE);
                                        lv_commodity.setVisibility(View.VISIBLE);
                                    }else{
                                        if(activeType.equals("0"))
                                            tv_include.setText("暂时没有待评价的商品!");
                                        else
                                            tv_include.setText("暂时没有已评价的商品!");
                                        include.setVisibility(View.VISIBLE);
                                        lv_commodity.setVisibility(View.GONE);
                                    }
                                }else if (jsonObject.getString("statusCode").equals("-100")) {
                                    // Status -100 shows a dialog whose confirm button leads to
                                    // login.
                                    dialog(jsonObject.getString("statusDesc"));
                                }else{
                                    MakeToast.showToast(EvaluateActivity.this, jsonObject.getString("statusDesc"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd_evaluate.dismiss();
                            }
                            // Runs on every path that reaches it, including non-success statuses,
                            // so the progress dialog and the pull indicator are always closed.
                            pd_evaluate.dismiss();
                            lv_commodity.onRefreshComplete();
                        }
                    });

    }
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Stores the serialized form of a null Account under the "account" key before
                // opening login; on success the "success" event reloads page 1.
                Account account = null;
                try {
                    String accountS = MySerialize.serialize(account);
                    MySerialize.saveObject("account", EvaluateActivity.this.getApplicationContext(), accountS);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                EvaluateActivity.this.startActivity(new Intent(EvaluateActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void init() {
        // BOTH enables pulling down from the top and pulling up from the bottom.
        lv_commodity.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = lv_commodity
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时显示的标签
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");


        // The first proxy argument selects the top (pull-down) layout, the second the bottom
        // (pull-up) one.
        ILoadingLayout endLabels = lv_commodity.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");

        // These settings run after the ones above on the same layouts, so their texts are the ones
        // shown.
        lv_commodity.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉可以加载更多...");
        lv_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开立即加载...");
        lv_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载数据中...");


        lv_commodity.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉可以刷新...");
        lv_commodity.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开立即刷新...");
        lv_commodity.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新数据中..");

        lv_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from page 1 of the current tab.
                getEvaluate(1, activeType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page before asking for it; onError moves it back if the
                // request fails.
                page++;
                getEvaluate(page, activeType);
            }
        });

    }
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(EvaluateActivity.this, "待评价");
    }
}
