/*
 * Shows the points mall's top-level categories. onCreate posts a category request for the catalog
 * "loyaltyCatalog", then builds the title bar and a ListView whose adapter shares
 * pointTypeBeanList. The response callback flattens the server's nested arrays into that list and
 * refreshes the adapter; depending on the status code it may instead show a dialog that leads to
 * login, or a toast. Tapping a row opens PointsMallTypeActivity with that row's label, and the
 * back arrow finishes the activity. Page-view analytics start in onResume and end in onPause.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.PointMallTypeOneAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.PointTypeBean;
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

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城一级分类列表
 */
public class PointsMallTypeOneActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_main;
    private ImageView left_btn;
    private TextView txttitlename;
    private ListView lv_type;

    private PointMallTypeOneAdapter pointMallTypeOneAdapter;
    /**
     * Backing list shared by reference with the adapter. The response callback appends to it and
     * then calls notifyDataSetChanged, so it must stay the same instance passed to the adapter in
     * initView; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<PointTypeBean> pointTypeBeanList;

    /**
     * Scratch holder for the item being parsed. A fresh PointTypeBean is made for each JSON
     * object, so list entries are never the same object.
     */
    private PointTypeBean pointTypeBean;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session opened in onResume, keyed by this class's full name.
        TCAgent.onPageEnd(this, PointsMallTypeOneActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page session. onPause closes it with the same class name, so the
        // two keys must match.
        TCAgent.onPageStart(this, PointsMallTypeOneActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall_type_one);

        // Sends the request before the views exist; its callback fills the list and adapter that
        // initView creates.
        getType();//获取类型数据

        initView();
        initEvent();
    }

    private void initView() {
        // Created before the adapter so that both hold the same list.
        pointTypeBeanList = new ArrayList<>();
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_main.setBackgroundColor(getResources().getColor(R.color.profile_title));

        txttitlename = (TextView) findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setText(getResources().getString(R.string.point_mall));
        txttitlename.setTextColor(getResources().getColor(R.color.text_button_grey));
        left_btn = (ImageView) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setImageResource(R.mipmap.back);

        lv_type = (ListView) findViewById(R.id.lv_type);
        pointMallTypeOneAdapter = new PointMallTypeOneAdapter(this, pointTypeBeanList);
        lv_type.setAdapter(pointMallTypeOneAdapter);
    }

    private void initEvent() {
        left_btn.setOnClickListener(this);

        lv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes pointTypeBeanList directly, which matches the adapter's
                // rows because the adapter was built on that list.
                Intent intent = new Intent(PointsMallTypeOneActivity.this, PointsMallTypeActivity.class);
                intent.putExtra("name", pointTypeBeanList.get(position).getLabel());
                // Fixed values: jumpType 1 and empty price bounds, so only the category label
                // differs between rows.
                intent.putExtra("jumpType", 1);
                intent.putExtra("startPrice", "");
                intent.putExtra("endPrice", "");
                startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so any other id matches no case
        // and does nothing.
        switch (v.getId()){
            case R.id.left_btn:
                finish();
                break;
        }
    }

    /**
     * 获取积分商城的分类
     */
    private void getType() {
        // The progress dialog is dismissed on every path: in onError, after any of the three
        // status branches, and in the JSON catch.
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("catalogName", "loyaltyCatalog")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "category") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only logs and closes the dialog; the list stays empty
                        // and the user sees no message.
                        dismissProgressDialog();
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // statusCode "1" is success, "-100" leads to the login dialog, and any
                            // other code shows statusDesc as a toast.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject bodyObject = new JSONObject(jsonObject.getString("body"));
                                // body and list are read as strings and parsed again. list is an
                                // array of arrays of category objects, and the loops below flatten
                                // it in order.
                                JSONArray listArray = new JSONArray(bodyObject.getString("list"));
                                // An empty list skips the refresh, leaving the rows as they were.
                                if(listArray.length() > 0) {
                                    for (int i = 0; i < listArray.length(); i++) {
                                        JSONArray array = listArray.getJSONArray(i);
                                        for (int j = 0; j < array.length(); j++) {
                                            // Any missing key throws JSONException, which stops
                                            // parsing here; the catch prints the trace, dismisses
                                            // the dialog and shows the items added so far.
                                            JSONObject advertisementsObject = array.getJSONObject(j);

                                            pointTypeBean = new PointTypeBean();
                                            pointTypeBean.setId(advertisementsObject.getString("id"));
                                            pointTypeBean.setEntityName(advertisementsObject.getString("entityName"));
                                            pointTypeBean.setEntityType(advertisementsObject.getString("entityType"));
                                            pointTypeBean.setImageUrl(advertisementsObject.getString("imageUrl"));
                                            pointTypeBean.setDataId(advertisementsObject.getString("dataId"));
                                            pointTypeBean.setParentDataId(advertisementsObject.getString("parentDataId"));
                                            pointTypeBean.setLabel(advertisementsObject.getString("label"));

                                            // Appends at the end, so items keep server order. For
                                            // example, inner arrays [A,B] then [C] give [A,B,C].
                                            pointTypeBeanList.add(pointTypeBean);
                                        }
                                    }
                                    pointMallTypeOneAdapter.notifyDataSetChanged();
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // The user reaches login only by pressing the dialog's button.
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(PointsMallTypeOneActivity.this, jsonObject.getString("statusDesc"));
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            pointMallTypeOneAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 自定义弹窗
     */
    private void dialog(String message) {
        // Shows a one-button tip dialog with the server's message. Pressing OK saves the
        // serialized form of a null Account under the key "account", then opens LoginActivity and
        // closes the dialog.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(PointsMallTypeOneActivity.this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                String Serstr;
                try {
                    Serstr = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), Serstr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This activity is not finished, so it stays on the back stack beneath
                // LoginActivity.
                startActivity(new Intent(PointsMallTypeOneActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }
}
