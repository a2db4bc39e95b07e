/*
 * Shows one commodity's detail page: it requests the commodity record, the cart count and a
 * recommendation strip, and turns each reply into views through one main-thread Handler keyed by
 * message code. Each network callback first stores the raw body in a string field (commons,
 * commons2 or commons10) and then posts a code, and the Handler parses that field. The parsed
 * selected sku lives in bean and the full sku list in mData. Both go to the cart dialogs, whose
 * sku picks set GetSKU and re-parse the saved reply. A cart add made after login comes back
 * through the static Sku/CartNumber/SkuPage hand-off and the "success" event.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.bumptech.glide.Glide;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calranix.g98.R;
import com.calranix.g98.adapter.CommodityBannerAdapter;
import com.calranix.g98.adapter.EnsureAdapter;
import com.calranix.g98.adapter.RobBuyAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.Bean;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.PromotionType;
import com.calranix.g98.bean.SkuBean;
import com.calranix.g98.bean.SlideBean;
import com.calranix.g98.bean.label;
import com.calranix.g98.helpers.AutoSplitTextView;
import com.calranix.g98.helpers.CommodityInfomationHelper;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.dialog.CommodityDialog;
import com.calranix.g98.ui.dialog.ShopCartDialog;
import com.calranix.g98.ui.dialog.ShopCartDialog_anim;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.MyItemClickListener;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.utils.listener.OKHttpCommons;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollensureView;
import com.calranix.g98.widgets.PushScrollView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 商品详情activity
 */
public class CommodityInformationActivity extends BaseActivity {
    /**
     * Views are bound in initView and then filled by initInfoData on each parse, so they must not
     * be read before onCreate has called initView.
     */
    private TextView tv_com_commentnums,//评论条数显示
            commodity_price,//当前价格
            commodity_oldprice, //原价
            commodity_label, //商品标签
            Com_PromotionType,//查看优惠券
            com_partNumber;    //商品编码
    private ImageView commodity_information_pic, //商品图片
            img_com_collection, //收藏
            img_com_collection_top, //收藏
            img_com_red_icon,//购物车红点
            img_com_red_icon_top;//购物车红点
    private TextView txttitlename, txtleft, txtright,//头部
    commodity_Smallname,chooselabel,layout_sold_out,layout_sellout;//商品短标题,选择标签
    private RobBuyAdapter brandTypeAdapter;//品牌适配器
    private TextView commodityinfotmation_addshoppingcart,layout_now_exchange;//加入购物车单价
    private PushScrollView commodityinfotmation_scrollview, scrollView; //自定义scrollview
    private WebView commodity_content;//商品详情
    private AutoSplitTextView commodity_name;//商品名称
    private LinearLayout commodityinformation_bottom_layout, commodityinformation_top_layout, promtion_layout//头部与底部
            , ll_selected, ll_recommed, ll_goods_parms, ll_goods_promotion;//商品规格参数
    private RelativeLayout commodityinformation_layout;//布局
    private ImageView commodityinfotmation_imgs;
    private NoScrollensureView ensure_gridview;//确保列表
    private FrameLayout commodityinfotmation_img;
    private Animation activity_translate_in, anim_right, anim_left, anim_right_bank, anim_left_back;//动画效果
    private LinearLayout commodityinfotmation_layout,//布局
            addcart_layout;//加入购物车布局
    private LinearLayout com_attrs_layout;

    private ShopCartDialog_anim Dialog_anim;
    private ShopCartDialog shopCartDialog;
    private CommodityBannerAdapter bannerAdapter;
    private Animation commodityubformation_bg_anim, commodityubformation_bg_anim_back;
    private int mLastScrollY;
    private int mScrollThreshold = 4;
    /**
     * These are static for IsTopMenuShow and IsButtomMenuShow. The value reflects the instance
     * whose initView or onResume ran last, and is cleared when that instance is destroyed.
     */
    private static LinearLayout commodityinformation_menu_top_layout, commodityinformation_menu_layout;
    private LinearLayout commodityinformation_main_topbar_layout;
    private LinearLayout layout_addcart;
    private ViewPager mViewPager;
    private CircleIndicator mIndicator;

    /**
     * Logged-in account, or null when logged out. onResume and onActivityResult reload it, and the
     * login-gated actions test it for null before doing anything.
     */
    private Account stu;
    private ArrayList<SlideBean> slideBeansList;
    /**
     * Holds the selected sku's data. initInfoData replaces it with a new object on each parse, and
     * it is then handed to the cart dialogs and read by Collection.
     */
    private CommodityInformationBean bean = new CommodityInformationBean();//新建商品详情bean
    private View parentView;
    /**
     * Promise names for the guarantee grid; it is cleared and refilled on every parse so a
     * re-parse does not duplicate entries.
     */
    private ArrayList<String> ensure_list = new ArrayList<String>();//确保列表初始化
    private RecyclerView rv_tapbuy_brand;
    /**
     * Sku and CartNumber are static, so they are shared across all instances. SkuPage is the page
     * whose dialog stored them while logged out: the "success" event acts only on that page, once.
     */
    public static String Sku = "";
    public static String CartNumber = "";
    public static Context SkuPage;
    /**
     * "addcart" or "buynow", set by AddShoppingcart or BuyNow before the dialogs are built.
     * DialogSure and message 5 read it to choose between a plain add and a buy-now add that
     * continues to settlement.
     */
    private String EventType = "";
    private int width, height;//宽高

    private Handler mhandler;
    private TextView tv_clean_cancel, tv_clean_sure;
    private String goodsPrice, goodsOldPrice;
    /**
     * Filled from the commodity's isVirtual only when the commodity is marketable, and sent to
     * settlement as the text "true" or "false".
     */
    private Boolean isvirtual = false;//判断是否是虚拟兑换商品
    private Boolean istop;

    private String titleValue, channelUin, channelName, jumpType;

    /**
     * Sku code of the selected variant, taken from the intent and overwritten by the dialogs' sku
     * clicks. When it is empty or null, initInfoData picks the first sku.
     */
    private String GetSKU = "";

    /**
     * Last successful detail body. refresh re-parses it, so picking another sku needs no new
     * request.
     */
    private String infoCopy = "";//详情数据备份

    Common common = null;

    private ArrayList<AdvertisementsBeans> brandList;

    /**
     * Ends the analytics page span that onResume starts, so each visible stretch of the page
     * counts as one session.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, CommodityInformationActivity.class.getName());
    }

    /**
     * activity创建
     *
     * @param savedInstanceState
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout is inflated and set before initView runs, because initView finds every view
        // with findViewById and would get nulls otherwise.
        parentView = LayoutInflater.from(this).inflate(R.layout.commodityinformation, null);
        setContentView(parentView);

        // Logs a detail-view event under the key "商品名称" with the intent's goods_name, sent to both
        // analytics agents.
        HashMap<String, String> map = new HashMap<>();
        map.put("商品名称", getIntent().getStringExtra("goods_name"));
        MobclickAgent.onEvent(mContext, "show_goods_detail", map);
        TCAgent.onEvent(mContext, "show_goods_detail", "show_goods_detail", map);
        // Screen size is read before initView because initView sizes the top bar and the header
        // image from these two values.
        width = getResources().getDisplayMetrics().widthPixels;//宽
        height = getResources().getDisplayMetrics().heightPixels;//高
        mhandler = new Handler();
        initView();//初始化控件

        // Hands the scroll view the stretchable header, the top and bottom bars, the static menu
        // layouts and the root container it moves while scrolling. It must follow initView, or
        // every one of these arguments would still be null.
        commodityinfotmation_scrollview.setHeaderView(commodityinfotmation_img,//可以上下拉伸的imageview
                commodityinformation_top_layout,//相对布局
                commodityinformation_bottom_layout,//底部布局
                commodityinformation_main_topbar_layout,//解冻时的头部布局
                this,//Activity
                commodityinformation_menu_top_layout,//解冻头上层
                commodityinformation_menu_layout,//解冻底部菜单布局
                commodityinformation_layout//液位的总容器

        );
        // The scroll view gets the plain Handler created above, not the message handler, so
        // anything it posts just runs on the main thread and never reaches the message switch.
        commodityinfotmation_scrollview.setHandler(mhandler);

        // Registration comes after the views exist, so the "success" and "ReturnHome" events never
        // arrive before the page is built. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on the EventBus "success" tag and, on the page whose dialog stored them, sends the
     * stored Sku and CartNumber once.
     */
    @Subscriber(tag = "success")
    public void finish(String string) {
        // SkuPage is cleared before the add is sent, so a second "success" event does nothing.
        // Other open detail pages fail the identity check and ignore the event.
        if (SkuPage == this) {
            SkuPage = null;
            Log.e("TAG", "Sku = " + Sku + ",CartNumber = " + CartNumber);
            DialogSure(Sku, CartNumber);
        }
    }

