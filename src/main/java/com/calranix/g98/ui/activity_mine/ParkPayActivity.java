/*
 * Lets the user look up and then pay the parking fee for a licence plate. The fee query
 * (getAppoint) checks the typed plate, posts queryPark to the myAppoint service and stores the
 * returned times, duration, amount, pay point and plate in fields, showing the amount in the fee
 * text view. The pay button (savePark) posts those stored fields as savePark to the same service
 * and, on success, starts PayableComActivity with them plus the returned order id and number. The
 * fee text view also marks that a query has been made: a query fills it, and re-entry or launching
 * payment clears it. A "-100" status from either request opens a dialog that overwrites the stored
 * account and starts LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.A2bigA;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.EmojiEdtText;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.TimeView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

//停车缴费
public class ParkPayActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_payable;
    private Button btn_return;
    private TextView tv_title;
    private TextView tv_right;
    private EmojiEdtText edt_car_id;
    private TextView edt_duringTime;
    private View layout;
    private TimeView timeView;
    private Button btn_check_money;//查询费用
    private ImageView iv_back;
    /**
     * Starts as "0" and is replaced by each successful fee query; savePark sends whatever the last
     * query stored.
     */
    private String payAmount = "0";
    /**
     * This field and endTime, duration, payPoint and plateNumber are filled by the last successful
     * fee query and sent unchanged by savePark, even if the plate field has been edited since.
     */
    private String startTime = "";
    private String endTime = "";
    private String duration = "";
    /**
     * Filled from the savePark response and forwarded to the payment screen together with
     * orderNumber.
     */
    private String orderId = "";
    private String payPoint = "";
    private String orderNumber = "";
    /**
     * Nothing in this class assigns createTime, so it is forwarded as its initial empty string.
     */
    private String createTime = "";
    private String plateNumber = "";

    /**
     * TalkingData 页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "停车缴费");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "停车缴费");
    }

    /**
     * No request is made at start; the user must query a fee before paying.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_pay);
        initView();
        addEvent();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title.setText("停车缴费");
        // The right-hand title text is hidden by default in the layout handling here only by
        // making it visible; tapping it opens the payment record screen.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("查看缴费记录");
        //下一步
        btn_payable = (Button) findViewById(R.id.btn_payable);
        //查询费用
        btn_check_money = (Button) findViewById(R.id.btn_check_money);
        //重新录入
        btn_return = (Button) findViewById(R.id.btn_return);
        edt_car_id = (EmojiEdtText) findViewById(R.id.edt_car_id);
        //将小写字母转换为大写
        edt_car_id.setTransformationMethod(new A2bigA());
        edt_duringTime = (TextView) findViewById(R.id.edt_car_duringTime);
        layout = findViewById(R.id.layout_pay);
        timeView = new TimeView(this, layout);

    }

    private void addEvent() {
        tv_right.setOnClickListener(this);
        btn_return.setOnClickListener(this);
        btn_payable.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_check_money.setOnClickListener(this);

    }

    /**
     * Time of the last accepted pay-button click, compared with FAST_CLICK_DELAY_TIME to drop
     * repeated taps.
     */
    private long lastClickTime = 0;    //点选单击事件的时间
    private static final int FAST_CLICK_DELAY_TIME = 500;  // 快速点击的时间间隔

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_right:
                //跳转到缴费记录
                startActivity(new Intent(this, PayableComLogActivity.class));
                break;
            case R.id.btn_return:
                //清空内容从新输入
                edt_car_id.setText("");
                edt_duringTime.setText("");
                // Restores the pay button that a zero-fee query disabled and greyed out. The shown
                // fee is cleared so a new query is needed; the stored query values are left as they are.
                btn_payable.setBackgroundColor(0xff333333);
                btn_payable.setEnabled(true);
                break;
            case R.id.btn_payable:
                // For example, a click at 1000 ms is accepted and one at 1300 ms is ignored
                // because 300 < 500. A click at 1600 ms is accepted again, so a quick double tap
                // sends only one savePark request.
                if (System.currentTimeMillis() - lastClickTime >= FAST_CLICK_DELAY_TIME) {
                    lastClickTime = System.currentTimeMillis();
                    savePark();
                }
                break;
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_check_money:
                //查询费用
                getAppoint();
                break;
        }
    }

    /**
     * The plate must be non-empty and pass MakeToast.isPlaentNumber before any request is made;
     * rejected input shows a toast and no progress dialog. endTime is sent as an empty string.
     */
    private void getAppoint() {
        String plent = edt_car_id.getText().toString().trim();
        if (TextUtils.isEmpty(plent)) {
            MakeToast.showToast(this, "车牌号不能为空");
        } else if (!MakeToast.isPlaentNumber(plent)) {
            MakeToast.showToast(this, "请输入正确的车牌号");
        } else {
            showProgressDialog();
            OkHttpUtils.post()
                    .addParams("event", "queryPark")
                    .addParams("plateNumber", plent)
                    .addParams("endTime", "")
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // On network failure the values stored by any earlier query are kept,
                            // so savePark can still send them.
                            MakeToast.showToast(ParkPayActivity.this, "请求异常,请检查网络设置");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("damai缴费", "onResponse: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // On "1" the object's fields are copied into the activity fields
                                // so savePark can reuse them.
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONObject object = jsonObject.getJSONObject("body").getJSONObject("object");
                                    startTime = object.getString("startTime");
                                    endTime = object.getString("endTime");
                                    duration = object.getString("duration");
                                    payAmount = object.getString("payAmount");
                                    // The amount is shown before the empty check, so an empty
                                    // payAmount displays only "元" while the stored value becomes
                                    // "0".
                                    edt_duringTime.setText(payAmount + "元");
                                    if (TextUtils.isEmpty(payAmount)) {
                                        payAmount = "0";
                                    }
                                    // A zero fee, such as "0" or "0.00", disables and greys the
                                    // pay button. A later query with a non-zero fee does not
                                    // enable it again; in this class only the re-entry button
                                    // does.
                                    if (Double.valueOf(payAmount) == 0) {
                                        btn_payable.setEnabled(false);
                                        btn_payable.setBackgroundColor(0xff666666);
                                    }
                                    payPoint = object.getString("payPoint");
                                    plateNumber = object.getString("plateNumber");
                                } else if (jsonObject.getString("statusCode").equals("-100")) {
                                    dialog(jsonObject.getString("statusDesc"));
                                } else
                                    MakeToast.showToast(ParkPayActivity.this, jsonObject.getString("statusDesc"));
                                // Dismisses the progress dialog for every parsed status code; the
                                // catch below does the same when parsing fails, and onError covers
                                // network failures.
                                dismissProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                            }
                        }
                    });
        }
    }

    /**
     * The account is overwritten with a serialized null under "account" before LoginActivity
     * starts. The dialog is dismissed afterwards, and this activity is not finished.
     */
    private void dialog(String message) {    //弹出提示，确认后清除账号并跳转登录
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                String serialize = null;
                try {
                    serialize = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ParkPayActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Validates the plate currently typed, but the request sends plateNumber from the last query
     * response, not the typed text.
     */
    private void savePark() {
        String plent = edt_car_id.getText().toString().trim();
        if (TextUtils.isEmpty(plent)) {
            MakeToast.showToast(this, "车牌号不能为空");
        } else if (!MakeToast.isPlaentNumber(plent)) {
            MakeToast.showToast(this, "请输入正确的车牌号");
        } else {
            // A non-empty fee text is taken as proof that a fee query has filled the stored
            // fields. It is empty at start, after re-entry and after a successful launch of the
            // payment screen.
            String payPomt = edt_duringTime.getText().toString().trim();
            if (TextUtils.isEmpty(payPomt)) {
                MakeToast.showToast(this, "缴费信息不完整");
            } else {
                showProgressDialog();
                OkHttpUtils.post()
                        .addParams("event", "savePark")
                        .addParams("plateNumber", plateNumber)
                        .addParams("endTime", endTime)
                        .addParams("startTime", startTime)
                        .addParams("duration", duration)
                        .addParams("payAmount", payAmount)
                        .addParams("payPoint", payPoint)
                        .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                dismissProgressDialog();
                                MakeToast.showToast(ParkPayActivity.this, "请求异常,请检查网络设置");
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i("damai缴费时间", "onResponse: " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("statusCode").equals("1")) {
                                        JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                                        // Status code "1" only means the request was handled. The
                                        // order is accepted only when the body's success field is
                                        // also "1"; otherwise a busy message is shown.
                                        if (js.getString("success").equals("1")) {
                                            orderNumber = js.getString("orderNumber");
                                            orderId = js.getString("orderId");
                                            // Checks the plate field again after the response. If
                                            // it was cleared in the meantime, the order id and
                                            // number are still stored, but the payment screen is
                                            // not opened.
                                            if (TextUtils.isEmpty(edt_car_id.getText().toString().trim())) {
                                                MakeToast.showToast(ParkPayActivity.this, "请先确认停车时间及费用");
                                            } else {
                                                //其他参数，停车时间，计费时长，费用
                                                Intent intent = new Intent(ParkPayActivity.this, PayableComActivity.class);
                                                intent.putExtra("plateNumber", plateNumber);
                                                intent.putExtra("startTime", startTime);
                                                intent.putExtra("endTime", endTime);
                                                intent.putExtra("duration", duration);
                                                intent.putExtra("payAmount", payAmount);
                                                intent.putExtra("orderId", orderId);
                                                intent.putExtra("payPoint", payPoint);
                                                intent.putExtra("createTime", createTime);
                                                intent.putExtra("orderNumber", orderNumber);
                                                intent.putExtra("type", "0");
                                                startActivity(intent);
                                                // Clearing the fee text means the user must query
                                                // again before this screen sends another savePark
                                                // request.
                                                edt_duringTime.setText("");
                                            }
                                        } else {
                                            MakeToast.showToast(ParkPayActivity.this, "系统繁忙，请稍后再试");
                                        }
                                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                                        dialog(jsonObject.getString("statusDesc"));
                                    } else
                                        MakeToast.showToast(ParkPayActivity.this, jsonObject.getString("statusDesc"));
                                    // As in the query callback, every parsed status path and the
                                    // catch below dismiss the progress dialog; parse failures also
                                    // show the busy message.
                                    dismissProgressDialog();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                    MakeToast.showToast(ParkPayActivity.this, "系统繁忙，请稍后再试");
                                }
                            }
                        });
            }
        }
    }
}
