/*
 * Shows a pull-to-refresh grid of commodities from the searchCommodity service for a term,
 * category or brand passed in the starting Intent, with sort columns and a right-hand filter
 * drawer. Every request goes through LoadData, which builds the query from the current sort field
 * and direction, the joined drawer filters, the jumpType fragment and the page, and posts the
 * reply body to the handler as message 1. The handler replaces the list on page 1 and appends on
 * later pages, and it also builds the drawer rows from the reply's facet fields. Drawer clicks
 * record per-facet filter strings in filterStringHas, and closing the drawer joins them into
 * AllFilterString and reloads from page 1. Sort taps, pull-down and a drawer close all reset page
 * to 1, which starts a new list generation, so replies for an older list are dropped.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.adapter.ClassiFicationItemAdapter;
import com.calranix.g98.adapter.SecondTypeAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.FirstTypeBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.SecondTypeBean;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.NoScrollGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassiFicationItemSeacherActivity extends BaseActivity implements View.OnClickListener, EditText.OnEditorActionListener {

    Common common = null;
    private EditText search_edit;
    private ImageView search_left;//返回按钮
    private TextView search_right;//筛选
    private TextView classitem_sales, classitem_price, classitem_time;//销量，价格，时间
    private LinearLayout include;
    private TextView tv_include;
    private ClassiFicationItemAdapter ficationCommodityAdapter;
    private PullToRefreshGridView classification_item_gridview;//物品列表
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList;//商品
    /**
     * Facets parsed from a reply's facetFields. The position of each facet is the integer key used
     * in firstTypeHas, adpterList, textViewHashMap and filterStringHas, and its list holds the
     * selectable values with their filter queries.
     */
    private ArrayList<FirstTypeBean> firstTypeList = new ArrayList<>();//第一个类型（特征）
    private ArrayList<SecondTypeBean> secondTypeList;//第二个类型（特征）
    private FirstTypeBean firstTypeBean;
    private SecondTypeBean secondTypeBean;
    private ImageView SortingByPrice_im, SortingBySales_im, SortingByTime_im;//价格，销量，时间
    private LinearLayout ln_fake_listview;//模拟list_view
    private DrawerLayout classification_buy_drawerlayout_first;
    /**
     * For each facet index, the map from value position to selected flag that the handler stores
     * for that facet's SecondTypeAdapter. The value grid's click listener flips entries here and
     * rebuilds that facet's filter from them.
     */
    public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<>();
    /**
     * The handler keys this from 0 to the facet count minus one. The clear-all loop walks exactly
     * that range.
     */
    private HashMap<Integer, SecondTypeAdapter> adpterList = new HashMap<>();
    private Boolean isShow = false;
    /**
     * Scratch buffer for the comma-joined names of one facet's selected values. It is emptied at
     * the end of each grid click.
     */
    private String string = "";
    /**
     * Stays true until the facets of a reply parse without a JSON error. After that, later replies
     * never rebuild firstTypeList.
     */
    private Boolean isFirst = true;
    /**
     * Stays true until the first accepted message 1. The drawer rows are inflated only then, from
     * whatever firstTypeList holds at that moment.
     */
    private Boolean getFirst = true;
    private String filterQuery = "";
    private String filterString = "";
    /**
     * The "fq" parameters appended to every LoadData call. It is emptied when the drawer opens and
     * rebuilt from filterStringHas when it closes.
     */
    private String AllFilterString = "";
    /**
     * Maps a facet index to that facet's selected filter queries joined with " OR ". The entry is
     * "" when nothing is selected or after clear-all.
     */
    private HashMap<Integer, String> filterStringHas = new HashMap<>();
    private TextView three_topbar_left, three_topbar_center;
    private TextView make_sure, clear_all;
    /**
     * One-based page sent with each request. Pull-up increments it, while pull-down, a sort tap
     * and a drawer close set it back to 1.
     */
    private int page = 1;
    /**
     * Every page-1 request increments this. Each reply carries the value that was current when its
     * request was made, and the handler drops replies whose value is stale.
     */
    private int loadGeneration = 0;
    boolean timefrist = false;//时间次数
    /**
     * For price, and salesfrist below for sales, true means the last tap on that column sorted
     * descending, so the next tap sorts ascending. Each sort method resets the other columns'
     * flags, so those columns restart descending.
     */
    boolean pricefrist = false;//价格次数
    boolean salesfrist = false;//销量次数
    boolean frist = false;
    /**
     * Current sort field and direction. LoadData sends them as one "sort" value such as "weight
     * desc", and pull-to-refresh reuses them.
     */
    private String ScreenByConditions = "weight";//筛选条件
    private String ScreenBySorting = "desc";//筛选排序
    /**
     * Direction state of the time column, which sorts on weight: "desc" means its next tap sorts
     * ascending. Price and sales taps set it to "asc", so the time column then restarts
     * descending.
     */
    private String DESC = "desc";//时间排序
    private String commons;
    /**
     * Query fragment chosen from jumpType in initView and appended to every request.
     */
    private String pinWord;

    /**
     * Read from the "jumpType" extra, defaulting to 0, the keyword search.
     */
    private int jumpType;
    private String jumpWord;
    /**
     * Account restored in onCreate. It stays null when nothing could be read.
     */
    private Account stu;
    /**
     * Maps a facet index to the row's summary text. The text shows the selected value names joined
     * by commas, or "全部".
     */
    private HashMap<Integer, TextView> textViewHashMap;

    /**
     * Ends the analytics page under the same class name that onResume starts it with.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, ClassiFicationItemSeacherActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, ClassiFicationItemSeacherActivity.class.getName());
    }

    /**
     * Restores the saved account, inflates the layout, binds the views, then attaches listeners;
     * the views must exist before initEvent registers on them. The first request sorts by weight
     * descending, with no drawer filter, at page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A null string skips deserialization and leaves stu null. I/O or class errors are
            // only printed, and stu stays null in that case too.
            String str = MySerialize.getObject("account", getApplicationContext());
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        setContentView(R.layout.classificationitemactseacher);
        initView();
        initEvent();
        LoadData("weight", "desc", AllFilterString, page);
    }

    /**
     * Reads the search term and jumpType from the Intent, turns them into pinWord, binds every
     * view, and wires the pull-to-refresh listener.
     */
    private void initView() {
        jumpWord = getIntent().getStringExtra("name");
        jumpType = getIntent().getIntExtra("jumpType", 0);

        // Any jumpType other than 0, 1 or 2 leaves pinWord unset.
        switch (jumpType)
        {
            case 0:
                // q=keyword
                pinWord = CreateUrl.pinString("q", jumpWord);
                break;
            case 1:
                // fq=salesParentCategory:xxx
                pinWord = CreateUrl.pinString("fq", "salesParentCategory:" + jumpWord);
                break;
            case 2:
                // fq=brand:xxx
                pinWord = CreateUrl.pinString("fq", "brand:" + jumpWord);
                break;
        }
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setHint(getIntent().getStringExtra("name"));
        // The box is not editable here; it only shows the term as a hint. A tap on it closes the
        // screen through onClick.
        search_edit.setFocusable(false);
        search_left = (ImageView) findViewById(R.id.search_left);
        search_right = (TextView) findViewById(R.id.search_right);
        search_right.setText("筛选");
        include = (LinearLayout) findViewById(R.id.include);
        tv_include = (TextView) findViewById(R.id.tv_include);
        classitem_sales = (TextView) findViewById(R.id.classitem_sales);
        classitem_price = (TextView) findViewById(R.id.classitem_price);
        classitem_time = (TextView) findViewById(R.id.classitem_time);
        classification_item_gridview = (PullToRefreshGridView) findViewById(R.id.classification_item_gridview);
        SortingByPrice_im = (ImageView) findViewById(R.id.SortingByPrice_im);
        SortingBySales_im = (ImageView) findViewById(R.id.SortingBySales_im);
        SortingByTime_im = (ImageView) findViewById(R.id.SortingByTime_im);
        // BOTH enables the pull-down refresh and the pull-up load-more that the listener below
        // handles.
        classification_item_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        init();

        ficationCommodityAdapter = new ClassiFicationItemAdapter(this);
        // The adapter starts empty; the handler gives it a list on every page-1 reply.
        classification_item_gridview.setAdapter(ficationCommodityAdapter);
        classification_buy_drawerlayout_first = (DrawerLayout) findViewById(R.id.classification_buy_drawerlayout_first);
        classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);// 这里是将drawerlayout给锁住了,不能滑动出来
        ln_fake_listview = (LinearLayout) findViewById(R.id.ln_fake_listview);
        three_topbar_left = (TextView) findViewById(R.id.three_topbar_left);
        three_topbar_center = (TextView) findViewById(R.id.three_topbar_center);
        three_topbar_left.setVisibility(View.VISIBLE);
        three_topbar_center.setVisibility(View.VISIBLE);
        three_topbar_left.setBackgroundResource(R.mipmap.back);
        three_topbar_center.setText(getResources().getString(R.string.screening));
        make_sure = (TextView) findViewById(R.id.make_sure);
        clear_all = (TextView) findViewById(R.id.clear_all);
        // Both directions reuse the current sort and AllFilterString. FinishRefresh stops the
        // animation after about a second, whether or not the reply has arrived yet.
        classification_item_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                page = 1;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request is made. Its reply is appended to the
                // existing list, because the handler replaces the list only for page 1.
                page++;
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
                new FinishRefresh().execute();
            }
        });
    }

    /**
     * Sets the texts of the header (pull-down) and footer (pull-up) loading layouts. The second
     * group of setters targets the same proxies, so their texts are the ones finally shown.
     */
    private void init() {
        // 设置 上拉加载更多 的文本提示
        // init pull to refresh label text
        ILoadingLayout startLabels;
        startLabels = classification_item_gridview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = classification_item_gridview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 加载时
        endLabels.setReleaseLabel("正在加载数据中...");// 上拉达到一定距离时，显示的提示

        classification_item_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");

        classification_item_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
    }

    /**
     * Registers the click handlers, the item click that opens a commodity's detail screen, and the
     * drawer listener that applies filters when the drawer closes.
     */
    private void initEvent() {

        search_edit.setOnClickListener(this);
        search_left.setOnClickListener(this);
        search_right.setOnClickListener(this);
        three_topbar_left.setOnClickListener(this);
        clear_all.setOnClickListener(this);
        make_sure.setOnClickListener(this);
        classification_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index ficationCommodityList, the same list object the adapter was last
                // given or appended to.
                Log.d("ficationCommodityList", ficationCommodityList.get(position).getChannelUin());
                // channelUin decides the detail screen: "4" opens WebActivity with the sku
                // appended to Contents.NEW_CALRANIX, "3" opens PointsMallDetailActivity, "1" and "2"
                // open CommodityInformationActivity, and any other value does nothing.
                if (ficationCommodityList.get(position).getChannelUin().equals("4")) {
                    startActivity(new Intent(ClassiFicationItemSeacherActivity.this, WebActivity.class).putExtra("title", "门店精选").putExtra("url", Contents.NEW_CALRANIX + ficationCommodityList.get(position).getClassiFicationCommoditySku()));
                } else if (ficationCommodityList.get(position).getChannelUin().equals("3")) {
                    Intent I = new Intent(ClassiFicationItemSeacherActivity.this, PointsMallDetailActivity.class);
                    I.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
                    I.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
                    startActivity(I);
                } else if (ficationCommodityList.get(position).getChannelUin().equals("1")) {
                    Intent I = new Intent(ClassiFicationItemSeacherActivity.this, CommodityInformationActivity.class);
                    I.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
                    I.putExtra("goods_name", ficationCommodityList.get(position).getClassiFicationCommodityName());
                    I.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
                    startActivity(I);
                } else if (ficationCommodityList.get(position).getChannelUin().equals("2")) {
                    Intent I = new Intent(ClassiFicationItemSeacherActivity.this, CommodityInformationActivity.class);
                    I.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
                    I.putExtra("goods_name", ficationCommodityList.get(position).getClassiFicationCommodityName());
                    I.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
                    startActivity(I);
                }

            }
        });
        classification_buy_drawerlayout_first.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // The drawer is unlocked only while open, so the user can swipe it shut.
                // AllFilterString is cleared here so the close handler rebuilds it from
                // filterStringHas instead of appending to old parameters.
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                AllFilterString = "";
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Each facet with a non-empty entry adds one fq parameter. Values of one facet are
                // ORed inside that parameter, while separate facets become separate fq parameters.
                // Example: entries {0: "a OR b", 1: ""} give a single fq carrying "a OR b".
                for (int i = 0; i < firstTypeList.size(); i++)
                {
                    Log.e("ItemSearch", "filterStringHas.get(i)=====" + filterStringHas.get(i));
                    if (filterStringHas.get(i) != null && filterStringHas.get(i) != "")
                        AllFilterString += CreateUrl.pinString("fq", filterStringHas.get(i));
                }
                Log.e("ItemSearch", "AllFilterString" + AllFilterString);
                // A new filter set always restarts at page 1, sorted by onlineTime ascending,
                // whatever sort column was last chosen; later pages keep that sort.
                page = 1;
                ScreenByConditions = "onlineTime";
                ScreenBySorting = "asc";
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
                // Locked again, so only the filter button can reopen the drawer.
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.clear_all:
                // Resets each facet's selections through its adapter, restores the summary to "全部"
                // and empties the facet's filter; the new state is applied when the drawer closes.
                // The loop expects keys 0 to size minus one in both adpterList and
                // textViewHashMap, as the handler creates them.
                for (int j = 0; j < adpterList.size(); j++) {
                    adpterList.get(j).initDate();
                    adpterList.get(j).notifyDataSetChanged();
                    textViewHashMap.get(j).setText("全部");
                    filterStringHas.put(j, "");
                }
                break;
            // Closing the drawer, from here or from the back arrow, triggers onDrawerClosed, which
            // applies the filters and reloads.
            case R.id.make_sure:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.three_topbar_left:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            // The read-only search box and the back icon both return to the previous screen.
            case R.id.search_edit:
                finish();
                break;
            case R.id.search_left:
                finish();
                break;
            // The drawer is locked closed, so this button is the only way this class opens it.
            case R.id.search_right:
                classification_buy_drawerlayout_first.openDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * Waits about one second off the main thread, then ends the pull-to-refresh animation in
     * onPostExecute on the main thread. An interrupted sleep simply ends the wait early.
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
            classification_item_gridview.onRefreshComplete();// 加载完後调用onRefreshComplete()方法，停止头部或尾部更新动画，还原初始状态
        }

    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so its messages run on the main thread, where views may be changed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.what 1 is posted by LoadData with the response body, its page and its list
            // generation; 2 and 12 show the status text of the field common.
            switch (msg.what) {
                case 1:
                    // Responses from an earlier list generation are dropped. The page the request
                    // was sent with decides: page 1 starts a new list; later pages append to the
                    // list already handed to the adapter, so only page 1 calls setData and the
                    // rest just redraw.
                    if (msg.arg2 != loadGeneration) break;
                    commons = (String) msg.obj;
                    if (msg.arg1 == 1)
                        ficationCommodityList = new ArrayList<>();
                    // An empty body skips all parsing, but the drawer block below still runs.
                    if (!commons.equals("")) {
                        try {
                            // Expected shape: results.list holds the items, and the top-level
                            // facetFields holds the facets, each with a name and values that carry
                            // name and asFilterQuery.
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONObject obj = jsonObject.getJSONObject("results");
                            Log.d("ficationCommodityList", obj.toString());
                            JSONArray list = obj.getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject json = list.getJSONObject(i);
                                try {
                                    ClassiFicationCommodityBean bean = new ClassiFicationCommodityBean();
                                    bean.setClassiFicationCommodityPicUrl(json.getString("picUrl"));
                                    bean.setClassiFicationCommodityName(json.getString("title"));
                                    bean.setClassiFicationCommodityOldprice(json.getString("offerPrice"));
                                    bean.setClassiFicationCommodityPrice(json.getString("listPrice"));
                                    bean.setClassiFicationCommoditySales(json.getString("salesVolume"));
                                    bean.setClassiFicationCommoditySkuid(json.getString("skuId"));
                                    bean.setClassiFicationCommodityId(json.getString("id"));
                                    bean.setClassiFicationCommoditySku(json.getString("sku"));
                                    bean.setInventory(json.getString("inventory"));
                                    // An item without channelUin is given "4", so a tap on it
                                    // opens the web page.
                                    try {
                                        bean.setChannelUin(json.getString("channelUin"));
                                    } catch (JSONException e) {
                                        bean.setChannelUin("4");
                                        e.printStackTrace();
                                    }
                                    // Codes 1 to 4 map to a label and 0 maps to none. Any other
                                    // code leaves the bean's promotion type unset, while a missing
                                    // promotionType field throws and drops the item.
                                    if (json.getString("promotionType").equals("0")) {
                                        bean.setPromotionType("");
                                    } else if (json.getString("promotionType").equals("1")) {
                                        bean.setPromotionType("满减");
                                    } else if (json.getString("promotionType").equals("2")) {
                                        bean.setPromotionType("满折");
                                    } else if (json.getString("promotionType").equals("3")) {
                                        bean.setPromotionType("包邮");
                                    } else if (json.getString("promotionType").equals("4")) {
                                        bean.setPromotionType("满赠");
                                    }
                                    ficationCommodityList.add(bean);
                                } catch (JSONException e) {
                                    // An item missing a field is left out; the rest of the page is kept.
                                    e.printStackTrace();
                                }
                            }
                            // On later pages the list still holds the earlier pages, so the empty
                            // notice shows only when the combined list is empty.
                            if (ficationCommodityList.size() == 0) {
                                include.setVisibility(View.VISIBLE);
                                tv_include.setText("暂时没有搜索到相关信息!");
                            } else {
                                include.setVisibility(View.GONE);
                            }
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            } else {
                                ficationCommodityAdapter.notifyDataSetChanged();
                            }
                            // Facets are read only while isFirst is set. isFirst is cleared only
                            // after every facet has parsed, so a JSON error here leaves it set for
                            // the next reply.
                            if (isFirst) {
                                JSONArray facetFieldsArray = jsonObject.getJSONArray("facetFields");
                                firstTypeList = new ArrayList<>();
                                for (int j = 0; j < facetFieldsArray.length(); j++) {
                                    JSONObject facetFieldsJson = facetFieldsArray.getJSONObject(j);
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));
                                    JSONArray valueArray = facetFieldsJson.getJSONArray("values");
                                    secondTypeList = new ArrayList<>();
                                    for (int valueIndex = 0; valueIndex < valueArray.length(); valueIndex++) {
                                        JSONObject valueJson = valueArray.getJSONObject(valueIndex);
                                        secondTypeBean = new SecondTypeBean();
                                        secondTypeBean.setTypeName(valueJson.getString("name"));
                                        secondTypeBean.setFilterQuery(valueJson.getString("asFilterQuery"));
                                        secondTypeList.add(secondTypeBean);
                                    }
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));
                                    firstTypeBean.setList(secondTypeList);
                                    firstTypeList.add(firstTypeBean);
                                }
                                isFirst = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the reply fails to parse before setData ran, page 1 still hands
                            // over the new, possibly partial list, so old results do not stay on
                            // screen.
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            }
                        }
                    }
                    // Builds the drawer once: one inflated row per facet in ln_fake_listview, each
                    // with a header that folds its value grid and a grid whose clicks update the
                    // facet's filter.
                    if (getFirst) {
                        adpterList = new HashMap<>();
                        textViewHashMap = new HashMap<>();
                        for (int i = 0; i < firstTypeList.size(); i++) {
                            final SecondTypeAdapter adapter = new SecondTypeAdapter(ClassiFicationItemSeacherActivity.this);
                            adpterList.put(i, adapter);
                            View view = LayoutInflater.from(ClassiFicationItemSeacherActivity.this).inflate(R.layout.screeningitem, null);
                            final ImageView drawer_im = (ImageView) view.findViewById(R.id.drawer_im);
                            TextView screening_item_name = (TextView) view.findViewById(R.id.screening_item_name);
                            final TextView screening_item_choose = (TextView) view.findViewById(R.id.screening_item_choose);
                            textViewHashMap.put(i, screening_item_choose);
                            final NoScrollGridView grid_second_type = (NoScrollGridView) view.findViewById(R.id.grid_second_type);
                            LinearLayout servicetype = (LinearLayout) view.findViewById(R.id.servicetype);
                            screening_item_name.setText(firstTypeList.get(i).getName());
                            ln_fake_listview.addView(view);
                            grid_second_type.setAdapter(adpterList.get(i));
                            final int finalI = i;
                            // The selection map comes from SecondTypeAdapter.getIsSelected() and
                            // is stored under this facet's index. setData receives the whole
                            // firstTypeHas map together with the index i.
                            firstTypeHas.put(i, SecondTypeAdapter.getIsSelected());
                            adpterList.get(i).setData(firstTypeHas, firstTypeList.get(i).getList(), i);

                            // The header shows or hides the value grid and swaps the arrow icon to
                            // match.
                            servicetype.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (grid_second_type.getVisibility() == View.VISIBLE) {
                                        isShow = false;
                                        grid_second_type.setVisibility(View.GONE);
                                        drawer_im.setImageResource(R.mipmap.arrow_right_black);
                                    } else {
                                        isShow = true;
                                        grid_second_type.setVisibility(View.VISIBLE);
                                        drawer_im.setImageResource(R.drawable.filter_pull);
                                    }
                                }
                            });
                            // Flips the clicked value, then rebuilds this facet's summary and
                            // filter from every selected position in order. Example: values A, B,
                            // C with queries a, b, c and positions 0 and 2 selected give the
                            // summary "A,C" and the stored filter "a OR c".
                            grid_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (firstTypeHas.get(finalI).get(position)) {
                                        firstTypeHas.get(finalI).put(position, false);
                                    } else {
                                        firstTypeHas.get(finalI).put(position, true);
                                    }
                                    // Walks every position in the selection map, so the map needs
                                    // an entry for each value in the facet's list.
                                    for (int j = 0; j < firstTypeHas.get(finalI).size(); j++) {
                                        if (firstTypeHas.get(finalI).get(j)) {
                                            if (string == "") {
                                                string = firstTypeList.get(finalI).getList().get(j).getTypeName();
                                            } else {
                                                string = string + "," + firstTypeList.get(finalI).getList().get(j).getTypeName();
                                            }
                                            filterQuery = firstTypeList.get(finalI).getList().get(j).getFilterQuery();
                                            if (filterString == "") {
                                                filterString = filterQuery;
                                            } else {
                                                filterString += " OR " + filterQuery;
                                            }
                                            Log.e("ItemSearch", "for循环里面的filterString==" + filterString);
                                            Log.e("ItemSearch", "finalI==" + finalI);
                                        }
                                        // The entry is stored on every pass, so after the loop it
                                        // holds the full join, or "" when nothing is selected.
                                        filterStringHas.put(finalI, filterString);
                                        filterQuery = "";
                                    }
                                    // With no selection the summary falls back to "全部".
                                    screening_item_choose.setText(string);
                                    if (screening_item_choose.getText().toString() == "")
                                        screening_item_choose.setText("全部");
                                    adapter.notifyDataSetChanged();
                                    Log.e("ItemSearch", "filterString" + filterString);
                                    // All facets share these scratch fields, so they are emptied
                                    // before the next click.
                                    filterString = "";
                                    string = "";
                                }
                            });
                        }
                        getFirst = false;
                    }
                    break;
                case 2:
                    MakeToast.Toast(ClassiFicationItemSeacherActivity.this, common.getStatusDesc());
                    break;
                case 12:
                    MakeToast.Toast(ClassiFicationItemSeacherActivity.this, common.getStatusDesc());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the searchCommodity query in a fixed order: the sort value, the filter fq parameters,
     * pinWord, the page, and for keyword searches the fq_tab_buy_child extra when present.
     * Example: weight, desc, no filter and page 2 add sort "weight desc" and page "2" after the
     * service parameter.
     */
    private void LoadData(String checkName, String checkOrder, String filterString, int page) {
        String str = CreateUrl.methodString("service", "searchCommodity");
        str += CreateUrl.pinString("sort", checkName + " " + checkOrder);
        str += filterString;
        str += pinWord;
        str += CreateUrl.pinString("page", String.valueOf(page));

        String fq = getIntent().getStringExtra("fq_tab_buy_child");
        // The extra filter applies only when jumpType is 0; category and brand jumps already carry
        // their own fq in pinWord.
        if (!TextUtils.isEmpty(fq) && jumpType == 0)
        {
            str += CreateUrl.pinString("fq", fq);
        }

        // Contents.GreateURL turns the query into the request URL, and the reply reaches
        // loadComplete through the listener set below.
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(str));
        Log.e("ItemSearch", "Contents.GreateURL(str)" + Contents.GreateURL(str));
        // Example: at generation 3 a pull-up sends page 2 tagged 3; a price tap then sends page 1
        // tagged 4. When the page-2 reply arrives tagged 3, the handler drops it instead of
        // appending it to the new list.
        if (page == 1) loadGeneration++;
        // Copied into finals so each callback reports its own request, not the fields' later
        // values.
        final int requestPage = page;
        final int requestGeneration = loadGeneration;
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                // The body, its page and its list generation travel in message 1.
                handler.sendMessage(handler.obtainMessage(1, requestPage, requestGeneration, com.getBody()));
            }
        });
    }

    /**
     * Sends the same query as LoadData without the fq_tab_buy_child extra and without page or
     * generation tags. Its reply is kept in commons and posted as message 0, which the handler's
     * switch sends to default.
     */
    private void LoadData1(String checkName, String checkOrder, String filterString, int page) {
        String str = CreateUrl.methodString("service", "searchCommodity");
        str += CreateUrl.pinString("sort", checkName + " " + checkOrder);
        str += filterString;
        str += pinWord;
        str += CreateUrl.pinString("page", String.valueOf(page));

        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(str));
        Log.e("ItemSearch", "Contents.GreateURL(str)" + Contents.GreateURL(str));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Sorts the time column on the weight field, alternating direction through DESC: a stored
     * "desc" sends ascending and flips to "asc". Clear resets all three columns first, so only
     * this one is highlighted.
     */
    public void SortingByTime(View v) {
        page = 1;
        Clear();
        pricefrist = false;
        salesfrist = false;
        classitem_time.setTextColor(getResources().getColor(R.color.tab_black));
        if (DESC.equals("desc")) {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "weight";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
            DESC = "asc";
        } else {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "weight";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
            DESC = "desc";
        }
    }

    /**
     * Sorts on attention. The first tap after another column sorts descending and the next
     * ascending, alternating through salesfrist. DESC is set to "asc" so a later time tap starts
     * descending.
     */
    public void SortingBySales(View v) {
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;
        pricefrist = false;
        classitem_sales.setTextColor(getResources().getColor(R.color.tab_black));
        if (salesfrist) {
            salesfrist = false;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "attention";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
        } else {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "attention";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
        }

    }

    /**
     * Follows the same pattern as SortingBySales on the offerPrice field, alternating through
     * pricefrist.
     */
    public void SortingByPrice(View v) {
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;
        salesfrist = false;
        classitem_price.setTextColor(getResources().getColor(R.color.tab_black));
        if (pricefrist) {
            pricefrist = false;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
        } else {
            pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page);
        }
    }

    /**
     * Sets every sort icon to its neutral image and every column label to grey; callers then
     * highlight the tapped column.
     */
    private void Clear() {
        SortingByPrice_im.setImageResource(R.mipmap.classification_item_null);
        SortingBySales_im.setImageResource(R.mipmap.classification_item_null);
        SortingByTime_im.setImageResource(R.mipmap.classification_item_null);
        classitem_sales.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_price.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_time.setTextColor(getResources().getColor(R.color.text_149_grey));
    }

    /**
     * On the search action, an empty or blank entry shows a prompt, and a non-empty one is not
     * acted on here. Returning true consumes every action, so the keyboard's default handling
     * never runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH: {
                String searchContent = search_edit.getText().toString().trim();
                if (TextUtils.isEmpty(searchContent)) {
                    Toast.makeText(getApplicationContext(), "请输入查询关键字", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                break;
        }
        return true;
    }
}
