/*
 * Rebinds the account to a new mobile number in two steps: request an SMS code for the number,
 * then submit the code to the mySetting service. The "get code" tap stores the number in newPhone,
 * disables the button and asks MobileCode for a code. Results come back through the
 * ShortMessageListener callbacks. A successful send in Message sets isCodeSent and starts the
 * countdown timer on the button. The bind tap needs a well-formed number, isCodeSent and a
 * non-empty code before changeNum posts them. On success, changeNum posts the new number on
 * EventBus and closes the screen. A statusCode of -100 anywhere leads through dialog to the login
 * screen.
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
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.MobileCode;
import com.calranix.g98.utils.AppointTime;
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

public class ChangeNumActivity extends BaseActivity implements View.OnClickListener , MobileCode.ShortMessageListener{
    private ImageView back;
    private TextView title;
    private TextView tv_user_phone;//用户当前手机号码
    private EditText edt_new_phone;//更改的新手机号码
    private EditText edt_auth_code;//新手机号码对应的验证码
    private Button btn_change_bind;//更改绑定手机号码
    private Button btn_auth_code;
    /**
     * Only shown, masked, in tv_user_phone; no request in this class sends it.
     */
    private String phoneNumber;//原来的手机号码
    /**
     * Captured when a code is requested, and this is the number changeNum sends. The bind check
     * reads the field's current trimmed text instead, so editing the field after requesting a code
     * changes what is validated but not what is sent.
     */
    private String newPhone;
    private AppointTime time;//倒计时器
    /**
     * Set to true only by a successful send in Message and never reset. After one success, binding
     * stays allowed even if a later send fails.
     */
    private boolean isCodeSent = false;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "修改手机号页面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "修改手机号页面");
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_num);
        initView();
        initData();
        addEvent();
        // Registered for the activity's lifetime and unregistered in onDestroy, so the bus drops
        // its reference once the activity is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 加点击事件
     */
    private void addEvent() {
        back.setOnClickListener(this);
        btn_auth_code.setOnClickListener(this);
        btn_change_bind.setOnClickListener(this);
    }


    /**
     * 初始化数据
     */
    private void initData() {
        title.setText(R.string.change_bind);
        phoneNumber = getIntent().getStringExtra("phone");
        // Masks the middle four of eleven digits, for example "12345678901" becomes "123****8901".
        // Text without eleven consecutive digits is left unchanged.
        tv_user_phone.setText(phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // Created once and reused; Message hands it the button and starts it after each successful
        // send.
        time = new AppointTime(60000L, 1000L);

    }

    /**
     * 获取控件
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        title = (TextView) findViewById(R.id.mine_title_text);
        edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);//验证码
        edt_new_phone = (EditText) findViewById(R.id.edt_new_phone_num);//更改的新手机号码
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);//用户之前的手机号码
        btn_auth_code = (Button) findViewById(R.id.btn_auth_code);//获取验证码
        btn_change_bind = (Button) findViewById(R.id.btn_change_phoneNum);//更改
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auth_code:
                // Read untrimmed here, while the bind check trims, so leading or trailing spaces
                // can pass one check and fail the other.
                newPhone = edt_new_phone.getText().toString();
                if (TextUtils.isEmpty(newPhone)) {
                    MakeToast.showToast(this, "手机号码不能为空");
                } else if (!MakeToast.isMobileNO(newPhone)) {
                    MakeToast.showToast(this, "手机号码格式不正确");
                } else {
                    // Disabled before the request to block repeated taps. Every failure path in
                    // Message and onError re-enables it; on success it stays disabled and is
                    // handed to the timer.
                    btn_auth_code.setEnabled(false);
                    MobileCode mobileCode = new MobileCode();
                    mobileCode.askCode(newPhone, "4", this);
                    mobileCode.setOnMobileCodeListener(this);
                }
                break;
            case R.id.btn_change_phoneNum://需先发送验证码
                if (TextUtils.isEmpty(edt_new_phone.getText().toString().trim())) {
                    MakeToast.showToast(this, "手机号码不能为空");
                }else if (!MakeToast.isMobileNO(edt_new_phone.getText().toString().trim())) {
                    MakeToast.showToast(this, "手机号码格式不正确");
                }else if (!isCodeSent){
                    MakeToast.showToast(this, "请发送验证码");
                }else {
                    String authCode = edt_auth_code.getText().toString();
                    if (!TextUtils.isEmpty(authCode)) {
                        changeNum(authCode);
                    } else {
                        MakeToast.showToast(this, "请输入验证码");
                    }
                }
                break;
            case R.id.mine_title_back:
                finish();
                break;
        }
    }

    private void changeNum(String authCode) {
        // Form POST with the typed code, event=changePhone and the stored newPhone to the
        // mySetting method, using the same URL scheme as the other calls.
        OkHttpUtils.post().addParams("code", authCode)
                .addParams("event", "changePhone")
                .addParams("mobile", newPhone)
                .url(Contents.BASE_URL +
                        CreateUrl.methodString("service", "mySetting") +
                        CreateUrl.getBaseCommens_Test(ChangeNumActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                            MakeToast.showToast(ChangeNumActivity.this, "请求异常,请检查网络设置");
                            // Re-enables the code button so the user can request a fresh code
                            // after a network failure.
                            btn_auth_code.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Uses the same envelope as the other callbacks: statusCode "1" with
                            // body.object.success "1" is success, -100 means log in again, and
                            // anything else shows statusDesc.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                                if (js.getString("success").equals("1")) {
                                    btn_auth_code.setEnabled(true);
                                    MakeToast.showToast(ChangeNumActivity.this, "修改手机号成功");
                                    // Subscribers tagged "newPhone" receive the number that was
                                    // sent, not the current field text.
                                    EventBus.getDefault().post(newPhone , "newPhone");
                                    finish();
                                } else {
                                    // A rejected code shows the server's info text and leaves the
                                    // screen and button state unchanged, so the user can retry.
                                    MakeToast.showToast(ChangeNumActivity.this, js.getString("info"));
                                }

                            }else if(jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(ChangeNumActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only printed; no toast is shown.
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 重新登录
     * @param string
     */
    private void dialog(String string) {
        // Same re-login flow as the nickname screen: save a serialized null Account under
        // "account", open LoginActivity and dismiss. This activity stays open.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this,"温馨提示" , string,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account account = null;
                try {
                    String serialize = MySerialize.serialize(account);
                    MySerialize.saveObject("account" ,
                            ChangeNumActivity.this.getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ChangeNumActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void Message(String check) {
        Log.e("damai", "checkCode = " + check);
        try {
            JSONObject jsonObject = new JSONObject(check);
            if (jsonObject.getString("statusCode").equals("1")) {
                JSONObject jo = jsonObject.getJSONObject("body").getJSONObject("object");
                if (jo.getString("success").equals("1")) {
                    MakeToast.showToast(ChangeNumActivity.this, "验证码已发送");
                    isCodeSent = true;
                    // On success the button gets a different background and opaque grey text (ARGB
                    // 0xff999999) and is handed to the timer before the countdown starts.
                    btn_auth_code.setBackgroundResource(R.mipmap.returngoods_bg);
                    time.setChangeBtn(btn_auth_code);
                    time.start();
                    btn_auth_code.setTextColor(0xff999999);
                } else {
                    MakeToast.showToast(ChangeNumActivity.this, jo.getString("info"));
                    btn_auth_code.setEnabled(true);
                }
            }else if(jsonObject.getString("statusCode").equals("-100")) {
                // Re-enables the button before showing the re-login dialog, so it is usable if the
                // user returns to this screen.
                btn_auth_code.setEnabled(true);
                dialog(jsonObject.getString("statusDesc"));
            } else {
                MakeToast.showToast(ChangeNumActivity.this, jsonObject.getString("statusDesc"));
                btn_auth_code.setEnabled(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An unparseable send-code response is reported like a network failure and frees the
            // button for another try.
            MakeToast.showToast(ChangeNumActivity.this, "请求异常,请检查网络设置");
            btn_auth_code.setEnabled(true);
        }
    }

    @Override
    public void onError(String check) {
            MakeToast.showToast(ChangeNumActivity.this, "请求异常,请检查网络设置");
            btn_auth_code.setEnabled(true);
    }

    @Override
    public void CodeMessage(String check) {
        Log.e("damai" , "checkCode");
        try {
            JSONObject jsonObject = new JSONObject(check);
            Log.i("damai" , "CodeMessage: "+jsonObject);
            if (jsonObject.getString("statusCode").equals("1")) {
                JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                if (js.getString("success").equals("1")) {
                    finish();
                } else {
                    MakeToast.showToast(ChangeNumActivity.this, js.getString("info"));
                }
            }else if(jsonObject.getString("statusCode").equals("-100")) {
                dialog(jsonObject.getString("statusDesc"));
            } else {
                MakeToast.showToast(ChangeNumActivity.this, jsonObject.getString("statusDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
