/*
 * Shows a product search list with three sort tabs, a right-hand filter drawer and pull-to-refresh
 * paging. LoadData builds a search URL from the current sort, filter, page and channel, and its
 * OKHttpCommon callback passes the reply body, with the page and list generation it was requested
 * with, to handler. handler drops replies from an older generation, replaces the list on page 1
 * and appends on later pages. It also builds the drawer's filter groups once, from the facets of
 * the first reply that parses. Selections in the drawer are kept per group in filterStringHas;
 * closing the drawer joins them into AllFilterString and reloads from page 1.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerYangyAdapter;
import com.calranix.g98.adapter.ClassiFicationItemAdapter;
import com.calranix.g98.adapter.SecondTypeAdapter;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.FirstTypeBean;
import com.calranix.g98.bean.SecondTypeBean;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.NoScrollGridView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the top bar and drawer buttons, which initEvent registers and
 * onClick dispatches by view id.
 */
public class OnLineActivity extends BaseActivity implements View.OnClickListener{

    private TextView three_topbar_center, make_sure, clear_all, three_topbar_left, classitem_sales, classitem_price, classitem_time, search_name, search_right;
    private LinearLayout ln_fake_listview;
    private DrawerLayout classification_buy_drawerlayout_first;
    private ImageView SortingByPrice_im, SortingBySales_im, SortingByTime_im, search_left;
    private NoScrollGridView classification_item_gridview;
    private ClassiFicationItemAdapter ficationCommodityAdapter;
    private PullToRefreshScrollView scroll_tab_buy;
    private LinearLayout include;

    // 定义对象
    private ArrayList<AdvertisementsBeans> slideBeansList;
    /**
     * Rows shown in the grid and indexed by grid position in the item click listener; handler
     * creates a new list for each page-1 reply and appends to the existing one for later pages.
     */
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList;
    /**
     * Filter groups parsed from the reply's facetFields; each group's index is also its key in
     * adpterList, textViewHashMap, firstTypeHas and filterStringHas.
     */
    private ArrayList<FirstTypeBean> firstTypeList;
    private ArrayList<SecondTypeBean> secondTypeList;
    private FirstTypeBean firstTypeBean;
    private SecondTypeBean secondTypeBean;
    private AdvertisementsBeans slideBean;
    private BannerYangyAdapter bannerAdapter;
    // 定义轮播变量
    private ViewPager mViewPager;
    /**
     * Index of the banner page currently shown; the timer task advances it and mHandler applies it
     * to mViewPager.
     */
    private int bannerCount = 0;
    /**
     * Set only by setBanner; the back button cancels it when it is not null.
     */
    private Timer timer;
    private TimerTask task;
    private CircleIndicator mIndicator;
    // handler
    Handler mHandler;
    Common common = null;
    /**
     * Body of the last accepted search reply.
     */
    private String commons;
    /**
     * One SecondTypeAdapter per filter group, keyed by group index; onClick walks it from 0 to
     * size minus 1, so the keys must stay contiguous.
     */
    private HashMap<Integer, SecondTypeAdapter> adpterList = new HashMap<>();
    /**
     * The TextView in each group's row that shows the chosen value names, or "全部" when nothing is
     * chosen.
     */
    private HashMap<Integer, TextView> textViewHashMap;
    /**
     * Per group, the selection flags by value position; the grid click listener reads and flips
     * these flags.
     */
    public  HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<Integer, HashMap<Integer, Boolean>>();
    /**
     * Records whether the last tapped group header opened its value grid.
     */
    private Boolean isShow = false;
    /**
     * Scratch buffer that joins the chosen value names of one group; it is emptied after each grid
     * click.
     */
    private String string = "";
    /**
     * isFirst stays true until a reply's facets have been parsed; getFirst stays true until the
     * drawer rows have been built from them. The rows are therefore built at most once.
     */
    private Boolean isFirst = true, getFirst = true;
    private String filterQuery = "";
    /**
     * Scratch buffer joining one group's filter queries with " OR "; it is emptied after each grid
     * click.
     */
    private String filterString = "";
    /**
     * Filter part of the search URL. It is emptied when the drawer opens and rebuilt when the
     * drawer closes, so it holds only the selections present at close.
     */
    private String AllFilterString = "";
    /**
     * Per group index, the " OR "-joined filter queries of the selected values; an empty string
     * means the group has no filter.
     */
    private HashMap<Integer, String> filterStringHas = new HashMap<Integer, String>();
    private String checkName = "weight";
    private String checkOrder = "desc";
    boolean timefrist = false;
    boolean pricefrist = false;
    boolean salesfrist = false;
    boolean frist = false;
    /**
     * Sort field and direction that LoadData receives from every caller; the sort tab methods
     * change them, and paging and filtering reuse them.
     */
    private String ScreenByConditions = "weight";
    private String ScreenBySorting = "desc";
    /**
     * Channel value sent with every search request.
     */
    private String channel = "1";
    /**
     * Page to request next; pull-up increments it, while pull-down, drawer close and every sort
     * tab set it back to 1.
     */
    private int page = 1;
    /**
     * Counts list generations; LoadData increments it for each page-1 request, and handler ignores
     * replies tagged with any older value.
     */
    private int loadGeneration = 0;
    /**
     * Extra "fq" parameter with an empty value, appended to every search URL; it is set in
     * initView, before the first LoadData.
     */
    private String pinWord;
    /**
     * Direction the next tap on the time tab moves away from. Starting at "desc", the first tap
     * sorts ascending; the sales and price tabs set it to "asc", so a later tap on the time tab
     * sorts descending.
     */
    private String DESC = "desc";

