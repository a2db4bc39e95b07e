/*
 * Lists the user's invoice applications from the "myInvoice" service (event "history") and opens a
 * progress screen for a tapped record. The body's "list" is an array of arrays, and every inner
 * object becomes a BillDetailBean in one flat list. That list is both handed to the adapter and
 * kept in billList, so a clicked position maps back to its applyId. Two public methods post
 * "delete" or "cancel" for an applyId and reload the whole list on success. Status "-100" opens
 * the same login dialog as the invoice application screen, and an EventBus "success" event reloads
 * the list.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.OpenBillLogAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.BillDetailBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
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
 * 开票记录
 */
public class OpenBillLogActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView iv_back;
    private NoScrollListView lv_bill_log;
    private OpenBillLogAdapter logAdapter;
    /**
     * Replaced as a whole after each successful load and null before the first one; row clicks
     * index into it, so it must be the same list the adapter shows.
     */
    private ArrayList<BillDetailBean> billList;
    /**
     * Holds only the most recently built bean; each inner loop pass assigns a new instance before
     * adding it.
     */
    private BillDetailBean billDetailBean;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, OpenBillLogActivity.class.getName()); // 统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, OpenBillLogActivity.class.getName()); // 统计时长
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_bill_log);
        // Registered before the first load, so a login finished from the "-100" dialog can trigger
        // finishLogin.
        EventBus.getDefault().register(this);
        initView();
        initDate();
        initEvent();
        // initView must run first, because initDate and initEvent use the view fields it assigns.
        getBillDetail();
    }

    /**
     * Runs when an EventBus event tagged "success" is posted and reloads the history, for example
     * after logging in from the "-100" dialog.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        //这里写添加数据的方法
        getBillDetail();
    }
    @Override
    public void onDestroy() {
        // Unregistering balances the register in onCreate, so no "success" event reaches this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initEvent() {
        iv_back.setOnClickListener(this);
        lv_bill_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(OpenBillLogActivity.this, OpenBillScheduleActivity.class);
                // position indexes billList, which works because the adapter was given that same
                // list.
                intent.putExtra("applyId", billList.get(position).getApplyId());
                startActivity(intent);
            }
        });
    }

    private void initDate() {
        tv_title.setText("开票记录");
        // The adapter starts without data; getBillDetail supplies it through setData.
        logAdapter = new OpenBillLogAdapter(this);
        lv_bill_log.setAdapter(logAdapter);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        lv_bill_log = (NoScrollListView) findViewById(R.id.lv_bill_log);
    }

    /*******************
     * 查看发票记录
     **************************/
    private void getBillDetail() {
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("event", "history")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myInvoice") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the progress dialog closes even when the
                        // response is malformed.
                        progressDialog.dismiss();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                Log.e("jinhua", "bodyJsonObject" + bodyJsonObject);
                                // The items are nested one level. For example, a list of [[a, b],
                                // [c]] yields three beans in order a, b, c.
                                JSONArray listJsonArray = bodyJsonObject.getJSONArray("list");
                                ArrayList<BillDetailBean> newList = new ArrayList<BillDetailBean>();
                                for (int i = 0; i < listJsonArray.length(); i++) {
                                    JSONArray listJsonObject0 = listJsonArray.getJSONArray(i);
                                    for (int j = 0; j < listJsonObject0.length(); j++) {
                                        JSONObject listJsonObject = listJsonObject0.getJSONObject(j);
                                        billDetailBean = new BillDetailBean();
                                        // getString throws if any of the nine keys is missing,
                                        // which aborts the whole load.
                                        billDetailBean.setApplyId(listJsonObject.getString("applyId"));
                                        billDetailBean.setApplyNumber(listJsonObject.getString("applyNumber"));
                                        billDetailBean.setPayAmount(listJsonObject.getString("payAmount"));
                                        billDetailBean.setApplyAmount(listJsonObject.getString("applyAmount"));
                                        billDetailBean.setTitle(listJsonObject.getString("title"));
                                        billDetailBean.setContent(listJsonObject.getString("content"));
                                        billDetailBean.setApplyTime(listJsonObject.getString("applyTime"));
                                        billDetailBean.setStatus(listJsonObject.getString("status"));
                                        billDetailBean.setOrderId(listJsonObject.getString("orderId"));
                                        newList.add(billDetailBean);
                                    }
                                }
                                // The list is swapped in only after every item parses, so a
                                // failure keeps the previous list and adapter data.
                                billList = newList;
                                logAdapter.setData(billList);
                                progressDialog.dismiss();
                            } else {
                                MakeToast.showToast(OpenBillLogActivity.this, jsonObject.getString("statusDesc"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * No progress dialog is shown and errors are ignored; on success getBillDetail reloads the
     * whole list.
     */
    public void deleteBillDetail(String applyId) {
        OkHttpUtils
                .post()
                .addParams("event", "delete")
                .addParams("applyId", applyId)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myInvoice") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else if (jsonObject.getString("statusCode").equals("1")) {
                                // getJSONObject throws when "body" is absent, so the reload is
                                // skipped for a reply without it.
                                jsonObject.getJSONObject("body");
                                Log.e("young", "jsonObject" + jsonObject);
                                getBillDetail();
                            } else {
                                MakeToast.showToast(OpenBillLogActivity.this, jsonObject.getString("statusDesc"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Mirrors deleteBillDetail with event "cancel". The reply's body is logged, and the list is
     * reloaded only on status "1".
     */
    public void cancleBillDetail(String applyId) {
        OkHttpUtils
                .post()
                .addParams("event", "cancel")
                .addParams("applyId", applyId)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myInvoice") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                Log.e("damai", "jsonObject" + bodyJsonObject);
                                // Reloading refreshes each record's status from the server rather
                                // than editing billList in place.
                                getBillDetail();
                            } else {
                                MakeToast.showToast(OpenBillLogActivity.this, jsonObject.getString("statusDesc"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
        }
    }

    /**
     * Shown for status "-100" from any request here: confirming saves a serialized null Account
     * under "account" and opens the login screen.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    String base = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), base);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(OpenBillLogActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
}
