/*
 * Shows a pull-to-refresh grid of commodities from the "searchCommodity" service, searched by the
 * keyword, sales category or brand passed in the starting intent. LoadData builds each request URL
 * from the current sort field and order, the drawer filter string, the search fragment and the
 * page. The OKHttpCommon callback posts the response body to the handler, which parses it into the
 * list and adapter on the main thread. The first handled response also builds the right-hand
 * drawer of facet filters; closing the drawer joins the chosen values into fq parameters and
 * reloads from page 1. The fields page, loadGeneration, ScreenByConditions, ScreenBySorting and
 * AllFilterString are shared by every load path, so refresh, paging, sorting and filtering all
 * keep each other's settings.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * onCreate needs this order: restore the account, set the layout, bind views in initView, attach
 * listeners in initEvent, then request page 1 with the default "weight desc" sort and no filter.
 */
public class ClassiFicationItemActivity extends BaseActivity implements View.OnClickListener
{
    private TextView search_right, search_name, three_topbar_left, three_topbar_center, make_sure, clear_all, classitem_time, classitem_sales, classitem_price;
    private ImageView search_left, SortingBySales_im, SortingByPrice_im, SortingByTime_im;
    Common common = null;
    private PullToRefreshGridView classification_item_gridview;
    private ClassiFicationItemAdapter ficationCommodityAdapter;
    private DrawerLayout classification_buy_drawerlayout_first;
    private ArrayList<FirstTypeBean> firstTypeList;
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList;
    /**
     * Filled in onCreate from the value stored under "account"; it stays null when nothing is
     * stored or reading it fails.
     */
    private Account stu; //保存的对象
    private String jumpWord;
    /**
     * Search fragment built once in initView from jumpType and appended to every request URL.
     */
    private String pinWord;
    /**
     * 0 sends the name as a "q" search, 1 as a "salesParentCategory:" filter, 2 as a "brand:"
     * filter; any other value leaves pinWord unset.
     */
    private int jumpType;
    /**
     * Raw body of the last response that the handler accepted.
     */
    private String commons;
    private LinearLayout include;
    /**
     * Drawer row index to the adapter of that row's value grid; filled only when the drawer is
     * built after the first response.
     */
    private HashMap<Integer,SecondTypeAdapter>adpterList = new HashMap<>();
    private LinearLayout ln_fake_listview;
    private FirstTypeBean firstTypeBean;
    private SecondTypeBean secondTypeBean;
    private ArrayList<SecondTypeBean> secondTypeList;
    /**
     * Drawer row index to the label that shows the chosen values; clear_all sets each one back to
     * "全部".
     */
    private HashMap<Integer,TextView>textViewHashMap;
    /**
     * Drawer row index to that row's map of grid position to selected flag, filled from
     * SecondTypeAdapter.getIsSelected() when each row is built.
     */
    public HashMap<Integer,HashMap<Integer,Boolean>> firstTypeHas = new HashMap<>();
    private Boolean isShow = false;
    /**
     * string, filterQuery and filterString are scratch values for one grid tap and are set back to
     * "" at its end.
     */
    private String string = "";
    private Boolean isFirst = true;
    private Boolean getFirst = true;
    private String filterQuery = "";
    private String filterString = "";
    /**
     * All fq parameters for the drawer; emptied when the drawer opens, rebuilt from
     * filterStringHas when it closes, and passed to every LoadData.
     */
    private String AllFilterString = "";
    /**
     * Drawer row index to that row's selected filter queries joined with " OR ", or "" when
     * nothing is chosen.
     */
    private HashMap<Integer,String> filterStringHas = new HashMap<>();
    private String checkName = "weight";// 排序依据的字段
    private String checkOrder = "desc";// 排序顺序 :asc 升序  desc降序
    boolean timefrist=false;
    /**
     * pricefrist and salesfrist decide the order of the next price or sales tap: false gives
     * "desc", true gives "asc".
     */
    boolean pricefrist=false;
    boolean salesfrist=false;
    boolean frist=false;
    /**
     * Current sort field and order; refresh and paging reuse them, so later pages keep the chosen
     * sort.
     */
    private String ScreenByConditions="weight";
    private String ScreenBySorting="desc";
    /**
     * Page of the next request, starting at 1; pull-down, any sort tap and closing the drawer
     * reset it to 1, and pull-up adds one.
     */
    private int page=1;
    /**
     * Raised by each page-1 request; responses carrying an older value are dropped by the handler.
     */
    private int loadGeneration=0;
    /**
     * Order toggle for the time sort. The sales and price sorts set it to "asc", so the next time
     * tap after them sorts "desc".
     */
    private String DESC="desc";
    @Override
    public void onPause()
    {
        super.onPause();
        TCAgent.onPageEnd(this,ClassiFicationItemActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this,ClassiFicationItemActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read and cast failures are only printed, which leaves stu null.
        try{
            String str = MySerialize.getObject("account", getApplicationContext());
            if(str!=null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The layout must be set before initView, since every findViewById there reads from it.
        setContentView(R.layout.classificationitemact);
        initView();
        initEvent();
        LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
    }


    /**
     * Reads the intent extras, builds pinWord, binds the views and sets up the grid, its labels
     * and the drawer.
     */
    private void initView() {
        jumpWord = getIntent().getStringExtra("name");
        jumpType = getIntent().getIntExtra("jumpType",0);
        Log.i("listdebug", "initView: "+jumpType);
        // For example, jumpType 2 with name "X" gives pinString("fq","brand:X"), and jumpType 0
        // gives pinString("q","X").
        switch (jumpType)
        {
            case 0 :pinWord = CreateUrl.pinString("q",jumpWord);
                break ;
            case 1 :pinWord = CreateUrl.pinString("fq","salesParentCategory:"+jumpWord);
                break ;
            case 2 :pinWord = CreateUrl.pinString("fq","brand:"+jumpWord);
                break ;

        }
        ((TextView) findViewById(R.id.left)).setVisibility(View.GONE);
        search_name = (TextView) findViewById(R.id.center);
        search_name.setVisibility(View.VISIBLE);
        search_name.setText(getIntent().getStringExtra("name"));
        search_right = (TextView) findViewById(R.id.right);
        search_right.setVisibility(View.VISIBLE);
        search_right.setText(getResources().getString(R.string.screening));
        search_left = (ImageView) findViewById(R.id.left_btn);
        search_left.setVisibility(View.VISIBLE);
        search_left.setImageResource(R.mipmap.back);
        classitem_sales=(TextView) findViewById(R.id.classitem_sales) ;
        classitem_price=(TextView) findViewById(R.id.classitem_price) ;
        classitem_time=(TextView) findViewById(R.id.classitem_time) ;
        include = (LinearLayout) findViewById(R.id.include);
        firstTypeList=new ArrayList<>();
        classification_item_gridview = (PullToRefreshGridView) findViewById(R.id.classification_item_gridview);
        SortingByPrice_im=(ImageView) findViewById(R.id.SortingByPrice_im);
        SortingBySales_im=(ImageView) findViewById(R.id.SortingBySales_im);
        SortingByTime_im=(ImageView) findViewById(R.id.SortingByTime_im);
        ficationCommodityAdapter = new ClassiFicationItemAdapter(this);
        classification_item_gridview.setAdapter(ficationCommodityAdapter);
        // BOTH lets the grid be pulled down to refresh and pulled up to load the next page.
        classification_item_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        init();
        classification_buy_drawerlayout_first = (DrawerLayout) findViewById(R.id.classification_buy_drawerlayout_first);
        // Locked closed, the drawer can't be swiped open; it opens only from the "right" button,
        // and onDrawerOpened unlocks it.
        classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ln_fake_listview = (LinearLayout) findViewById(R.id.ln_fake_listview);
        three_topbar_left = (TextView) findViewById(R.id.three_topbar_left);
        three_topbar_center = (TextView) findViewById(R.id.three_topbar_center);
        three_topbar_left.setVisibility(View.VISIBLE);
        three_topbar_center.setVisibility(View.VISIBLE);
        three_topbar_left.setBackgroundResource(R.mipmap.back);
        three_topbar_center.setText(getResources().getString(R.string.screening));
        make_sure = (TextView) findViewById(R.id.make_sure);
        clear_all= (TextView) findViewById(R.id.clear_all);
        // The handler replaces this list when it parses the first facet fields.
        firstTypeList = new ArrayList<FirstTypeBean>();
        // Both directions reload with the current sort and filter. FinishRefresh ends the spinner
        // about a second later, whether or not the response has arrived.
        classification_item_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("TAG","onPullDownToRefresh");
                page=1;
                LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
                new FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // For example, two pull-ups after a fresh load request page 3, which carries the
                // current loadGeneration and so is appended.
                page++;
                LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
                new FinishRefresh().execute();
            }
        });
    }

