/*
 * Loads a list of magazine entries from the server and shows them in a grid. onCreate binds the
 * views, creates the empty list and adapter, then posts a "magList" event request. The response
 * callback checks two status levels, turns each entry of body.list into an InformationBean of type
 * "3" and hands the list to the adapter. onResume rereads the stored account and starts analytics
 * page tracking, and onPause ends it.
 */
package com.calranix.g98.ui.activity_selectinformation;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calranix.g98.R;
import com.calranix.g98.adapter.TimeMagazineAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.InformationBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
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

public class TimeMagazineActivity  extends BaseActivity {

    private LinearLayout ll_infor,ll_store,ll_time;
    private ImageView iv_back,iv_schea;
    private GridView gv_time;
    private TimeMagazineAdapter adapter;
    /**
     * Account reread on each onResume; null while none is stored.
     */
    private Account stu;
    /**
     * Entries from the response are only appended, never cleared here.
     */
    private List<InformationBean> list_timeDate;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, TimeMagazineActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        // initView must come first because initData hides iv_schea, which initView looks up.
        // getTimeData comes last since its callback uses the list and the adapter.
        initView();
        initData();
        getTimeData();
    }

    private void initData() {
        // The cart image from the shared layout is hidden on this screen.
        iv_schea.setVisibility(View.GONE);
        list_timeDate = new ArrayList<InformationBean>();
        adapter = new TimeMagazineAdapter(this);
    }

    private void initView() {
        iv_schea = (ImageView) findViewById(R.id.id_shop_cart);
        iv_back = (ImageView) findViewById(R.id.iv_infor_back);
        ll_infor = (LinearLayout) findViewById(R.id.ll_information);
        ll_store = (LinearLayout) findViewById(R.id.ll_infor_store);
        ll_time = (LinearLayout) findViewById(R.id.ll_infor_time);
        gv_time = (GridView) findViewById(R.id.gv_infor_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Read and deserialization failures are only printed, so stu keeps its earlier value.
            String account = MySerialize.getObject("account",getApplicationContext());
            if (account != null) {
                stu = (Account) MySerialize.deSerialization(account);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        TCAgent.onPageStart(this, TimeMagazineActivity.class.getName());
    }

    public void getTimeData(){
        // The request posts event=magList to Contents.BASE_URL plus the themeAndTimeMag service
        // path plus the common parameters.
        String timeDateList = CreateUrl.methodString("service", "themeAndTimeMag");
        OkHttpUtils.post().addParams("event", "magList").
                url(Contents.BASE_URL + timeDateList + CreateUrl.getBaseCommens_Test(this)).build().execute
                (new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Network failures only show a toast and leave the grid empty.
                        MakeToast.showToast(TimeMagazineActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success needs a top-level statusCode of "1" and body.object.success
                            // of "1"; otherwise statusDesc or info is shown as a toast. getString
                            // throws on any missing field, and the JSONException is only printed,
                            // so the grid then stays unset.
                            if (!jsonObject.getString("statusCode").equals("1")) {
                                MakeToast.showToast(TimeMagazineActivity.this, jsonObject.getString("statusDesc"));
                            } else {
                                JSONObject js = jsonObject.getJSONObject("body").getJSONObject("object");
                                if (!js.getString("success").equals("1")){
                                    MakeToast.showToast(TimeMagazineActivity.this, js.getString("info"));
                                } else {
                                    JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list");
                                    for (int i = 0;i<array.length();i++){
                                        InformationBean bean = new InformationBean();
                                        // Every entry is tagged with type "3".
                                        bean.setType("3");
                                        bean.setId(array.getJSONObject(i).getString("id"));
                                        bean.setTitle(array.getJSONObject(i).getString("title"));
                                        bean.setImageUrl(array.getJSONObject(i).getString("imageUrl"));
                                        bean.setLinkUrl(array.getJSONObject(i).getString("linkUrl"));
                                        bean.setPubTime(array.getJSONObject(i).getString("pubTime"));
                                        bean.setShortDesc(array.getJSONObject(i).getString("shortDesc"));
                                        list_timeDate.add(bean);
                                    }
                                    // The adapter is attached only when at least one entry exists,
                                    // so an empty list leaves the grid without an adapter.
                                    if (list_timeDate.size()>0){
                                        adapter.setList(list_timeDate);
                                        gv_time.setAdapter(adapter);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
