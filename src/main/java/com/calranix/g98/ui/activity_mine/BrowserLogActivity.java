/*
 * Shows the user's browsing history from the myBrowse service and lets them open, remove or clear
 * entries. getJson posts event "history", rebuilds list_browser from the response and switches
 * between the list and the empty view. It runs on creation and again whenever an EventBus event
 * tagged "success" arrives. Swiping an item or tapping the title's right text sets TYPE to 1 or 2
 * and opens a confirm dialog, whose confirm calls sendDelete for one item or cleanLog for all. Any
 * response with statusCode "-100" goes to dialog, which stores a serialized null account and opens
 * the login screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BrowserAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.BrowserBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.method.SwipeMenu;
import com.calranix.g98.method.SwipeMenuListView;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.CreateSwipeMenu;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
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

public class BrowserLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Backing list for the adapter; row positions from the list view and the swipe menu are used
     * directly as indexes into it.
     */
    private List<BrowserBean> list_browser;
    private SwipeMenuListView lv_browser_log;
    private View line;
    private TextView tv_right, tv_title;
    private ImageView iv_back;
    private BrowserAdapter browserAdapter;
    /**
     * Empty-state view shown in place of the list and its divider line when there are no records.
     */
    private View include;
    /**
     * Mode flag shared by the click handlers and dialogShow: 1 means remove one item and 2 means
     * clear all. It is read again inside the dialog's confirm callback, so it must be set before
     * dialogShow runs.
     */
    private int TYPE;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "浏览记录");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "浏览记录");
    }

    @Override
    protected void onDestroy() {
        // Undoes the register call in onCreate; without it this activity would stay registered
        // with the default bus after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_log);
        // Registered before the first load so that a later "success" event reloads the history
        // through finishLogin.
        EventBus.getDefault().register(this);
        initView();
        initData();
        addEvent();

        getJson();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        lv_browser_log = (SwipeMenuListView) findViewById(R.id.lv_browser_log);
        line = findViewById(R.id.line);
        include = findViewById(R.id.include);
    }

    private void initData() {
        tv_title.setText(R.string.browser_title);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(R.string.clear);
        list_browser = new ArrayList<>();
    }


    private void addEvent() {
        lv_browser_log.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // A swipe-menu action always means removing a single row; position is the swiped
                // row and is passed on to sendDelete on confirm.
                TYPE = 1;
                dialogShow(position);
                return false;
            }
        });
        lv_browser_log.setOnItemClickListener(this);
        tv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Reloads the history whenever an event tagged "success" is posted on the default bus.
     */
    @Subscriber(tag = "success")
    public void finishLogin(){
        getJson();
    }
    /**
     * 获取浏览记录
     */
    private void getJson() {
        // The progress dialog is dismissed on every path below: on network error, after each
        // status branch, and in the JSON error handler.
        showProgressDialog();
        OkHttpUtils.post()
                .addParams("event", "history")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myBrowse") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(BrowserLogActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.i("damai", "onResponse: "+response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // Records sit in the first element of body.list, which is itself
                                // an array; an empty or missing outer list throws JSONException
                                // and ends in the busy toast.
                                JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                // Cleared only after that array is found, so a response that fails
                                // to parse before this point leaves the previous records in place.
                                list_browser.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    BrowserBean browserBean = new BrowserBean();
                                    // Every field is read with getString, so one missing key in
                                    // any record aborts the whole parse and shows the busy toast.
                                    browserBean.setInventory(jsonArray.getJSONObject(i).getString("inventory"));
                                    browserBean.setSkuId(jsonArray.getJSONObject(i).getString("skuId"));
                                    browserBean.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                    browserBean.setPrice(jsonArray.getJSONObject(i).getString("price"));
                                    browserBean.setMarketable(jsonArray.getJSONObject(i).getString("marketable"));
                                    browserBean.setPicUrl(jsonArray.getJSONObject(i).getString("picUrl"));
                                    browserBean.setAttribute(jsonArray.getJSONObject(i).getString("attribute"));
                                    browserBean.setCommodityId(jsonArray.getJSONObject(i).getString("commodityId"));
                                    browserBean.setSku(jsonArray.getJSONObject(i).getString("sku"));
                                    browserBean.setPointPrice(jsonArray.getJSONObject(i).getString("pointPrice"));
                                    browserBean.setChannel(jsonArray.getJSONObject(i).getString("channel"));
                                    list_browser.add(browserBean);
                                }
                                // Zero records hides the list, divider and clear button and shows
                                // the empty view; otherwise the reverse happens, and a new adapter
                                // is built over the same list on each load.
                                if (list_browser.size() == 0) {
                                    lv_browser_log.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    include.setVisibility(View.VISIBLE);
                                    tv_right.setVisibility(View.GONE);
                                } else {
                                    tv_right.setVisibility(View.VISIBLE);
                                    lv_browser_log.setVisibility(View.VISIBLE);
                                    line.setVisibility(View.VISIBLE);
                                    include.setVisibility(View.GONE);
                                    browserAdapter = new BrowserAdapter(BrowserLogActivity.this, list_browser);
                                    lv_browser_log.setAdapter(browserAdapter);
                                }
                                // Swipe menu setup runs on both branches; when there are records,
                                // it runs after the adapter has been assigned.
                                CreateSwipeMenu.initMenu(BrowserLogActivity.this,lv_browser_log);
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // Status -100 passes statusDesc to dialog, whose confirm leads to
                                // the login screen.
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(BrowserLogActivity.this, jsonObject.getString("statusDesc"));
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            MakeToast.showToast(BrowserLogActivity.this, "系统繁忙，请稍后再试");
                        }
                    }
                });
    }
    private void dialog(String content) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(BrowserLogActivity.this, "温馨提示", content, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account obj = null;
                try {
                    // obj is always null here, so the value saved under "account" is the
                    // serialized form of null; an IOException is only printed and the login screen
                    // still opens.
                    String base64Str = MySerialize.serialize(obj);
                    MySerialize.saveObject("account", getApplicationContext(), base64Str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(BrowserLogActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * 按钮的点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                TYPE = 2;
                // -1 is never used as an index, because with TYPE 2 the confirm path calls
                // cleanLog, which ignores position.
                dialogShow(-1);
                break;
        }

    }

    /**
     * 弹出dialog进行删除
     */
    private void dialogShow(final int position) {
        final MyDialog dialog = new MyDialog();
        // With no records the dialog gets a null title and a prompt to go browsing, but its
        // confirm listener is still attached, so if that dialog confirms with TYPE 2, cleanLog
        // runs. This can happen because the clear text is visible from initData until the first
        // load hides it.
        if (list_browser.size() == 0) {
            dialog.showDialog(BrowserLogActivity.this, null, "您还没有浏览记录快去到处看看吧");
        } else {
            String content = "是否确认移除该商品？";
            if (TYPE == 2) {
                content = "是否确认删除所有商品？";
            }
            dialog.showDialog(BrowserLogActivity.this, "温馨提示", content);
        }
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                if (TYPE == 2) {
                    cleanLog();
                } else {
                    sendDelete(position);
                }
            }
        });

    }

    /**
     * 发送请求清空历史记录
     */
    private void cleanLog() {
        // Unlike getJson, clearing shows no progress dialog while the request runs.
        OkHttpUtils.post()
                .addParams("event", "clear")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myBrowse") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(BrowserLogActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject object = jsonObject.getJSONObject("body").getJSONObject("object");
                                // On success the local list is emptied without reloading from the
                                // server; the adapter null check covers the case where no
                                // non-empty load ever created an adapter.
                                if (object.getString("success").equals("1")) {
                                    list_browser.clear();
                                    if (browserAdapter != null) {
                                        browserAdapter.notifyDataSetChanged();
                                    }
                                    include.setVisibility(View.VISIBLE);
                                    lv_browser_log.setVisibility(View.GONE);
                                    line.setVisibility(View.GONE);
                                    tv_right.setVisibility(View.GONE);
                                } else {
                                    // A success flag other than "1" shows a generic busy message,
                                    // not the server's info field.
                                    MakeToast.showToast(BrowserLogActivity.this, "系统繁忙，请稍后再试");
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(BrowserLogActivity.this, jsonObject.getString("statusDesc"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 发送删除请求
     */
    private void sendDelete(final int position) {
        // The sku id is read when the request is sent, and the captured position is used again in
        // the callback to remove that index from the list.
        String skuID = list_browser.get(position).getSkuId();
        OkHttpUtils.post()
                .addParams("event", "delete")
                .addParams("skuId", skuID)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myBrowse") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(BrowserLogActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject object = jsonObject.getJSONObject("body").getJSONObject("object");
                                if (object.getString("success").equals("1")) {
                                    list_browser.remove(position);
                                    // browserAdapter has no null check here; a swipe reaches this
                                    // point only on a displayed row, and rows are displayed only
                                    // after getJson has built the adapter.
                                    browserAdapter.notifyDataSetChanged();
                                } else {
                                    MakeToast.showToast(BrowserLogActivity.this, "系统繁忙，请稍后再试");
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(BrowserLogActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * 点击条跳转到商详
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent;
        // Channel "3" opens PointsMallDetailActivity and any other channel opens
        // CommodityInformationActivity; both receive the same three extras.
        if(list_browser.get(i).getChannel().equals("3")){
            intent=new Intent(this,PointsMallDetailActivity.class);
        }else {
            intent=new Intent(this,CommodityInformationActivity.class);
        }
        intent.putExtra("commodityId", list_browser.get(i).getCommodityId());
        intent.putExtra("goods_name", list_browser.get(i).getTitle());
        intent.putExtra("sku", list_browser.get(i).getSku());
        startActivity(intent);
    }


}
