/*
 * Activates a coupon by its code. The activate button starts disabled and becomes enabled once the
 * field has text, and a click posts the trimmed code with event "activation" to the cpnList
 * service. On success it posts "1" on the default EventBus with tag "ok" and closes. A "-100"
 * status opens a dialog that saves a serialized null account under "account" and opens
 * LoginActivity. The activity registers on EventBus in onCreate and unregisters in onDestroy.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 激活优惠卷
 */

public class AliveCouponActivity extends BaseActivity implements View.OnClickListener{
    private ImageView back;
    private TextView title;
    private EditText edt_couponNumber;
    private Button btn_couponAlive;
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, AliveCouponActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, AliveCouponActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alive_coupon);
        EventBus.getDefault().register(this);
        init();
        initData();
        // addEvent runs after init because it sets listeners on fields that init assigns.
        addEvent();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate; it runs before super.onDestroy().
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void addEvent() {
        back.setOnClickListener(this);
        btn_couponAlive.setOnClickListener(this);
    }

    private void initData() {
        title.setText(R.string.alive_coupon);
    }

    private void init() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        title = (TextView) findViewById(R.id.mine_title_text);
        edt_couponNumber = (EditText) findViewById(R.id.edt_coupon_number);
        btn_couponAlive = (Button) findViewById(R.id.btn_alive_coupon);
        // Starts disabled so nothing can be submitted before the watcher first sees text.
        btn_couponAlive.setEnabled(false);
        edt_couponNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the non-empty branch touches the enabled flag; clearing the field greys the
                // background but leaves the button enabled, so onClick checks the text again.
                String coupon = edt_couponNumber.getText().toString();
                if (TextUtils.isEmpty(coupon)){
                    btn_couponAlive.setBackgroundColor(0xff999999);
                }else{
                    btn_couponAlive.setBackgroundColor(0xff333333);
                    btn_couponAlive.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_alive_coupon:
                // Trims before the empty check, so a code of only spaces such as "   " becomes ""
                // and is refused with a toast instead of being sent.
                String coupon = edt_couponNumber.getText().toString().trim();
                if (TextUtils.isEmpty(coupon)) {
                    MakeToast.showToast(this,"优惠卷码不能为空");
                }else{
                    aliveCoupon();
                }
                break;
        }
    }

    private void aliveCoupon() {
        showProgressDialog();
        // cpnCode is read and trimmed from the field again at send time, not passed in from
        // onClick.
        OkHttpUtils.post()
                //         event	String	activation	事件名称
                // cpnCode	String            	优惠券号
                .addParams("event","activation")
                .addParams("cpnCode",edt_couponNumber.getText().toString().trim() )
                .url(Contents.BASE_URL+ CreateUrl.methodString("service","cpnList")+ CreateUrl.getBaseCommens_Test(AliveCouponActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(AliveCouponActivity.this,"请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: "+response);
                        try {
                            JSONObject js = new JSONObject(response);
                            // Three outcomes: for statusCode "1", body.object.success chooses
                            // between success and the server's info text; "-100" opens the account
                            // dialog; any other status shows statusDesc.
                            if (js.getString("statusCode").equals("1")){
                                JSONObject body = js.getJSONObject("body");
                                JSONObject object = body.getJSONObject("object");
                                if (object.getString("success").equals("1")){
                                    MakeToast.showToast(AliveCouponActivity.this,"兑换成功");
                                    // Subscribers registered for tag "ok" receive "1" before this
                                    // screen closes.
                                    EventBus.getDefault().post("1","ok");
                                    finish();
                                }else{
                                    // Reads body.object from js again; it is the same object
                                    // already held in the local above.
                                    MakeToast.showToast(AliveCouponActivity.this,js.getJSONObject("body").getJSONObject("object").getString("info"));
                                }
                            }else if (js.getString("statusCode").equals("-100")){
                                dialog(js.getString("statusDesc"));
                            }else{
                                MakeToast.showToast(AliveCouponActivity.this,js.getString("statusDesc"));
                            }
                            // Reached after every branch of the try, so the progress dialog closes
                            // whether the coupon was accepted or refused, or the status was
                            // "-100".
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            // A reply missing statusCode, body, object, success or info ends here.
                            MakeToast.showToast(AliveCouponActivity.this,"数据解析异常");
                        }

                    }
                });
    }


    /**
     * 帐号异常弹窗
     */
    private void dialog(String content){
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", content,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                // Serializing a null Account and saving it under "account" overwrites the stored
                // account before LoginActivity opens; an IOException is only printed, and login
                // still opens.
                Account stu=null;
                try {
                    String accountJson = MySerialize.serialize(stu);
                    MySerialize.saveObject("account",getApplicationContext(),accountJson);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(AliveCouponActivity.this, LoginActivity.class));
                // This activity is not finished here, so it stays on the back stack below
                // LoginActivity.
                dialog.dismiss();
            }
        });
    }

}
