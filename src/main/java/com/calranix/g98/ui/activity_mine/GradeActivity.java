/*
 * Lets the user choose a theme card for a membership level and save it. grade posts gradeTheme
 * with the intent's cardLevel and shows the returned themes in a grid. The shared hash, keyed by
 * position text, marks which card is selected for GradeAdapter. themeType holds the current
 * choice: it is set to the first theme after loading and replaced on each tap. The title's right
 * button calls finishSave, which posts gradeThemeChange, then broadcasts a "reTheme" event and
 * closes the screen on success.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.GradeAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.Grade;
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
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class GradeActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView tv_title, tv_right;
    private ImageView iv_back;
    private GridView gv_grade_card;
    private GradeAdapter adapter;
    private List<Grade> list_grade;
    /**
     * cardLevel comes from the intent and may be null if the extra is absent. themeType stays null
     * until themes load or a card is tapped, and finishSave refuses to send it while empty.
     */
    private String cardLevel, themeType;
    /**
     * Raw map from position strings ("0", "1", …) to Boolean selection flags. It is filled in
     * grade, rewritten in onItemClick and handed to the adapter through setHashMap.
     */
    private HashMap hash;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, GradeActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, GradeActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade);
        cardLevel = getIntent().getStringExtra("cardLevel");
        initView();
        initData();
        grade();
    }

    private void initData() {
        tv_title.setText("等级信息");
        tv_right.setText("完成");
        tv_right.setVisibility(View.VISIBLE);
        list_grade = new ArrayList<>();
        adapter = new GradeAdapter(this);
        hash = new HashMap<>();
        // This replaces the back listener set in initView; both listeners end by finishing the
        // screen.
        gv_grade_card.setOnItemClickListener(this);
        tv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradeActivity.this.finish();
            }
        });
        gv_grade_card = (GridView) findViewById(R.id.gv_grade_card);
    }

    private void grade() {
        // Dismissed in onError and after any parsed status branch of onResponse.
        showProgressDialog();
        OkHttpUtils.post()
                .addParams("event", "gradeTheme")
                .addParams("cardLevel", cardLevel)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissProgressDialog();
                        MakeToast.showToast(GradeActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai", "onResponse: " + response);
                        try {
                            JSONObject js = new JSONObject(response);
                            if (js.getString("statusCode").equals("1")) {
                                JSONObject js1 = js.getJSONObject("body");
                                JSONObject js2 = js1.getJSONObject("object");
                                String status = js2.getString("success");
                                // A load counts as successful only when statusCode is "1" and
                                // body.object.success is also "1". Anything else toasts a generic
                                // busy message.
                                if (status.equals("1")) {
                                    // Each theme at index i gets the flag false, so the grid
                                    // starts with nothing marked. Three themes give
                                    // {"0":false,"1":false,"2":false}.
                                    JSONArray array = js1.getJSONArray("list").getJSONArray(0);
                                    for (int i = 0; i < array.length(); i++) {
                                        Grade gd = new Grade();
                                        hash.put(i + "", false);
                                        gd.setThemeType(array.getJSONObject(i).getString("themeType"));
                                        gd.setPicUrl(array.getJSONObject(i).getString("picUrl"));
                                        list_grade.add(gd);
                                    }
                                    if (list_grade.size() > 0) {
                                        adapter.setList(list_grade);
                                        adapter.setHashMap(hash);
                                        gv_grade_card.setAdapter(adapter);

                                        // Defaults the choice to the first theme without marking
                                        // it in hash. Saving without a tap therefore sends theme 0
                                        // while no card looks selected.
                                        themeType = list_grade.get(0).getThemeType();
                                    }
                                } else {
                                    MakeToast.showToast(GradeActivity.this, "系统繁忙，请稍后尝试");
                                }
                            } else if (js.getString("statusCode").equals("-100")) {
                                // "-100" leads to the re-login dialog instead of a toast.
                                dialog(js.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(GradeActivity.this, js.getString("statusDesc"));
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same re-login flow as elsewhere: confirming saves a null Account under "account", opens
     * LoginActivity and dismisses the dialog.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Clear the saved account before sending the user to log in again
                Account stu = null;
                try {
                    String serialized = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), serialized);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(GradeActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // themeType follows the tapped card, which finishSave later sends.
        themeType = list_grade.get(position).getThemeType();

        // Clearing every flag, then setting the tapped one, keeps exactly one card marked. Tapping
        // position 1 of three gives {"0":false,"1":true,"2":false}, and notifyDataSetChanged
        // redraws the grid with it.
        for (int i = 0; i < list_grade.size(); i++) {
            hash.put(i + "", false);
            if (i == position) {
                hash.put(i + "", true);
            }
        }
        adapter.setHashMap(hash);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes the screen. The "完成" text on the right saves the chosen theme.
        switch (v.getId()) {
            case R.id.mine_title_back:
                this.finish();
                break;
            case R.id.mine_title_right:
                finishSave();
                break;
        }
    }

    /**
     * Network failure toasts the exception text. A statusCode other than "1" or "-100" ends
     * silently.
     */
    private void finishSave() {
        if (TextUtils.isEmpty(themeType)) {
            MakeToast.showToast(this, "请选择要保存的主题");
        } else {
            OkHttpUtils.post()
                    .addParams("event", "gradeThemeChange")
                    .addParams("themeType", themeType)
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "myinfo") + CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            MakeToast.showToast(GradeActivity.this, e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONObject js = jsonObject.getJSONObject("body");
                                    JSONObject jso = js.getJSONObject("object");
                                    String result = jso.getString("success");
                                    // Like loading, saving needs both statusCode "1" and
                                    // body.object.success "1"; a "1" statusCode with a failed
                                    // result toasts "修改失败".
                                    if (result.equals("1")) {
                                        // With this EventBus the first argument is the event
                                        // object and the second the tag. Subscribers tagged
                                        // "reTheme" receive the string "event" before this screen
                                        // closes.
                                        EventBus.getDefault().post("event", "reTheme");
                                        GradeActivity.this.finish();
                                    } else
                                        MakeToast.showToast(GradeActivity.this, "修改失败");
                                } else if (jsonObject.getString("statusCode").equals("-100")) {
                                    dialog(jsonObject.getString("statusDesc"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }
}
