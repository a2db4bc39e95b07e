/*
 * Shows points-mall search results for the term passed in the launching intent, with three sort
 * buttons and a side drawer of facet filters. Every load goes through getResult, which builds the
 * query from the current sort field and direction, the joined filter string, the encoded search
 * term, the channel and the page, and tags the request with a new generation number. The reply
 * reaches the handler, which drops replies from older requests and rebuilds the goods list. From
 * the first reply that parses, it also builds the facet categories that getDrawerType turns into
 * drawer rows. Taps on drawer values store an OR-joined filter per category in filterStringHas,
 * and closing the drawer joins these into AllFilterString and reloads. The sort methods reuse that
 * string, so filters stay in force when the order changes.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so the search box, back arrow, drawer buttons and filter button
 * share one onClick switch.
 */
public class PointsMallSearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts locked closed, so it can't be swiped open; it opens only through the filter button
     * and is unlocked in onDrawerOpened.
     */
    private DrawerLayout classification_buy_drawerlayout_first;
    private LinearLayout ln_fake_listview;//假的listview,模拟筛选框
    private TextView three_topbar_left,
            make_sure,
            clear_all,
            classitem_sales,
            classitem_price,
            classitem_time,
            right_btn,
            three_topbar_center, search_edit;

    private HashMap<Integer, SecondTypeAdapter> adpterList;  //存放SecondTypeAdapter的List

    /**
     * The grid adapters are given this same map in setData, so the selections toggled in the
     * item-click handler are what they draw.
     */
    public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<>();//用于判断二级分类是否被选中

    /**
     * Facet categories from the first reply that parses; their indices are the keys of adpterList,
     * textViewHashMap, firstTypeHas and filterStringHas.
     */
    private ArrayList<FirstTypeBean> firstTypeList;

    private ArrayList<SecondTypeBean> secondTypeList;

    private FirstTypeBean firstTypeBean;

    private SecondTypeBean secondTypeBean;

    /**
     * Maps a category index to the summary label in its drawer row, which shows the chosen value
     * names, or 全部 when none is chosen.
     */
    private HashMap<Integer, TextView> textViewHashMap;

    /**
     * Holds the state of whichever drawer row was toggled last.
     */
    private Boolean isShow = false;

    private String string = "";//用于确定选择二级分类后，一级分类展示的二级分类名

    private Boolean isFirst = true;//用于确定是否初始化二级分类

    private Boolean getFirst = true;//加载分类

    private String filterQuery = "";

    /**
     * Scratch buffer for one category's OR-joined filter queries; it is emptied at the end of each
     * grid tap, so the next tap rebuilds it from the selection map.
     */
    private String filterString = "";

    /**
     * Every per-category filter wrapped as an fq parameter, ready to append to the request; it is
     * emptied when the drawer opens and rebuilt when it closes.
     */
    private String AllFilterString = "";

    /**
     * Maps a category index to that category's filter queries joined with " OR ", e.g. "qa OR qc";
     * an empty string means no filter for that category.
     */
    private HashMap<Integer, String> filterStringHas = new HashMap<Integer, String>();

    private String commodityName;

    /**
     * Each sort method sets this to 1 and nothing here raises it; the handler starts a fresh list
     * on page 1 and appends on other pages.
     */
    private int page = 1;
    /**
     * Counts getResult calls; each request keeps the number it was given, and the handler applies
     * a reply only while that number still matches.
     */
    private int loadGeneration = 0;

    boolean timefrist = false;
    /**
     * pricefrist and salesfrist record whether the last tap on that button applied descending
     * order, so the next tap on the same button flips to ascending; tapping another sort button
     * clears them.
     */
    boolean pricefrist = false;
    boolean salesfrist = false;
    boolean frist = false;

    private ListView lv_point_mall_type;

    private ArrayList<PointMallGoodsBean> pointMallGoodsBeanList;//商品集合

    private PointMallGoodsBean pointMallGoodsBean;//商品

    private ServiceZoneAdapter serviceZoneAdapter;

    private String commons;

    private ImageView SortingByPrice_im,
            SortingBySales_im,
            SortingByTime_im;

    private LinearLayout include;

    private ImageView search_left;

    /**
     * Sent together with ScreenBySorting as the sort parameter "field direction"; the first load
     * sorts by favourite count, descending.
     */
    private String ScreenByConditions = "favoriteNum";//筛选条件

    private String ScreenBySorting = "desc";//筛选排序

    /**
     * The search term, encoded once as the q parameter and appended to every request.
     */
    private String pinWord;

    private String channel = "3";

    /**
     * The time direction the next time tap moves away from: while it holds "desc" the next tap
     * sorts ascending. The sales and price buttons set it to "asc", so a time tap after them sorts
     * descending.
     */
    private String DESC = "desc";

    @Override
    public void onPause() {
        super.onPause();

        // Ends the analytics page timer that onResume starts, keyed by the same class name so the
        // two calls pair up.
        TCAgent.onPageEnd(this, PointsMallSearchResultActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();

        TCAgent.onPageStart(this, PointsMallSearchResultActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_mall_search_result);

        // Read before initView, which encodes this term into pinWord and shows it in the search
        // box.
        commodityName = getIntent().getStringExtra("points_search_content");

        // Views must be found before initEvent attaches listeners to them.
        initView();
        initEvent();

        // The first load uses the default sort, no filters and page 1.
        getResult(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
    }

    private void initView() {
        pinWord = CreateUrl.pinString("q", commodityName);

        search_edit = (TextView) findViewById(R.id.search_edit);
        search_edit.setText(commodityName);
        search_left = (ImageView) findViewById(R.id.search_left);
        right_btn = (TextView) findViewById(R.id.right_btn);
        classitem_sales = (TextView) findViewById(R.id.classitem_sales);
        classitem_price = (TextView) findViewById(R.id.classitem_price);
        classitem_time = (TextView) findViewById(R.id.classitem_time);
        SortingByPrice_im = (ImageView) findViewById(R.id.SortingByPrice_im);
        SortingBySales_im = (ImageView) findViewById(R.id.SortingBySales_im);
        SortingByTime_im = (ImageView) findViewById(R.id.SortingByTime_im);
        lv_point_mall_type = (ListView) findViewById(R.id.lv_point_mall_type);
        serviceZoneAdapter = new ServiceZoneAdapter(this);
        lv_point_mall_type.setAdapter(serviceZoneAdapter);

        // Positions index straight into pointMallGoodsBeanList, the list the adapter was given on
        // page 1, so the tapped row's id and sku go to the detail screen.
        lv_point_mall_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PointsMallSearchResultActivity.this, PointsMallDetailActivity.class);
                intent.putExtra("commodityId", pointMallGoodsBeanList.get(position).getId());
                intent.putExtra("sku", pointMallGoodsBeanList.get(position).getSku());
                startActivity(intent);
            }
        });

        classification_buy_drawerlayout_first = (DrawerLayout) findViewById(R.id.dl_filter);
        classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//禁止滑动


        //模拟的东西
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

        // Stays empty until facets arrive, so the drawer loops run over zero categories before
        // then.
        firstTypeList = new ArrayList<FirstTypeBean>();
    }

    private void initEvent() {
        ///因为当侧滑关闭后，才加载数据
        search_edit.setOnClickListener(this);
        search_left.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        three_topbar_left.setOnClickListener(this);
        clear_all.setOnClickListener(this);
        make_sure.setOnClickListener(this);
        classification_buy_drawerlayout_first.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);//解锁 可侧滑界面
                // Emptied so that closing rebuilds the string from filterStringHas instead of
                // appending the same fq parameters again.
                AllFilterString = "";//初始化
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Adds one fq parameter per category with a stored filter, in category order; a
                // category whose entry is empty adds nothing.
                for (int i = 0; i < firstTypeList.size(); i++) {
                    if ((filterStringHas.get(i) != null) && filterStringHas.get(i) != "") {
                        AllFilterString += CreateUrl.pinString("fq", filterStringHas.get(i));//封装筛选数据的URL
                    }
                }

                Log.e("search_debug", "AllFilterString" + AllFilterString);
                // Reloads with the current sort, so closing the drawer with either button or a
                // swipe applies the selections.
                getResult(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);


            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_edit:
                // Tapping the search box or the back arrow closes this screen rather than editing
                // the term here.
                finish();
                break;
            case R.id.search_left:
                finish();
                break;
            case R.id.clear_all:
                // Resets every category's adapter selection, row label and stored filter; no
                // request is sent until the drawer closes. This relies on getDrawerType having
                // built adpterList and textViewHashMap.
                for (int j = 0; j < firstTypeList.size(); j++) {
                    adpterList.get(j).initDate();
                    adpterList.get(j).notifyDataSetChanged();
                    textViewHashMap.get(j).setText("全部");
                    filterStringHas.put(j, "");//清空拼接的URL
                }
                break;
            case R.id.make_sure:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);//点击确定 关闭侧滑
                break;
            case R.id.three_topbar_left:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);//点击返回，关闭侧滑
                break;
            case R.id.right_btn:
                // Opening fires onDrawerOpened, which unlocks swiping and empties AllFilterString.
                classification_buy_drawerlayout_first.openDrawer(Gravity.RIGHT);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles a weight sort. Example: with DESC at its start value "desc", a tap gives weight asc
     * and the next gives weight desc; after a sales or price tap, DESC is "asc", so the next time
     * tap gives weight desc.
     */
    public void SortingByTime(View v) {
        // Each sort change restarts at page 1, so the handler replaces the list instead of
        // appending.
        page = 1;

        // Clear greys all three buttons, then only the tapped one is darkened.
        Clear();
        pricefrist = false;
        salesfrist = false;

        classitem_time.setTextColor(getResources().getColor(R.color.tab_black));

        if (DESC.equals("desc")) {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "weight";
            ScreenBySorting = "asc";
            getResult(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);

            DESC = "asc";
        } else {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "weight";
            ScreenBySorting = "desc";
            getResult(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);

            DESC = "desc";
        }
    }

    /**
     * The first tap sorts by salesVolume descending and sets salesfrist; the next tap sorts
     * ascending and clears it. Setting DESC to "asc" makes a later time tap start descending.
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
            ScreenByConditions = "salesVolume";
            ScreenBySorting = "asc";
            getResult(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        } else {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "salesVolume";
            ScreenBySorting = "desc";
            getResult(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        }
    }

    /**
     * Works like SortingBySales but on sortPointPrice: descending first, then ascending on the
     * next tap.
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
            //升序
            ScreenByConditions = "sortPointPrice";
            ScreenBySorting = "asc";
            getResult(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);

        } else {
            pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            //降序
            ScreenByConditions = "sortPointPrice";
            ScreenBySorting = "desc";
            getResult(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);

        }
    }

    /**
     * Sets all three arrows to the neutral icon and all three labels to grey before one button is
     * highlighted.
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
     * Built on the thread that creates the activity, so handleMessage runs there and can touch
     * views, even though replies arrive through a network callback.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // A reply to an earlier request is dropped, so overlapping sorts or filters
                    // can't replace the newer list with an older one.
                    if (msg.arg2 != loadGeneration) break;
                    // When the body is empty nothing below changes, and the previous list stays on
                    // screen.
                    commons = (String) msg.obj;
                    // On page 1 a new list is filled, so the old results are replaced only after
                    // the goods array parses; on other pages items go into the current list.
                    ArrayList<PointMallGoodsBean> goodsList = pointMallGoodsBeanList;
                    if (page == 1) {
                        goodsList = new ArrayList<PointMallGoodsBean>();
                    }
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);

                            // Expects results.list; a missing key throws a JSONException that is
                            // caught below.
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
                                // add(i, …) inserts at index i; into the fresh page-1 list this is
                                // a plain append in reply order.
                                goodsList.add(i, pointMallGoodsBean);
                            }
                            pointMallGoodsBeanList = goodsList;

                            // include is the empty-state view, shown when no goods came back.
                            if (pointMallGoodsBeanList.size() == 0) {
                                include.setVisibility(View.VISIBLE);
                            } else {
                                include.setVisibility(View.GONE);
                            }

                            // Page 1 hands the new list to the adapter; on other pages the list
                            // was extended in place, so only a redraw is requested.
                            if (page == 1) {

                                serviceZoneAdapter.setData(pointMallGoodsBeanList);
                            } else {
                                serviceZoneAdapter.notifyDataSetChanged();
                            }


                            // Facets are read only from the first reply that parses, so later
                            // sorted or filtered replies don't rebuild the categories. Each
                            // facetFields entry has a name and values, and each value gives a
                            // display name and the asFilterQuery string that filtering sends.
                            if (isFirst) {

                                JSONArray facetFieldsArray = jsonObject.getJSONArray("facetFields");

                                firstTypeList = new ArrayList<FirstTypeBean>();

                                for (int j = 0; j < facetFieldsArray.length(); j++) {

                                    JSONObject facetFieldsJson = facetFieldsArray.getJSONObject(j);
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));

                                    JSONArray valueArray = facetFieldsJson.getJSONArray("values");
                                    secondTypeList = new ArrayList<SecondTypeBean>();

                                    for (int a = 0; a < valueArray.length(); a++) {
                                        JSONObject valueJson = valueArray.getJSONObject(a);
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
                                // Cleared only after every facet parses; a JSONException before
                                // this point leaves it set, so the next reply tries again.
                                isFirst = false;
                            }
                            // Called after every parsed reply, but getDrawerType builds rows only
                            // on its first call.
                            getDrawerType();
                        } catch (JSONException e) {
                            // A parse error inside the goods array leaves the previous list and
                            // adapter as they were.
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };


    //获取数据
    private void getResult(String checkName, String checkOrder,
                           String filterString,
                           int page,
                           String channel) {

        // Example: a sales tap with one stored filter sends sort "salesVolume desc", then the fq
        // string, q, the channel, empty startPrice and endPrice, and page 1. The parameters shadow
        // the fields of the same names, so filterString and page here are the values passed in.
        String str = CreateUrl.methodString("service", "searchCommodity")
                + CreateUrl.pinString("sort", checkName + " " + checkOrder)
                + filterString
                + pinWord
                + CreateUrl.pinString("channel", channel)
                + CreateUrl.pinString("startPrice", "") //起始价格
                + CreateUrl.pinString("endPrice", "")//结束价格
                + CreateUrl.pinString("page", String.valueOf(page));
        OKHttpCommon okHttpCommon = new OKHttpCommon(PointsMallSearchResultActivity.this, Contents.GreateURL(str));

        Log.i("search_debug", "Contents.GreateURL(str):" + Contents.GreateURL(str));

        // Incremented on every call, so loadGeneration names the newest request and replies from
        // earlier calls fail the handler's check.
        final int requestGeneration = ++loadGeneration;
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                // The body and its request's generation travel in the message to the handler.
                handler.sendMessage(handler.obtainMessage(1, 0, requestGeneration, common.getBody()));
            }
        });
    }

    //添加筛选分类
    private void getDrawerType() {

        // Builds one drawer row per facet category, only on the first call; getFirst stops later
        // calls from adding duplicate rows to ln_fake_listview.
        if (getFirst) {
            adpterList = new HashMap<Integer, SecondTypeAdapter>();
            textViewHashMap = new HashMap<Integer, TextView>();

            for (int i = 0; i < firstTypeList.size(); i++) {
                final SecondTypeAdapter adapter = new SecondTypeAdapter(PointsMallSearchResultActivity.this);
                adpterList.put(i, adapter);
                // Inflated without a parent and then added to ln_fake_listview, so rows appear in
                // category order.
                View view = LayoutInflater.from(this).inflate(R.layout.screeningitem, null);
                final TextView screening_item_name = (TextView) view.findViewById(R.id.screening_item_name);
                final ImageView drawer_im = (ImageView) view.findViewById(R.id.drawer_im);
                final TextView screening_item_choose = (TextView) view.findViewById(R.id.screening_item_choose);
                textViewHashMap.put(i, screening_item_choose);
                final NoScrollGridView grid_second_type = (NoScrollGridView) view.findViewById(R.id.grid_second_type);
                LinearLayout servicetype = (LinearLayout) view.findViewById(R.id.servicetype);
                screening_item_name.setText(firstTypeList.get(i).getName());

                ln_fake_listview.addView(view);
                grid_second_type.setAdapter(adpterList.get(i));

                final int finalI = i;

                // The adapter gets the whole firstTypeHas map and this category's index, so it and
                // the click handler below read the same selection entries.
                firstTypeHas.put(i, SecondTypeAdapter.getIsSelected());
                adpterList.get(i).setData(firstTypeHas, firstTypeList.get(i).getList(), i);


                // Tapping the header row shows or hides this category's value grid and swaps its
                // arrow icon.
                servicetype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap acts on this row's own visibility.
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
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {

                        // Flips the tapped value's selection; unboxing needs an entry at this
                        // position in the map.
                        if (firstTypeHas.get(finalI).get(position)) {
                            firstTypeHas.get(finalI).put(position, false);
                        } else {
                            firstTypeHas.get(finalI).put(position, true);
                        }

                        // Rebuilds the label and the filter from every selected value of this
                        // category, in position order. Example: values 0 and 2 selected, named A
                        // and C with queries qa and qc, give the label "A,C" and the stored filter
                        // "qa OR qc"; with none selected, both are empty.
                        for (int j = 0; j < firstTypeHas.get(finalI).size(); j++) {
                            if (firstTypeHas.get(finalI).get(j)) {
                                if (string == "") {
                                    string = firstTypeList.get(finalI).getList().get(j).getTypeName();
                                } else {
                                    string += "," + firstTypeList.get(finalI).getList().get(j).getTypeName();
                                }
                                filterQuery = firstTypeList.get(finalI).getList().get(j).getFilterQuery();

                                if (filterString == "") {
                                    filterString = filterQuery;
                                } else {
                                    filterString += " OR " + filterQuery;
                                }
                                Log.e("search_debug", "for循环里面的filterString==" + filterString);
                                Log.e("search_debug", "finalI==" + finalI);
                            }
                            // Written on each pass, so the last write holds the whole join;
                            // nothing is sent until the drawer closes.
                            filterStringHas.put(finalI, filterString);//记录每个fq的值
                            filterQuery = "";
                        }

                        screening_item_choose.setText(string);

                        // 全部 shows when no value is selected.
                        if (screening_item_choose.getText().toString().equals("")) {
                            screening_item_choose.setText("全部");
                        }
                        adapter.notifyDataSetChanged();
                        Log.e("search_debug", "filterString" + filterString);
                        // Emptied so the next tap starts its join from nothing.
                        filterString = "";
                        string = "";
                    }
                });
            }
            getFirst = false;
        }
    }
}
