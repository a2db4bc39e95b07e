/*
 * Shows the goods of one order either as a list to return or as a list to evaluate, chosen by the
 * "isReturn" Intent extra. onCreate reads the order id, delivery number and flag, binds the views
 * in initView, then initData picks a branch. "true" posts to the myOrder service and fills a
 * ReturnAdapter with FromOrderBean rows; "false" posts to the Comment service and fills an
 * EvaluateAdapter with EvaluateBean rows. Both branches share one NoScrollListView and the
 * progress dialog, which each handled response or error closes. A "-100" status from the order
 * request leads, through a dialog, to the login screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.EvaluateAdapter;
import com.calranix.g98.adapter.ReturnAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.EvaluateBean;
import com.calranix.g98.bean.FromOrderBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ReturnMessageBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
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

/**
 * The two request paths never run together, so the list view gets only one of the two adapters for
 * the life of the screen.
 */
public class ReturnGoodsActivity extends BaseActivity {
    private ImageView back;
    private NoScrollListView lv_returnList;
    private ReturnAdapter itemAdapter;
    private EvaluateAdapter eva_adapter;
    /**
     * Created empty in initData and only appended to by the response parsing, so each row comes
     * from a single server reply.
     */
    private List<FromOrderBean> list_goods;
    /**
     * orderNumber feeds the return request and the header text, orderId feeds only the evaluation
     * request, and isReturn decides which of the two runs.
     */
    private String orderNumber, isReturn, orderId;
    private TextView tv_title, tv_my_return_list, tv_return_speak, tv_orderNumber, tv_orderStates;
    /**
     * Filled from the first order info entry of the return response and handed to ReturnAdapter
     * together with the goods rows.
     */
    private ReturnMessageBean messageBean;
    private List<EvaluateBean> lv_commodity_list;


