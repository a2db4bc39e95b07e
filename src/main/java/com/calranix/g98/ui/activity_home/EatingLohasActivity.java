/*
 * Shows a paged grid of food, entertainment and other items on a pull-to-refresh grid and opens an
 * item's detail screen when it is tapped. Every change of tab, store chip, page or top bar updates
 * the shared fields storeType, functionType, Sid and Page and then calls getData. getData posts
 * one request, and its response fills the store chip strip (only when storeType is "1") and the
 * grid. An EventBus subscriber tagged "success" resets the screen to the left bar and the food
 * tab. The activity must be registered with EventBus in onCreate and unregistered in onDestroy.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.StoreAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.EatBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.StoreListBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_navigation.ShopInformationActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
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
 * Handles its own clicks and grid item taps, so one listener instance serves every tab, bar and
 * the grid.
 */
public class EatingLohasActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView iv_infor_back;//返回
    private ImageView id_shop_cart;//搜索
    /**
     * Pull-to-refresh wrapper around a GridView; pulling down reloads page 1 and pulling up asks
     * for the next page.
     */
    private PullToRefreshGridView grid_store;
    /**
     * Holds ll_store; shown for the left bar (storeType "1") and hidden for the right bar
     * (storeType "2").
     */
    private HorizontalScrollView scrollview_horizon;//外部滑动条
    private LinearLayout ll_store;//商店
    private LinearLayout ll_activity;
    private TextView tv_activity;
    private ImageView iv_activity;
    private LinearLayout ll_other;
    private TextView tv_other;
    private ImageView iv_other;
    private LinearLayout ll_food;
    private TextView tv_food;
    private ImageView iv_food;
    /**
     * Empty-state view, shown instead of the grid when a response has no stores or no items.
     */
    private View include;
    private View line1;
    private TextView tv_left_bar;
    private TextView tv_right_bar;

    /**
     * Stores parsed from the first array of the response; rebuilt from scratch on every storeType
     * "1" response, and its indices match the chip views in ll_store.
     */
    private List<StoreListBean> list_store;
    private StoreAdapter adapter;
    /**
     * Items accumulated across pages; cleared only when page 1 is requested, so pull-up pages are
     * appended to it.
     */
    private List<EatBean> list_eat;
    private List<EatBean> list_AddView;
    private boolean isAll = true;//是否为所有,没有选择商店

    /**
     * ARGB colour values: the selected tab and bar use clickColor, and the unselected tabs and bar
     * use unclickColor and bar_unclickColor.
     */
    private int clickColor = 0xffBF9D5E;//点击颜色
    private int unclickColor = 0xff484228;//非点击颜色
    private int bar_unclickColor = 0xff7B7B7B;

    /**
     * "1" means the left bar, which shows the store strip, and "2" means the right bar, which
     * hides it; sent as the storeType request parameter.
     */
    private String storeType = "1";//切换了Bar
    /**
     * Sent as the functionType request parameter and set to "1", "2" or "3" by the three tab
     * clicks.
     */
    private String functionType = "1";

    /**
     * One-based page counter shared by the refresh listener, the tab and bar clicks and the error
     * rollback in getData.
     */
    private int Page = 1;//页数
    /**
     * Id of the selected store chip; an empty string means no store filter and makes the first
     * chip the highlighted one.
     */
    private String Sid = "";

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "食味乐活");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "食味乐活");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eating_lohas);
        // Registration lets finish(String) receive events tagged "success"; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
        // initData must run before the first getData, because getData reads list_eat and
        // list_store at once; initEvent needs the views that initView looks up.
        initData();
        initEvent();
        // First load: page 1, no store filter, left bar and food tab.
        getData(Page, "", storeType, functionType, "1");
    }

    private void initData() {
        list_store = new ArrayList<>();
        list_eat = new ArrayList<>();
        list_AddView = new ArrayList<>();
        adapter = new StoreAdapter(this);
    }

    private void initGrid(PullToRefreshGridView gridView) {
        // BOTH enables the pull-down (refresh) gesture and the pull-up (load more) gesture on the
        // same grid.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);// 设置可以下拉刷新和上拉刷新
        // 设置下拉刷新文本
        ILoadingLayout startLabels = gridView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(ColorChange("下拉可以刷新..."));
        startLabels.setRefreshingLabel(ColorChange("松开立即刷新..."));
        startLabels.setReleaseLabel(ColorChange("正在刷新数据中..."));
        // 设置上拉刷新文本
        ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(ColorChange("上拉可以加载更多..."));
        endLabels.setRefreshingLabel(ColorChange("松开立即加载..."));
        endLabels.setReleaseLabel(ColorChange("正在加载数据中..."));
        // 加载下拉标签
        gridView.getLoadingLayoutProxy(false, true).setPullLabel(
                ColorChange("上拉可以加载更多..."));
        gridView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                ColorChange("松开立即加载..."));
        gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                ColorChange("正在加载数据中..."));
        gridView.getLoadingLayoutProxy(true, false).setPullLabel(
                ColorChange("下拉可以刷新..."));
        gridView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                ColorChange("松开立即刷新..."));
        gridView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                ColorChange("正在刷新数据中.."));
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resetting Page to 1 makes getData clear list_eat before the request, so the grid
                // is rebuilt from the first page with the current store, bar and tab filters.
                Page = 1;
                getData(Page, Sid, storeType, functionType, "0");
                // Hides the refresh indicator after about one second, whether or not the request
                // has finished.
                new FinishRefresh().execute();// 结束重新获取数据
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Page is raised before the request; if that request fails, getData's onError
                // lowers it again so the next pull-up asks for the same page. For example, if page
                // 3 fails, Page goes back to 2, and the next pull-up requests 3 again.
                Page++;
                getData(Page, Sid, storeType, functionType, "0");
                new FinishRefresh().execute();
            }
        });
    }

    /**
     * 变色功能 (刷新/加载)
     **/
    private SpannableStringBuilder ColorChange(String text) {
        // Wraps the whole label in one white foreground span; INCLUSIVE_EXCLUSIVE means text
        // inserted at the start would take the colour and text appended at the end would not.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                Color.WHITE);
        builder.setSpan(foregroundColorSpan, 0, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private void initView() {
        iv_infor_back = (ImageView) findViewById(R.id.iv_infor_back);
        id_shop_cart = (ImageView) findViewById(R.id.id_shop_cart);
        grid_store = (PullToRefreshGridView) findViewById(R.id.grid_store);
        // Sets the mode, the labels and the refresh listener as soon as the grid is found, before
        // any data is loaded.
        initGrid(grid_store);
        ll_activity = (LinearLayout) findViewById(R.id.ll_activity);
        tv_activity = (TextView) findViewById(R.id.tv_activity_text);
        iv_activity = (ImageView) findViewById(R.id.iv_activity_image);
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        tv_other = (TextView) findViewById(R.id.tv_other_text);
        iv_other = (ImageView) findViewById(R.id.iv_other_image);
        ll_food = (LinearLayout) findViewById(R.id.ll_food);
        tv_food = (TextView) findViewById(R.id.tv_food_text);
        iv_food = (ImageView) findViewById(R.id.iv_food_image);
        line1 = findViewById(R.id.line1);
        tv_left_bar = (TextView) findViewById(R.id.tv_left_bar);
        tv_right_bar = (TextView) findViewById(R.id.tv_right_bar);
        scrollview_horizon = (HorizontalScrollView) findViewById(R.id.scrollview_horizon);
        ll_store = (LinearLayout) findViewById(R.id.ll_store);
        include = findViewById(R.id.include);
    }

    private void initEvent() {
        iv_infor_back.setOnClickListener(this);
        id_shop_cart.setOnClickListener(this);
        ll_food.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_other.setOnClickListener(this);
        tv_left_bar.setOnClickListener(this);
        tv_right_bar.setOnClickListener(this);
        // The pull-to-refresh view passes this listener to its inner GridView, so onItemClick
        // receives positions that index list_eat.
        grid_store.setOnItemClickListener(this);
    }

    /**
     * Runs for EventBus events tagged "success" and puts the screen back on the left bar with the
     * food tab selected. It requests page 1 with no store filter, passing these values straight to
     * getData rather than through Page and Sid.
     */
    @Subscriber(tag = "success")
    public void finish(String message) {
        tv_left_bar.setTextColor(clickColor);
        tv_right_bar.setTextColor(bar_unclickColor);//设置TextView颜色

        scrollview_horizon.setVisibility(View.VISIBLE);//设置了左边的tbbar显示
        // Highlights only the first chip's line for now; the chips are rebuilt when the storeType
        // "1" response arrives.
        for (int i = 0; i < ll_store.getChildCount(); i++) {
            View view = ll_store.getChildAt(i);
            View line = view.findViewById(R.id.line);
            line.setVisibility(View.INVISIBLE);
            if (i == 0) line.setVisibility(View.VISIBLE);
        }
        //activity
        iv_activity.setBackground(getResources().getDrawable(R.mipmap.yule_2));
        iv_food.setBackground(getResources().getDrawable(R.mipmap.food_1));
        iv_other.setBackground(getResources().getDrawable(R.mipmap.other_2));
        tv_activity.setTextColor(unclickColor);
        tv_other.setTextColor(unclickColor);
        tv_food.setTextColor(clickColor);
        storeType = "1";
        functionType = "1";
        isAll = true;
        getData(1, "", storeType, functionType, "0");
    }

    @Override
    public void onClick(View v) {
        // Each tab case keeps Sid and storeType and resets only the tab and the page. Because the
        // response rebuilds the chip strip, the highlight then follows Sid, not the first-chip
        // highlight set here.
        switch (v.getId()) {
            case R.id.iv_infor_back://返回
                finish();
                break;
            case R.id.id_shop_cart://搜索
                // The search screen receives searchType 2 as an extra.
                startActivity(new Intent(EatingLohasActivity.this, HomeSearchActivity.class).putExtra("searchType", 2));
                break;
            case R.id.ll_food://美食
                isAll = true;
                iv_activity.setBackground(getResources().getDrawable(R.mipmap.yule_2));
                iv_food.setBackground(getResources().getDrawable(R.mipmap.food_1));
                iv_other.setBackground(getResources().getDrawable(R.mipmap.other_2));
                tv_activity.setTextColor(unclickColor);
                tv_other.setTextColor(unclickColor);
                tv_food.setTextColor(clickColor);
                functionType = "1";
                for (int i = 0; i < ll_store.getChildCount(); i++) {
                    View view = ll_store.getChildAt(i);
                    View line = view.findViewById(R.id.line);
                    line.setVisibility(View.INVISIBLE);
                    if (i == 0) line.setVisibility(View.VISIBLE);
                }
                // Page is reset before getData so the earlier pages of the previous tab are
                // cleared from list_eat.
                Page = 1;
                getData(Page, Sid, storeType, functionType, "0");
                break;
            case R.id.ll_activity://娱乐
                iv_activity.setBackground(getResources().getDrawable(R.mipmap.yule_1));
                iv_food.setBackground(getResources().getDrawable(R.mipmap.food_2));
                iv_other.setBackground(getResources().getDrawable(R.mipmap.other_2));
                tv_activity.setTextColor(clickColor);
                tv_other.setTextColor(unclickColor);
                tv_food.setTextColor(unclickColor);
                functionType = "2";
                isAll = true;
                for (int i = 0; i < ll_store.getChildCount(); i++) {
                    View view = ll_store.getChildAt(i);
                    View line = view.findViewById(R.id.line);
                    line.setVisibility(View.INVISIBLE);
                    if (i == 0) line.setVisibility(View.VISIBLE);
                }
                Page = 1;
                getData(Page, Sid, storeType, functionType, "0");
                break;
            case R.id.ll_other://其他
                isAll = true;
                iv_activity.setBackground(getResources().getDrawable(R.mipmap.yule_2));
                iv_food.setBackground(getResources().getDrawable(R.mipmap.food_2));
                iv_other.setBackground(getResources().getDrawable(R.mipmap.other_1));
                tv_activity.setTextColor(unclickColor);
                tv_other.setTextColor(clickColor);
                tv_food.setTextColor(unclickColor);
                functionType = "3";
                for (int i = 0; i < ll_store.getChildCount(); i++) {
                    View view = ll_store.getChildAt(i);
                    View line = view.findViewById(R.id.line);
                    line.setVisibility(View.INVISIBLE);
                    if (i == 0) line.setVisibility(View.VISIBLE);
                }
                Page = 1;
                getData(Page, Sid, storeType, functionType, "0");
                break;
            // The left bar resets everything: storeType "1", the food tab, page 1 and no selected
            // store, and it shows the chip strip again.
            case R.id.tv_left_bar://左边
                tv_left_bar.setTextColor(clickColor);
                tv_right_bar.setTextColor(bar_unclickColor);//设置TextView颜色

                scrollview_horizon.setVisibility(View.VISIBLE);//设置了左边的tbbar显示
                for (int i = 0; i < ll_store.getChildCount(); i++) {
                    View view = ll_store.getChildAt(i);
                    View line = view.findViewById(R.id.line);
                    line.setVisibility(View.INVISIBLE);
                    if (i == 0) line.setVisibility(View.VISIBLE);
                }
                //activity
                iv_activity.setBackground(getResources().getDrawable(R.mipmap.yule_2));
                iv_food.setBackground(getResources().getDrawable(R.mipmap.food_1));
                iv_other.setBackground(getResources().getDrawable(R.mipmap.other_2));
                tv_activity.setTextColor(unclickColor);
                tv_other.setTextColor(unclickColor);
                tv_food.setTextColor(clickColor);


                storeType = "1";
                functionType = "1";
                isAll = true;
                Page = 1;
                Sid = "";
                getData(1, "", storeType, functionType, "0");
                break;
            // The right bar switches to storeType "2" with the food tab and no store filter; the
            // chip strip is hidden, and responses for this bar leave ll_store untouched.
            case R.id.tv_right_bar:
                storeType = "2";
                Page = 1;
                Sid = "";
                functionType = "1";
                isAll = true;
                for (int i = 0; i < ll_store.getChildCount(); i++) {
                    View view = ll_store.getChildAt(i);
                    View line = view.findViewById(R.id.line);
                    line.setVisibility(View.INVISIBLE);
                    if (i == 0) line.setVisibility(View.VISIBLE);
                }
                //activity
                iv_activity.setBackground(getResources().getDrawable(R.mipmap.yule_2));
                iv_food.setBackground(getResources().getDrawable(R.mipmap.food_1));
                iv_other.setBackground(getResources().getDrawable(R.mipmap.other_2));
                tv_activity.setTextColor(unclickColor);
                tv_other.setTextColor(unclickColor);
                tv_food.setTextColor(clickColor);

                // Sends the request before updating the bar colours and hiding the strip; the
                // response arrives through the callback later, so the visual state is already set
                // by the time the result is drawn.
                getData(1, "", storeType, functionType, "0");
                tv_right_bar.setTextColor(clickColor);
                tv_left_bar.setTextColor(bar_unclickColor);//设置TextView颜色
                scrollview_horizon.setVisibility(View.GONE);//设置了左边的tbbar显示
                break;
        }
    }

    //functionType:1--美食 2--娱乐 3--其他
    private void getData(int page, String storeId, String storeType, String functionType, final String frist) {
        if (list_eat.size() > 0 && page == 1) list_eat.clear();
        // A progress dialog is shown for each request, and every callback branch below closes it.
        showProgressDialog();
        Log.i("damai", "url = " + Contents.BASE_URL + CreateUrl.methodString("service", "storeFuntion")
                + "&event=eatingLohas&page=" + page + "&storeId=" + storeId + "&storeType=" + storeType + "&functionType=" + functionType + CreateUrl.getBaseCommens_Test(this));

        // The same filters are sent as form parameters; the values logged above in the URL are
        // only for the log line.
        OkHttpUtils.post().addParams("event", "eatingLohas").addParams("page", String.valueOf(page)).addParams("storeId", storeId)
                .addParams("storeType", storeType).addParams("functionType", functionType)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "storeFuntion") + CreateUrl.getBaseCommens_Test(this)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(EatingLohasActivity.this, "请求异常,请检查网络设置");
                        // Rolls back a failed pull-up only if Page still equals the failed page.
                        // If the user reset to page 1 in the meantime, Page is 1, no longer 3, and
                        // is left alone.
                        if (page > 1 && page == Page) Page--;
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i("damai", "onResponse: " + response);
                            // Expects statusCode and, on success, body.list as an array of two
                            // arrays: index 0 holds the stores and index 1 holds the items. A
                            // missing key raises JSONException, which only closes the dialog.
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(1);

                                // Only the left bar rebuilds the store chips; for storeType "2"
                                // the store array is parsed but not used.
                                if (storeType.equals("1")) {
                                    // Removes the old chips and stores so a reply never adds
                                    // duplicates to the strip.
                                    cleanView();
                                    for (int i = 0; i < array.length(); i++) {
                                        StoreListBean storeListBean = new StoreListBean();
                                        storeListBean.setId(array.getJSONObject(i).getString("id"));
                                        storeListBean.setName(array.getJSONObject(i).getString("name"));

                                        list_store.add(storeListBean);
                                    }
                                    // With no stores on the left bar, the empty view is shown and
                                    // the method returns before parsing any items, so the grid is
                                    // hidden.
                                    if (list_store.size() <= 0) {
                                        include.setVisibility(View.VISIBLE);
                                        grid_store.setVisibility(View.GONE);
                                        dismissProgressDialog();
                                        return;
                                    }
                                    for (int i = 0; i < list_store.size(); i++) {//前面的商店类型
                                        // Inflates one chip per store, in the order of list_store,
                                        // so the chip at index i matches store i.
                                        final View view = LayoutInflater.from(EatingLohasActivity.this).inflate(R.layout.horizon_store, null);//点击店铺名字就刷新和布局
                                        final View line = view.findViewById(R.id.line);
                                        TextView tv_store_name = (TextView) view.findViewById(R.id.tv_store_name);
                                        tv_store_name.setText(list_store.get(i).getName());
                                        ll_store.addView(view);
                                        // With a store selected, only the chip whose id equals
                                        // storeId keeps its line. With no store selected, only the
                                        // first chip does. For example, for stores a, b and c with
                                        // storeId "b", the lines of a and c are hidden.
                                        if (!storeId.equals("")) {//左边bar的刷新会调用这个,所以要分类
                                            if (!storeId.equals(list_store.get(i).getId())) {
                                                line.setVisibility(View.INVISIBLE);
                                            }
                                        } else {
                                            if (i != 0) line.setVisibility(View.INVISIBLE);
                                        }
                                        // index is captured so each chip's listener looks up its
                                        // own store when tapped.
                                        final int index = i;
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Selecting a chip sets Sid so that later pulls and
                                                // tab clicks keep this store filter, then reloads
                                                // page 1 for that store.
                                                Sid = list_store.get(index).getId();
                                                Page = 1;
                                                getData(Page, list_store.get(index).getId(), storeType, functionType, "1");
                                            }
                                        });
                                    }
                                }

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    EatBean eatBean = new EatBean();
                                    eatBean.setId(jsonArray.getJSONObject(i).getString("id"));
                                    eatBean.setStoreId(jsonArray.getJSONObject(i).getString("storeId"));
                                    eatBean.setFunName(jsonArray.getJSONObject(i).getString("funName"));
                                    eatBean.setImage(jsonArray.getJSONObject(i).getString("image"));
                                    list_eat.add(eatBean);
                                }
                                if (list_eat.size() != 0) {
                                    // The whole list accumulated so far is handed to the adapter
                                    // and the adapter is set again, so appended pages show up
                                    // under the earlier ones.
                                    adapter.setList(list_eat);
                                    grid_store.setAdapter(adapter);
                                    grid_store.setVisibility(View.VISIBLE);
                                    include.setVisibility(View.GONE);
                                } else {
                                    include.setVisibility(View.VISIBLE);
                                    grid_store.setVisibility(View.GONE);
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                // statusCode "-100" goes to the dialog, whose OK button leads to
                                // the login screen; any other non-"1" code just shows statusDesc
                                // as a toast.
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(EatingLohasActivity.this, jsonObject.getString("statusDesc"));
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Shows a one-button notice with the server's message, and acts only when OK is tapped.
     */
    private void dialog(String msg) {
        //提示框
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", msg, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                // A null Account is passed through MySerialize and the result is saved under the
                // key "account" before the login screen opens.
                Account stu = null;
                try {
                    String personBase64 = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), personBase64);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                startActivity(new Intent(EatingLohasActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    private void clean() {//把线去掉
        for (int i = 0; i < ll_store.getChildCount(); i++) {
            View view = ll_store.getChildAt(i);
            View line = view.findViewById(R.id.line);
            line.setVisibility(View.INVISIBLE);
        }
    }

    private void cleanView() {//店铺类型的view清除
        // Clearing list_store and removing every chip together keeps the indices of list_store and
        // ll_store in step.
        if (list_store.size() > 0) list_store.clear();
        ll_store.removeAllViews();
    }

    /**
     * Waits about one second in the background, then ends the grid's refresh animation on the UI
     * thread; it does not wait for or check the request.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Called on the main thread after doInBackground, so touching the grid here is
            // allowed.
            grid_store.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(EatingLohasActivity.this, ShopInformationActivity.class);
        String functionId = "";
        // The grid's storeType is sent to the detail screen as a different code: bar "1" is sent
        // as "0" and bar "2" as "1". The tapped item's id is sent as functionId; a storeType
        // outside both values sends an empty functionId.
        if (storeType.equals("1")) {
            if (isAll) {
                functionId = list_eat.get(position).getId();
                intent.putExtra("storeType", "0");
            } else {
                functionId = list_AddView.get(position).getId();
                intent.putExtra("storeType", "0");
            }
        } else if (storeType.equals("2")) {
            functionId = list_eat.get(position).getId();
            intent.putExtra("storeType", "1");
        }
        intent.putExtra("functionId", functionId);//美食里面id
        startActivity(intent);
    }
}
