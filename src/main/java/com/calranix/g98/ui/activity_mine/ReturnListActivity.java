/*
 * Shows the signed-in user's return and refund records in a pull-to-refresh list that is filled
 * one page at a time from a server POST. Every load goes through returnList: page 1 empties the
 * shared list first, and each later page appends to the same list, which the adapter displays. The
 * page field and rollBackPage keep the page counter in step with the last request that did not
 * fail. EventBus messages tagged "post" and "success" also trigger reloads. A statusCode of "-100"
 * opens a dialog that overwrites the stored account and opens LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.ReturnListAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ReturnItem;
import com.calranix.g98.bean.ReturnListBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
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

public class ReturnListActivity extends BaseActivity implements View.OnClickListener{
    private PullToRefreshListView lv_return_list;
    private ImageView back;
    private ProgressDialog dialog;
    private ReturnListAdapter adapter;
    private List<ReturnListBean> list_returnList;
    private View includ;
    private TextView tv_include;
    private TextView tv_title;
    private ImageView iv_right;
    /**
     * One-based number of the last page requested, stepped back when a later page fails to load;
     * page 1 replaces the list, higher pages append to it.
     */
    private int page=1;


    /**
     * Ends the analytics page visit opened in onResume, using the same page label so the two calls
     * pair up.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "退款售后");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "退款售后");//统计页面
    }

    /**
     * Unregisters before the superclass teardown, matching the register call in onCreate, so the
     * bus stops delivering "post" and "success" events to this destroyed activity.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Order matters here. initView must run before initDate, which sets text on the title views it
     * finds. initDate must run before returnList, because the request uses the list and the
     * progress dialog created there. Registering before the first request means a "success" event
     * can already trigger a reload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_list);
        EventBus.getDefault().register(this);
        initView();
        initDate();
        AddEvent();
        returnList(page);

    }

    /**
     * Runs on any EventBus message tagged "post". It ignores the argument and does not close the
     * screen; it resets to page 1 and reloads, which clears the list first.
     */
    @Subscriber(tag = "post")
    public void finish(String className) {
        page = 1;
        returnList(1);
    }

    private void AddEvent() {
        back.setOnClickListener(this);

    }
    /**
     * Reloads the current page after a login. When page is above 1 the list is not cleared, so the
     * rows for that page are appended to the rows already held.
     */
    @Subscriber(tag = "success")   //登录成功后更新数据
    public void finishLogin() {
        returnList(page);

    }

    /**
     * setBackground needs API 16, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initDate() {
        tv_title.setText("退货/退款记录");
        iv_right.setBackground(getResources().getDrawable(R.mipmap.mine_service_only));
        list_returnList=new ArrayList<ReturnListBean>();
        dialog=new ProgressDialog(this);
    }

    /**
     * init() is called last because it configures lv_return_list, which must already be found.
     */
    private void initView() {
        lv_return_list= (PullToRefreshListView) findViewById(R.id.lv_return_from);
        tv_title= (TextView) findViewById(R.id.mine_title_text);
        iv_right= (ImageView) findViewById(R.id.mine_title_image);
        back= (ImageView) findViewById(R.id.mine_title_back);
        includ=findViewById(R.id.include);
        tv_include= (TextView) findViewById(R.id.tv_include);
        init();
    }
    /**
     * The parameter page shadows the field of the same name. It is the page being requested and is
     * passed to rollBackPage if the request fails. The load counts as offline only when both
     * connectivity checks report false; then no request is sent and the progress dialog is not
     * shown.
     */
    private void returnList(final int page){
        if(!MakeToast.isConnected(this)&&!MakeToast.isWifiConnected(this))
        {
            MakeToast.showToast(this,"请检查网络连接");
            rollBackPage(page);
            lv_return_list.onRefreshComplete();
        }else{
            dialog.show();
            // Clearing before the response arrives stops page-1 rows from landing after stale
            // rows. Notifying the adapter keeps the ListView in sync with the emptied list while
            // the request is pending.
            if(page==1&&(list_returnList.size()>0)){
                list_returnList.clear();
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
            // The logged URL carries page as a query string, but the real request sends it as a
            // POST parameter instead.
            Log.d("damai",Contents.BASE_URL+ CreateUrl.methodString("service",
                    "myReturn")+CreateUrl.getBaseCommens_Test(this)+"&page="+String.valueOf(page));

            OkHttpUtils.post()
                    .url(Contents.BASE_URL+CreateUrl.methodString("service",
                            "myReturn")+CreateUrl.getBaseCommens_Test(this))
                    .addParams("page", String.valueOf(page))
                    .build()
                    .execute(new StringCallback() {
                        // A transport failure brings back the list and hides the placeholder, so
                        // rows from earlier pages stay visible. It then undoes the page step and
                        // stops both the spinner and the dialog.
                        @Override
                        public void onError(Call call, Exception e) {
                            includ.setVisibility(View.GONE);
                            lv_return_list.setVisibility(View.VISIBLE);
                            MakeToast.showToast(ReturnListActivity.this,"请求异常,请检查网络设置");
                            rollBackPage(page);
                            lv_return_list.onRefreshComplete();
                            dialog.dismiss();

                        }

                        @Override
                        public void onResponse(String response) {
                            // A success response is expected as
                            // {"statusCode":"1","body":{"list":[[record,...]]}}, so the records
                            // are the first element of body.list. Every field is read with
                            // getString, which throws JSONException if a key is missing. That ends
                            // parsing and jumps to the catch block below.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                Log.i("damai", "jsonObject" + jsonObject);
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        ReturnListBean bean = new ReturnListBean();
                                        bean.setLogisticsInfo(jsonArray.getJSONObject(i).getString("logisticsInfo"));
                                        bean.setDlyId(jsonArray.getJSONObject(i).getString("dlyId"));
                                        bean.setDeliveryNumber(jsonArray.getJSONObject(i).getString("deliveryNumber"));
                                        bean.setLogisticsNumber(jsonArray.getJSONObject(i).getString("logisticsNumber"));
                                        bean.setStatus(jsonArray.getJSONObject(i).getString("status"));
                                        bean.setReason(jsonArray.getJSONObject(i).getString("reason"));
                                        bean.setOrderTime(jsonArray.getJSONObject(i).getString("orderTime"));
                                        bean.setOrderType(jsonArray.getJSONObject(i).getString("orderType"));
                                        bean.setDlyStatusLabel(jsonArray.getJSONObject(i).getString("dlyStatusLabel"));
                                        bean.setOrderNumber(jsonArray.getJSONObject(i).getString("orderNumber"));
                                        bean.setDlyTime(jsonArray.getJSONObject(i).getString("dlyTime"));
                                        bean.setDlymode(jsonArray.getJSONObject(i).getString("dlymode"));
                                        bean.setRemark(jsonArray.getJSONObject(i).getString("remark"));
                                        bean.setModeName(jsonArray.getJSONObject(i).getString("modeName"));
                                        bean.setFirstName(jsonArray.getJSONObject(i).getString("firstName"));
                                        bean.setRefundStatus(jsonArray.getJSONObject(i).getString("refundStatus"));
                                        bean.setReturnAmount(jsonArray.getJSONObject(i).getString("returnAmount"));
                                        bean.setReturnPonit(jsonArray.getJSONObject(i).getString("returnPoint"));
                                        bean.setState(jsonArray.getJSONObject(i).getString("state"));
                                        // updateTime is filled from dlyTime, the same source as
                                        // setDlyTime above.
                                        bean.setUpdateTime(jsonArray.getJSONObject(i).getString("dlyTime"));
                                            // Each record carries its own "items" array of
                                            // returned goods, turned into ReturnItem objects and
                                            // attached to the record.
                                            JSONArray array=jsonArray.getJSONObject(i).getJSONArray("items");
                                            List< ReturnItem> list_det=new ArrayList<>();
                                            for(int a=0;a<array.length();a++){
                                                ReturnItem items=new ReturnItem();
                                                items.setAttribute(array.getJSONObject(a).getString("attribute"));
                                                items.setNums(array.getJSONObject(a).getString("nums"));
                                                items.setPrice(array.getJSONObject(a).getString("price"));
                                                items.setReturnAmount(array.getJSONObject(a).getString("returnAmount"));
                                                items.setTitle(array.getJSONObject(a).getString("title"));
                                                items.setPointPrice(array.getJSONObject(a).getString("pointPrice"));
                                                items.setPicUrl(array.getJSONObject(a).getString("picUrl"));
                                                list_det.add(items);
                                            }
                                        bean.setList(list_det);
                                        list_returnList.add(bean);
                                    }

                                    // The check is on the total held list, not on this page's
                                    // rows. For example, page 2 returning zero records after page
                                    // 1 returned five still shows the five-row list rather than
                                    // the empty placeholder.
                                    if (list_returnList.size() != 0) {
                                        // The adapter is created once and keeps a reference to
                                        // list_returnList. Later loads mutate that same list and
                                        // only call notifyDataSetChanged.
                                        if (adapter == null) {
                                            adapter = new ReturnListAdapter(ReturnListActivity.this, list_returnList);
                                            lv_return_list.setAdapter(adapter);
                                            lv_return_list.onRefreshComplete();
                                        } else {
                                            adapter.notifyDataSetChanged();
                                            lv_return_list.onRefreshComplete();
                                        }
                                        lv_return_list.setVisibility(View.VISIBLE);
                                        includ.setVisibility(View.GONE);
                                    } else {
                                        includ.setVisibility(View.VISIBLE);
                                        tv_include.setText("目前还没有退货记录哦!");
                                        lv_return_list.setVisibility(View.GONE);
                                        lv_return_list.onRefreshComplete();
                                    }

                                }else {
                                    // Any status other than "1" and "-100" shows the server's
                                    // statusDesc and returns early, so the shared cleanup after
                                    // the try block is skipped. It already dismisses the dialog
                                    // and spinner itself.
                                    if(!jsonObject.getString("statusCode").equals("-100")){
                                        MakeToast.showToast(ReturnListActivity.this,jsonObject.getString("statusDesc"));
                                        includ.setVisibility(View.GONE);
                                        lv_return_list.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                        lv_return_list.onRefreshComplete();
                                        return;
                                    }else {
                                        // Status "-100" sends the user to re-login. The shared
                                        // cleanup below still dismisses the progress dialog and
                                        // the refresh spinner.
                                        dialog1(jsonObject.getString("statusDesc"));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                            // Reached after a success, after the "-100" branch and after a
                            // JSONException. Repeating onRefreshComplete and dismiss is harmless
                            // when a branch already did it.
                            lv_return_list.onRefreshComplete();
                            dialog.dismiss();
                        }
                    });
        }
    }
    /**
     * Undoes a page step only if the failed page is above 1 and is still the current page.
     * Example: page is 3 and loading page 3 fails, so page becomes 2 and the next pull-up asks for
     * 3 again. If a pull-down has already reset page to 1, a late failure for page 3 leaves it at
     * 1. Page 1 is never stepped back.
     */
    private void rollBackPage(int failed) {
        if (failed > 1 && page == failed) {
            page = failed - 1;
        }
    }
    /**
     * The local dialog shadows the ProgressDialog field. Confirming saves what
     * MySerialize.serialize returns for a null Account under the key "account", replacing the
     * stored account. It then opens LoginActivity. A later "success" event from the login reloads
     * this list.
     */
    private void dialog1(String str) {
        final MyDialog dialog=new MyDialog();
        dialog.showDialog(this,"温馨提示",str,"确认"); //设置内容
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account account = null;
                try {
                    String accountBase64 = MySerialize.serialize(account);
                    MySerialize.saveObject("account", getApplicationContext(),
                            accountBase64 );
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ReturnListActivity.this,LoginActivity.class));
               dialog.dismiss();
            }
        });
    }




    /**
     * Only the title bar's back image is registered with this listener, and it closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mine_title_back:
                finish();
                break;
        }
    }


    private void init() {

        // BOTH enables pull-down at the header and pull-up at the footer.
        // getLoadingLayoutProxy(true, false) addresses the header texts and (false, true) the
        // footer texts.
        lv_return_list.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout label = lv_return_list.getLoadingLayoutProxy(true, false);

        label.setPullLabel("下拉可以刷新...");//设置下拉过程中的文字
        label.setRefreshingLabel("松开立即刷新...");
        label.setReleaseLabel("正在刷新数据中...");
        ILoadingLayout endLabels = lv_return_list.getLoadingLayoutProxy(false, true);//ILoadingLayout对象
        // 上拉刷新的文本设定
        endLabels.setPullLabel("上拉可以加载更多...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");
        // 第一个true设定顶部的字体设定，false为底部字体设定
        lv_return_list.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多...");// 刚下拉时，显示的提示
        lv_return_list.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载..."); //松开就更新
        lv_return_list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");// 刷新时

        lv_return_list.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示，设置下拉过程中的文字
        lv_return_list.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");//设置下拉到一定距离放开后的文字
        lv_return_list.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");// 刷新时

        lv_return_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // Resetting page to 1 means the next pull-up requests page 2. Page 1 also clears the
            // list before the new rows arrive.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新的时候调用
                page = 1;
                returnList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载更多的时候调用
                // The counter is raised before the request, so page holds the last page
                // requested; it is stepped back if that request fails.
                page++;
                returnList(page);
            }

        });

    }
}
