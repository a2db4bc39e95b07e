/*
 * Shows a selectable list of hobbies fetched from the server, pre-checks the ones passed in the
 * comma-separated "hobby" intent extra, and saves the user's choice back. onCreate reads the extra
 * and finds the views in init, wires the buttons in addEvent, then calls getJson, which builds the
 * list view from the response. A "success" EventBus event triggers getJson again. Selection state
 * lives in the shared list_hobby, which item clicks toggle and changeHobby reads when the save
 * button is pressed. A "-100" status from either request opens a dialog that leads to
 * LoginActivity, and a successful save posts the chosen names on the "data" tag and closes the
 * screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.calranix.g98.R;
import com.calranix.g98.adapter.HobbysAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.HobbyMessage;
import com.calranix.g98.bean.MySerialize;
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

/****
 *   这个界面就是用来显示你平常对什么感兴趣以及选择
 *   */
public class MyHobbyActivity extends BaseActivity {

    private ImageView iv_back;
    private Button btn_hobby;
    private String[] hobbyItems;
    private String hobby = "";
    private List<HobbyMessage> list_hobby;//兴趣爱好
    /**
     * Names preselected from the intent. getJson matches them against server names by exact string
     * equality, so each reload re-applies these rather than the user's current toggles.
     */
    private List<String> hobbyList = null;//传过来的已选择的爱好
    private LinearLayout layout;
    /**
     * Kept so that a reload can remove the previously added list before adding the new one.
     */
    private View hobbyView;//当前显示的爱好列表

    @Override
    public void onPause(){
        super.onPause();
        TCAgent.onPageEnd(this, "你对什么感兴趣？");
    }

    @Override
    protected void onResume(){
        super.onResume();
        TCAgent.onPageStart(this,"你对什么感兴趣？");
    }

    @Override
    protected void onDestroy(){
        // Pairs with the register in onCreate, so this activity stops receiving the "success"
        // event once destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_hobby);
        // Registering here is what lets finishLogin receive events on the "success" tag.
        EventBus.getDefault().register(this);

        /** 初始化控件 **/
        init();
        /** 给控件添加事件 **/
        addEvent();

        /** 获取爱好列表 **/
        getJson();
    }

    //登录成功后刷新页面
    @Subscriber(tag = "success")
    public void finishLogin(){
        // Runs on any event with the "success" tag and rebuilds the whole list through getJson.
        getJson();
    }

