/*
 * Runs a form that either creates a new invoice entry or edits an existing one, chosen by the
 * isEdt intent extra. onCreate registers with EventBus, finds the views, fills state and fields
 * from the intent, and then routes every click to onClick. The type and content buttons show the
 * selection by swapping button drawables, while the string fields invoiceType and content hold the
 * choice that is sent. Save validates the company fields and posts to the invoice service with
 * event add or update. On success it posts an "ok" event tagged "add" and closes the form. A
 * statusCode of "-100" instead opens a dialog that leads to LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AddOpenBillActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton rbtn_bill_1;
    private RadioButton rbtn_bill_2;
    private RadioButton rbtn_bill_3;
    private RadioButton rbtn_bill_4;
    private RadioButton rbtn_bill_5;
    private RadioButton rbtn_compeny;
    private RadioButton rbtn_person;
    private EditText et_conpeny_name;
    private EditText et_conpeny_address;
    private EditText et_person_number;
    private EditText et_bank_number;
    private ImageView mine_title_back;
    private TextView tv_title;
    /**
     * Company-only values, read from the form on save; addBill and editBill blank all of them when
     * invoiceType is "0".
     */
    private String invoiceTitle = "";
    private String address = "";
    /**
     * Invoice type sent to the server: "0" is personal and hides every company row, while "1" is
     * company and shows them.
     */
    private String invoiceType = "0";
    /**
     * Selected content option, "1" to "5", one per rbtn_bill button; it starts at "1" because
     * initData draws rbtn_bill_1 as checked.
     */
    private String content = "1";
    private Button bt_save;
    /**
     * Set only in edit mode from the intent; editBill sends it as isDefault, so an edit keeps the
     * entry's existing default flag.
     */
    private String bill_default;
    private String bill_phone;
    private LinearLayout et_conpeny_name_lay;
    private LinearLayout et_person_number_lay;
    private LinearLayout et_conpeny_address_lay;
    private LinearLayout et_bank_number_lay;
    /**
     * "1" means edit an existing entry and any other value means add a new one; the value is read
     * from the isEdt extra in initData.
     */
    private String isedt = "";
    /**
     * Server id of the entry being edited, taken from the bill_id extra; only editBill sends it.
     */
    private String bill_id = "";
    private String bankNumber;
    private String persoNumber;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(AddOpenBillActivity.this, AddOpenBillActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(AddOpenBillActivity.this, AddOpenBillActivity.class.getName());
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing_open_bill);
        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        // initView must run before initData and initEvent, because both use the views it finds.
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        tv_title.setText("新增发票");

        // Default look: option 1 checked and the rest unchecked; edit mode may move the check
        // below.
        rbtn_bill_5.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
        rbtn_bill_2.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
        rbtn_bill_3.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
        rbtn_bill_4.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
        rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));

        Intent intent = getIntent();
        // Callers must pass the isEdt extra, because equals is called on it directly.
        isedt=intent.getStringExtra("isEdt");

        if(isedt.equals("1")){
            tv_title.setText("编辑发票信息");
            String con = intent.getStringExtra("content");
            // Restores the saved content option. For example, con "3" sets content to "3",
            // unchecks option 1 and checks option 3. A value outside "1" to "5" leaves content at
            // "1". con must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (con) {
                case "1":
                    content = "1";
                    break;
                case "2":
                    content = "2";
                    rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                    rbtn_bill_2.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                    break;
                case "3":
                    content = "3";
                    rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                    rbtn_bill_3.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                    break;
                case "4":
                    content = "4";
                    rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                    rbtn_bill_4.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                    break;
                case "5":
                    content = "5";
                    rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                    rbtn_bill_5.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                    break;
            }

            // Type "0" mirrors the personal click and hides the company rows. Any other value is
            // treated as company and prefills the four fields from the extras. The phone extra
            // goes into the et_bank_number field, which addBill and editBill send back as mobile.
            if(intent.getStringExtra("bill_invoice_type").equals("0")){
                rbtn_person.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                rbtn_compeny.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                et_conpeny_address.setVisibility(View.GONE);
                et_conpeny_name.setVisibility(View.GONE);
                et_person_number.setVisibility(View.GONE);
                et_bank_number.setVisibility(View.GONE);
                et_conpeny_name_lay.setVisibility(View.GONE);
                et_person_number_lay.setVisibility(View.GONE);
                et_conpeny_address_lay.setVisibility(View.GONE);
                et_bank_number_lay.setVisibility(View.GONE);

                invoiceType = "0";
            }else{
                invoiceType = "1";
                String address = intent.getStringExtra("address");
                String title = intent.getStringExtra("title");
                String mobile = intent.getStringExtra("phone");
                String identifyNum = intent.getStringExtra("identifyNum");

                et_conpeny_name.setText(title);
                et_conpeny_address.setText(address);
                et_person_number.setText(identifyNum);
                et_bank_number.setText(mobile);
            }
            bill_default = intent.getStringExtra("bill_default");
            bill_phone = intent.getStringExtra("phone");
            bill_id = intent.getStringExtra("bill_id");
        }else{
            // Add mode always starts as personal, matching the initial invoiceType of "0".
            rbtn_person.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
            rbtn_compeny.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
            et_conpeny_address.setVisibility(View.GONE);
            et_conpeny_name.setVisibility(View.GONE);
            et_person_number.setVisibility(View.GONE);
            et_bank_number.setVisibility(View.GONE);
            et_conpeny_name_lay.setVisibility(View.GONE);
            et_person_number_lay.setVisibility(View.GONE);
            et_conpeny_address_lay.setVisibility(View.GONE);
            et_bank_number_lay.setVisibility(View.GONE);
        }
    }


    private void initView() {
        mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);

        et_conpeny_name_lay = (LinearLayout) findViewById(R.id.et_conpeny_name_lay);
        et_person_number_lay = (LinearLayout) findViewById(R.id.et_person_number_lay);
        et_conpeny_address_lay = (LinearLayout) findViewById(R.id.et_conpeny_address_lay);
        et_bank_number_lay = (LinearLayout) findViewById(R.id.et_bank_number_lay);
        et_conpeny_name = (EditText) findViewById(R.id.et_conpeny_name);
        et_conpeny_name.requestFocus();

        et_conpeny_address = (EditText) findViewById(R.id.et_conpeny_address);
        et_person_number = (EditText) findViewById(R.id.et_person_number);
        et_bank_number = (EditText) findViewById(R.id.et_bank_number);
        bt_save = (Button) findViewById(R.id.bt_save);
        rbtn_bill_1 = (RadioButton) findViewById(R.id.rbtn_bill1);
        rbtn_bill_2 = (RadioButton) findViewById(R.id.rbtn_bill2);
        rbtn_bill_3 = (RadioButton) findViewById(R.id.rbtn_bill3);
        rbtn_bill_4 = (RadioButton) findViewById(R.id.rbtn_bill4);
        rbtn_bill_5 = (RadioButton) findViewById(R.id.rbtn_bill5);
        rbtn_compeny = (RadioButton) findViewById(R.id.rbtn_compeny);
        rbtn_person = (RadioButton) findViewById(R.id.rbtn_person);
    }

    private void initEvent() {
        mine_title_back.setOnClickListener(this);
        bt_save.setOnClickListener(this);
        rbtn_person.setOnClickListener(this);
        rbtn_bill_5.setOnClickListener(this);
        rbtn_bill_4.setOnClickListener(this);
        rbtn_bill_3.setOnClickListener(this);
        rbtn_bill_2.setOnClickListener(this);
        rbtn_bill_1.setOnClickListener(this);
        rbtn_compeny.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back, the two type buttons, the five content buttons and save all route here. Each
        // selection case redraws every button of its group, so exactly one of them looks checked.
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.rbtn_person:
                rbtn_person.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                rbtn_compeny.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                et_conpeny_address.setVisibility(View.GONE);
                et_conpeny_name.setVisibility(View.GONE);
                et_person_number.setVisibility(View.GONE);
                et_bank_number.setVisibility(View.GONE);
                et_conpeny_address_lay.setVisibility(View.GONE);
                et_conpeny_name_lay.setVisibility(View.GONE);
                et_person_number_lay.setVisibility(View.GONE);
                et_bank_number_lay.setVisibility(View.GONE);

                invoiceType = "0";
                break;
            case R.id.rbtn_compeny:
                rbtn_person.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_compeny.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                et_conpeny_address.setVisibility(View.VISIBLE);
                et_conpeny_name.setVisibility(View.VISIBLE);
                et_person_number.setVisibility(View.VISIBLE);
                et_bank_number.setVisibility(View.VISIBLE);
                et_conpeny_address_lay.setVisibility(View.VISIBLE);
                et_conpeny_name_lay.setVisibility(View.VISIBLE);
                et_person_number_lay.setVisibility(View.VISIBLE);
                et_bank_number_lay.setVisibility(View.VISIBLE);
                // Showing the company rows also sets invoiceType to "1", which is what later makes
                // save validate and send the company fields.
                invoiceType = "1";
                break;

            case R.id.rbtn_bill1:
                content = "1";
                rbtn_bill_5.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_2.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_3.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_4.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                break;
            case R.id.rbtn_bill2:
                content = "2";
                rbtn_bill_5.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_3.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_4.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_2.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                break;
            case R.id.rbtn_bill3:
                content = "3";
                rbtn_bill_5.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_2.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_4.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_3.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                break;
            case R.id.rbtn_bill4:
                content = "4";
                rbtn_bill_5.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_2.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_3.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_4.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                break;
            case R.id.rbtn_bill5:
                content = "5";
                rbtn_bill_1.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_2.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_3.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_4.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                rbtn_bill_5.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                break;
            case R.id.bt_save:
                // A company invoice needs a name and a taxpayer number. break leaves the switch,
                // so no request is sent when either is empty. The address and bank-number fields
                // may be left empty.
                if (!invoiceType.equals("0")) {
                    invoiceTitle = et_conpeny_name.getText().toString().trim();
                    address = et_conpeny_address.getText().toString().trim();
                    persoNumber = et_person_number.getText().toString().trim();
                    bankNumber = et_bank_number.getText().toString().trim();
                    if (TextUtils.isEmpty(invoiceTitle)) {
                        MakeToast.showToast(AddOpenBillActivity.this, "公司名称不能为空");
                        break;
                    }
                    if (TextUtils.isEmpty(persoNumber)) {
                        MakeToast.showToast(AddOpenBillActivity.this, "纳税人识别号不能为空");
                        break;
                    }
                }
                // isedt chooses between update and add; both read the values captured just above.
                if(isedt.equals("1")){
                    editBill();
                }else{
                    addBill();
                }

                break;
        }
    }

    /**
     * Posts event add with isDefault fixed to "0". Success needs statusCode "1" and
     * body.object.success "1"; then an "ok" event tagged "add" is posted and the form closes.
     * statusCode "-100" shows the server message in a dialog, and any other code toasts
     * statusDesc. A JSON parse failure only hides the progress dialog.
     */
    private void addBill() {
        showProgressDialog();
        //是否设置为常用
        String isDefault = "0";

        // A personal invoice sends empty company values, which overwrites anything typed before
        // the user switched from company to personal.
        if(invoiceType.equals("0")){
            address = "";
            invoiceTitle = "";
            bankNumber = "";
            persoNumber = "";
        }

        // address is sent twice, as address and as companyAddress, and the bank-number field is
        // sent as mobile. The URL is the base URL plus the invoice service method and the common
        // query string built by CreateUrl.
        OkHttpUtils
                .post()
                .addParams("event","add")
                .addParams("invoiceTitle", invoiceTitle)
                .addParams("address", address)
                .addParams("mobile", bankNumber)
                .addParams("invoiceType", invoiceType)
                .addParams("isDefault", isDefault)
                .addParams("content", content)
                .addParams("companyAddress", address)
                .addParams("identifyNum", persoNumber)
                .url(Contents.BASE_URL+ CreateUrl.methodString("service","invoice")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(AddOpenBillActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject jobd = jsonObject.getJSONObject("body");
                                JSONObject jobc = jobd.getJSONObject("object");
                                String result = jobc.getString("success");
                                if (result.equals("1")) {
                                    // Posted with the tag "add"; editBill uses the same tag, so
                                    // any subscriber to that tag receives both add and edit
                                    // results.
                                    EventBus.getDefault().post("ok","add");
                                    dismissProgressDialog();
                                    finish();
                                } else {
                                    MakeToast.showToast(AddOpenBillActivity.this, "新增发票失败");
                                    dismissProgressDialog();
                                }

                            }else if(jsonObject.getString("statusCode").equals("-100")){
                                dismissProgressDialog();
                                dialog(jsonObject.getString("statusDesc"));
                            }else{
                                dismissProgressDialog();
                                MakeToast.showToast(AddOpenBillActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    //异常原因解释
    private void dialog(String statusDesc) {
        // Shows statusDesc with a single confirm button; only the confirm click has any effect.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(AddOpenBillActivity.this, "温馨提示", statusDesc, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // serialize is given a null Account, and its result is saved under the "account"
                // key, replacing what was stored there, before LoginActivity starts. An
                // IOException is only printed, and the login screen still opens.
                Account account = null;
                try {
                    String serialize = MySerialize.serialize(account);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(AddOpenBillActivity.this, LoginActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends event update with invoiceId and the stored bill_default. For a company type, the title
     * is read again from the field, while the other company values keep what the save click
     * captured. A success value other than "1" toasts the outer statusDesc.
     */
    private void editBill() {
        showProgressDialog();
        if(invoiceType.equals("0")){
            address = "";
            invoiceTitle = "";
            bankNumber = "";
            persoNumber = "";
        }else{
            invoiceTitle = et_conpeny_name.getText().toString().trim();
        }
        // Uses the same parameter mapping as addBill, plus invoiceId and the preserved isDefault.
        OkHttpUtils
                .post()
                .addParams("event", "update")
                .addParams("invoiceId",bill_id)
                .addParams("invoiceTitle", invoiceTitle)
                .addParams("invoiceType", invoiceType)
                .addParams("isDefault", bill_default)
                .addParams("mobile", bankNumber)
                .addParams("address", address)
                .addParams("content", content)
                .addParams("companyAddress", address)
                .addParams("identifyNum", persoNumber)
                .url(Contents.BASE_URL+ CreateUrl.methodString("service","invoice")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure hides the progress dialog and shows a toast, but
                        // leaves the form open.
                        progressDialog.dismiss();
                        MakeToast.showToast(AddOpenBillActivity.this, "请求异常,请检查网络设置");
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject jsonObjectB = jsonObject.getJSONObject("body");
                                JSONObject jsonObjectC = jsonObjectB.getJSONObject("object");
                                String result = jsonObjectC.getString("success");
                                if (result.equals("1")) {
                                    EventBus.getDefault().post("ok","add");
                                } else {
                                    MakeToast.showToast(AddOpenBillActivity.this, jsonObject.getString("statusDesc"));
                                }


                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                progressDialog.dismiss();
                                dialog(jsonObject.getString("statusDesc"));
                                // return skips the finish below, so the dialog stays open over
                                // this activity.
                                return;
                            }else {
                                MakeToast.showToast(AddOpenBillActivity.this, jsonObject.getString("statusDesc"));
                            }
                            // finish() runs for every parsed response except statusCode "-100", so
                            // a failed update also closes the form after its toast.
                            finish();
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure hides the progress dialog and shows a fixed
                            // edit-failed toast without closing the form.
                            progressDialog.dismiss();
                            MakeToast.showToast(AddOpenBillActivity.this, "编辑发票失败");
                        }
                    }
                });
    }

}
