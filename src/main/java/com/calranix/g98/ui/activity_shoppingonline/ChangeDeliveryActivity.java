/*
 * Screen that loads one shipping address by the "Address_Id" extra of the launching Intent, shows
 * it in an editable form, and posts the edited values back to the same address service. onCreate
 * builds the views, sends a "get" request whose response fills the fields and the static
 * mCurrentDistrictId, then wires the clicks. SaveDeliveryAddress validates the form and calls
 * changeAddress, which sends an "update" with the same id and district id and, on success, returns
 * result code 102 and closes. A statusCode of "-100" in either response opens a dialog that leads
 * to LoginActivity. Page start and end are reported to TCAgent in onResume and onPause.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.dialog.SelectProvinceDialog;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  更改收货信息
 */
public class ChangeDeliveryActivity extends BaseActivity implements View.OnClickListener {
    private TextView txtleft, txttitlename, txtright;
    private EditText et_name, et_mobile, et_street;
    /**
     * These four hold the values parsed from the "get" response and are overwritten with the
     * trimmed form text on save; changeAddress sends name, mobile and street, while address is
     * only checked for emptiness.
     */
    private String name;
    private String mobile;
    private String address;
    private String street;
    private SelectProvinceDialog selectProvinceDialog;
    private TextView tv_select_province;

    /**
     * Static, so it is shared by every instance and outlives this screen; if the "get" request
     * fails it keeps whatever value an earlier instance left, and changeAddress still sends that
     * value as districtId.
     */
    public static String mCurrentDistrictId;
    private String addressId;

    /**
     * Paired with onPageStart in onResume so TCAgent sees one start and one end per visible period
     * of this screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, ChangeDeliveryActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, ChangeDeliveryActivity.class.getName());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getAddress, because the response callback writes into the
        // EditTexts and the region TextView that initView looks up.
        setContentView(R.layout.change_delivery_address);
        initView();
        getAddress();
        initEvent();


    }

    private void initView() {
        txtleft = (TextView) findViewById(R.id.left);
        txtleft.setVisibility(View.VISIBLE);
        txtleft.setBackgroundResource(R.mipmap.shoppingonline_back);

        txttitlename = (TextView) findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setText(getResources().getString(R.string.delivery_address_));

        txtright = (TextView) findViewById(R.id.right);
        // The right-hand button stays invisible although it is labelled; saving goes through
        // SaveDeliveryAddress instead.
        txtright.setVisibility(View.INVISIBLE);
        txtright.setText(getResources().getString(R.string.complete));


        et_name = (EditText) findViewById(R.id.et_name);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_street = (EditText) findViewById(R.id.et_street);

        tv_select_province = (TextView) findViewById(R.id.tv_select_province);

        // The dialog is handed the region TextView, and saving later reads the region only from
        // that view's text.
        selectProvinceDialog = new SelectProvinceDialog(this, tv_select_province);

    }

    private void initEvent() {

        txtleft.setOnClickListener(this);

        tv_select_province.setOnClickListener(this);

    }


    /**
     * Public with a single View parameter, the form Android needs for a click handler named in a
     * layout's onClick attribute; nothing in this class calls it. Fields are checked in a fixed
     * order (name, mobile present, mobile format via MakeToast.isMobileNO, region, street), and
     * the first failure shows its toast and stops. Because of trim, whitespace-only input counts
     * as empty. Only when all five pass is the update request sent.
     */
    public void SaveDeliveryAddress(View v) {

        name = et_name.getText().toString().trim();
        mobile = et_mobile.getText().toString().trim();
        address = tv_select_province.getText().toString().trim();
        street = et_street.getText().toString().trim();

        if (!TextUtils.isEmpty(name)) {
            if (!TextUtils.isEmpty(mobile)) {
                if (MakeToast.isMobileNO(mobile)) {
                    if (!TextUtils.isEmpty(address)) {
                        if (!TextUtils.isEmpty(street)) {
                            changeAddress();//调网络请求，更改收货地址
                        } else {
                            MakeToast.showToast(ChangeDeliveryActivity.this, "收货地址街道不能为空");
                        }
                    } else {
                        MakeToast.showToast(ChangeDeliveryActivity.this, "收货地址地区不能为空");
                    }
                } else {
                    MakeToast.showToast(ChangeDeliveryActivity.this, "请输入正确的手机号");
                }
            } else {
                MakeToast.showToast(ChangeDeliveryActivity.this, "收货人手机号码不能为空");
            }
        } else {
            MakeToast.showToast(ChangeDeliveryActivity.this, "收货人姓名不能为空");
        }


    }


    @Override
    public void onClick(View v) {
        // Only the back button and the region label have listeners registered in initEvent, so
        // other ids fall to default.
        switch (v.getId()) {
            case R.id.left:
                finish();//更改收货信息里面的返回相关
                break;
            case R.id.tv_select_province:
                selectProvinceDialog.show();//地区的选择
                break;


            default:
                break;
        }

    }