    /**
     * 给控件添加事件
     **/
    private void addEvent() {

        btn_hobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHobby();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 初始化控件
     **/
    private void init() {
        // The extra is split on commas, so "Music,Travel" gives the items "Music" and "Travel". An
        // empty extra gives an empty array and no preselection.
        hobby = getIntent().getStringExtra("hobby");
        if (!hobby.equals("")) {
            hobbyItems = hobby.split(",");
        } else {
            hobbyItems = new String[0];
        }
        list_hobby = new ArrayList<HobbyMessage>();
        hobbyList=new ArrayList<>();
        // Copies the array into hobbyList, which getJson compares against after each load.
        if(hobbyItems!=null&&hobbyItems.length>0) {
            for (int i = 0; i < hobbyItems.length; i++) {

                hobbyList.add(hobbyItems[i]);
            }
        }

        iv_back = (ImageView) findViewById(R.id.hobby_back);
        btn_hobby=(Button) findViewById(R.id.btn_hobby);
        layout=(LinearLayout) findViewById(R.id.ln_one);
    }


    /**
     * 获取数据
     **/
    private void getJson() {
        // The progress dialog opened here is dismissed in onError or at the end of onResponse.
        showProgressDialog();
        // Posts event=hobbyList to the myinfo service. changeHobby uses the same URL with a
        // different event.
        OkHttpUtils.post().addParams("event", "hobbyList")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                MakeToast.showToast(MyHobbyActivity.this, "请求异常,请检查网络设置");
                dismissProgressDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status "1" carries data, "-100" opens the login dialog, and any other code
                    // shows statusDesc as a toast.
                    if(jsonObject.getString("statusCode").equals("1")){
                        // Only the first inner array of body.list is read. Each element supplies
                        // "hobby" (the name) and "id".
                        JSONArray jsonArray=jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0) ;
                        // Cleared first so that a reload does not append to the earlier entries.
                        // Every item starts unchecked.
                        list_hobby.clear();
                        for(int i=0;i<jsonArray.length();i++){
                            HobbyMessage hobbyMessage=new HobbyMessage();
                            JSONObject jsonObject2=jsonArray.getJSONObject(i);
                            hobbyMessage.setHobby(jsonObject2.getString("hobby"));
                            hobbyMessage.setHobby_id(jsonObject2.getString("id"));
                            hobbyMessage.setIsCheck(false);
                            list_hobby.add(hobbyMessage);
                        }

                        if(!(list_hobby.size()==0)){
                            final HobbysAdapter adapter = new HobbysAdapter(MyHobbyActivity.this);
                            adapter.setHobby(list_hobby);

                            // A fresh view and adapter are created on each successful load; the
                            // old view is not reused.
                            View view = getLayoutInflater().inflate(R.layout.goods_search_hot, null);

                            CustomListView search_item_gridview = (CustomListView) view.findViewById(R.id.dialog_item_gridview);
                            int wid = MakeToast.getWidth(MyHobbyActivity.this);
                            // The gaps scale with screen width. At a width of 1080,
                            // 0.036458333333333336 × 1080 = 39.375, which the int cast turns into
                            // 39 for both the divider height and width.
                            search_item_gridview.setDividerHeight((int) (0.036458333333333336 * wid));
                            search_item_gridview.setDividerWidth((int) (0.036458333333333336 * wid));


                            search_item_gridview.setAdapter(adapter);

                            // Marks every server entry whose name equals a preselected name.
                            // Preselected names with no match are ignored.
                            if(hobbyList.size()>0){
                                for (int i=0;i<hobbyList.size();i++) {
                                    String hobby=hobbyList.get(i);
                                    for(int n=0;n<list_hobby.size();n++){
                                        if(hobby.equals(list_hobby.get(n).getHobby())){
                                            list_hobby.get(n).setIsCheck(true);
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();//更新适配器数据
                            }
                            // Removing the previous list first keeps a second load from stacking
                            // two lists inside layout.
                            if (hobbyView != null) {
                                layout.removeView(hobbyView);
                            }
                            hobbyView = view;
                            layout.addView(view);
                            search_item_gridview.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Position i indexes list_hobby directly, because the adapter
                                    // was given that same list. The click flips isCheck and
                                    // redraws.
                                    if (list_hobby.get(i).getIsCheck()) {
                                        list_hobby.get(i).setIsCheck(false);
                                    } else {
                                            list_hobby.get(i).setIsCheck(true);
                                    }
                                    adapter.setHobby(list_hobby);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        else {
                            MakeToast.showToast(MyHobbyActivity.this, "爱好列表为空");
                        }
                    }else if(jsonObject.getString("statusCode").equals("-100")){
                        // The dialog has a single button that leads to LoginActivity.
                        dialog(jsonObject.getString("statusDesc"));
                    }else {
                        MakeToast.showToast(MyHobbyActivity.this, jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
                dismissProgressDialog();
            }
        });

    }

    /***
     * 显示提示对话框，确定后清除账号并跳转到登录界面
     ***/
    private void dialog(String string) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(MyHobbyActivity.this, "温馨提示", string, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // A null Account is serialized and saved under the "account" key before
                // LoginActivity is started.
                Account stu = null;
                String accountJson = null;
                try {
                    accountJson = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), accountJson);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(MyHobbyActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * 修改兴趣爱好
     **/
    private void changeHobby() {
            // Builds two parallel comma-joined strings from the checked entries, in list order:
            // names for the event and ids for the server. With "Music" (id 3) and "Art" (id 7)
            // checked, hobby becomes "Music,Art" and hobbyid becomes "3,7". With nothing checked,
            // both stay "".
            String hobby="";
            String hobbyid="";
            for(int i=0;i<list_hobby.size();i++){
                if(list_hobby.get(i).getIsCheck()){
                    // The first checked item gets no leading comma, and each later one is prefixed
                    // with one.
                    if (hobby.equals("")){
                        hobby=hobby+list_hobby.get(i).getHobby();
                        hobbyid=hobbyid+list_hobby.get(i).getHobby_id();
                    }
                        else {
                        hobby=hobby+","+list_hobby.get(i).getHobby();
                        hobbyid=hobbyid+","+list_hobby.get(i).getHobby_id();
                    }
                }
            }
            // The anonymous callback needs final copies of the strings it captures.
            final String finalHobby = hobby;
            final String finalHobbyid = hobbyid;
            showProgressDialog();
            // The server receives the ids, not the names, in the "hobby" parameter.
            OkHttpUtils.post().addParams("event", "hobbySave").addParams("hobby", finalHobbyid )
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissProgressDialog();
                    MakeToast.showToast(MyHobbyActivity.this, "请求异常,请检查网络设置");
                }

                @Override
                public void onResponse(String response) {
                    Log.i("damai","onResponse: " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if(jsonObject.getString("statusCode").equals("1")){
                            // Whether the save succeeded is read from body.object.success,
                            // separately from the outer statusCode.
                            JSONObject jsonObject2=jsonObject.getJSONObject("body").getJSONObject("object");
                            if (jsonObject2.getString("success").equals("1")){
                                // Subscribers to the "data" tag receive the comma-joined names,
                                // and then this screen closes.
                                EventBus.getDefault().post(finalHobby,"data");
                                MyHobbyActivity.this.finish();
                            }
                            else{
                                MakeToast.showToast(MyHobbyActivity.this, "修改失败");
                            }
                        }else if(jsonObject.getString("statusCode").equals("-100")){
                            dialog(jsonObject.getString("statusDesc"));
                        }else {
                            MakeToast.showToast(MyHobbyActivity.this, jsonObject.getString("statusDesc"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dismissProgressDialog();
                }
            });
        }
    }
