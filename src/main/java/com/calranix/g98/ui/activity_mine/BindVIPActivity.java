/*
 * Binds a membership card to the user by collecting an ID card number, a phone number and a texted
 * verification code, then posting them to the member service with event "bind". The phone number
 * is saved into the phone field only when the get-code button is pressed. getCode checks the ID
 * and number, starts a 60-second countdown on that button and asks MobileCode to send a code,
 * whose reply arrives through Message or onError. BindVip later repeats the same checks against
 * that saved number, so a code must have been requested before binding can pass them.
 */
package com.calranix.g98.ui.activity_mine;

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
import com.calranix.g98.utils.MobileCode;
import com.calranix.g98.utils.AppointTime;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindVIPActivity extends BaseActivity implements View.OnClickListener, MobileCode.ShortMessageListener {


    private ImageView back;
    private TextView tv_title, tv_right;
    private Button btn_bind;
    private Button btn_get_number;
    private EditText edt_ID_card;
    private EditText edt_auth_code;
    private EditText edt_phone_num;
    private MobileCode code;
    /**
     * Set only in the get-code click branch and null until then; BindVip reads this field instead
     * of the text box, so editing the number after requesting a code does not change what is
     * bound.
     */
    private String phone;
    /**
     * Countdown built in initData with 60000 ms total and 1000 ms ticks, which is 60 ticks;
     * getCode hands it the button before starting it.
     */
    private AppointTime timerUtil;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page view begun in onResume, using the same class-name key so the two
        // calls pair up.
        TCAgent.onPageEnd(this, BindVIPActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, BindVIPActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_vip);
        // Views must be found first, because initData sets their texts and addEvent attaches
        // listeners to them, and both would otherwise hit null fields.
        init();
        initData();
        addEvent();
    }

    private void addEvent() {
        back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_bind.setOnClickListener(this);
        btn_get_number.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText(R.string.bind_card);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.ask_add);
        timerUtil = new AppointTime(60000, 1000);
    }

    private void init() {
        code = new MobileCode();
        back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        edt_ID_card = (EditText) findViewById(R.id.edt_id_card);
        edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
        edt_phone_num = (EditText) findViewById(R.id.edt_phone_num);
        btn_bind = (Button) findViewById(R.id.btn_bind);
        btn_get_number = (Button) findViewById(R.id.btn_get_number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                startActivity(new Intent(this, AddVIPActivity.class));
                break;
            case R.id.btn_bind:
                BindVip();
                break;
            case R.id.btn_get_number:
                // The number is captured here so that the later bind request uses the number the
                // code was sent to.
                phone = edt_phone_num.getText().toString();
                getCode(phone);
                break;
        }
    }

    /**
     * 会员卡绑定
     */
    private void BindVip() {
        String id = edt_ID_card.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            MakeToast.showToast(this, "身份证号不能为空");
            return;
        } else if (!MakeToast.isPersionIdNO(id)) {
            MakeToast.showToast(this, "身份证号格式不对");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            MakeToast.showToast(this, "手机号码不能为空");
            return;
        } else if (!MakeToast.isMobileNO(phone)) {
            MakeToast.showToast(this, "手机号码格式不对");
            return;
        }
        // Unlike the ID number, the code is not trimmed before the empty check or before it is
        // sent.
        String auth = edt_auth_code.getText().toString();
        if (TextUtils.isEmpty(auth)) {
            MakeToast.showToast(this, "请输入验证码");
            return;
        }
        // Runs only after every local check passes; the endpoint is the base URL plus the service
        // path plus the common query parameters from CreateUrl.
        OkHttpUtils.post()
                .addParams("event", "bind")
                .addParams("idCardNumber", id)
                .addParams("mobile", phone)
                .addParams("code", auth)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "member") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(BindVIPActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("请求正常", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success needs both the outer statusCode and body.object.success to
                            // equal "1"; an outer failure shows statusDesc and an inner one shows
                            // object.info. A missing key throws JSONException, which is only
                            // printed, so the user sees no message.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject object = jsonObject.getJSONObject("body").getJSONObject("object");
                                if (object.getString("success").equals("1")) {
                                    // The screen closes only on full success; every other outcome
                                    // leaves the form open for another try.
                                    finish();
                                    MakeToast.showToast(BindVIPActivity.this, "绑定会员卡成功");
                                } else {
                                    MakeToast.showToast(BindVIPActivity.this, jsonObject.getJSONObject("body").getJSONObject("object").getString("info"));
                                }
                            } else {
                                MakeToast.showToast(BindVIPActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void getCode(String phone) {
        String id = edt_ID_card.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            MakeToast.showToast(this, "身份证号不能为空");
            return;
        } else if (!MakeToast.isPersionIdNO(id)) {
            MakeToast.showToast(this, "身份证号格式不对");
            return;
        } else if (TextUtils.isEmpty(phone)) {
            MakeToast.showToast(this, "手机号码不能为空");
            return;
        } else if (!MakeToast.isMobileNO(phone)) {
            MakeToast.showToast(this, "手机号码格式不对");
            return;
        }
        // The button is greyed, disabled and given to the countdown before the request goes out,
        // so a second tap cannot send another request while it stays disabled.
        btn_get_number.setBackgroundResource(R.mipmap.returngoods_bg);
        timerUtil.setChangeBtn(btn_get_number);
        timerUtil.start();
        btn_get_number.setEnabled(false);
        btn_get_number.setTextColor(0xff999999);
        // The number goes to MobileCode together with the literal "7" as given, and this activity
        // is registered as the listener for the reply.
        code.askCode(phone, "7", BindVIPActivity.this);
        code.setOnMobileCodeListener(BindVIPActivity.this);
    }

    @Override
    public void Message(String code) {
        try {
            // Uses the same two-level check as the bind response: statusCode "1" and then
            // body.object.success "1" mean the code was sent.
            JSONObject jsonObject = new JSONObject(code);
            if (jsonObject.getString("statusCode").equals("1")) {
                JSONObject object = jsonObject.getJSONObject("body").getJSONObject("object");
                if (object.getString("success").equals("1")) {
                    MakeToast.showToast(this, "验证码发送成功");
                } else {
                    MakeToast.showToast(this, object.getString("info"));
                }
            } else {
                MakeToast.showToast(this, jsonObject.getString("statusDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CodeMessage(String checkCode) {

    }

    @Override
    public void onError(String error) {
        // A network failure of the code request only shows a toast; the countdown already started
        // in getCode is not stopped here.
        MakeToast.showToast(BindVIPActivity.this, "请求异常,请检查网络设置");
    }
}
