/*
 * Confirms the current bound phone before it is changed. The masked number is shown, a code with
 * type "12" is requested for it, and once the server confirms the send, the entered code is
 * checked with sendCode. A successful check opens ChangeNumActivity with the same phone and closes
 * this screen. A single MobileCode listener set in initDate handles both the send result (Message)
 * and the check result (CodeMessage), and isCodeSent links the two steps. A "-100" status from
 * either step opens a dialog that saves a serialized null account and opens LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.calranix.g98.widgets.MyDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入验证码修改新手机号码
 */

public class AuditNumberActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView back;
    private Button btn_change;
    private Button btn_code;
    private TextView tv_title;
    private EditText edt_code;
    private MobileCode code;
    private AppointTime time;
    /**
     * Filled from the "phone" intent extra in initDate and used unchanged for both the code
     * request and the check.
     */
    private String phone ="";
    private TextView tv_phone;
    /**
     * Set true only when the server reports a successful send and never reset, so a later failed
     * resend still lets the check button through.
     */
    private boolean isCodeSent = false;
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "修改绑定手机");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "修改绑定手机");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_number);
        // initView must come first, because initDate uses the views it looks up.
        initView();
        initDate();
    }


    private void initDate() {
        tv_title.setText(R.string.change_bind);
        // The "phone" extra is required: getStringExtra returns null when it is absent, and the
        // replaceAll call below would then throw.
        phone = getIntent().getStringExtra("phone");
        // Keeps the first three and last four digits of an eleven-digit run, so "12345678901"
        // becomes "123****8901"; text with no such run is shown unchanged.
        tv_phone.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        back.setOnClickListener(this);
        btn_change.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        code = new MobileCode();
        time = new AppointTime(60000,1000);
        // Set once here, this listener serves every askCode and sendCode call made through this
        // MobileCode.
        code.setOnMobileCodeListener(new MobileCode.ShortMessageListener() {
            @Override
            public void Message(String code) {
                try {
                    JSONObject jsonObject = new JSONObject(code);
                    if (jsonObject.getString("statusCode").equals("1")){
                        JSONObject object = jsonObject.getJSONObject("body").getJSONObject("object");
                        // Only this path starts the timer and sets isCodeSent; the failure
                        // branches re-enable the button that onClick disabled before the request.
                        if (object.getString("success").equals("1")){
                            MakeToast.showToast(AuditNumberActivity.this,"验证码已发送");
                            isCodeSent = true;
                            btn_code.setBackgroundResource(R.mipmap.returngoods_bg);
                            btn_code.setBackgroundResource(R.mipmap.returngoods_bg);
                            time.setChangeBtn(btn_code);
                            btn_code.setTextColor(0xff999999);
                            time.start();
                        }else {
                            btn_code.setEnabled(true);
                            MakeToast.showToast(AuditNumberActivity.this,object.getString("info"));
                        }

                    }else if (jsonObject.getString("statusCode").equals("-100")){
                        btn_code.setEnabled(true);
                        dialog(jsonObject.getString("statusDesc"));
                    }else{
                        btn_code.setEnabled(true);
                        MakeToast.showToast(AuditNumberActivity.this,jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void CodeMessage(String checkCode) {
                try {
                    JSONObject jsonObject = new JSONObject(checkCode);
                    Log.i("damai", "CodeMessage: "+ jsonObject);
                    if (jsonObject.getString("statusCode").equals("1")){
                        JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                        if (js.getString("success").equals("1")){
                            // Passes the same phone on to ChangeNumActivity and finishes, so Back
                            // from there skips this screen.
                            startActivity(new Intent(AuditNumberActivity.this,ChangeNumActivity.class).putExtra("phone",phone));
                            finish();
                        }else{
                            MakeToast.showToast(AuditNumberActivity.this,js.getString("info"));
                            // Returns before the re-enable at the end of this method, leaving the
                            // code button as the send step left it.
                            return;
                        }
                    }else if (jsonObject.getString("statusCode").equals("-100")){
                        dialog(jsonObject.getString("statusDesc"));
                    }else{
                        MakeToast.showToast(AuditNumberActivity.this,jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a successful check, a "-100" status, any other status, or a parse
                // failure.
                btn_code.setEnabled(true);
            }

            @Override
            public void onError(String error) {
                // Shared by both requests, so a network failure in either one re-enables the code
                // button.
                btn_code.setEnabled(true);
                MakeToast.showToast(AuditNumberActivity.this,"请求异常,请检查网络设置");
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
                // A serialized null Account is saved under "account" before LoginActivity opens;
                // an IOException is only printed, and login still opens.
                Account stu=null;
                try {
                    String accountJson = MySerialize.serialize(stu);
                    MySerialize.saveObject("account",getApplicationContext(),accountJson);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(AuditNumberActivity.this,LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.mine_title_back);
        btn_change = (Button) findViewById(R.id.btn_change_phoneNum);
        btn_code = (Button) findViewById(R.id.btn_auth_code);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_phone = (TextView) findViewById(R.id.tv_user_phone);
        edt_code = (EditText) findViewById(R.id.edt_auth_code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_change_phoneNum:
                // Blocks the check until a send has succeeded; comment() then also requires a
                // non-empty code.
                if (isCodeSent){
                    comment();
                }else {
                    MakeToast.showToast(this,"请发送验证码");
                }
                break;
            case R.id.btn_auth_code:
                // Disabled before the request so repeated taps cannot send duplicates; the
                // callbacks re-enable it on failure, and on success it stays disabled and is
                // handed to time through setChangeBtn.
                btn_code.setEnabled(false);
                code.askCode(phone,"12",this);
                break;
        }
    }
    private void comment() {
        String auth = edt_code.getText().toString();
        if (TextUtils.isEmpty(auth)){
            MakeToast.showToast(this,"请输入验证码");
        }else {
            // Sends the phone, the entered code and type "12"; the result comes back in
            // CodeMessage.
            code.sendCode(phone,auth,"12",this);
        }
    }
}
