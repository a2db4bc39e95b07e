/*
 * Shows a message list filtered by a type code picked from five tab views, and lets the user open,
 * mark read or delete messages through one myMessage service URL with different event parameters.
 * onCreate finds the views, creates the list and adapter, then loads the current type. The
 * list_message field is the shared model: loading fills it, marking read edits items in place,
 * deleting removes items, and the adapter is notified after each change. Responses with statusCode
 * -100 open a dialog that stores a serialized null account and starts LoginActivity, and a login
 * event tagged success reloads the list.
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
import com.calranix.g98.adapter.MessageAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MessageBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.method.SwipeMenu;
import com.calranix.g98.method.SwipeMenuListView;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.CreateSwipeMenu;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MessageCentreActivity extends BaseActivity implements View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {
    /**
     * Swipe list view whose rows get a swipe menu from CreateSwipeMenu.initMenu; a menu click asks
     * whether to delete that row's message.
     */
    private SwipeMenuListView lv_message;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private TextView tv_all_message, tv_assets_change, tv_logistics, tv_sales, tv_message_inform;
    /**
     * Model behind the adapter, indexed by the same positions the list view reports in item and
     * menu clicks.
     */
    private List<MessageBean> list_message;
    private MessageAdapter adapter;
    /**
     * Id of the message chosen for deletion, set in onMenuItemClick before the dialog shows and
     * read when the user confirms.
     */
    private String MessageId = "";
    /**
     * Current filter sent as messageType; empty for the all tab, otherwise "1", "2", "3" or "5" as
     * set by the tab clicks.
     */
    private String type = "";
    /**
     * Empty-state view, hidden at start and shown only when a load succeeds but yields no
     * messages.
     */
    private View include;
    /**
     * Page passed to Message; the shown code only ever sets it to 1, so every load clears the list
     * first.
     */
    private int page = 1;

    /**
     * Ends the TCAgent page span that onResume starts under the same page name, so each visible
     * stretch is timed once.
     */
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "我的消息中心");
    }

    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "我的消息中心");
    }

    @Override
    protected void onDestroy() {
        // Unregisters first because onCreate registered this instance; without it the success
        // subscriber could still fire on a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_centre);
        MobclickAgent.onEvent(this, "show_msgcenter");
        TCAgent.onEvent(this, "show_msgcenter", "show_msgcenter");
        // Registration must happen before any login can finish so that finishLogin receives the
        // success event.
        EventBus.getDefault().register(this);
        // The order matters: Message reads list_message and adapter from initDate and include and
        // lv_message from initView, so loading earlier would throw a NullPointerException.
        initView();
        initDate();
        addEvent();
        Message(type, page);
    }

    /**
     * 登录成功后重新加载消息
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        // Reloads with the stored type and page, so the tab chosen before login stays selected.
        Message(type, page);
    }

    private void addEvent() {
        iv_back.setOnClickListener(this);
        tv_sales.setOnClickListener(this);
        tv_assets_change.setOnClickListener(this);
        tv_all_message.setOnClickListener(this); // 全部消息
        tv_logistics.setOnClickListener(this);
        // Deletion starts here: onMenuItemClick receives the row position and the menu that was
        // tapped.
        lv_message.setOnMenuItemClickListener(this); // 注册 侧滑菜单点击监听器
        tv_right.setOnClickListener(this);
        tv_message_inform.setOnClickListener(this);
        // A row tap both marks the message read and opens a screen chosen by its message type.
        lv_message.setOnItemClickListener(this);
    }

    private void initDate() {
        tv_title.setText("我的消息中心");
        tv_right.setText("全部已读");
        tv_right.setVisibility(View.VISIBLE);
        list_message = new ArrayList<>();
        // The adapter is attached to the list only after the first load that returns items, inside
        // Message.
        adapter = new MessageAdapter(this);
    }

    private void initView() {
        tv_right = findViewById(R.id.mine_title_right);
        tv_title = findViewById(R.id.mine_title_text);
        iv_back = findViewById(R.id.mine_title_back);
        lv_message = findViewById(R.id.lv_message_contenr);
        tv_all_message = findViewById(R.id.tv_all_msg);
        tv_assets_change = findViewById(R.id.tv_assets_change);
        tv_logistics = findViewById(R.id.tv_logistics);
        tv_sales = findViewById(R.id.tv_sales);
        tv_message_inform = findViewById(R.id.tv_message_inform);
        include = findViewById(R.id.include);
        // Hidden until a load proves the list is empty, so the empty state does not flash while
        // the first request runs.
        include.setVisibility(View.GONE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                // Mark-all goes through changeMessage with an empty id, which the response handler
                // treats as a full reload instead of a single local update.
                final MyDialog dialog = new MyDialog();
                dialog.showDialog(this, "温馨提示", "是否确认全部为已读信息？");
                dialog.setOnDialogListener(new MyDialog.DialogListener() {
                    @Override
                    public void okClick(View view) {
                        changeMessage("", 0);
                    }
                });
                break;
            case R.id.tv_all_msg:
                // Each tab case colours its own view 0xff333333 and the other four 0xff999999,
                // resets page to 1 and reloads; adding a tab means adding it to every case.
                tv_all_message.setTextColor(0xff333333);
                tv_sales.setTextColor(0xff999999);
                tv_assets_change.setTextColor(0xff999999);
                tv_logistics.setTextColor(0xff999999);
                tv_message_inform.setTextColor(0xff999999);
                type = "";
                page = 1;
                Message(type, page);
                break;
            case R.id.tv_assets_change:
                tv_all_message.setTextColor(0xff999999);
                tv_sales.setTextColor(0xff999999);
                tv_assets_change.setTextColor(0xff333333);
                tv_logistics.setTextColor(0xff999999);
                tv_message_inform.setTextColor(0xff999999);
                type = "2";
                page = 1;
                Message(type, page);
                break;
            case R.id.tv_logistics:
                tv_all_message.setTextColor(0xff999999);
                tv_sales.setTextColor(0xff999999);
                tv_assets_change.setTextColor(0xff999999);
                tv_logistics.setTextColor(0xff333333);
                tv_message_inform.setTextColor(0xff999999);
                type = "3";
                page = 1;
                Message(type, page);
                break;
            case R.id.tv_message_inform:
                tv_all_message.setTextColor(0xff999999);
                tv_sales.setTextColor(0xff999999);
                tv_message_inform.setTextColor(0xff333333);
                tv_assets_change.setTextColor(0xff999999);
                tv_logistics.setTextColor(0xff999999);
                type = "5";
                page = 1;
                Message(type, page);
                break;
            case R.id.tv_sales:
                tv_all_message.setTextColor(0xff999999);
                tv_sales.setTextColor(0xff333333);
                tv_assets_change.setTextColor(0xff999999);
                tv_logistics.setTextColor(0xff999999);
                tv_message_inform.setTextColor(0xff999999);
                type = "1";
                page = 1;
                Message(type, page);
                break;
        }
    }

    private void Message(String type, final int page) {
        // On page 1 the old rows are dropped and the adapter refreshed before the request, so a
        // tab switch never shows stale rows; for other pages new rows would be appended.
        if (list_message.size() > 0 && page == 1) {
            list_message.clear();
            adapter.notifyDataSetChanged();
        }
        showProgressDialog();
        Log.i("damai", "url = " + Contents.BASE_URL + CreateUrl.methodString("service", "myMessage")
                + CreateUrl.getBaseCommens_Test(this)
                + "&event=queryHistory&messageType=" + type);
        OkHttpUtils.post()
                .addParams("event", "queryHistory")
                .addParams("messageType", type)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myMessage")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(MessageCentreActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // Messages sit in the first element of body.list, itself an array;
                                // an empty outer list throws JSONException, which the catch below
                                // turns into a silent dismiss.
                                JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                for (int i = 0; i < array.length(); i++) {
                                    MessageBean bean = new MessageBean();
                                    bean.setId(array.getJSONObject(i).getString("id"));
                                    bean.setTitle(array.getJSONObject(i).getString("title"));
                                    bean.setContent(array.getJSONObject(i).getString("content"));
                                    // params arrives as a JSON string and is parsed again; the raw
                                    // string is also stored on the bean.
                                    String json = array.getJSONObject(i).getString("params");
                                    JSONObject object = new JSONObject(json);
                                    bean.setParams(json);
                                    String messageType = array.getJSONObject(i).getString("messageType");
                                    // Fields read from params depend on the type: for a type "3"
                                    // item with params {"entityId":"9","entityType":"4"} both are
                                    // set, a "2" item gets only entityType and a "5" item gets
                                    // neither; a missing key throws and ends the loop, keeping
                                    // items added before it.
                                    if (messageType.equals("1") || messageType.equals("3")) {
                                        bean.setEntityId(object.getString("entityId"));
                                    }
                                    if (!messageType.equals("5")) {
                                        bean.setEntityType(object.getString("entityType"));
                                    }
                                    bean.setIsRead(array.getJSONObject(i).getString("isRead"));
                                    bean.setSendTime(array.getJSONObject(i).getString("sendTime"));
                                    bean.setMessageType(messageType);
                                    list_message.add(bean);
                                }
                                // The adapter and swipe menus are attached again on each non-empty
                                // load so the menu covers the new rows.
                                if (list_message.size() > 0) {
                                    adapter.setList(list_message);
                                    lv_message.setAdapter(adapter);
                                    include.setVisibility(View.GONE);
                                    lv_message.setVisibility(View.VISIBLE);
                                    CreateSwipeMenu.initMenu(MessageCentreActivity.this, lv_message);
                                    dismissProgressDialog();
                                } else {
                                    dismissProgressDialog();
                                    lv_message.setVisibility(View.GONE);
                                    include.setVisibility(View.VISIBLE);
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(MessageCentreActivity.this, jsonObject.getString("statusDesc"));
                            }
                            // Runs for every status code, so the progress dialog is also closed on
                            // -100 and other failures.
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // A null Account is serialized and saved under the key account before the login
                // screen opens, so the stored value no longer holds the earlier account.
                Account stu = null;
                try {
                    String serialize = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(MessageCentreActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * 改变消息状态
     */
    private void changeMessage(String id, final int position) {
        // A null id is sent as empty, which the response handler below treats the same as a
        // mark-all request.
        if (id == null) {
            id = "";
        }
        // Copied into a final local because the callback reads it after the method returns.
        final String finalId = id;
        OkHttpUtils.post()
                .addParams("event", "read")
                .addParams("messageId", id)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myMessage")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(MessageCentreActivity.this, e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // Success needs both statusCode 1 and body.object.success equal to
                                // "1"; any other success value shows a busy toast.
                                String success = jsonObject.getJSONObject("body").getJSONObject("object").getString("success");
                                if (success.equals("1")) {
                                    // After mark-all succeeds, the list reloads the selected tab's
                                    // type with page 1. A single mark only flips the local item
                                    // whose id matches the marked message.
                                    if (finalId.equals("")) {
                                        Message(type, 1);
                                    } else {
                                        // Every list item with the matching id is set to read, not
                                        // just the one at the tapped position.
                                        for (MessageBean bean : list_message) {
                                            if (finalId.equals(bean.getId())) {
                                                bean.setIsRead("1");
                                            }
                                        }
                                        // The swipe menus are rebuilt before the adapter refresh
                                        // so they match the redrawn rows.
                                        CreateSwipeMenu.initMenu(MessageCentreActivity.this, lv_message);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    MakeToast.showToast(MessageCentreActivity.this, "系统繁忙，请稍后再试");
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(MessageCentreActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // The message is captured now, so removal after the request targets this object even if
        // positions shift meanwhile.
        final MessageBean target = list_message.get(position);
        // Stored in the field so the confirm listener sends this id; a second menu click before
        // confirming would replace it.
        MessageId = target.getId();
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", "是否删除此条消息?");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                OkHttpUtils.post()
                        .addParams("event", "delete")
                        .addParams("messageId", MessageId)
                        .url(Contents.BASE_URL + CreateUrl.methodString("service", "myMessage")
                                + CreateUrl.getBaseCommens_Test(MessageCentreActivity.this))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                MakeToast.showToast(MessageCentreActivity.this, e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i("damai", "onResponse: " + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if (jsonObject.getString("statusCode").equals("1")) {
                                        String s = jsonObject.getJSONObject("body").getJSONObject("object").getString("success");
                                        if (s.equals("1")) {
                                            // Removal is done by the message captured at
                                            // menu-click time. Status codes other than 1 and -100
                                            // are ignored without any message.
                                            list_message.remove(target);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            MakeToast.showToast(MessageCentreActivity.this, "删除失败");
                                        }
                                    } else if (jsonObject.getString("statusCode").equals("-100")) {
                                        dialog(jsonObject.getString("statusDesc"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
        // Returns false to the swipe list after only showing the dialog; the deletion itself runs
        // asynchronously once the user confirms.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The read request is sent before navigating and its response arrives later, updating the
        // item while the new screen may already be in front.
        changeMessage(list_message.get(position).getId(), position);
        //判断标签类型及匹配意图
        Intent intent = null;
        // Web-based types open message.html with the message id appended, for example messageId=42
        // when the id is 42.
        String head = Contents.BASE_URL + "information/message.html?messageId=";
        // This local shadows the type field, so the switch uses the tapped message's own type, not
        // the selected tab.
        String type = list_message.get(position).getMessageType();
        switch (type) {
            case "1"://优惠促销
                intent = new Intent(this, WebActivity.class)
                        .putExtra("title", "优惠促销")
                        .putExtra("url", head + list_message.get(position).getId());
                startActivity(intent);
                break;
            case "2"://资产变更
                // Type "2" opens a screen only when entityType is "1" or "2"; any other entityType
                // leaves intent null and nothing starts.
                if (list_message.get(position).getEntityType().equals("1")) {
                    intent = new Intent(this, MinePointDetail.class);
                } else if (list_message.get(position).getEntityType().equals("2")) {
                    intent = new Intent(this, CouponMessageActivity.class);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case "3"://物流信息
                // The order screen receives the fixed type CALRANIX and the entityId parsed from
                // params, which Message reads only for types 1 and 3.
                intent = new Intent(this, FromDetailActivity.class)
                        .putExtra("type", "CALRANIX")
                        .putExtra("orderId", list_message.get(position).getEntityId());
                startActivity(intent);
                break;
            // Type "4" and any unlisted type start nothing, though the message is still marked
            // read above.
            case "4":
                break;
            case "5":
                // Type "5" items carry no entity fields, so only the message id goes into the page
                // URL.
                intent = new Intent(this, WebActivity.class)
                        .putExtra("title", "消息")
                        .putExtra("url", head + list_message.get(position).getId());
                startActivity(intent);
                break;
        }
    }
}
