/*
 * Shows a paged list of salon events under three tabs, chosen by activeType 1, 2 or 3, fetched by
 * POST from the salonList service and displayed through MemberSalonsAdapter. The starting tab
 * comes from the launching Intent. Tab changes, pull-down and onCreate all reload page 1, while
 * pull-up asks for the next page. getMemberSalons shares the page counter and memberSalonsBeanList
 * with its reply callbacks: page 1 clears the list and builds a fresh adapter, and later pages
 * append and notify. A statusCode of -100 opens a dialog that leads to LoginActivity, and an
 * EventBus message tagged ReturnHome closes the screen.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calranix.g98.R;
import com.calranix.g98.adapter.MemberSalonsAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MemberSalonsBean;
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

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MemberSalonsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_infor_back;
    private PullToRefreshListView lv_memberl;
    private RadioGroup rg_member_salons;
    private RadioButton rb_will_start;
    private RadioButton rb_underway;
    private RadioButton rb_review_past;
    private MemberSalonsAdapter memberSalonsAdapter;
    /**
     * Single list instance that every adapter is built on. Page 1 clears it and later pages append
     * to it, so notifyDataSetChanged sees the appended rows.
     */
    private ArrayList<MemberSalonsBean> memberSalonsBeanList;
    /**
     * Holds the item being filled inside the parse loop; each row gets a new instance before it is
     * added.
     */
    private MemberSalonsBean memberSalonsBean;

    /**
     * Last page requested by pull-up. It starts at 1, is reset to 1 by every first-page load, and
     * is stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * Selected tab, 1, 2 or 3. It is sent as the activeType request parameter and passed to each
     * new adapter.
     */
    private int activeType = 1;

    /**
     * TalkingData的页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page view opened in onResume under the same label, so each visible period is
        // counted as one start and end pair.
        TCAgent.onPageEnd(this, "沙龙活动");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "沙龙活动");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_salons);
        initView();
        initEvent();

        // Defaults to 1 when the extra is missing. Tabs 2 and 3 recolor the buttons to mark the
        // selected one; for 1 the colors are left as the layout sets them. Any value other than 1,
        // 2 or 3 skips the first load.
        activeType = getIntent().getIntExtra("activeType",1);
        if (activeType == 3) {
            rb_will_start.setBackgroundColor(getResources().getColor(R.color.white));
            rb_underway.setBackgroundColor(getResources().getColor(R.color.white));
            rb_review_past.setBackgroundColor(getResources().getColor(R.color.bg_member_7f));
            rb_will_start.setTextColor(getResources().getColor(R.color.bg_member_7f));
            rb_underway.setTextColor(getResources().getColor(R.color.bg_member_7f));
            rb_review_past.setTextColor(getResources().getColor(R.color.tab_infor_text));
            getMemberSalons(1, activeType);
        } else if (activeType == 1 ) {
            getMemberSalons(1, activeType);
        }else if (activeType == 2) {
            rb_will_start.setBackgroundColor(getResources().getColor(R.color.white));
            rb_underway.setBackgroundColor(getResources().getColor(R.color.bg_member_7f));
            rb_review_past.setBackgroundColor(getResources().getColor(R.color.white));
            rb_will_start.setTextColor(getResources().getColor(R.color.bg_member_7f));
            rb_underway.setTextColor(getResources().getColor(R.color.tab_infor_text));
            rb_review_past.setTextColor(getResources().getColor(R.color.bg_member_7f));
            getMemberSalons(1, activeType);
        }
        // Registered after the first request is started, and paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }
    @Subscriber(tag = "ReturnHome")
    public void ReturnHome(String message){
        Log.i("Damai", "ReturnHome: ");
        finish();
    }
    private void initView() {
        // Created before any request so getMemberSalons can clear it and append to it.
        memberSalonsBeanList = new ArrayList<>();
        iv_infor_back = (ImageView) findViewById(R.id.iv_infor_back);

        rg_member_salons = (RadioGroup) findViewById(R.id.rg_member_salons);
        rb_will_start = (RadioButton) findViewById(R.id.rb_will_start);
        rb_underway = (RadioButton) findViewById(R.id.rb_underway);
        rb_review_past = (RadioButton) findViewById(R.id.rb_review_past);
        // The listener recolors the tabs and reloads page 1 for the newly checked tab.
        rg_member_salons.setOnCheckedChangeListener(listener);

        lv_memberl = (PullToRefreshListView) findViewById(R.id.lv_member);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        lv_memberl.setMode(PullToRefreshBase.Mode.BOTH);
        init(lv_memberl);
        lv_memberl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMemberSalons(1, activeType);
                // FinishRefresh closes the pull indicator about a second later, regardless of when
                // the reply arrives. The progress dialog is dismissed separately by the request
                // callbacks.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is advanced before the request is sent and stepped back if it fails
                // or its reply can't be read.
                // A first-page reload resets it to 1 in getMemberSalons.
                page++;
                getMemberSalons(page, activeType);
                new FinishRefresh().execute();
            }
        });
        // The pull event callback has an empty body, so pull state changes cause no action here.
        lv_memberl.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {


            }
        });

    }

    private void init(PullToRefreshListView listView) {
        // Proxy for the header only (start true, end false); the second proxy below covers the
        // footer only.
        ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);

        endLabels.setPullLabel("上拉可以加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 上拉达到一定距离时，显示的提示

        // These calls set the footer and header labels again after the block above, so their
        // values are the ones that remain. Here the release and refreshing texts are swapped
        // compared with the first block.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");// 刚上拉时，显示的提示
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");// 上拉达到一定距离时，显示的提示
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");// 刷新时

        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");// 下来达到一定距离时，显示的提示
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");// 刷新时
    }

    private void initEvent() {
        iv_infor_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, so other view ids fall through
        // without action.
        switch (v.getId()) {
            case R.id.iv_infor_back:
                finish();

                break;
        }
    }



    private void getMemberSalons(int pages, int activeType) {
        // A first-page load empties the shared list before sending the request. The fresh adapter
        // built on the reply then holds only page 1 rows.
        if (pages == 1 && memberSalonsBeanList.size() > 0) {
            memberSalonsBeanList.clear();
        }
        // Reloading from the first page restarts paging
        if (pages == 1) {
            page = 1;
        }
        showProgressDialog();
        // The logged URL shows the parameters as a query string, while the request below sends
        // them as POST form parameters on the base URL.
        Log.i("damai","request: "+Contents.BASE_URL + CreateUrl.methodString("service", "salonList") + CreateUrl.getBaseCommens_Test(this) + "&event=list"+"&activeType="+String.valueOf(activeType)+"&page="+String.valueOf(pages));
        OkHttpUtils
                .post()
                .addParams("event", "list")
                .addParams("activeType", "" + activeType)
                .addParams("page", "" + pages)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "salonList") + CreateUrl.getBaseCommens_Test(this))

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Steps the counter back only for a pull-up page that is still the latest
                        // one requested. Example: page goes from 2 to 3, page 3 fails, and page
                        // returns to 2, so the next pull-up asks for 3 again. If a reload has
                        // reset page to 1 in the meantime, nothing changes.
                        if (pages > 1 && page == pages) {
                            page--;
                        }
                        dismissProgressDialog();
                        MakeToast.showToast(MemberSalonsActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("请求正常", response);
                        JSONObject jsonObject;

                        try {

                            jsonObject = new JSONObject(response);

                            // statusCode is compared as a string. A value of 1 means success, -100
                            // opens the login dialog, and any other code shows statusDesc as a
                            // toast.
                            if (jsonObject.getString("statusCode").equals("1")) {

                                // The rows are the first element of body.list, and that element is
                                // itself an array of salon objects.
                                JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);

                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject memberSalonsObject = array.getJSONObject(i);
                                    memberSalonsBean = new MemberSalonsBean();
                                    // getString and getInt throw JSONException when a key is
                                    // missing or a value can't be read as an int. That ends the
                                    // whole loop in the outer catch, and rows added before the
                                    // failure stay in the list.
                                    memberSalonsBean.setId(memberSalonsObject.getString("id"));
                                    memberSalonsBean.setName(memberSalonsObject.getString("name"));
                                    memberSalonsBean.setShortDesc(memberSalonsObject.getString("shortDesc"));
                                    memberSalonsBean.setLongDesc(memberSalonsObject.getString("longDesc"));
                                    memberSalonsBean.setIsApp(memberSalonsObject.getInt("isApp"));
                                    memberSalonsBean.setStartTime(memberSalonsObject.getString("startTime"));
                                    memberSalonsBean.setEndTime(memberSalonsObject.getString("endTime"));
                                    memberSalonsBean.setSiginCount(memberSalonsObject.getInt("siginCount"));
                                    memberSalonsBean.setLimitCount(memberSalonsObject.getInt("limitCount"));
                                    memberSalonsBean.setImage(memberSalonsObject.getString("image"));
                                    memberSalonsBean.setAddress(memberSalonsObject.getString("address"));
                                    memberSalonsBean.setStreet(memberSalonsObject.getString("street"));
                                    memberSalonsBean.setRemark(memberSalonsObject.getString("remark"));
                                    memberSalonsBean.setWeburl(memberSalonsObject.getString("webUrl"));
                                    memberSalonsBean.setUserlv(memberSalonsObject.getString("userLevels"));
                                    try {
                                        // Only share_url is optional: a missing value falls back
                                        // to an empty string instead of aborting the page.
                                        memberSalonsBean.setShareurl(memberSalonsObject.getString("share_url"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        memberSalonsBean.setShareurl("");
                                    }

                                    memberSalonsBeanList.add(memberSalonsBean);
                                }

                                // A first-page load, or the first that arrives, builds a new
                                // adapter with the current activeType, so the adapter always
                                // matches the selected tab. Later pages append to the same list
                                // instance, so a notify is enough.
                                if (pages == 1 || memberSalonsAdapter == null) {
                                    memberSalonsAdapter = new MemberSalonsAdapter(MemberSalonsActivity.this, memberSalonsBeanList, activeType);
                                    lv_memberl.setAdapter(memberSalonsAdapter);
                                } else {
                                    memberSalonsAdapter.notifyDataSetChanged();
                                }

                            } else if (jsonObject.getString("statusCode").equals("-100")) {

                                dialog(jsonObject.getString("statusDesc"));

                            } else {
                                MakeToast.showToast(MemberSalonsActivity.this, jsonObject.getString("statusDesc"));
                            }
                            // Runs after every statusCode branch, so the progress dialog closes
                            // whether or not rows were added.
                            dismissProgressDialog();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A page that can't be read is stepped back, as on a network error.
                            if (pages > 1 && page == pages) {
                                page--;
                            }
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Shows statusDesc in a dialog with one confirm button. Confirming serializes a null Account
     * reference, saves it under the key account, opens LoginActivity and closes the dialog.
     */
    private void dialog(final String s) {

        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", s, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {

                Account account = null;
                try {

                    // An IOException here is only printed, and the login screen still opens.
                    String acc = MySerialize.serialize(account);
                    MySerialize.saveObject("account", getApplicationContext(), acc);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(MemberSalonsActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });

    }

    /**
     * Each case highlights the chosen button with a bg_member_7f background and tab_infor_text
     * text. It resets the other two to a white background with bg_member_7f text, stores the tab
     * number in activeType and reloads page 1.
     */
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_will_start:
                    rb_will_start.setBackgroundColor(getResources().getColor(R.color.bg_member_7f));
                    rb_underway.setBackgroundColor(getResources().getColor(R.color.white));
                    rb_review_past.setBackgroundColor(getResources().getColor(R.color.white));
                    rb_will_start.setTextColor(getResources().getColor(R.color.tab_infor_text));
                    rb_underway.setTextColor(getResources().getColor(R.color.bg_member_7f));
                    rb_review_past.setTextColor(getResources().getColor(R.color.bg_member_7f));
                    activeType = 1;
                    getMemberSalons(1, activeType);
                    break;
                case R.id.rb_underway:
                    rb_will_start.setBackgroundColor(getResources().getColor(R.color.white));
                    rb_underway.setBackgroundColor(getResources().getColor(R.color.bg_member_7f));
                    rb_review_past.setBackgroundColor(getResources().getColor(R.color.white));
                    rb_will_start.setTextColor(getResources().getColor(R.color.bg_member_7f));
                    rb_underway.setTextColor(getResources().getColor(R.color.tab_infor_text));
                    rb_review_past.setTextColor(getResources().getColor(R.color.bg_member_7f));
                    activeType = 2;
                    getMemberSalons(1, activeType);

                    break;
                case R.id.rb_review_past:
                    rb_will_start.setBackgroundColor(getResources().getColor(R.color.white));
                    rb_underway.setBackgroundColor(getResources().getColor(R.color.white));
                    rb_review_past.setBackgroundColor(getResources().getColor(R.color.bg_member_7f));
                    rb_will_start.setTextColor(getResources().getColor(R.color.bg_member_7f));
                    rb_underway.setTextColor(getResources().getColor(R.color.bg_member_7f));
                    rb_review_past.setTextColor(getResources().getColor(R.color.tab_infor_text));
                    activeType = 3;
                    getMemberSalons(1, activeType);

                    break;
            }
        }
    };

    /**
     * Waits about one second off the main thread, then ends the pull indicator in onPostExecute,
     * which runs on the main thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interrupt ends the wait early and is ignored, so the indicator still closes.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_memberl.onRefreshComplete();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

}