    /**
     * Sets the hint texts of the header proxy (pull-down) and the footer proxy (pull-up). The
     * second group of calls runs last, so its texts are the ones that stay.
     */
    private void init() {
        ILoadingLayout startLabels = classification_item_gridview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = classification_item_gridview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 上拉达到一定距离时，显示的提示

        classification_item_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");
    }

    private void initEvent() {
        search_left.setOnClickListener(this);
        search_right.setOnClickListener(this);
        three_topbar_left.setOnClickListener(this);
        clear_all.setOnClickListener(this);
        make_sure.setOnClickListener(this);
        // Reads the tapped item from ficationCommodityList by position, so it relies on the list
        // matching what the adapter shows.
        classification_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items with channelUin "4" open a web page built from NEW_CALRANIX plus the sku. All
                // others open the commodity detail screen.
                if(ficationCommodityList.get(position).getChannelUin().equals("4"))
                    startActivity(new Intent(ClassiFicationItemActivity.this, WebActivity.class).putExtra("title", "门店精选").putExtra ("url", Contents.NEW_CALRANIX + ""+ficationCommodityList.get(position).getClassiFicationCommoditySku()));
                else {
                    Intent intent =new Intent(ClassiFicationItemActivity.this, CommodityInformationActivity.class);
                    intent.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
                    intent.putExtra("goods_name", ficationCommodityList.get(position).getClassiFicationCommodityName());
                    intent.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
                    startActivity(intent);
                }
            }
        });
        classification_buy_drawerlayout_first.setDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocking lets the open drawer be swiped shut. The filter string is emptied so
                // that closing rebuilds it from scratch rather than appending to the last one.
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                AllFilterString = "";
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Rows with a null or empty filter are skipped. For example, row 0 holding "a OR
                // b" and row 2 holding "c" give pinString("fq","a OR b") + pinString("fq","c").
                for(int i = 0; i < firstTypeList.size(); i++) {
                    if(filterStringHas.get(i) != null && filterStringHas.get(i) != "") {
                        AllFilterString += CreateUrl.pinString("fq", filterStringHas.get(i));
                    }
                }
                // Each close, however it is triggered, reloads page 1 with the current sort and
                // locks the drawer again.
                page=1;
                LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
                classification_buy_drawerlayout_first.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_sure :
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.clear_all :
                // Resets each row's adapter, its label and its stored filter. AllFilterString
                // itself is rebuilt only when the drawer next closes. adpterList and
                // textViewHashMap are filled only after the first response has built the drawer.
                for(int j = 0; j < adpterList.size(); j++) {
                    adpterList.get(j).initDate();
                    adpterList.get(j).notifyDataSetChanged();
                    textViewHashMap.get(j).setText("全部");
                    filterStringHas.put(j,"");
                }
                break;
            case R.id.left_btn :
                finish();
                break;
            case R.id.three_topbar_left :
                classification_buy_drawerlayout_first.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.right :
                classification_buy_drawerlayout_first.openDrawer(Gravity.RIGHT);
                break;

        }
    }
    /**
     * Sorts by "weight" and flips the order on each tap, starting from "desc" so the first tap
     * asks for "asc".
     */
    public void SortingByTime(View v){
        page=1;
        Clear();
        pricefrist=false;
        salesfrist=false;
        classitem_time.setTextColor(getResources().getColor(R.color.tab_black));
        // For example, DESC "desc" sends "weight asc" and stores "asc", so the next tap sends
        // "weight desc".
        if(DESC.equals("desc"))
        {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "weight";
            ScreenBySorting="asc";
            LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
            DESC="asc";
        }else{
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "weight";
            ScreenBySorting="desc";
            LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
            DESC="desc";
        }

    }
    /**
     * The URL is the service method, then "sort" as "field order", the drawer filter, pinWord and
     * the page, passed through Contents.GreateURL.
     */
    private void LoadData(String checkName,String checkOrder,String filterString,int page){
        String url =CreateUrl.methodString("service", "searchCommodity")+
                CreateUrl.pinString("sort", checkName + " " + checkOrder)+
                filterString+
                pinWord+
                CreateUrl.pinString("page",String.valueOf(page));
        OKHttpCommon com1 = new OKHttpCommon(this,Contents.GreateURL(url));
        Log.e("listdebug", "Contents.GreateURL(str)"+Contents.GreateURL(url));
        // Only page 1 starts a new generation, so later pages join the list of the last page-1
        // load. For example, page 1 goes out with generation 4 and a pull-up sends page 2 with 4;
        // if a sort tap then sends page 1 with 5, the late page-2 reply is dropped.
        if(page == 1) loadGeneration++;
        // Final copies pin the page and generation of this request for the callback, since both
        // fields may change before it returns.
        final int requestPage = page;
        final int requestGeneration = loadGeneration;
        com1.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com1) {
                // The body, its page and its list generation travel in the message and are parsed
                // in the handler. The Handler was created with the activity, so the list and views
                // are updated on the main thread.
                handler.sendMessage(handler.obtainMessage(1, requestPage, requestGeneration, com1.getBody()));
            }
        });
    }
    /**
     * Sorts by "attention"; the first tap sends "desc" and each further tap flips the order. It
     * also resets the time toggle.
     */
    public void SortingBySales(View v){
        DESC="asc";
        page=1;
        Clear();
        timefrist=false;
        pricefrist=false;
        classitem_sales.setTextColor(getResources().getColor(R.color.tab_black));
        if(salesfrist)
        {
            salesfrist=false;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "attention";
            ScreenBySorting="asc";
            LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
        }else{
            salesfrist=true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "attention";
            ScreenBySorting="desc";
            LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
        }
    }
    /**
     * Sorts by "offerPrice", flipping the order the same way as the sales sort, with the first tap
     * sending "desc".
     */
    public void SortingByPrice(View v){
        DESC="asc";
        page=1;
        Clear();
        timefrist=false;
        salesfrist=false;
        classitem_price.setTextColor(getResources().getColor(R.color.tab_black));
        if(pricefrist)
        {
            pricefrist=false;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "offerPrice";
            ScreenBySorting="asc";
            LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
        }else{
            pricefrist=true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions ="offerPrice";
            ScreenBySorting="desc";
            LoadData(ScreenByConditions,ScreenBySorting,AllFilterString,page);
        }

    }
    /**
     * Greys all three sort labels and clears their arrows before the calling sort method
     * highlights its own.
     */
    private void Clear(){
        SortingByPrice_im.setImageResource(R.mipmap.classification_item_null);
        SortingBySales_im.setImageResource(R.mipmap.classification_item_null);
        SortingByTime_im.setImageResource(R.mipmap.classification_item_null);
        classitem_sales.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_price.setTextColor(getResources().getColor(R.color.text_149_grey));
        classitem_time.setTextColor(getResources().getColor(R.color.text_149_grey));
    }
    /**
     * what 1 is a commodity list response; 2 and 12 show common's status text as a toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://查询商品列表
                    // The handler uses the page the request was sent with, and responses from an
                    // earlier list generation are dropped. A page of 1 starts a fresh list, and
                    // later pages append to the list the adapter already holds, which is why
                    // notifyDataSetChanged is enough for them further down.
                    if(msg.arg2 != loadGeneration) break;
                    commons = (String) msg.obj;
                    if(msg.arg1==1)
                    ficationCommodityList = new ArrayList<ClassiFicationCommodityBean>();
                    // An empty body parses nothing. Page 1 is then left with a new, empty list,
                    // and the drawer step below still runs.
                    if (!commons.equals("")) {
                        try {
                            // The body must hold "results.list" for the items and, on the first
                            // parse, "facetFields" for the drawer.
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONObject results = jsonObject.getJSONObject("results");
                            JSONArray listArray = results.getJSONArray("list");
                            for (int i = 0; i < listArray.length(); i++) {
                                JSONObject json = listArray.getJSONObject(i);
                                ClassiFicationCommodityBean bean = new ClassiFicationCommodityBean();
                                bean.setClassiFicationCommodityPicUrl(json.getString("picUrl"));
                                bean.setClassiFicationCommodityName(json.getString("title"));
                                bean.setClassiFicationCommodityOldprice(json.getString("offerPrice"));
                                bean.setClassiFicationCommodityPrice(json.getString("listPrice"));
                                bean.setClassiFicationCommoditySales(json.getString("salesVolume"));
                                bean.setClassiFicationCommoditySkuid(json.getString("skuId"));
                                bean.setClassiFicationCommodityId(json.getString("id"));
                                bean.setClassiFicationCommoditySku(json.getString("sku"));
                                bean.setChannelUin((json.getString("channelUin")));
                                bean.setInventory(json.getString("inventory"));
                                // Codes 0 to 4 become a promotion label, with 0 giving ""; any
                                // other code leaves the bean's promotion type unset.
                                if(json.getString("promotionType").equals("0")){
                                    bean.setPromotionType(""); //无
                                }else if(json.getString("promotionType").equals("1")){
                                    bean.setPromotionType("满减"); //满减
                                }else if(json.getString("promotionType").equals("2")){
                                    bean.setPromotionType("满折"); //满折
                                }else if(json.getString("promotionType").equals("3")){
                                    bean.setPromotionType("包邮"); //包邮
                                }else if(json.getString("promotionType").equals("4")){
                                    bean.setPromotionType("满赠"); //满赠
                                }
                                ficationCommodityList.add(bean);
                            }
                            // On later pages the list still holds the earlier items, so the empty
                            // view appears only when nothing at all has loaded.
                            if (ficationCommodityList.size() == 0) {
                                include.setVisibility(View.VISIBLE);
                            } else {
                                include.setVisibility(View.GONE);
                            }
                            if(msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            } else {
                                ficationCommodityAdapter.notifyDataSetChanged();
                            }
                            // Facets are read only until one response parses them. Each facet
                            // becomes a FirstTypeBean, and its values become SecondTypeBeans
                            // holding a name and an asFilterQuery.
                            if(isFirst) {
                                JSONArray facetFieldsArray = jsonObject.getJSONArray("facetFields");
                                firstTypeList = new ArrayList<FirstTypeBean>();
                                for (int i = 0; i < facetFieldsArray.length(); i++) {
                                    JSONObject facetFieldsJson = facetFieldsArray.getJSONObject(i);
                                    firstTypeBean = new FirstTypeBean();
                                    firstTypeBean.setName(facetFieldsJson.getString("name"));
                                    JSONArray valueArray = facetFieldsJson.getJSONArray("values");
                                    secondTypeList = new ArrayList<SecondTypeBean>();
                                    for (int j = 0; j < valueArray.length(); j++) {
                                        JSONObject valueJson =  valueArray.getJSONObject(j);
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
                            // On page 1 the adapter still gets the new list, with the items parsed
                            // before the error, so the old items are not left on screen.
                            e.printStackTrace();
                            if(msg.arg1 == 1) {
                                ficationCommodityAdapter.setData(ficationCommodityList);
                            }
                        }
                    }
                    // Builds the drawer once, on the first handled message, from firstTypeList as
                    // it is then; getFirst is cleared even if that list is empty.
                    if(getFirst) {
                        adpterList = new HashMap<>();
                        textViewHashMap = new HashMap<>();
                        for(int i = 0; i < firstTypeList.size(); i++) {
                            // Each facet row inflates screeningitem into ln_fake_listview and
                            // registers its adapter and label under the same index i.
                            final SecondTypeAdapter adapter = new SecondTypeAdapter(ClassiFicationItemActivity.this);
                            adpterList.put(i,adapter);
                            View view = LayoutInflater.from(ClassiFicationItemActivity.this).inflate(R.layout.screeningitem,null);
                            TextView screening_item_name = (TextView) view.findViewById(R.id.screening_item_name);
                            final ImageView drawer_im = (ImageView) view.findViewById(R.id.drawer_im);
                            final TextView screening_item_choose = (TextView) view.findViewById(R.id.screening_item_choose);
                            textViewHashMap.put(i, screening_item_choose);
                            final NoScrollGridView grid_second_type = (NoScrollGridView) view.findViewById(R.id.grid_second_type);
                            LinearLayout servicetype = (LinearLayout) view.findViewById(R.id.servicetype);
                            screening_item_name.setText(firstTypeList.get(i).getName());
                            ln_fake_listview.addView(view);
                            grid_second_type.setAdapter(adapter);
                            final int finalI = i;
                            firstTypeHas.put(i,SecondTypeAdapter.getIsSelected());
                            // The adapter gets the whole selection map and its row index, so it
                            // can look up its own row's flags.
                            adpterList.get(i).setData(firstTypeHas,firstTypeList.get(i).getList(),i);
                            servicetype.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap acts on this row's own visibility.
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
                            // Flips the tapped value, then rebuilds the row's label and filter
                            // from every selected position in order. For example, selected values
                            // A and C with queries qa and qc give the label "A,C" and a stored
                            // filter of "qa OR qc"; no selection gives "全部" and "".
                            grid_second_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if(firstTypeHas.get(finalI).get(position)) {
                                        firstTypeHas.get(finalI).put(position, false);
                                    } else {
                                        firstTypeHas.get(finalI).put(position, true);
                                    }
                                    for(int j = 0; j < firstTypeHas.get(finalI).size(); j++) {
                                        if(firstTypeHas.get(finalI).get(j)) {
                                            if(string == "") {
                                                string = firstTypeList.get(finalI).getList().get(j).getTypeName();
                                            } else {
                                                string += ","+firstTypeList.get(finalI).getList().get(j).getTypeName();
                                            }
                                            filterQuery = firstTypeList.get(finalI).getList().get(j).getFilterQuery();
                                            if(filterString == "") {
                                                filterString = filterQuery;
                                            } else {
                                                filterString += " OR "+filterQuery;
                                            }
                                            Log.e("listdebug", "for循环里面的filterString==" + filterString);
                                            Log.e("listdebug", "finalI==" + finalI);
                                        }
                                        // This runs on every pass, so the value left after the
                                        // loop is the full join, or "" when nothing is selected.
                                        filterStringHas.put(finalI,filterString);
                                        filterQuery = "";
                                    }
                                    screening_item_choose.setText(string);
                                    if(screening_item_choose.getText().toString() == "") {
                                        screening_item_choose.setText("全部");
                                    }
                                    adapter.notifyDataSetChanged();
                                    Log.e("listdebug", "filterString" + filterString);
                                    // The scratch strings are cleared so the next tap, in any row,
                                    // starts empty.
                                    filterString = "";
                                    string = "";
                                }
                            });
                        }
                        getFirst = false;
                    }
                    break;
                case 2:

                    // Both status codes show the status description held in common.
                    MakeToast.Toast(ClassiFicationItemActivity.this, common.getStatusDesc());
                    break;
                case 12:

                    MakeToast.Toast(ClassiFicationItemActivity.this, common.getStatusDesc());
                    break;

            }
        }
    };
    /**
     * Sleeps about one second off the main thread, then ends the grid's refresh spinner in
     * onPostExecute on the main thread. An interrupt only cuts the wait short.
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
            classification_item_gridview.onRefreshComplete();
        }
    }
}
