/*
 * Shows the user's gold DO coin balance with two paged lists, one of coupons that can be exchanged
 * for coins and one of coin records, and lets the user exchange a coupon. Loading is a chain:
 * getMyDoMessage fetches the balance and profile, and on success starts myDoJson for a coupon
 * page. That in turn starts DoList for the record page with the same number, while requeue
 * separately picks the header background from the member grade. The fields page and list are
 * shared by the pull-to-refresh handlers, the tab clicks and all request callbacks: list chooses
 * which request a pull runs, and page is the page that request asks for. Each request answers
 * statusCode -100 by calling dialog(), which clears the stored account and opens LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.adapter.DoAdapter;
import com.calranix.g98.adapter.IntegralAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.DoCoupon;
import com.calranix.g98.bean.IntegralList;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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

/**
 * 我的金do币
 */
public class MinePointDetail extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView tv_exchange, tv_message,tv_title,tv_right,tv_integral;
    /**
     * lv_do_exchange_infor shows the coin records through IntegralAdapter and lv_exchange shows
     * the coupons through DoAdapter; the tab clicks switch which one is visible.
     */
    private NoScrollListView lv_do_exchange_infor, lv_exchange;
    /**
     * Each list is handed to its adapter when page 1 arrives; later pages are appended to these
     * same objects and only notifyDataSetChanged is called.
     */
    private List<DoCoupon> list_coupon;
    private List<IntegralList> list_exchange;
    private DoAdapter adapter;
    private PullToRefreshScrollView scroll_tab_buy;
    private MyDialog dialog;
    private ImageView back,user_img;
    /**
     * Balance kept as the goldNums string from queryGold; after a successful exchange it is
     * reduced locally instead of being fetched again.
     */
    private String myDo;
    private IntegralAdapter integralAdapter;
    private TextView tv_name;
    /**
     * One counter serves whichever tab is active. Tab clicks, pull-down and finishLogin reset it
     * to 1, pull-up raises it, and a failed request may lower it again.
     */
    private int page = 1;
    /**
     * Read by the pull handlers to choose between myDoJson and DoList, and by DoList to decide
     * whether an empty record list may take over the screen.
     */
    private String list = "message";//message：可兑换优惠券，exchange：兑换记录
    /**
     * line is the divider shown only while coupons are listed; incloud is the empty-state view
     * whose text is set through message.
     */
    private View line,incloud;
    private TextView message;
    private RelativeLayout rlBack;
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the onPageStart call in onResume; both pass the same page label.
        TCAgent.onPageEnd(this, "金DO币");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "金DO币");
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so finishLogin is not
        // delivered to a finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_do_coin);
        EventBus.getDefault().register(this);
        // initView must run before initData, which sets text on the title views it finds;
        // getMyDoMessage in turn needs the lists and adapters that initData creates.
        initView();
        initData();
        addEvent();
        // Starts the balance, coupon and record chain with page 1; requeue runs alongside it and
        // only sets the header background.
        getMyDoMessage();
        requeue();
    }
    /**
     * Runs when an EventBus event tagged "success" arrives, such as after the LoginActivity opened
     * by dialog(). Reloads from page 1 through the whole getMyDoMessage chain and shows the record
     * list. The "list" field is set to "exchange" to match.
     */
    @Subscriber(tag = "success")
    public void finishLogin(){
        page = 1;
        list = "exchange";
        getMyDoMessage();
        tv_exchange.setTextColor(0xff999999);
        tv_message.setTextColor(0xff333333);
        lv_do_exchange_infor.setVisibility(View.VISIBLE);
        lv_exchange.setVisibility(View.GONE);
    }

    /**
     * 查询兑换记录
     * @param page
     */
    private void DoList(final int page) {
        // Page 1 replaces the records, and any other page appends to what earlier pages loaded.
        // Example: pages 1 and 2 with 10 records each leave 20 rows; a pull-down then empties the
        // list before page 1 is requested again.
        if (list_exchange.size()>0 && page == 1){
            list_exchange.clear();
        }
        // The logged URL adds event=historyList only for reading; the real request sends event as
        // a POST parameter.
        Log.d("devlog", Contents.BASE_URL + CreateUrl.methodString("service", "myGold") + CreateUrl.pinString("page", String.valueOf(page))
                + CreateUrl.pinString("pageLimit", "10") + CreateUrl.getBaseCommens_Test(this)+"&event=historyList");
        OkHttpUtils.post()
                .addParams("event", "historyList")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myGold") + CreateUrl.pinString("page", String.valueOf(page))
                        + CreateUrl.pinString("pageLimit", "10") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On the coupon tab the coupons of this page already came, so the counter stays.
                        if (page > 1 && MinePointDetail.this.page == page && !list.equals("message")) {
                            MinePointDetail.this.page--;
                        }
                        dismissProgressDialog();
                        MakeToast.showToast(MinePointDetail.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("devlog列表", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                // Records sit in the first element of body.list, which is itself
                                // an array. A missing key throws JSONException, which is only
                                // printed; the progress dialog is still dismissed afterwards.
                                JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    // This local named list hides the String field only inside the
                                    // loop body; the list.equals check after the loop reads the
                                    // field again.
                                    IntegralList list = new IntegralList();
                                    list.setRemark(array.getJSONObject(i).getString("remark"));
                                    list.setGoldType(array.getJSONObject(i).getString("goldType"));
                                    list.setType(array.getJSONObject(i).getString("type"));
                                    list.setCreateTime(array.getJSONObject(i).getString("createTime"));
                                    list.setGoldNums(array.getJSONObject(i).getString("goldNums"));
                                    list_exchange.add(list);
                                }
                                // Hides the divider that myDoJson shows for a non-empty coupon
                                // list.
                                line.setVisibility(View.GONE);
                                Log.d("devlog", "list = " + list_exchange.size());
                                if (list_exchange.size()>0){
                                    // Page 1 attaches the adapter to the ListView; later pages
                                    // only notify, relying on the adapter attached when page 1
                                    // arrived.
                                    if (page == 1){
                                        integralAdapter.setList_exchange(list_exchange);
                                        lv_do_exchange_infor.setAdapter(integralAdapter);
                                    }else {
                                        integralAdapter.notifyDataSetChanged();
                                    }
                                    incloud.setVisibility(View.GONE);
                                    MakeToast.getTotalHeightofListView(lv_do_exchange_infor);
                                }else if (!list.equals("message")) {
                                    lv_exchange.setVisibility(View.GONE);
                                    lv_do_exchange_infor.setVisibility(View.GONE);
                                    incloud.setVisibility(View.VISIBLE);
                                    message.setText("暂时没有兑换记录");
                                }
                            } else if(js.getString("statusCode").equals("-100")){
                                dialog(js.getString("statusDesc"));
                            }else {
                                MakeToast.showToast(MinePointDetail.this, js.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs for every outcome, including after a JSONException, and closes the
                        // progress dialog that getMyDoMessage opened at the start of the chain.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Tells the user the server's message with a single confirm button; confirming logs the user
     * out locally and opens the login screen.
     */
    private void dialog(String s) {
        MyDialog dialog2 = new MyDialog();
        dialog2.showDialog(this, "温馨提示", s, "确定");
        dialog2.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Serializing a null Account and saving it under "account" overwrites the stored
                // login before LoginActivity starts.
                Account stu = null;
                try {
                    String account_str = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), account_str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(MinePointDetail.this, LoginActivity.class));
                dialog2.dismiss();
            }
        });
    }

    /**
     * Loads one page of 10 coupons (event cpnList). Once the server answers with status 1 it also
     * starts DoList for the same page number, so on the coupon tab both lists advance together.
     * Example: a pull-up from page 1 requests coupons page 2 and then records page 2.
     */
    private void myDoJson(final int page) {
        if (list_coupon.size()>0 && page == 1){
            list_coupon.clear();
        }
        Log.d("devlog", Contents.BASE_URL + CreateUrl.methodString("service", "myGold") + CreateUrl.pinString("page", String.valueOf(page))
                + CreateUrl.pinString("pageLimit", "10") + CreateUrl.getBaseCommens_Test(this)+"&event=cpnList");
        OkHttpUtils.post()
                .addParams("event", "cpnList")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myGold") + CreateUrl.pinString("page", String.valueOf(page))
                        + CreateUrl.pinString("pageLimit", "10") + CreateUrl.getBaseCommens_Test(MinePointDetail.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Steps back only if page still equals the failed request; if a pull-down
                        // already reset it or another pull-up moved it, the newer value is kept.
                        // Example: page 3 fails while page is 3, so page becomes 2 and the next
                        // pull-up asks for page 3 again.
                        if (page > 1 && MinePointDetail.this.page == page) {
                            MinePointDetail.this.page--;
                        }
                        dismissProgressDialog();
                        MakeToast.showToast(MinePointDetail.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("devlog优惠券", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                // Started before parsing, so the record request still runs if a
                                // coupon field below is missing and throws.
                                DoList(page);
                                JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    DoCoupon coupon = new DoCoupon();
                                    coupon.setCpnmoney(array.getJSONObject(i).getString("cpnmoney"));
                                    coupon.setScore(array.getJSONObject(i).getString("score"));
                                    coupon.setConmoney(array.getJSONObject(i).getString("conmoney"));
                                    coupon.setLimitInfo(array.getJSONObject(i).getString("limitInfo"));
                                    coupon.setLabel(array.getJSONObject(i).getString("label"));
                                    coupon.setEndTime(array.getJSONObject(i).getString("endTime"));
                                    coupon.setStartTime(array.getJSONObject(i).getString("startTime"));
                                    coupon.setId(array.getJSONObject(i).getString("id"));
                                    list_coupon.add(coupon);
                                }
                                // The check covers every loaded page, not just this one, because
                                // list_coupon is only cleared on page 1; an empty page 2 after a
                                // full page 1 still takes the notify branch.
                                if (list_coupon.size()>0){
                                    if (page == 1){
                                        adapter.setList_coupon(list_coupon);
                                        lv_exchange.setAdapter(adapter);
                                    }else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    incloud.setVisibility(View.GONE);
                                    line.setVisibility(View.VISIBLE);
                                }else {
                                    // With nothing to exchange, both lists are hidden on either
                                    // tab and the empty view shows the coupon message.
                                    lv_exchange.setVisibility(View.GONE);
                                    lv_do_exchange_infor.setVisibility(View.GONE);
                                    incloud.setVisibility(View.VISIBLE);
                                    message.setText("暂时没有可兑换的物品");
                                    line.setVisibility(View.GONE);
                                }
                            } else if(js.getString("statusCode").equals("-100")){
                                dialog(js.getString("statusDesc"));
                            }else {
                                MakeToast.showToast(MinePointDetail.this, js.getString("statusDesc"));
                            }
                            // Dismisses for every parsed status; DoList dismisses again when its
                            // own response arrives.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Fetches the balance and profile (event queryGold). The progress dialog opened here stays up
     * on success and is closed by myDoJson and DoList; each failure branch closes it itself.
     */
    private void getMyDoMessage() {
        showProgressDialog();
        OkHttpUtils.post()
                .addParams("event", "queryGold")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myGold") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(MinePointDetail.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("devlog", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                // Coupons for the current page are requested before the profile
                                // fields are read, so a JSONException below leaves that request
                                // running while the catch shows the busy toast.
                                myDoJson(page);
                                JSONObject jsonObject = js.getJSONObject("body").getJSONObject("object");
                                myDo = jsonObject.getString("goldNums");
                                tv_name.setText(jsonObject.getString("displayName"));
                                tv_integral.setText("我的金Do币:"+myDo);
                                // A path containing an http or https address is loaded as it is;
                                // any other value is treated as relative and prefixed with
                                // BASE_URL_IMAGE. If loading fails, default_head is shown.
                                if (jsonObject.getString("imagePath").contains("http://") || jsonObject.getString("imagePath").contains("https://")) {
                                    Glide.with(MinePointDetail.this)
                                            .load(jsonObject.getString("imagePath"))
                                            .error(R.mipmap.default_head)
                                            .crossFade()
                                            .into(user_img);
                                } else {
                                    Glide.with(MinePointDetail.this)
                                            .load(Contents.BASE_URL_IMAGE + jsonObject.getString("imagePath"))
                                            .error(R.mipmap.default_head)
                                            .crossFade()
                                            .into(user_img);
                                }
                            } else if(js.getString("statusCode").equals("-100")){
                                dismissProgressDialog();
                                dialog(js.getString("statusDesc"));
                            }else {
                                dismissProgressDialog();
                                MakeToast.showToast(MinePointDetail.this, js.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            MakeToast.showToast(MinePointDetail.this,"系统繁忙，请稍后再试");
                        }
                    }
                });
    }

    private void addEvent() {
        back.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
        tv_message.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        // Only lv_exchange gets item clicks, so only coupon rows can start an exchange; the record
        // list has no click handling.
        lv_exchange.setOnItemClickListener(this);
    }

    private void initData() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("金DO币规则");
        tv_title.setText("我的金DO币");
        // Lists and adapters are created once here; every later load refills these same objects.
        list_coupon = new ArrayList<>();
        list_exchange = new ArrayList<>();
        adapter = new DoAdapter(this);
        integralAdapter = new IntegralAdapter(this);
        dialog = new MyDialog();
    }

    private void initView() {
        scroll_tab_buy = (PullToRefreshScrollView) findViewById(R.id.scroll_tab_buy);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        back = (ImageView) findViewById(R.id.mine_title_back);
        user_img = (ImageView) findViewById(R.id.iv_user_img);
        tv_exchange = (TextView) findViewById(R.id.tv_do_exchange);
        tv_message = (TextView) findViewById(R.id.tv_do_message);
        tv_name = (TextView) findViewById(R.id.tv_user_name);
        tv_integral = (TextView) findViewById(R.id.tv_integral);
        rlBack = (RelativeLayout) findViewById(R.id.rlBack);
        lv_do_exchange_infor = (NoScrollListView) findViewById(R.id.lv_do_exchange_infor);
        lv_exchange = (NoScrollListView) findViewById(R.id.lv_do_exchange);
        line = findViewById(R.id.line);
        incloud = findViewById(R.id.include);
        message = (TextView) findViewById(R.id.tv_include);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        scroll_tab_buy.setMode(PullToRefreshBase.Mode.BOTH);
        init(scroll_tab_buy);
        scroll_tab_buy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads page 1 of the visible tab only; the balance is not queried again. On the
                // coupon tab myDoJson also reloads the records.
                page = 1;
                if (list.equals("message")){
                    myDoJson(page);
                }else {
                    DoList(page);
                }
                // The refresh indicator is closed by FinishRefresh after a fixed delay, not when
                // the request returns.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The counter advances before the request and steps back if the request fails. An
                // empty page still moves the next pull-up one page further.
                page++;
                Log.d("devlog","list = "+list+",page = " + page);
                if (list.equals("message")){
                    myDoJson(page);
                }else {
                    DoList(page);
                }
                new FinishRefresh().execute();
            }
        });
    }
    /**
     * Sleeps one second off the main thread, then ends the refresh animation in onPostExecute. An
     * interrupted sleep simply ends the wait early.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            scroll_tab_buy.onRefreshComplete();
        }
    }
    private void init(PullToRefreshScrollView scrollView) {
        // The first proxy argument selects the pull-down header labels and the second the pull-up
        // footer labels. The repeated calls at the end set the same six labels again and overwrite
        // the earlier ones, so the text shown is what those last calls set.
        ILoadingLayout layout = scrollView.getLoadingLayoutProxy(true, false);
        layout.setPullLabel("下拉可以刷新...");
        layout.setRefreshingLabel("松开立即刷新...");
        layout.setReleaseLabel("正在刷新数据中...");

        ILoadingLayout endLabels = scrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");
        scrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        scrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        scrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        scrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        scrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right: //跳转规则
                // WebActivity receives the rules page address as "url" and the screen heading as
                // "title".
                String url = Contents.BASE_URL+"app/help.html?articleName=appGoldRule";
                startActivity(new Intent(this, WebActivity.class).putExtra("title", "金Do币规则").putExtra("url",url));
                break;
            case R.id.tv_do_exchange://兑换优惠券
                // Switching tabs changes only colors, visibility and the counter, and requests
                // nothing; each list shows what the last load put in it. Resetting page makes the
                // next pull-up ask for page 2.
                page = 1;
                list = "message";
                tv_exchange.setTextColor(0xff333333);
                tv_message.setTextColor(0xff999999);
                lv_do_exchange_infor.setVisibility(View.GONE);
                lv_exchange.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_do_message://兑换记录
                page = 1;
                list = "exchange";
                tv_exchange.setTextColor(0xff999999);
                tv_message.setTextColor(0xff333333);
                lv_do_exchange_infor.setVisibility(View.VISIBLE);
                lv_exchange.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        Log.d("devlog", "into");
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "提示", "确认兑换?");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View views) {
                Log.i("devlog", "okClick: "+Contents.BASE_URL + CreateUrl.methodString("service", "myGold") + CreateUrl.getBaseCommens_Test(MinePointDetail.this));
                Log.i("devlog", "cpnId: "+list_coupon.get(position).getId());
                // Sends event exchange with the chosen coupon's id; the reply is read from
                // body.object, where success "1" means the exchange went through.
                OkHttpUtils.post()
                        .addParams("event", "exchange")
                        .addParams("cpnId",list_coupon.get(position).getId() )
                        .url(Contents.BASE_URL + CreateUrl.methodString("service", "myGold") + CreateUrl.getBaseCommens_Test(MinePointDetail.this))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                MakeToast.showToast(MinePointDetail.this, "请求异常,请检查网络设置");

                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i("devlog", "onResponse: " + response);
                                try {
                                    JSONObject js = new JSONObject(response);
                                    if (js.getString("statusCode").equals("1")) {
                                        JSONObject object = js.getJSONObject("body").getJSONObject("object");
                                        if (object.getString("success").equals("1")) {
                                            // The balance is updated locally: with myDo "500" and
                                            // a coupon score "200", the label shows 300. The
                                            // coupon list itself is not reloaded.
                                            int Do = Integer.valueOf(myDo) - Integer.valueOf(list_coupon.get(position).getScore());
                                            myDo = String.valueOf(Do);
                                            tv_integral.setText("我的金Do币:"+myDo);
                                            // Shows the server's info text when it has one,
                                            // otherwise a default success message.
                                            if (!object.getString("info").equals("")) {
                                                dialogShow(object.getString("info"));
                                            } else {
                                                dialogShow("兑换成功");
                                            }
                                        } else {
                                            dialogShow(object.getString("info"));
                                        }
                                    } else if(js.getString("statusCode").equals("-100")){
                                        dialog(js.getString("statusDesc"));
                                    }else {
                                        MakeToast.showToast(MinePointDetail.this, js.getString("statusDesc"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }
    /**
     * Shows an exchange result with one confirm button, which only closes the dialog.
     */
    private void dialogShow(String text){
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", text, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                dialog.dismiss();
            }
        });

    }
    private AlertDialog builder;
    private void showDialog(Context mContext, String title, String msg) {
        builder = new AlertDialog.Builder(mContext).create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.update_dialog, null);
        builder.setCancelable(false);
        builder.show();
        builder.getWindow().setContentView(view);

        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_message = (TextView) view.findViewById(R.id.dialog_massage);
        Button btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        Button btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);

        tv_message.setVisibility(View.GONE);
        btn_canal.setVisibility(View.GONE);

        tv_title.setText(title);
        tv_message.setText(msg);

        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }
    // 查询会员等级，设置头部背景
    private void requeue() {
        // Calls the myhome service without an event parameter; only gradeName from body.object is
        // used.
        OkHttpUtils.post()
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myhome") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(MinePointDetail.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")){
                                JSONObject jsonObject2 = jsonObject.getJSONObject("body").getJSONObject("object");
                                if(jsonObject2.getString("success").equals("1")){
                                    String grade=jsonObject2.getString("gradeName");
                                    // "{}" and any name not listed fall back to bg_mine_user; each
                                    // of the five known grade names selects its own header image.
                                    if(grade.equals("{}")){
                                        rlBack.setBackgroundResource(R.mipmap.bg_mine_user);
                                    }else if("普卡".equals(grade)){
                                        rlBack.setBackgroundResource(R.mipmap.head_img2);
                                    }else if("银卡".equals(grade)){
                                        rlBack.setBackgroundResource(R.mipmap.head_img3);
                                    }else if("金卡".equals(grade)){
                                        rlBack.setBackgroundResource(R.mipmap.head_img4);
                                    }else if("铂金卡".equals(grade)){
                                        rlBack.setBackgroundResource(R.mipmap.head_img5);
                                    }else if("臻钻卡".equals(grade)){
                                        rlBack.setBackgroundResource(R.mipmap.head_img6);
                                    }else{
                                        rlBack.setBackgroundResource(R.mipmap.bg_mine_user);
                                    }
                                }else{
                                    MakeToast.showToast(MinePointDetail.this,"系统繁忙，请稍后再试");
                                }
                            }else if (jsonObject.getString("statusCode").equals("-100")){
                                dialog(jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