    /**
     * Starts the TalkingData page timer, which onPause closes with onPageEnd under the same class
     * name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, ReturnGoodsActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        // The three extras are read before any view work because initData depends on them to build
        // the header and pick the request.
        orderId = getIntent().getStringExtra("id");
        orderNumber = getIntent().getStringExtra("deliveryNumber");
        isReturn = getIntent().getStringExtra("isReturn");
        Log.d("damai", orderNumber);

        // initView must come first: initData sets text and listeners on the views it binds.
        initView();
        initData();
    }

    private void initData() {
        tv_orderNumber.setText("订单编号:" + orderNumber);
        list_goods = new ArrayList<>();
        lv_commodity_list = new ArrayList<>();

        messageBean = new ReturnMessageBean();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any value other than "true" or "false" leaves the default title, sends no request and
        // keeps both links visible.
        if (isReturn.equals("true")) {
            tv_title.setText("退货列表");
            getOredrList();
        } else if (isReturn.equals("false")) {
            tv_title.setText("评价列表");
            getEvaluate();
            // The return list link and return rules link only make sense for returns, so the
            // evaluation branch hides them.
            tv_my_return_list.setVisibility(View.GONE);
            tv_return_speak.setVisibility(View.GONE);
        }


        tv_my_return_list.setOnClickListener(new View.OnClickListener() {//我的退货列表
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReturnGoodsActivity.this, ReturnListActivity.class));
            }
        });
        tv_return_speak.setOnClickListener(new View.OnClickListener() {//退货说明
            @Override
            public void onClick(View v) {
                // The rules page is a help article on the same base host, opened in WebActivity
                // with a fixed title.
                String url = Contents.BASE_URL + "app/help.html?articleName=returnRule";
                startActivity(new Intent(ReturnGoodsActivity.this, WebActivity.class).putExtra("title",
                        "退货说明").putExtra("url", url));
            }
        });


    }

    /**
     * Posts an empty "stateNames" and the order number, so the reply describes just this order;
     * the URL joins the base address, the service method and the common query parameters.
     */
    private void getOredrList() {
        showProgressDialog();
        OkHttpUtils.post().addParams("stateNames", "").addParams("orderNumber", orderNumber).url(Contents.BASE_URL + CreateUrl.methodString("service", "myOrder")
                + CreateUrl.getBaseCommens_Test(ReturnGoodsActivity.this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                MakeToast.showToast(ReturnGoodsActivity.this, e.toString());

            }

            @Override
            public void onResponse(String response) {
                Log.i("damai带编号", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("statusCode");

                    if (code.equals("1")) {
                        // Only the first entry of orderInfoList is read, giving the status text,
                        // placed time and invoice flag for the whole order.
                        JSONObject js = jsonObject.getJSONObject("body").getJSONArray("orderInfoList").getJSONObject(0);
                        JSONArray array = jsonObject.getJSONObject("body").getJSONArray("orderGoodsList");

                        tv_orderStates.setText(js.getString("showStatus"));
                        messageBean.setCreateTime(js.getString("placedTime"));
                        messageBean.setOrderNumber(orderNumber);
                        messageBean.setIsNeedBill((js.getString("needInvoice")));

                        // Publishes the order number and placed time on the default EventBus under
                        // the tags "orderName" and "createTime" for any subscriber listening for
                        // them.
                        EventBus.getDefault().post(orderNumber, "orderName");
                        EventBus.getDefault().post(js.getString("placedTime"), "createTime");
                        // Each field is read with getString, so one missing key throws
                        // JSONException; the catch then shows a toast, and rows added before it
                        // stay in list_goods without an adapter being set.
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
                        // An order with an empty goods array shows a toast instead of an empty
                        // list.
                        if (list_goods.size() > 0) {
                            dismissProgressDialog();
                            itemAdapter = new ReturnAdapter(ReturnGoodsActivity.this, list_goods, messageBean);
                            lv_returnList.setAdapter(itemAdapter);
                        } else {
                            MakeToast.showToast(ReturnGoodsActivity.this, "此订单没有可退货商品");
                            dismissProgressDialog();
                        }
                    } else if (code.equals("-100")) {//登录超时
                        dismissProgressDialog();
                        dialog(jsonObject.getString("statusDesc"));
                    } else {
                        dismissProgressDialog();
                        MakeToast.showToast(ReturnGoodsActivity.this, jsonObject.getString("statusDesc"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    MakeToast.showToast(ReturnGoodsActivity.this, e.toString());
                }
            }
        });
    }

    /**
     * Builds a one-button notice; confirming replaces the stored "account" entry with a serialized
     * null Account, then opens LoginActivity and closes the dialog.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(ReturnGoodsActivity.this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                //删除SP中的用户的信息
                Account stu = null;
                // An IOException here is only printed, so the login screen still opens even if the
                // stored account was not replaced.
                try {
                    String serialize = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ReturnGoodsActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds the header, order number and status views, the two link views and the list used by
     * both branches.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_orderNumber = (TextView) findViewById(R.id.tv_from_number);
        tv_orderStates = (TextView) findViewById(R.id.tv_from_state);
        tv_my_return_list = (TextView) findViewById(R.id.tv_my_return_list);
        tv_return_speak = (TextView) findViewById(R.id.tv_return_speak);

        lv_returnList = (NoScrollListView) findViewById(R.id.lv_return);
    }

    /**
     * Calling finish here ends the screen whenever it leaves the foreground, including when its
     * own links open ReturnListActivity, WebActivity or LoginActivity, so going back from those
     * screens does not return here.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, ReturnGoodsActivity.class.getName());
        finish();
    }

    /**
     * Posts event "commentList" with iscomment "0" and the order id to fetch the goods of this
     * order for evaluation.
     */
    private void getEvaluate() {

        showProgressDialog();
        OkHttpUtils.post().addParams("event", "commentList").addParams("iscomment", "0").addParams("orderId", orderId).url(Contents.BASE_URL + CreateUrl.methodString("service", "Comment")
                + CreateUrl.getBaseCommens_Test(ReturnGoodsActivity.this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                MakeToast.showToast(ReturnGoodsActivity.this, e.toString());


            }

            @Override
            public void onResponse(String response) {
                Log.i("damai2", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("statusCode");
                    if (code.equals("1")) {

                        // body.list is read as an array of arrays, and only its first inner array
                        // is turned into rows; an empty outer array throws JSONException and ends
                        // in the toast below.
                        JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                        // As in the return branch, a missing key on any item stops the loop, and
                        // the items already parsed stay in lv_commodity_list unused.
                        for (int i = 0; i < array.length(); i++) {
                            EvaluateBean bean = new EvaluateBean();
                            bean.setNums(array.getJSONObject(i).getString("nums"));
                            bean.setPrice(array.getJSONObject(i).getString("price"));
                            bean.setTitle(array.getJSONObject(i).getString("title"));
                            bean.setDeliveryId(array.getJSONObject(i).getString("deliveryId"));
                            bean.setPicUrl(array.getJSONObject(i).getString("picUrl"));
                            bean.setSkuId(array.getJSONObject(i).getString("skuId"));
                            bean.setItemId(array.getJSONObject(i).getString("itemId"));
                            bean.setIsComment(array.getJSONObject(i).getString("isComment"));
                            bean.setCmtId(array.getJSONObject(i).getString("cmtId"));
                            bean.setPointPrice(array.getJSONObject(i).getString("pointPrice"));

                            lv_commodity_list.add(bean);
                        }
                        // Unlike the return branch, the dialog is closed only after the adapter is
                        // attached; with no items a toast says there is nothing to evaluate.
                        if (lv_commodity_list.size() != 0) {
                            eva_adapter = new EvaluateAdapter(lv_commodity_list, ReturnGoodsActivity.this);
                            lv_returnList.setAdapter(eva_adapter);
                            dismissProgressDialog();
                        } else {
                            MakeToast.showToast(ReturnGoodsActivity.this, "此订单没有可评价商品");
                            dismissProgressDialog();
                        }
                    } else {
                        // statusDesc is read from the top level, as in getOredrList.
                        dismissProgressDialog();
                        MakeToast.showToast(ReturnGoodsActivity.this, jsonObject.getString("statusDesc"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                    MakeToast.showToast(ReturnGoodsActivity.this, e.toString());
                }
            }
        });
    }
}
