/*
 * Lets a user apply for membership. An ID card number, phone number, SMS code and six-character
 * password are checked locally, then posted with event "apply" to the member service. A separate
 * button asks MobileCode for the SMS code, and MobileCode reports the send result back through
 * this activity's ShortMessageListener methods. On a confirmed application the activity posts "1"
 * on the default EventBus with tag "isMember" and closes.
 */
package com.calranix.g98.ui.activity_mine;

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
import org.simple.eventbus.EventBus;

/**
 * 申请入会
 */

public class AddVIPActivity extends BaseActivity implements View.OnClickListener, MobileCode.ShortMessageListener {
    private ImageView iv_back;
    private TextView tv_title;
    private TextView btn_ask;
    private EditText edt_auth_code;
    private EditText edt_confirmation_code;
    private EditText edt_id_card;
    private EditText edt_phone_num;
    private EditText edt_pay_code;
    private Button btn_auth_code;
    /**
     * Built once in initData with 60000 and 1000 and reused for every code request; getCode binds
     * it to the code button before starting it.
     */
    private AppointTime timerUtil;
    /**
     * Replaced with a new MobileCode on each valid code request in getCode, so only the latest one
     * is referenced here.
     */
    private MobileCode code;
    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume; both pass the class name, so start and end carry
        // the same page name.
        TCAgent.onPageEnd(this, AddVIPActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, AddVIPActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vip);
        // init must run first, because initData calls setText and setOnClickListener on fields
        // that stay null until init assigns them.
        init();
        initData();
    }

    private void initData() {
        tv_title.setText(R.string.ask_add);
        timerUtil = new AppointTime(60000,1000);
        btn_ask.setOnClickListener(this);
        btn_auth_code.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
        edt_confirmation_code = (EditText) findViewById(R.id.edt_pay_confirmation_code);
        edt_id_card = (EditText) findViewById(R.id.edt_ID_card);
        edt_phone_num = (EditText) findViewById(R.id.edt_phone_num);
        edt_pay_code = (EditText) findViewById(R.id.edt_pay_code);
        btn_ask = (TextView) findViewById(R.id.btn_ask_add);
        btn_auth_code = (Button) findViewById(R.id.btn_get_code);
    }

    /**
     * 申请入会
     */
    private void askAdd() {
        final String psw = edt_pay_code.getText().toString();
        final String comPsw = edt_confirmation_code.getText().toString();
        final String phone = edt_phone_num.getText().toString();
        final String id = edt_id_card.getText().toString();
        String auth = edt_auth_code.getText().toString();
        // Checks run in a fixed order and stop at the first failure, each with its own toast: ID
        // empty, ID format, phone empty, phone format, code empty, password length, password
        // match; only when all pass is the request sent.
        if (TextUtils.isEmpty(id)){
            MakeToast.showToast(this,"身份证号不能为空");
        }else if (!MakeToast.isPersionIdNO(id)){
            MakeToast.showToast(this,"身份证号格式不对");
        }else if (TextUtils.isEmpty(phone)){
            MakeToast.showToast(this,"手机号码不能为空");
        }else if (!MakeToast.isMobileNO(phone)){
            MakeToast.showToast(this,"手机号码格式不对");
        }else if (TextUtils.isEmpty(auth)){
            MakeToast.showToast(this,"请输入验证码");
        }else if (psw.length() != 6){
            MakeToast.showToast(this,"密码为6-16位数字或字母的组合");
        }else if (!psw.equals(comPsw)){
            MakeToast.showToast(this,"确认密码和密码不一致");
        }else{
            // The dialog shown here is dismissed on every callback path below: network error,
            // either success outcome, a status other than "1", and a JSON parse failure. The URL
            // is BASE_URL plus the service/member method string plus CreateUrl's common
            // parameters.
            showProgressDialog();
            //      event	String	apply	事件名
            //  idCardNumber	String			身份证号
            //  mobile	String			手机号
            //  code	String			验证码
            //  password	String			密码
            OkHttpUtils.post()
                    .addParams("event","apply")
                    .addParams("idCardNumber",id)
                    .addParams("mobile",phone)
                    .addParams("code",auth)
                    .addParams("password",psw)
                    .url(Contents.BASE_URL+ CreateUrl.methodString("service","member")+ CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            MakeToast.showToast(AddVIPActivity.this,"请求异常,请检查网络设置");
                            dismissProgressDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("damai", "onResponse: "+response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A reply counts as accepted only when statusCode is "1" and
                                // body.object.success is "1"; a missing key at any level throws
                                // JSONException and ends in the catch with a failure toast.
                                if (jsonObject.getString("statusCode").equals("1")){
                                    JSONObject body = jsonObject.getJSONObject("body");
                                    JSONObject object = body.getJSONObject("object");
                                    if (object.getString("success").equals("1")){
                                        // Subscribers registered for tag "isMember" receive the
                                        // string "1" before finish() closes this screen.
                                        EventBus.getDefault().post("1","isMember");
                                        MakeToast.showToast(AddVIPActivity.this,"入会成功");
                                        finish();
                                    }else{
                                        MakeToast.showToast(AddVIPActivity.this,"入会失败");
                                    }
                                    // Also runs after finish() on success, because finish only
                                    // schedules the close and does not end this callback.
                                    dismissProgressDialog();
                                }else{
                                    dismissProgressDialog();
                                    MakeToast.showToast(AddVIPActivity.this,jsonObject.getString("statusDesc"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dismissProgressDialog();
                                MakeToast.showToast(AddVIPActivity.this,"入会失败");
                            }
                        }
                    });
        }
    }


    /**
     * The phone argument holds the phone text passed in from onClick. The ID card is read from its
     * own field here.
     */
    private void getCode(String phone,String type){
        // Applies the same ID and phone checks as askAdd, in the same order, before any code is
        // requested; an empty ID stops here even when the phone is valid.
        String idCard = edt_id_card.getText().toString();
        if (TextUtils.isEmpty(idCard)){
            MakeToast.showToast(this,"身份证号不能为空");
        }else if (!MakeToast.isPersionIdNO(idCard)){
            MakeToast.showToast(this,"身份证号格式不对");
        }else if (TextUtils.isEmpty(phone)){
            MakeToast.showToast(this,"手机号码不能为空");
        }else if (!MakeToast.isMobileNO(phone)){
            MakeToast.showToast(this,"手机号码格式不对");
        }else{
            // Button styling and the timer start before the request goes out, so they happen
            // whether or not Message later reports success.
            btn_auth_code.setBackgroundResource(R.mipmap.returngoods_bg);
            timerUtil.setChangeBtn(btn_auth_code);
            timerUtil.start();
            btn_auth_code.setTextColor(0xff999999);
            code = new MobileCode();
            code.askCode(phone,type,this);
            code.setOnMobileCodeListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.btn_get_code:
                // Reads the phone at click time and passes type "8" with it.
                getCode(edt_phone_num.getText().toString(),"8");
                break;
            case R.id.btn_ask_add:
                askAdd();
                break;
            default:
                break;
        }
    }

    @Override
    public void Message(String code) {
        // Only reports the send outcome with a toast; the button and timer were already changed in
        // getCode. A parse failure is only printed, so the user sees no toast then.
        try {
            JSONObject jsonObject = new JSONObject(code);
            if (jsonObject.getString("statusCode").equals("1")){
                JSONObject body = jsonObject.getJSONObject("body");
                JSONObject object = body.getJSONObject("object");
                if (object.getString("success").equals("1")){
                    MakeToast.showToast(this,"验证码发送成功");
                }else{
                    MakeToast.showToast(this,object.getString("info"));
                }
            }else{
                MakeToast.showToast(this,jsonObject.getString("statusDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because this activity never calls sendCode; the entered code travels with the
     * apply request instead.
     */
    @Override
    public void CodeMessage(String checkCode) {

    }

    @Override
    public void onError(String error) {
        // Covers failures of the code request; the apply request has its own onError in askAdd.
        MakeToast.showToast(this,"请求异常,请检查网络设置");
    }
}