    /**
     * Each registered detail page receives the "ReturnHome" event and finishes itself, so one post
     * closes every open detail page.
     */
    @Subscriber(tag = "ReturnHome")
    public void ReturnHome(String string) {

        finish();
    }

    /**
     * Builds a cart/add query for the given sku and quantity, and the reply is handled as message
     * 5. Only EventType "addcart" sends a plain add; "buynow" adds buyNow=1. Example: sku "A1",
     * count "2" and EventType "buynow" give sku=A1, nums=2 and buyNow=1 in the query.
     */
    private void DialogSure(String sku, String cartNumber) {
        String str = CreateUrl.methodString("service", "cart")
                + CreateUrl.pinString("event", "add")
                + CreateUrl.pinString("sku", sku)
                + CreateUrl.pinString("nums", cartNumber);
        OKHttpCommon com = null;
        if (!EventType.equals(""))
            if (EventType.equals("addcart")) {
                com = new OKHttpCommon(CommodityInformationActivity.this, Contents.GreateURL(str));
            } else {
                com = new OKHttpCommon(CommodityInformationActivity.this, Contents.GreateURL(str + CreateUrl.pinString("buyNow", "1")));
            }
        // The callback writes commons before posting 5, because the handler reads the body from
        // that shared field instead of from the message.
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons = com.getBody();
                handler.sendEmptyMessage(5);
            }
        });
    }



    /**
     * One toggle flag shared by menu_layout and menu_layout_top, so a tap on either one flips the
     * action the other takes next.
     */
    private Boolean frists = false;

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, CommodityInformationActivity.class.getName());
        // The account is read again on every resume, so a login finished on another screen makes
        // stu non-null here. A read or class error leaves stu as it was.
        try {
            String str = MySerialize.getObject("account", getApplicationContext());
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Binding the static menu layouts again makes IsTopMenuShow and IsButtomMenuShow read this
        // instance when it comes back on top of another detail page.
        commodityinformation_menu_top_layout = (LinearLayout) findViewById(R.id.commodityinformation_menu_top_layout);
        commodityinformation_menu_layout = (LinearLayout) findViewById(R.id.commodityinformation_menu_layout);
        // Refreshes the cart red dots each time the page returns, since the cart may have changed
        // on another screen.
        LoadCartNumber();
    }

    /**
     * Binds the views, sets up the content WebView, sizes the header and loads the animations. It
     * then starts the detail, recommendation and cart-count requests. Their replies arrive later
     * through the handler, so nothing here may read parsed data.
     */
    private void initView() {
        commodity_Smallname = findViewById(R.id.commodity_Smallname);
        layout_sellout = findViewById(R.id.layout_sellout);
        layout_sold_out = findViewById(R.id.layout_sold_out);
        Com_PromotionType = findViewById(R.id.Com_PromotionType);
        chooselabel = findViewById(R.id.chooselabel);
        ensure_gridview = (NoScrollensureView) findViewById(R.id.ensure_gridview);
        img_com_red_icon = findViewById(R.id.img_com_red_icon);
        img_com_red_icon_top = findViewById(R.id.img_com_red_icon_top);
        commodity_information_pic = findViewById(R.id.commodity_information_pic);
        img_com_collection = findViewById(R.id.img_com_collection);
        img_com_collection_top = findViewById(R.id.img_com_collection_top);
        commodity_content = findViewById(R.id.commodity_content);
        // JavaScript, a wide viewport, single-column layout and overview mode together make the
        // page at contentLink fit the screen width.
        commodity_content.getSettings().setJavaScriptEnabled(true);
        commodity_content.getSettings().setUseWideViewPort(true);

        // Loading the URL in this view and returning true keeps every link inside the detail
        // WebView instead of handing it to a browser.
        commodity_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        commodity_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        commodity_content.getSettings().setLoadWithOverviewMode(true);
        tv_com_commentnums = findViewById(R.id.tv_com_commentnums);
        commodity_label = findViewById(R.id.commodity_label);
        commodity_price = findViewById(R.id.commodity_price);
        commodity_oldprice = findViewById(R.id.commodity_oldprice);
        commodity_name = (AutoSplitTextView) findViewById(R.id.commodity_name);
        com_partNumber = findViewById(R.id.com_partNumber);
        commodityinformation_layout = (RelativeLayout) findViewById(R.id.commodityinformation_layout);
        commodityinfotmation_addshoppingcart = (TextView) findViewById(R.id.commodityinfotmation_addshoppingcart);

        commodityinfotmation_img = (FrameLayout) findViewById(R.id.commodityinfotmation_img);

        commodityinfotmation_layout = (LinearLayout) findViewById(R.id.commodityinfotmation_layout);
        commodityinfotmation_scrollview = (PushScrollView) findViewById(R.id.commodityinfotmation_scrollview);
        commodityubformation_bg_anim = AnimationUtils.loadAnimation(this, R.anim.commodityubformation_bg_anim);
        //加入购物车布局
        layout_addcart = (LinearLayout) findViewById(R.id.layout_addcart);
        addcart_layout = (LinearLayout) findViewById(R.id.addcart_layout);

        ll_goods_parms = findViewById(R.id.ll_goods_parms);//商品规格参数
        ll_goods_promotion = findViewById(R.id.ll_goods_promotion);//促销

        layout_now_exchange = findViewById(R.id.layout_now_exchange);//立即兑换
        // May be null or empty when the caller gave no sku. The detail request then sends it as it
        // is, and initInfoData falls back to the first sku.
        GetSKU = getIntent().getStringExtra("sku");
        // A logged-in user adds one unit of GetSKU with buyNow=1, and message 11 then opens
        // settlement. A logged-out user goes to login and no request is sent.
        layout_now_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stu != null) {
                    String str = CreateUrl.methodString("service", "cart")
                            + CreateUrl.pinString("event", "add")
                            + CreateUrl.pinString("sku", GetSKU)
                            + CreateUrl.pinString("nums", "1");
                    OKHttpCommon com = new OKHttpCommon(CommodityInformationActivity.this, Contents.GreateURL(str + CreateUrl.pinString("buyNow", "1")));
                    com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                        @Override
                        public void loadComplete(Common com) {
                            commons = com.getBody();
                            handler.sendEmptyMessage(11);
                        }
                    });
                } else {
                    startActivity(new Intent().setClass(CommodityInformationActivity.this, LoginActivity.class));
                }
            }
        });
        promtion_layout = (LinearLayout) findViewById(R.id.promtion_layout);//活动区域
        ll_selected = (LinearLayout) findViewById(R.id.ll_selected);
        ll_recommed = (LinearLayout) findViewById(R.id.ll_recommed);
        commodityinformation_menu_top_layout = (LinearLayout) findViewById(R.id.commodityinformation_menu_top_layout);   //解冻头上层
        commodityinformation_menu_layout = (LinearLayout) findViewById(R.id.commodityinformation_menu_layout);  //解冻底部菜单布局
        commodityinformation_bottom_layout = (LinearLayout) findViewById(R.id.commodityinformation_bottom_layout);//底部布局
        commodityinformation_top_layout = (LinearLayout) findViewById(R.id.commodityinformation_top_layout); //头部布局
        commodityinformation_main_topbar_layout = (LinearLayout) findViewById(R.id.commodityinformation_main_topbar_layout);//解冻时的头部布局

        com_attrs_layout = (LinearLayout) findViewById(R.id.com_attrs_layout);
        // The top bar height scales with screen height by 150/1920 in integer math: 1920 px gives
        // 150 and 1280 px gives 100. The header image below uses 1000/1920, so 1280 px gives 666
        // after the fraction is dropped.
        commodityinformation_main_topbar_layout.setLayoutParams(new RelativeLayout.LayoutParams(width, height * 150 / 1920));
        Log.e("damai", "bar_height*1920/1000" + height * 150 / 1920);
        commodityinfotmation_imgs = (ImageView) findViewById(R.id.commodityinfotmation_imgs);
        commodityinfotmation_imgs.setLayoutParams(new RelativeLayout.LayoutParams(width, height * 1000 / 1920));
        Log.e("damai", "img_height*1920/1000" + height * 1000 / 1920);
