/*
 * Shows the progress of one invoice application, identified by the applyId intent extra. onCreate
 * registers with EventBus, binds the views and attaches the timeline adapter, then getJson posts
 * an info request. Its callback fills the header fields, picks a status image, fills the mailing
 * address and hands the timeline list to the adapter. A "success" event runs getJson again, and a
 * "-100" status code opens a dialog that overwrites the stored account and starts LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.ScheduleYoungAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.TimeLineBean;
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
 * 功能描述 开票进度查看页面
 */
public class OpenBillScheduleActivity extends BaseActivity implements View.OnClickListener {


    private ImageView mine_title_back;
    private TextView tv_title;
    private ScheduleYoungAdapter adapter;
    private ArrayList<TimeLineBean> timeList;
    /**
     * Scratch holder for parsing; each loop pass assigns a fresh instance before adding it to
     * timeList, so entries are never shared.
     */
    private TimeLineBean tiemLinebean;
    private ImageView iv_apply_status;
    private TextView tv_apply_number;
    private TextView tv_pay_amount;
    private TextView tv_apply_amount;
    private TextView tv_bill_title;
    private TextView tv_name_mobile;
    private TextView tv_apply_time;
    private TextView tv_address;
    private NoScrollListView lv_openbill;
    /**
     * Read once in initView and sent with every getJson request, including reloads after a
     * "success" event; null if the intent carried no such extra.
     */
    private String applyId;
    /**
     * Last status string from the response, kept after the switch that chooses the status image.
     */
    private String status;

    /**
     * TalkingData 页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, OpenBillScheduleActivity.class.getName());
    }

    /**
     * Opens the TalkingData page span that onPause closes, keyed by the class name so both calls
     * match.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, OpenBillScheduleActivity.class.getName());
    }

    /**
     * Undoes the registration made in onCreate, so this activity stops receiving "success" events
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * initView must run before getJson because it reads applyId and creates the adapter that
     * getJson's callback fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_bill_schedule);
        EventBus.getDefault().register(this);
        initView();
        initDate();
        initEvent();
        getJson();
    }

    /**
     * Runs for each EventBus event tagged "success" while this activity is registered, reloading
     * the invoice data with the same applyId.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {   //接受通知刷新界面控件
        getJson();
    }

    private void initView() {
        applyId = getIntent().getStringExtra("applyId");
        mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        iv_apply_status = (ImageView) findViewById(R.id.iv_apply_status);
        tv_apply_number = (TextView) findViewById(R.id.tv_apply_number);
        tv_pay_amount = (TextView) findViewById(R.id.tv_pay_amount);
        tv_apply_amount = (TextView) findViewById(R.id.tv_apply_amount);
        tv_bill_title = (TextView) findViewById(R.id.tv_bill_title);
        tv_name_mobile = (TextView) findViewById(R.id.tv_name_mobile);
        tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        lv_openbill = (NoScrollListView) findViewById(R.id.lv_open_bill_log);
        adapter = new ScheduleYoungAdapter(this);
        lv_openbill.setAdapter(adapter);
    }

    private void initDate() {
        tv_title.setText("开票记录");
    }

    private void initEvent() {
        mine_title_back.setOnClickListener(this);
    }

    /**
     * Posts event=info and applyId to the myInvoice service, with the base URL and common
     * parameters built by CreateUrl. The body's list is an array of arrays: element 0 holds the
     * application header, element 1 the mailing address and element 2 the timeline entries.
     */
    private void getJson() {
        OkHttpUtils.post()
                .addParams("event", "info")
                .addParams("applyId", applyId)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myInvoice") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    // Network failures leave the page as it was, with no message.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // "-100" is checked before "1"; any other code shows statusDesc as a
                            // toast.
                            if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONArray listJsonArray = jsonObject.getJSONObject("body").getJSONArray("list");
                                // Only the first object of the header and address arrays is read.
                                // A missing element throws JSONException, which stops parsing at
                                // that point and leaves the fields already set in place.
                                JSONObject jsonObjectTitle = listJsonArray.getJSONArray(0).getJSONObject(0);
                                tv_apply_number.setText("申请编号：" + jsonObjectTitle.getString("applyNumber"));
                                tv_pay_amount.setText("应付邮费：" + jsonObjectTitle.getString("payAmount"));
                                tv_apply_amount.setText("开票金额：" + jsonObjectTitle.getString("applyAmount"));
                                tv_bill_title.setText("开票信息：" + jsonObjectTitle.getString("title"));
                                tv_apply_time.setText("申请时间：" + jsonObjectTitle.getString("applyTime"));
                                status = jsonObjectTitle.getString("status");
                                // Each listed status string selects its matching image; any other
                                // value, such as "7", leaves the image as the layout or an earlier
                                // load set it.
                                switch (status) {
                                    case "1":
                                        iv_apply_status.setImageResource(R.mipmap.bill_status_1);
                                        break;
                                    case "2":
                                        iv_apply_status.setImageResource(R.mipmap.bill_status_2);
                                        break;
                                    case "3":
                                        iv_apply_status.setImageResource(R.mipmap.bill_status_3);
                                        break;
                                    case "4":
                                        iv_apply_status.setImageResource(R.mipmap.bill_status_4);
                                        break;
                                    case "5":
                                        iv_apply_status.setImageResource(R.mipmap.bill_status_5);
                                        break;
                                    case "6":
                                        iv_apply_status.setImageResource(R.mipmap.bill_status_6);
                                        break;
                                    case "8":
                                        iv_apply_status.setImageResource(R.mipmap.bill_status_8);
                                        break;
                                }

                                JSONObject jsonObjectAddress = listJsonArray.getJSONArray(1).getJSONObject(0);
                                // Name and mobile are joined with no separator, as are district
                                // label and street on the next line.
                                tv_name_mobile.setText("邮寄地址：" + jsonObjectAddress.getString("firstName") + jsonObjectAddress.getString("mobile"));
                                tv_address.setText(jsonObjectAddress.getString("districtLabel") + jsonObjectAddress.getString("street"));
                                JSONArray jsonObjectArray = listJsonArray.getJSONArray(2);
                                // A new list is built on each load, so a reload replaces the
                                // timeline instead of appending to it.
                                timeList = new ArrayList<>();
                                for (int i = 0; i < jsonObjectArray.length(); i++) {
                                    JSONObject timeJsonObject = jsonObjectArray.getJSONObject(i);
                                    tiemLinebean = new TimeLineBean();
                                    tiemLinebean.setAction(timeJsonObject.getString("remark"));
                                    tiemLinebean.setTime(timeJsonObject.getString("createTime"));
                                    timeList.add(tiemLinebean);
                                }
                                adapter.setData(timeList);
                            } else
                                MakeToast.showToast(OpenBillScheduleActivity.this, jsonObject.getString("statusDesc"));
                        } catch (JSONException e) {
                            // Parse errors are only logged; views already filled in this pass keep
                            // their new text.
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

    private void dialog(String message) {    //弹出提示，确认后清除账号并跳转登录
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // A null Account is serialized and saved under "account", replacing the stored
                // account, before LoginActivity starts; this activity is not finished and stays
                // beneath it.
                Account stu = null;
                String serialize = null;
                try {
                    serialize = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(OpenBillScheduleActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

}
