/*
 * Lets the user pick one or more services offered by a store and returns them to the caller as
 * comma-joined names and ids. init reads the store id from the intent and binds the buttons, and
 * then a service query is posted. A successful reply fills list_service with unchecked
 * StoreListBean entries and inflates a flowing list view into the layout. Tapping an item toggles
 * its check flag, and the confirm button walks the same list to build the result. An EventBus
 * event tagged "success" repeats the query, so the bus registration in onCreate is paired with
 * unregistering in onDestroy.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.calranix.g98.R;
import com.calranix.g98.adapter.ServiceChangeAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.StoreListBean;
import com.calranix.g98.ui.activity_home.AppointmentServiceActivity;
import com.calranix.g98.ui.activity_login.LoginActivity;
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

/**
 * list_service holds the fetched services and their check flags; service and service_id are the
 * result strings built when confirm is pressed.
 */
public class ChosseServiceActivity extends BaseActivity {
    private Button btn_hobby;
    private ImageView back;
    private TextView tv_title;
    private LinearLayout layout;
    private List<StoreListBean> list_service;
    /**
     * Set from the "storePos" extra and sent as storeId. If the extra is missing, getStringExtra
     * replaces the empty default with null.
     */
    private String storePos="";
    /**
     * Both start empty, so the first checked item is added without a leading comma.
     */
    private String service="";
    private String service_id="";

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, ChosseServiceActivity.class.getName());
    }
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, ChosseServiceActivity.class.getName());

    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hobby);
        EventBus.getDefault().register(this);
        // init must run first, because the response handler reads storePos and adds views to the
        // layout that init looks up.
        init();
        getServiceList();
    }


    private void init() {
        list_service = new ArrayList<>();
        storePos = getIntent().getStringExtra("storePos");
        back = (ImageView) findViewById(R.id.hobby_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("您需要哪些服务?");
        btn_hobby = (Button) findViewById(R.id.btn_hobby);

        btn_hobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//选好服务后，点击确定回到预约页
                Intent intent=new Intent(ChosseServiceActivity.this,AppointmentServiceActivity.class);
                // Checked items are joined in list order. With A (id 3) and C (id 7) checked out
                // of A, B and C, service becomes "A,C" and service_id "3,7". With nothing checked,
                // both are sent as empty strings.
                for (int i=0;i<list_service.size();i++){
                    if (list_service.get(i).isCheck()){
                        if (service.equals("")){
                            service+=list_service.get(i).getName();
                            service_id=list_service.get(i).getId();
                        }else{
                            service+=","+list_service.get(i).getName();
                            service_id+=","+list_service.get(i).getId();
                        }
                    }
                }
                intent.putExtra("service",service);
                intent.putExtra("service_id",service_id);
                // The intent only carries result data, and the activity it names is never started
                // here; result code 1 returns "service" and "service_id" to the caller.
                setResult(1,intent);
                ChosseServiceActivity.this.finish();
            }
        });
        layout = (LinearLayout) findViewById(R.id.ln_one);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChosseServiceActivity.this.finish();
            }
        });
    }

    @Subscriber(tag = "success")
    public void finishLogin() {
        // Any event posted on the default bus with tag "success" runs the query again.
        getServiceList();
    }

    private void getServiceList() {
        // Asynchronous post with event=queryStoreService and the store id. Entries are parsed only
        // when statusCode is "1" and body.object.success is also "1".
        OkHttpUtils
                .post()
                .addParams("event", "queryStoreService")
                .addParams("storeId", storePos)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myAppoint") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(ChosseServiceActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(final String response) {
                        Log.i("bob服务", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                if (js.getJSONObject("body").getJSONObject("object").getString("success").equals("1")) {

                                    // Only the first inner array of body.list is read. An empty
                                    // list throws JSONException here, which is caught below and
                                    // reported with a busy message.
                                    JSONArray array = js.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                    for (int i = 0; i < array.length(); i++) {
                                        StoreListBean bean = new StoreListBean();
                                        bean.setId(array.getJSONObject(i).getString("serviceId"));
                                        bean.setName(array.getJSONObject(i).getString("serviceName"));
                                        // Every fetched service starts unchecked, so nothing is
                                        // preselected.
                                        bean.setCheck(false);
                                        list_service.add(bean);
                                    }

                                    // If no services come back, a toast says so and no grid view
                                    // is added.
                                    if(list_service.size()>0){

                                        final ServiceChangeAdapter adapter = new ServiceChangeAdapter(ChosseServiceActivity.this);

                                        adapter.setHobby(list_service);

                                        LayoutInflater inflater = getLayoutInflater();
                                        // Inflated without a parent and then added to the ln_one
                                        // layout below.
                                        View vview = inflater.inflate(R.layout.goods_search_hot, null);
                                        CustomListView search_item_gridview = (CustomListView) vview.findViewById(R.id.dialog_item_gridview);
                                        int wid = MakeToast.getWidth(ChosseServiceActivity.this);
                                        // Gaps scale with screen width. At a width of 1080, 1080 ×
                                        // 0.036458333333333336 = 39.375, which the cast truncates
                                        // to 39 px for both row and column spacing.
                                        search_item_gridview.setDividerHeight((int) (wid*0.036458333333333336));
                                        search_item_gridview.setDividerWidth((int) (wid*0.036458333333333336));
                                        search_item_gridview.setAdapter(adapter);
                                        layout.addView(vview);

                                        search_item_gridview.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                                                // The click position indexes list_service directly,
                                                // in the same order that was given to setHobby. The
                                                // flag is flipped there and the adapter is told to
                                                // redraw.
                                                if(list_service.get(i).isCheck()){
                                                    list_service.get(i).setCheck(false);
                                                }else{
                                                    list_service.get(i).setCheck(true);
                                                }

                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                    }else{
                                        MakeToast.showToast(ChosseServiceActivity.this, "没有可预约的服务");
                                    }

                                }else{
                                    // statusCode was "1" but the inner success flag was not "1",
                                    // so the busy message is shown.
                                    MakeToast.showToast(ChosseServiceActivity.this, "系统繁忙，请稍后再试");
                                }
                            }else if (js.getString("statusCode").equals("-100")) {
                                // "-100" opens the dialog that clears the saved account and opens
                                // login; any other code shows statusDesc.
                                dialog(js.getString("statusDesc"));
                            }else{
                                MakeToast.showToast(ChosseServiceActivity.this, js.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply with any missing or mistyped key ends here too, so the user
                            // sees the busy toast instead of nothing.
                            MakeToast.showToast(ChosseServiceActivity.this, "系统繁忙，请稍后再试");
                        }
                    }
                });

    }
    /**
     * Shows statusDesc with one confirm button. On confirm it serializes a null Account under
     * "account", replacing the saved one, then opens the login page and dismisses, leaving this
     * page open underneath.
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
                startActivity(new Intent(ChosseServiceActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

}
