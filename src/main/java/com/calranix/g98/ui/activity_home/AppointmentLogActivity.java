/*
 * Shows a signed-in user's appointment history in one pull-to-refresh list with four tabs: park,
 * plean, service and salon. onCreate reads the starting tab from the Intent, binds the views, then
 * initDate creates the lists and adapters and loads that tab; addEvent then wires the tab clicks.
 * Each loader posts to the same myAppoint endpoint with a different orderType, fills its own list
 * and swaps that tab's adapter into the shared list view. The `type` field records the current
 * tab, and pull-down refresh uses it to reload that tab. A statusCode of "-100" opens a dialog
 * that clears the stored account and opens LoginActivity.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.AppointmentAdapter;
import com.calranix.g98.adapter.PleanAdapter;
import com.calranix.g98.adapter.SalonAdapter;
import com.calranix.g98.adapter.ServiceAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AppointmentBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

/**
 * The four loaders share one list view, one empty view and one progress dialog, so only the most
 * recent tab's adapter is ever attached.
 */
public class AppointmentLogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One adapter per tab, created once in initDate and reused; each load hands it the tab's list
     * through setList.
     */
    private AppointmentAdapter appointmentAdapter;
    private ServiceAdapter serviceAdapter;
    private PleanAdapter pleanAdapter;
    private SalonAdapter salonAdapter;
    /**
     * Mode.BOTH is set in initView, so the list can be pulled down to reload and pulled up to
     * trigger FinishRefresh.
     */
    private PullToRefreshListView lv_appointment;
    private TextView tv_title, tv_park, tv_plean, tv_service, tv_salon;
    private ImageView back;
    /**
     * Shown, with the list hidden, when a load succeeds with no rows; the service tab also shows
     * it when parsing fails.
     */
    private View include; //没有数据或网络情况下显示
    /**
     * Holds one of "park", "plean", "service" or "salon". onCreate replaces this default with the
     * Intent's "type" extra, and onClick sets it before each tab load.
     */
    private String type = "park";
    //停车
    private List<AppointmentBean> list_park;
    //接送机
    private List<AppointmentBean> list_plean;
    //服务(洗车)
    private List<AppointmentBean> list_service;
    /**
     * Salon rows. Each of the four lists only grows inside its loader, so it must be emptied
     * before a reload or old rows appear twice; salonLog empties its own list, and callers empty
     * the other three.
     */
    private List<AppointmentBean> list_salon;

    /**
     * Ends the analytics page that onResume starts, using the same page name so the two calls pair
     * up.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "预约记录");
    }

    /**
     * Starts the analytics page timing each time the screen comes to the foreground.
     */
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "预约记录");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_log);
        // The extra decides which tab initDate loads first. A value other than the four tab keys
        // loads nothing and highlights no tab.
        type = getIntent().getStringExtra("type");
        // initView must run before initDate and addEvent, because both use the views it looks up.
        initView();
        initDate();
        addEvent();
    }

    /**
     * Every tab and the back arrow share this activity's onClick, which switches on the view id.
     */
    private void addEvent() {
        back.setOnClickListener(this);
        tv_park.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_plean.setOnClickListener(this);
        tv_salon.setOnClickListener(this);
    }

    /**
     * 停车记录
     */
    private void getLog() {
        // Park tab loader, orderType "0". It only appends to list_park, so callers clear that list
        // first. The progress dialog is dismissed on every path: network error, server status,
        // success and JSON failure.
        showProgressDialog();
        OkHttpUtils.post().addParams("event", "history").addParams("orderType", "0")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(AppointmentLogActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            // The expected shape is {"statusCode":"1","body":{"list":[[row, row,
                            // ...]]}}. The rows sit in the first element of "list", so a reply
                            // whose list holds two records yields two beans.
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    AppointmentBean appointment = new AppointmentBean();
                                    // getString throws JSONException if a key is missing, so one
                                    // incomplete row ends the loop. Rows parsed before it stay in
                                    // list_park, but the adapter is not updated.
                                    appointment.setApplyId(array.getJSONObject(i).getString("applyId"));
                                    appointment.setContactsName(array.getJSONObject(i).getString("contactsName"));
                                    appointment.setOrderStatus(array.getJSONObject(i).getString("orderStatus"));
                                    appointment.setPhone(array.getJSONObject(i).getString("phone"));
                                    appointment.setApplyTime(array.getJSONObject(i).getString("applyTime"));
                                    appointment.setOrderNumber(array.getJSONObject(i).getString("orderNumber"));
                                    appointment.setStartTime(array.getJSONObject(i).getString("startTime"));
                                    appointment.setEndTime(array.getJSONObject(i).getString("endTime"));
                                    appointment.setChargeTimes(array.getJSONObject(i).getString("chargeTimes"));
                                    String spe = array.getJSONObject(i).getString("speContent");
                                    // speContent carries a second JSON document as a string, so it
                                    // is parsed on its own. Empty or "null" text leaves the plate
                                    // number and store blank.
                                    if (!spe.equals("") && !spe.equals("null")) {
                                        JSONObject jsonObject = new JSONObject(spe);
                                        appointment.setPantnlNumber(jsonObject.getString("plateNumber"));
                                        appointment.setStore(jsonObject.getString("storeName"));
                                    } else {
                                        appointment.setPantnlNumber("");
                                        appointment.setStore("");
                                    }
                                    appointment.setApplyId(array.getJSONObject(i).getString("applyId"));
                                    list_park.add(appointment);
                                }
                                // A success with zero rows shows the empty view instead of an
                                // empty list.
                                if (list_park.size() > 0) {
                                    appointmentAdapter.setList(list_park);
                                    // setAdapter replaces whichever tab's adapter was attached
                                    // before, so the list now shows park rows.
                                    lv_appointment.setAdapter(appointmentAdapter);
                                    include.setVisibility(View.GONE);
                                    lv_appointment.setVisibility(View.VISIBLE);
                                }else{
                                    include.setVisibility(View.VISIBLE);
                                    lv_appointment.setVisibility(View.GONE);
                                }
                            } else {
                                // "-100" sends the user through the re-login dialog. Any other
                                // status shows statusDesc in a toast and leaves the views as they
                                // were.
                                if (js.getString("statusCode").equals("-100")) {
                                    dialog(js.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(AppointmentLogActivity.this, js.getString("statusDesc"));
                                }
                            }
                            // Dismissed only after the UI has been updated, so the dialog covers
                            // the whole parse.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            // A JSON error only dismisses the dialog, so the list keeps showing
                            // whatever was there before.
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Shows a one-button MyDialog with the server message. Pressing its button signs the user out
     * locally and moves to the login screen.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
                                       @Override
                                       public void okClick(View view) {
                                           Account stu = null;
                                           String serialized = null;
                                           try {
                                               // Serializes a null Account and saves it under the
                                               // "account" key, which overwrites the stored
                                               // account. If serializing throws, the stack trace is
                                               // printed and LoginActivity is still started.
                                               serialized = MySerialize.serialize(stu);
                                               MySerialize.saveObject("account", getApplicationContext(), serialized);
                                           } catch (IOException e) {
                                               e.printStackTrace();
                                           }
                                           // This activity is not finished here, so it stays on
                                           // the back stack behind LoginActivity.
                                           startActivity(new Intent(AppointmentLogActivity.this, LoginActivity.class));
                                           dialog.dismiss();
                                       }
                                   }
        );
    }

    /**
     * 洗车记录
     */
    private void getLogService() {
        // Service tab loader, orderType "3". It follows the same flow as getLog but also reads
        // "remark", and it takes the service name and store from speContent.
        showProgressDialog();
        // Logs the full request URL, which is built the same way as in the other loaders.
        Log.d("damai", Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this));
        OkHttpUtils.post().addParams("event", "history").addParams("orderType", "3")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(AppointmentLogActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    AppointmentBean appointment = new AppointmentBean();
                                    appointment.setApplyId(array.getJSONObject(i).getString("applyId"));
                                    appointment.setContactsName(array.getJSONObject(i).getString("contactsName"));
                                    appointment.setOrderStatus(array.getJSONObject(i).getString("orderStatus"));
                                    appointment.setPhone(array.getJSONObject(i).getString("phone"));
                                    appointment.setRemark(array.getJSONObject(i).getString("remark"));
                                    appointment.setApplyTime(array.getJSONObject(i).getString("applyTime"));
                                    appointment.setOrderNumber(array.getJSONObject(i).getString("orderNumber"));
                                    appointment.setStartTime(array.getJSONObject(i).getString("startTime"));
                                    appointment.setEndTime(array.getJSONObject(i).getString("endTime"));
                                    appointment.setChargeTimes(array.getJSONObject(i).getString("chargeTimes"));
                                    String spe = array.getJSONObject(i).getString("speContent");
                                    // A null, empty or "null" speContent all leave the service
                                    // name and store as empty strings, so the adapter never
                                    // receives null for them.
                                    if (spe != null) {
                                        if (!spe.equals("") && !spe.equals("null")) {
                                            JSONObject jsonObject = new JSONObject(spe);
                                            appointment.setServiceName(jsonObject.getString("serviceName"));
                                            appointment.setStore(jsonObject.getString("storeName"));
                                        } else {
                                            appointment.setServiceName("");
                                            appointment.setStore("");
                                        }
                                    } else {
                                        appointment.setServiceName("");
                                        appointment.setStore("");
                                    }
                                    // Rows are appended, so onClick and pull-down clear
                                    // list_service before calling this method.
                                    list_service.add(appointment);
                                }
                                if (list_service.size() > 0) {
                                    serviceAdapter.setList(list_service);
                                    lv_appointment.setAdapter(serviceAdapter);
                                    include.setVisibility(View.GONE);
                                    lv_appointment.setVisibility(View.VISIBLE);
                                }else{
                                    include.setVisibility(View.VISIBLE);
                                    lv_appointment.setVisibility(View.GONE);
                                }
                            } else {
                                if (js.getString("statusCode").equals("-100")) {
                                    dialog(js.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(AppointmentLogActivity.this, js.getString("statusDesc"));
                                }
                            }
                            // Reached after either a success or a server error status; the catch
                            // below handles parse failures.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike the other tabs, a parse failure here shows the empty view and
                            // hides the list.
                            include.setVisibility(View.VISIBLE);
                            lv_appointment.setVisibility(View.GONE);
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * 接送机日志获取
     */
    private void getPleanLog() {
        // Plean tab loader, orderType "2". Besides the common fields it reads "freeTimes" and
        // "integralTimes", and it takes the flight number and terminal from speContent.
        showProgressDialog();
        OkHttpUtils.post().addParams("event", "history").addParams("orderType", "2")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(AppointmentLogActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                // Uses the same nested shape as the other tabs, so the records are
                                // the first inner array of body.list.
                                JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    AppointmentBean appointment = new AppointmentBean();
                                    appointment.setApplyId(array.getJSONObject(i).getString("applyId"));
                                    appointment.setContactsName(array.getJSONObject(i).getString("contactsName"));
                                    appointment.setOrderStatus(array.getJSONObject(i).getString("orderStatus"));
                                    appointment.setPhone(array.getJSONObject(i).getString("phone"));
                                    appointment.setRemark(array.getJSONObject(i).getString("remark"));
                                    appointment.setApplyTime(array.getJSONObject(i).getString("applyTime"));
                                    appointment.setOrderNumber(array.getJSONObject(i).getString("orderNumber"));
                                    appointment.setStartTime(array.getJSONObject(i).getString("startTime"));
                                    appointment.setEndTime(array.getJSONObject(i).getString("endTime"));
                                    // freeTimes, integralTimes and chargeTimes are stored as the
                                    // strings the server sends; no numbers are parsed here.
                                    appointment.setFreeTimes(array.getJSONObject(i).getString("freeTimes"));
                                    appointment.setIntegralTimes(array.getJSONObject(i).getString("integralTimes"));
                                    appointment.setChargeTimes(array.getJSONObject(i).getString("chargeTimes"));
                                    String spe = array.getJSONObject(i).getString("speContent");
                                    // As with parking, empty or "null" speContent leaves the
                                    // flight fields blank.
                                    if (!spe.equals("") && !spe.equals("null")) {
                                        JSONObject jsonObject = new JSONObject(spe);
                                        appointment.setFlightNumber(jsonObject.getString("flightNumber"));
                                        appointment.setTerminal(jsonObject.getString("terminal"));
                                    } else {
                                        appointment.setFlightNumber("");
                                        appointment.setTerminal("");
                                    }
                                    // list_plean is cleared by its callers before this loader
                                    // runs, so each load starts from an empty list.
                                    list_plean.add(appointment);
                                }
                                // Attaching pleanAdapter here switches the shared list view to
                                // plean rows.
                                if (list_plean.size() > 0) {
                                    pleanAdapter.setList(list_plean);
                                    lv_appointment.setAdapter(pleanAdapter);
                                    include.setVisibility(View.GONE);
                                    lv_appointment.setVisibility(View.VISIBLE);
                                }else{
                                    include.setVisibility(View.VISIBLE);
                                    lv_appointment.setVisibility(View.GONE);
                                }
                            } else {
                                if (js.getString("statusCode").equals("-100")) {
                                    dialog(js.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(AppointmentLogActivity.this, js.getString("statusDesc"));
                                }
                            }
                            // Clears the progress dialog after a success or a server error status;
                            // a parse failure clears it in the catch.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }


    /**
     * Runs once from onCreate. It creates empty lists and adapters before any request starts,
     * because the callbacks write into them.
     */
    private void initDate() {
        tv_title.setText("预约记录");
        list_park = new ArrayList<>();
        list_plean = new ArrayList<>();
        list_service = new ArrayList<>();
        list_salon = new ArrayList<>();
        appointmentAdapter = new AppointmentAdapter(this);
        serviceAdapter = new ServiceAdapter(this);
        pleanAdapter = new PleanAdapter(this);
        salonAdapter = new SalonAdapter(this);
        // Each branch starts that tab's loader and highlights its label: 0xFF333333 marks the
        // selected tab and 0xFF999999 marks the others. The lists are new and empty here, so no
        // clearing is needed.
        if (type.equals("park")) {
            getLog();
            tv_park.setTextColor(0xFF333333);
            tv_plean.setTextColor(0xFF999999);
            tv_service.setTextColor(0xFF999999);
            tv_salon.setTextColor(0xFF999999);
        } else if (type.equals("service")) {
            getLogService();
            tv_park.setTextColor(0xFF999999);
            tv_plean.setTextColor(0xFF999999);
            tv_service.setTextColor(0xFF333333);
            tv_salon.setTextColor(0xFF999999);
        } else if (type.equals("plean")) {
            getPleanLog();
            tv_park.setTextColor(0xFF999999);
            tv_plean.setTextColor(0xFF333333);
            tv_service.setTextColor(0xFF999999);
            tv_salon.setTextColor(0xFF999999);
        } else if (type.equals("salon")) {
            salonLog();
            tv_park.setTextColor(0xFF999999);
            tv_plean.setTextColor(0xFF999999);
            tv_service.setTextColor(0xFF999999);
            tv_salon.setTextColor(0xFF333333);
        }
    }

    /**
     * Looks up every view the rest of the class uses, then sets up the labels and listeners for
     * pull-to-refresh.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        back = (ImageView) findViewById(R.id.mine_title_back);
        tv_park = (TextView) findViewById(R.id.tv_park);
        tv_salon = (TextView) findViewById(R.id.tv_salon);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_plean = (TextView) findViewById(R.id.tv_plean);
        lv_appointment = (PullToRefreshListView) findViewById(R.id.lv_appointment);
        lv_appointment.setMode(PullToRefreshBase.Mode.BOTH);
        include = findViewById(R.id.include);
        // Pull-to-refresh text is configured before the refresh listener is attached.
        init(lv_appointment);

        // Pull-down and pull-up each start a FinishRefresh. That task closes the refresh indicator
        // after about one second, whether or not the request has returned.
        lv_appointment.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                new FinishRefresh().execute();
                // Reloads the tab named by `type`, clearing its list first so rows are not
                // appended twice. For "salon", salonLog clears the list again on its own.
                if (type.equals("park")) {
                    if (list_park.size() > 0) {
                        list_park.clear();
                    }
                    getLog();
                } else if (type.equals("plean")) {
                    if (list_plean.size() > 0) {
                        list_plean.clear();
                    }
                    getPleanLog();
                } else if (type.equals("service")) {
                    if (list_service.size() > 0) {
                        list_service.clear();
                    }
                    getLogService();
                } else if (type.equals("salon")) {
                    if (list_salon.size() > 0) {
                        list_salon.clear();
                    }
                    salonLog();
                }
            }

            // Pull-up loads nothing; the FinishRefresh below only closes the indicator after its
            // delay.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                new FinishRefresh().execute();
            }
        });
        // Registered with an empty body, so pull events have no effect beyond the library's
        // defaults.
        lv_appointment.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                                    PullToRefreshBase.Mode direction) {

            }
        });
    }

    /**
     * Sets the header texts (pull down) and the footer texts (pull up) through the library's
     * loading-layout proxies.
     */
    private void init(PullToRefreshListView listview) {
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");
        // 加载时的
        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");
        // These six calls set the same three texts for the footer and header again. They run after
        // the startLabels and endLabels calls, so their values are the ones that take effect.
        listview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        listview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        listview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        listview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        listview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        listview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
    }

    /**
     * 刷新的异步任务
     *
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        /**
         * Sleeps about one second on a background thread, so the refresh animation stays visible
         * for at least that long.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt just ends the wait early; the task still returns and completes the
                // refresh.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, which is where the list's refreshing state must
            // be reset.
            lv_appointment.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case sets `type`, empties that tab's list, starts its loader and recolours all
        // four labels. Tapping the current tab reloads it.
        switch (v.getId()) {
            case R.id.mine_title_back:
                AppointmentLogActivity.this.finish();
                break;
            case R.id.tv_park:
                type = "park";
                // Clearing before getLog keeps the reload from appending to the rows already
                // shown.
                if (list_park.size() > 0) {
                    list_park.clear();
                }
                getLog();
                tv_park.setTextColor(0xFF333333);
                tv_plean.setTextColor(0xFF999999);
                tv_service.setTextColor(0xFF999999);
                tv_salon.setTextColor(0xFF999999);
                break;
            case R.id.tv_plean:
                type = "plean";
                if (list_plean.size() > 0) {
                    list_plean.clear();
                }
                getPleanLog();
                tv_park.setTextColor(0xFF999999);
                tv_plean.setTextColor(0xFF333333);
                tv_service.setTextColor(0xFF999999);
                tv_salon.setTextColor(0xFF999999);
                break;
            case R.id.tv_salon:
                type = "salon";
                // Clearing here is repeated at the start of salonLog, so the list is empty either
                // way.
                if (list_salon.size() > 0) {
                    list_salon.clear();
                }
                salonLog();
                tv_park.setTextColor(0xFF999999);
                tv_plean.setTextColor(0xFF999999);
                tv_service.setTextColor(0xFF999999);
                tv_salon.setTextColor(0xFF333333);
                break;
            case R.id.tv_service:
                type = "service";
                if (list_service.size() > 0) {
                    list_service.clear();
                }
                getLogService();
                tv_park.setTextColor(0xFF999999);
                tv_plean.setTextColor(0xFF999999);
                tv_service.setTextColor(0xFF333333);
                tv_salon.setTextColor(0xFF999999);
                break;
        }
    }

    /**
     * Salon tab loader, orderType "4". Unlike the other three loaders, it empties list_salon
     * itself before requesting.
     */
    private void salonLog() {
        if (list_salon.size() > 0) {
            list_salon.clear();
        }
        showProgressDialog();
        OkHttpUtils.post().addParams("event", "history").addParams("orderType", "4")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error this tab shows the exception's text, while the others
                        // show a fixed message.
                        MakeToast.showToast(AppointmentLogActivity.this, e.toString());
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    AppointmentBean appointment = new AppointmentBean();
                                    appointment.setApplyId(array.getJSONObject(i).getString("applyId"));
                                    appointment.setContactsName(array.getJSONObject(i).getString("contactsName"));
                                    appointment.setOrderStatus(array.getJSONObject(i).getString("orderStatus"));
                                    appointment.setPhone(array.getJSONObject(i).getString("phone"));
                                    appointment.setRemark(array.getJSONObject(i).getString("remark"));
                                    appointment.setApplyTime(array.getJSONObject(i).getString("applyTime"));
                                    appointment.setOrderNumber(array.getJSONObject(i).getString("orderNumber"));
                                    appointment.setStartTime(array.getJSONObject(i).getString("startTime"));
                                    appointment.setEndTime(array.getJSONObject(i).getString("endTime"));
                                    appointment.setChargeTimes(array.getJSONObject(i).getString("chargeTimes"));
                                    String spe = array.getJSONObject(i).getString("speContent");
                                    // The empty string and the text "null" are skipped. Any other
                                    // speContent that is not a JSON object throws and ends the
                                    // whole parse.
                                    if (!spe.equals("") && !spe.equals("null")) {
                                        // The salon fields are read only from speContent. A
                                        // missing key among the six throws and ends the loop, in
                                        // the same way as a missing top-level key.
                                        JSONObject jsonObject = new JSONObject(spe);
                                        appointment.setSalonId(jsonObject.getString("salonId"));
                                        appointment.setSalonGearreId(jsonObject.getString("salonGearreId"));
                                        appointment.setNums(jsonObject.getString("nums"));
                                        appointment.setIntegral(jsonObject.getString("integral"));
                                        appointment.setPrice(jsonObject.getString("price"));
                                        appointment.setOrderId(jsonObject.getString("orderId"));
                                    }
                                    // When speContent is empty or "null", the bean is still added,
                                    // with its salon fields left at whatever AppointmentBean sets
                                    // by default.
                                    list_salon.add(appointment);
                                }
                                // As in the other tabs, zero parsed rows show the empty view and
                                // hide the list.
                                if (list_salon.size() > 0) {
                                    salonAdapter.setList(list_salon);
                                    lv_appointment.setAdapter(salonAdapter);
                                    include.setVisibility(View.GONE);
                                    lv_appointment.setVisibility(View.VISIBLE);
                                }else{
                                    include.setVisibility(View.VISIBLE);
                                    lv_appointment.setVisibility(View.GONE);
                                }
                            } else {
                                // Status "-100" opens the re-login dialog; any other non-success
                                // status shows statusDesc as a toast.
                                if (js.getString("statusCode").equals("-100")) {
                                    dialog(js.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(AppointmentLogActivity.this, js.getString("statusDesc"));
                                }
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            // A parse failure leaves both the list view and the empty view as they
                            // were and only dismisses the dialog.
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }
}
