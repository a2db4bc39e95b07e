/*
 * Lists the user's parking-fee history, fetched page by page from the myAppoint service and shown
 * in a pull-to-refresh list. Every fetch goes through getRecord. onResume and pull-down call it
 * with page 1, pull-up calls it with the next page, and the EventBus "success" event calls it with
 * the current page. Results accumulate in appointHistoryBeanList, which the adapter displays, and
 * a page-1 response clears that list first. The page field is shared by these callers and by the
 * error handler, which steps it back. A -100 status opens a dialog that leads to the login screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.PayableLogAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AppointHistoryBean;
import com.calranix.g98.bean.MySerialize;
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

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Description: 停车缴费</br>
 */

public class PayableComLogActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    /**
     * This empty-state view is shown in place of the list when no records are held.
     */
    private View include;
    private PullToRefreshListView lv_payableLog;
    /**
     * A scratch reference reused for each record while parsing; the list holds the actual entries.
     */
    private AppointHistoryBean appointHistoryBean;
    private PayableLogAdapter payableLogAdapter;
    /**
     * The last page number requested. onResume and pull-down reset it to 1, pull-up raises it, and
     * a failed request for a later page lowers it.
     */
    private int page = 1;
    /**
     * The same instance is handed to payableLogAdapter, so changes show only after
     * notifyDataSetChanged.
     */
    private ArrayList<AppointHistoryBean> appointHistoryBeanList;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, PayableComLogActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in onCreate, so the bus stops calling finishLogin once
        // the screen is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payable_com_log);
        // Registering lets finishLogin receive the "success" event.
        EventBus.getDefault().register(this);
        initView();
        initDate();
        adEvent();
    }

    /**
     * 登录成功时，刷新数据
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        // This uses the current page value, so after pull-ups it fetches that later page and
        // appends it to the list; the list is cleared first only when the value is 1.
        getRecord(page);
    }

    private void adEvent() {
        iv_back.setOnClickListener(this);
    }

    private void initDate() {
        tv_title.setText("查看缴费记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because of this reset, every return to this screen reloads from the first page and drops
        // pages loaded by pull-up.
        page = 1;
        getRecord(1);
        TCAgent.onPageStart(this, PayableComLogActivity.class.getName());
    }

    private void initView() {
        appointHistoryBeanList = new ArrayList<>();
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        lv_payableLog = (PullToRefreshListView) findViewById(R.id.lv_payable_log);
        // init configures lv_payableLog, so that view must be looked up first.
        init();
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        include = findViewById(R.id.include);
        // The adapter keeps the list created above; getRecord changes that same list and never
        // replaces it.
        payableLogAdapter = new PayableLogAdapter(this, appointHistoryBeanList);
        lv_payableLog.setAdapter(payableLogAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取停车缴费记录
     */
    private void getRecord(int page) {
        // Page 1 starts from an empty list, cleared when its response arrives. Later pages append
        // to it.
        final int requestPage = page;
        showProgressDialog();
        // The log shows the parameters as a query string, but the request below sends them as POST
        // form fields on the base URL.
        Log.i("Url", Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this) + "&event=history&orderType=5&page=" + page);
        OkHttpUtils.post()
                .addParams("event", "history")
                .addParams("orderType", "5")
                .addParams("page", String.valueOf(page))
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Page is rolled back only for a failed page above 1, and only if no newer
                        // pull has changed it since. A failed request for page 3 leaves page at 2,
                        // so the next pull-up asks for 3 again; after a pull-down reset to 1, page
                        // is left alone.
                        if (requestPage > 1 && PayableComLogActivity.this.page == requestPage) {
                            PayableComLogActivity.this.page--;
                        }
                        dismissProgressDialog();
                        MakeToast.showToast(PayableComLogActivity.this, "请求异常,请检查网络设置");
                        lv_payableLog.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // statusCode is compared as a string, and a missing key throws
                            // JSONException, which lands in the catch block.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // The list is cleared only when the response arrives, so the old
                                // rows stay visible while page 1 is loading.
                                if (requestPage == 1) {
                                    appointHistoryBeanList.clear();
                                }
                                // body holds a JSON string that needs a second parse. Its list is
                                // an array whose first element is the array of records, and an
                                // empty list throws JSONException at getJSONArray(0).
                                String jsonObject_body = jsonObject.getString("body");
                                JSONObject jsonObject1 = new JSONObject(jsonObject_body);

                                JSONArray jsonArray = jsonObject1.getJSONArray("list");
                                JSONArray jsonArray1 = jsonArray.getJSONArray(0);
                                if (jsonArray1.length() > 0) {
                                    for (int i = 0; i < jsonArray1.length(); i++) {
                                        JSONObject jsonObject3 = jsonArray1.getJSONObject(i);
                                        appointHistoryBean = new AppointHistoryBean();
                                        // optString returns an empty string for absent keys, so a
                                        // missing field becomes empty text and does not fail.
                                        appointHistoryBean.setApplyTime(jsonObject3.optString("applyTime"));
                                        appointHistoryBean.setApplyId(jsonObject3.optString("applyId"));
                                        // speContent is also a JSON string nested in the record.
                                        // If it is absent, optString gives an empty string and the
                                        // parse throws, but rows already added from this page stay
                                        // in the list.
                                        JSONObject jsonObject2 = new JSONObject(jsonObject3.optString("speContent"));
                                        appointHistoryBean.setStartTime(jsonObject2.optString("startTime"));
                                        appointHistoryBean.setEndTime(jsonObject2.optString("endTime"));
                                        appointHistoryBean.setDuration(jsonObject2.optString("duration"));
                                        appointHistoryBean.setPlateNumber(jsonObject2.optString("plateNumber"));
                                        appointHistoryBean.setPayAmount(jsonObject2.optString("payAmount"));
                                        appointHistoryBean.setIntegral(jsonObject2.optString("integral"));
                                        appointHistoryBean.setPayPoint(jsonObject2.optString("payPoint"));
                                        appointHistoryBean.setOrderId(jsonObject3.optString("orderId"));
                                        appointHistoryBean.setOrderNumber(jsonObject3.optString("orderNumber"));
                                        appointHistoryBean.setOrderStatus(jsonObject3.optString("orderStatus"));
                                        appointHistoryBean.setEntityType(jsonObject3.optString("entityType"));
                                        appointHistoryBeanList.add(appointHistoryBean);
                                    }
                                    if (appointHistoryBeanList.size() > 0) {
                                        payableLogAdapter.notifyDataSetChanged();
                                        lv_payableLog.setVisibility(View.VISIBLE);
                                        include.setVisibility(View.GONE);
                                    } else {
                                        include.setVisibility(View.VISIBLE);
                                        lv_payableLog.setVisibility(View.GONE);
                                    }
                                    dismissProgressDialog();
                                } else {
                                    // An empty page leaves earlier rows in place. After a page-1
                                    // request the list was just cleared, so the empty view
                                    // appears.
                                    payableLogAdapter.notifyDataSetChanged();
                                    include.setVisibility(appointHistoryBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                                    lv_payableLog.setVisibility(appointHistoryBeanList.size() > 0 ? View.VISIBLE : View.GONE);
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // A -100 status leads to the login prompt in dialog instead of a
                                // toast.
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(PayableComLogActivity.this, jsonObject.getString("statusDesc"));
                            }
                            // These run for every status code, ending the pull animation and the
                            // progress dialog started in getRecord.
                            lv_payableLog.onRefreshComplete();
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure the views are still matched to whatever rows were
                            // loaded, so a partly read page is shown.
                            payableLogAdapter.notifyDataSetChanged();
                            include.setVisibility(appointHistoryBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                            lv_payableLog.setVisibility(appointHistoryBeanList.size() > 0 ? View.VISIBLE : View.GONE);
                            dismissProgressDialog();
                            lv_payableLog.onRefreshComplete();
                        }
                    }
                });
    }

    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    // A serialized null Account is saved under the "account" key before the login
                    // screen opens. An IOException is only printed, and LoginActivity still
                    // starts.
                    String userStr = MySerialize.serialize(stu);// 需要登录账号　这里为null
                    MySerialize.saveObject("account", getApplicationContext(), userStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(PayableComLogActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * 初始化下拉刷新
     */
    private void init() {

        // BOTH turns on pull-down at the top and pull-up at the bottom; the listener below maps
        // them to a reload and to the next page.
        lv_payableLog.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout startLabels = lv_payableLog.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时

        startLabels.setReleaseLabel("正在刷新数据中...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv_payableLog.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时

        endLabels.setReleaseLabel("正在加载数据中...");// 下来达到一定距离时，显示的提示
        // These calls run after the ones above and set the same six labels again, so their values
        // are the ones shown.
        lv_payableLog.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多...");
        lv_payableLog.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        lv_payableLog.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        lv_payableLog.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        lv_payableLog.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        lv_payableLog.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
        lv_payableLog.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is reset before the call, so later pull-ups count up from 1.
                page = 1;
                getRecord(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request and is stepped back on a network error but
                // not on an empty result, so the next pull-up after an empty page asks for the
                // following number.
                page++;
                getRecord(page);
            }
        });
    }
}
