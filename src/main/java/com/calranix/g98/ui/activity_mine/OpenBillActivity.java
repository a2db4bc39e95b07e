/*
 * Lets the user apply for an invoice. On creation it posts event "query" to the "myInvoice"
 * service to show the invoiceable total and postage. Three rows open other screens whose results
 * fill in the amount, the invoice details and the delivery address, and the submit button posts
 * all of them with event "apply". Results arrive in onActivityResult under request codes 104, 105
 * and 106. A "-100" status from either request opens a dialog that leads to the login screen, and
 * an EventBus event tagged "success" re-runs the query.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.DeliveryAddressActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.YoungDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 发票申请
 */
public class OpenBillActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_right;
    private TextView tv_total_money;   //总金额
    private TextView tv_invoicePostage;   //发票快递费
    private TextView tv_title;
    private ImageView mine_title_back;
    private RelativeLayout rl_openbill_address;  //发票地址
    private RelativeLayout rl_openbill_price;    //开票金额
    private RelativeLayout rl_openbill_message;   //开票信息
    private TextView tv_bill_money, tv_bill_message, tv_bill_address_id;
    private Button bt_send_bill;
    /**
     * Empty until the matching picker returns; the submit check treats empty as missing, so
     * nothing is sent before both are chosen.
     */
    private String addressId = "", invoiceId = "";
    /**
     * money comes from the amount screen, while maxMoney and shippingFee come from the query
     * response; all three stay null until those steps succeed.
     */
    private String money, maxMoney, invoiceMessage, addressMessage, shippingFee;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, OpenBillActivity.class.getName()); // 统计时长
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, OpenBillActivity.class.getName()); // 统计时长
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register in onCreate, so no "success" event reaches this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_bill);
        // Registered before the first query, so a login finished from the "-100" dialog can
        // trigger finishLogin.
        EventBus.getDefault().register(this);
        // initView must run first, because initDate and addEvent use the view fields it assigns.
        initView();
        initDate();
        addEvent();
        getBill();
    }

    /**
     * Runs when an EventBus event tagged "success" is posted and repeats the query, for example
     * after logging in from the "-100" dialog.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        //这里写添加数据的方法
        getBill();
    }

    private void initView() {
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
        rl_openbill_address = (RelativeLayout) findViewById(R.id.rl_open_bill_address);
        rl_openbill_price = (RelativeLayout) findViewById(R.id.rl_open_bill_price);
        rl_openbill_message = (RelativeLayout) findViewById(R.id.rl_open_bill_message);
        tv_bill_money = (TextView) findViewById(R.id.tv_bill_money);
        tv_bill_message = (TextView) findViewById(R.id.tv_bill_message);
        tv_bill_address_id = (TextView) findViewById(R.id.tv_bill_address_id);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_invoicePostage = (TextView) findViewById(R.id.tv_invoicePostage);
        bt_send_bill = (Button) findViewById(R.id.bt_send_bill);
    }

    private void initDate() {
        tv_title.setText("我要开票");
        tv_right.setText("开票记录");
        tv_right.setVisibility(View.VISIBLE);
    }

    private void addEvent() {
        mine_title_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        rl_openbill_price.setOnClickListener(this);
        rl_openbill_message.setOnClickListener(this);
        rl_openbill_address.setOnClickListener(this);
        bt_send_bill.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                startActivity(new Intent(this, OpenBillLogActivity.class));
                break;
            case R.id.rl_open_bill_address:
                Intent intent = new Intent(this, DeliveryAddressActivity.class);
                // The address screen receives the current addressId and fixed values for
                // "order_id" and "address_entry_type", and is expected to answer with result code
                // 106.
                intent.putExtra("order_id", "nothing");
                intent.putExtra("Address_Id", addressId);
                intent.putExtra("address_entry_type", 101);
                startActivityForResult(intent, 106);
                break;
            case R.id.rl_open_bill_message:
                Intent billIntent = new Intent(this, ChooseBillMessageActivity.class);
                // The current invoiceId is passed along; the reply is read under request code 105.
                billIntent.putExtra("bill_id", invoiceId);
                startActivityForResult(billIntent, 105);
                break;
            case R.id.rl_open_bill_price:
                // Passes the queried total as "maxMoney", which is still null if the query has not
                // succeeded; the reply is read under request code 104.
                startActivityForResult(new Intent(this, OpenBillMoneyActivity.class).putExtra("maxMoney", maxMoney), 104);
                break;
            case R.id.bt_send_bill:
                // All three values are required. For example, with an amount and invoice details
                // chosen but no address, only the toast appears.
                if (TextUtils.isEmpty(money) || TextUtils.isEmpty(invoiceId) || TextUtils.isEmpty(addressId))
                    MakeToast.showToast(this, "发票信息不全");
                else sendBill();
                break;
        }
    }

    /***************
     * 请求数据
     *****************/
    private void getBill() {
        // The progress dialog is dismissed in onError and after the response parses.
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("event", "query")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myInvoice") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            progressDialog.dismiss();
                            // statusCode is compared as a string. "-100" opens the login dialog,
                            // "1" is success, and any other code shows statusDesc as a toast.
                            if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                // The raw totalAmount string is kept in maxMoney for the amount
                                // screen; only the displayed copy goes through two-decimal
                                // formatting.
                                maxMoney = bodyJsonObject.getString("totalAmount");
                                tv_total_money.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(maxMoney));

                                // invoicePostage is stored unformatted and sent back as
                                // "shippingFee" by sendBill.
                                shippingFee = bodyJsonObject.getString("invoicePostage");
                                tv_invoicePostage.setText("本次开票支付邮费:￥" + shippingFee);
                                progressDialog.dismiss();
                            } else {
                                MakeToast.showToast(OpenBillActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            // A malformed response or a missing key is only printed here; the
                            // screen keeps whatever it showed before.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /***************
     * 发送票据
     *****************/
    private void sendBill() {
        // shippingFee is the value from the last successful query; money, invoiceId and addressId
        // were checked for emptiness in onClick.
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("event", "apply")
                .addParams("applyAMT", money)
                .addParams("shippingFee", shippingFee)
                .addParams("invoiceId", invoiceId)
                .addParams("addressId", addressId)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myInvoice") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            progressDialog.dismiss();
                            if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else if (jsonObject.getString("statusCode").equals("1")) {
                                // The body is not used, but getJSONObject throws when "body" is
                                // absent, so a reply without it skips the success dialog.
                                jsonObject.getJSONObject("body");
                                Log.e("damai", "jsonObject" + jsonObject);
                                progressDialog.dismiss();
                                dialogShow();
                            } else {
                                MakeToast.showToast(OpenBillActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The request code selects which field to update. Data is read only when the result code
     * equals the request code, so any other result code leaves the previous value.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 104:
                Log.e("damai", "resultCode" + resultCode);
                // For example, the amount screen finishing with result code 104 and extra "money"
                // = "50" sets money to "50" and shows it. Any other result code keeps the old
                // amount.
                if (resultCode == 104) {
                    money = data.getStringExtra("money");
                    tv_bill_money.setText(money);
                }
                break;
            case 105:
                if (resultCode == 105) {//返回的是发票信息
                    invoiceMessage = data.getStringExtra("bill");
                    // Both the display text and the id are taken; only the id is sent with the
                    // application.
                    invoiceId = data.getStringExtra("billId");
                    tv_bill_message.setText(invoiceMessage);
                }
                break;
            case 106:
                if (resultCode == 106) {//返回的是收货人地址
                    addressMessage = data.getStringExtra("address");
                    // addressMessage is shown and addressId is sent with the application.
                    addressId = data.getStringExtra("addressId");
                    tv_bill_address_id.setText(addressMessage);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shown after a successful application. "去看看" opens the invoice history and closes this
     * screen, and the message click only closes it.
     */
    public void dialogShow() {
        final YoungDialog dialog = new YoungDialog();
        dialog.showDialog(this, "温馨提示", "提交成功，可到开票记录查看");
        dialog.setText("去看看");
        dialog.setOnDialogListener(new YoungDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                startActivity(new Intent(OpenBillActivity.this, OpenBillLogActivity.class));
                finish();
            }
        });
        dialog.setOnMessageListener(new YoungDialog.MessageListener() {
            @Override
            public void MessageClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shown for status "-100": confirming replaces the stored account and opens the login screen.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // A null Account is serialized and saved under the "account" key before the login
                // screen starts.
                Account stu = null;
                try {
                    String base = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), base);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(OpenBillActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

}
