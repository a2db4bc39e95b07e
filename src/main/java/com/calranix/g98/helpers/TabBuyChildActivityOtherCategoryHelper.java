/*
 * Shows a category's product list as a two-column pull-to-refresh list with a header row for
 * sorting by time, sales or price. The constructor finds the views, so the context must be an
 * Activity whose layout holds them. startPage resets the sort and loads page one for a category
 * from the given JSON. Each sort click and each pull-down rebuilds the list from page one, while a
 * pull-up fetches the next page and appends to it. All requests share the sort fields, the page
 * counter and the list, and a response is applied only while the list it was started for is still
 * the current one.
 */
package com.calranix.g98.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.ClassiFicationItemFakeAdapter;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBuyChildActivityOtherCategoryHelper implements ClassiFicationItemFakeAdapter.onLeftItemClickListener,
        ClassiFicationItemFakeAdapter.onRightItemClickListener {

    /**
     * Pages are counted from 1, so a refresh always asks for page 1.
     */
    private static final int PAGE_START = 1;
    private static final int PAGE_LIMIT = 10;
    private Context context;
    private LinearLayout include;
    private PullToRefreshListView classification_item_gridview;
    /**
     * Replaced by a new list on every refresh, and that change of identity is what lets getList
     * drop late responses for the old list.
     */
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList = new ArrayList<>();
    private ClassiFicationItemFakeAdapter ficationCommodityAdapter;
    private int page = PAGE_START;
    /**
     * Joined with ScreenBySorting by a space into the sort value, for example "weight desc", the
     * default that resetSort restores.
     */
    private String ScreenByConditions = "weight";
    private String ScreenBySorting = "desc";
    boolean timefrist = false;
    boolean pricefrist = false;
    boolean salesfrist = false;
    boolean frist = false;
    /**
     * Only the time column reads this: sales and price set it to "asc", so the next time click
     * takes the else branch and starts at "weight desc".
     */
    private String DESC = "desc";
    private TextView classitem_sales;
    private TextView classitem_price;
    private TextView classitem_time;
    private ImageView SortingByPrice_im, SortingBySales_im, SortingByTime_im;
    /**
     * Kept so that a pull-down can reload the same category without a new call to startPage.
     */
    private JSONObject body;


    public TabBuyChildActivityOtherCategoryHelper(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        Activity activity = ((Activity) context);
        include = (LinearLayout) activity.findViewById(R.id.include);
        classification_item_gridview = (PullToRefreshListView) activity.findViewById(R.id.classification_item_gridview);
        ficationCommodityAdapter = new ClassiFicationItemFakeAdapter(context);
        ficationCommodityAdapter.setOnLeftItemClickListener(this);
        ficationCommodityAdapter.setOnRightItemClickListener(this);
        classification_item_gridview.setAdapter(ficationCommodityAdapter);


        // BOTH turns on pull-down to refresh and pull-up to load more.
        classification_item_gridview.setMode(PullToRefreshBase.Mode.BOTH);


        addHeadView();


        ILoadingLayout startLabels = classification_item_gridview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");// 刷新时
        startLabels.setReleaseLabel("正在刷新数据中...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = classification_item_gridview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");// 刷新时
        endLabels.setReleaseLabel("正在加载数据中...");// 上拉达到一定距离时，显示的提示
        // These later calls overwrite the labels set just above, so the texts set from here on are
        // the ones shown.
        classification_item_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        classification_item_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");

        classification_item_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads from page one with the stored body, so it needs startPage to have run
                // first.
                initData(body);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the current list and sort, and asks for the next page.
                getList(false);
            }
        });
    }

    private void addHeadView() {
        ListView listView = classification_item_gridview.getRefreshableView();
        View inflate = LayoutInflater.from(context).inflate(R.layout.tab_buy_activity_other_category_head, null);
        classitem_sales = (TextView) inflate.findViewById(R.id.classitem_sales);
        classitem_price = (TextView) inflate.findViewById(R.id.classitem_price);
        classitem_time = (TextView) inflate.findViewById(R.id.classitem_time);
        SortingByPrice_im = (ImageView) inflate.findViewById(R.id.SortingByPrice_im);
        SortingBySales_im = (ImageView) inflate.findViewById(R.id.SortingBySales_im);
        SortingByTime_im = (ImageView) inflate.findViewById(R.id.SortingByTime_im);
        inflate.findViewById(R.id.SortingByTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortingByTime();
            }
        });
        inflate.findViewById(R.id.SortingBySales).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortingBySales();
            }
        });
        inflate.findViewById(R.id.SortingByPrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortingByPrice();
            }
        });
        // The sort row goes in as a list header, so it scrolls with the products.
        listView.addHeaderView(inflate);
    }

    /**
     * Restores the default sort before loading, so a new category never inherits the previous
     * category's sort.
     */
    public void startPage(JSONObject body) {
        resetSort();
        initData(body);
    }

    private void initData(JSONObject body) {
        this.body = body;
        getList(true);
    }

    /**
     * With isRefresh set, page goes back to 1 and a fresh empty list becomes current; otherwise
     * page moves up by one and the results are added to the existing list.
     */
    private void getList(boolean isRefresh) {
        if (isRefresh) {
            page = PAGE_START;
            ficationCommodityList = new ArrayList<>();
        } else {
            page++;
        }

        String url;
        try {
            // A body without "label" throws here, which logs the error and sends no request.
            String fq = body.getString("label");
            // Builds a search with an empty q, filtered to the category, for example fq
            // "salesParentCategory:" plus the label, and sorted by the current fields, such as
            // "offerPrice desc".
            url = CreateUrl.methodString("service", "searchCommodity")+ CreateUrl.pinString("q", "")
                    + CreateUrl.pinString("fq", "salesParentCategory:" + fq)
                    + CreateUrl.pinString("sort", ScreenByConditions + " " + ScreenBySorting)+CreateUrl.pinString("page",String.valueOf(page)+CreateUrl.pinString("pageLimit",String.valueOf(PAGE_LIMIT)));
            // Holds the list this request was started for, so the callback can tell whether a
            // refresh or a sort has replaced it since.
            final ArrayList<ClassiFicationCommodityBean> requestList = ficationCommodityList;
            OKHttpCommon okHttpCommon = new OKHttpCommon(context, Contents.GreateURL(url));
            okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                @Override
                public void loadComplete(Common com) {
                    // A response for a list that has since been replaced by a refresh or a new
                    // sort is ignored.
                    if (requestList != ficationCommodityList) {
                        return;
                    }
                    // Sort clicks load without starting a refresh, so the indicator is stopped
                    // only when a pull is actually running.
                    if (classification_item_gridview.isRefreshing()) {
                        classification_item_gridview.onRefreshComplete();
                    }
                    getListData(com);
                    // Passes the whole list built so far, so after a load-more the adapter gets
                    // the earlier pages plus the new one.
                    ficationCommodityAdapter.setData(ficationCommodityList);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getListData(Common com) {
        try {
            // Reads the items from results.list in the response body; a missing key or a malformed
            // item stops the loop and leaves whatever was added before it.
            JSONObject jsonObject = new JSONObject(com.getBody()).getJSONObject("results");
            JSONArray list = jsonObject.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject json = list.getJSONObject(i);
                ClassiFicationCommodityBean bean = new ClassiFicationCommodityBean();
                bean.setClassiFicationCommodityPicUrl(
                        json.getString("picUrl")
                );
                bean.setClassiFicationCommodityName(
                        json.getString("title")
                );
                bean.setClassiFicationCommodityOldprice(
                        json.getString("offerPrice")
                );
                bean.setClassiFicationCommodityPrice(
                        json.getString("listPrice")
                );
                bean.setClassiFicationCommoditySales(
                        json.getString("salesVolume")
                );
                bean.setClassiFicationCommoditySkuid(
                        json.getString("skuId")
                );
                bean.setClassiFicationCommodityId(
                        json.getString("id")
                );
                bean.setClassiFicationCommoditySku(json.getString("sku"));
                bean.setChannelUin(json.getString("channelUin"));
                bean.setInventory(json.getString("inventory"));
                // Codes 1 to 4 become Chinese promotion labels and "0" becomes an empty string;
                // any other code leaves the bean's promotion type unset.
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

            // The include view serves as the empty view and shows only when nothing has loaded;
            // after a load-more the list already holds items, so it stays hidden.
            if (ficationCommodityList.size() == 0) {
                include.setVisibility(View.VISIBLE);
            } else {
                include.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leftItemClick(ClassiFicationItemFakeAdapter.ViewHolder viewHolder, int position) {
        // The adapter shows two products per row, so the row number maps to the left item at index
        // 2 × row; row 3 opens item 6.
        position = position * 2;
        Intent intent = new Intent(context, CommodityInformationActivity.class);
        intent.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
        intent.putExtra("goods_name", ficationCommodityList.get(position).getClassiFicationCommodityName());
        intent.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
        context.startActivity(intent);
    }

    @Override
    public void rightItemClick(ClassiFicationItemFakeAdapter.ViewHolder viewHolder, int position) {
        // The right item of a row is at index 2 × row + 1; row 3 opens item 7.
        position = position * 2 + 1;
        Intent intent = new Intent(context, CommodityInformationActivity.class);
        intent.putExtra("commodityId", ficationCommodityList.get(position).getClassiFicationCommodityId());
        intent.putExtra("goods_name", ficationCommodityList.get(position).getClassiFicationCommodityName());
        intent.putExtra("sku", ficationCommodityList.get(position).getClassiFicationCommoditySku());
        context.startActivity(intent);
    }

    /**
     * Clears the time, price and sales toggles, then marks the time column with a down arrow in
     * the default "weight desc" order without loading anything.
     */
    private void resetSort() {
        ScreenByConditions = "weight";
        ScreenBySorting = "desc";
        timefrist = false;
        pricefrist = false;
        salesfrist = false;
        frist = false;
        DESC = "desc";
        clearSort();
        classitem_time.setTextColor(context.getResources().getColor(R.color.tab_black));
        SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
    }

    /**
     * Toggles between weight ascending and weight descending on each click; it sets page itself,
     * and getList(true) sets it to 1 again.
     */
    public void SortingByTime() {
        page = PAGE_START;
        clearSort();
        pricefrist = false;
        salesfrist = false;
        classitem_time.setTextColor(context.getResources().getColor(R.color.tab_black));
        if (DESC.equals("desc")) {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "weight";
            ScreenBySorting = "asc";
            DESC = "asc";
        } else {
            SortingByTime_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "weight";
            ScreenBySorting = "desc";
            DESC = "desc";
        }
        getList(true);
    }

    /**
     * The first click sorts by attention in descending order, and the next click switches to
     * ascending. Clearing the time and price toggles means that coming back from another column
     * starts again at descending.
     */
    public void SortingBySales() {
        DESC = "asc";
        page = PAGE_START;
        clearSort();
        timefrist = false;
        pricefrist = false;
        classitem_sales.setTextColor(context.getResources().getColor(R.color.tab_black));
        if (salesfrist) {
            salesfrist = false;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "attention";// 销量
            ScreenBySorting = "asc";
        } else {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "attention";// 销量
            ScreenBySorting = "desc";
        }
        getList(true);
    }

    /**
     * Works like the sales column but on offerPrice: descending first, ascending on the next
     * click, and back to descending after any other column was used.
     */
    public void SortingByPrice() {
        DESC = "asc";
        page = PAGE_START;
        clearSort();
        timefrist = false;
        salesfrist = false;
        classitem_price.setTextColor(context.getResources().getColor(R.color.tab_black));
        if (pricefrist) {
            pricefrist = false;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_up);
            ScreenByConditions = "offerPrice";// 成交价
            ScreenBySorting = "asc";
        } else {
            pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "offerPrice";// 成交价
            ScreenBySorting = "desc";
        }
        getList(true);
    }

    /**
     * Sets all three columns to grey with no arrow, so the caller then highlights only the column
     * that was clicked.
     */
    private void clearSort() {
        SortingByPrice_im.setImageResource(R.mipmap.classification_item_null);
        SortingBySales_im.setImageResource(R.mipmap.classification_item_null);
        SortingByTime_im.setImageResource(R.mipmap.classification_item_null);

        classitem_sales.setTextColor(context.getResources().getColor(R.color.text_149_grey));
        classitem_price.setTextColor(context.getResources().getColor(R.color.text_149_grey));
        classitem_time.setTextColor(context.getResources().getColor(R.color.text_149_grey));
    }


}
