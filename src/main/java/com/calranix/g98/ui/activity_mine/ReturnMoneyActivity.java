/*
 * Shows a refund request screen for one delivery order. On creation it reads the order id and
 * delivery number from the launching intent and posts a myOrder query. The reply fills the paid
 * amount, the order date and the goods list, and the id and placed time are broadcast over
 * EventBus. The submit button checks the reason text and amount, then posts returnApply; a
 * successful reply opens the refund list and closes this screen. A "-100" status from either
 * request leads to a dialog that replaces the stored account and opens login, and a later
 * "success" event reloads the order.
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
import com.calranix.g98.adapter.ReturnAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.FromOrderBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ReturnMessageBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.EmojiEdtText;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReturnMoneyActivity extends BaseActivity implements View.OnClickListener {
     private ImageView back, iv_right;
    private TextView tv_title, tv_orderNumber, tv_orderStates, edt_rePay;
    private NoScrollListView lv_returnList;
    private EmojiEdtText edt_reason;
    private Button btn_commit;
    /**
     * id is sent as dlyId on submit and stored in the bean as its order number, while orderNumber
     * is only used to look up the order.
     */
    private String id, orderNumber;
    private ReturnAdapter itemAdapter;
    /**
     * Created once in initData and passed to every adapter built on reload, so each load updates
     * this same object in place.
     */
    private ReturnMessageBean messageBean;
    private List<FromOrderBean> list_goods;
    /**
     * Paid amount from the last successful load; it stays 0.0 until then and caps the refund
     * amount accepted in commit.
     */
    private double Return_money;
    /**
     * Points paid on the order; together with a zero amount it marks an order that cannot be
     * refunded.
     */
    private int payPoint;

    /**
     * Ends the analytics page session that onResume started, so the two calls stay paired under
     * the same class name.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, ReturnMoneyActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, ReturnMoneyActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so no EventBus delivery
        // reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_money);
        // Registration comes before initData, so the subscriber is active before the first order
        // query is sent.
        EventBus.getDefault().register(this);
        initView();
        initData();
        addEvent();
    }

    private void addEvent() {
        back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    /**
     * Must run after initView, because it writes to the views and starts the query that fills
     * them; the intent extras are read before the query uses orderNumber.
     */
    private void initData() {
        tv_title.setText("退款申请");
        iv_right.setBackground(getResources().getDrawable(R.mipmap.zaixiankefu));
        id = getIntent().getStringExtra("id");
        orderNumber = getIntent().getStringExtra("deliveryNumber");
        tv_orderNumber.setText("订单编号:" + orderNumber);
        list_goods = new ArrayList<>();
        messageBean = new ReturnMessageBean();
        getOrderList();
    }

    /**
     * A "success" event reruns the order query, which refreshes the screen after the login started
     * from the dialog.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        getOrderList();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        iv_right = (ImageView) findViewById(R.id.mine_title_image);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_orderNumber = (TextView) findViewById(R.id.tv_from_number);
        tv_orderStates = (TextView) findViewById(R.id.tv_from_state);
        lv_returnList = (NoScrollListView) findViewById(R.id.lv_return);
        edt_reason = (EmojiEdtText) findViewById(R.id.edt_rePay_renson);
        edt_rePay = (TextView) findViewById(R.id.edt_rePay);
        btn_commit = (Button) findViewById(R.id.btn_return);
    }

    /**
     * stateNames is sent empty, so the order is selected only by its delivery number; the reply
     * arrives later in the callback below.
     */
    private void getOrderList() {
        OkHttpUtils
                .post()
                .addParams("stateNames", "")
                .addParams("orderNumber", orderNumber)
                .url(Contents.BASE_URL + CreateUrl.methodString
                        ("service", "myOrder") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(ReturnMoneyActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai带编号", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // Only the first entry of orderInfoList is used; an empty array
                                // throws JSONException, which ends in the failure toast.
                                JSONObject js = jsonObject.getJSONObject("body").getJSONArray("orderInfoList").getJSONObject(0);
                                JSONArray array = jsonObject.getJSONObject("body").getJSONArray("orderGoodsList");
                                Return_money = Double.valueOf(js.getString("payAmount"));
                                payPoint = Integer.valueOf(js.getString("payPoint"));
                                // new BigDecimal(double) takes the exact binary value, and
                                // setScale(2, ROUND_HALF_DOWN) shows it with two decimals, e.g.
                                // 12.5 becomes "12.50".
                                BigDecimal bigDecimal = new BigDecimal(Return_money);
                                edt_rePay.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN) + "");
                                String rePay = edt_rePay.getText().toString();
                                // The check reads the displayed, rounded text back, so it tests
                                // the same value that commit will send; here it only warns and
                                // does not block.
                                if (payPoint == 0 && Double.valueOf(rePay) == 0) {
                                    MakeToast.showToast(ReturnMoneyActivity.this, "订单不支持退款");
                                }
                                // Only the first ten characters of placedTime are shown, while the
                                // bean and the "createTime" event get the full value.
                                tv_orderStates.setText("下单时间：" + js.getString("placedTime").substring(0, 10));
                                messageBean.setCreateTime(js.getString("placedTime"));
                                messageBean.setOrderNumber(id);
                                messageBean.setIsNeedBill(js.getString("needInvoice"));
                                // The order id and the placed time are sent with the tags
                                // "orderName" and "createTime".
                                EventBus.getDefault().post(id, "orderName");
                                EventBus.getDefault().post(js.getString("placedTime"), "createTime");
                                // Clearing first keeps a reload after login from appending the
                                // goods a second time.
                                list_goods.clear();
                                for (int n = 0; n < array.length(); n++) {
                                    FromOrderBean orderBean = new FromOrderBean();
                                    String subOrdId = array.getJSONObject(n).getString("subOrdId");
                                    orderBean.setItemId(array.getJSONObject(n).getString("itemId"));
                                    orderBean.setSkuId(array.getJSONObject(n).getString("skuId"));
                                    orderBean.setPicUrl(array.getJSONObject(n).getString("picUrl"));
                                    orderBean.setSubOrdId(subOrdId);
                                    orderBean.setTitle(array.getJSONObject(n).getString("title"));
                                    orderBean.setPrice(array.getJSONObject(n).getString("price"));
                                    orderBean.setNums(array.getJSONObject(n).getString("nums"));
                                    orderBean.setIsComment(array.getJSONObject(n).getString("isComment"));
                                    orderBean.setCanReturnNums(array.getJSONObject(n).getString("canReturnNums"));
                                    orderBean.setItemPayd(array.getJSONObject(n).getString("itemPayd"));
                                    orderBean.setItemPrice(array.getJSONObject(n).getString("itemPrice"));
                                    orderBean.setItemUnitPoint(array.getJSONObject(n).getString("itemUnitPoint"));
                                    orderBean.setItemPoint(array.getJSONObject(n).getString("itemPoint"));
                                    orderBean.setAttribute(array.getJSONObject(n).getString("attribute"));
                                    list_goods.add(orderBean);
                                }
                                // An adapter is built only when goods exist, and a new one
                                // replaces the old on each load; setIsMoney(true) selects its
                                // refund-by-money mode.
                                if (list_goods.size() > 0) {
                                    itemAdapter = new ReturnAdapter(ReturnMoneyActivity.this, list_goods, messageBean);
                                    itemAdapter.setIsMoney(true);
                                    lv_returnList.setAdapter(itemAdapter);
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(ReturnMoneyActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MakeToast.showToast(ReturnMoneyActivity.this, "订单信息获取失败");
                        }
                    }
                });
    }

    /**
     * Shared by both requests for the "-100" status; the screen stays on the back stack while
     * login runs, so a later "success" event can refresh it.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(ReturnMoneyActivity.this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    // Storing the serialized null account under "account" overwrites the saved
                    // login before LoginActivity starts.
                    String json = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), json);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ReturnMoneyActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the submit button have this listener, set in addEvent.
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_return:
                commit();
                break;
        }
    }

    /**
     * Checks run in order: reason length 1 to 200 characters, a non-empty amount, not both amount
     * and points zero, and an amount no larger than Return_money. Before the order loads the
     * amount text is empty, so the second check stops the submit.
     */
    private void commit() {
        String reason = edt_reason.getText().toString();
        if (reason.length() == 0 || reason.length() > 200) {
            MakeToast.showToast(this, "字数在1~200之间");
        } else {
            String rePay = edt_rePay.getText().toString();
            if (TextUtils.isEmpty(rePay)) {
                MakeToast.showToast(this, "请输入退款金额");
            } else if (payPoint == 0 && Double.valueOf(rePay) == 0) {
                MakeToast.showToast(this, "订单不支持退款");
            } else if (Double.valueOf(rePay) > Return_money) {
                MakeToast.showToast(this, "退款金额不能大于支付金额");
            } else {
                // refundAmount is sent as the displayed text, so the server receives the
                // two-decimal value, e.g. "12.50".
                OkHttpUtils
                        .post()
                        .addParams("dlyId", id)
                        .addParams("refundAmount", rePay)
                        .addParams("refundReason", reason)
                        .url(Contents.BASE_URL + CreateUrl.methodString
                                ("service", "returnApply") + CreateUrl.getBaseCommens_Test(this))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                MakeToast.showToast(ReturnMoneyActivity.this, "请求异常,请检查网络设置");
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i("damai", "onResponse: " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Success needs two levels: statusCode "1" on the reply and
                                    // success "1" inside body.object; otherwise the server's info
                                    // text is shown.
                                    if (jsonObject.getString("statusCode").equals("1")) {
                                        JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                                        if (!js.getString("success").equals("1")) {
                                            MakeToast.showToast(ReturnMoneyActivity.this, js.getString("info"));
                                        } else {
                                            MakeToast.showToast(ReturnMoneyActivity.this, "退款申请成功");
                                            // After a successful refund request the refund list
                                            // opens, this screen closes, and "ok" is posted with
                                            // tag "eva" for any subscriber on that tag.
                                            startActivity(new Intent(ReturnMoneyActivity.this, ReturnListActivity.class));
                                            finish();
                                            EventBus.getDefault().post("ok", "eva");
                                        }
                                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                                        dialog(jsonObject.getString("statusDesc"));
                                    } else {
                                        MakeToast.showToast(ReturnMoneyActivity.this, jsonObject.getString("statusDesc"));
                                    }
                                } catch (JSONException e) {
                                    // Unlike the order load, a malformed reply here is only
                                    // logged, so the user sees no toast.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }
}
