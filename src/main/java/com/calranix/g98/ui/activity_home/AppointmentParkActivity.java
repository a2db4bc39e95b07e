/*
 * Runs a parking-space booking form. On creation it loads the saved account through MySerialize
 * and starts three POST requests: one fills in the member level and name, one the contact phone,
 * and one the list of bookable stores. The user picks a store from a drop-down popup, picks a time
 * with the TimeView picker (checked by checkTime and an hours window), and asks for an SMS code
 * through MobileCode, whose replies return through the ShortMessageListener methods. commit
 * validates the fields in order and posts the booking. Every response handler sends statusCode
 * "-100" to dialog, which opens LoginActivity, and an EventBus event tagged "success" reruns the
 * loading steps.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.SpAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.StoreListBean;
import com.calranix.g98.method.wheel.DateTime;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.A2bigA;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as the click listener for the seven controls wired in addEvent, and as the MobileCode
 * listener for the code request.
 */
public class AppointmentParkActivity extends BaseActivity implements View.OnClickListener, MobileCode.ShortMessageListener {
    private ImageView iv_back;
    private TextView tv_right, tv_title, tv_appointment_phoneNum, tv_appointment_id, tv_appointment_name, tv_appointment_number, edt_startTime, tv_store;
    private Button btn_canle, btn_send, btn_commit;
    private EditText edt_auth, edt_PhoneNumber;
    private EmojiEdtText edt_name, edt_carId;
    private RelativeLayout rl_appointment_park;
    /**
     * phone is reread from the phone field on each code request and on commit. storePos holds the
     * id of the selected store, and userLevel holds the level code from requeue. All start as
     * empty strings, not null.
     */
    private String phone = "", startTime = "", stopTime = "", storePos = "", userLevel = "";
    private View layout;
    private TimeView timeView;
    /**
     * Created in onCreate after addEvent has wired the buttons; the code button's handler uses it,
     * and clicks only arrive once onCreate has returned.
     */
    private MobileCode code;
    /**
     * Built in initDate with 60000 and 1000 and bound to btn_send through setChangeBtn; it is
     * started on each accepted code request.
     */
    private AppointTime timerUtil;
    private String orderId;
    /**
     * Account read by loadAccount. It is null when nothing is stored or deserialization fails, and
     * requeue fills the name field only when it is non-null.
     */
    private Account stu;
    /**
     * Shared by storeList, which refills it, and showStore, whose popup reads it. It is created
     * empty in initDate, so a tap on the store row before the request returns opens nothing.
     */
    private List<StoreListBean> list_store;
    /**
     * Rebuilt on every showStore call; the item-click handler dismisses the instance held here,
     * which is the latest one.
     */
    private PopupWindow popupWindow_store;
    /**
     * A single adapter reused by every popup; showStore hands it the current list and row height
     * each time.
     */
    private SpAdapter adapter;