//      加入购物车/立即购买布局左右切换动画效果
        anim_right = AnimationUtils.loadAnimation(CommodityInformationActivity.this, R.anim.translate_right);
        anim_left = AnimationUtils.loadAnimation(CommodityInformationActivity.this, R.anim.translate_left);
        anim_right_bank = AnimationUtils.loadAnimation(CommodityInformationActivity.this, R.anim.translate_right_back);
        anim_left_back = AnimationUtils.loadAnimation(CommodityInformationActivity.this, R.anim.translate_left_back);
        activity_translate_in = AnimationUtils
                .loadAnimation(this, R.anim.activity_translate_in);
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);


        // The detail request uses OKHttpCommons, which exposes a status code. Status "0" shows
        // statusDesc in a dialog whose button closes the page. Any other status stores the body
        // and posts 1.
        String str = CreateUrl.methodString("service", "commodityInfo")
                + CreateUrl.pinString("commodityId", getIntent().getStringExtra("commodityId"))
                + CreateUrl.pinString("sku", GetSKU);
        Log.e("young", "str" + str);
        OKHttpCommons com = new OKHttpCommons(this, Contents.GreateURL(str));
        com.setLoadDataComplete(new OKHttpCommons.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                if (com.getStatusCode().equals("0")) {
                    dialogShow(com.getStatusDesc());
                } else {
                    commons = com.getBody();
                    handler.sendEmptyMessage(1);
                }
            }
        });
        // Recommendations for the position commodityInfo_recommendCommodity. The body goes to
        // commons2, not commons, so it cannot overwrite a detail or cart reply waiting in the
        // shared field.
        String strs = CreateUrl.methodString("service", "advertisement")
                + CreateUrl.pinString("positionName", "commodityInfo_recommendCommodity");
        OKHttpCommon comm = new OKHttpCommon(this, Contents.GreateURL(strs));
        comm.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons2 = com.getBody();
                handler.sendEmptyMessage(4);
            }
        });
        rv_tapbuy_brand = (RecyclerView) findViewById(R.id.rv_tapbuy_brand);
        // A one-row horizontal staggered grid, so the recommendations form a single
        // sideways-scrolling strip.
        rv_tapbuy_brand.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        brandTypeAdapter = new RobBuyAdapter(CommodityInformationActivity.this, 100);
        rv_tapbuy_brand.setAdapter(brandTypeAdapter);
        // Reads the clicked entry from brandList, which message 4 builds, so clicks only work once
        // that reply has been parsed. jumpType "1" opens a web page, "2" opens a detail page
        // chosen by channelUin, "3" opens the brand's classification list, and "6" or any other
        // value does nothing. Each handled branch finishes this page after starting the target, so
        // back does not return here.
        brandTypeAdapter.setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                brandBean = brandList.get(postion);
                jumpType = brandBean.getAdvJumpType();
                switch (jumpType) {
                    case "1":
                        startActivity(new Intent(CommodityInformationActivity.this, AdvertWebActivity.class)
                                .putExtra("title", "")
                                .putExtra("url", brandBean.getAdvLinkUrl())
                                .putExtra("shareurl", brandBean.getShareurl())
                                .putExtra("imgurl", brandBean.getAdvPic())
                                .putExtra("showname", brandBean.getShowName()));
                        finish();
                        break;
                    case "2":
                        // channelUin "1" or "2" opens another instance of this page, "3" opens the
                        // points-mall detail and "4" opens a web page built from NEW_CALRANIX plus
                        // the sku. Any other channel starts nothing but still finishes this page.
                        if (brandBean.getChannelUin().equals("1") || brandBean.getChannelUin().equals("2")) {
                            startActivity(new Intent(CommodityInformationActivity.this, CommodityInformationActivity.class)
                                    .putExtra("commodityId", brandBean.getAdvCommodityId())
                                    .putExtra("goods_name", brandBean.getTitle())
                                    .putExtra("sku", brandBean.getAdvSku()));
                        } else if (brandBean.getChannelUin().equals("3")) {
                            startActivity(new Intent(CommodityInformationActivity.this, PointsMallDetailActivity.class)
                                    .putExtra("commodityId", brandBean.getAdvCommodityId())
                                    .putExtra("goods_name", brandBean.getTitle())
                                    .putExtra("sku", brandBean.getAdvSku()));
                        } else if (brandBean.getChannelUin().equals("4")) {
                            startActivity(new Intent(mContext, WebActivity.class)
                                    .putExtra("title", "门店精选")
                                    .putExtra("url", Contents.NEW_CALRANIX + brandBean.getAdvSku()));
                        }
                        finish();
                        break;
                    case "3":
                        startActivity(new Intent(CommodityInformationActivity.this, ClassiFicationItemActivity.class)
                                .putExtra("name", brandBean.getBrandLabel())
                                .putExtra("jumpType", 2));
                        finish();
                        break;
                    case "6":

                        break;
                    default:
                        break;
                }
            }
        });

        // onResume runs right after onCreate and asks for the count as well, so message 10 can
        // arrive twice on first open. Each arrival just sets the dots again.
        LoadCartNumber();
    }

    /**
     * commons is shared by messages 1, 2, 5 and 11; commons2 belongs to 4 and commons10 to 10.
     * Each callback writes its field before posting its code.
     */
    private String commons, commons2, commons10;

    /**
     * Re-parses the saved detail body with no network call. Callers set GetSKU first, so the parse
     * selects the newly picked sku and redraws price, buttons, banner and labels for it.
     */
    private void refresh() {
        initInfoData(infoCopy);
    }

    /**
     * Filled from share_url and contentLink on each parse. While ShareUrl is still empty the share
     * button does nothing.
     */
    private String ShareUrl = "", ContentUrl = "";

    /**
     * One bean per sku in reply order, rebuilt on each parse. It is passed to both cart dialogs
     * and searched by ShowShare for the selected sku.
     */
    private ArrayList<CommodityInformationBean> mData;
    /**
     * Option lists for up to ten attribute dimensions. initInfoData replaces each list while
     * parsing and hands it to bean.
     */
    private ArrayList<Bean> Attr1 = new ArrayList<Bean>(), Attr2 = new ArrayList<Bean>(),
            Attr3 = new ArrayList<Bean>(), Attr4 = new ArrayList<Bean>(),
            Attr5 = new ArrayList<Bean>(), Attr6 = new ArrayList<Bean>(),
            Attr7 = new ArrayList<Bean>(), Attr8 = new ArrayList<Bean>(),
            Attr9 = new ArrayList<Bean>(), Attr10 = new ArrayList<Bean>();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://商品详情页
                    // The body is copied to infoCopy because commons is later overwritten by
                    // favorite and cart replies, while refresh still needs the detail reply.
                    infoCopy = commons;
                    initInfoData(infoCopy);
                    break;
                case 2://收藏
                    // Toasts the server's "info" text and then switches both icons to collected
                    // whenever the body is non-empty. The icon change sits outside the try, so it
                    // happens even when the JSON cannot be read.
                    if (!commons.equals("")) {//不为空
                        JSONObject obj;
                        try {
                            obj = new JSONObject(commons).getJSONObject("object");
                            MakeToast.Toast(CommodityInformationActivity.this, obj.getString("info"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        img_com_collection.setImageResource(R.mipmap.commodityinformation_collectioned);
                        img_com_collection_top.setImageResource(R.mipmap.commodityinformation_collectioned_top);
                    }
                    break;
                case 4://推荐商品
                    if (!commons2.equals("")) {
                        try {
                            // Builds a fresh list on each reply. Every entry reads id, picUrl,
                            // jumpType, linkUrl and showName; type "1" adds share_url, "2" adds
                            // sku, commodityId (replacing id), names, prices, point prices and
                            // channelUin, and "3" adds entityName. One missing key throws, setData
                            // is skipped, and the strip keeps its earlier data.
                            brandList = new ArrayList<>();
                            JSONObject obtain = new JSONObject(commons2);
                            JSONArray advertisements = obtain.getJSONArray("advertisements");
                            for (int i = 0; i < advertisements.length(); i++) {
                                JSONObject jsonObject = advertisements.getJSONObject(i);
                                brandBean = new AdvertisementsBeans();
                                brandBean.setAdvCommodityId(jsonObject.getString("id"));
                                brandBean.setAdvPic(jsonObject.getString("picUrl"));
                                String advJumpType = jsonObject.getString("jumpType");
                                brandBean.setAdvJumpType(advJumpType);
                                brandBean.setAdvLinkUrl(jsonObject.getString("linkUrl"));
                                brandBean.setShowName(jsonObject.getString("showName"));
                                switch (advJumpType) {
                                    case "1":
                                        brandBean.setShareurl(jsonObject.getString("share_url"));
                                        break;
                                    case "2":
                                        brandBean.setAdvSku(jsonObject.getString("sku"));
                                        brandBean.setAdvCommodityId(jsonObject.getString("commodityId"));
                                        brandBean.setAdvEntityName(jsonObject.getString("entityName"));
                                        brandBean.setOfferPrice(jsonObject.getString("offerPrice"));
                                        brandBean.setSpePrice(jsonObject.getString("spePrice"));
                                        brandBean.setTitle(jsonObject.getString("title"));
                                        brandBean.setPartpiont(jsonObject.getString("partPointPrice"));
                                        brandBean.setAllpiont(jsonObject.getString("allPointPrice"));
                                        brandBean.setChannelUin(jsonObject.getString("channelUin"));
                                        break;
                                    case "3":
                                        brandBean.setAdvEntityName(jsonObject.getString("entityName"));
                                        break;

                                }

                                brandList.add(brandBean);
                            }
                            brandTypeAdapter.setData(brandList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 5://加入购物车
                    // Reads the "object" of the cart reply; a reply without "object" or "info"
                    // lands in the catch and shows a retry toast.
                    if (!commons.equals("")) {//不为空
                        JSONObject obj;
                        try {
                            obj = new JSONObject(commons).getJSONObject("object");
                            Log.i("kyy", "handleMessage: " + obj.optString("info"));
                            if (EventType.equals("addcart")) {
                                MakeToast.Toast(CommodityInformationActivity.this, obj.getString("info"));
                            }
                            // An add to the cart only shows the toast. Buy-now continues to
                            // settlement with the returned item ids.
                            if (!EventType.equals("addcart")) {
                                // The buy-now add goes on to settlement with the returned itemIds.
                                // The tag is "oversea" when channelUin is "2" or channelName is
                                // "海外购", and "commodity" otherwise.
                                Intent intent = new Intent(CommodityInformationActivity.this, SettlementCenterActivity.class);
                                intent.putExtra("ordItemIds", obj.getString("itemIds"));
                                intent.putExtra("priceList", "");
                                if ("2".equals(channelUin) || "海外购".equals(channelName)) {
                                    intent.putExtra("tag", "oversea");
                                } else {
                                    intent.putExtra("tag", "commodity");
                                }
                                intent.putExtra("isvirtual", "" + String.valueOf(isvirtual));
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MakeToast.showToast(CommodityInformationActivity.this, "操作失败，请重试");
                        }
                    }
                    break;
                case 10:
                    // Example: a cartNum of 3 shows both red dots, while 0 or a negative count
                    // hides them. CartNumbers keeps the last count.
                    if (!commons10.equals("")) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(commons10);
                            CartNumbers = jsonObject.getInt("cartNum");
                            if (jsonObject.getInt("cartNum") > 0) {
                                img_com_red_icon.setVisibility(View.VISIBLE);
                                img_com_red_icon_top.setVisibility(View.VISIBLE);
                            } else {
                                img_com_red_icon.setVisibility(View.GONE);
                                img_com_red_icon_top.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 11://立即兑换
                    // Same settlement step as the buy-now path of message 5, without the EventType
                    // check, because only the exchange button posts 11.
                    if (!commons.equals("")) {//不为空
                        JSONObject obj;
                        try {
                            obj = new JSONObject(commons).getJSONObject("object");
                            Log.i("kyy", "handleMessage: " + obj.optString("info"));
                            Intent intent = new Intent(CommodityInformationActivity.this, SettlementCenterActivity.class);
                            intent.putExtra("ordItemIds", obj.getString("itemIds"));
                            intent.putExtra("priceList", "");
                            if ("2".equals(channelUin) || "海外购".equals(channelName)) {
                                intent.putExtra("tag", "oversea");
                            } else {
                                intent.putExtra("tag", "commodity");
                            }
                            Log.e("TAG", isvirtual + "");
                            intent.putExtra("isvirtual", "" + String.valueOf(isvirtual));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MakeToast.showToast(CommodityInformationActivity.this, "操作失败，请重试");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Last cart count read by message 10.
     */
    private int CartNumbers = 0;
    private AdvertisementsBeans brandBean;
    /**
     * Starts empty and is replaced during each parse by the selected sku's promotions.
     * SeePromotionType shows whatever list is current.
     */
    private ArrayList<PromotionType> PromotionTypeList = new ArrayList<PromotionType>();

    /**
     * Parses one detail reply into views and beans. Any missing key throws a JSONException that
     * ends the parse in the final catch: views filled before that key keep their new values and
     * the rest keep their old ones. The reveal steps after the catch run in every case, even for
     * an empty body.
     */
    private void initInfoData(String commons) {
        if (!commons.equals("")) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(commons);
                Log.e("young", "commons" + commons);
                JSONObject commodity = jsonObject.getJSONObject("commodity");
                JSONArray promises = commodity.getJSONArray("promises");
                // Share, content and channel fields are read first; the channel fields later
                // choose the settlement tag.
                ShareUrl = commodity.getString("share_url");
                ContentUrl = commodity.getString("contentLink");
                channelName = commodity.getString("channelName");
                channelUin = commodity.getString("channelUin");
                bean = new CommodityInformationBean();
                bean.setPartNumber(commodity.getString("partNumber"));
                bean.setIsFavorite(commodity.getBoolean("isFavorite"));
                bean.setCartNums(commodity.getInt("cartNums"));
                bean.setCommentNums(commodity.getInt("commentNums"));
                // removeAllViews runs first so a refresh does not stack a second set of rows.
                // Example: fieldLabel "产地" with fieldVal "X" adds a row reading "产地：" and "X".
                JSONArray ComAttrs = commodity.getJSONArray("attrs");
                com_attrs_layout.removeAllViews();
                for (int i = 0; i < ComAttrs.length(); i++) {
                    JSONObject attr = ComAttrs.getJSONObject(i);
                    View view = getLayoutInflater().inflate(R.layout.com_attr_layout, null);
                    TextView com_attrs_layout_name = (TextView) view.findViewById(R.id.com_attrs_layout_name);
                    TextView com_attrs_layout_content = (TextView) view.findViewById(R.id.com_attrs_layout_content);
                    com_attrs_layout_name.setText(attr.getString("fieldLabel") + "：");
                    com_attrs_layout_content.setText(attr.getString("fieldVal"));
                    com_attrs_layout.addView(view);
                }
                tv_com_commentnums.setText("评价(" + bean.getCommentNums() + ")");
                if (bean.isFavorite()) {
                    img_com_collection.setImageResource(R.mipmap.commodityinformation_collectioned);
                    img_com_collection_top.setImageResource(R.mipmap.commodityinformation_collectioned_top);
                } else {
                    img_com_collection.setImageResource(R.mipmap.commodityinformation_collection);
                    img_com_collection_top.setImageResource(R.mipmap.commodityinformation_collection_top);
                }
                com_partNumber.setText(bean.getPartNumber());
                ensure_list.clear();

                for (int i = 0; i < promises.length(); i++) {
                    JSONObject o = promises.getJSONObject(i);
                    ensure_list.add(o.getString("name"));
                }
                // A new adapter is built on each parse over the refilled list, with 10 px row and
                // column gaps.
                EnsureAdapter badapter = new EnsureAdapter(CommodityInformationActivity.this, ensure_list);
                ensure_gridview.setDividerHeight(10);
                ensure_gridview.setDividerWidth(10);
                ensure_gridview.setAdapter(badapter);

                // Both listeners are empty: a tap does nothing, and a long press returns false so
                // the event is not consumed.
                try {
                    ensure_gridview.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        }
                    });
                    ensure_gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                            return false;
                        }
                    });
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                }


                JSONArray skus = jsonObject.getJSONArray("skus");
                JSONArray defAttrs = jsonObject.getJSONArray("defAttrs");
                bean.setCommodityname(commodity.getString("title"));
                bean.setCommodityid(commodity.getString("id"));
                // titleValue is kept for sharing; the helper sets the title view from the
                // commodity object.
                titleValue = commodity.getString("title");
                CommodityInfomationHelper.setCommodityTitle(this, commodity_name, commodity);
                CommodityInfomationHelper.setIsGlobalShoppingContent(this, jsonObject);

                if (!commodity.getString("subtitle").equals("")) {
                    commodity_Smallname.setText(commodity.getString("subtitle"));
                } else {
                    commodity_Smallname.setText("");
                    commodity_Smallname.setVisibility(View.GONE);
                }
                // The detail body is shown by loading contentLink straight into the WebView.
                commodity_content.loadUrl(commodity.getString("contentLink"));
                ArrayList<label> list = new ArrayList<label>();
                String strs = "";
                mData = new ArrayList<CommodityInformationBean>();
                label lb;
//                ***********商品sku选择*************
                for (int i = 0; i < skus.length(); i++) {

                    JSONObject sku = skus.getJSONObject(i);

                    CommodityInformationBean bee = new CommodityInformationBean();
                    bee.setSku(sku.getString("sku"));
                    bee.setCommodityskuname(sku.getString("id"));
                    // Double.valueOf turns "99" into 99.0, so the stored price text reads "99.0".
                    bee.setCommodityidprice(Double.valueOf(sku.getString("offerPrice")) + "");
                    bee.setPrice("￥" + sku.getString("offerPrice"));
                    bee.setPicurl(sku.getString("picUrl"));
                    bee.setMarketable(sku.getBoolean("marketable"));
                    bee.setInventory(sku.getString("inventory"));
                    JSONArray attrs = sku.getJSONArray("attrs");
                    ArrayList<String> lbs = new ArrayList<>();
                    for (int j = 0; j < attrs.length(); j++) {
                        JSONObject obj = attrs.getJSONObject(j);
                        if (attrs.length() == 1) {
                            bee.setBeanattr1(obj.getString("label"));
                        } else if (attrs.length() == 2) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            }
                        } else if (attrs.length() == 3) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            } else if (j == 2) {
                                bee.setBeanattr3(obj.getString("label"));
                            }
                        } else if (attrs.length() == 4) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            } else if (j == 2) {
                                bee.setBeanattr3(obj.getString("label"));
                            } else if (j == 3) {
                                bee.setBeanattr4(obj.getString("label"));
                            }
                        } else if (attrs.length() == 5) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            } else if (j == 2) {
                                bee.setBeanattr3(obj.getString("label"));
                            } else if (j == 3) {
                                bee.setBeanattr4(obj.getString("label"));
                            } else if (j == 4) {
                                bee.setBeanattr5(obj.getString("label"));
                            }
                        } else if (attrs.length() == 6) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            } else if (j == 2) {
                                bee.setBeanattr3(obj.getString("label"));
                            } else if (j == 3) {
                                bee.setBeanattr4(obj.getString("label"));
                            } else if (j == 4) {
                                bee.setBeanattr5(obj.getString("label"));
                            } else if (j == 5) {
                                bee.setBeanattr6(obj.getString("label"));
                            }
                        } else if (attrs.length() == 7) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            } else if (j == 2) {
                                bee.setBeanattr3(obj.getString("label"));
                            } else if (j == 3) {
                                bee.setBeanattr4(obj.getString("label"));
                            } else if (j == 4) {
                                bee.setBeanattr5(obj.getString("label"));
                            } else if (j == 5) {
                                bee.setBeanattr6(obj.getString("label"));
                            } else if (j == 6) {
                                bee.setBeanattr7(obj.getString("label"));
                            }
                        } else if (attrs.length() == 8) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            } else if (j == 2) {
                                bee.setBeanattr3(obj.getString("label"));
                            } else if (j == 3) {
                                bee.setBeanattr4(obj.getString("label"));
                            } else if (j == 4) {
                                bee.setBeanattr5(obj.getString("label"));
                            } else if (j == 5) {
                                bee.setBeanattr6(obj.getString("label"));
                            } else if (j == 6) {
                                bee.setBeanattr7(obj.getString("label"));
                            } else if (j == 7) {
                                bee.setBeanattr8(obj.getString("label"));
                            }
                        } else if (attrs.length() == 9) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            } else if (j == 2) {
                                bee.setBeanattr3(obj.getString("label"));
                            } else if (j == 3) {
                                bee.setBeanattr4(obj.getString("label"));
                            } else if (j == 4) {
                                bee.setBeanattr5(obj.getString("label"));
                            } else if (j == 5) {
                                bee.setBeanattr6(obj.getString("label"));
                            } else if (j == 6) {
                                bee.setBeanattr7(obj.getString("label"));
                            } else if (j == 7) {
                                bee.setBeanattr8(obj.getString("label"));
                            } else if (j == 8) {
                                bee.setBeanattr9(obj.getString("label"));
                            }
                        } else if (attrs.length() == 10) {
                            if (j == 0) {
                                bee.setBeanattr1(obj.getString("label"));
                            } else if (j == 1) {
                                bee.setBeanattr2(obj.getString("label"));
                            } else if (j == 2) {
                                bee.setBeanattr3(obj.getString("label"));
                            } else if (j == 3) {
                                bee.setBeanattr4(obj.getString("label"));
                            } else if (j == 4) {
                                bee.setBeanattr5(obj.getString("label"));
                            } else if (j == 5) {
                                bee.setBeanattr6(obj.getString("label"));
                            } else if (j == 6) {
                                bee.setBeanattr7(obj.getString("label"));
                            } else if (j == 7) {
                                bee.setBeanattr8(obj.getString("label"));
                            } else if (j == 8) {
                                bee.setBeanattr9(obj.getString("label"));
                            } else if (j == 9) {
                                bee.setBeanattr10(obj.getString("label"));
                            }
                        }
                    }
                    mData.add(bee);
                    // The test runs in each iteration, but it already passes on the first one, so
                    // the fallback always picks the first sku in the reply.
                    if (GetSKU == null || GetSKU.equals("")) {
                        GetSKU = mData.get(0).getSku();
                    }
                }
                bean.setList(list);

                // Second pass: each sku adds a SkuBean built from its labels. The sku whose code
                // equals GetSKU fills bean, the prices, the buttons, the banner and the
                // promotions. Every other sku only sets otherlabels, so the last non-selected
                // sku's labels are the ones kept.
                slideBeansList = new ArrayList<SlideBean>();
                ArrayList<SkuBean> SkuList = new ArrayList<SkuBean>();
                for (int i = 0; i < skus.length(); i++) {
                    JSONObject sku = skus.getJSONObject(i);
                    JSONArray skupic = sku.getJSONArray("pics");
                    JSONArray promotions = sku.getJSONArray("promotions");
                    JSONArray attr = sku.getJSONArray("attrs");
                    ArrayList<String> labelitem = new ArrayList<>();
                    SkuBean sbean = new SkuBean();
                    // SkuBean gets Attr0 to Attr2 only when a sku has one to three labels; longer
                    // lists leave them unset. setSkuattr ends up holding the label count of the
                    // last sku that has labels.
                    for (int j = 0; j < attr.length(); j++) {
                        JSONObject atr = attr.getJSONObject(j);
                        labelitem.add(atr.getString("label"));
                        bean.setSkuattr(attr.length());
                        if (attr.length() != 0) {
                            if (attr.length() == 1) {
                                if (j == 0) {
                                    sbean.setAttr0(atr.getString("label"));
                                }
                            } else if (attr.length() == 2) {
                                if (j == 0) {
                                    sbean.setAttr0(atr.getString("label"));
                                } else if (j == 1) {
                                    sbean.setAttr1(atr.getString("label"));
                                }
                            } else if (attr.length() == 3) {
                                if (j == 0) {
                                    sbean.setAttr0(atr.getString("label"));
                                } else if (j == 1) {
                                    sbean.setAttr1(atr.getString("label"));
                                } else if (j == 2) {
                                    sbean.setAttr2(atr.getString("label"));
                                }
                            }
                        }
                    }

                    SkuList.add(sbean);
                    bean.setSkulist(SkuList);
                    // GetSKU is non-null here whenever skus is non-empty, because the first pass
                    // has already filled it.
                    if (GetSKU.equals(sku.getString("sku"))) {
                        goodsPrice = "￥" + SaveTwoDecimal.KeepTwoDecimal((sku.getString("offerPrice")));
                        commodity_price.setText(goodsPrice);
                        bean.setSku(sku.getString("sku"));
                        bean.setCommodityskuname(sku.getString("id"));
                        bean.setCommodityidprice(sku.getString("offerPrice"));
                        // bean.price uses Double.valueOf, so an offerPrice of "99" is stored as
                        // "￥99.0", while the visible price goes through KeepTwoDecimal.
                        bean.setPrice("￥" + Double.valueOf(sku.getString("offerPrice")));
                        bean.setInventory(sku.getString("inventory"));
                        bean.setMarketable(sku.getBoolean("marketable"));
                        Log.i("damai", "commodity.getString(\"inventory\") = " + commodity.getString("inventory"));
                        // Button state follows the commodity-level marketable, isVirtual and
                        // inventory fields, not the sku's own. When not marketable, the sold-out
                        // banner replaces the cart row and isvirtual keeps its last value. A
                        // marketable virtual item with stock shows the exchange button; a
                        // non-virtual one shows the cart row. Stock of 0 or less shows the sellout
                        // banner and neither.
                        if (!commodity.getBoolean("marketable")) {
                            addcart_layout.setClickable(false);
                            addcart_layout.setEnabled(false);
                            layout_sold_out.setVisibility(View.VISIBLE);
                            layout_addcart.setVisibility(View.GONE);
                        } else {
                            layout_sold_out.setVisibility(View.GONE);
                            layout_addcart.setVisibility(View.VISIBLE);
                            //判断是否是虚拟兑换商品
                            Log.i("damai", "onResponse: " + commodity.getBoolean("isVirtual"));
                            isvirtual = commodity.getBoolean("isVirtual");
                            bean.setIsvirtual(isvirtual);
                            if (isvirtual == true) {
                                ll_goods_parms.setVisibility(View.VISIBLE);
                                ll_goods_promotion.setVisibility(View.VISIBLE);
                                ll_selected.setVisibility(View.VISIBLE);
                                ll_recommed.setVisibility(View.VISIBLE);
                                if (commodity.getInt("inventory") > 0) {
                                    layout_addcart.setVisibility(View.GONE);
                                    layout_now_exchange.setVisibility(View.VISIBLE);
                                    layout_sellout.setVisibility(View.GONE);
                                } else {
                                    addcart_layout.setEnabled(false);
                                    addcart_layout.setClickable(false);
                                    layout_sellout.setVisibility(View.VISIBLE);
                                    layout_addcart.setVisibility(View.GONE);
                                    layout_now_exchange.setVisibility(View.GONE);
                                }
                            } else {
                                layout_now_exchange.setVisibility(View.GONE);
                                layout_addcart.setVisibility(View.VISIBLE);
                                ll_goods_parms.setVisibility(View.VISIBLE);
                                ll_goods_promotion.setVisibility(View.VISIBLE);
                                ll_selected.setVisibility(View.VISIBLE);
                                ll_recommed.setVisibility(View.VISIBLE);
                                if (commodity.getInt("inventory") > 0) {
                                    layout_addcart.setVisibility(View.VISIBLE);
                                    layout_now_exchange.setVisibility(View.GONE);
                                    layout_sellout.setVisibility(View.GONE);
                                } else {
                                    addcart_layout.setClickable(false);
                                    layout_sellout.setVisibility(View.VISIBLE);
                                    layout_addcart.setVisibility(View.GONE);
                                    layout_now_exchange.setVisibility(View.GONE);
                                }

                            }
                        }
                        // Both prices pass through the same KeepTwoDecimal call before the
                        // comparison, so the test compares the texts as displayed, and the
                        // struck-through old price is hidden when they match.
                        goodsOldPrice = "￥" + SaveTwoDecimal.KeepTwoDecimal((sku.getString("listPrice")));
                        commodity_oldprice.setText("原价 " + goodsOldPrice);

                        // 如果价格相等，则不显示原价
                        if (SaveTwoDecimal.KeepTwoDecimal((sku.getString("offerPrice"))).equals(SaveTwoDecimal.KeepTwoDecimal(sku.getString("listPrice")))) {
                            commodity_oldprice.setVisibility(View.GONE);
                        } else {
                            commodity_oldprice.setVisibility(View.VISIBLE);
                        }


                        // The selected sku's labels become bean.labels. Contains reads them to
                        // mark options, and chooselabel shows them joined.
                        JSONArray attrs = sku.getJSONArray("attrs");
                        ArrayList<String> Slist = new ArrayList<String>();
                        for (int j = 0; j < attrs.length(); j++) {
                            JSONObject obj = attrs.getJSONObject(j);
                            Slist.add(obj.getString("label"));
                        }
                        bean.setLabels(Slist);

                        // The banner holds the selected sku's pictures only, and the first one
                        // becomes bean's picture for the dialogs and sharing. Each picture is also
                        // loaded into the same image view in turn, so the last one's load is what
                        // stays.
                        JSONArray skupics = sku.getJSONArray("pics");
                        for (int j = 0; j < skupics.length(); j++) {
                            SlideBean slideBean = new SlideBean();
                            final JSONObject json = skupics.getJSONObject(j);
                            if (j == 0) {
                                bean.setPicurl(json.getString("picUrl"));
                            }


                            slideBean.setBanner(json.getString("picUrl"));
                            if (json.getString("picUrl").contains("http://") || json.getString("picUrl").contains("https://")) {
                                Glide.with(getApplicationContext()).load(json.getString("picUrl")).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(commodity_information_pic);
                            } else {
                                Glide.with(getApplicationContext()).load(Contents.BASE_URL_IMAGE + json.getString("picUrl")).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(commodity_information_pic);
                            }
                            slideBeansList.add(slideBean);
                        }


                        //商品标签
                        PromotionTypeList = new ArrayList<PromotionType>();
                        for (int k = 0; k < promotions.length(); k++) {
                            JSONObject json = promotions.getJSONObject(k);
                            PromotionType type = new PromotionType();
                            if (json.getString("promotionType").equals("1")) {
                                type.setType("满减");
                            } else if (json.getString("promotionType").equals("2")) {
                                type.setType("满折");
                            } else if (json.getString("promotionType").equals("3")) {
                                type.setType("包邮");
                            } else if (json.getString("promotionType").equals("4")) {
                                type.setType("满赠");
                            }
                            type.setContent(json.getString("label"));
                            PromotionTypeList.add(type);
                        }

                    } else {
                        JSONArray attrs = sku.getJSONArray("attrs");
                        ArrayList<String> Otherlist = new ArrayList<String>();
                        for (int j = 0; j < attrs.length(); j++) {
                            JSONObject obj = attrs.getJSONObject(j);
                            Otherlist.add(obj.getString("label"));
                        }
                        bean.setOtherlabels(Otherlist);
                    }
                    // OR-ing in the strike-through flag on every pass leaves the flags the same
                    // after the first pass.
                    commodity_oldprice.getPaint().setFlags(commodity_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                // Shows the first promotion. The list is never null here, so an empty list makes
                // get(0) throw IndexOutOfBoundsException, and the catch hides the whole promotion
                // area.
                try {
                    if (PromotionTypeList != null) {
                        commodity_label.setText(PromotionTypeList.get(0).getContent());
                        Com_PromotionType.setText(PromotionTypeList.get(0).getType());
                    } else {
                        commodity_label.setText("");
                        Com_PromotionType.setVisibility(View.INVISIBLE);
                        commodity_label.setVisibility(View.INVISIBLE);
                    }
                } catch (IndexOutOfBoundsException e2) {
                    e2.printStackTrace();
                    promtion_layout.setVisibility(View.GONE);
                }
                // For each attribute dimension, its name is added to strs followed by a space, and
                // each option becomes a Bean whose state is "0" when it is among the selected
                // sku's labels and "1" otherwise. Example: with selected labels ["红色","XL"],
                // options 红色 and 蓝色 become "0" and "1". All ten Attr lists are reset on each pass,
                // but only the one at this dimension's index is filled and stored. Dimensions past
                // the tenth get no list.
                for (int i = 0; i < defAttrs.length(); i++) {
                    lb = new label();
                    JSONObject obj = defAttrs.getJSONObject(i);
                    lb.setLabel(obj.getString("label"));
                    strs += obj.getString("label") + " ";
                    JSONArray options = obj.getJSONArray("options");
                    ArrayList<String> labelist = new ArrayList<>();
                    Bean bees;
                    Attr1 = new ArrayList<Bean>();
                    Attr2 = new ArrayList<Bean>();
                    Attr3 = new ArrayList<Bean>();
                    Attr4 = new ArrayList<Bean>();
                    Attr5 = new ArrayList<Bean>();
                    Attr6 = new ArrayList<Bean>();
                    Attr7 = new ArrayList<Bean>();
                    Attr8 = new ArrayList<Bean>();
                    Attr9 = new ArrayList<Bean>();
                    Attr10 = new ArrayList<Bean>();
                    if (i == 0) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr1.add(bees);
                        }
                        bean.setAttr1(Attr1);
                    }
                    if (i == 1) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr2.add(bees);
                        }
                        bean.setAttr2(Attr2);
                    }
                    if (i == 2) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr3.add(bees);
                        }
                        bean.setAttr3(Attr3);
                    }
                    if (i == 3) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr4.add(bees);
                        }
                        bean.setAttr4(Attr4);
                    }
                    if (i == 4) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr5.add(bees);
                        }
                        bean.setAttr5(Attr5);
                    }
                    if (i == 5) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr6.add(bees);
                        }
                        bean.setAttr6(Attr6);
                    }
                    if (i == 6) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr7.add(bees);
                        }
                        bean.setAttr7(Attr7);
                    }
                    if (i == 7) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr8.add(bees);
                        }
                        bean.setAttr8(Attr8);
                    }
                    if (i == 8) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr9.add(bees);
                        }
                        bean.setAttr9(Attr9);
                    }
                    if (i == 9) {
                        for (int j = 0; j < options.length(); j++) {
                            JSONObject json = options.getJSONObject(j);
                            bees = new Bean();
                            bees.setName(json.getString("label"));
                            if (Contains(bean.getLabels(), json.getString("label"))) {
                                bees.setStates("0");
                            } else {
                                bees.setStates("1");
                            }
                            Attr10.add(bees);
                        }
                        bean.setAttr10(Attr10);
                    }

                    // Every option label of the dimension also goes into a label object added to
                    // list, the list already handed to bean.
                    for (int j = 0; j < options.length(); j++) {
                        JSONObject json = options.getJSONObject(j);
                        String label = json.getString("label");
                        labelist.add(label);
                    }
                    lb.setLabels(labelist);
                    list.add(lb);
                }
                // chooselabel first shows the dimension names, such as "颜色 尺码 ", and is then
                // replaced by the selected labels joined with "、", such as "红色、XL".
                chooselabel.setText(strs);
                for (int i = 0; i < SkuList.size(); i++) {
                    Log.i("TAG", SkuList.get(i).getAttr0() + "$$$" + SkuList.get(i).getAttr1() + "$$$" + SkuList.get(i).getAttr2());
                }
                chooselabel.setText(getLabels(bean.getLabels()));
                // A new banner adapter is built on each parse, and the indicator is bound to it
                // again with the first picture shown.
                bannerAdapter = new CommodityBannerAdapter(this, slideBeansList);
                mViewPager.setAdapter(bannerAdapter);
                mIndicator.setViewPager(mViewPager);
                mViewPager.setCurrentItem(0);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // These steps run after every parse, including empty or failed ones, so the page is always
        // revealed and each refresh plays the entry slide again.
        addcart_layout.setVisibility(View.VISIBLE);
        commodityinfotmation_scrollview.setVisibility(View.VISIBLE);
        commodityinfotmation_scrollview.startAnimation(activity_translate_in);
        commodityinfotmation_img.setVisibility(View.VISIBLE);
        activity_translate_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Used when the detail request returns status "0". Confirming both closes the page and
     * dismisses the dialog.
     */
    private void dialogShow(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
    }

    /**
     * The count body goes to commons10, separate from commons, and is read by message 10.
     */
    private void LoadCartNumber() {
        String str = CreateUrl.methodString("service", "cartNum");
        OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(str));
        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common com) {
                commons10 = com.getBody();
                handler.sendEmptyMessage(10);
            }
        });
    }

    /**
     * Opens the promotion dialog over the current PromotionTypeList, which is empty until a parse
     * fills it.
     */
    public void SeePromotionType(View view) {
        Log.d("damai", "PromotionTypeList = " + PromotionTypeList.size());
        CommodityDialog dialog = new CommodityDialog(this, PromotionTypeList);
        dialog.show();
    }

    public void AddShoppingcart(View v) {
        // View.VISIBLE has the int value 0, so this returns early when either the sold-out or the
        // sellout banner is showing.
        if (String.valueOf(layout_sold_out.getVisibility()).equals("0") || String.valueOf(layout_sellout.getVisibility()).equals("0")) {
            return;
        }
        // Type "0" and EventType "addcart" are set before the dialogs are built, since both
        // dialogs take EventType as an argument. Each dialog's sku click stores the code and
        // re-parses, so bean and mData describe the new sku.
        bean.setType("0");
        EventType = "addcart";
        Dialog_anim = new ShopCartDialog_anim(this, commodityinfotmation_layout, commodityinfotmation_addshoppingcart, bean, bean.getPrice(), "commodity", "", mData, EventType, img_com_red_icon_top, img_com_red_icon);
        Dialog_anim.setSkuClickListener(new ShopCartDialog_anim.OnSkuClickListener() {
            @Override
            public void onSkuClick(String sku) {
                GetSKU = sku;
                refresh();
            }
        });
        shopCartDialog = new ShopCartDialog(this, commodityinfotmation_layout, commodityinfotmation_addshoppingcart, bean, bean.getPrice(), "commodity", "", mData, EventType, img_com_red_icon_top, img_com_red_icon);
        shopCartDialog.setSkuClickListener(new ShopCartDialog.OnSkuClickListener() {
            @Override
            public void onSkuClick(String sku) {
                GetSKU = sku;
                refresh();
            }
        });
        // While the button still reads the join-cart text a dialog opens. Any other text sends the
        // user straight to settlement with empty ordItemIds.
        if (commodityinfotmation_addshoppingcart.getText().equals(getResources().getString(R.string.join_shopping_cart))) {
            // This test only passes for deltaY below 1000: 999 opens the plain dialog, while 1000
            // or more takes the animated path.
            if (commodityinfotmation_scrollview.deltaY <= 1000 && commodityinfotmation_scrollview.deltaY != 1000) {
                shopCartDialog.show();
            } else {
                // Even-indexed children slide right and odd-indexed ones slide left; when
                // anim_right ends the whole row is made invisible.
                for (int i = 0; i < commodityinfotmation_layout.getChildCount(); i++) {
                    if (i % 2 == 0) {
                        commodityinfotmation_layout.getChildAt(i).startAnimation(anim_right);
                    } else {
                        commodityinfotmation_layout.getChildAt(i).startAnimation(anim_left);
                    }
                }
                anim_right.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        commodityinfotmation_layout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                Dialog_anim.show();
                // On dismiss the row is shown again, its children slide back the opposite way, and
                // the dialog is cancelled.
                Dialog_anim.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        commodityinfotmation_layout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < commodityinfotmation_layout.getChildCount(); i++) {
                            if (i % 2 == 0) {
                                commodityinfotmation_layout.getChildAt(i).startAnimation(anim_right_bank);
                            } else {
                                commodityinfotmation_layout.getChildAt(i).startAnimation(anim_left_back);
                            }
                        }
                        Dialog_anim.cancel();
                    }
                });
            }
        } else {
            Intent intent = new Intent(CommodityInformationActivity.this, SettlementCenterActivity.class);
            intent.putExtra("ordItemIds", "");
            intent.putExtra("priceList", "");
            if ("2".equals(channelUin) || "海外购".equals(channelName)) {
                intent.putExtra("tag", "oversea");
            } else {
                intent.putExtra("tag", "commodity");
            }
            intent.putExtra("isvirtual", "" + isvirtual);
            startActivity(intent);
        }


    }

    /**
     * Unlike AddShoppingcart, this checks neither the sold-out banners nor the button text, and it
     * passes the channel-based tag instead of "commodity".
     */
    public void BuyNow(View v) {
        String tag = "commodity";
        if ("2".equals(channelUin) || "海外购".equals(channelName)) {
            tag = "oversea";
        }
        // Type "1" makes the dialog's add send buyNow=1; EventType "buynow" makes message 5
        // continue to settlement after the cart add.
        bean.setType("1");
        EventType = "buynow";
        Dialog_anim = new ShopCartDialog_anim(this, commodityinfotmation_layout, commodityinfotmation_addshoppingcart, bean, bean.getPrice(), tag, "", mData, EventType, img_com_red_icon_top, img_com_red_icon);
        Dialog_anim.setSkuClickListener(new ShopCartDialog_anim.OnSkuClickListener() {
            @Override
            public void onSkuClick(String sku) {
                GetSKU = sku;
                refresh();
            }
        });
        shopCartDialog = new ShopCartDialog(this, commodityinfotmation_layout, commodityinfotmation_addshoppingcart, bean, bean.getPrice(), tag, "", mData, EventType, img_com_red_icon_top, img_com_red_icon);
        shopCartDialog.setSkuClickListener(new ShopCartDialog.OnSkuClickListener() {
            @Override
            public void onSkuClick(String sku) {
                GetSKU = sku;
                refresh();
            }
        });
        if (commodityinfotmation_scrollview.deltaY <= 1000 && commodityinfotmation_scrollview.deltaY != 1000) {
            shopCartDialog.show();
        } else {
            for (int i = 0; i < commodityinfotmation_layout.getChildCount(); i++) {
                if (i % 2 == 0) {
                    commodityinfotmation_layout.getChildAt(i).startAnimation(anim_right);
                } else {
                    commodityinfotmation_layout.getChildAt(i).startAnimation(anim_left);
                }
            }
            anim_right.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    commodityinfotmation_layout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            Dialog_anim.show();

            Dialog_anim.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    commodityinfotmation_layout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < commodityinfotmation_layout.getChildCount(); i++) {
                        if (i % 2 == 0) {
                            commodityinfotmation_layout.getChildAt(i).startAnimation(anim_right_bank);
                        } else {
                            commodityinfotmation_layout.getChildAt(i).startAnimation(anim_left_back);
                        }
                    }
                    Dialog_anim.cancel();
                }
            });
        }
    }

    /**
     * Shares only once a parse has set ShareUrl. It looks up the selected sku in mData and uses
     * its picture under BASE_URL; every matching entry starts its own share.
     */
    public void ShowShare(View v) {
        if (!ShareUrl.equals("")) {
            for (int i = 0; i < mData.size(); i++) {
                if (GetSKU.equals(mData.get(i).getSku())) {
                    ShowShare(titleValue, ShareUrl, Contents.BASE_URL + mData.get(i).getPicurl());
                }
            }
        }
    }

    private String tel_phone;

    /**
     * A logged-in user gets the call prompt; a logged-out user goes to login.
     */
    public void Seriveonline(View v) {
        if (stu != null) {
            dialogShow1("4000000000");
        } else {
            startActivity(new Intent().setClass(CommodityInformationActivity.this, LoginActivity.class));
        }

    }

    /**
     * The number is stored in tel_phone for calling. On confirm, without CALL_PHONE the app only
     * asks for it with request code 110 and places no call on this tap; with the permission it
     * dials at once.
     */
    private void dialogShow1(String string) {
        this.tel_phone = string;
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", "您正在呼叫" + string);
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                if (ContextCompat.checkSelfPermission(CommodityInformationActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CommodityInformationActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    calling();
                }

            }
        });
    }

    @SuppressLint("MissingPermission")
    private void calling() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + tel_phone));
        startActivity(intent);
    }

    /**
     * The favorite targets the selected sku's id, which bean stores as commodityskuname, with
     * entityType "sku". The reply is handled as message 2.
     */
    public void Collection(View v) {
        if (stu != null) {
            String str = CreateUrl.methodString("service", "infoFavorite")
                    + CreateUrl.pinString("entityId", bean.getCommodityskuname())
                    + CreateUrl.pinString("entityType", "sku");
            OKHttpCommon com = new OKHttpCommon(this, Contents.GreateURL(str));
            com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                @Override
                public void loadComplete(Common com) {
                    commons = com.getBody();
                    handler.sendEmptyMessage(2);
                }
            });
        } else {
            startActivity(new Intent().setClass(CommodityInformationActivity.this, LoginActivity.class));
        }

    }

    /**
     * Only shows a toast to logged-in users; no request is sent.
     */
    public void Hope(View v) {
        if (stu != null) {
            MakeToast.Toast(this, "该商品已添加至愿望清单");
        } else {
            startActivity(new Intent().setClass(CommodityInformationActivity.this, LoginActivity.class));
        }
    }

    public void ShoppingCart(View v) {
        if (stu != null) {
            Intent intent = new Intent(this, ShoppingcartActivity.class);
            intent.putExtra("tag", "commodity");
            startActivity(intent);
        } else {
            startActivity(new Intent().setClass(CommodityInformationActivity.this, LoginActivity.class));
        }
    }

    /**
     * 跳商品评价页
     *
     * @param v
     */
    public void CommodityEvaluation(View v) {
        Intent intent = new Intent(this, CommodityEvaluationActivity.class);
        intent.putExtra("commodityId", getIntent().getStringExtra("commodityId"));
        startActivity(intent);

    }

    public void Back(View v) {
        finish();
    }

    /**
     * ************Menu deploy*******************
     */
    public static Boolean IsTopMenuShow() {
        if (commodityinformation_menu_top_layout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }

    }

    public static Boolean IsButtomMenuShow() {
        if (commodityinformation_menu_layout.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Starting with frists false, a tap hides the bottom menu and sets frists true; the next tap
     * on either menu method then shows its menu and sets frists false again. The 1000 ms duration
     * applies to the later slide-back of the even children after an animated dialog closes.
     */
    public void menu_layout(View v) {
        if (frists) {
            frists = false;
            commodityinformation_menu_layout.setVisibility(View.VISIBLE);
        } else {
            frists = true;
            anim_right_bank.setDuration(1000);
            commodityinformation_menu_layout.setVisibility(View.GONE);
        }

    }

    public void menu_layout_top(View v) {
        if (frists) {
            frists = false;
            commodityinformation_menu_top_layout.setVisibility(View.VISIBLE);
        } else {
            frists = true;
            commodityinformation_menu_top_layout.setVisibility(View.GONE);
        }

    }


    /**
     * ************Menu deploy*******************
     */

    private void ShowShare(String title, String url, String Picurl) {
        // The sku-specific URL goes only to the helper's dialog; the one-key fallback shares url
        // without the sku parameter.
        String skuUrl = url + "&sku=" + GetSKU;
        HashMap<String, String> maps = new HashMap<>();
        maps.put("title", title);
        maps.put("subtitle", commodity_Smallname.getText().toString().trim());
        maps.put("url", skuUrl);
        maps.put("picUrl", Picurl);


        maps.put("goodsPrice", goodsPrice);
        maps.put("goodsOldPrice", goodsOldPrice);
        // The ShareSDK one-key share is set up only when the helper returns false. It gets the
        // title, URL, image and app name as the site.
        if (!CommodityInfomationHelper.showShareDialog(this, maps)) {
            Log.d("damai", "title = " + title);
            ShareSDK.initSDK(this);
            OnekeyShare oks = new OnekeyShare();
            oks.disableSSOWhenAuthorize();
// 标题
            oks.setTitle(title);
            oks.setTitleUrl(url);
            // Weibo gets the title, a space and the URL as its text; every other platform gets the
            // title alone.
            ShareContentCustomize share = new ShareContentCustomize(title + " " + url, title);
            oks.setShareContentCustomizeCallback(share);
            oks.setUrl(url);
            oks.setImageUrl(Picurl);
            oks.setComment(title);
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(url);
            oks.show(this);
        }


    }

    /**
     * Picks the share text per platform at share time, holding the two prepared texts.
     */
    public class ShareContentCustomize implements ShareContentCustomizeCallback {
        private String Sina, Other;

        public ShareContentCustomize(String sina, String other) {
            this.Sina = sina;
            this.Other = other;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (SinaWeibo.NAME.equals(platform.getName())) {// 判断是否是"SinaWeibo"
                paramsToShare.setText(Sina);// text是分享文本
            } else {
                paramsToShare.setText(Other);// text是分享文本
            }
        }
    }

    /**
     * Removes duplicates while keeping first-seen order: ["a","b","a"] gives ["a","b"]. The list
     * is raw, so callers get no element type.
     */
    public static ArrayList singleElement(ArrayList<String> al) {
        ArrayList newAl = new ArrayList();
        Iterator<String> it = al.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (!newAl.contains(obj)) {
                newAl.add(obj);
            }
        }
        return newAl;
    }

    /**
     * Builds one "0" for each equal element and one "1" for each other element, joins them with
     * getLabels and looks for a "0". Example: list ["红色","XL"] with str "XL" gives "1、0", so the
     * result is true. A null list throws inside the try, leaves no marks and gives false. The
     * getLabels(list) calls only write the list into the label array; their result is dropped.
     */
    private boolean Contains(ArrayList<String> list, String str) {
        ArrayList<String> mDatas = new ArrayList<String>();
        try {
            for (int i = 0; i < list.size(); i++)
                if (list.get(i).equals(str)) {
                    mDatas.add("0");
                } else {
                    mDatas.add("1");
                }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (getLabels(mDatas).contains("0")) {
            getLabels(list);
            return true;
        } else {
            getLabels(list);
            return false;
        }
    }

    /**
     * Parses the HTML with Jsoup, sets every img to width 100% and height auto, and returns the
     * whole document as HTML.
     */
    private String getNewContent(String htmltext) {

        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");

        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }

        Log.d("VACK", doc.toString());

        return doc.toString();
    }

    /**
     * Ten empty defaults for the label array below.
     */
    String label0 = "", label1 = "", label2 = "", label3 = "", label4 = "", label5 = "", label6 = "", label7 = "", label8 = "", label9 = "";

    /**
     * The array copies the field values when the object is built, so later writes to label[i]
     * leave label0 to label9 unchanged.
     */
    String[] label = {label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};

    /**
     * Joins the entries with "、", so ["红色","XL"] gives "红色、XL", and a null list gives "". Each
     * non-empty entry is also written to label[i]. The array has ten slots, so a non-empty entry
     * at index ten or beyond throws, and the catch returns what was joined before it.
     */
    private String getLabels(ArrayList<String> list) {
        String str = "";
        if (list != null) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).equals("")) {
                        label[i] = list.get(i);
                    }
                    if (i == 0) {
                        str += list.get(i);
                    } else {
                        str += "、" + list.get(i);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
            }
        }
        return str;
    }



    /**
     * Request code that onActivityResult checks before reading an account from the returned
     * intent.
     */
    public static final int PAYAWAY = 1011;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK for PAYAWAY, the serialized account in the "stu" extra replaces stu. A read
        // or class error leaves stu unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PAYAWAY:
                    try {
                        String str = data.getStringExtra("stu");
                        if (str != null) {
                            stu = (Account) MySerialize.deSerialization(str);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        // The statics are cleared only when they still hold this instance's views, so a newer
        // detail page that bound them keeps its own. Unregistering after super stops this page
        // from getting further events.
        if (commodityinformation_menu_layout != null && commodityinformation_menu_layout == findViewById(R.id.commodityinformation_menu_layout)) {
            commodityinformation_menu_top_layout = null;
            commodityinformation_menu_layout = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
