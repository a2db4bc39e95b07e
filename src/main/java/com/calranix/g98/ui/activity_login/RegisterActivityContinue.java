/*
 * Runs the second registration step. It takes the name, phone and SMS code passed in its intent,
 * collects an ID number and a password typed twice, and sends them all to the server's
 * registerUser service. RegisterContinue checks the fields in a fixed order and only then disables
 * the register layout and starts the request. The callback stores the body in commons and posts
 * message 2; handling it re-enables the layout and shows either a success dialog or the server's
 * message. Confirming the dialog closes this screen.
 */
package com.calranix.g98.ui.activity_login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.MyDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivityContinue extends BaseActivity {
    private TextView SendVerificationCodetext, mine_title_text, Agree_calranix;
    private EditText et_user_real_name, et_user_number, et_user_password, et_user_srue_password;
    private Timer timer;
    private TimerTask timerTask;
    private String commons;
    private RelativeLayout rlayout_register;
    private ImageView mine_title_back;
    /**
     * false means the agreement is accepted; it starts false, so the agreement begins accepted and
     * registration is blocked only while this is true.
     */
    private boolean frist = false;

    @Override
    public void onPause() {
        super.onPause();
        // Page spans are keyed by this fixed title, paired with the same text in onResume.
        TCAgent.onPageEnd(this, "手机快速注册");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "手机快速注册");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_continue);
        MobclickAgent.onEvent(this, "show_register");
        //TD
        TCAgent.onEvent(this, "show_register", "show_register");
        initView();
        initEvent();
    }

    private void initView() {
        mine_title_text = (TextView) findViewById(R.id.mine_title_text);
        mine_title_text.setText(getResources().getString(R.string.register));
        mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
        // The back arrow closes this screen without sending anything.
        mine_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Agree_calranix = (TextView) findViewById(R.id.Agree_calranix);
        et_user_real_name = (EditText) findViewById(R.id.et_user_real_name);
        et_user_number = (EditText) findViewById(R.id.et_user_number);
        et_user_password = (EditText) findViewById(R.id.et_user_password);
        et_user_srue_password = (EditText) findViewById(R.id.et_user_srue_password);
        rlayout_register = (RelativeLayout) findViewById(R.id.rlayout_register);
    }


    private void initEvent() {

    }

    /**
     * 协议
     *
     * @param v
     */
    public void Agreement(View v) {
        // Help page under Contents.BASE_URL, selected by articleName=registerRule, opened in
        // WebActivity with a fixed title.
        String url = Contents.BASE_URL + "app/help.html?articleName=registerRule";
        startActivity(new Intent(this, WebActivity.class).putExtra("title", "云帆用户注册协议").putExtra("url", url));
    }

    /**
     * 是否同意协议
     *
     * @param v
     */
    public void Iagree(View v) {
        // v.findViewById searches v and its children, so the tapped view must contain the
        // IagreeCkenked image.
        ImageView iv = (ImageView) v.findViewById(R.id.IagreeCkenked);
        // Each tap flips frist: from the starting false it becomes true and shows the unchecked
        // image, and a second tap restores false with the checked image.
        if (frist) {
            frist = false;
            iv.setImageResource(R.mipmap.register_bottom_chenked);
        } else {
            frist = true;
            iv.setImageResource(R.mipmap.register_bottom_unchenked);
        }
    }

    /**
     * @param v 继续注册
     */
    public void RegisterContinue(View v) {
        // Checks run in this order: ID present, ID format, password present, length, format,
        // confirmation present, confirmation equal, agreement. Only the first failure is reported,
        // as a toast.
        if (!et_user_number.getText().toString().trim().equals("")) {
            if (MakeToast.isPersionIdNO(et_user_number.getText().toString().trim()) ) {
                if (!et_user_password.getText().toString().trim().equals("")) {
                    Log.d("TAG", et_user_password.getText().toString().length()+"长度");
                    // Length is taken from the untrimmed text: more than 5 and fewer than 17
                    // characters means 6 to 16, so "abc12" is too short and a 17-character
                    // password is too long.
                    if (et_user_password.getText().toString().length()>5) {
                        if (et_user_password.getText().toString().length() < 17) {
                            if (MakeToast.isPasswordNO(et_user_password.getText().toString().trim())) {
                                if (!et_user_srue_password.getText().toString().trim().equals("")) {
                                    if (et_user_srue_password.getText().toString().trim().equals(et_user_password.getText().toString().trim())) {
                                        if (!frist) {
                                            // Disabled before the request so repeated taps do not
                                            // register twice; the handler re-enables it after
                                            // reading the reply.
                                            rlayout_register.setEnabled(false) ;
                                            Register(et_user_password.getText().toString().trim());
                                        } else {
                                            MakeToast.showToast(this, "您还未阅读云帆用户注册协议！");
                                        }
                                    } else {
                                        MakeToast.showToast(this, "输入的确认密码不一致，请重新输入！");
                                        // Only the confirmation field is cleared, so the user
                                        // retypes just that one.
                                        et_user_srue_password.setText("");
                                    }
                                } else {
                                    MakeToast.showToast(this, "确认密码不能为空！");
                                }
                            } else {
                                MakeToast.showToast(this, "密码格式不正确,请重新输入！");
                            }
                        } else {
                            MakeToast.showToast(this, "输入的密码过长,为保证您账号的安全,请重新输入！");
                        }
                    }else {
                        MakeToast.showToast(this, "输入的密码过短,为保证您账号的安全,请重新输入！");
                    }
                } else {
                    MakeToast.showToast(this, "密码不能为空！");
                }
            } else {
                MakeToast.showToast(this, "身份证号码不正确");
            }
        } else {
            MakeToast.showToast(this, "身份证号码不能为空！");
        }
    }

    //倒计时
    int count = 60;
    /**
     * Passed as the last argument to MyDialog.showDialog in dialogShow.
     */
    private String textsize = "11";
    /**
     * Starting immediately, each second the timer thread decrements count and posts message 3.
     */
    public void startCount() {
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                count--;
                handler.sendEmptyMessage(3);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!commons.equals("")) {
                        JSONObject jsonObjec;
                        try {
                            jsonObjec = new JSONObject(commons);
                            JSONObject obj = jsonObjec.getJSONObject("object");
                            Log.e("damai", "jsonObjec" + jsonObjec);
                            if (obj.getString("success").equals("1")) {
                                startCount();
                                MakeToast.showToast(RegisterActivityContinue.this, "验证码短信已发送");

                            } else {
                                SendVerificationCodetext.setEnabled(true);
                                SendVerificationCodetext.setBackgroundResource(R.drawable.shape_grey_radius);
                                MakeToast.showToast(RegisterActivityContinue.this, obj.getString("info"));
                                SendVerificationCodetext.setEnabled(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2:
                    if (!commons.equals("")) {
                        try {
                            JSONObject commonsObject =new JSONObject(commons);
                            // "object" is read as a string and parsed again; Android's getString
                            // turns a nested object into its JSON text, so this works whether the
                            // server sends an object or a JSON string.
                            JSONObject jsonObject =new JSONObject(commonsObject.getString("object"));
                            // "1" means registration succeeded and shows the dialog; any other
                            // value shows the server's info text so the user can correct the
                            // input.
                            if (jsonObject.getString("success").equals("1")) {
                                dialogShow("如您已办理实体会员卡，并已设置支付密码，无需重复设置；如未设置，系统初始密码为111111，请尽快点击\"设置\"进行修改，否则将无法正常使用账户内电子卡券及积分兑换，如有问题请详询4001234567");
                            } else {
                                MakeToast.showToast(RegisterActivityContinue.this, jsonObject.getString("info"));
                            }
                            // Re-enabled for both outcomes, so a failed attempt can be submitted
                            // again.
                            rlayout_register.setEnabled(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

            }
        }
    };


    /**
     * 注册
     *
     * @param password
     */
    private void Register(String password) {
        String url = null;
        try {
            // Phone, code and name come from the intent extras set by RegisterActivity; only the
            // ID number and password come from this screen.
            String moblie = getIntent().getStringExtra("phone");
            String verification = getIntent().getStringExtra("code");
            String firstName = getIntent().getStringExtra("name");
            // The password is trimmed and then Base64-encoded with default flags, which end the
            // encoded text with a newline, before it becomes a query value.
            url = CreateUrl.methodString("service", "registerUser") + CreateUrl.pinString("mobile", moblie) + CreateUrl.pinString("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT)) +
                    CreateUrl.pinString("code", verification) + CreateUrl.pinString("idCardNumber", et_user_number.getText().toString().trim()) +
                    CreateUrl.pinString("firstName", firstName);
            Log.e("kestrel", "Register");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OKHttpCommon request = new OKHttpCommon(this, Contents.GreateURL(url));
        request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override
            public void loadComplete(Common response) {
                // Stored before posting because the handler reads commons rather than the message.
                commons = response.getBody();
                Log.e("kestrel", commons);
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 显示注册成功提示框
     *
     * @param message
     */
    private void dialogShow(String message) {
        // A new dialog is created for each success, with the success title, the given text and a
        // confirm label.
        MyDialog dialog = new MyDialog();
        dialog.showDialog(RegisterActivityContinue.this, "注册成功", message, "确认", "", textsize);
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Confirming dismisses the dialog and finishes this screen, which takes the user
                // out of registration.
                dialog.dismiss();
                finish();
            }
        });
    }
}