    @Override
    public void onPause() {
        super.onPause();
        // Page end here pairs with the page start reported in onResume, both keyed by the class
        // name.
        TCAgent.onPageEnd(this, AppointmentParkActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, AppointmentParkActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so finishLogin is no longer called once the activity
        // is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_park);
        // Registered before any request starts, so a "success" event posted while the login screen
        // is in front reaches finishLogin.
        EventBus.getDefault().register(this);
        // initView must run before initDate, which needs layout for the TimeView and btn_send for
        // the timer.
        initView();
        initDate();
        addEvent();
        code = new MobileCode();
        // Starts three requests whose callbacks update separate views, so nothing relies on the
        // order in which they answer.
        requeue();
        getPhoneNumber();
        storeList();
    }

    /**
     * The store row and the start-time text are wired here too, so they act as buttons.
     */
    private void addEvent() {
        iv_back.setOnClickListener(this);
        btn_canle.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        edt_startTime.setOnClickListener(this);
        rl_appointment_park.setOnClickListener(this);
    }

    private void initDate() {
        timeView = new TimeView(this, layout);
        tv_title.setText("车位预约");
        tv_right.setText(R.string.appointment_log);
        tv_right.setVisibility(View.VISIBLE);
        adapter = new SpAdapter(this);
        timerUtil = new AppointTime(60000, 1000);
        timerUtil.setChangeBtn(btn_send);
        list_store = new ArrayList<>();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        tv_store = (TextView) findViewById(R.id.tv_store);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_appointment_phoneNum = (TextView) findViewById(R.id.tv_appointment_phoneNum);
        tv_appointment_id = (TextView) findViewById(R.id.tv_appointment_id);
        tv_appointment_name = (TextView) findViewById(R.id.tv_appointment_name);
        tv_appointment_number = (TextView) findViewById(R.id.edt_appointment_id);
        edt_auth = (EditText) findViewById(R.id.edt_appointment_code);
        edt_carId = (EmojiEdtText) findViewById(R.id.edt_appointment_carId);
        edt_carId.setTransformationMethod(new A2bigA());
        edt_name = (EmojiEdtText) findViewById(R.id.edt_appointment_name);
        edt_PhoneNumber = (EditText) findViewById(R.id.edt_appointment_phoneNum);
        edt_startTime = (TextView) findViewById(R.id.edt_time_start);
        btn_canle = (Button) findViewById(R.id.btn_appointment_canel);
        btn_send = (Button) findViewById(R.id.btn_appointment_code);
        btn_commit = (Button) findViewById(R.id.btn_appointment_commit);
        rl_appointment_park = (RelativeLayout) findViewById(R.id.rl_appointment_park);
        layout = findViewById(R.id.layout_park);

        // Loads the account here so stu is set before requeue's response reads it.
        loadAccount();
    }

    /**
     * Called for an EventBus event tagged "success". It rereads the stored account and repeats the
     * three loading requests, refreshing the name, member level, phone and store list for the
     * newly logged-in user.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        loadAccount();
        requeue();
        getPhoneNumber();
        storeList();
    }

    private void loadAccount() {
        // Clears stu first, so a missing entry or a failed read leaves null rather than the
        // previous account.
        stu = null;
        try {
            String str = MySerialize.getObject("account", getApplicationContext());
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns str with the characters before mid in dark gray (0xff333333) and those from mid to
     * the end in light gray (0xffcccccc). For example, builder("Code: 42", 5) darkens "Code:" and
     * lightens " 42". mid must lie between 0 and the string's length.
     */
    private SpannableStringBuilder builder(String str, int mid) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(0xff333333);
        builder.setSpan(graySpan, 0, mid, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan lightGraySpan = new ForegroundColorSpan(0xffcccccc);
        builder.setSpan(lightGraySpan, mid, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids without a case are ignored.
        switch (v.getId()) {
            case R.id.btn_appointment_canel:// 取消
                finish();
                break;
            case R.id.btn_appointment_code:// 验证码
                // The number is read from the field on every tap, so edits made after
                // getPhoneNumber filled it are the ones used.
                phone = edt_PhoneNumber.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    MakeToast.showToast(this, "电话号码不能为空");
                } else if (!MakeToast.isMobileNO(phone)) {
                    MakeToast.showToast(this, "电话号码格式不正确");
                } else {
                    // Starts the timer and disables btn_send before the request goes out, so
                    // further taps do nothing until the button is enabled again.
                    timerUtil.start();
                    btn_send.setEnabled(false);
                    code.askCode(edt_PhoneNumber.getText().toString(), "9", this);
                    // Registers this activity so the reply arrives in Message or onError.
                    code.setOnMobileCodeListener(this);
                }

                break;
            case R.id.btn_appointment_commit:// 提交
                commit();
                break;
            case R.id.edt_time_start:
                timeView.showBottoPopupWindow();
                timeView.setOnTimeListener(new TimeView.TimeListener() {
                    @Override
                    public void okClick(DateTime time) {
                        // checkTime shows its own dialog when it rejects a time, so only the hours
                        // window needs a message here.
                        boolean isAvailable = checkTime(time);
                        if (isAvailable) {
                            // Only hours 10 through 21 pass. A pick at hour 9 or 22, for example,
                            // shows the out-of-hours dialog and leaves the field holding its
                            // previous value.
                            if (Integer.valueOf(time.getHour()) > 9 && Integer.valueOf(time.getHour()) < 22) {
                                edt_startTime.setText(Time(time));
                            } else {
                                MyDialog dialog = new MyDialog();
                                dialog.showDialog(AppointmentParkActivity.this, "工作时间之外不能预约");
                            }
                        }
                    }
                });
                break;
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                // Opens the booking log with the extra "type" set to "park".
                startActivity(new Intent(this, AppointmentLogActivity.class).putExtra("type", "park"));
                break;
            case R.id.rl_appointment_park:
                // Uses the list as storeList last filled it; an empty list shows no popup.
                showStore(rl_appointment_park, list_store);
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its toast: name, time, plate
     * (present, then isPlaentNumber), phone (present, then isMobileNO), then the SMS code. The
     * booking is posted only when every check passes.
     */
    private void commit() {
        String name = edt_name.getText().toString();
        String start = edt_startTime.getText().toString();
        String carId = edt_carId.getText().toString();
        phone = edt_PhoneNumber.getText().toString();

        if (TextUtils.isEmpty(name)) {
            MakeToast.showToast(AppointmentParkActivity.this, "请输入姓名");
        } else if (TextUtils.isEmpty(start)) {
            MakeToast.showToast(AppointmentParkActivity.this, "请选择时间段");
        } else if (TextUtils.isEmpty(carId)) {
            MakeToast.showToast(AppointmentParkActivity.this, "请输入车牌号");
        } else if (!MakeToast.isPlaentNumber(carId)) {
            MakeToast.showToast(AppointmentParkActivity.this, "请输入正确的车牌号");
        } else if (TextUtils.isEmpty(phone)) {
            MakeToast.showToast(AppointmentParkActivity.this, "电话号码不能为空");
        } else if (!MakeToast.isMobileNO(phone)) {
            MakeToast.showToast(AppointmentParkActivity.this, "电话号码格式不正确");
        } else {
            // The SMS code is checked only for being non-empty; whether it matches is decided by
            // the server's reply.
            final String auth = edt_auth.getText().toString();
            if (TextUtils.isEmpty(auth)) {
                MakeToast.showToast(this, "请输入验证码");
            } else {
                // Sends the store as the name shown in tv_store and the time as the string Time
                // built; orderType, applyNumber and endTime are fixed values.
                OkHttpUtils.post()
                        .addParams("event", "apply")
                        .addParams("orderType", "0")
                        .addParams("applyNumber", "")
                        .addParams("contactsName", name)
                        .addParams("phone", phone)
                        .addParams("startTime", start)
                        .addParams("endTime", "")
                        .addParams("storeName", tv_store.getText().toString().trim())
                        .addParams("plateNumber", carId)
                        .addParams("code", auth)
                        .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(AppointmentParkActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {

                        Log.i("devlog", "onResponse: " + response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // statusCode "1" only means the call went through. The booking
                            // succeeded only when body.object.success is "1", which closes the
                            // form; otherwise body.object.info is shown.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                                if (!js.getString("success").equals("1")) {
                                    MakeToast.showToast(AppointmentParkActivity.this, js.getString("info"));
                                } else {
                                    MakeToast.showToast(AppointmentParkActivity.this, "车位预约成功");
                                    finish();
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(AppointmentParkActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or lacks one of the keys read above, ends
                            // here and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a one-button notice with the server's text. On OK it replaces the stored "account"
     * entry with the serialization of a null Account, opens LoginActivity and dismisses the
     * dialog. This activity stays open, so finishLogin can refresh it after the login.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(AppointmentParkActivity.this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // This local stu shadows the field. The field keeps the old account until
                // loadAccount runs again, for example from finishLogin.
                Account stu = null;
                try {
                    String str = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), str);
                } catch (IOException e)

                {
                    e.printStackTrace();
                }
                startActivity(new Intent(AppointmentParkActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void Message(String code) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(code);
            // This is the MobileCode callback for the code request. Any statusCode other than "1"
            // or "-100" shows statusDesc as a toast.
            if (jsonObject.getString("statusCode").equals("1")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("body").getJSONObject("object");
                // success "1" confirms the code was sent; any other value shows the server's info
                // text instead.
                if (jsonObject1.getString("success").equals("1")) {
                    MakeToast.showToast(AppointmentParkActivity.this, "验证码发送成功");
                } else {
                    MakeToast.showToast(AppointmentParkActivity.this, jsonObject1.getString("info"));
                }
            } else if (jsonObject.getString("statusCode").equals("-100")) {
                dialog(jsonObject.getString("statusDesc"));
            } else {
                MakeToast.showToast(AppointmentParkActivity.this, jsonObject.getString("statusDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        // Called when the code request fails at the network level; only a toast is shown.
        MakeToast.showToast(this, "请求异常,请检查网络设置");
    }

    @Override
    public void CodeMessage(String checkCode) {

    }

    /**
     * Builds a fresh list popup as wide as the store row and drops it below the view passed in.
     */
    private void showStore(View v, final List<StoreListBean> list_store) {
        View view = LayoutInflater.from(this).inflate(R.layout.list_popwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_popWindow);
        view.setBackground(getResources().getDrawable(R.drawable.mine_short_msg));
        adapter.setList_store(list_store);
        // Row height is MakeToast.getHeight(this) * 100 / 1600, so a value of 1600 gives 100-pixel
        // rows and 1920 gives 120.
        adapter.setHeight(MakeToast.getHeight(this) * 100 / 1600);
        listView.setAdapter(adapter);
        // With three or more stores the height is fixed at three rows plus 2 pixels (1920 gives
        // 360 + 2 = 362) and the ListView scrolls the rest. With n below three it is n rows plus n
        // - 1 pixels, so two stores at 1920 give 240 + 1 = 241.
        if (list_store.size() >= 3) {
            popupWindow_store = new PopupWindow(view, rl_appointment_park.getWidth(), MakeToast.getHeight(this) * 300 / 1600 + 2);
        } else {
            popupWindow_store = new PopupWindow(view, rl_appointment_park.getWidth(), list_store.size() * 100 * MakeToast.getHeight(this) / 1600 + list_store.size() - 1);
        }

        if (popupWindow_store.isShowing()) {
            popupWindow_store.dismiss();
        }
        // Focusable and outside-touchable with a background set, so a tap outside the popup closes
        // it.
        popupWindow_store.setFocusable(true);
        popupWindow_store.setOutsideTouchable(true);
        popupWindow_store.setBackgroundDrawable(getResources().getDrawable(R.drawable.mine_short_msg));
        if(list_store.size()>0)
            popupWindow_store.showAsDropDown(v);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row's id goes to storePos and its name to tv_store, which is the
                // value commit sends.
                storePos = list_store.get(position).getId();
                tv_store.setText(list_store.get(position).getName());
                popupWindow_store.dismiss();
            }
        });
    }

    /**
     * Asks the myAppoint service for bookable stores with the event "queryStore".
     */
    private void storeList() {
        OkHttpUtils.post()
                .addParams("event", "queryStore")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(AppointmentParkActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i("devlog门店", "onResponse: " + response);
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("statusCode").equals("1")) {
                        if (!js.getJSONObject("body").getJSONObject("object").getString("success").equals("1")) {
                            MakeToast.showToast(AppointmentParkActivity.this, "数据错误");
                        } else {
                            // Entries are appended to list_store after it is cleared.
                            list_store.clear();
                            // Stores come from the first inner array of body.list, and each object
                            // supplies storeId and storeName.
                            JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                            for (int i = 0; i < array.length(); i++) {
                                StoreListBean bean = new StoreListBean();
                                bean.setId(array.getJSONObject(i).getString("storeId"));
                                bean.setName(array.getJSONObject(i).getString("storeName"));
                                list_store.add(bean);
                            }
                            // Preselects the first store, so commit has a store name even if the
                            // popup is never opened. An empty list leaves tv_store and storePos
                            // unchanged and shows a notice.
                            if (list_store.size() > 0){
                                tv_store.setText(list_store.get(0).getName());
                                storePos = list_store.get(0).getId();
                            }else{
                                MakeToast.showToast(AppointmentParkActivity.this, "没有门店可预约");
                            }
                        }
                    } else if (js.getString("statusCode").equals("-100")) {
                        dialog(js.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(AppointmentParkActivity.this, js.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts to the myhome service with no extra parameters to learn the member level.
     */
    private void requeue() {
        OkHttpUtils.post()
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myhome") + CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(AppointmentParkActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i("devlog", "onResponse:" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getString("statusCode").equals("1")) {
                        jsonObject = jsonObject.getJSONObject("body");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("object");
                        if (!jsonObject2.getString("success").equals("1")) {
                            MakeToast.showToast(AppointmentParkActivity.this, "系统繁忙，请稍后再试");
                        } else {
                            // getGrade turns the level code into a label, e.g. "4" gives the
                            // gold-card label; unlisted codes leave only the "会员类型:" prefix on
                            // screen.
                            userLevel = jsonObject2.getString("userLevel");
                            // Without braces this if covers only the name line, so the level label
                            // below is set whether or not an account was loaded.
                            if (stu != null)
                                edt_name.setText(stu.getRealName());
                            tv_appointment_id.setText("会员类型:" + getGrade(userLevel));
                        }
                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                        dialog(jsonObject.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(AppointmentParkActivity.this, jsonObject.getString("statusDesc"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps the server's userLevel code to a label. "0" gives an empty label, and any code not
     * listed, such as "1", also gives an empty label.
     */
    private String getGrade(String userLevel) {
        String name = "";
        switch (userLevel) {
            case "0":
                name = ("");
                break;
            case "2":
                name = ("普卡会员");
                break;
            case "3":
                name = ("银卡会员");
                break;
            case "4":
                name = ("金卡会员");
                break;
            case "5":
                name = ("铂金卡会员");
                break;
            case "6":
                name = ("臻钻卡会员");
                break;
        }
        return name;
    }

    /**
     * Asks the myinfo service ("queryMobile") for the user's mobile and writes it into the phone
     * field, which the user can still edit before requesting a code or committing.
     */
    private void getPhoneNumber() {
        OkHttpUtils.post()
                .addParams("event", "queryMobile")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(AppointmentParkActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i("请求正常", response);
                if (response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("body");
                        if (jsonObject.getString("statusCode").equals("1")) {
                            JSONObject object = jsonObject1.getJSONObject("object");
                            edt_PhoneNumber.setText(object.getString("mobile"));
                        } else if (jsonObject.getString("statusCode").equals("-100")) {
                            dialog(jsonObject.getString("statusDesc"));
                        } else {
                            MakeToast.showToast(AppointmentParkActivity.this, jsonObject.getString("statusDesc"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 判断选择的时间
     */
    private boolean checkTime(DateTime time) {

        // The current time comes from MakeToast.getDateLong. The picked date reuses the current
        // minute: a later day or hour passes, and within the same hour the minute test below decides.
        DateTime date = MakeToast.getDateLong();//当前日期
        //设置当前日期
        Date data1 = new Date(Integer.valueOf(date.getYear()), Integer.valueOf(date.getMon()) + 1, Integer.valueOf(date.getDay()), Integer.valueOf(date.getHour()), Integer.valueOf(date.getMin()));

        //选择的日期
        Date data2 = new Date(Integer.valueOf(time.getYear()), Integer.valueOf(time.getMon()), Integer.valueOf(time.getDay()), Integer.valueOf(time.getHour()), Integer.valueOf(date.getMin()));

        // result is the picked time minus the current time in milliseconds. Both Dates come from
        // java.util.Date's year, month, day, hour, minute constructor.
        long result = data2.getTime() - data1.getTime();//时间差
        boolean isAvailable = false;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String date1Str = formatter.format(data1);
        String date2Str = formatter.format(data2);
        Log.e("devlog", "date1 = " + date1Str);
        Log.e("devlog", "date2 = "+date2Str);

        Log.e("devlog", "dateTime1 = "+time.getMin());
        Log.e("devlog", "dateTime2 = "+date.getMin());
        Log.d("devlog", "result = "+result);
        // A result from 0 up to but not including 604,800,000 ms (7 × 24 × 60 × 60 × 1000, one
        // week) passes this check. A negative result, or one of a week or more, shows the
        // advance-booking dialog.
        if (result >= 0 & result < 1000 * 60 * 60 * 24 * 7) {
            // When result is 0, the picked minute must be later than the current one. With a
            // current minute of 20, a pick of 30 passes, while 20 or 10 shows the dialog.
            if (result > 0 || Integer.valueOf(time.getMin()) > Integer.valueOf(date.getMin())) {
                isAvailable = true;
            } else {
                new MyDialog().showDialog(this, "需提前进行预约");
            }
        } else {
            new MyDialog().showDialog(this, "需提前进行预约");
        }

        return isAvailable;
    }

    /**
     * 拼接时间选择器上选中的时间
     */
    private String Time(DateTime dateTime) {
        // Joins the picker's fields as year-mon-day hour:min exactly as DateTime returns them,
        // adding no padding. The string is shown in edt_startTime, and commit sends it as
        // startTime.
        return dateTime.getYear() + "-" + dateTime.getMon() + "-" + dateTime.getDay() + " " + dateTime.getHour() + ":" + dateTime.getMin();
    }
}