    /**
     * Ends the page-view span that onResume starts with TCAgent, so every visible period is
     * reported as one page view.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, OnLineActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, OnLineActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line);
        // initView must run first: initEvent attaches listeners to the views it finds, and
        // LoadData reads pinWord, which it sets.
        initView();
        initEvent();
        // 请求网络
        LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
    }

    /**
     * Looks up every view, sets up the top bar, grid adapter, drawer and pull-to-refresh labels,
     * and registers the refresh listener.
     */
    private void initView() {
        slideBeansList = new ArrayList<AdvertisementsBeans>();
        firstTypeList = new ArrayList<FirstTypeBean>();
        // Built once here because LoadData appends it unchanged to every request.
        pinWord= CreateUrl.pinString("fq", "");


        // 定义购买页面
        // ----------------------------------------------顶部bar
        ((TextView) findViewById(R.id.left)).setVisibility(View.GONE);
        search_name = (TextView) findViewById(R.id.center);
        search_name.setVisibility(View.VISIBLE);
        search_name.setText("CALRANIX");
        search_name.setTextColor(getResources().getColor(R.color.text_button_grey));
        search_right = (TextView) findViewById(R.id.right);
        search_right.setVisibility(View.VISIBLE);
        search_right.setText(getResources().getString(R.string.screening));
        search_left = (ImageView) findViewById(R.id.left_btn);
        search_left.setVisibility(View.VISIBLE);
        search_left.setImageResource(R.mipmap.back);
        //----------------------------------------------顶部bar
        // 初始化填充
        classitem_sales = (TextView) findViewById(R.id.classitem_sales);
        classitem_price =  (TextView) findViewById(R.id.classitem_price);
        classitem_time = (TextView) findViewById(R.id.classitem_time);
        include = (LinearLayout) findViewById(R.id.include);
        firstTypeList = new ArrayList<FirstTypeBean>();
        classification_item_gridview = (NoScrollGridView) findViewById(R.id.classification_item_gridview);
        SortingByPrice_im = (ImageView) findViewById(R.id.SortingByPrice_im);
        SortingBySales_im = (ImageView) findViewById(R.id.SortingBySales_im);
        SortingByTime_im = (ImageView) findViewById(R.id.SortingByTime_im);
        // ----条目SortingByPrice_im
        ficationCommodityAdapter = new ClassiFicationItemAdapter(this);
        classification_item_gridview.setAdapter(ficationCommodityAdapter);
        // ----侧拉
        classification_buy_drawerlayout_first = (DrawerLayout) findViewById(R.id.classification_buy_drawerlayout_first);
        // The drawer starts locked closed, so it opens only from the screening button, not by a
        // swipe.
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
        // l-------下拉刷新
        scroll_tab_buy = (PullToRefreshScrollView) findViewById(R.id.scroll_tab_buy);
        // BOTH enables pull-down (refresh) and pull-up (next page) on the same scroll view.
        scroll_tab_buy.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = scroll_tab_buy.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = scroll_tab_buy.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 下来达到一定距离时，显示的提示
        // Sets the end and start label proxies a second time with the release and refreshing
        // labels swapped, so these later values are the ones in effect.
        final ILoadingLayout endLabelse = scroll_tab_buy.getLoadingLayoutProxy(false, true);
        endLabelse.setPullLabel("上拉可以加载更多...");// 刚下拉时，显示的提示
        endLabelse.setReleaseLabel("松开立即加载...");// 刷新时
        endLabelse.setRefreshingLabel("正在加载数据中...");// 下来达到一定距离时，显示的提示
        final ILoadingLayout refreshLabel = scroll_tab_buy.getLoadingLayoutProxy(true, false);
        refreshLabel.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        refreshLabel.setReleaseLabel("松开立即刷新...");// 刷新时
        refreshLabel.setRefreshingLabel("正在刷新数据中..");// 下来达到一定距离时，显示的提示
        // Both callbacks call LoadData and then FinishRefresh, which hides the refresh indicator
        // after a fixed one-second delay whether or not the reply has arrived.
        scroll_tab_buy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 下拉刷新的相关
                page = 1;
                // A page-1 request starts a new generation in LoadData, so replies still pending
                // from deeper pages of the old list are discarded.
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // 上拉加载的相关
                page++;
                // page has already been raised, so this reply keeps the current generation and is
                // appended; for example, after pages 1 and 2, the reply for page 3 is added below
                // them.
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
                new FinishRefresh().execute();
            }
        });
    }

    /**
     * Runs on the thread that created the activity, so it can change the grid and drawer views
     * that LoadData's callback must not touch directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with what 1 come from LoadData, with arg1 the requested page, arg2 its
            // generation and obj the reply body.
            switch (msg.what) {
                case 1:
                    //  ---下方数据  根据commons
                    // Replies from an earlier list generation are dropped; the page the request
                    // was sent with decides whether the list starts afresh.
                    if (msg.arg2 != loadGeneration) break;
                    // If generation 3 is current, a page-2 reply tagged 2 was dropped above, while
                    // a page-2 reply tagged 3 continues here.
                    commons = (String) msg.obj;
                    // A page-1 reply starts an empty list and hands it to the adapter before
                    // parsing, so the grid clears even when the body is empty or parsing fails.
                    if (msg.arg1 == 1) {
                        ficationCommodityList = new ArrayList<ClassiFicationCommodityBean>();
                        ficationCommodityAdapter.setData(ficationCommodityList);
                    }
                    // An empty body skips parsing: on page 1 the grid is left empty, and on later
                    // pages nothing is added.
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            // 请求要显示的商品
                            JSONObject obj = jsonObject.getJSONObject("results");
                            JSONArray list = obj.getJSONArray("list");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject json = list.getJSONObject(i);
                                ClassiFicationCommodityBean bean = new ClassiFicationCommodityBean();
                                bean.setClassiFicationCommodityPicUrl(json.getString("picUrl"));
                                bean.setClassiFicationCommodityName(json.getString("title"));
                                bean.setClassiFicationCommodityOldprice(json.getString("offerPrice"));
                                bean.setClassiFicationCommodityPrice(json.getString("listPrice"));
                                bean.setClassiFicationCommoditySales(json.getString("salesVolume"));
                                bean.setClassiFicationCommoditySkuid(json.getString("skuId"));
                                bean.setClassiFicationCommodityId(json.getString("id"));
                                bean.setClassiFicationCommoditySku(json.getString("sku"));
                                bean.setChannelUin(json.getString("channelUin"));
                                bean.setInventory(json.getString("inventory"));
                                // Turns promotionType codes 0 to 4 into display labels, with 0
                                // giving an empty label; any other code leaves the bean's
                                // promotion type unset.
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
                            }

                            // include is the empty-result view, shown when the whole list, not
                            // just this page, has no rows.
                            if (ficationCommodityList.size() == 0) {
                                include.setVisibility(View.VISIBLE);
                            } else {
                                include.setVisibility(View.GONE);
                            }

                            // Page 1 installs the new list in the adapter; later pages have
                            // appended to the list the adapter already holds, so a refresh is
                            // enough.
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            } else {
                                ficationCommodityAdapter.notifyDataSetChanged();
                            }

                            //--------------------------------------侧拉
                            if (isFirst) {
                                // Facets are parsed only while isFirst is true, so filter groups
                                // come from the first reply that parses and later sorts or filters
                                // do not change them.
                                JSONArray facetFieldsArray = jsonObject.getJSONArray("facetFields");
                                firstTypeList = new ArrayList<FirstTypeBean>();
                                for (int j = 0; j < facetFieldsArray.length(); j++) {
                                    JSONObject facetFieldsJson = facetFieldsArray.getJSONObject(j);
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));
                                    JSONArray valueArray = facetFieldsJson.getJSONArray("values");
                                    secondTypeList = new ArrayList<SecondTypeBean>();
                                    for (int k = 0; k < valueArray.length(); k++) {
                                        JSONObject valueJson = valueArray.getJSONObject(k);
                                        secondTypeBean = new SecondTypeBean();
                                        secondTypeBean.setTypeName(valueJson.getString("name"));
                                        secondTypeBean.setFilterQuery(valueJson.getString("asFilterQuery"));
                                        // 叠加二级list
                                        secondTypeList.add(secondTypeBean);
                                    }
                                    // 叠加一级list
                                    firstTypeBean = new FirstTypeBean();
                                    // This second bean, named and given the value list, is the one
                                    // added to firstTypeList.
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));
                                    firstTypeBean.setList(secondTypeList);
                                    firstTypeList.add(firstTypeBean);
                                }
                                // Reached only when the facet loop finishes; a JSONException
                                // before this point leaves isFirst true, so the next reply tries
                                // again.
                                isFirst = false;
                            }
                            //----------------------------------------侧拉
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a page-1 failure, gives the adapter the list with whatever rows
                            // were parsed before the exception.
                            if (msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            }
                        }
                    }
                    // 标签页: built once, after a reply whose facets were parsed
                    if (getFirst && !isFirst) {
                        // Builds one drawer row per filter group, once: getFirst is still true and
                        // the facets have now been parsed. The maps are re-created here so their
                        // keys match the group indexes.
                        adpterList = new HashMap<>();
                        textViewHashMap = new HashMap<>();
                        for (int i = 0; i < firstTypeList.size(); i++) {
                            SecondTypeAdapter adapter = new SecondTypeAdapter(OnLineActivity.this);
                            adpterList.put(i, adapter);
                            View view = LayoutInflater.from(OnLineActivity.this).inflate(R.layout.screeningitem, null);
                            TextView screening_item_name = (TextView) view.findViewById(R.id.screening_item_name);
                            final ImageView drawer_im = (ImageView) view.findViewById(R.id.drawer_im);
                            final TextView screening_item_choose = (TextView) view.findViewById(R.id.screening_item_choose);
                            // Kept so that clear_all can reset this row's summary text to "全部".
                            textViewHashMap.put(i, screening_item_choose);
                            final NoScrollGridView grid_second_type = (NoScrollGridView) view.findViewById(R.id.grid_second_type);
                            LinearLayout servicetype = (LinearLayout) view.findViewById(R.id.servicetype);
                            screening_item_name.setText(firstTypeList.get(i).getName());
                            // Rows are added to ln_fake_listview in group order, so the visible
                            // order matches the indexes.
                            ln_fake_listview.addView(view);
                            grid_second_type.setAdapter(adpterList.get(i));
                            final int finalI = i;

                            // Stores this group's selection flags from
                            // SecondTypeAdapter.getIsSelected, then gives the adapter the whole
                            // map and its own index, so the adapter and the click listener read
                            // the same flags.
                            firstTypeHas.put(i, SecondTypeAdapter.getIsSelected());
                            adpterList.get(i).setData(firstTypeHas, firstTypeList.get(i).getList(), i);
                            // Tapping the group header shows or hides its value grid and switches
                            // the arrow icon to match.
                            servicetype.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
                            // A tap flips the tapped value's flag and then rebuilds this group's
                            // summary text and filter string from all of its flags.
                            grid_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The flag must already exist for position; get returns null
                                    // for a missing key, and unboxing that null throws.
                                    if (firstTypeHas.get(finalI).get(position)) {
                                        firstTypeHas.get(finalI).put(position, false);
                                    } else {
                                        firstTypeHas.get(finalI).put(position, true);
                                    }
                                    // Walks the flags in position order; for example, with values
                                    // 0 and 2 selected, named A and C with queries qa and qc,
                                    // string becomes "A,C" and filterString becomes "qa OR qc".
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
                                            Log.e("jinhua", "for循环里面的filterString==" + filterString);
                                            Log.e("jinhua", "finalI==" + finalI);
                                        }
                                        // 存放字符串
                                        filterStringHas.put(finalI, filterString);
                                        // The group's string has just been stored in
                                        // filterStringHas, so after the loop the entry holds the
                                        // joined queries of every selected value, or "" when none
                                        // is selected.
                                        filterQuery = "";
                                    }
                                    // Shows the joined names, falling back to "全部" when nothing in
                                    // the group is selected.
                                    screening_item_choose.setText(string);
                                    if (screening_item_choose.getText().toString() == "") {
                                        screening_item_choose.setText("全部");
                                    }
                                    adapter.notifyDataSetChanged();
                                    Log.e("jinhua", "filterString" + filterString);
                                    // Empties both buffers, because every tap rebuilds them from
                                    // the flags and would otherwise add to the previous tap's
                                    // text.
                                    filterString = "";
                                    string = "";
                                }
                            });
                        }
                        // Prevents any later reply from adding a second set of rows to the drawer.
                        getFirst = false;
                    }
                    break;
            }
        }
    };

    //----------------------------------------------------------
    private void initEvent() {
        // Registers click handling for the top bar and drawer buttons, the grid and the drawer's
        // open and close events.
        search_left.setOnClickListener(this);
        search_right.setOnClickListener(this);
        three_topbar_left.setOnClickListener(this);
        clear_all.setOnClickListener(this);
        make_sure.setOnClickListener(this);
        // position indexes ficationCommodityList, the same list the adapter shows, and its id,
        // name and sku go to the detail screen.
        classification_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OnLineActivity.this, CommodityInformationActivity.class);
                intent.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
                intent.putExtra("goods_name", ficationCommodityList.get(position).getClassiFicationCommodityName());
                intent.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
                startActivity(intent);
            }
        });
        // 侧拉监听
        classification_buy_drawerlayout_first.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            // Unlocks the drawer while it is open so it can be swiped shut, and empties
            // AllFilterString so closing rebuilds it from scratch.
            @Override
            public void onDrawerOpened(View drawerView) {
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                AllFilterString = "";
            }

            // Joins every group's non-empty filter into AllFilterString, restarts paging and
            // reloads, then locks the drawer closed again.
            @Override
            public void onDrawerClosed(View drawerView) {
                for (int i = 0; i < firstTypeList.size(); i++) {
                    if (filterStringHas.get(i) != null && filterStringHas.get(i) != "") {
                        // Each group becomes its own "fq" parameter; with groups 0 and 2 set, two
                        // are appended in index order and group 1 is skipped.
                        AllFilterString += CreateUrl.pinString("fq", filterStringHas.get(i));
                    }
                }
                // A new filter restarts from page 1 so the handler replaces the list.
                page = 1;
                // Runs on every close, including a close with no changes, so each close sends a
                // new page-1 request.
                LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
                // Restores the locked state set in initView.
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
    }

    /**
     * Dispatches by view id among the top bar buttons and the drawer's clear, confirm and back
     * buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_all:
                // 清空所有按钮的状态
                for (int j = 0; j < adpterList.size(); j++) {
                    // Resets each group's adapter, summary text and stored filter; nothing is
                    // requested until the drawer closes and rebuilds AllFilterString.
                    adpterList.get(j).initDate();
                    adpterList.get(j).notifyDataSetChanged();
                    textViewHashMap.get(j).setText("全部");
                    filterStringHas.put(j, "");
                }
                break;
            case R.id.left_btn:
                // Stops the banner timer, if setBanner started one, so its thread does not keep
                // running after the activity finishes.
                if (timer != null) timer.cancel();
                finish();
                break;
            case R.id.make_sure:
                // Closing the drawer fires onDrawerClosed, which applies the selections; the
                // drawer's back button at three_topbar_left does the same.
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.right:
                // Opening fires onDrawerOpened, which unlocks the drawer and empties
                // AllFilterString.
                classification_buy_drawerlayout_first.openDrawer(Gravity.RIGHT);
                break;
            case R.id.three_topbar_left:
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Starts auto-rotation of the banner every three seconds; the timer thread only works out the
     * next index and leaves the page change to mHandler.
     */
    @SuppressLint("HandlerLeak")
    public void setBanner() {
        // Created here, on the calling thread, so setCurrentItem runs on that thread rather than
        // on the timer's thread.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 1:
                        mViewPager.setCurrentItem(bannerCount);
                        break;
                }
                super.handleMessage(msg);
            }

            ;
        };
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Wraps the index at the end of the list; with three slides it goes 0, 1, 2, 0. No
                // message is sent while the list is empty.
                if (slideBeansList.size() != 0) {
                    if (bannerCount != slideBeansList.size() - 1) {
                        bannerCount++;
                    } else {
                        bannerCount = 0;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        };
        // The first advance comes three seconds after the call and then every three seconds until
        // the timer is cancelled.
        timer.schedule(task, 3 * 1000, 3 * 1000);
    }

    // 广告轮播
    private void getBanner() {
        // Posts the banner position name and fills slideBeansList from the reply; onError only
        // logs, leaving the list unchanged.
        OkHttpUtils.post().addParams("positionName", "selfSupportIndex_ad").url(Contents.BASE_URL + CreateUrl.methodString("service", "advertisement") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                Log.i("请求异常", e.toString());
            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // statusCode "1" means success; any other value shows statusDesc in a toast
                    // instead.
                    if (jsonObject.getString("statusCode").equals("1")) {// 判断成功
                        // body and advertisements are read as strings and parsed again, so the
                        // reply carries them as JSON text.
                        JSONObject bodyObject = new JSONObject(jsonObject.getString("body"));
                        JSONArray advertisementsArray = new JSONArray(bodyObject.getString("advertisements"));
                        if (advertisementsArray.length() > 0) {
                            for (int i = 0; i < advertisementsArray.length(); i++) {
                                JSONObject advertisementsObject = advertisementsArray.getJSONObject(i);
                                slideBean = new AdvertisementsBeans();
                                slideBean.setAdvPic(advertisementsObject.getString("picUrl"));
                                String advJumpType = advertisementsObject.getString("jumpType");
                                slideBean.setAdvJumpType(advJumpType);
                                slideBean.setAdvLinkUrl(advertisementsObject.getString("linkUrl"));
                                slideBean.setShowName(advertisementsObject.getString("showName"));
                                // jumpType decides which extra fields are read: "1" a share URL,
                                // "2" product and price fields, "3" a brand label; "6" and any
                                // other type keep only the common fields.
                                switch (advJumpType) {
                                    case "1":
                                        slideBean.setShareurl(advertisementsObject.getString("share_url"));
                                        break;
                                    case "2":
                                        slideBean.setAdvSku(advertisementsObject.getString("sku"));
                                        slideBean.setAdvCommodityId(advertisementsObject.getString("commodityId"));
                                        slideBean.setAdvEntityName(advertisementsObject.getString("entityName"));
                                        slideBean.setOfferPrice(advertisementsObject.getString("offerPrice"));
                                        slideBean.setSpePrice(advertisementsObject.getString("spePrice"));
                                        slideBean.setTitle(advertisementsObject.getString("title"));
                                        slideBean.setChannelUin(advertisementsObject.getString("channelUin"));
                                        slideBean.setPartpiont(advertisementsObject.getString("partPointPrice"));
                                        slideBean.setAllpiont(advertisementsObject.getString("allPointPrice"));
                                        break;
                                    case "3": // 品牌
                                        slideBean.setBrandLabel(advertisementsObject.getString("brandLabel"));
                                        break;
                                    case "6":
                                        break;
                                }
                                // Appends without clearing slideBeansList, so each call adds to
                                // the slides already there.
                                slideBeansList.add(slideBean);
                            }
                        }
                        // Installs a new adapter and indicator and returns to the first slide,
                        // even when no advertisements came back.
                        bannerAdapter = new BannerYangyAdapter(OnLineActivity.this);
                        bannerAdapter.setData(slideBeansList);
                        mViewPager.setAdapter(bannerAdapter);
                        mIndicator.setViewPager(mViewPager);
                        mViewPager.setCurrentItem(0);
                    } else {
                        // statusDesc is read only on this path; if it is missing, the
                        // JSONException is caught and printed.
                        MakeToast.showToast(OnLineActivity.this, jsonObject.getString("statusDesc"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 请求整个页面的数据
     *
     * @param checkName     根据什么字段排序
     * @param checkOrder     正序还是倒序
     * @param filterString  过滤字段
     */
    private void LoadData(String checkName, String checkOrder, String filterString, int page, String channel) {
        // Builds the query: service name, then sort as field and direction joined by a space, the
        // filter parameters, the empty fq from pinWord, the page and the channel.
        String str = CreateUrl.methodString("service", "searchCommodity") + CreateUrl.pinString("sort", checkName + " " + checkOrder) + filterString + pinWord +CreateUrl.pinString("page", "" + page) + CreateUrl.pinString("channel", channel);
        // The helper takes the activity and the full URL built by Contents.GreateURL from the
        // query.
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(str));
        Log.i("jinhua", "Contents.GreateURL(str):" + Contents.GreateURL(str));
        // Only a page-1 request starts a new generation; for example, two pull-downs in a row send
        // generations 4 and 5, and the reply to 4, if it arrives late, is dropped.
        if (page == 1) loadGeneration++;
        final int requestPage = page;
        final int requestGeneration = loadGeneration;
        // The page and generation are copied into final locals so the callback reports the values
        // of this request, not whatever the fields hold when the reply arrives.
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                // The body, its page and its list generation travel in the message and are parsed
                // in handler, so the list and drawer views are updated on the thread that created
                // handler.
                handler.sendMessage(handler.obtainMessage(1, requestPage, requestGeneration, com.getBody()));
            }
        });
    }

    /**
     * 上新
     *
     * @param v
     */
    public void SortingByTime(View v) {
        // Resets paging so the reply replaces the list, then clears all tab styling before
        // highlighting this tab.
        page = 1;
        Clear();
        pricefrist = false;
        salesfrist = false;
        classitem_time.setTextColor(getResources().getColor(R.color.tab_black));
        // Alternates the weight sort between ascending and descending on each tap of this tab,
        // flipping DESC after sending the request.
        if (DESC.equals("desc")) {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "weight";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
            DESC = "asc";
        } else {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "weight";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
            DESC = "desc";
        }
    }

    /**
     * 销量
     *
     * @param v
     */
    public void SortingBySales(View v) {
        // The first tap after another tab sorts by attention descending, since salesfrist is false
        // then; the next tap sorts ascending, and taps keep alternating.
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;
        pricefrist = false;
        classitem_sales.setTextColor(getResources().getColor(R.color.tab_black));
        // salesfrist is true when the last request from this tab was descending.
        if (salesfrist) {
            salesfrist = false;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "attention";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        } else {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "attention";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        }
    }

    /**
     * 价格
     *
     * @param v
     */
    public void SortingByPrice(View v) {
        // Same pattern as the sales tab, on offerPrice: descending first, then alternating, with
        // pricefrist tracking the last direction.
        DESC = "asc";
        page = 1;
        Clear();
        timefrist = false;
        salesfrist = false;
        classitem_price.setTextColor(getResources().getColor(R.color.tab_black));
        // pricefrist is true when the last request from this tab was descending.
        if (pricefrist) {
            pricefrist = false;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "asc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        } else {
            pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "desc";
            LoadData(ScreenByConditions, ScreenBySorting, AllFilterString, page, channel);
        }
    }

    /**
     * 图片复位和文字恢复
     */
    private void Clear() {
        // Resets all three sort icons and labels to the neutral state; each sort tab method calls
        // this first and then highlights only its own tab.
        SortingByPrice_im.setImageResource(R.mipmap.classification_item_null);
        SortingBySales_im.setImageResource(R.mipmap.classification_item_null);
        SortingByTime_im.setImageResource(R.mipmap.classification_item_null);
        classitem_sales.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_price.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_time.setTextColor(getResources().getColor(R.color.text_149_grey));
    }

    /**
     * Ends the pull-to-refresh animation after a fixed delay, independent of when LoadData's reply
     * arrives.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // 模拟一个费事操作，比如刷新任务
            try {
                // Sleeps on a background thread so the UI thread is not blocked; an interrupt only
                // shortens the wait.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }

            return null;
        }

        /**
         * Runs on the UI thread, where the refresh view has to be told that refreshing is
         * complete.
         */
        @Override
        protected void onPostExecute(Void result) {
            // 通知完成刷新
            scroll_tab_buy.onRefreshComplete();
        }

    }
}
