/*
 * Account-security screen that shows the user's phone number masked and opens the change-phone and
 * change-password screens. Each onResume and each "success" EventBus event calls getPhoneNumber
 * again. That call queries the myinfo service with event=queryMobile and stores the result in
 * phoneNumber, which both row clicks pass on as the "phone" extra. A -100 status prompts a
 * re-login that saves a serialized null Account under "account" and opens LoginActivity. The
 * fingerprint switch only flips its icon and isOpen.
 */
package com.calranix.g98.ui.activity_mine;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import org.simple.eventbus.Subscriber;

public class UserSafetyActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_phoneNumber;
    private ImageView iv_back;
    private ImageView iv_figerPsw;
    private RelativeLayout rl_changePhone;
    private RelativeLayout rl_forgetPsw;
    /**
     * Starts as true and flips on each tap of the fingerprint icon; here it only selects which
     * drawable is shown.
     */
    private boolean isOpen = true;
    /**
     * Stays null until the first successful response, so a row tapped before then passes a null
     * "phone" extra.
     */
    private String phoneNumber;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "账户安全");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sefy);
        // Paired with unregister in onDestroy so finishLogin is not called after the activity is
        // destroyed.
        EventBus.getDefault().register(this);
        initView();
        initDate();
        addEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "账户安全");
        // Fetches again on every resume, so the screen reloads the number after returning from the
        // change-phone screen.
        getPhoneNumber();
    }

    @Subscriber(tag = "success")
    public void finishLogin(){
        getPhoneNumber();
    }

    private void addEvent() {
        iv_back.setOnClickListener(this);
        rl_forgetPsw.setOnClickListener(this);
        rl_changePhone.setOnClickListener(this);
        iv_figerPsw.setOnClickListener(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        iv_figerPsw = (ImageView) findViewById(R.id.iv_open_figer);
        rl_changePhone = (RelativeLayout) findViewById(R.id.rl_change_phoneNumber);
        rl_forgetPsw = (RelativeLayout) findViewById(R.id.rl_forget_psw);
    }

    private void initDate() {
        tv_title.setText("账户安全");
    }

    /**
     * View.setBackground requires API level 16.
     */
    @TargetApi(16)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_open_figer://设置指纹识别
                // If the switch was off, it shows the open icon and turns on; otherwise it shows
                // the closed icon and turns off.
                if (!isOpen) {
                    iv_figerPsw.setBackground(getResources().getDrawable(R.mipmap.setting_open));
                    isOpen = true;
                } else {
                    iv_figerPsw.setBackground(getResources().getDrawable(R.mipmap.setting_close));
                    isOpen = false;
                }
                break;
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.rl_change_phoneNumber://更换手机号码
                startActivity(new Intent(UserSafetyActivity.this, AuditNumberActivity.class).putExtra("phone",phoneNumber));
                break;
            case R.id.rl_forget_psw://更改密码
                startActivity(new Intent(UserSafetyActivity.this, ChangePswActivity.class).putExtra("phone",phoneNumber));
                break;
        }
    }


    /**
     * 获取用户信息，取出手机号码
     * 返回状态码：1成功，body.object 中 mobile：手机号码；-100需重新登录
     */

    private void getPhoneNumber() {
        OkHttpUtils.post().addParams("event", "queryMobile")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo")
                        + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {


            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(UserSafetyActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i("请求正常", response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // "body" is read before the status check, so a response without it throws
                        // JSONException and is only logged, whatever its status code.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("body");
                        if (jsonObject.getString("statusCode").equals("1")) {
                            JSONObject object = jsonObject1.getJSONObject("object");
                            phoneNumber = object.getString("mobile");
                            // Masks the middle four digits of an eleven-digit run; for example,
                            // "13812345678" becomes "138****5678". A string with no run of eleven
                            // digits is shown unchanged.
                            tv_phoneNumber.setText(phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

                        } else if (jsonObject.getString("statusCode").equals("-100")){
                            dialog1(jsonObject.getString("statusDesc"));
                        }else {
                            MakeToast.showToast(UserSafetyActivity.this, jsonObject.getString("statusDesc"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Shows a confirm dialog with the server's message. Its OK click saves a serialized null
     * Account under "account", then opens LoginActivity and closes the dialog.
     */
    private void dialog1(String str) {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {

                Account stu = null;
                try {
                    String str = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(UserSafetyActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });

    }

}
