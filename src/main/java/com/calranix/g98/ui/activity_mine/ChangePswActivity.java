/*
 * Lets a user change the payment password for the phone number passed in the starting intent,
 * after confirming ownership with an SMS code. Tapping the code button calls MobileCode, and the
 * reply arrives in Message, onError or CodeMessage. Only a confirmed send sets isSend, which
 * onClick requires before it validates the three fields and calls change to post the new password.
 * Both the SMS reply and the change reply handle statusCode "-100" by calling dialog, which saves
 * a serialized null account and opens LoginActivity. TCAgent page timing brackets the screen
 * between onResume and onPause.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class ChangePswActivity extends BaseActivity implements View.OnClickListener, MobileCode.ShortMessageListener {

    private ImageView back;
    private TextView title;
    private TextView tv_phone;
    private EditText edt_rePsw;
    private EditText edt_new_psw;
    private EditText edt_code;
    private Button btn_commit;
    /**
     * Replaced in initData by the "phone" extra, and sent with both the SMS request and the change
     * request.
     */
    private String phone = "";
    /**
     * Created in initData and started only after the server confirms that the code was sent.
     */
    private AppointTime time;
    /**
     * Becomes true on the first confirmed send and is never reset, so later commits skip the send
     * check even after a failed resend.
     */
    private Boolean isSend = false;
    private Button btn_getCode;

    @Override
    public void onPause() {
        super.onPause();    //监听到app进入后台,暂停统计时长
        // The same page label goes to onPageStart and onPageEnd so that the two calls pair up.
        TCAgent.onPageEnd(this, "修改支付密码");
    }

    @Override
    protected void onResume() {
        super.onResume();//当app重新进入时,启动统计时长
        TCAgent.onPageStart(this, "修改支付密码");
    }

    /**
     * initView must run first because initData and addEvent both use the views it looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_psw);
        initView();
        initData();
        addEvent();
    }

    private void addEvent() {
        back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_getCode.setOnClickListener(this);
    }

    private void initData() {
        title.setText(R.string.change_pay_number);

        // Precondition: the starting intent carries a "phone" extra, because a null value would
        // make replaceAll below throw.
        phone = getIntent().getStringExtra("phone");
        // Masks the middle four of eleven digits for display, e.g. "12345678901" becomes
        // "123****8901"; a string that does not match the pattern is shown unchanged.
        tv_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

        time = new AppointTime(60000, 1000);
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        title = (TextView) findViewById(R.id.mine_title_text);
        tv_phone = (TextView) findViewById(R.id.tv_phone_num);
        edt_rePsw = (EditText) findViewById(R.id.edt_confirmation_code);
        edt_new_psw = (EditText) findViewById(R.id.edt_newpay_code);
        edt_code = (EditText) findViewById(R.id.edt_auth_code);
        btn_commit = (Button) findViewById(R.id.btn_commit_change);
        btn_getCode = (Button) findViewById(R.id.btn_get_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_get_code:
                getCode();
                break;
            case R.id.btn_commit_change:
                // These trimmed copies serve only for validation, because change reads the fields
                // again itself.
                String auth = edt_code.getText().toString().trim();
                String newPsw = edt_new_psw.getText().toString().trim();
                String rePsw = edt_rePsw.getText().toString().trim();
                // Checks run in a fixed order and each failure shows only its own toast: code
                // sent, code entered, new password entered, confirmation entered, both six
                // characters long, then both equal.
                if (isSend) {
                    if (!auth.equals("")) {
                        if (!newPsw.equals("")) {
                            if (!rePsw.equals("")) {
                                // Only the length is checked here, not whether the characters are
                                // digits; e.g. "12345" with "123456" fails with the six-digit
                                // message.
                                if (newPsw.length() == 6 && rePsw.length() == 6) {
                                    // A mismatch such as "123456" against "123465" clears only the
                                    // confirmation field and keeps the new password.
                                    if (newPsw.equals(rePsw)) {
                                        change();
                                    }else {
                                        MakeToast.showToast(this,"确认密码与新密码不一致，请重新输入");
                                        edt_rePsw.setText("");
                                    }
                                }else {
                                    Log.d("damai","psw = newPsw = "+newPsw.length()+"rePsw = " +rePsw.length());
                                    MakeToast.showToast(this,"支付密码应为6位数字");
                                }
                            }else MakeToast.showToast(this,"请输入确认密码");
                        }else MakeToast.showToast(this,"请输入新密码");
                    }else MakeToast.showToast(this,"请输入验证码");
                }else MakeToast.showToast(this,"请先发送验证码");
                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code for phone and registers this activity to receive the reply callbacks.
     */
    private void getCode(){
        MobileCode code = new MobileCode();
        code.askCode(phone, "6", this);
        code.setOnMobileCodeListener(this);
        // Kept disabled until the request reports back; a failed send, onError and CodeMessage
        // enable it again.
        btn_getCode.setEnabled(false);
    }

    /**
     * Posts the code, the confirmation field as the new password, and the phone to the mySetting
     * service; the outcome is read from statusCode and then from body.object.success.
     */
    private void change() {
        String code = edt_code.getText().toString();
        String new_psw = edt_rePsw.getText().toString();
        // Reads the raw, untrimmed text, so input that passed onClick only after trimming stops
        // here with this toast; e.g. "123456 " has seven characters.
        if (new_psw.length() != 6) {
            MakeToast.showToast(this,"密码必须为六位数字");
        } else {
            OkHttpUtils.post()
                    .addParams("event", "changePayPwd")
                    .addParams("code", code)
                    .addParams("newPayPwd", new_psw)
                    .addParams("mobile", phone)
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "mySetting") + CreateUrl.getBaseCommens_Test(ChangePswActivity.this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            MakeToast.showToast(ChangePswActivity.this, "请求异常,请检查网络设置");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("damai", "onResponse: " + response);
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                // On statusCode "1" the outcome comes from body.object.success:
                                // "1" closes the screen, and any other value shows the server's
                                // info text.
                                if (jsonobject.getString("statusCode").equals("1")) {
                                    JSONObject object = jsonobject.getJSONObject("body").getJSONObject("object");
                                    if (object.getString("success").equals("1")) {
                                        finish();
                                        Toast.makeText(ChangePswActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ChangePswActivity.this, object.getString("info"), Toast.LENGTH_SHORT).show();
                                    }
                                } else if (jsonobject.getString("statusCode").equals("-100")) {
                                    dialog(jsonobject.getString("statusDesc"));
                                } else {
                                    Toast.makeText(ChangePswActivity.this, jsonobject.getString("statusDesc"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Shows a one-button notice with the server's message. Pressing OK passes the serialized form
     * of a null Account to MySerialize.saveObject under "account", opens LoginActivity and
     * dismisses the dialog. This activity is not finished here.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    String serialize = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ChangePswActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void Message(String code) {
        try {
            JSONObject jsonObject = new JSONObject(code);
            if (jsonObject.getString("statusCode").equals("-100")) {
                btn_getCode.setEnabled(true);
                dialog(jsonObject.getString("statusDesc"));
            } else if (jsonObject.getString("statusCode").equals("1")) {
                JSONObject jsonobject1 = jsonObject.getJSONObject("body").getJSONObject("object");
                if (jsonobject1.getString("success").equals("1")) {
                    MakeToast.showToast(this, "验证码发送成功");
                    // The only place isSend becomes true, which unlocks the commit checks in
                    // onClick.
                    isSend = true;
                    btn_getCode.setBackgroundResource(R.mipmap.returngoods_bg);
                    // The button stays disabled in this branch: time is started and given the
                    // button through setChangeBtn, and the text turns opaque grey (ARGB
                    // 0xff999999).
                    time.start();
                    time.setChangeBtn(btn_getCode);
                    btn_getCode.setTextColor(0xff999999);
                } else {
                    btn_getCode.setEnabled(true);
                    MakeToast.showToast(this, jsonobject1.getString("info"));
                }
            } else {
                btn_getCode.setEnabled(true);
                MakeToast.showToast(this, jsonObject.getString("statusDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String error) {
        // A transport failure enables the button again so the user can ask for another code.
        btn_getCode.setEnabled(true);
        MakeToast.showToast(this, "请求异常,请检查网络设置");
    }

    @Override
    public void CodeMessage(String checkCode) {
        // Only enables the code button again; the checkCode value is not used.
        btn_getCode.setEnabled(true);
    }

    private void checkPsw(String psw){
        OkHttpUtils
                .post()
                .addParams("event", "checkPayPwd")
                .addParams("payPwd", psw)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "mySetting") + CreateUrl.getBaseCommens_Test(ChangePswActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(ChangePswActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject j = new JSONObject(response);
                            if (j.getString("statusCode").equals("1")) {
                                JSONObject object = j.getJSONObject("body").getJSONObject("object");
                                if (object.getString("success").equals("1")) {
                                    change();
                                } else {
                                    Toast.makeText(ChangePswActivity.this, "原支付密码不正确", Toast.LENGTH_SHORT).show();
                                }
                            } else if (j.getString("statusCode").equals("-100")) {
                                dialog(j.getString("statusDesc"));
                            } else {
                                Toast.makeText(ChangePswActivity.this, j.getString("statusDesc"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
