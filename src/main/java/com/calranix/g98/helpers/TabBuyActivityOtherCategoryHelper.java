/*
 * Drives an Activity screen for one shopping category. Its list header holds an advert banner, up
 * to two rows of sub-category tiles and three sort buttons, and below it a pull-to-refresh list
 * loads products page by page. startPage resets the sort and calls initData; the categorySec
 * response reaches setInitData, which fills the banner and the tiles and then calls getList(true)
 * for the first product page. Pull-down repeats initData with the stored body, pull-up calls
 * getList(false) for the next page, and each sort tap rewrites the shared sort fields and
 * refetches page 1. The body JSON, the page counter, the sort fields and ficationCommodityList are
 * shared by all these paths, so startPage must run before any pull or sort gesture reads body.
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

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.adapter.ClassiFicationItemFakeAdapter;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBuyActivityOtherCategoryHelper
        implements ClassiFicationItemFakeAdapter.onLeftItemClickListener, ClassiFicationItemFakeAdapter.onRightItemClickListener {
    /**
     * Cast to Activity in initView and used to start every follow-up screen, so it must be an
     * Activity.
     */
    private Context context;
    /**
     * A pull-to-refresh ListView; the header built in addHeadView sits above the adapter rows.
     */
    private PullToRefreshListView classification_item_gridview;
    private ClassiFicationItemFakeAdapter ficationCommodityAdapter;
    //上标签
    private LinearLayout classes;
    /**
     * Products gathered across all loaded pages. getList(true) swaps in a new list instead of
     * clearing this one, and the left and right click handlers index into it.
     */
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList = new ArrayList<>();
    private BGABanner banner;
    /**
     * page goes back to this value on every refresh and every sort tap.
     */
    private static final int PAGE_START = 1; //初始页面
    /**
     * Sent as the page size of each searchCommodity request.
     */
    private static final int PAGE_LIMIT = 10;
    private LinearLayout ll_include;//搜索不到商品
    /**
     * Incremented before each pull-up request, so the first load-more asks for page 2.
     */
    private int page = 1;//页数
    //条件
    private String ScreenByConditions = "weight";
    //升序降序
    private String ScreenBySorting = "desc";
    //判断升序降序是否是第一次
    boolean timefrist = false;
    /**
     * pricefrist and salesfrist record whether the last tap on that button chose descending, so
     * the next tap on it flips to ascending; each sort method clears the flags of the other
     * buttons.
     */
    boolean pricefrist = false;
    boolean salesfrist = false;
    boolean frist = false;
    /**
     * Direction state for the time button only. Sales and price taps set it to "asc", so a time
     * tap that follows them starts at descending.
     */
    private String DESC = "desc";
    //排序
    private TextView classitem_sales;
    private TextView classitem_price;
    private TextView classitem_time;
    //排序        图片
    private ImageView SortingByPrice_im;
    private ImageView SortingBySales_im;
    private ImageView SortingByTime_im;
    //  接受上一个界面item传递的数据
    private JSONObject body;

    /**
     * The Activity's layout must already contain classification_item_gridview, because initView
     * looks it up at once.
     */
    public TabBuyActivityOtherCategoryHelper(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        classification_item_gridview = (PullToRefreshListView) ((Activity) context).findViewById(R.id.classification_item_gridview);
        ficationCommodityAdapter = new ClassiFicationItemFakeAdapter(context);
        ficationCommodityAdapter.setOnLeftItemClickListener(this);
        ficationCommodityAdapter.setOnRightItemClickListener(this);
        classification_item_gridview.setAdapter(ficationCommodityAdapter);
        // BOTH enables pull-down refresh and pull-up load-more, which the listener below handles
        // separately.
        classification_item_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        addHeadView();
        //下拉刷新
        com.handmark.pulltorefresh.library.ILoadingLayout startLabels = classification_item_gridview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");

        //加载更多
        com.handmark.pulltorefresh.library.ILoadingLayout endLabels = classification_item_gridview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载...");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");

        // These calls set the same proxies again after the block above, so the texts given here
        // are the ones shown.
        classification_item_gridview.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载...");// 刚下拉时，显示的提示
        classification_item_gridview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");// 下拉到一定距离时，显示的提示
        classification_item_gridview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载数据中...");// 刷新时
        classification_item_gridview.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新...");
        classification_item_gridview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新数据中..");

        classification_item_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads banner, tiles and the first product page from the stored body; the
                // current sort fields are kept, so the list stays in the chosen order.
                initData(body);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reads body inside getList, so startPage must have run before the first pull-up.
                getList(false);
            }
        });
    }

    private void addHeadView() {
        // getRefreshableView returns the inner ListView, which is where the header has to be
        // attached.
        ListView listView = classification_item_gridview.getRefreshableView();
        View view = LayoutInflater.from(context).inflate(R.layout.tab_buy_activity_other_category_head, null);
        banner = (BGABanner) view.findViewById(R.id.banner);
        // Passes the screen width and a 1.63 factor to ViewControlHelper to size the banner.
        ViewControlHelper.setScaleViewWidth(banner, ViewControlHelper.getScreenWidth(context) , 1.63f);

        // The notice for an empty product result; getListData toggles its visibility.
        ll_include = (LinearLayout) view.findViewById(R.id.ll_include);
        classes = (LinearLayout) view.findViewById(R.id.classes);
        //排序icon
        SortingByPrice_im = (ImageView) view.findViewById(R.id.SortingByPrice_im);
        SortingBySales_im = (ImageView) view.findViewById(R.id.SortingBySales_im);
        SortingByTime_im = (ImageView) view.findViewById(R.id.SortingByTime_im);
        //排序Text
        classitem_sales = (TextView) view.findViewById(R.id.classitem_sales);
        classitem_price = (TextView) view.findViewById(R.id.classitem_price);
        classitem_time = (TextView) view.findViewById(R.id.classitem_time);

        // Each of the three sort controls calls a method that changes the sort and refetches page
        // 1.
        view.findViewById(R.id.SortingByTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortingByTime();
            }
        });
        view.findViewById(R.id.SortingBySales).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortingBySales();
            }
        });
        view.findViewById(R.id.SortingByPrice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortingByPrice();
            }
        });
        listView.addHeaderView(view);
    }

    //用来接收上一个界面的数据
    public void startPage(JSONObject body) {
        //重置排序
        resetSort();
        //初始化页面数据 ， 获得上个页面接受的数据
        initData(body);
    }

    private void initData(JSONObject body) {
        // Stored before parsing, so later pulls, tile clicks and getList use this body even if the
        // keys below are missing.
        this.body = body ;
        try {
            // A missing dataId or entityName throws JSONException, which the catch below logs, and
            // no request is built.
            String dataId = body.getString("dataId");
            String entityName = body.getString("entityName");
            // The query string is concatenated from CreateUrl pieces: the service name, then
            // dataId and entityName.
            String url = CreateUrl.methodString("service", "categorySec")
                    + CreateUrl.pinString("dataId", dataId)
                    + CreateUrl.pinString("entityName", entityName);
            OKHttpCommon request = new OKHttpCommon(context, Contents.GreateURL(url));
            request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                @Override
                public void loadComplete(Common common) {
                    // The whole response goes to setInitData, which fills banner, tiles and then
                    // the product list in that order.
                    setInitData((common));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取轮播图
    private void setInitDataBanner(Common common) throws JSONException {
        // A missing advList or advertisement key throws here; setInitData catches it, and the
        // tiles and the product list are then skipped too.
        final JSONObject jsonObject = new JSONObject(common.getBody());
        final JSONArray advList = jsonObject.getJSONObject("advList").getJSONArray("advertisement");

        // With no adverts the banner is hidden, and its adapter, delegate and data are left
        // untouched.
        if (advList.length() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // fillBannerItem looks up advList by position, so the views list built below needs one
            // entry per advertisement.
            banner.setAdapter(new BGABanner.Adapter<View, String>() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, String model, int position) {
                    try {
                        ImageView pic_banner = (ImageView) itemView.findViewById(R.id.pic_banner);
                        String picUrl = Contents.getImageUrl() + advList.getJSONObject(position).getString("picUrl");
                        Glide.with(context).load(picUrl).placeholder(R.mipmap.default_head_black).into(pic_banner);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // A tap dispatches on jumpType: "1" opens a web page, "2" opens a product screen
            // chosen by channelUin, and "3" opens a brand listing. "6" and any other value do
            // nothing.
            banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                @Override
                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                    try {
                        String advJumpType = advList.getJSONObject(position).getString("jumpType");
                        switch (advJumpType) {
                            case "1"://网页
                                context.startActivity(new Intent(context, AdvertWebActivity.class)
                                        .putExtra("title", advList.getJSONObject(position).getString("label"))
                                        .putExtra("url", advList.getJSONObject(position).getString("linkUrl"))
                                        .putExtra("shareurl", advList.getJSONObject(position).getString("share_url"))
                                        .putExtra("imgurl", advList.getJSONObject(position).getString("picUrl"))
                                        .putExtra("showname", advList.getJSONObject(position).getString("showName"))
                                );
                                break;
                            case "2"://单个商品详情
                                // channelUin picks the product screen: 1 is a normal product, 3 is
                                // the points mall, and 4 is a web page built from NEW_CALRANIX plus
                                // the sku. Any other value falls back to the normal product
                                // screen.
                                if (advList.getJSONObject(position).getString("channelUin").equals("1")) {
                                    context.startActivity(new Intent(context, CommodityInformationActivity.class)
                                            .putExtra("commodityId", advList.getJSONObject(position).getString("commodityId"))
                                            .putExtra("goods_name", advList.getJSONObject(position).getString("title"))
                                            .putExtra("sku", advList.getJSONObject(position).getString("sku"))
                                    );
                                } else if (advList.getJSONObject(position).getString("channelUin").equals("3")) {
                                    context.startActivity(new Intent(context, PointsMallDetailActivity.class)
                                            .putExtra("commodityId", advList.getJSONObject(position).getString("commodityId"))
                                            .putExtra("goods_name", advList.getJSONObject(position).getString("title"))
                                            .putExtra("sku", advList.getJSONObject(position).getString("sku"))
                                    );
                                } else if (advList.getJSONObject(position).getString("channelUin").equals("4")) {
                                    context.startActivity(new Intent(context, WebActivity.class)
                                            .putExtra("title", "门店精选")
                                            .putExtra("url", Contents.NEW_CALRANIX + advList.getJSONObject(position).getString("sku"))
                                    );
                                } else {
                                    context.startActivity(new Intent(context, CommodityInformationActivity.class)
                                            .putExtra("commodityId", advList.getJSONObject(position).getString("commodityId"))
                                            .putExtra("goods_name", advList.getJSONObject(position).getString("title"))
                                            .putExtra("sku", advList.getJSONObject(position).getString("sku"))
                                    );
                                }
                                break;
                            case "3"://品牌详情
                                // The brand listing receives the brand label as name and the
                                // integer 2 as jumpType.
                                context.startActivity(new Intent(context, ClassiFicationItemActivity.class)
                                        .putExtra("name", advList.getJSONObject(position).getString("brandLabel")).putExtra("jumpType", 2));
                                break;
                            case "6":
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // One view_banners view is inflated per advertisement; the third view, at position 2,
            // is filled from advList entry 2 by fillBannerItem.
            List<View> views = new ArrayList<>();
            for (int i = 0; i < advList.length(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_banners, null);
                views.add(view);
            }
            banner.setData(views);
        }
    }

    //获取标签页
    private void setInitDataCategory(Common common) throws JSONException {
        // Rebuilds the tile rows from parentList each time. It removes the old rows first, so a
        // pull-down refresh does not duplicate them.
        final JSONObject jsonObject = new JSONObject(common.getBody());
        final JSONArray categoryList = jsonObject.getJSONArray("parentList");
        classes.removeAllViews();
        if (categoryList.length() == 0) {
            classes.setVisibility(View.GONE);
        } else {
            classes.setVisibility(View.VISIBLE);
        }
        // Each pass fills one row of four tiles starting at index i. With 10 categories, i=0 fills
        // items 0-3. At i=4, items 4-6 fill three slots, and since 10 > 7 the fourth slot becomes
        // the "全部" tile and the loop stops. With 6 categories, the second row fills only items 4
        // and 5, and slots three and four keep their layout defaults.
        for (int i = 0; i < categoryList.length(); i = i + 4) {
            View v = LayoutInflater.from(context).inflate(R.layout.tab_buy_activity_other_category_top_child, null);
            LinearLayout clk01 = (LinearLayout) v.findViewById(R.id.clk01);
            LinearLayout clk02 = (LinearLayout) v.findViewById(R.id.clk02);
            LinearLayout clk03 = (LinearLayout) v.findViewById(R.id.clk03);
            LinearLayout clk04 = (LinearLayout) v.findViewById(R.id.clk04);
            ImageView pic01 = (ImageView) v.findViewById(R.id.pic01);
            ImageView pic02 = (ImageView) v.findViewById(R.id.pic02);
            ImageView pic03 = (ImageView) v.findViewById(R.id.pic03);
            ImageView pic04 = (ImageView) v.findViewById(R.id.pic04);
            TextView text01 = (TextView) v.findViewById(R.id.text01);
            TextView text02 = (TextView) v.findViewById(R.id.text02);
            TextView text03 = (TextView) v.findViewById(R.id.text03);
            TextView text04 = (TextView) v.findViewById(R.id.text04);

            // The first slot is always filled because the loop condition guarantees i < length.
            setClassesData(categoryList.getJSONObject(i), pic01, text01, clk01);

            if (categoryList.length() > i + 1) {
                setClassesData(categoryList.getJSONObject(i + 1), pic02, text02, clk02);
            }
            if (categoryList.length() > (i + 2)) {
                setClassesData(categoryList.getJSONObject(i + 2), pic03, text03, clk03);
            }
            if (categoryList.length() > (i + 3)) {
                // (i + 3) == 7 can only hold in the second row, at i = 4, so at most one "全部" tile
                // is made.
                if ((i + 3) == 7) {
                    pic04.setImageDrawable(context.getResources().getDrawable(R.mipmap.all_category));
                    text04.setText("全部");
                    // The tag is the first category, so this tile passes that category's
                    // parentDataId and label to TabBuyChildActivity.
                    clk04.setTag(categoryList.getJSONObject(0));
                    clk04.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                final JSONObject js = (JSONObject) v.getTag();
                                String dataId = js.getString("parentDataId");
                                String label = js.getString("label");
                                // The title passed on is the label of the body that was handed to
                                // startPage.
                                String title = body.getString("label");
                                Intent i = new Intent(context, TabBuyChildActivity.class);
                                i.putExtra("dataId", dataId);
                                i.putExtra("label", label);
                                i.putExtra("title", title);
                                context.startActivity(i);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    setClassesData(categoryList.getJSONObject(i + 3), pic04, text04, clk04);
                }
            }

            classes.addView(v);
            // Same condition as the "全部" slot above. Breaking here means categories from index 7
            // onward never get tiles.
            if (categoryList.length() > (i + 3)) {
                if ((i + 3) == 7) {
                    break;
                }
            }
        }
    }

    /**
     * Order matters: the banner is filled first, then the tiles, then the list. A JSONException in
     * either of the first two steps skips the product fetch.
     */
    private void setInitData(Common common) {
        try {
            setInitDataBanner(common);
            setInitDataCategory(common);

            //获取商品列表
            getList(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the image from the image base URL plus imageUrl and sets the label. The category
     * object is stored as the view tag, so the click handler reads parentDataId and label from the
     * tapped view itself.
     */
    private void setClassesData(JSONObject category, ImageView imageview, TextView textView, LinearLayout linearLayout) throws JSONException {
        //子标签
        Glide.with(context).load(Contents.getImageUrl() + category.getString("imageUrl")).into(imageview);
        textView.setText(category.getString("label"));
        linearLayout.setTag(category);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final JSONObject js = (JSONObject) v.getTag();
                    String dataId = js.getString("parentDataId");//父标签
                    String label = js.getString("label");//标签
                    String title = body.getString("label");//上一个页面的标签
                    Intent i = new Intent(context, TabBuyChildActivity.class);
                    i.putExtra("dataId", dataId);
                    i.putExtra("label", label);
                    i.putExtra("title", title);
                    context.startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //获取分类产品，加载更多、刷新
    private void getList(final boolean isRefresh) {
        // A refresh restarts at page 1 with a fresh list; otherwise the next page is requested and
        // its items are appended to the current list.
        if (isRefresh) {
            page = PAGE_START;
            ficationCommodityList = new ArrayList<>();
        } else {
            page = page + 1;
        }
        try {
            // The body label is sent as the salesParentCategory filter.
            String fq = body.getString("label");
            String url = CreateUrl.methodString("service", "searchCommodity")
                    + CreateUrl.pinString("q", "")
                    + CreateUrl.pinString("fq", "salesParentCategory:" + fq)
                    + CreateUrl.pinString("sort", ScreenByConditions + " " + ScreenBySorting)
                    + CreateUrl.pinString("page", String.valueOf(page) + CreateUrl.pinString("pageLimit", String.valueOf(PAGE_LIMIT)));
            // The captured reference marks which list this request belongs to; the check in the
            // callback compares it with the current field.
            final ArrayList<ClassiFicationCommodityBean> requestList = ficationCommodityList;
            OKHttpCommon request = new OKHttpCommon(context, Contents.GreateURL(url));
            request.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                @Override
                public void loadComplete(Common common) {
                    // A response for a list that has since been replaced by a refresh or a new
                    // sort is ignored.
                    if (requestList != ficationCommodityList) {
                        return;
                    }
                    // Ends the pull spinner for either gesture; getList calls made by sort taps
                    // may find no refresh running.
                    if (classification_item_gridview.isRefreshing()) {
                        classification_item_gridview.onRefreshComplete();
                    }
                    getListData(common);
                    // The adapter receives the whole accumulated list after each page arrives.
                    ficationCommodityAdapter.setData(ficationCommodityList);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getListData(Common common) {
        try {
            // A missing results or list key is caught below, leaving the list unchanged; the
            // caller still hands that list to the adapter.
            JSONArray list = new JSONObject(common.getBody()).getJSONObject("results").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                ClassiFicationCommodityBean bean = new ClassiFicationCommodityBean();
                bean.setClassiFicationCommodityPicUrl(item.getString("picUrl"));
                bean.setClassiFicationCommodityName(item.getString("title"));
                bean.setClassiFicationCommodityOldprice(item.getString("offerPrice"));
                bean.setClassiFicationCommodityPrice(item.getString("listPrice"));
                bean.setClassiFicationCommoditySales(item.getString("salesVolume"));
                bean.setClassiFicationCommoditySkuid(item.getString("skuId"));
                bean.setClassiFicationCommodityId(item.getString("id"));
                bean.setClassiFicationCommoditySku(item.getString("sku"));
                bean.setChannelUin(item.getString("channelUin"));
                bean.setInventory(item.getString("inventory"));
                //1.满减2.满折3.包邮4.满赠
                if (item.getString("promotionType").equals("0")) {
                    bean.setPromotionType("");
                } else if (item.getString("promotionType").equals("1")) {
                    bean.setPromotionType("满减");
                } else if (item.getString("promotionType").equals("2")) {
                    bean.setPromotionType("满折");
                } else if (item.getString("promotionType").equals("3")) {
                    bean.setPromotionType("包邮");
                } else if (item.getString("promotionType").equals("4")) {
                    bean.setPromotionType("满赠");
                }
                // Appended, so a load-more page lands after the items already shown.
                ficationCommodityList.add(bean);
            }
            // The check covers the whole accumulated list, so an empty later page keeps the notice
            // hidden while earlier items remain.
            if (ficationCommodityList.size() == 0) {
                ll_include.setVisibility(View.VISIBLE);
            } else {
                ll_include.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void leftItemClick(ClassiFicationItemFakeAdapter.ViewHolder holder, int position) {
        // Each adapter row shows two products, and the left one sits at index position * 2; row
        // 3's left product is index 6.
        int position0 = position * 2;
        Intent intent = new Intent(context, CommodityInformationActivity.class);
        intent.putExtra("commodityId", ficationCommodityList.get(position0).getClassiFicationCommodityId());
        intent.putExtra("goods_name", ficationCommodityList.get(position0).getClassiFicationCommodityName());
        intent.putExtra("sku", ficationCommodityList.get(position0).getClassiFicationCommoditySku());
        context.startActivity(intent);
    }

    @Override
    public void rightItemClick(ClassiFicationItemFakeAdapter.ViewHolder holder, int position) {
        // The right product of a row sits at index position * 2 + 1; row 3's right product is
        // index 7.
        int position1 = position * 2 + 1;
        Intent intent = new Intent(context, CommodityInformationActivity.class);
        intent.putExtra("commodityId", ficationCommodityList.get(position1).getClassiFicationCommodityId());
        intent.putExtra("goods_name", ficationCommodityList.get(position1).getClassiFicationCommodityName());
        intent.putExtra("sku", ficationCommodityList.get(position1).getClassiFicationCommoditySku());
        context.startActivity(intent);
    }

    /**
     * Restores "weight desc" with the time label highlighted and a down arrow. It makes no
     * request; the initData call in startPage loads the list.
     */
    private void resetSort(){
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
     *点击   升序降序交替
     */
    public void SortingByTime() {
        // Alternates on DESC. After resetSort, DESC is "desc", so the first tap sends "weight asc"
        // with an up arrow, and the second sends "weight desc". Sales and price taps leave DESC at
        // "asc", so a time tap after them sends "weight desc".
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
        // getList(true) also resets page and replaces the list, so responses from the previous
        // sort are dropped.
        getList(true);
    }

    /**
     * Sorts on attention. The first tap finds salesfrist false and sends "attention desc"; the
     * next tap sends "attention asc". A price or time tap in between clears salesfrist, so the
     * next sales tap starts at descending again.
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
            ScreenByConditions = "attention";
            ScreenBySorting = "asc";
        } else {
            salesfrist = true;
            SortingBySales_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "attention";
            ScreenBySorting = "desc";
        }
        getList(true);
    }

    /**
     * Same alternation as sales, using offerPrice: the first tap sends "offerPrice desc" and the
     * next one "offerPrice asc", unless another button is tapped in between.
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
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "asc";
        } else {
            pricefrist = true;
            SortingByPrice_im.setImageResource(R.mipmap.classification_item_down);
            ScreenByConditions = "offerPrice";
            ScreenBySorting = "desc";
        }
        getList(true);
    }

    /**
     * Greys all three labels and blanks all three icons. The sort methods call it before
     * highlighting their own label, so the chosen label ends up dark.
     */
    private void clearSort(){
        SortingByPrice_im.setImageResource(R.mipmap.classification_item_null);
        SortingBySales_im.setImageResource(R.mipmap.classification_item_null);
        SortingByTime_im.setImageResource(R.mipmap.classification_item_null);
        classitem_sales.setTextColor(context.getResources().getColor(R.color.text_149_grey));
        classitem_price.setTextColor(context.getResources().getColor(R.color.text_149_grey));
        classitem_time.setTextColor(context.getResources().getColor(R.color.text_149_grey));
    }
}
