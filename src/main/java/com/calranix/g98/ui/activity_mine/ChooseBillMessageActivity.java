/*
 * Shows the user's saved invoice entries in a list and sends the tapped one back to the caller.
 * onCreate looks up the views, then posts a list request. The JSON reply is flattened into
 * BillBean objects in the static billList and handed to the adapter. Tapping a row returns its
 * title and id with result code 105 and closes the page. The list is requested again after the add
 * page returns (request code 103) and whenever an EventBus event tagged "success" arrives, so the
 * bus registration in onCreate is paired with unregistering in onDestroy.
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
import com.calranix.g98.adapter.ChooseBillAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.BillBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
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

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选择开票信息页
 *
 */
public class ChooseBillMessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView right;
    private ImageView iv_back;
    private TextView tv_title;
    private ChooseBillAdapter chooseBillAdapter;
    private  NoScrollListView id_choose_bill;
    /**
     * Static and rebuilt on every successful response; onItemClick indexes it by row position, so
     * it must hold the same entries in the same order as the adapter.
     */
    private static ArrayList<BillBean> billList;
    private static  BillBean billBean;
    /**
     * Id the caller passed as "bill_id"; it is given to the adapter's constructor.
     */
    private String bill_id;

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics page session opened in onResume; both calls use the class name as
        // the page key, so they pair up.
        TCAgent.onPageEnd(this, ChooseBillMessageActivity.class.getName());
    }
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, ChooseBillMessageActivity.class.getName());

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_openbill_message);
        // Registered before the first request so that a "success" event can trigger a reload;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // initView must run first, because initDate and addEvent use the views it finds; getBill
        // runs last, because its response fills the adapter created there.
        initView();
        initDate();
        addEvent();
        getBill();
    }

    //设置监听器
    private void addEvent() {
        iv_back.setOnClickListener(this);
        right.setOnClickListener(this);
        //listview点击事件
        id_choose_bill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChooseBillMessageActivity.this,OpenBillActivity.class);
                intent.putExtra("bill",billList.get(position).getTitle());
                intent.putExtra("billId",billList.get(position).getBillId());
                // Result code 105 carries the chosen title as "bill" and its id as "billId", and
                // finish hands them to the caller.
                setResult(105,intent);
                finish();
            }
        });

    }

    private void initDate() {
        tv_title.setText("选择开票信息");
    }

    private void initView() {
        // Read before the adapter is built because its constructor takes it; getStringExtra gives
        // null when the caller sent no such extra.
        bill_id = getIntent().getStringExtra("bill_id");
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        right = (TextView) findViewById(R.id.mine_title_right);
        id_choose_bill = (NoScrollListView) findViewById(R.id.id_choose_bill);
        chooseBillAdapter = new ChooseBillAdapter(this,bill_id);
        id_choose_bill.setAdapter(chooseBillAdapter);
        right.setVisibility(View.VISIBLE);
        right.setText("新增");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                // Opens the add page with isEdt "0"; onActivityResult matches request code 103 to
                // reload the list.
                startActivityForResult(new Intent(ChooseBillMessageActivity.this,AddOpenBillActivity.class).putExtra("isEdt","0"),103);
                break;
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber(tag = "success")
    public void finishLogin() {
        getBill();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so the list reloads whenever the add page closes,
        // whether or not it saved anything.
        switch (requestCode) {
            case 103:
                getBill();
                break;

        }
    }

    //获取发票信息列表
    private void getBill() {
        // Asynchronous post with event=list and pageLimit=50. The URL is the base address, then
        // the invoice service method, then the common query parameters.
        OkHttpUtils
                .post()
                .addParams("event", "list")
                .addParams("pageLimit", "50")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "invoice") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(ChooseBillMessageActivity.this, "请求异常,请检查网络设置");

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // statusCode "1" leads to parsing, "-100" opens the re-login dialog,
                            // and any other code shows statusDesc as a toast.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyJsonObject = jsonObject.getJSONObject("body");
                                Log.e("alice","bodyJsonObject"+bodyJsonObject);
                                JSONArray listJsonArray = bodyJsonObject.getJSONArray("list");

                                // A new list is made for each reply, so a reload replaces entries
                                // instead of appending them. For example, inner arrays of 3 and 1
                                // objects flatten into 4 beans, kept in order.
                                billList = new ArrayList<BillBean>();
                                for ( int i = 0 ; i < listJsonArray.length() ; i++){
                                    JSONArray listJsonObject0 = listJsonArray.getJSONArray(i);
                                    for(int j = 0 ; j < listJsonObject0.length() ; j++){
                                        JSONObject listJsonObject = listJsonObject0.getJSONObject(j);
                                        billBean = new BillBean();
                                        billBean.setBillId(listJsonObject.getString("id"));
                                        billBean.setTitle(listJsonObject.getString("title"));
                                        // Content codes "1" to "5" map to display labels; any
                                        // other value leaves the bean's content unset.
                                        if(listJsonObject.getString("content").equals("1")){
                                            billBean.setContent("明细");
                                        }else if(listJsonObject.getString("content").equals("2")){
                                            billBean.setContent("办公用品");
                                        }else if(listJsonObject.getString("content").equals("3")){
                                            billBean.setContent("工艺品");
                                        }else if(listJsonObject.getString("content").equals("4")){
                                            billBean.setContent("家庭用品");
                                        }else if(listJsonObject.getString("content").equals("5")){
                                            billBean.setContent("服装");
                                        }
                                        billList.add(billBean);
                                    }
                                }

                                // Reached only if every entry parsed. A missing key throws, skips
                                // this call and leaves the adapter showing its earlier rows, while
                                // the exception is only printed.
                                chooseBillAdapter.setData(billList);
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            }else {
                                MakeToast.showToast(ChooseBillMessageActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Shows statusDesc with one confirm button. On confirm it serializes a null Account and saves
     * it under "account", replacing the stored account, then opens the login page and dismisses.
     * This page is not finished, so it stays beneath the login page.
     */
    private void dialog(String message){
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this,"温馨提示",message,"确定");

        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                String serialized = null;
                Account stu = null;
                try {
                    serialized = MySerialize.serialize(stu);
                    MySerialize.saveObject("account",getApplicationContext(),serialized);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(ChooseBillMessageActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }


}
