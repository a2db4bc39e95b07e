/*
 * Shows a paged list of points-mall goods that can be sorted and narrowed by facet filters,
 * loading each page from a search service. onCreate sets up the views and listeners, and then
 * getTypeData requests page 1. getTypeData builds the query from the sort field and order, the
 * joined drawer filters, the intent-derived pinWord, the channel, the price range and the page,
 * and the reply comes back through handler on the main thread. The handler replaces the list on
 * page 1 and appends on later pages; the first parsed reply also supplies the facets from which
 * getDrawerType builds the filter drawer once. Choices made in the drawer are kept per facet in
 * filterStringHas and joined into AllFilterString when the drawer closes, which reloads page 1.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.SecondTypeAdapter;
import com.calranix.g98.adapter.ServiceZoneAdapter;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.FirstTypeBean;
import com.calranix.g98.bean.PointMallGoodsBean;
import com.calranix.g98.bean.SecondTypeBean;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.NoScrollGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城可兑换商品列表
 */
public class PointsMallTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filter drawer opened from the right; kept locked closed except while it is open.
     */
    private DrawerLayout classification_buy_drawerlayout_first;
    private TextView classitem_sales, classitem_price, classitem_time;
    private ImageView SortingBySales_im, SortingByPrice_im, SortingByTime_im;
    /**
     * One SecondTypeAdapter per facet, keyed by facet index and filled by getDrawerType.
     */
    private HashMap<Integer, SecondTypeAdapter> adpterList;
    /**
     * Per facet index, the label showing that facet's chosen values; clear_all resets each one to
     * "全部".
     */
    private HashMap<Integer, TextView> textViewHashMap;
    private ImageView left_btn;
    private TextView clear_all, make_sure, three_topbar_left, three_topbar_center,right;
    private TextView txttitlename;
    private LinearLayout ln_fake_listview;
    /**
     * Selection state: facet index to a map from value position to selected flag; grid clicks
     * toggle entries here.
     */
    public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<Integer, HashMap<Integer, Boolean>>();
    private Boolean isShow = false;
    /**
     * Scratch text used only inside a grid click to join the chosen value names; reset to "" when
     * each click finishes.
     */
    private String string = "";
    private Boolean isFirst = true;
    private Boolean getFirst = true;
    /**
     * Scratch values for a grid click: the current value's query and the facet's OR-joined
     * queries, both reset after use.
     */
    private String filterQuery = "";
    private String filterString = "";
    /**
     * Concatenated fq parameters for every facet with a choice, rebuilt when the drawer closes and
     * sent with each request.
     */
    private String AllFilterString = "";
    /**
     * Facet index to that facet's OR-joined filter queries; an empty string means no filter for
     * that facet.
     */
    private HashMap<Integer, String> filterStringHas= new HashMap<Integer, String>();
    /**
     * Page sent with the next request; refresh, sorting and drawer close all set it back to 1.
     */
    private int page = 1;
    /**
     * List generation, raised by each page-1 request; replies carry the generation they were sent
     * under and older ones are ignored.
     */
    private int loadGeneration = 0;
    /**
     * Toggle flags for the sales and price sorts: true means the last sort on that field was
     * descending.
     */
    boolean timefrist = false;
    boolean pricefrist = false;
    boolean salesfrist = false;
    boolean frist = false;
    private ArrayList<SecondTypeBean> secondTypeList;
    private SecondTypeBean secondTypeBean;
    private ArrayList<FirstTypeBean> firstTypeList;
    private FirstTypeBean firstTypeBean;
    private RelativeLayout rl_main;
    private LinearLayout include;
    private PullToRefreshListView lv_point_mall_type;
    private ServiceZoneAdapter serviceZoneAdapter;
    private PointMallGoodsBean pointMallGoodsBean;
    private ArrayList<PointMallGoodsBean> pointMallGoodsBeanList = new ArrayList<PointMallGoodsBean>();
    /**
     * Read from the intent; selects how pinWord and the title are built in initView.
     */
    private int jumpType;
    /**
     * pinWord is the query fragment built from the intent's name and jump type; it is added to
     * every request.
     */
    private String pinWord,jumpWord;
    /**
     * Initial sort is favoriteNum descending on channel "3"; commons holds the last response body.
     */
    private String ScreenByConditions = "favoriteNum",
            ScreenBySorting = "desc",channel = "3",commons;
    /**
     * Direction used by the favoriteNum toggle, set to "asc" by the other two sorts.
     */
    private String DESC="desc";

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume, so the start and end calls refer to one page.
        TCAgent.onPageEnd(this, "积分商城,可兑换商品列表");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "积分商城,可兑换商品列表");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall_type);
        // initView must come first: initEvent attaches listeners to the views it finds, and
        // getTypeData needs the pinWord it sets.
        initView();
        initEvent();
        getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
    }

    private void initView() {
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_main.setBackgroundColor(getResources().getColor(R.color.profile_title));
        txttitlename = (TextView) findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setTextColor(getResources().getColor(R.color.text_button_grey));
        right = (TextView) findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setText("筛选");
        right.setTextColor(getResources().getColor(R.color.text_button_grey));
        left_btn = (ImageView) findViewById(R.id.left_btn);
        left_btn.setVisibility(View.VISIBLE);
        left_btn.setImageResource(R.mipmap.back);
        jumpWord = getIntent().getStringExtra("name");
        jumpType = getIntent().getIntExtra("jumpType",0);
        Log.i("jinhua", "initView: " + jumpType);
        // Jump type 0 is a keyword query, 1 filters by sales parent category, 2 adds an empty fq
        // with a blank title, and 3 filters by brand; other values match no case and leave pinWord
        // unset.
        switch (jumpType){
            case 0:
                pinWord = CreateUrl.pinString("q",
                        jumpWord);
                txttitlename.setText(jumpWord);
                break;
            case 1:
                txttitlename.setText(jumpWord);
                pinWord = CreateUrl.pinString("fq",
                        "salesParentCategory:" + jumpWord);
                break;
            case 2:
                pinWord = CreateUrl.pinString("fq",
                        "");
                txttitlename.setText("");
                break;
            case 3:
                pinWord = CreateUrl.pinString("fq",
                        "brand:" + jumpWord);
                txttitlename.setText(jumpWord);
                break;
        }
        classitem_sales = (TextView) findViewById(R.id.classitem_sales);
        classitem_price = (TextView) findViewById(R.id.classitem_price);
        classitem_time = (TextView) findViewById(R.id.classitem_time);
        SortingByPrice_im = (ImageView) findViewById(R.id.SortingByPrice_im);
        SortingBySales_im = (ImageView) findViewById(R.id.SortingBySales_im);
        SortingByTime_im = (ImageView) findViewById(R.id.SortingByTime_im);
        lv_point_mall_type = (PullToRefreshListView) findViewById(R.id.lv_point_mall_type);
        // BOTH enables pull-down to refresh and pull-up to load the next page.
        lv_point_mall_type.setMode(PullToRefreshBase.Mode.BOTH);
        init(lv_point_mall_type);
        lv_point_mall_type.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Going back to page 1 raises loadGeneration in getTypeData, so the reply replaces
                // the list instead of appending.
                page = 1;
                getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
                // The indicator is closed after a fixed delay, whether or not the request has
                // returned.
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, after page 1 this asks for page 2, and the handler appends its
                // reply because the page sent with it is not 1.
                page++;
                getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
                new FinishRefresh().execute();
            }
        });
        lv_point_mall_type.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

            }
        });
        serviceZoneAdapter = new ServiceZoneAdapter(this);
        lv_point_mall_type.setAdapter(serviceZoneAdapter);
        lv_point_mall_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from the clicked position to index pointMallGoodsBeanList, so
                // position 0 is treated as a non-data row.
                startActivity(new Intent(PointsMallTypeActivity.this, PointsMallDetailActivity.class)
                        .putExtra("commodityId",pointMallGoodsBeanList.get(position - 1).getId()).putExtra("sku",pointMallGoodsBeanList.get(position - 1).getSku()));
            }
        });
        TextView left = (TextView) findViewById(R.id.three_topbar_left);
        TextView center = (TextView) findViewById(R.id.three_topbar_center);
        left.setVisibility(View.VISIBLE);
        center.setVisibility(View.VISIBLE);
        left.setBackgroundResource(R.mipmap.back);
        center.setText(getResources().getString(R.string.classify));
        classification_buy_drawerlayout_first = (DrawerLayout) findViewById(R.id.dl_filter);
        // Locked closed so a swipe cannot open it; only the filter button opens it, and the drawer
        // listener unlocks and relocks it.
        classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ln_fake_listview = (LinearLayout) findViewById(R.id.ln_fake_listview);
        three_topbar_left = (TextView) findViewById(R.id.three_topbar_left);
        three_topbar_center = (TextView) findViewById(R.id.three_topbar_center);
        three_topbar_left.setVisibility(View.VISIBLE);
        three_topbar_center.setVisibility(View.VISIBLE);
        three_topbar_left.setBackgroundResource(R.mipmap.back);
        three_topbar_center.setText(getResources().getString(R.string.screening));
        make_sure = (TextView) findViewById(R.id.make_sure);
        clear_all = (TextView) findViewById(R.id.clear_all);
        include = (LinearLayout) findViewById(R.id.include);
        // Stays empty until the first reply is parsed, so drawer close and clear_all loop over no
        // facets before then.
        firstTypeList = new ArrayList<FirstTypeBean>();
    }

    /**
     * Sets the texts of the top (start) and bottom (end) loading layouts of the pull-to-refresh
     * list.
     */
    private void init(PullToRefreshListView listView) {// Refresh
        ILoadingLayout startLabels = listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");
        ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 下来达到一定距离时，显示的提示
        // These calls run after the ones above and overwrite them, so their texts are the ones
        // shown; the refreshing and release texts end up the other way round from the block above.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");// 刚下拉时，显示的提示
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");// 下来达到一定距离时，显示的提示
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");// 刷新时
        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");// 下来达到一定距离时，显示的提示
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");// 刷新时
    }

    private void initEvent() {
        left_btn.setOnClickListener(this);
        right.setOnClickListener(this);
        three_topbar_left.setOnClickListener(this);
        clear_all.setOnClickListener(this);
        make_sure.setOnClickListener(this);
        classification_buy_drawerlayout_first.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocked while open so the user can swipe the drawer shut as well as use the
                // buttons.
                classification_buy_drawerlayout_first.setDrawerLockMode
                        (DrawerLayout.LOCK_MODE_UNLOCKED);
                // Cleared on open so that closing builds the string again from filterStringHas
                // instead of appending to the previous filters.
                AllFilterString = "";
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // For example, facet 0 holding "x" and facet 1 holding "y OR z" give one fq
                // parameter for each; facets with no entry or an empty entry add nothing.
                for (int i = 0; i < firstTypeList.size(); i++) {
                    if (filterStringHas.get(i) != null && filterStringHas.get(i) != "") {
                        AllFilterString += CreateUrl.pinString("fq", filterStringHas.get(i));
                    }
                }
                // Any close, by button or by swipe, reloads page 1 with the new filters.
                page = 1;
                getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.three_topbar_left:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.right:
                classification_buy_drawerlayout_first.openDrawer(Gravity.RIGHT);
                break;
            case R.id.make_sure:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.clear_all:
                // Resets every facet's adapter, label and filter string; the list is only reloaded
                // when the drawer closes.
                for (int i = 0; i < firstTypeList.size(); i++) {
                    adpterList.get(i).initDate();
                    adpterList.get(i).notifyDataSetChanged();
                    textViewHashMap.get(i).setText("全部");
                    filterStringHas.put(i, "");
                }
                break;
        }
    }

    /**
     * Created during field initialisation, so messages are handled on the main thread, where view
     * changes are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Replies from an earlier list generation are dropped. Page 1 (the page the
                    // request was sent with) starts a new list; later pages append to the list
                    // created then.
                    if (msg.arg2 != loadGeneration) break;
                    // An empty body is skipped below and leaves the list and views as they were.
                    commons = (String) msg.obj;
                    // Starts as the current list, so later pages append to it in place; page 1
                    // swaps in a new list.
                    ArrayList<PointMallGoodsBean> goodsList = pointMallGoodsBeanList;
                    if (msg.arg1 == 1) {
                        goodsList = new ArrayList<PointMallGoodsBean>();
                    }
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            // Expects results.list; any missing key or wrong type throws
                            // JSONException, which skips everything after it in this block, view
                            // updates included.
                            JSONArray list = jsonObject.getJSONObject("results").getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject advertisementsObject = list.getJSONObject(i);
                                pointMallGoodsBean = new PointMallGoodsBean();
                                pointMallGoodsBean.setId(advertisementsObject.getString("id"));
                                pointMallGoodsBean.setSku(advertisementsObject.getString("sku"));
                                pointMallGoodsBean.setTitle(advertisementsObject.getString("title"));
                                pointMallGoodsBean.setPicUrl(advertisementsObject.getString("picUrl"));
                                pointMallGoodsBean.setAllPoint(advertisementsObject.getBoolean("isAllPoint"));
                                pointMallGoodsBean.setPartPoint(advertisementsObject.getBoolean("isPartPoint"));
                                pointMallGoodsBean.setListPrice(advertisementsObject.getString("listPrice"));
                                pointMallGoodsBean.setAllPointPrice(advertisementsObject.getString("allPointPrice"));
                                pointMallGoodsBean.setPartPointPrice(advertisementsObject.getString("partPointPrice"));
                                pointMallGoodsBean.setOfferPrice(advertisementsObject.getString("offerPrice"));
                                pointMallGoodsBean.setInventory(advertisementsObject.getInt("inventory"));
                                goodsList.add(pointMallGoodsBean);
                            }
                            // For page 1 this is the first time the new list replaces the old one.
                            pointMallGoodsBeanList = goodsList;
                            if(pointMallGoodsBeanList.size()==0){
                                // Shows the empty-state view when the list, after appending, holds
                                // no goods.
                                include.setVisibility(View.VISIBLE);
                            }else{
                                include.setVisibility(View.GONE);
                            }
                            // Page 1 passes the new list object to the adapter; later pages have
                            // appended to the existing list, so the adapter is only told to
                            // redraw.
                            if (msg.arg1==1){
                                serviceZoneAdapter.setData(pointMallGoodsBeanList);
                            }else{
                                serviceZoneAdapter.notifyDataSetChanged();
                            }
                            // Facets are read only from the first parsed reply, so later filtered
                            // replies never rebuild the drawer's categories.
                            if (isFirst) {
                                JSONArray facetFieldsArray = jsonObject.getJSONArray("facetFields");
                                firstTypeList = new ArrayList<>();
                                for (int j = 0; j < facetFieldsArray.length(); j++) {
                                    JSONObject facetFieldsJson = facetFieldsArray.getJSONObject(j);
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));
                                    JSONArray valueArray = facetFieldsJson.getJSONArray("values");
                                    secondTypeList = new ArrayList<>();
                                    for (int a = 0; a < valueArray.length(); a++) {
                                        JSONObject valueJson = valueArray.getJSONObject(a);
                                        secondTypeBean = new SecondTypeBean();
                                        secondTypeBean.setTypeName(valueJson.getString("name"));
                                        // asFilterQuery is the query text that a selection of this
                                        // value adds to the facet's OR-joined filter.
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
                            // Called after every parse, but getDrawerType only builds the drawer
                            // once.
                            getDrawerType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Sorts on favoriteNum and flips its direction on each click, using DESC as the memory.
     */
    public void SortingByTime(View v) {
        page = 1;
        // Resets all three arrows and labels first so that only the chosen sort is highlighted
        // afterwards.
        Clear();
        pricefrist = false;
        salesfrist = false;
        classitem_time.setTextColor(getResources().getColor(R.color.tab_black));
        // With the initial DESC of "desc", which matches the default sort, the first click asks
        // for ascending; after a sales or price sort has set DESC to "asc", the next click asks
        // for descending.
        if(DESC.equals("desc")) {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "favoriteNum";
            ScreenBySorting = "asc";
            getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
            DESC = "asc";
        }else {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "favoriteNum";
            ScreenBySorting = "desc";
            getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
            DESC = "desc";
        }
    }

    /**
     * First click sorts descending by salesVolume and sets salesfrist; the second click sorts
     * ascending and clears it, and so on.
     */
    public void SortingBySales(View v) {
        // Makes a later favoriteNum click start with descending.
        DESC="asc";
        page = 1;
        Clear();
        // Clears the other toggles so switching back to price starts again at descending.
        timefrist = false;
        pricefrist = false;
        classitem_sales.setTextColor(getResources().getColor(R.color.tab_black));
        if (salesfrist) {
            salesfrist = false;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "salesVolume";
            ScreenBySorting = "asc";
            getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        } else {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "salesVolume";
            ScreenBySorting = "desc";
            getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        }
    }

    /**
     * Same toggle as the sales sort but on sortPointPrice: descending first, then ascending.
     */
    public void SortingByPrice(View v) {
        DESC="asc";
        page = 1;
        Clear();
        timefrist = false;
        salesfrist=false;
        classitem_price.setTextColor(getResources().getColor(R.color.tab_black));
        if(pricefrist) {
            pricefrist = false;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "sortPointPrice";
            ScreenBySorting = "asc";
            getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        }else {
            pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "sortPointPrice";
            ScreenBySorting = "desc";
            getTypeData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        }
    }

    private void Clear() {
        SortingByPrice_im.setImageResource(R.mipmap.classification_item_null);
        SortingBySales_im.setImageResource(R.mipmap.classification_item_null);
        SortingByTime_im.setImageResource(R.mipmap.classification_item_null);
        classitem_sales.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_price.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_time.setTextColor((getResources().getColor(R.color.text_149_grey)));
    }

    /**
     * The parameters filterString, page and channel shadow the fields of the same names; only the
     * arguments are used here.
     */
    private void getTypeData(String checkName, String checkOrder, String filterString, int page, String channel) {
        String endPrice ;
        // The intent must carry endPrice; the value "以上" becomes "*", an open upper bound, and any
        // other value is sent as it is.
        if (getIntent().getStringExtra("endPrice").equals("以上")) {
            endPrice = "*";
        } else {
            endPrice = getIntent().getStringExtra("endPrice");
        }
        // Parameters are joined in a fixed order: method, sort as "field order" such as
        // "salesVolume desc", the fq filters, pinWord, channel, price range and page.
        String str= CreateUrl.methodString("service", "searchCommodity") + CreateUrl.pinString("sort", checkName + " " + checkOrder) + filterString + pinWord + CreateUrl.pinString("channel", channel) + CreateUrl.pinString("startPrice", getIntent().getStringExtra("startPrice")) + CreateUrl.pinString("endPrice", endPrice)+ CreateUrl.pinString("page", String.valueOf(page));
        OKHttpCommon com1 = new OKHttpCommon(this, Contents.GreateURL(str));
        Log.i("jinhua", "Contents.GreateURL(str):"+ Contents.GreateURL(str));
        // Only a page-1 request starts a new generation, so later pages keep the generation of the
        // list they extend.
        if (page == 1) loadGeneration++;
        // Copied into finals so each reply carries the page and generation it was sent with, even
        // if the fields change before it returns; for example, a page-2 reply sent under
        // generation 3 is dropped once a new sort has raised the generation to 4.
        final int requestPage = page;
        final int requestGeneration = loadGeneration;
        com1.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                // The body, its page and its list generation are handed over by message, so
                // parsing and view changes run on the handler's thread. That is the main thread
                // here, because the handler is created at field initialisation.
                handler.sendMessage(handler.obtainMessage(1, requestPage, requestGeneration, com.getBody()));
            }
        });
    }

    /**
     * Builds one drawer row per facet: a header that shows or hides the facet's value grid, and
     * the grid itself.
     */
    private void getDrawerType() {
        // Runs only once; the flag is cleared after the first build, so the rows are never
        // duplicated.
        if (getFirst) {
            adpterList = new HashMap<Integer, SecondTypeAdapter>();
            textViewHashMap = new HashMap<>();
            for (int i = 0; i < firstTypeList.size(); i++) {
                final SecondTypeAdapter adapter = new SecondTypeAdapter(this);
                adpterList.put(i, adapter);
                View view = LayoutInflater.from(this).inflate(R.layout.screeningitem, null);
                TextView screening_item_name = (TextView) view.findViewById(R.id.screening_item_name);
                final ImageView drawer_im = (ImageView) view.findViewById(R.id.drawer_im);
                final TextView screening_item_choose = (TextView) view.findViewById(R.id.screening_item_choose);
                textViewHashMap.put(i, screening_item_choose);
                final NoScrollGridView grid_second_type = (NoScrollGridView) view.findViewById(R.id.grid_second_type);
                final LinearLayout servicetype = (LinearLayout) view.findViewById(R.id.servicetype);
                screening_item_name.setText(firstTypeList.get(i).getName());
                ln_fake_listview.addView(view);
                grid_second_type.setAdapter(adpterList.get(i));
                final int finalI = i;
                // Stores this facet's selection map from SecondTypeAdapter.getIsSelected() under
                // its index; the adapter receives the whole map with the index.
                firstTypeHas.put(i,SecondTypeAdapter.getIsSelected());
                adpterList.get(i).setData(firstTypeHas, firstTypeList.get(i).getList(), i);
                servicetype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the header flips the grid between hidden and shown and swaps the
                        // arrow icon to match.
                        if (grid_second_type.getVisibility() == View.VISIBLE) {
                            isShow = false;
                            drawer_im.setImageResource(R.mipmap.arrow_right_black);
                            grid_second_type.setVisibility(View.GONE);
                        } else {
                            isShow = true;
                            drawer_im.setImageResource(R.drawable.filter_pull);
                            grid_second_type.setVisibility(View.VISIBLE);
                        }
                    }
                });
                grid_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Toggles the tapped value; the map is read by position, so it needs an
                        // entry for every position in the grid.
                        if (firstTypeHas.get(finalI).get(position)) {
                            firstTypeHas.get(finalI).put(position, false);
                        } else {
                            firstTypeHas.get(finalI).put(position, true);
                        }
                        // Rebuilds the facet's text from scratch over all positions in order; for
                        // example, values A (query qa) and C (query qc) selected give the label
                        // "A,C" and the filter "qa OR qc".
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
                                    filterString = filterString + " OR " + filterQuery;
                                }
                                Log.e("jinhua", "for循环里面的filterString==" + filterString);
                                Log.e("jinhua", "finalI==" + finalI);

                            }
                            // Stored on every pass, so after the loop the entry holds the facet's
                            // full OR-joined filter, or "" when nothing is selected.
                            filterStringHas.put(finalI, filterString);
                            filterQuery = "";
                        }
                        screening_item_choose.setText(string);
                        // With nothing selected the label falls back to "全部".
                        if (screening_item_choose.getText().toString() == "") {
                            screening_item_choose.setText("全部");
                        }
                        // Redraws the grid so the toggled value's selected state shows at once;
                        // the list itself is reloaded only when the drawer closes.
                        adapter.notifyDataSetChanged();
                        Log.e("jinhua", "filterString" + filterString);
                        // Resets the scratch strings so the next click starts with empty text.
                        filterString = "";
                        string = "";
                    }
                });
            }
            getFirst = false;
        }
    }

    /**
     * Closes the pull-to-refresh indicator after a pause, without waiting for the request.
     */
    private class FinishRefresh extends
            AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Sleeps about a second off the main thread; an interruption just ends the wait
                // early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the background wait, where the list's refresh state
            // may be changed.
            lv_point_mall_type.onRefreshComplete();
        }

    }
}
