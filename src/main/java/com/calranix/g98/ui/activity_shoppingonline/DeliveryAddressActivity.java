/*
 * Fetches the signed-in user's shipping addresses from the server and shows them in a list, with
 * an empty-state panel when there are none. onCreate starts the request before initView runs, and
 * the response callback fills deliveryList and hands it to the adapter. The list is reloaded when
 * the add-address screen returns result 102 or when setDefaultAddress succeeds. It shrinks locally
 * when an EventBus "remove" event arrives. A "-100" status from either request opens a dialog that
 * stores a serialized null account and then opens the login screen.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.DeliveryAddressAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.DeliveryAddressBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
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

public class DeliveryAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Scratch reference reused for each address parsed in getAddress; each parsed entry gets a new
     * bean.
     */
    private DeliveryAddressBean deliveryAddressBean;
    /**
     * Null until the first successful list response. Each reload replaces it with a new list,
     * which is then passed to the adapter.
     */
    private ArrayList<DeliveryAddressBean> deliveryList;
    private LinearLayout include;
    private TextView tv_include;
    private TextView txttitlename, txtleft;//公用标题头
    private ListView delivery_address_list;
    private DeliveryAddressAdapter adapter;
    /**
     * Both values are read from the starting intent and only forwarded to the adapter.
     */
    private String order_id, order_addressId;
    /**
     * Read from the "address_entry_type" extra, defaulting to 1 when the extra is absent, and
     * forwarded to the adapter.
     */
    private int entry_type;

    @Override
    public void onPause(){
        super.onPause();
        // Closes the page-tracking span opened in onResume under the same page name.
        TCAgent.onPageEnd(this, "收货地址");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "收货地址");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.delivery_address);
        // The request is sent before initView, but its callback uses include, tv_include and
        // adapter, which initView assigns later in this method.
        getAddress();
        //注册eventBus事件
        EventBus.getDefault().register(this);
        initView();
        initEvent();
    }

    //接收EventBus订阅消息
    @Subscriber(tag = "remove")
    public void remove(String deliveryId) {
        // Compares each entry's id with the posted deliveryId and drops the entries that match.
        for (int j = 0; j < deliveryList.size(); j++) {
            if (deliveryList.get(j).getDeliveryId().equals(deliveryId)) {
                Log.i("damai", "i: " + deliveryId);
                Log.i("damai", "orderBeanList.get(j).getId(): " + deliveryList.get(j).getDeliveryId());
                deliveryList.remove(j);
            }
        }
        // This path can only shrink the list, so it shows the empty panel but never hides it.
        if (deliveryList.size() == 0) {

            include.setVisibility(View.VISIBLE);
            tv_include.setText("暂时还没有添加收货地址!");
        }
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        Intent intent = getIntent();
        order_id = intent.getStringExtra("order_id");
        // Falls back to 1 when the caller passed no entry type.
        entry_type = intent.getIntExtra("address_entry_type", 1);
        order_addressId = intent.getStringExtra("Address_Id");
        txtleft = (TextView) findViewById(R.id.left);
        txtleft.setVisibility(View.VISIBLE);
        txtleft.setBackgroundResource(R.mipmap.back);

        txttitlename = (TextView) findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setText(getResources().getString(R.string.delivery_address_));
        //include
        include = (LinearLayout) findViewById(R.id.include);
        tv_include = (TextView) findViewById(R.id.tv_include);

        delivery_address_list = (ListView) findViewById(R.id.delivery_address_list);



        // The adapter starts without data and receives deliveryList later, through setData in the
        // list response.
        adapter = new DeliveryAddressAdapter(this, entry_type,order_addressId,order_id);
        delivery_address_list.setAdapter(adapter);
    }

    private void initEvent() {
        txtleft.setOnClickListener(this);
    }

    //添加收获地址
    public void AddDeliveryAddress(View view) {
        // Request code 102 is matched in onActivityResult, which reloads the list only if the
        // result code is also 102.
        startActivityForResult(new Intent().setClass(this, AddDeliveryAddressActivity.class), 102);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                this.finish();
                break;
        }
    }

    private void getAddress(){
        // The progress dialog is dismissed on a network error, after any status is handled, and
        // when JSON parsing fails.
        showProgressDialog();
        OkHttpUtils.post()
                .addParams("entity", "account")
                .addParams("typeName", "shipping")
                .addParams("event", "list")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "address") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // "1" is the success status; "-100" is sent to the login dialog; any
                            // other status shows its statusDesc as a toast.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                Log.e("jinhua", "bodyJsonObject" + bodyJsonObject);
                                JSONArray addressJsonArray = bodyJsonObject.getJSONArray("list");
                                deliveryList = new ArrayList<DeliveryAddressBean>();
                                for (int i = 0; i < addressJsonArray.length(); i++) {
                                    // body.list is an array of arrays, and their objects are
                                    // flattened into one list; for example [[a,b],[c]] yields the
                                    // three entries a, b and c, in that order.
                                    JSONArray openAddressJsonArray = addressJsonArray.getJSONArray(i);
                                    for (int j = 0; j < openAddressJsonArray.length(); j++) {
                                        JSONObject listJsonObject = openAddressJsonArray.getJSONObject(j);
                                        deliveryAddressBean = new DeliveryAddressBean();
                                        deliveryAddressBean.setDeliveryId(listJsonObject.getString("id"));
                                        deliveryAddressBean.setDeliveryName(listJsonObject.getString("firstName"));
                                        deliveryAddressBean.setDeliveryDistrictLabel(listJsonObject.getString("districtLabel"));
                                        deliveryAddressBean.setDeliveryStreet(listJsonObject.getString("street"));
                                        deliveryAddressBean.setDeliveryMobile(listJsonObject.getString("mobile"));
                                        // The server's defaultAddress flag is copied into the bean
                                        // as a boolean status.
                                        deliveryAddressBean.setDeliveryStaus(listJsonObject.getBoolean("defaultAddress"));
                                        deliveryList.add(deliveryAddressBean);
                                    }
                                }
                                // The empty panel is shown when no addresses came back and hidden
                                // otherwise, so a reload after adding an address clears it.
                                if (deliveryList.size() == 0) {

                                    include.setVisibility(View.VISIBLE);
                                    tv_include.setText("暂时还没有添加收货地址!");
                                } else {
                                    include.setVisibility(View.GONE);
                                }
                                adapter.setData(deliveryList);
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(DeliveryAddressActivity.this, jsonObject.getString("statusDesc"));
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    private void dialog(String string) {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", string, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                //用来清空数据
                Account stu = null;
                String accountBase64 = null;
                try {
                    accountBase64 = MySerialize.serialize(stu);
                    MySerialize.saveObject("account",DeliveryAddressActivity.this.getApplicationContext(),accountBase64);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This activity is not finished, so it stays on the back stack beneath the login
                // screen.
                startActivity(new Intent(DeliveryAddressActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
    /**
     * Asks the server to make addressId the default shipping address, then reloads the whole list
     * so each row's default flag comes from the server.
     */
    public void setDefaultAddress(String addressId){
        OkHttpUtils.post()
                .addParams("event", "setDefault")
                .addParams("addressId", addressId)
                .addParams("entity", "account")
                .addParams("entityType", "shipping")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "address") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    // A failed request shows nothing and leaves the list unchanged.
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                Log.e("jinhua", "bodyJsonObject" + bodyJsonObject);
                                //从服务器中获取数据
                                getAddress();
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(DeliveryAddressActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //添加收货地址返回后重新获取地址数据
            case 102:
                // Both the request code and the result code must be 102; a cancelled add screen
                // causes no reload.
                if (resultCode == 102) {
                    getAddress();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        //反注册eventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