    /**
     * 根据addressId获取收货地址详情
     */
    private void getAddress() {
        // Every path below dismisses this dialog again: onError, each statusCode branch, and the
        // JSONException handler.
        showProgressDialog();

        addressId = getIntent().getStringExtra("Address_Id");

        Log.i("damai", "addressId:" + addressId);
        Log.i("damai", "url:" + Contents.BASE_URL + CreateUrl.methodString("service", "address") + CreateUrl.getBaseCommens_Test(ChangeDeliveryActivity.this));
        OkHttpUtils
                .post()
                .addParams("addressId", addressId)
                .addParams("event", "get")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "address") + CreateUrl.getBaseCommens_Test(ChangeDeliveryActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.i("jinhua", "response" + response);

                            // getString throws JSONException if statusCode is missing; that is
                            // caught below, the dialog is dismissed and the form stays empty.
                            if (jsonObject.getString("statusCode").equals("1")) {//status Code = 1  请求成功
                                JSONObject jsonObject2 = jsonObject.getJSONObject("body");
                                JSONArray jsonArray = jsonObject2.getJSONArray("list");
                                // The "list" value is an array of arrays, and only the first
                                // object of the first inner array is used; an empty list throws
                                // JSONException from getJSONArray(0) and lands in the same catch.
                                JSONArray jsonArray1 = jsonArray.getJSONArray(0);
                                JSONObject jsonObject3 = jsonArray1.getJSONObject(0);//取list的第一个对象信息（包含收货地址的相关信息）

                                mCurrentDistrictId = jsonObject3.getString("districtId");
                                name = jsonObject3.getString("firstName");
                                mobile = jsonObject3.getString("mobile");
                                address = jsonObject3.getString("districtLabel");
                                Log.i("damai", "address" + address);
                                street = jsonObject3.getString("street");

                                et_name.setText(name);
                                et_mobile.setText(mobile);
                                try {
                                    // Drops the first 13 characters of districtLabel before
                                    // showing it. A label of exactly 13 characters shows as empty;
                                    // a label of, for example, 10 characters makes substring
                                    // throw, and the catch shows the full label instead.
                                    tv_select_province.setText(address.substring(13));
                                } catch (StringIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                    tv_select_province.setText(address);
                                }
                                et_street.setText(street);


                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(ChangeDeliveryActivity.this, jsonObject.getString("statusDesc"));
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }

                    }
                });


    }


    /**
     * 更新收货信息
     */
    private void changeAddress() {
        showProgressDialog();

        // Re-read from the Intent rather than reusing the field, so the update targets the same
        // extra the "get" request used.
        addressId = getIntent().getStringExtra("Address_Id");

        Log.i("damai", "addressId:" + addressId);
        Log.i("damai", "mCurrentDistrictId:" + mCurrentDistrictId);
        Log.i("damai", "street:" + street);
        Log.i("damai", "firstName:" + name);
        Log.i("damai", "mobile:" + mobile);
        Log.i("damai", "url:" + Contents.BASE_URL + CreateUrl.methodString("service", "address") + CreateUrl.getBaseCommens_Test(ChangeDeliveryActivity.this));
        OkHttpUtils
                .post()
                .addParams("event", "update")
                .addParams("addressId", addressId)
                .addParams("districtId", mCurrentDistrictId)//区ID
                .addParams("street", street)//街道
                .addParams("firstName", name)//收货人名称
                .addParams("mobile", mobile)//收货人手机号
                .addParams("entity", "account")
                .addParams("typeName", "shipping")
                .addParams("lable", "no")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "address") + CreateUrl.getBaseCommens_Test(ChangeDeliveryActivity.this))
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
                            Log.i("jinhua", "response" + response);

                            if (jsonObject.getString("statusCode").equals("1")) {//status Code = 1  请求成功
                                JSONObject jsonObject2 = jsonObject.getJSONObject("body");
                                Log.e("damai", "bodyJsonObject" + jsonObject2);
                                Intent intent = new Intent(ChangeDeliveryActivity.this, DeliveryAddressActivity.class);
                                // Returns result code 102 to the activity that started this one
                                // for a result; setResult only delivers the Intent as result data,
                                // so the class named in it does not start anything.
                                ChangeDeliveryActivity.this.setResult(102, intent);
                                ChangeDeliveryActivity.this.finish();
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(ChangeDeliveryActivity.this, jsonObject.getString("statusDesc"));
                            }
                            // This runs after finish() on success too; finish only schedules the
                            // close, so the dialog is still dismissed here.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            // Only a response that cannot be parsed shows this toast; a network
                            // failure in onError just dismisses the progress dialog with no
                            // message.
                            MakeToast.showToast(ChangeDeliveryActivity.this, "收货地址更新失败");
                        }

                    }
                });


    }

    /**
     * Shows a one-button dialog with the server's message. On OK it serializes a null Account and
     * saves it under the key "account", then starts LoginActivity. An IOException there is only
     * printed, and login still opens. This activity is not finished and stays on the back stack.
     */
    private void dialog(String msg) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", msg, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                Account account = null;
                try {
                    String account1 = MySerialize.serialize(account);
                    MySerialize.saveObject("account", getApplicationContext(), account1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ChangeDeliveryActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }


}
