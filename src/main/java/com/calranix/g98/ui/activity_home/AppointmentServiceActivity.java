/*
 * Runs a booking screen for a guided shopping service. On creation it loads the store list from
 * the server and selects the first store, then fetches the member level and the bound phone
 * number. The user picks a store from a dropdown popup, a service through ChosseServiceActivity's
 * result, and an arrival time from TimeView, then requests an SMS code and submits. The fields
 * storePos, service_id and phone carry these choices between the steps, and choosing a store
 * clears any chosen service. Any response with statusCode "-100" opens a dialog that wipes the
 * saved account and opens the login screen.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.calranix.g98.ui.activity_mine.ChosseServiceActivity;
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
 * Implements MobileCode.ShortMessageListener so that SMS-code request results come back through
 * Message and onError on this activity.
 */
public class AppointmentServiceActivity extends BaseActivity implements View.OnClickListener, MobileCode.ShortMessageListener {
    private TextView tv_title, tv_right, tv_appointment_id, tv_appointStore, tv_appointService, tv_service;
    private ImageView iv_back;
    private PopupWindow popupWindow_store;
    private SpAdapter adapter;//公用的适配器
    /**
     * Holds the number captured when the send-code button passed validation. commit submits this
     * value, not the field's current text, so edits made after sending the code are not submitted.
     */
    private String phone = "";
    /**
     * storePos holds the selected store's id from getId, not a list index. It stays "" until a
     * store is chosen or auto-selected, and commit rejects an empty value.
     */
    private String service = "", storePos = "";
    private Button btn_send_code, btn_canle, btn_commit;
    private EditText edt_phoneNumber, edt_auth_code;
    private EmojiEdtText edt_name;
    private String SERVICE = "SERVICE";
    private String STORE = "STORE";
    private TimeView timeView;
    private View layout;
    private TextView edt_startTime;
    /**
     * list_store is cleared and refilled by each successful storeList response. Both lists are
     * passed by reference to showStore, which hands them to the shared adapter.
     */
    private List<StoreListBean> list_store, list_service;
    private MobileCode code;
    private AppointTime timerUtil;
    private RelativeLayout rl_service_list, rl_store;
    /**
     * Set only from ChosseServiceActivity's result and reset to "" whenever the store changes, so
     * a service id never outlives the store it was chosen for.
     */
    private String service_id = "";
    private String userLevel;
    /**
     * Stays null when no account is stored or deserialization fails. It is read only to prefill
     * the name field.
     */
    private Account stu;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so the analytics agent records how long this page was
        // visible.
        TCAgent.onPageEnd(this, "预约全城导购服务");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "预约全城导购服务");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy to balance the register call in onCreate, so a
        // destroyed activity no longer receives "success" events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_service);
        // Registers before any request starts. initView must run before initData because initData
        // hands btn_send_code and layout to helpers. addEvent needs the views found by initView,
        // and storeList runs last because its callbacks write into views and lists that must
        // already exist.
        EventBus.getDefault().register(this);
        initView();
        initData();
        addEvent();
        storeList();
    }

    /**
     * Receives event-bus posts tagged "success" and reloads the store list, which re-selects the
     * first store and clears the chosen service. The String parameter makes this an overload, not
     * an override of Activity.finish().
     */
    @Subscriber(tag = "success")
    public void finish(String success) {
        storeList();
    }

    private void addEvent() {
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_appointStore.setOnClickListener(this);
        tv_appointService.setOnClickListener(this);
        btn_send_code.setOnClickListener(this);
        btn_canle.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        edt_startTime.setOnClickListener(this);
        rl_service_list.setOnClickListener(this);
    }

    private void initData() {
        tv_title.setText("全程导购服务");
        tv_right.setText(R.string.appointment_log);
        tv_right.setVisibility(View.VISIBLE);
        // The time picker is anchored to the layout_service view and is shown from the
        // arrival-time click handler.
        timeView = new TimeView(this, layout);
        code = new MobileCode();//验证码
        adapter = new SpAdapter(this);
        list_store = new ArrayList<>();
        list_service = new ArrayList<>();
        //	发送验证码的倒计时
        timerUtil = new AppointTime(60000, 1000);
        // The countdown totals 60000 ms with a tick every 1000 ms, giving about 60 ticks. It is
        // given btn_send_code as the button whose state it changes.
        timerUtil.setChangeBtn(btn_send_code);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_appointment_id = (TextView) findViewById(R.id.tv_appointment_id);
        tv_appointService = (TextView) findViewById(R.id.tv_appointment_service);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_appointStore = (TextView) findViewById(R.id.tv_appointment_store);
        rl_service_list = (RelativeLayout) findViewById(R.id.rl_service_list);
        rl_store = (RelativeLayout) findViewById(R.id.rl_store);
        edt_auth_code = (EditText) findViewById(R.id.edt_appointment_code);
        edt_phoneNumber = (EditText) findViewById(R.id.edt_appointment_phoneNum);
        edt_name = (EmojiEdtText) findViewById(R.id.edt_appointment_name);
        edt_startTime = (TextView) findViewById(R.id.edt_time_start);
        btn_canle = (Button) findViewById(R.id.btn_appointment_canel);
        btn_send_code = (Button) findViewById(R.id.btn_appointment_code);
        btn_commit = (Button) findViewById(R.id.btn_appointment_commit);
        layout = findViewById(R.id.layout_service);
        try {
            // Reads the account stored under the key "account". A null string leaves stu null, and
            // IO or class-loading failures are only logged, which also leaves stu null.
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
     * Checks the inputs in a fixed order: name, time, store, service, code sent, code entered.
     * Only the first failure is shown. For example, with a name but no time, only the "choose an
     * arrival time" toast appears and nothing is sent.
     */
    private void commit() {
        String name = edt_name.getText().toString();
        String startTime = edt_startTime.getText().toString();
        if (TextUtils.isEmpty(name)) {
            MakeToast.showToast(this, "请先输入姓名");
        } else if (TextUtils.isEmpty(startTime)) {
            MakeToast.showToast(this, "请先选择到店时间");
        } else if (TextUtils.isEmpty(storePos)) {
            MakeToast.showToast(this, "您没有可预约的门店");
        } else if (TextUtils.isEmpty(tv_service.getText().toString().trim()) || service_id.equals("")) {
            MakeToast.showToast(this, "您没有选择陪购服务");
        } else if (phone.equals("")) {
            MakeToast.showToast(this, "请先发送验证码");
        } else {
            String code = edt_auth_code.getText().toString();
            if (TextUtils.isEmpty(code)) {
                MakeToast.showToast(this, "请输入验证码");
            } else {
                // Sends the apply event with orderType "3" and empty applyNumber, endTime and
                // remark. The URL is the base address plus the service/myAppoint method and the
                // common query parameters.
                OkHttpUtils.post().addParams("event", "apply").addParams("orderType", "3")
                        .addParams("applyNumber", "").addParams("contactsName", name)
                        .addParams("phone", phone).addParams("startTime", startTime)
                        .addParams("endTime", "").addParams("storeId", storePos)
                        .addParams("serviceId", service_id).addParams("code", code)
                        .addParams("remark", "")
                        .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(AppointmentServiceActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // statusCode "1" only means the server handled the request. The real
                            // outcome is body.object.success: "1" shows a success toast and closes
                            // the screen, and anything else shows the server's info text.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject js = jsonObject.getJSONObject("body")
                                        .getJSONObject("object");
                                if (!js.getString("success").equals("1")) {
                                    MakeToast.showToast(AppointmentServiceActivity.this, js.getString("info"));
                                } else {
                                    MakeToast.showToast(AppointmentServiceActivity.this, "服务预约成功");
                                    AppointmentServiceActivity.this.finish();
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // The server's "-100" status routes to the forced re-login dialog
                                // with the server's message.
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(AppointmentServiceActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, so the user sees no feedback in
                            // that case.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows a notice with one button. Pressing it overwrites the stored "account" entry with a
     * serialized null, starts LoginActivity, and dismisses the dialog. This activity itself is not
     * finished.
     */
    private void dialog(String message) {
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                // This local shadows the field, so the in-memory account on this activity is left
                // unchanged; only the stored copy is replaced.
                Account stu = null;
                try {
                    String str = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", AppointmentServiceActivity.this.getApplicationContext(), str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(AppointmentServiceActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * @param clickView    弹窗依附的view
     * @param storeList    门店集合数据源，或服务集合源
     * @param storeOrServe 判断门店列表请求还是服务
     */
    private void showStore(View clickView, final List<StoreListBean> storeList, String storeOrServe) {
        // Builds a fresh popup on every call. The list and row height are pushed into the one
        // shared adapter before it is attached.
        View contentView = LayoutInflater.from(this).inflate(R.layout.list_popwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_popWindow);
        contentView.setBackground(getResources().getDrawable(R.drawable.mine_short_msg));
        adapter.setList_store(storeList);
        // Row height is scaled to the screen height as 100/1600 of it. For example, a
        // 1920-pixel-high screen gives 120 pixels per row.
        adapter.setHeight(MakeToast.getHeight(this) * 100 / 1600);
        listView.setAdapter(adapter);
        // At three or more rows the popup is capped at three rows (300/1600 of the screen height)
        // plus 2 pixels. Fewer rows give n rows plus n-1 pixels. For example, 2 stores on a
        // 1600-pixel screen give 200 + 1 = 201 pixels.
        if (storeList.size() >= 3) {
            // The popup width matches the store row container, so it lines up under the field it
            // drops from.
            popupWindow_store = new PopupWindow(contentView, rl_store.getWidth(), MakeToast.getHeight(this) * 300 / 1600 + 2);
        } else {
            popupWindow_store = new PopupWindow(contentView, rl_store.getWidth(), storeList.size() * 100 * MakeToast.getHeight(this) / 1600 + storeList.size() - 1);
        }
        // 判断popupWindow_store是否在显示
        if (popupWindow_store.isShowing()) {
            // 既然已经显示就让其再消失
            popupWindow_store.dismiss();
        }
        // 使popwindow获取焦点
        popupWindow_store.setFocusable(true);
        // 设置popwin外面的activty能否点击，设成可以点击
        popupWindow_store.setOutsideTouchable(true);
        popupWindow_store.setBackgroundDrawable(getResources().getDrawable(R.drawable.mine_short_msg));
        // An empty list never shows the popup, so tapping the field does nothing visible.
        if (storeList.size() > 0) {
            popupWindow_store.showAsDropDown(clickView);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row stores its id and name and clears the chosen service, because
                // services are chosen per store.
                storePos = storeList.get(position).getId();
                tv_appointStore.setText(storeList.get(position).getName());
                tv_service.setText("");//同时清空已选服务
                service_id = "";
                popupWindow_store.dismiss();
            }
        });
    }

    /**
     * 门店列表
     */
    private void storeList() {
        // The progress dialog is dismissed on both the error path and the response path, including
        // after a parse failure.
        showProgressDialog();
        OkHttpUtils.post().addParams("event", "queryStore")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(AppointmentServiceActivity.this, "请求异常,请检查网络设置");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                Log.i("damai门店", "onResponse: " + response);
                try {
                    JSONObject js = new JSONObject(response);
                    if (js.getString("statusCode").equals("1")) {
                        if (!js.getJSONObject("body").getJSONObject("object").getString("success").equals("1")) {
                            MakeToast.showToast(AppointmentServiceActivity.this, "数据错误");
                        } else {
                            // The stores are read from the first element of body.list, which is
                            // itself an array. Any other elements are ignored.
                            JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                            list_store.clear();
                            for (int i = 0; i < array.length(); i++) {
                                StoreListBean bean = new StoreListBean();
                                bean.setId(array.getJSONObject(i).getString("storeId"));
                                bean.setName(array.getJSONObject(i).getString("storeName"));
                                // Entries are appended to list_store, which is cleared first.
                                list_store.add(bean);
                            }
                            // When at least one store exists, the first store is auto-selected so
                            // commit can run without opening the popup.
                            if (list_store.size() > 0) {
                                tv_appointStore.setText(list_store.get(0).getName());
                                storePos = list_store.get(0).getId();
                                tv_service.setText("");
                                service_id = "";
                            } else {
                                MakeToast.showToast(AppointmentServiceActivity.this, "没有门店可预约服务");
                            }
                            // Member info and the phone number are fetched only after a successful
                            // store list. The two requests run independently, and neither waits
                            // for the other.
                            requeue();
                            getPhoneNumber();
                        }
                    } else if (js.getString("statusCode").equals("-100")) {
                        dialog(js.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(AppointmentServiceActivity.this, js.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try block, so the dialog also closes when the JSON cannot
                // be parsed.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 给字体颜色不同
     */
    private SpannableStringBuilder builder(String str, int mid) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(0xFF333333);
        builder.setSpan(graySpan, 0, mid, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(0xFFCCCCCC);
        builder.setSpan(whiteSpan, mid, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return builder;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The store field and the service field share showStore, each
        // passing its own list.
        switch (v.getId()) {
            case R.id.mine_title_back://返回按钮
                finish();
                break;
            case R.id.mine_title_right://导购记录
                startActivity(new Intent(this, AppointmentLogActivity.class)
                        .putExtra("type", "service"));
                break;
            case R.id.btn_appointment_canel://取消
                finish();
                break;
            case R.id.tv_appointment_store://门店列表
                showStore(v, list_store, STORE);
                break;
            case R.id.tv_appointment_service://服务列表
                showStore(v, list_service, SERVICE);
                break;
            case R.id.btn_appointment_code://发送验证码
                // The number is read from the field at the moment of sending and kept in phone. An
                // empty or badly formatted number stops here without starting the timer.
                phone = edt_phoneNumber.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    MakeToast.showToast(this, "电话号码不能为空");
                } else if (!MakeToast.isMobileNO(phone)) {
                    MakeToast.showToast(this, "电话号码格式不正确");
                } else {
                    // The countdown starts and the button is disabled before the request is sent,
                    // so repeated taps cannot send another request while it runs. The request
                    // result arrives through Message or onError.
                    timerUtil.start();
                    btn_send_code.setEnabled(false);
                    code.askCode(phone, "10", this);
                    code.setOnMobileCodeListener(this);
                }
                break;
            case R.id.btn_appointment_commit://提交
                commit();
                break;
            case R.id.edt_time_start://选择到店时间
                // A new listener replaces the old one on every tap, so only the latest handler
                // reacts to the chosen time.
                timeView.showBottoPopupWindow();
                timeView.setOnTimeListener(new TimeView.TimeListener() {
                    @Override
                    public void okClick(DateTime dateTime) {
                        //到店时间须在工作时间内（小时数大于9且小于22）
                        if ((Integer.valueOf(dateTime.getHour()) > 9) && (Integer.valueOf(dateTime.getHour()) < 22)) {
                            edt_startTime.setText(Time(dateTime));
                        } else {
                            MyDialog dialog = new MyDialog();
                            dialog.showDialog(AppointmentServiceActivity.this, "工作时间之外不能预约");
                        }
                    }
                });
                break;
            case R.id.rl_service_list://选择陪购服务
                // Choosing a service needs a store id, which is passed along. Request code 1 is
                // the value onActivityResult checks for.
                if (storePos.equals("")) {
                    MakeToast.showToast(this, "请选择门店");
                } else {
                    startActivityForResult(new Intent(this, ChosseServiceActivity.class)
                            .putExtra("storePos", storePos), 1);
                }
                break;
        }
    }

    @Override
    public void Message(String message) {
        // Parses the SMS-code response using the same statusCode and body.object.success layout as
        // the other requests, showing either a success toast or the server's info text.
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.getString("statusCode").equals("1")) {
                if (jsonObject.getJSONObject("body").getJSONObject("object").getString("success").equals("1")) {
                    MakeToast.showToast(this, "验证码发送成功");
                } else {
                    MakeToast.showToast(this, jsonObject.getJSONObject("body").getJSONObject("object").getString("info"));
                }
            } else if (jsonObject.getString("statusCode").equals("-100")) {
                dialog(jsonObject.getString("statusDesc"));
            } else {
                MakeToast.showToast(this, jsonObject.getString("statusDesc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void CodeMessage(String message) {

    }

    @Override
    public void onError(String error) {
        // Network failures on the SMS request only show a toast. The countdown that was already
        // started is not touched here.
        MakeToast.showToast(AppointmentServiceActivity.this, "请求异常,请检查网络设置");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 that carry data are used. An empty service name leaves
        // the previous selection and service_id unchanged.
        if ((requestCode == 1) && (data != null)) {
            if (!TextUtils.isEmpty(data.getStringExtra("service"))
                    && !data.getStringExtra("service").equals("")) {
                tv_service.setText(data.getStringExtra("service"));
                service_id = data.getStringExtra("service_id");
            }
        }
    }

    /**
     * Fetches the member information from the service/myhome method, storing userLevel and showing
     * the member type label.
     */
    private void requeue() {
        OkHttpUtils.post()
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myhome") + CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(AppointmentServiceActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i("damai", "onResponse:" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("statusCode").equals("1")) {
                        JSONObject object = jsonObject.getJSONObject("body").getJSONObject("object");
                        if (object.getString("success").equals("1")) {
                            userLevel = object.getString("userLevel");
                            // The name field is filled from the stored account only when one was
                            // loaded, and this replaces anything the user has already typed.
                            if (stu != null) {
                                edt_name.setText(stu.getRealName());
                            }
                            // A level outside the cases in getGrade yields "".
                            tv_appointment_id.setText("会员类型:" + getGrade(userLevel));
                        } else {
                            MakeToast.showToast(AppointmentServiceActivity.this, "系统繁忙，请稍后再试");
                        }
                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                        dialog(jsonObject.getString("statusDesc"));
                    } else {
                        MakeToast.showToast(AppointmentServiceActivity.this, jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断会员类型
     */
    private String getGrade(String userlevel) {
        String grade = "";
        // Compares the level codes as strings. "0" maps explicitly to an empty name, and the
        // result is shown after the "member type" prefix.
        switch (userlevel) {
            case "0":
                grade = "";
                break;
            case "2":
                grade = "普卡会员";
                break;
            case "3":
                grade = "银卡会员";
                break;
            case "4":
                grade = "金卡会员";
                break;
            case "5":
                grade = "铂金卡会员";
                break;
            case "6":
                grade = "臻钻卡会员";
                break;
        }
        return grade;
    }

    /**
     * 查询手机号
     */
    private void getPhoneNumber() {
        // Fetches the bound mobile number and only fills the edit field. phone is not set here, so
        // the user still has to press send-code before commit will accept the booking.
        OkHttpUtils.post().addParams("event", "queryMobile")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(AppointmentServiceActivity.this, "请求异常,请检查网络设置");
            }

            @Override
            public void onResponse(String response) {
                Log.i("请求正常", response);
                // A null response is skipped silently, with no toast.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // body is read only after statusCode is "1".
                        if (jsonObject.getString("statusCode").equals("1")) {
                            JSONObject body = jsonObject.getJSONObject("body");
                            JSONObject object = body.getJSONObject("object");
                            edt_phoneNumber.setText(object.getString("mobile"));
                        } else if (jsonObject.getString("statusCode").equals("-100")) {
                            dialog(jsonObject.getString("statusDesc"));
                        } else {
                            MakeToast.showToast(AppointmentServiceActivity.this, jsonObject.getString("statusDesc"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private boolean checkTime(DateTime createTime) {
        boolean timeFlag = false;
        DateTime Time = MakeToast.getDateLong();
        //获取当前系统时间
        Date dateTime = new Date(Integer.valueOf(Time.getYear()), (Integer.valueOf(Time.getMon()) + 1), Integer.valueOf(Time.getDay()), Integer.valueOf(Time.getHour()), Integer.valueOf(Time.getMin()));
        //	转换期望预约的时间
        Date date = new Date(Integer.valueOf(createTime.getYear()), Integer.valueOf(createTime.getMon()), Integer.valueOf(createTime.getDay()), Integer.valueOf(createTime.getHour()), Integer.valueOf(Time.getMin()));

        long diff = date.getTime() - dateTime.getTime();
        // 本次预约时间必须在当前系统时间之后并且在7天之内
        if ((diff > 0) & (diff < 7 * 24 * 60 * 60 * 1000)) {
            if (Integer.valueOf(createTime.getMin()) > Integer.valueOf(Time.getMin())) {
                timeFlag = true;
            } else {
                new MyDialog().showDialog(this, "需提前进行预约");
            }
        } else {
            new MyDialog().showDialog(this, "需提前进行预约");
        }
        return timeFlag;
    }

    /**
     * Joins the DateTime parts as returned, in the form year-month-day hour:minute, with no
     * padding added here. The resulting text is what commit sends as startTime.
     */
    private String Time(DateTime dateTime) {
        return dateTime.getYear() + "-"
                + dateTime.getMon() + "-"
                + dateTime.getDay() + " "
                + dateTime.getHour() + ":"
                + dateTime.getMin();
    }

}
