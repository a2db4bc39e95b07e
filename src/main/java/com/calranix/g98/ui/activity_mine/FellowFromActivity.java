/*
 * Shows the tracking screen for one package. onCreate reads a serialized LogisticsMessage from the
 * intent's "logistics" bundle and copies its ids into fields. initView binds the widgets, initData
 * fills the header and goods list from that message, and logisticsMessage posts a
 * queryLogisticsInfo request whose steps fill the schedule list. The fields must be set before
 * those three calls, and initView must run before initData because initData writes into the views.
 * The activity is registered with EventBus from onCreate until onDestroy, so a "success"-tagged
 * event re-runs the tracking query.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.FromlistDetailItemAdapter;
import com.calranix.g98.adapter.LogisticsAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.LogisticsInfo;
import com.calranix.g98.bean.LogisticsMessage;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.PackageItemBean;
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
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FellowFromActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView back;
    private TextView tv_sendBy,tv_logisticsNumber;
    private TextView tv_sendByTwo;
    private TextView tv_orderNumber;
    private NoScrollListView lv_goodsMessage;
    private ListView lv_goodsSchedule;
    private ImageView iv_right;
    /**
     * Rebuilt on each successful response; the adapter keeps the list it was created with.
     */
    private List<LogisticsInfo> list_LogisticsInfo;
    private List<PackageItemBean> list_itemBean;
    private LogisticsMessage item;
    private LogisticsAdapter adapter;
    /**
     * Copied from item in onCreate. logisticsNumber and packageId are the two request parameters
     * that identify the package.
     */
    private String logisticsNumber,packageId,orderNumber;

    /**
     * Paired with onPageStart in onResume under the same label, so TCAgent times each visible
     * stretch of the page.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "订单追踪");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "订单追踪");
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call in onCreate, so later "success" events no longer reach a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fellow_from);
        // The bundle must exist and hold "item". A missing extra gives a null bundle, and the next
        // line throws NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("logistics");
        item = (LogisticsMessage) bundle.getSerializable("item");
        logisticsNumber = item.getLogisticsId();
        packageId = item.getPackageId();
        orderNumber = item.getOrderId();
        list_itemBean = item.getItem();
        EventBus.getDefault().register(this);
        initView();
        initData();
        addEvent();
        logisticsMessage();
    }

    /**
     * Runs for every EventBus post tagged "success" while the activity is registered and refetches
     * the tracking steps.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        logisticsMessage();
    }

    private void addEvent() {
        back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("订单追踪");
        iv_right.setBackground(getResources().getDrawable(R.mipmap.mine_service_only));
        list_LogisticsInfo = new ArrayList<>();
        // When the order number is null or empty, the text view keeps whatever the layout gives
        // it.
        if (orderNumber != null && !orderNumber.equals("")) {
            tv_orderNumber.setText("订单编号：" + orderNumber);
        }
        if(item.getItem() != null) {
            lv_goodsMessage.setAdapter(new FromlistDetailItemAdapter(this, list_itemBean));
        }
        String logisticsNum;
        // The literal text "null" is treated like an empty id. For example, an id of "null" shows
        // "物流单号：" with nothing after it.
        if (item.getLogisticsId().isEmpty() || item.getLogisticsId().equals("null")){
            logisticsNum = "";
        }else {
            logisticsNum = item.getLogisticsId();
        }
        // For in-store pickup ("到店自提"), the carrier line shows the type itself and the id is
        // labelled as a pickup code. Every other type shows the express company and a tracking
        // number.
        if (!TextUtils.isEmpty(item.getType()) && item.getType().equals("到店自提")) {
            tv_sendBy.setText("承运人：" + item.getType());
            tv_logisticsNumber.setText("提货码：" + logisticsNum);
            tv_sendByTwo.setText("配送信息");
        } else {
            tv_sendBy.setText("承运人：" + item.getExpressCompany());
            tv_logisticsNumber.setText("物流单号：" + logisticsNum);
            tv_sendByTwo.setText("配送信息");
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_sendBy = (TextView) findViewById(R.id.tv_sendBy);
        tv_logisticsNumber = (TextView) findViewById(R.id.tv_logisticsNumber);
        tv_sendByTwo = (TextView) findViewById(R.id.tv_sendByTwo);
        tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        lv_goodsMessage = (NoScrollListView) findViewById(R.id.lv_logistics_message);
        lv_goodsSchedule = (ListView) findViewById(R.id.lv_send_schedule);
        iv_right = (ImageView) findViewById(R.id.mine_title_image);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled and it closes the screen. Clicks on iv_right fall through
        // the switch.
        switch (v.getId()) {
            case R.id.mine_title_back:
                this.finish();
                break;
        }
    }

    /**
     * statusCode "1" fills the schedule list, "-100" opens the re-login dialog, and any other code
     * toasts statusDesc. Network errors are only logged.
     */
    private void logisticsMessage() {
        OkHttpUtils.post()
                .addParams("event", "queryLogisticsInfo")
                .addParams("logisticsNumber", logisticsNumber)
                .addParams("packageId", packageId)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myOrderInfo") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.i("damai", "onError: " + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai物流信息", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject js1 = jsonObject.getJSONObject("body");
                                // Only the first inner array of body.list is read. Every entry
                                // needs all four keys; otherwise getString throws, the catch below
                                // drops the whole parse, and the list shown before stays on
                                // screen.
                                JSONArray array = js1.getJSONArray("list").getJSONArray(0);
                                list_LogisticsInfo = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    LogisticsInfo logisticsInfo = new LogisticsInfo();
                                    logisticsInfo.setContent(array.getJSONObject(i).getString("content"));
                                    logisticsInfo.setDeliveryNum(array.getJSONObject(i).getString("deliveryNum"));
                                    logisticsInfo.setExpressCompany(array.getJSONObject(i).getString("expressCompany"));
                                    logisticsInfo.setPlacedTime(array.getJSONObject(i).getString("placedTime"));
                                    list_LogisticsInfo.add(logisticsInfo);
                                }
                                // An empty step array leaves any earlier adapter in place instead
                                // of clearing the list.
                                if (list_LogisticsInfo.size() > 0) {
                                    adapter = new LogisticsAdapter(list_LogisticsInfo, FellowFromActivity.this);
                                    lv_goodsSchedule.setAdapter(adapter);
                                    MakeToast.getTotalHeightofListView(lv_goodsSchedule);
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(FellowFromActivity.this,jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the server message with a single confirm button. Confirming saves a serialized null
     * Account under "account", overwriting the stored account, then opens LoginActivity. This
     * screen stays in the back stack.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Clear the saved account before sending the user to log in again
                Account stu = null;
                try {
                    String serialized = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialized);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(FellowFromActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
}
