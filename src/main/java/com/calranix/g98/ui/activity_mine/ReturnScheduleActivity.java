/*
 * Shows the progress of one return or refund request handed in through the launching Intent: it
 * fills the screen from that ReturnSchedule, then fetches the review history and the courier list
 * from the server. onCreate binds views, fills text from the request and stores its delivery id in
 * dly, wires the clicks, then fires both requests; an EventBus event tagged "success" repeats
 * them. For a shipped return the user picks a courier from a popup, which sets name, and types a
 * tracking number, and saveExpress posts both together with dly. All three server replies are read
 * the same way: statusCode "1" means success, "-100" opens a dialog leading to LoginActivity, and
 * anything else shows statusDesc as a toast.
 */
package com.calranix.g98.ui.activity_mine;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.ExpressAdapter;
import com.calranix.g98.adapter.ReturnItemAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AuditBean;
import com.calranix.g98.bean.ExpressBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ReturnSchedule;
import com.calranix.g98.bean.UpdateTime;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 描述：退换货流程详情  退货详情  退款详情
 */

public class ReturnScheduleActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The courier picker and tracking-number form; initData makes it visible only for a
     * buyer-shipped return whose status is "1".
     */
    private LinearLayout ll_commit_return;
    private LinearLayout ll_remark;
    private NoScrollListView lv_ask_return_list;
    private TextView tv_check, tv_reason, tv_title, tv_express_price, tv_from_number, tv_from_state, tv_express_state, tv_express_compay;
    private TextView tv_express_time, tv_express_label, tv_express_reNumber, tv_return_askTime, tv_express_conpeny;
    private TextView tv_number;
    private EditText edt_express_number;
    private ImageView iv_back, iv_right;
    /**
     * The request read from the Intent in onCreate; initData takes every static value on screen
     * from it.
     */
    private ReturnSchedule schedule;
    /**
     * dly keeps its initial value unless initData finds a usable dlyId and reason, and
     * auditSchedule and saveExpress send it as the dlyId parameter. orderType picks the return or
     * refund wording.
     */
    private String dly = "", orderType;
    /**
     * A new popup is built on each showExpress call, and its item listener dismisses that one.
     */
    private PopupWindow popupWindow;
    private ExpressAdapter adapter;
    /**
     * Created in initData, which runs before expressMessage is sent, so the callback's clear() and
     * add() always have a list to work on.
     */
    private List<ExpressBean> list_express;
    private RelativeLayout rl_express_label;
    private Button btn_express_save;
    /**
     * Courier name sent as expressName. expressMessage sets it to the first courier once the list
     * loads, and each pick in the popup replaces it.
     */
    private String name = "";

    /**
     * The page end pairs with onPageStart in onResume under the same class name, so each visible
     * period is reported as one page view.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, ReturnScheduleActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, ReturnScheduleActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate; without it the bus would keep this finished activity
        // and still deliver "success" events to finishLogin.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Order matters. Views must be bound before initData writes to them, and initData must set dly
     * and create list_express before the two requests send dly and their callbacks fill the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_schedule);
        // The Intent must carry a Bundle under "dlyId" holding the ReturnSchedule under "return";
        // if either is absent this line throws and the screen never opens.
        schedule = (ReturnSchedule) getIntent().getBundleExtra("dlyId").getSerializable("return");
        orderType = schedule.getOrderType();
        EventBus.getDefault().register(this);  //事件总线注册
        initView();
        initData();
        addEvent();
        auditSchedule();   //审核进度
        expressMessage(); //快递
    }

    /**
     * Runs on any EventBus event tagged "success" and repeats both requests, so data refused with
     * "-100" can be reloaded once that event arrives.
     */
    @Subscriber(tag = "success")
    public void finishLogin(){
        auditSchedule();   //审核进度
        expressMessage(); //快递
    }
    private void addEvent() {
        iv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_express_label.setOnClickListener(this);
        btn_express_save.setOnClickListener(this);
    }

    /**
     * Fills the screen from schedule alone, with no network call, and creates the adapter and list
     * that showExpress and expressMessage use later.
     */
    private void initData() {
        adapter = new ExpressAdapter(this);

        tv_from_number.setText("原订单号：" + schedule.getOrderNumber());
        tv_from_state.setText(schedule.getStatusName());

        // Joins the amount formatted by SaveTwoDecimal with the returned points into one line of
        // text.
        tv_express_price.setText("退款金额：¥" + SaveTwoDecimal.KeepTwoDecimal(schedule.getReturnAmount()) + " + " + schedule.getReturnPoint() + "积分");
        tv_express_state.setText(schedule.getStatusName());  //审核进度
        tv_express_state.setText("审核状态：" + schedule.getCheckState());//审核状态
        tv_express_time.setText("申请时间：" + schedule.getUpdateTime());//申请时间
        // "reorder" marks a goods return and "refund" a money-only refund; any other type leaves
        // the layout's default title and number text.
        if (orderType.equals("reorder")) {
            tv_title.setText("退货进度");
            tv_number.setText("退货编号：" + schedule.getDeliveryNumber());
            // The server can send the literal text "null", so it is treated like an empty value
            // and only the label is shown.
            if (TextUtils.isEmpty(schedule.getModeName()) || schedule.getModeName().equals("null")) {
                tv_express_conpeny.setText("退货方式：");
            } else {
                tv_express_conpeny.setText("退货方式：" + schedule.getModeName());
            }

            tv_express_conpeny.setVisibility(View.VISIBLE);

            // The tracking number and courier lines are filled only when a tracking number already
            // exists; otherwise they keep the layout text.
            if (!TextUtils.isEmpty(schedule.getLogisticsNumber())) {
                tv_express_reNumber.setText("退货单号：" + schedule.getLogisticsNumber());//快递单号
                tv_express_compay.setText("快递公司：" + schedule.getLogisticsInfo());//快递公司
                tv_return_askTime.setText("申请时间:" + schedule.getUpdateTime());
            }
            // The submit form appears only when the mode is "shippingReturn" and the status is
            // "1"; in every other case the layout's own visibility stays.
            if (!TextUtils.isEmpty(schedule.getDlymode()) && schedule.getDlymode().equals("shippingReturn") && schedule.getStatus().equals("1")) {
                ll_commit_return.setVisibility(View.VISIBLE);//添加 退货物流的信息
            }

        } else if (orderType.equals("refund")) {
            tv_title.setText("退款进度");
            tv_number.setText("退款编号：" + schedule.getDeliveryNumber());

        }


        // Placeholder text shown until expressMessage loads the couriers and writes the first
        // courier's label.
        tv_express_label.setText("选择快递");

        iv_right.setBackground(getResources().getDrawable(R.mipmap.zaixiankefu));
        list_express = new ArrayList<>();

        // Both dlyId and reason must be present and must not be the text "null". If either check
        // fails, dly keeps its initial value and the review text and item list stay blank.
        if (!schedule.getDlyId().equals("") && !schedule.getDlyId().equals("null") && !TextUtils.isEmpty(schedule.getReason()) && !schedule.getReason().equals("null")) {
            //退回中的订单
            dly = schedule.getDlyId();
            tv_check.setText(schedule.getAudit());
            tv_reason.setText(schedule.getReason());

            lv_ask_return_list.setAdapter(new ReturnItemAdapter(ReturnScheduleActivity.this, schedule.getList()));
        }
    }

    private void initView() {
        tv_check = (TextView) findViewById(R.id.tv_return_check);
        tv_number = (TextView) findViewById(R.id.tv_return_number);
        tv_reason = (TextView) findViewById(R.id.tv_return_reason);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_express_price = (TextView) findViewById(R.id.tv_express_price);
        tv_express_state = (TextView) findViewById(R.id.tv_express_state);
        tv_express_time = (TextView) findViewById(R.id.tv_express_return_time);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        iv_right = (ImageView) findViewById(R.id.mine_title_image);
        lv_ask_return_list = (NoScrollListView) findViewById(R.id.lv_ask_return_list);
        tv_express_label = (TextView) findViewById(R.id.tv_express_lable);
        tv_from_number = (TextView) findViewById(R.id.tv_from_number);
        tv_from_state = (TextView) findViewById(R.id.tv_from_state);
        tv_express_compay = (TextView) findViewById(R.id.tv_express_compay);
        tv_express_reNumber = (TextView) findViewById(R.id.tv_express_reNumber);
        tv_return_askTime = (TextView) findViewById(R.id.tv_return_askTime);
        tv_express_conpeny = (TextView) findViewById(R.id.tv_express_conpeny);
        rl_express_label = (RelativeLayout) findViewById(R.id.rl_express_lable);
        edt_express_number = (EditText) findViewById(R.id.edt_express_number);
        btn_express_save = (Button) findViewById(R.id.btn_express_save);
        ll_commit_return = (LinearLayout) findViewById(R.id.ll_commit_order);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
    }

    /**
     * The courier row opens the picker only after expressMessage has loaded at least one courier,
     * so a tap before that does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_express_save://保存快递单号
                saveExpress();

                break;
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.rl_express_lable:
                if (list_express.size() > 0) {
                    showExpress(v, list_express);
                }

                break;

        }
    }

    /**
     * An empty tracking number stops with a toast and sends no request. Otherwise the progress
     * dialog stays up until the callback. On success the field is cleared, an "undate" event
     * tagged "post" goes out on the bus, and the activity closes.
     */
    private void saveExpress() {
        String number = edt_express_number.getText().toString();

        if (TextUtils.isEmpty(number)) {
            MakeToast.showToast(this, "退货单号不能为空");
        } else {
            showProgressDialog();
            OkHttpUtils.post()
                    .addParams("event", "expressSave")
                    .addParams("dlyId", dly)
                    .addParams("number", number)
                    .addParams("expressName", name)
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "myOrderInfo") + CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissProgressDialog();
                            MakeToast.showToast(ReturnScheduleActivity.this, "请求异常,请检查网络设置");
                        }

                        @Override
                        public void onResponse(String response) {
                            Log.i("damai单号", "onResponse: " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONObject body = jsonObject.getJSONObject("body");
                                    // Success needs both the outer statusCode "1" and
                                    // body.object.success "1"; a status of "1" with any other
                                    // success value shows the busy toast instead.
                                    if (body.getJSONObject("object").getString("success").equals("1")) {

                                        edt_express_number.setText("");
                                        MakeToast.showToast(ReturnScheduleActivity.this, "提交快递单号成功");
                                        EventBus.getDefault().post("undate","post");
                                        finish();
                                    } else {
                                        MakeToast.showToast(ReturnScheduleActivity.this, "系统繁忙，请稍后再试");
                                    }
                                } else if (jsonObject.getString("statusCode").equals("-100")) {
                                    dialog(jsonObject.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(ReturnScheduleActivity.this, jsonObject.getString("statusDesc"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try/catch, so the progress dialog also closes when
                            // the reply is not valid JSON; onError closes it on its own path.
                            dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Handles statusCode "-100" for all three requests. Pressing the button serialises a null
     * Account, saves it under "account" and opens LoginActivity. This activity stays on the back
     * stack, so it is still registered for the "success" event.
     */
    private void dialog(String string) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this,"温馨提示",string,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account account = null;
                try {
                    String serialize = MySerialize.serialize(account);
                    MySerialize.saveObject("account",getApplicationContext(),serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ReturnScheduleActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

/*
审核进度
 */
    private void auditSchedule() {
        // Shows no progress dialog, and a network failure only shows a toast. On success the
        // createTime of the first entry becomes the apply time shown on screen.
        OkHttpUtils.post()
                .addParams("event", "queryReturnSchedule")
                .addParams("dlyId", dly)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myOrderInfo") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(ReturnScheduleActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject body = jsonObject.getJSONObject("body");
                                if (body.getJSONObject("object").getString("success").equals("1")) {
                                    // Entries sit in body.list[0]. An empty list makes
                                    // getJSONArray(0) or getJSONObject(0) throw, and the catch
                                    // below prints the error, so the earlier time text stays.
                                    tv_return_askTime.setText("申请时间：" +jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0).getJSONObject(0).getString("createTime"));

                                    JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                    // Each entry's updateTime object is copied field by field into
                                    // an UpdateTime, which is attached to a new AuditBean with the
                                    // entry's other fields. Any missing key throws JSONException
                                    // and ends the loop.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        UpdateTime time = new UpdateTime();
                                        time.setDate(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("date"));
                                        time.setDay(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("day"));
                                        time.setHours(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("hours"));
                                        time.setYear(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("year"));
                                        time.setMinutes(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("minutes"));
                                        time.setMonth(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("month"));
                                        time.setNanos(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("nanos"));
                                        time.setSeconds(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("seconds"));
                                        time.setTime(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("time"));
                                        time.setTimezoneOffset(jsonArray.getJSONObject(i).getJSONObject("updateTime").getString("timezoneOffset"));
                                        AuditBean bean = new AuditBean();
                                        bean.setUpdateTime(time);
                                        bean.setCreateBy(jsonArray.getJSONObject(i).getString("createBy"));
                                        bean.setCreateTime(jsonArray.getJSONObject(i).getString("createTime"));
                                        bean.setUpdateBy(jsonArray.getJSONObject(i).getString("updateBy"));
                                        bean.setEntity(jsonArray.getJSONObject(i).getString("entity"));
                                        bean.setEntityId(jsonArray.getJSONObject(i).getString("entityId"));
                                        bean.setEventName(jsonArray.getJSONObject(i).getString("eventName"));
                                        bean.setRemark(jsonArray.getJSONObject(i).getString("remark"));
                                        bean.setUserName(jsonArray.getJSONObject(i).getString("userName"));
                                        bean.setId(jsonArray.getJSONObject(i).getString("id"));
                                    }

                                } else {
                                    MakeToast.showToast(ReturnScheduleActivity.this, "系统繁忙，请稍后再试");
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(ReturnScheduleActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Calls the "mySetting" service, not "myOrderInfo", and sends no dlyId, so the courier list
     * does not depend on dly.
     */
    private void expressMessage() {
        OkHttpUtils.post()
                .addParams("event", "queryExpress")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "mySetting") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(ReturnScheduleActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject body = jsonObject.getJSONObject("body");
                                JSONArray jsonArray = body.getJSONArray("list").getJSONArray(0);
                                // Clearing first stops a repeat load triggered by finishLogin from
                                // adding the couriers twice.
                                list_express.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ExpressBean bean = new ExpressBean();
                                    bean.setLabel(jsonArray.getJSONObject(i).getString("label"));
                                    bean.setName(jsonArray.getJSONObject(i).getString("name"));
                                    bean.setWebsite(jsonArray.getJSONObject(i).getString("website"));
                                    list_express.add(bean);
                                }
                                // Preselects index 0. With three couriers the first one's label is
                                // shown and its name stored, so saving without opening the picker
                                // still sends a courier name.
                                if (list_express.size() > 0) {
                                    tv_express_label.setText(list_express.get(0).getLabel());
                                    name = list_express.get(0).getName();

                                } else {
                                    MakeToast.showToast(ReturnScheduleActivity.this, "没有可选快递");

                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(ReturnScheduleActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a list popup as wide and as tall as the courier row and shows it below the tapped
     * view. The size() == 0 return keeps the division below from dividing by zero.
     */
    private void showExpress(View view, final List<ExpressBean> list_express) {
        if (list_express.size() == 0) {
            return;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.list_popwindow, null);
        ListView viewById = (ListView) inflate.findViewById(R.id.lv_popWindow);
        inflate.setBackground(getResources().getDrawable(R.drawable.mine_short_msg));
        adapter.setList_express(list_express);
        // Gives each row the row width divided by the number of couriers, capped at three. With a
        // 900-pixel row, five couriers give 300 each and two couriers give 450 each.
        if (list_express.size() >= 3) {
            adapter.setHeight(rl_express_label.getWidth() / 3);
        } else {
            adapter.setHeight(rl_express_label.getWidth() / list_express.size());
        }

        viewById.setAdapter(adapter);
        // The popup is square: both its width and its height take the courier row's width.
        popupWindow = new PopupWindow(inflate, rl_express_label.getWidth(), rl_express_label.getWidth());
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Being focusable and outside-touchable with a background drawable lets a tap outside the
        // popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.mine_short_msg));
        popupWindow.showAsDropDown(view);

        viewById.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick updates both the name that saveExpress sends and the shown label, then
                // closes the popup.
                name = list_express.get(position).getName();

                tv_express_label.setText(list_express.get(position).getLabel());
                popupWindow.dismiss();

            }
        });
    }

    /**
     * Colours the first length characters dark grey (0xff333333) and the rest light grey
     * (0xffcccccc). For "审核状态：通过" with length 5, the label is dark and "通过" is light.
     * EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span. length must lie
     * between 0 and the string's length, or setSpan throws.
     */
    private SpannableStringBuilder builder(String string, int length) {
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        ForegroundColorSpan darkColorSpan = new ForegroundColorSpan(0xff333333);
        builder.setSpan(darkColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffcccccc);
        builder.setSpan(colorSpan, length, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
