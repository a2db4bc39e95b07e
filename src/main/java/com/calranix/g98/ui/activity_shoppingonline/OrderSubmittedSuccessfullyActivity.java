/*
 * Shows a submitted order, lets the user pay it, and hands the WeChat pay request built by the
 * server to the WeChat SDK. onCreate copies the intent extras, most of them into public static
 * fields that other screens read, and registers on EventBus until onDestroy. The pay button goes
 * on only with WeChat checked: it sets payMethod, posts the order and turns the reply into a
 * PayReq. The two EventBus subscribers close this screen once a payment has ended elsewhere.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.IOException;

import okhttp3.Call;

/**
 * Pays a submitted order (goods, points goods, parking, invoice postage or salon: the "tag" extra).
 * It shows the order's number and amount and the ways to pay; WeChat is the one whose SDK the app
 * has. The server makes the WeChat pay request of the order (service payment, event unifiedorder),
 * which goes to WeChat; WeChat answers in WXPayEntryActivity, which shows the order from the static
 * fields below.
 */
public class OrderSubmittedSuccessfullyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These static fields are shared by the whole process and overwritten each time this screen is
     * created, so they always describe the order opened most recently.
     */
    public static String orderid;
    public static String tag;
    public static String totalMoney;
    public static String point;
    public static String placedTime;
    public static String payMethod;

    /**
     * Unlike the fields above, orderNumber belongs to this instance only.
     */
    private String orderNumber;
    private IWXAPI api;
    private ImageView back;
    private TextView tv_title;
    private TextView tv_order_number;
    private TextView tv_order_money;
    private RadioButton rb_pay_wechat;
    private RadioButton rb_pay_alipay;
    private RadioButton rb_pay_union;
    private Button btn_pay;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "订单支付");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "订单支付");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submitted);
        // Registered in onCreate and removed only in onDestroy, so the subscribers below still
        // receive events while this screen is paused behind WeChat.
        EventBus.getDefault().register(this);
        // registerApp uses the same id as createWXAPI and runs before any sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        orderid = getIntent().getStringExtra("orderId");
        orderNumber = getIntent().getStringExtra("orderNumber");
        payMethod = getIntent().getStringExtra("payMethod");
        placedTime = getIntent().getStringExtra("placedTime");
        totalMoney = getIntent().getStringExtra("RMB");
        point = getIntent().getStringExtra("SCORE");
        tag = getIntent().getStringExtra("tag");
        init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        rb_pay_wechat = (RadioButton) findViewById(R.id.rb_pay_wechat);
        rb_pay_alipay = (RadioButton) findViewById(R.id.rb_pay_alipay);
        rb_pay_union = (RadioButton) findViewById(R.id.rb_pay_union);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        tv_title.setText("订单支付");
        tv_order_number.setText("订单编号：" + orderNumber);
        // A points order shows the points it also costs.
        if ("point".equals(tag)) {
            // With totalMoney "12.00" and point "300", the text reads "应付金额：￥ 12.00 + 300 积分".
            tv_order_money.setText("应付金额：￥ " + totalMoney + " + " + point + " 积分");
        } else {
            tv_order_money.setText("应付金额：￥ " + totalMoney);
        }
        // The order's own way to pay is chosen first; WeChat when it names none.
        if ("AliPay".equals(payMethod)) {
            rb_pay_alipay.setChecked(true);
        } else if ("UnionPay".equals(payMethod)) {
            rb_pay_union.setChecked(true);
        } else {
            rb_pay_wechat.setChecked(true);
        }
        back.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_pay:
                // Only WeChat goes on to a request; Alipay and UnionPay just show a toast and
                // leave the order unpaid.
                if (rb_pay_wechat.isChecked()) {
                    // Overwriting the static field means the server gets "WeChatAppPay" and later
                    // readers of payMethod see it too.
                    payMethod = "WeChatAppPay";
                    weChatPay();
                } else {
                    MakeToast.showToast(this, "暂不支持该支付方式，请选择微信支付");
                }
                break;
        }
    }

    /**
     * Asks the server for the order's WeChat pay request and hands it to WeChat.
     */
    private void weChatPay() {
        showProgressDialog();
        // Sends the order's id, number, pay method and tag as form parameters to service=payment
        // with event=unifiedorder.
        OkHttpUtils.post().addParams("orderId", orderid).addParams("orderNumber", orderNumber)
                .addParams("payMethod", payMethod).addParams("tag", tag)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "payment")
                        + CreateUrl.pinString("event", "unifiedorder") + CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // There is no retry, so the user presses pay again.
                dismissProgressDialog();
                MakeToast.showToast(OrderSubmittedSuccessfullyActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String statusCode = jsonObject.getString("statusCode");
                    // On status 1, each field of body.object goes one-to-one into PayReq, and
                    // packageValue comes from the key "package".
                    if (statusCode.equals("1")) {
                        JSONObject obj = jsonObject.getJSONObject("body").getJSONObject("object");
                        PayReq req = new PayReq();
                        req.appId = obj.getString("appid");
                        req.partnerId = obj.getString("partnerid");
                        req.prepayId = obj.getString("prepayid");
                        req.packageValue = obj.getString("package");
                        req.nonceStr = obj.getString("noncestr");
                        req.timeStamp = obj.getString("timestamp");
                        req.sign = obj.getString("sign");
                        // sendReq only hands the request to WeChat. The payment's outcome does not
                        // come back to this callback, and this screen stays open until one of the
                        // subscribers below finishes it.
                        api.sendReq(req);
                    } else if (statusCode.equals("-100")) {
                        dialog(jsonObject.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(OrderSubmittedSuccessfullyActivity.this, jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged after the progress dialog is gone.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On confirm, a serialized null replaces the saved account and LoginActivity starts; this
     * screen stays open.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    MySerialize.saveObject("account", getApplicationContext(), MySerialize.serialize(stu));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(OrderSubmittedSuccessfullyActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * The order is paid: WXPayEntryActivity shows it.
     */
    @Subscriber(tag = "WeChatPaySuccess")
    public void weChatPaySuccess(String value) {
        // The tag value carries nothing that is used here.
        finish();
    }

    /**
     * "返回首页" on the result screen: this screen closes too.
     */
    @Subscriber(tag = "ReturnHome")
    public void returnHome(String value) {
        // MyTabHost subscribes to the same tag, so one post both closes this screen and switches
        // the host to its home tab.
        finish();
    }
}
