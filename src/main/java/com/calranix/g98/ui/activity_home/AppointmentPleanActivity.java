/*
 * Screen for booking an airport VIP lounge visit. On creation it wires the views, then fires three
 * independent POST requests: one fills in the member level and the stored name, one loads the
 * free-visit allowance and points balance, and one loads the account's mobile number. The user
 * types a headcount, and text watchers plus two toggle buttons split it between free visits and
 * points-paid visits, using the shared fields personCount, freeTime, isFreeCount, isFreeIntegral
 * and type. A verification code is requested through MobileCode, whose reply comes back through
 * the ShortMessageListener methods, and commit validates the whole form before posting the
 * booking. Any reply with statusCode "-100" clears the stored account and opens the login screen,
 * and a "success" EventBus event reloads all three requests.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.method.wheel.DateTime;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.AppointTime;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.MobileCode;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.EmojiEdtText;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.TimeView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements OnClickListener for the ten views wired in addEvent, all routed through one onClick
 * switch, and ShortMessageListener so MobileCode can hand back the send-code result.
 */
public class AppointmentPleanActivity extends BaseActivity implements View.OnClickListener, MobileCode.ShortMessageListener {

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page span opened in onResume, using the same label so the start and
        // end calls name one page.
        TCAgent.onPageEnd(this, "预约机场贵宾厅");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "预约机场贵宾厅");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so the finishLogin subscriber stops receiving
        // events once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private TextView tv_title, tv_right;
    private EditText edt_auth_code, edt_free_count, edt_free_integral;
    private EditText edt_phoneNumber;
    /**
     * Labels filled from the replies: tv_appointment_id gets the member level from requeue and
     * tv_appointCount gets the allowance text from initCount.
     */
    private TextView tv_appointName, tv_appointCount, tv_appointment_id, tv_appointTime;
    /**
     * Shows the picked time; tapping it opens the picker, and commit reads its text as startTime.
     */
    private TextView edt_Time;
    private EmojiEdtText edt_name;
    private EmojiEdtText edt_plean_number;
    private Button btn_canle, btn_send_code, btn_commit;
    private TextView tv_appointPhone;
    private Account stu;
    private ImageView iv_back;
    private MobileCode code;
    private PopupWindow popupWindow_style;
    private View layout;
    /**
     * Mobile number captured by the send-code branch of onClick. Commit sends this value rather
     * than the field's current text, and refuses to submit while it is still empty.
     */
    private String phone = "";
    private String[] plean_tower = {"T1航站楼", "T2航站楼", "T3航站楼"};
    private TimeView timeView;
    /**
     * amount first holds the points balance that initCount shows in the label. Commit later
     * overwrites it with the points-paid headcount before sending it as IntegralTimes. userLevel
     * is set by requeue.
     */
    private String amount = "0", userLevel;
    /**
     * Free visits left, as text from the queryMemberInfo reply. It stays "0" until that reply
     * arrives or when the reply reports failure, and it is parsed with Integer.valueOf wherever
     * the split is computed.
     */
    private String freeTime = "0";
    /**
     * Headcount input; its watcher sets personCount and recomputes the free and points fields.
     */
    private EditText tv_count;
    /**
     * Whether free visits and points may be used. The two radio buttons toggle them in onClick,
     * and both start true to match the checked drawables set in initData.
     */
    private boolean isFreeCount = true, isFreeIntegral = true;
    private RadioButton rbtn_count, rbtn_integral;
    /**
     * Names the field the user last tapped, "isFreeCount" or "isFreeIntegral". Only that field's
     * watcher pushes its change into the other field, which keeps the two watchers from setting
     * each other in an endless loop.
     */
    private String type = "isFreeCount";
    /**
     * Headcount last parsed from tv_count; 0 when that field is empty.
     */
    private int personCount = 0;
    /**
     * Countdown bound to the send-code button, started in onClick when a code is requested.
     */
    private AppointTime timerUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plean);
        // Registering here is what lets finishLogin receive the "success" event.
        EventBus.getDefault().register(this);
        // initView must run first because initData, addEvent and the request callbacks all use the
        // views it looks up, and TimeView is built on its layout view.
        initView();
        initData();
        addEvent();
        // requeue, initCount (called from initData) and getPhoneNumber are independent
        // asynchronous requests, so their replies may arrive in any order.
        requeue();
        getPhoneNumber();//获取电话号码
    }

    /**
     * The two amount fields are wired too, so tapping one of them sets type in onClick.
     */
    private void addEvent() {
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_canle.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        rbtn_count.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        rbtn_integral.setOnClickListener(this);
        edt_Time.setOnClickListener(this);
        edt_free_count.setOnClickListener(this);
        edt_free_integral.setOnClickListener(this);
    }


    /**
     * Sets the titles and marks both payment options checked to match the initial true flags. It
     * then prepares the countdown and the SMS helper and starts the allowance request.
     */
    private void initData() {
        timeView = new TimeView(this, layout);
        tv_title.setText("预约机场贵宾厅");
        tv_right.setText(R.string.appointment_log);
        tv_right.setVisibility(View.VISIBLE);
        rbtn_count.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
        rbtn_integral.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
        // Built with 60000 and 1000 and tied to the send-code button, which onClick disables at
        // the moment a code is requested.
        timerUtil = new AppointTime(60000, 1000);
        timerUtil.setChangeBtn(btn_send_code);
        code = new MobileCode();
        initCount();
        popupWindow_style = new PopupWindow(this);
    }


    /**
     * Runs on a "success" EventBus event, which needs the register call in onCreate. It reloads
     * the member level, the free count and the phone.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        // The same three loads that onCreate starts are repeated here, so the screen shows the
        // newly logged-in account.
        requeue();
        initCount();
        getPhoneNumber();//获取电话号码
    }

    /**
     * Looks up the views, installs the three text watchers that keep the free and points fields
     * summing to the headcount, and loads the saved Account.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_appointPhone = (TextView) findViewById(R.id.tv_appointment_phone);
        tv_appointName = (TextView) findViewById(R.id.tv_appointment_name);
        tv_appointment_id = (TextView) findViewById(R.id.tv_appointment_id);
        tv_appointTime = (TextView) findViewById(R.id.tv_appointment_time);
        tv_appointCount = (TextView) findViewById(R.id.tv_appointment_count);

        edt_auth_code = (EditText) findViewById(R.id.edt_appointment_code);
        tv_count = (EditText) findViewById(R.id.tv_count);
        edt_name = (EmojiEdtText) findViewById(R.id.edt_appointment_name);
        edt_phoneNumber = (EditText) findViewById(R.id.edt_appointment_phoneNum);
        edt_plean_number = (EmojiEdtText) findViewById(R.id.edt_appointment_count);
        edt_Time = (TextView) findViewById(R.id.edt_appointment_time);
        edt_free_count = (EditText) findViewById(R.id.edt_user_free);
        edt_free_integral = (EditText) findViewById(R.id.edt_user_integral);

        btn_canle = (Button) findViewById(R.id.btn_appointment_canel);
        btn_send_code = (Button) findViewById(R.id.btn_appointment_code);
        btn_commit = (Button) findViewById(R.id.btn_appointment_commit);
        rbtn_integral = (RadioButton) findViewById(R.id.rbtn_user_integral);
        rbtn_count = (RadioButton) findViewById(R.id.rbtn_user_free);

        layout = findViewById(R.id.layout_plean);
        // Recomputes the split whenever the headcount changes. Free visits take as much as they
        // can, capped by freeTime, and points cover the rest when allowed. With freeTime 3, a
        // headcount of 2 gives free 2 and points 0. A headcount of 5 gives free 3 and points 2, or
        // points 0 if points are off.
        tv_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String data = s.toString();
                if (TextUtils.isEmpty(data)) {
                    data = "0";
                }
                // An empty field was turned into "0" just above, so clearing the headcount resets
                // personCount to 0.
                personCount = Integer.valueOf(data);

                // With free visits switched off the cap is 0, so the whole headcount falls to
                // points.
                int freeCount = isFreeCount ? Integer.valueOf(freeTime) : 0;
                // 如果预约的人小于免费次数的count
                if (personCount < freeCount) {
                    // Setting the free field fires its own watcher first. When type is
                    // "isFreeCount" and both options are on, that watcher writes points as
                    // headcount minus free, the same value the next line then sets.
                    edt_free_count.setText(String.valueOf(personCount));
                    edt_free_integral.setText("0");
                } else {
                    edt_free_count.setText(String.valueOf(freeCount));
                    //这里的分数是count-freecount
                    edt_free_integral.setText(String.valueOf(isFreeIntegral ? personCount - freeCount : 0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // When the free field changes, points become headcount minus free, floored at 0: headcount
        // 5 and free 2 give points 3, while free 7 gives 0. This only runs when type is
        // "isFreeCount" and both options are on, so writes made while the points field is being
        // edited do not bounce back.
        edt_free_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("damai", "beforeTextChanged");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String data = s.toString();
                if (TextUtils.isEmpty(data)) {
                    data = "0";
                }
                if (type.equals("isFreeCount")) {
                    if (isFreeCount && isFreeIntegral) {
                        int integral = personCount - Integer.valueOf(data);
                        if (integral < 0) {
                            integral = 0;
                        }
                        edt_free_integral.setText(String.valueOf(integral));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("damai", "afterTextChanged");
            }
        });
        // Mirror of the free-field watcher: when type is "isFreeIntegral" and both options are on,
        // free becomes headcount minus points, floored at 0. For example, headcount 5 and points 1
        // give free 4. Nothing here caps free at freeTime; commit checks that.
        edt_free_integral.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("damai001", "beforeTextChanged");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("damai001", "onTextChanged");
                String data = s.toString();
                if (TextUtils.isEmpty(data)) {
                    data = "0";
                }
                if (type.equals("isFreeIntegral")) {
                    if (isFreeCount && isFreeIntegral) {
                        int freeCount = personCount - Integer.valueOf(data);
                        if (freeCount < 0) {
                            freeCount = 0;
                        }
                        edt_free_count.setText(String.valueOf(freeCount));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("damai001", "afterTextChanged");

            }
        });
        //反序列化信息
        try {
            // Restores the Account saved under "account". stu stays null when nothing is stored or
            // reading fails, and requeue then leaves the name field untouched.
            String string = MySerialize.getObject("account", getApplicationContext());
            if (string != null) {
                stu = (Account) MySerialize.deSerialization(string);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Validates the form in a fixed order, stopping at the first failure with a toast, then posts
     * the booking. The checks run in this order: a nonzero headcount; the free part within
     * freeTime and the headcount; free plus points equal to the headcount; then name, time, flight
     * number, a requested code and an entered code.
     */
    private void commit() {
        String freeCountNumber = edt_free_count.getText().toString();
        String plean_number = edt_plean_number.getText().toString();
        String tv_countText = tv_count.getText().toString();
        if (TextUtils.isEmpty(tv_countText)) {
            tv_countText = "0";
        }
        // An empty headcount was turned into "0" above, so both cases are caught by this one test.
        if (tv_countText.equals("0")) {
            MakeToast.showToast(AppointmentPleanActivity.this, "请填写预约人数");
            return;
        }
        if (TextUtils.isEmpty(freeCountNumber)) {
            freeCountNumber = "0";
        }
        // With free visits on, free must not exceed freeTime or the headcount. With freeTime 3,
        // free 4 fails the first test. With freeTime 5, headcount 2 and free 3, the second test
        // fails.
        if (isFreeCount) {
        if (Integer.valueOf(freeCountNumber) > Integer.valueOf(freeTime)) {
            MakeToast.showToast(AppointmentPleanActivity.this, "超出免费人数");
            return;
        } else {
            if (Integer.valueOf(freeCountNumber) > Integer.valueOf(tv_countText)) {
                MakeToast.showToast(AppointmentPleanActivity.this, "请确认预约人数");
                return;
            }
        }
        } else {
            // With free visits off, nothing is sent as free, whatever the disabled field shows.
            freeCountNumber = "0";
        }
        if (isFreeIntegral) {
            // The balance loaded by initCount is replaced here by the points-paid headcount.
            amount = edt_free_integral.getText().toString();
            if (TextUtils.isEmpty(amount)) {
                amount = "0";
            }
        } else {
            amount = "0";
        }

        // The two parts must add up exactly: headcount 5 with free 3 and points 2 passes, while
        // free 3 and points 1 is rejected.
        if (Integer.valueOf(amount) + Integer.valueOf(freeCountNumber) != Integer.valueOf(tv_countText)) {
            MakeToast.showToast(AppointmentPleanActivity.this, "预约总人数是免费人数和积分抵扣人数的总和");
            return;
        }
        String name = edt_name.getText().toString();
        String time = edt_Time.getText().toString();
        if (TextUtils.isEmpty(name)) {
            MakeToast.showToast(AppointmentPleanActivity.this, "请先输入姓名");
            return;
        } else if (TextUtils.isEmpty(time)) {
            MakeToast.showToast(AppointmentPleanActivity.this, "请选择时间");
            return;
        } else if (TextUtils.isEmpty(plean_number)) {
            MakeToast.showToast(AppointmentPleanActivity.this, "请输入航班");
            return;
        } else if (phone.equals("")) {
            // phone is only set by the send-code branch of onClick, so an empty value means no
            // code was requested. This branch and the final else send nothing.
            MakeToast.showToast(AppointmentPleanActivity.this, "请先发送验证码");
        } else if (!TextUtils.isEmpty(edt_auth_code.getText().toString().trim())) {
            String auth_code = edt_auth_code.getText().toString().trim();
            // Posts the booking with orderType "2", an empty applyNumber and terminal, and the
            // code the user typed. The url joins Contents.BASE_URL with the myAppoint service
            // path.
            OkHttpUtils
                    .post()
                    .addParams("event", "apply")
                    .addParams("orderType", "2")
                    .addParams("applyNumber", "")
                    .addParams("contactsName", name)
                    .addParams("phone", phone)
                    .addParams("startTime", time)
                    .addParams("freeTimes", freeCountNumber)
                    .addParams("IntegralTimes", amount)
                    .addParams("terminal", "")
                    .addParams("flightNumber", plean_number)
                    .addParams("code", auth_code)
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            MakeToast.showToast(AppointmentPleanActivity.this, "请求异常,请检查网络设置");
                        }

                        @Override
                        public void onResponse(String response) {
                            // statusCode "1" means the service answered, and body.object.success
                            // then decides between showing info and closing the screen. "-100"
                            // opens the re-login dialog, and any other code shows statusDesc. A
                            // reply missing one of these keys throws JSONException, which is only
                            // printed.
                            Log.i("damai", "onResponse: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONObject body = jsonObject.getJSONObject("body");
                                    JSONObject js = body.getJSONObject("object");
                                    if (!js.getString("success").equals("1")) {
                                        MakeToast.showToast(AppointmentPleanActivity.this, js.getString("info"));
                                    } else {
                                        MakeToast.showToast(AppointmentPleanActivity.this, "贵宾厅预约已申请");
                                        finish();
                                    }
                                } else if (jsonObject.getString("statusCode").equals("-100")) {
                                    dialog(jsonObject.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(AppointmentPleanActivity.this, jsonObject.getString("statusDesc"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            MakeToast.showToast(AppointmentPleanActivity.this, "请输入验证码");
        }
    }

    /**
     * Shows message with a single confirm button. Confirming overwrites the stored account, opens
     * LoginActivity and dismisses the dialog. The four request callbacks and the send-code reply
     * all use it for statusCode "-100".
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                //跳转到登录界面
                //将自己的信息清空
                try {
                    Account stu = null;
                    String stuStr = MySerialize.serialize(stu);
                    // Writes to the same "account" key that initView reads the Account from.
                    MySerialize.saveObject("account", getApplicationContext(), stuStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(AppointmentPleanActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Colors data with two spans split at index. Callers pass 4, the length of the leading label
     * text. Both spans use 0xff333333, so the whole text shows in that one color.
     */
    private SpannableStringBuilder builder(String data, int index) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(data);
        ForegroundColorSpan span = new ForegroundColorSpan(0xff333333);
        spannableStringBuilder.setSpan(span, 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span1 = new ForegroundColorSpan(0xff333333);
        spannableStringBuilder.setSpan(span1, index, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id; ids not listed fall to the default and are ignored.
        switch (v.getId()) {
            case R.id.btn_appointment_canel:
                finish();
                break;
            case R.id.btn_appointment_code:
                // phone is assigned before it is checked, so whatever was typed last is the value
                // commit sends.
                phone = edt_phoneNumber.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    MakeToast.showToast(AppointmentPleanActivity.this, "电话号码不能为空");
                } else if (!MakeToast.isMobileNO(phone)) {
                    MakeToast.showToast(AppointmentPleanActivity.this, "电话号码格式不对");
                } else {
                    // The countdown starts and the button is disabled before the request goes out;
                    // the result is handled by Message or onError.
                    timerUtil.start();
                    btn_send_code.setEnabled(false);
                    code.askCode(phone, "11", AppointmentPleanActivity.this);
                    code.setOnMobileCodeListener(this);
                }
                break;
            case R.id.btn_appointment_commit:
                commit();
                break;
            case R.id.edt_appointment_time:
                // Opens the picker and sets a new listener on each tap. Hours of 6 or earlier and
                // 22 or later are refused with a dialog, so hours 7 through 21 pass and edt_Time
                // shows the value formatted by Time.
                timeView.showBottoPopupWindow();
                timeView.setOnTimeListener(new TimeView.TimeListener() {
                    @Override
                    public void okClick(DateTime times) {
                        if(Integer.valueOf(times.getHour())<=6||Integer.valueOf(times.getHour())>=22){
                            final MyDialog dialog =new MyDialog();
                            dialog.showDialog(AppointmentPleanActivity.this,"工作时间之外不能预约");
                        }else{
                        edt_Time.setText(Time(times));
                        }
                    }
                });
                break;
            // Tapping either amount field only records which one the user is editing; the watchers
            // use type to decide which field drives the other.
            case R.id.edt_user_free:
                //选择设置这个选项
                type = "isFreeCount";
                break;
            case R.id.edt_user_integral:
                type = "isFreeIntegral";
                break;
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                startActivity(new Intent(AppointmentPleanActivity.this, AppointmentLogActivity.class).putExtra("type", "plean"));
                break;
            // Toggles free visits. Turning them off zeroes and disables the free field, and moves
            // the whole headcount to points if points are on; otherwise both fields become 0.
            // Turning them on redoes the split: with freeTime 3 and headcount 5 it gives free 3
            // and points 2, or points 0 when points are off.
            case R.id.rbtn_user_free:
                if (isFreeCount) {
                    isFreeCount = false;
                    // isFreeCount is already false here, so the free-field watcher skips its
                    // update and these writes set the fields directly.
                    edt_free_count.setText("0");
                    edt_free_count.setEnabled(false);
                    //积分是否可用
                    if (isFreeIntegral) {
                        edt_free_count.setText("0");
                        edt_free_integral.setText(String.valueOf(personCount));
                    } else {
                        edt_free_count.setText("0");
                        edt_free_integral.setText("0");
                    }
                    rbtn_count.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                } else {
                    isFreeCount = true;
                    edt_free_count.setEnabled(true);
                    if (isFreeIntegral) {
                        int freeCount = Integer.valueOf(freeTime);
                        // 如果预约的人小于免费次数的count
                        if (personCount < freeCount) {
                            edt_free_count.setText(String.valueOf(personCount));
                            edt_free_integral.setText("0");
                        } else {
                            edt_free_count.setText(String.valueOf(freeCount));
                            //这里的分数是count-freecount
                            edt_free_integral.setText(String.valueOf(personCount - freeCount));
                        }
                    } else {
                        //没有选独立积分的情况
                        int freeCount = Integer.valueOf(freeTime);
                        // 如果预约的人小于免费次数的count
                        if (personCount < freeCount) {
                            edt_free_count.setText(String.valueOf(personCount));
                            edt_free_integral.setText("0");
                        } else {
                            edt_free_count.setText(String.valueOf(freeCount));
                            edt_free_integral.setText("0");
                        }
                    }
                    rbtn_count.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                }
                break;
            // Toggles points. Turning them off zeroes and disables the points field and sets free
            // to the smaller of headcount and freeTime, or 0 when free visits are off. Turning
            // them on gives points the part above freeTime, so headcount 5 with freeTime 3 gives
            // points 2; when free visits are off, points get the whole headcount.
            case R.id.rbtn_user_integral:
                if (isFreeIntegral) {
                    isFreeIntegral = false;
                    edt_free_integral.setEnabled(false);
                    if (isFreeCount) {
                        int freeCount = Integer.valueOf(freeTime);
                        // 如果预约的人小于免费次数的count
                        if (personCount < freeCount) {
                            edt_free_count.setText(String.valueOf(personCount));
                            edt_free_integral.setText("0");
                        } else {
                            edt_free_count.setText(String.valueOf(freeCount));
                            edt_free_integral.setText("0");
                        }
                    } else {
                        edt_free_integral.setText("0");
                        edt_free_count.setText("0");
                    }
                    rbtn_integral.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unchenked));
                } else {
                    isFreeIntegral = true;
                    edt_free_integral.setEnabled(true);
                    if (isFreeCount) {
                        int freeCount = Integer.valueOf(freeTime);
                        // 如果预约的人小于免费次数的count
                        if (personCount < freeCount) {
                            edt_free_count.setText(String.valueOf(personCount));
                            edt_free_integral.setText("0");
                        } else {
                            edt_free_count.setText(String.valueOf(freeCount));
                            //这里的分数是count-freecount
                            edt_free_integral.setText(String.valueOf(personCount - freeCount));
                        }
                    } else {
                        edt_free_integral.setText(String.valueOf(personCount));
                    }
                    rbtn_integral.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Handles the send-code reply. A toast reports whether the send succeeded when statusCode is
     * "1"; code "-100" opens the re-login dialog and other codes show statusDesc.
     */
    @Override
    public void Message(String code) {
        //发送验证码 判断
        try {
            // code holds the raw reply text, which has the same statusCode, body and object layout
            // as the other replies.
            JSONObject jsonObject = new JSONObject(code);
            if (jsonObject.getString("statusCode").equals("1")) {
                JSONObject js = jsonObject.getJSONObject("body");
                JSONObject object = js.getJSONObject("object");
                if (object.getString("success").equals("1")) {
                    //发送成功
                    MakeToast.showToast(AppointmentPleanActivity.this, "验证码发送成功");
                } else {
                    MakeToast.showToast(AppointmentPleanActivity.this, "验证码发送失败");
                }
            } else if (jsonObject.getString("statusCode").equals("-100")) {
                dialog(jsonObject.getString("statusDesc"));
            } else {
                MakeToast.showToast(AppointmentPleanActivity.this, jsonObject.getString("statusDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String ex) {
        // Shows the same network-error toast as the HTTP callbacks.
        MakeToast.showToast(AppointmentPleanActivity.this, "请求异常,请检查网络设置");
    }

    /**
     * Required by ShortMessageListener but does nothing; the typed code is sent with the booking
     * in commit instead.
     */
    @Override
    public void CodeMessage(String checkCode) {
    }


    /**
     * Loads the free-visit allowance and points balance into freeTime and amount and writes them
     * into the header label. A reply whose success is not "1" sets freeTime to "0"; statusCode
     * values other than "1" and "-100" change nothing.
     */
    private void initCount() {
        //预约次数
        OkHttpUtils
                .post()
                .addParams("event", "queryMemberInfo")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(AppointmentPleanActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject body = jsonObject.getJSONObject("body");
                                JSONObject js = body.getJSONObject("object");
                                if (!js.getString("success").equals("1")) {
                                    tv_appointCount.setText(builder("预约次数(" + "您还可免费预约" + "0" + "人/次)", 4));
                                    freeTime = "0";
                                } else {
                                    // Empty values are replaced by "0" below, before they are
                                    // spliced into the label and before freeTime is parsed by the
                                    // watchers.
                                    freeTime = js.getString("freeTimes");
                                    amount = js.getString("amount");//获取积分金额
                                    if (TextUtils.isEmpty(amount)) {
                                        amount = "0";
                                    }
                                    if (TextUtils.isEmpty(freeTime)) {
                                        freeTime = "0";
                                    }
                                    tv_appointCount.setText(builder("预约次数(" + "您还可免费预约" + freeTime + "人/次," + amount + "积分可抵用" + "1人/次)", 4));
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                //重新登录
                                dialog(jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Loads the member level from the myhome service, fills the name from the saved Account when
     * there is one, and shows the level name from getGrade.
     */
    private void requeue() {
        OkHttpUtils
                .post()
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myhome") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(AppointmentPleanActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse:" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("body");
                                JSONObject jsonObject2 = jsonObject1.getJSONObject("object");
                                if (!jsonObject2.getString("success").equals("1")) {
                                    MakeToast.showToast(AppointmentPleanActivity.this, "系统繁忙，请稍后再试");
                                } else {
                                    userLevel = jsonObject2.getString("userLevel");
                                    if (stu != null) {
                                        edt_name.setText(stu.getRealName());
                                    }
                                    // getGrade returns "" for "0" and for any unlisted level,
                                    // such as "1".
                                    tv_appointment_id.setText("会员类型:" + getGrade(userLevel));
                                }
                            } else {
                                if (jsonObject.getString("statusCode").equals("-100")) {
                                    //重新登录
                                    dialog(jsonObject.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(AppointmentPleanActivity.this, jsonObject.getString("statusDesc"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 得到会员等级名字
     */
    private String getGrade(String userLevel) {
        String name = "";
        switch (userLevel) {
            case "0":
                name = "";
                break;
            case "2":
                name = "普卡会员";
                break;
            case "3":
                name = "银卡会员";
                break;
            case "4":
                name = "金卡会员";
                break;
            case "5":
                name = "钛金卡会员";
                break;
            case "6":
                name = "臻钻卡会员";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Fills the phone field with the account's mobile number from the myinfo service. body is read
     * before statusCode is checked, so a reply without body ends in the catch block, even one with
     * statusCode "-100".
     */
    private void getPhoneNumber() {
        OkHttpUtils.post()
                .addParams("event", "queryMobile")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(AppointmentPleanActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("请求正常", response);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("body");
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONObject j2 = jsonObject1.getJSONObject("object");
                                    edt_phoneNumber.setText(j2.getString("mobile"));
                                } else {
                                    if (jsonObject.getString("statusCode").equals("-100")) {
                                        dialog(jsonObject.getString("statusDesc"));
                                    } else {
                                        MakeToast.showToast(AppointmentPleanActivity.this, jsonObject.getString("statusDesc"));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private boolean checkTime(DateTime dateTime) {
        //判断时间
        DateTime now =MakeToast.getDateLong();
        boolean flag =false;
        Date date_now = new Date(Integer.valueOf(now.getYear()),Integer.valueOf(now.getMon())+1,Integer.valueOf(now.getDay()),
                Integer.valueOf(now.getHour()),Integer.valueOf(now.getMin()));
        Date date = new Date(Integer.valueOf(dateTime.getYear()), Integer.valueOf(dateTime.getMon()) , Integer.valueOf(dateTime.getDay()),
                Integer.valueOf(dateTime.getHour()), Integer.valueOf(now.getMin()));
        long day_before = date.getTime() - date_now.getTime();
        long day_after = 24*60*60*1000*7;
        if (day_before > 0 & day_before < day_after) {
            if (Integer.valueOf(dateTime.getMin()) > Integer.valueOf(now.getMin())) {
                //判断分钟数
                flag = true;
            }else {
                MyDialog dialog =new MyDialog();
                dialog.showDialog(AppointmentPleanActivity.this,"需提前进行预约");
                flag = false;
            }
        } else {
            MyDialog dialog =new MyDialog();
            dialog.showDialog(AppointmentPleanActivity.this,"需提前进行预约");
            flag = false;
        }
        return flag;
    }

    /**
     * Joins the picked fields as year-mon-day hour:min with no padding, so the text carries
     * exactly the strings DateTime returns. Commit sends it unchanged as startTime.
     */
    private String Time(DateTime dateTime) {
        return dateTime.getYear() + "-" + dateTime.getMon() + "-" + dateTime.getDay() + " " + dateTime.getHour() + ":" + dateTime.getMin();
    }


}
