/*
 * Lets the user edit one saved invoice record. It loads the record's title, content, phone and
 * address into the form from the invoice service. On save it checks the edited values and posts
 * them back with the id, type and default flag that came in the launching intent. Loading runs
 * once on create and again whenever a "success" event arrives on the EventBus. A save whose
 * response carries a body returns result code 103 to the caller and closes the screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class EditOpenBillActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_invoice_title;
    private EditText et_mobile;
    private EditText et_address;
    private EditText et_content;
    private ImageView mine_title_back;
    private TextView tv_title;
    private Button bt_save;
    /**
     * Id, type and default flag come only from the launching intent, and editBill sends them back
     * unchanged; a missing extra leaves the field null.
     */
    private String invoiceId;
    private String invoiceType;
    private String isDefault;
    /**
     * Trimmed form values that onClick captures just before editBill reads them.
     */
    private String invoiceTitle;
    private String mobile;
    private String address;
    private String content;
    /**
     * Each Dialog() call replaces this, and editBill's callbacks dismiss whichever instance is
     * current.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, EditOpenBillActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, EditOpenBillActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops finishLogin from receiving "success" events once the activity
        // goes away.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_open_edit);
        // Registration must happen before any event is posted so that a later "success" event
        // triggers a reload through finishLogin.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initEvent();
        // Runs after initView because the request needs the invoiceId read from the intent.
        getBill();
    }

    private void initView() {
        invoiceId = getIntent().getStringExtra("bill_id");
        invoiceType = getIntent().getStringExtra("bill_invoice_type");
        isDefault = getIntent().getStringExtra("bill_default");
        mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        et_invoice_title = (EditText) findViewById(R.id.et_invoice_title);
        et_content = (EditText) findViewById(R.id.et_content);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_address = (EditText) findViewById(R.id.et_address);
        bt_save = (Button) findViewById(R.id.bt_save);
    }

    private void initData() {
        tv_title.setText("编辑开票信息");
    }

    private void initEvent() {
        mine_title_back.setOnClickListener(this);
        bt_save.setOnClickListener(this);
    }

    /**
     * Reloads the record whenever a "success" event is posted; the reload overwrites any unsaved
     * edits in the form.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        getBill();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.bt_save:
                invoiceTitle = et_invoice_title.getText().toString().trim();
                mobile = et_mobile.getText().toString().trim();
                address = et_address.getText().toString().trim();
                content = et_content.getText().toString().trim();
                // All four fields must be non-empty after trimming, so a field holding only spaces
                // counts as empty and shows the incomplete-info toast.
                if (!TextUtils.isEmpty(invoiceTitle) && !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(address)
                        && !TextUtils.isEmpty(content)) {
                    // Only a number accepted by MakeToast.isMobileNO is sent; otherwise a format
                    // toast is shown and nothing is posted.
                    boolean isMotherPhone = MakeToast.isMobileNO(mobile);
                    if (isMotherPhone) {
                        editBill();
                    } else {
                        MakeToast.showToast(EditOpenBillActivity.this, "请检查手机号格式");
                    }
                } else {
                    MakeToast.showToast(EditOpenBillActivity.this, "发票信息不全");
                }
                break;
            default:
        }
    }

    /**
     * Shows the spinner first, then posts an update event with all eight parameters to the invoice
     * service; the dialog is closed on network error and on both parse outcomes.
     */
    private void editBill() {
        Dialog();
        OkHttpUtils.post().addParams("event", "update").addParams("invoiceId", invoiceId)
                .addParams("invoiceTitle", invoiceTitle).addParams("mobile", mobile).addParams("address", address)
                .addParams("content", content).addParams("invoiceType", invoiceType).addParams("isDefault", isDefault)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "invoice") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {
                // Any response with a "body" object counts as saved; a non-JSON reply or a missing
                // body falls through to the catch, which shows the save-failed toast and leaves
                // the screen open.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                    Log.e("damai", "bodyJsonObject" + bodyJsonObject);
                    Intent intent = new Intent(EditOpenBillActivity.this, OpenBillMessageActivity.class);
                    // Code 103 tells the calling screen that the record changed; the intent
                    // carries no extras.
                    setResult(103, intent);
                    finish();
                    // finish() does not destroy the activity at once, so the dialog can still be
                    // dismissed here. If the body cannot be parsed, this line is skipped and the
                    // dialog is closed in the catch block.
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    MakeToast.showToast(EditOpenBillActivity.this, "保存失败");
                }
            }
        });
    }

    /**
     * The spinner can be dismissed with the back key but not by touching outside it.
     */
    private void Dialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
    }

    /**
     * Fetches the record by invoiceId; network errors are ignored, so the form stays as it was.
     */
    private void getBill() {
        OkHttpUtils.post().addParams("event", "get")
                .addParams("invoiceId", invoiceId)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "invoice") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                    Log.e("jinhua", "bodyJsonObject" + bodyJsonObject);
                    // "list" is an array of arrays, and every item in every inner array is written
                    // to the same four fields. The last item therefore wins, and an empty list
                    // leaves the form unchanged.
                    JSONArray listJsonArray = bodyJsonObject.getJSONArray("list");

                    for (int pp = 0; pp < listJsonArray.length(); pp++) {
                        JSONArray listJsonObject = listJsonArray.getJSONArray(pp);
                        for (int yy = 0; yy < listJsonObject.length(); yy++) {
                            JSONObject billJsonItem = listJsonObject.getJSONObject(yy);
                            et_invoice_title.setText(billJsonItem.getString("title"));
                            et_content.setText(billJsonItem.getString("content"));
                            et_mobile.setText(billJsonItem.getString("mobile"));
                            et_address.setText(billJsonItem.getString("address"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

}
