/*
 * Runs the first step of phone registration: it checks a name, a phone number and an SMS code,
 * asks the server to send that code, and once the code is accepted hands all three to
 * RegisterActivityContinue. Network callbacks store the response body in commons and post a
 * message number to the handler, which parses the body and updates the views. Message 1 follows a
 * code request, 3 is a countdown tick and 4 opens the next step. GetVerificationCode(View) must
 * run before messages 1 or 3 arrive, because it is what finds the resend TextView they change.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * SendVerificationCodetext is not set in initView; it is looked up only when the resend
     * control is tapped.
     */
    private TextView SendVerificationCodetext, mine_title_text;
    private EditText et_user_real_name, et_user_phone, et_user_Verification_code;
    private Button button_continue;
    private ImageView mine_title_back;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Body of the most recent server response, written by each request callback and read by the
     * handler when it handles message 1.
     */
    private String commons;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page span opened in onResume under the same class-name key, so each visible
        // period is counted once.
        TCAgent.onPageEnd(this, RegisterActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, RegisterActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        // timer is created only once a code has been sent, so it is still null if the user never
        // requested one.
        if (timer != null) {
            timer.cancel();
        }
        // Drops queued countdown and response messages so the handler does not touch the views of
        // a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Both analytics services record the same show_register event each time the screen is
        // created.
        MobclickAgent.onEvent(this, "show_register");
        //TD
        TCAgent.onEvent(this, "show_register", "show_register");
        initView();
        initEvent();
    }

    private void initView() {
        mine_title_text = (TextView) findViewById(R.id.mine_title_text);
        mine_title_text.setText(getResources().getString(R.string.register));
        et_user_real_name = (EditText) findViewById(R.id.et_user_real_name);
        et_user_phone = (EditText) findViewById(R.id.et_user_phone);
        et_user_Verification_code = (EditText) findViewById(R.id.et_user_Verification_code);
        button_continue = (Button) findViewById(R.id.button_continue);
        mine_title_back = (ImageView) findViewById(R.id.mine_title_back);
    }


    /**
     * Only the continue button and the back arrow are routed through onClick below.
     */
    private void initEvent() {
        button_continue.setOnClickListener(this);
        mine_title_back.setOnClickListener(this);

    }

    /**
     * Checks the fields in a fixed order (name present, phone present, phone format, code present)
     * and shows a toast for the first one that fails; when all pass it starts no request and shows
     * nothing.
     */
    public void Register(View v) {
        if (!et_user_real_name.getText().toString().trim().equals("")) {
            if (!et_user_phone.getText().toString().trim().equals("")) {
                if (MakeToast.isMobileNO(et_user_phone.getText().toString().trim())) {
                    if (et_user_Verification_code.getText().toString().trim().equals("")) {
                        MakeToast.showToast(this, "验证码不能为空！");
                    }
                } else {
                    MakeToast.showToast(this, "手机号码格式不正确！");
                }
            } else {
                MakeToast.showToast(this, "手机号不能为空！");
            }
        } else {
            MakeToast.showToast(this, "请输入您的姓名！");
        }
    }

    /**
     * @param view 获取验证码
     */
    public void GetVerificationCode(View view) {

        // The resend TextView is searched for among the children of the tapped view's parent, so
        // it must sit in the same container; the field set here is what the handler later changes.
        SendVerificationCodetext = (TextView) ((View) view.getParent()).findViewById(R.id.SendVerificationCodetext);
        String phone = et_user_phone.getText().toString().trim();
        if (phone.equals("")) {
            Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!MakeToast.isMobileNO(phone)) {
            Toast.makeText(getApplicationContext(), "您输入的手机号码不正确,请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            // Stays disabled until the server replies or the countdown ends, which keeps a second
            // tap from sending another request in the meantime.
            SendVerificationCodetext.setEnabled(false);
            // Type "1" is the same type value that checkVerificationCode sends when the code is
            // checked.
            GetVerificationCode(SendVerificationCodetext, et_user_phone.getText().toString().trim(), "1");
        }
    }

    //倒计时
    int count = 60;

    /**
     * Each tick runs on the timer thread, decrements count (which starts at 60) and posts message
     * 3; the first tick has zero delay, so the label shows 59 at once, then 58 a second later, and
     * so on.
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

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so its
     * messages are handled there; the timer thread changes views only through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty body skips parsing and only re-enables the resend control, so the
                    // user can try again.
                    if (!commons.equals("")) {
                        JSONObject jsonObjec;
                        try {
                            jsonObjec = new JSONObject(commons);
                            JSONObject obj = jsonObjec.getJSONObject("object");
                            Log.e("damai", "jsonObjec" + jsonObjec);
                            // The server reports its result as the string "success" inside the
                            // nested "object"; only "1" starts the countdown, and any other value
                            // shows the server's "info" text.
                            if (obj.getString("success").equals("1")) {
                                startCount();
                                MakeToast.showToast(RegisterActivity.this,"验证码短信已发送");

                            } else {
                                MakeToast.showToast(RegisterActivity.this, obj.getString("info"));

                                SendVerificationCodetext.setEnabled(true);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not the expected JSON also re-enables the control
                            // rather than leaving it disabled.
                            SendVerificationCodetext.setEnabled(true);
                        }
                    } else {
                        SendVerificationCodetext.setEnabled(true);
                    }
                    break;
                case 3:
                    // Example: after 60 ticks count is 0, so the timer is cancelled, the label
                    // becomes a retry prompt, and count goes back to 60 for the next request.
                    if (count > 0) {
                        SendVerificationCodetext.setText("已发送" + count);
                    } else {
                        timer.cancel();
                        SendVerificationCodetext.setText("重新获取");
                        SendVerificationCodetext.setEnabled(true);
                        count = 60;
                    }
                    break;
                case 4:
                    // Passes name, phone and code under the keys "name", "phone" and "code", which
                    // RegisterActivityContinue reads back from its intent.
                    Intent intent = new Intent(RegisterActivity.this, RegisterActivityContinue.class);
                    intent.putExtra("name", et_user_real_name.getText().toString().trim());
                    intent.putExtra("phone", et_user_phone.getText().toString().trim());
                    intent.putExtra("code", et_user_Verification_code.getText().toString().trim());
                    startActivity(intent);
                    // Finishing removes this step from the back stack, so pressing back in the
                    // next screen does not return here.
                    finish();
                    break;


            }
        }
    };

    /**
     * 注册
     *
     * @param moblie
     * @param password
     * @param verification
     */
    private void Register(String moblie, String password, String verification) {
        // Builds a registerUser request from the given values plus the name field and sends it;
        // the reply is stored in commons and posted as message 2, so nothing is returned.
        String url = null;
        try {
            // The password is Base64-encoded with default flags, which end the encoded text with a
            // newline, before it becomes a query value.
            url = CreateUrl.methodString("service", "registerUser") + CreateUrl.pinString("mobile", moblie) +
                    CreateUrl.pinString("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT)) +
                    CreateUrl.pinString("code", verification) +CreateUrl.pinString("firstName",et_user_real_name.getText().toString().trim() );

        } catch (Exception e) {
            e.printStackTrace();
        }
        OKHttpCommon request = new OKHttpCommon(this, Contents.GreateURL(url));
        request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override
            public void loadComplete(Common response) {
                commons = response.getBody();
                handler.sendEmptyMessage(2);
            }
        });

    }

    /**
     * Sends getMobileCode for the given number and type; the reply reaches the handler as message
     * 1 through commons, so no result is returned here.
     */
    private void GetVerificationCode(TextView tv, String moblie, String type) {
        String url = CreateUrl.methodString("service", "getMobileCode") + CreateUrl.pinString("mobile", moblie) +
                CreateUrl.pinString("type", type) + CreateUrl.pinString("token", "");
        OKHttpCommon request = new OKHttpCommon(this, Contents.GreateURL(url));
        request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override
            public void loadComplete(Common response) {
                // The body is stored before the message is posted because the handler reads
                // commons, not the message.
                commons = response.getBody();
                handler.sendEmptyMessage(1);
            }
        });

    }

    /**
     * 检查验证码
     *
     * @param moblie
     * @param code
     */
    private void checkVerificationCode(String moblie, String code) {
        String url = CreateUrl.methodString("service", "checkCode") + CreateUrl.pinString("mobile", moblie) +
                CreateUrl.pinString("code", code) + CreateUrl.pinString("type", "1");
        OKHttpCommon request = new OKHttpCommon(this, Contents.GreateURL(url));
        request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override
            public void loadComplete(Common response) {
                commons = response.getBody();
                try {
                    // Only an explicit "0" in object.success stops here with the server's info
                    // text; any other value moves on to the next step through message 4.
                    JSONObject jsonObject = new JSONObject(commons).getJSONObject("object");
                    if ("0".equals(jsonObject.getString("success"))) {
                        MakeToast.Toast(RegisterActivity.this, jsonObject.getString("info"));
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON ends the callback without posting a message,
                    // so the user stays on this screen.
                    return;
                }
                handler.sendEmptyMessage(4);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_continue:
                // check() shows its own toast on failure, so nothing more is done here when it
                // returns false.
                if (check()) {
                    checkVerificationCode(et_user_phone.getText().toString().trim(), et_user_Verification_code.getText().toString().trim());
                }
                break;
            case R.id.mine_title_back:
                finish();
                break;
        }
    }

    /**
     * Runs the same ordered checks as Register(View) but returns true only when every field
     * passes, for example a filled name, a phone accepted by MakeToast.isMobileNO and a non-empty
     * code.
     */
    public boolean check() {
        if (!et_user_real_name.getText().toString().trim().equals("")) {
            if (!et_user_phone.getText().toString().trim().equals("")) {
                if (MakeToast.isMobileNO(et_user_phone.getText().toString().trim())) {
                    if (et_user_Verification_code.getText().toString().trim().equals("")) {
                        MakeToast.showToast(this, "验证码不能为空！");
                    } else {
                        return true;
                    }
                } else {
                    MakeToast.showToast(this, "手机号码格式不正确！");
                }
            } else {
                MakeToast.showToast(this, "手机号不能为空！");
            }
        } else {
            MakeToast.showToast(this, "请输入您的姓名！");
        }
        return false;
    }
}
