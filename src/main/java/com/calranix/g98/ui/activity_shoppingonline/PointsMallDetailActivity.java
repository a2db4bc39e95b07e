/*
 * Shows one points-mall item: it posts the commodity id and SKU, fills the page from the reply,
 * and lets the user add the selected SKU to the cart, exchange it at once, share it, favourite it
 * or call support. The detail reply is read in two passes over its SKU list: the first builds one
 * bean per SKU for the cart dialogs and picks a default selection, and the second fills prices,
 * pictures, payments, promotions and option states from the selected SKU only. Cart-count,
 * cart-add and exchange replies all go through one main-thread Handler keyed by message number (5,
 * 10, 11), which opens the settlement page after a purchase reply. Fields such as the selected
 * SKU, the chosen price list and the event type carry state between taps, dialogs and replies, and
 * static fields are shared with the cart dialogs and the menu queries. initView must have looked
 * up the views before the detail reply fills them, and onResume reloads the stored account that
 * gates the cart, exchange, favourite and call actions.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import android.widget.RadioButton;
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
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.Bean;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.PointPayments;
import com.calranix.g98.bean.PromotionType;
import com.calranix.g98.bean.SlideBean;
import com.calranix.g98.bean.label;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.dialog.CommodityDialog;
import com.calranix.g98.ui.dialog.ShopCartDialog;
import com.calranix.g98.ui.dialog.ShopCartDialog_anim;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.CircleIndicator;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollensureView;
import com.calranix.g98.widgets.PushToScrollView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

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
 * 积分商城商品详情界面
 */
public class PointsMallDetailActivity extends BaseActivity implements View.OnClickListener {
    private ShopCartDialog_anim Dialog_anim;//购物车弹出框
    private ImageView iv_back;//返回
    private TextView tv_com_season, tv_add_shopping_cart, commodity_Smallname,
            tv_buy_now, commodity_name, tv_list_price, tv_texture,
            tv_com_partNumber, tv_comment_num, chooselabel, commodity_label, Com_PromotionType, layout_sellout, layout_sold_out, layout_now_exchange;
    private FrameLayout points_mall_detail_img;
    /**
     * ll_layout's children slide out alternately when the animated cart dialog opens and slide
     * back when it closes; layout_addcart holds the cart buttons and is shown or hidden by the
     * detail reply according to the marketable, virtual and inventory values.
     */
    private LinearLayout ll_layout, ll_top_layout, ll_bottom_layout, ll_points_mall_detail, addcart_layout, ll_goods_parms, ll_goods_promotion, promtion_layout,
            layout_addcart;
    /**
     * Static so the static IsTopMenuShow and IsButtomMenuShow can read them. They refer to the
     * views of whichever instance last ran initView or onResume, and are null until one has and
     * again once that instance is destroyed.
     */
    private static LinearLayout ll_menu_top_layout, ll_menu_layout, com_attrs_layout;
    private NoScrollensureView ensure_gridview;
    private CircleIndicator mIndicator;
    private SlideBean slideBean;
    private WebView commodity_content;
    private ArrayList<SlideBean> slideBeansList;
    private CommodityBannerAdapter bannerAdapter;
    private ImageView img_com_red_icon, img_com_red_icon_top, commodity_information_pic, img_com_collection, img_com_collection_top;
    private RelativeLayout rl_points_mall_detail;
    private Handler mhandler;
    private PushToScrollView push_scrollview;
    /**
     * Filled from the detail reply's share_url; sharing does nothing while it is null or empty.
     */
    private String ShareUrl;
    /**
     * Account restored in onResume; null means no stored login, and the exchange, call, favourite
     * and cart actions then open LoginActivity instead.
     */
    private Account stu;
    private ShopCartDialog shopCartDialog;
    /**
     * tel_phone holds the number chosen in dialogShow1 for calling() to read; sku is the intent
     * extra sent with the detail request.
     */
    private String tel_phone, sku;
    private View parentView;
    private RadioButton rb_all_point, rb_part_point;
    private ViewPager mViewPager;
    /**
     * Static and read when the "success" event arrives. PointsSkuPage is the page whose dialog
     * stored them while logged out; no other page sends a cart request.
     */
    public static String PointsSku = "";
    public static String PointsCartNumber = "";
    public static Context PointsSkuPage;
    /**
     * Loaded once in initView. anim_right and anim_left move the even and odd children of
     * ll_layout out, the two back animations move them in again, and activity_translate_in slides
     * the scroll view in after a successful detail reply.
     */
    private Animation anim_right, anim_left, anim_right_bank,
            anim_left_back, activity_translate_in;
    /**
     * The selected SKU code. It starts as the intent's sku (empty when that extra is null), falls
     * back to the first SKU in the reply, changes when a cart dialog reports a pick, and decides
     * which SKU fills the page, what the exchange button adds and what is shared.
     */
    private String GetSKU = "";
    /**
     * Payment options of the selected SKU in reply order; the entries at index 0 and 1 decide
     * which radio button shows which price.
     */
    private PointPayments pointPayments;
    private ArrayList<PointPayments> pointPaymentsList;

    /**
     * Ends the analytics page view that onResume starts, so each resume and pause form one pair.
     */
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, PointsMallDetailActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_points_mall_detail, null);
        setContentView(parentView);

        // The goods_name extra is reported under the same event id to both analytics agents; a
        // missing extra puts null into the map.
        HashMap<String, String> map = new HashMap<>();
        map.put("商品名称", getIntent().getStringExtra("goods_name"));
        MobclickAgent.onEvent(mContext, "show_goods_detail", map);
        TCAgent.onEvent(mContext, "show_goods_detail", "show_goods_detail", map);

        // Both extras go unchanged into the commodityInfo request; a null sku also leaves GetSKU
        // empty at the end of onCreate.
        commodityId = getIntent().getStringExtra("commodityId");
        sku = getIntent().getStringExtra("sku");
        Log.i("damai", "commodityId:" + commodityId);
        Log.i("damai", "sku:" + sku);

        // This only starts the request. Its reply writes into views that initView looks up, so
        // initView must have run before that reply is handled.
        getDetail();
        mhandler = new Handler();
        initView();
        // Hands the scroll view the header, bars, menus and handler it works with; this has to
        // follow initView, because each of these fields is null before it.
        push_scrollview.setHeaderView(points_mall_detail_img, ll_top_layout, ll_bottom_layout,
                ll_points_mall_detail, this, ll_menu_top_layout, ll_menu_layout, rl_points_mall_detail);
        push_scrollview.setHandler(mhandler);
        initEvent();
        // Registering lets ReturnHome and finish(String) receive their tagged events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // Draws the cart red dot through handler case 10; onResume repeats the request each time
        // the page comes back.
        LoadCartNumber();
        // An empty value makes the first SKU of the reply the selection; a given sku selects the
        // matching SKU in the second parsing pass.
        GetSKU = sku != null ? sku : "";
    }

    /**
     * Any "ReturnHome" event closes the page, whatever its message.
     */
    @Subscriber(tag = "ReturnHome")
    public void ReturnHome(String Message) {
        finish();
    }

    /**
     * An overload, not Activity.finish(). On "success" it refreshes the cart badge and, if
     * this page's dialog stored PointsSku, adds it once with PointsCartNumber.
     */
    @Subscriber(tag = "success")
    public void finish(String Message) {
        Log.e("TAG", "PointsSku = " + PointsSku + ",PointsCartNumber = " + PointsCartNumber);
        LoadCartNumber();
        // Only the page whose dialog stored PointsSku sends the add; clearing PointsSkuPage before
        // sending means a second "success" event adds nothing more.
        if (PointsSkuPage == this) {
            PointsSkuPage = null;
            DialogSure(PointsSku, PointsCartNumber);
        }
    }

    /**
     * Sends cart/add with the given sku and count and the current priceList. Example: sku "A1",
     * nums "2", priceList "allPointPrice" and EventType "buynow" send those three values plus
     * buyNow=1; with EventType "addcart" the buyNow parameter is left off. The reply body goes to
     * handler case 5, where bean's type decides whether settlement opens.
     */
    private void DialogSure(String sku, String nums) {
        String UrlStr = "";
        OKHttpCommon okHttpCommon = null;
        UrlStr = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add") +
                CreateUrl.pinString("sku", sku) + CreateUrl.pinString("priceList", priceList)
                + CreateUrl.pinString("nums", nums);
        if (!EventType.equals("")) {
            if (EventType.equals("addcart")) {
                okHttpCommon = new OKHttpCommon(this, Contents.GreateURL(UrlStr));
            } else {
                okHttpCommon = new OKHttpCommon(this, Contents.GreateURL(UrlStr + CreateUrl.pinString("buyNow", "1")));
            }
        }
        // The listener only forwards the reply body; parsing happens in the handler, so the views
        // are touched on the main thread.
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                // Sent with the message, so each handler case parses the body of its own reply.
                handler.obtainMessage(5, common.getBody()).sendToTarget();
            }
        });
    }

    /**
     * Asks the cartNum service for the cart size; case 10 shows both red dots when the count is
     * above zero and hides them otherwise.
     */
    private void LoadCartNumber() {
        String UrlStr = "";
        UrlStr = CreateUrl.methodString("service", "cartNum");
        OKHttpCommon okHttpCommon = new OKHttpCommon(PointsMallDetailActivity.this, Contents.GreateURL(UrlStr));
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                handler.obtainMessage(10, common.getBody()).sendToTarget();
            }
        });
    }

    /**
     * Looks up every view field, loads the five animations and sets up the WebView and the
     * exchange button; it also creates slideBeansList and pointPaymentsList, so it must run before
     * the detail reply adds slides or payments to them.
     */
    private void initView() {
        chooselabel = findViewById(R.id.chooselabel);
        commodity_Smallname = findViewById(R.id.commodity_Smallname);
        layout_sellout = findViewById(R.id.layout_sellout);
        slideBeansList = new ArrayList<>();
        pointPaymentsList = new ArrayList<>();
        iv_back = findViewById(R.id.iv_back);
        rl_points_mall_detail = (RelativeLayout) findViewById(R.id.rl_points_mall_detail);
        push_scrollview = (PushToScrollView) findViewById(R.id.push_scrollview);
        points_mall_detail_img = (FrameLayout) findViewById(R.id.points_mall_detail_img);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        ll_top_layout = (LinearLayout) findViewById(R.id.ll_top_layout);
        ll_bottom_layout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        ll_points_mall_detail = (LinearLayout) findViewById(R.id.ll_points_mall_detail);
        // These three are static; assigning them here lets IsTopMenuShow, IsButtomMenuShow and the
        // attribute rows added by the detail reply use this instance's views.
        ll_menu_top_layout = findViewById(R.id.ll_menu_top_layout);
        ll_menu_layout = findViewById(R.id.ll_menu_layout);
        com_attrs_layout = findViewById(R.id.com_attrs_layout);
        layout_addcart = findViewById(R.id.layout_addcart);
        addcart_layout = findViewById(R.id.addcart_layout);
        promtion_layout = findViewById(R.id.promtion_layout);
        ll_goods_parms = findViewById(R.id.ll_goods_parms);
        ll_goods_promotion = findViewById(R.id.ll_goods_promotion);
        Com_PromotionType = findViewById(R.id.Com_PromotionType);
        commodity_label = findViewById(R.id.commodity_label);
        anim_right = AnimationUtils.loadAnimation(this, R.anim.translate_right);
        anim_left = AnimationUtils.loadAnimation(this, R.anim.translate_left);
        anim_right_bank = AnimationUtils.loadAnimation(this, R.anim.translate_right_back);
        anim_left_back = AnimationUtils.loadAnimation(this, R.anim.translate_left_back);
        activity_translate_in = AnimationUtils.loadAnimation(this, R.anim.activity_translate_in);
        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_add_shopping_cart = (TextView) findViewById(R.id.tv_add_shopping_cart);
        tv_buy_now = (TextView) findViewById(R.id.tv_buy_now);
        commodity_name = findViewById(R.id.commodity_name);
        tv_list_price = (TextView) findViewById(R.id.tv_list_price);
        commodity_content = (WebView) findViewById(R.id.commodity_content);
        layout_sold_out = findViewById(R.id.layout_sold_out);
        layout_now_exchange = findViewById(R.id.layout_now_exchange);
        // Shown instead of the cart buttons only for virtual items in stock. It adds one unit of
        // GetSKU with buyNow=1 directly, without a cart dialog, and case 11 then opens settlement.
        layout_now_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stu != null) {
                    // Example: GetSKU "A1" with priceList "partPointPrice" sends sku A1, priceList
                    // partPointPrice and nums 1, and buyNow=1 is appended when the request is
                    // built.
                    String UrlStr = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add") +
                            CreateUrl.pinString("sku", GetSKU) + CreateUrl.pinString("priceList", priceList) + CreateUrl.pinString("nums", 1 + "");
                    OKHttpCommon okHttpCommon = new OKHttpCommon(PointsMallDetailActivity.this, Contents.GreateURL(UrlStr + CreateUrl.pinString("buyNow", "1")));
                    okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                        @Override
                        public void loadComplete(Common common) {
                            handler.obtainMessage(11, common.getBody()).sendToTarget();
                        }
                    });
                } else {
                    // Logged out: open the login page and send nothing.
                    startActivity(new Intent().setClass(PointsMallDetailActivity.this, LoginActivity.class));
                }
            }
        });
        // JavaScript and the wide viewport let the description page from contentLink run its
        // scripts and be laid out at its own width.
        commodity_content.getSettings().setJavaScriptEnabled(true);
        commodity_content.getSettings().setUseWideViewPort(true);
        commodity_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps every followed link
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        // SINGLE_COLUMN with overview mode shrinks the page to fit the screen width.
        commodity_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        commodity_content.getSettings().setLoadWithOverviewMode(true);
        tv_com_partNumber = findViewById(R.id.tv_com_partNumber);
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        ensure_gridview = (NoScrollensureView) findViewById(R.id.ensure_gridview);
        img_com_red_icon = findViewById(R.id.img_com_red_icon);
        img_com_red_icon_top = findViewById(R.id.img_com_red_icon_top);
        commodity_information_pic = findViewById(R.id.commodity_information_pic);
        img_com_collection = findViewById(R.id.img_com_collection);
        img_com_collection_top = findViewById(R.id.img_com_collection_top);
        rb_all_point = findViewById(R.id.rb_all_point);
        rb_part_point = findViewById(R.id.rb_part_point);
        // The all-points option starts drawn as selected, matching the default priceList
        // "allPointPrice" and type "1".
        rb_all_point.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
        rb_part_point.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unselected));
    }

    /**
     * Routes the back, add-to-cart, buy and both price buttons into onClick.
     */
    private void initEvent() {
        iv_back.setOnClickListener(this);
        tv_add_shopping_cart.setOnClickListener(this);
        tv_buy_now.setOnClickListener(this);
        rb_all_point.setOnClickListener(this);
        rb_part_point.setOnClickListener(this);
    }

    /**
     * 客服咨询
     */
    public void Seriveonline(View view) {

        // Logged in: confirm before calling the fixed support number; logged out: open the login
        // page.
        if (stu != null) {
            String allphone = "4008789789";
            dialogShow1(allphone);
        } else {
            startActivity(new Intent().setClass(this, LoginActivity.class));
        }
    }

    /**
     * Stores the number in tel_phone, which calling() reads. On confirm it either asks for
     * CALL_PHONE with request code 110 or, when already granted, calls at once.
     */
    private void dialogShow1(final String allphone) {
        tel_phone = allphone;//拨打电话 全局变量
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", "您正在呼叫" + allphone);
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(android.view.View view) {
                //拨打电话，未授权时先动态申请权限
                if (ContextCompat.checkSelfPermission(PointsMallDetailActivity.this, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    // 申请拨打电话权限的操作
                    ActivityCompat.requestPermissions(PointsMallDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 110);
                } else {
                    calling();
                }
            }
        });
    }

    /**
     * Builds an ACTION_CALL intent for tel_phone. The permission is checked again because
     * ACTION_CALL needs CALL_PHONE; without it the method returns without starting anything.
     */
    private void calling() {
        Intent dialIntent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + tel_phone);
        dialIntent.setData(data);
        if (ActivityCompat.checkSelfPermission(PointsMallDetailActivity.this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            startActivity(dialIntent);
        }
    }

    /**
     * price is the display text handed to the cart dialogs, priceList names the payment mode sent
     * with each cart add ("allPointPrice" or "partPointPrice"), and EventType records whether the
     * last dialog was opened to add to the cart ("addcart") or to buy ("buynow").
     */
    private String price = "", priceList = "allPointPrice", EventType = "";

    /**
     * Both price buttons swap the checked drawable by hand and set type, price and priceList
     * together, so the dialogs and cart requests that follow use the chosen mode.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rb_all_point:
                rb_all_point.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                rb_part_point.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unselected));
                //全部积分
                type = "1";
                // price takes the button's own text, such as "500积分" as set by the detail reply,
                // and type "1" later makes case 11 send "allPointPrice".
                price = rb_all_point.getText().toString().trim();
                priceList = "allPointPrice";
                break;
            case R.id.rb_part_point:
                rb_all_point.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_unselected));
                rb_part_point.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                //部分积分
                rb_part_point.setChecked(true);
                rb_all_point.setChecked(false);
                // type "2" is what case 11 turns back into "partPointPrice".
                type = "2";
                price = rb_part_point.getText().toString().trim();
                priceList = "partPointPrice";
                break;
            case R.id.tv_add_shopping_cart:
                // getVisibility() returns 0 only for VISIBLE, so this pair of checks lets the tap
                // through only while neither the sold-out nor the sell-out view is shown;
                // otherwise the tap does nothing.
                if (!String.valueOf(layout_sold_out.getVisibility()).equals("0")) {
                    if (!String.valueOf(layout_sellout.getVisibility()).equals("0")) {
                        // Type "0" marks an add-to-cart, so case 5 shows the reply's info toast
                        // and does not open settlement.
                        bean.setType("0");
                        EventType = "addcart";
                        // Both dialogs are built from the same data on each tap and only one is
                        // shown: the animated one when the page is scrolled far, the plain one
                        // otherwise. Each reports a picked SKU back into GetSKU.
                        Dialog_anim = new ShopCartDialog_anim(this, ll_layout, tv_add_shopping_cart, bean, price, "point", priceList, mData, EventType, img_com_red_icon, img_com_red_icon_top);
                        shopCartDialog = new ShopCartDialog(this, ll_layout, tv_add_shopping_cart, bean, price, "point", priceList, mData, EventType, img_com_red_icon, img_com_red_icon_top);
                        // The SKU picked in a dialog becomes the page's selection.
                        Dialog_anim.setSkuClickListener(sku -> GetSKU = sku);
                        shopCartDialog.setSkuClickListener(sku -> GetSKU = sku);
                        // When the button text equals the join-cart string a dialog opens; any
                        // other text sends the user straight to settlement in points mode.
                        if (tv_add_shopping_cart.getText().equals(getResources().getString(R.string.join_shopping_cart))) {
                            // A deltaY of 1000 or more uses the animated dialog: 999 shows the
                            // plain dialog, 1000 the animated one.
                            if (push_scrollview.deltaY >= 1000) {
                                // Even-indexed children slide right and odd ones left; with three
                                // children, 0 and 2 go right and 1 goes left.
                                for (int i = 0; i < ll_layout.getChildCount(); i++) {
                                    if (i % 2 == 0) {
                                        ll_layout.getChildAt(i).startAnimation(anim_right);
                                    } else {
                                        ll_layout.getChildAt(i).startAnimation(anim_left);
                                    }
                                }
                                // ll_layout stays hidden from the end of anim_right until the
                                // dialog is dismissed.
                                anim_right.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        ll_layout.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                Dialog_anim.show();
                                // On dismiss ll_layout is shown again and each child plays the
                                // back animation for the direction it left in, then the dialog is
                                // cancelled.
                                Dialog_anim.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        ll_layout.setVisibility(View.VISIBLE);
                                        for (int i = 0; i < ll_layout.getChildCount(); i++) {
                                            if (i % 2 == 0) {
                                                ll_layout.getChildAt(i).startAnimation(anim_right_bank);
                                            } else {
                                                ll_layout.getChildAt(i).startAnimation(anim_left_back);
                                            }
                                        }
                                        Dialog_anim.cancel();
                                    }
                                });
                            } else {
                                shopCartDialog.show();
                            }
                        } else {
                            // Points-mode settlement opened without item ids.
                            Intent intent = new Intent(PointsMallDetailActivity.this, SettlementCenterActivity.class);
                            intent.putExtra("tag", "point");
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.tv_buy_now:
                buynow();
                break;
        }
    }

    /**
     * Same dialog flow as the add-to-cart branch but without the button-text check; EventType
     * "buynow" and type "1" make handler case 5, when a cart reply arrives, open settlement with
     * the returned item ids.
     */
    private void buynow() {
        if (!String.valueOf(layout_sold_out.getVisibility()).equals("0")) {
            if (!String.valueOf(layout_sellout.getVisibility()).equals("0")) {
                EventType = "buynow";
                bean.setType("1");
                Dialog_anim = new ShopCartDialog_anim(this, ll_layout, tv_add_shopping_cart, bean, price, "point", priceList, mData, EventType, img_com_red_icon, img_com_red_icon_top);
                shopCartDialog = new ShopCartDialog(this, ll_layout, tv_add_shopping_cart, bean, price, "point", priceList, mData, EventType, img_com_red_icon, img_com_red_icon_top);
                Dialog_anim.setSkuClickListener(sku -> GetSKU = sku);
                shopCartDialog.setSkuClickListener(sku -> GetSKU = sku);
                // The 1000 threshold chooses the dialog exactly as in onClick.
                if (push_scrollview.deltaY >= 1000) {
                    for (int i = 0; i < ll_layout.getChildCount(); i++) {
                        if (i % 2 == 0) {
                            ll_layout.getChildAt(i).startAnimation(anim_right);
                        } else {
                            ll_layout.getChildAt(i).startAnimation(anim_left);
                        }
                    }
                    anim_right.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ll_layout.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    Dialog_anim.show();
                    Dialog_anim.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ll_layout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < ll_layout.getChildCount(); i++) {
                                if (i % 2 == 0) {
                                    ll_layout.getChildAt(i).startAnimation(anim_right_bank);
                                } else {
                                    ll_layout.getChildAt(i).startAnimation(anim_left_back);
                                }
                            }
                            Dialog_anim.cancel();
                        }
                    });
                } else {
                    shopCartDialog.show();
                }
            }
        }
    }

    /**
     * 立即兑换
     */
    public void BuyNow(View view) {
        // Delegates to buynow(), so the same sold-out checks apply.
        buynow();
    }

    /**
     * Lists the promotions parsed for the selected SKU; the list is empty when the reply had none.
     */
    public void SeePromotionType(View view) {
        CommodityDialog commodityDialog = new CommodityDialog(this, PromotionTypeList);
        commodityDialog.show();
    }

    /**
     * Runs on each return to the page: reloads the stored account so a login made meanwhile takes
     * effect, points the static menu fields back at this instance's views, refreshes the cart dot
     * and starts the analytics page view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A missing or unreadable account leaves stu as it was; both exception types only
            // print their trace.
            String serialized = MySerialize.getObject("account", getApplicationContext());
            if (serialized != null) {
                stu = (Account) MySerialize.deSerialization(serialized);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Another instance of this page may have overwritten the static fields in its own initView
        // or onResume; reassigning them here restores this page's views.
        ll_menu_top_layout = findViewById(R.id.ll_menu_top_layout);
        ll_menu_layout = findViewById(R.id.ll_menu_layout);
        com_attrs_layout = findViewById(R.id.com_attrs_layout);
        LoadCartNumber();
        TCAgent.onPageStart(this, PointsMallDetailActivity.class.getName());
    }


    /**
     * Model of the selected SKU: filled by the second pass of the detail reply, given to both cart
     * dialogs and read for the favourite id; its type ("0" add, "1" buy) tells case 5 whether to
     * open settlement.
     */
    private CommodityInformationBean bean = new CommodityInformationBean();
    private String commodityId;
    private ArrayList<String> ensure_list = new ArrayList<>();
    /**
     * commons keeps the body of the last handled message; type is "1" for all points and "2" for
     * part points and is what case 11 uses to rebuild priceList.
     */
    private String commons, type = "1";
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // An empty body skips every case; each case parses the JSON it needs.
            commons = (String) msg.obj;
            switch (msg.what) {
                // Reply to DialogSure. object.info is toasted for cart adds, and any bean type
                // other than "0" opens settlement with the returned itemIds and an empty
                // priceList.
                case 5:
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);//第一层
                            JSONObject object = jsonObject.getJSONObject("object");
                            Log.i("kyy", "handleMessage: " + object.getString("info"));
                            if (EventType.equals("addcart"))
                                MakeToast.Toast(PointsMallDetailActivity.this, object.getString("info"));
                            if (!bean.getType().equals("0")) {
                                Intent intent = new Intent(PointsMallDetailActivity.this, SettlementCenterActivity.class);
                                intent.putExtra("ordItemIds", object.getString("itemIds"));
                                intent.putExtra("priceList", "");
                                intent.putExtra("tag", "point");
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Reply to LoadCartNumber: a cartNum of 3 shows both red dots, while 0 or a
                // negative value hides them.
                case 10:
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);//第一层
                            int cartNum = jsonObject.getInt("cartNum");
                            if (cartNum > 0) {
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
                // Reply to the exchange button. priceList is rebuilt from type before it is sent
                // on, so "1" becomes "allPointPrice" and "2" or any other value becomes
                // "partPointPrice"; isvirtual travels as the string "true" or "false".
                case 11:
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);//第一层
                            JSONObject object = jsonObject.getJSONObject("object");
                            Log.i("kyy", "handleMessage: " + object.getString("info"));
                            Intent intent = new Intent(PointsMallDetailActivity.this, SettlementCenterActivity.class);
                            intent.putExtra("ordItemIds", object.getString("itemIds"));
                            if (type.equals("1")) {
                                priceList = "allPointPrice";
                            } else {
                                priceList = "partPointPrice";
                            }
                            intent.putExtra("tag", "point");
                            intent.putExtra("isvirtual", isvirtual + "");
                            intent.putExtra("priceList", priceList);
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * One bean per SKU from the first pass, in reply order; replaced by a new list on each parse
     * and handed to the cart dialogs.
     */
    private ArrayList<CommodityInformationBean> mData = new ArrayList<>();
    /**
     * Option lists for attribute groups 0 to 9 of defAttrs; each entry has a name and a state, "0"
     * when the option belongs to the selected SKU and "1" otherwise.
     */
    private ArrayList<Bean> Attr1 = new ArrayList<>();
    private ArrayList<Bean> Attr2 = new ArrayList<>();
    private ArrayList<Bean> Attr3 = new ArrayList<>();
    private ArrayList<Bean> Attr4 = new ArrayList<>();
    private ArrayList<Bean> Attr5 = new ArrayList<>();
    private ArrayList<Bean> Attr6 = new ArrayList<>();
    private ArrayList<Bean> Attr7 = new ArrayList<>();
    private ArrayList<Bean> Attr8 = new ArrayList<>();
    private ArrayList<Bean> Attr9 = new ArrayList<>();
    private ArrayList<Bean> Attr10 = new ArrayList<>();
    /**
     * Promotions of the selected SKU; the first entry fills the promotion row.
     */
    private ArrayList<PromotionType> PromotionTypeList = new ArrayList<>();
    /**
     * Set from the commodity's isVirtual only when the commodity is marketable; it chooses between
     * the exchange button and the cart buttons and is passed to settlement by case 11.
     */
    private Boolean isvirtual = false;
    /**
     * Posts commodityId and sku to commodityInfo and, on statusCode "1", fills the whole page.
     * skus is read twice, first into mData and GetSKU, then for the selected SKU's prices,
     * pictures, payments, promotions and labels, and last defAttrs builds the option groups whose
     * states depend on those labels. Any other status shows statusDesc in a dialog that closes the
     * page.
     */
    private void getDetail() {

        Log.i("jinhua", "commodityId: " + commodityId);
        Log.i("jinhua", "sku: " + sku);
        Log.i("jinhua", "url: " + Contents.BASE_URL + CreateUrl.methodString("service", "commodityInfo") + CreateUrl.getBaseCommens_Test(PointsMallDetailActivity.this));
        showProgressDialog();
        OkHttpUtils
                .post()
                .addParams("commodityId", commodityId)
                .addParams("sku", sku)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "commodityInfo") + CreateUrl.getBaseCommens_Test(PointsMallDetailActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only closes the progress dialog and leaves the views as
                        // the layout defines them.
                        dismissProgressDialog();
                        Log.i("请求异常", e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String statusCode = jsonObject.getString("statusCode");
                            Log.i("damai", "statusCode: " + statusCode);
                            if (statusCode.equals("1")) {
                                // body arrives as a string holding JSON, so it is parsed a second
                                // time.
                                JSONObject object = new JSONObject(jsonObject.getString("body"));
                                JSONObject commodity = object.getJSONObject("commodity");
                                ShareUrl = commodity.getString("share_url");
                                bean.setPartNumber(commodity.getString("partNumber"));
                                bean.setIsFavorite(commodity.getBoolean("isFavorite"));
                                Log.i("damai", "isFavorite: " + commodity.getBoolean("isFavorite"));
                                bean.setCartNums(commodity.getInt("cartNums"));
                                bean.setCommentNums(commodity.getInt("commentNums"));
                                bean.setCommodityname(commodity.getString("title"));
                                bean.setCommodityid(commodity.getString("id"));
                                // An empty subtitle hides its view rather than showing a blank
                                // line.
                                if (!commodity.getString("subtitle").equals("")) {
                                    commodity_Smallname.setText(commodity.getString("subtitle"));
                                } else {
                                    commodity_Smallname.setVisibility(View.GONE);
                                }
                                //商品属性
                                JSONArray attrs = commodity.getJSONArray("attrs");
                                // One name and value row per commodity attribute: fieldLabel "颜色"
                                // with fieldVal "红" gives the row "颜色：" and "红", appended to
                                // com_attrs_layout.
                                for (int i = 0; i < attrs.length(); i++) {
                                    JSONObject Comattr = attrs.getJSONObject(i);
                                    View view = getLayoutInflater().inflate(R.layout.com_attr_layout, null);
                                    TextView com_attrs_layout_name = (TextView) view.findViewById(R.id.com_attrs_layout_name);
                                    TextView com_attrs_layout_content = (TextView) view.findViewById(R.id.com_attrs_layout_content);
                                    com_attrs_layout_name.setText(Comattr.getString("fieldLabel") + "：");
                                    com_attrs_layout_content.setText(Comattr.getString("fieldVal"));
                                    com_attrs_layout.addView(view);
                                }
                                //商品
                                tv_com_partNumber.setText(bean.getPartNumber());
                                commodity_name.setText(bean.getCommodityname());
                                //商品详情页面
                                String toUrl = commodity.getString("contentLink");
                                // The description is a remote page loaded by URL into the WebView
                                // set up in initView.
                                commodity_content.loadUrl(toUrl);
                                tv_comment_num.setText("评价(" + bean.getCommentNums() + ")");
                                // The favourite icons in both bars follow isFavorite from the
                                // reply.
                                if (bean.isFavorite()) {
                                    img_com_collection.setImageResource(R.mipmap.commodityinformation_collectioned);
                                    img_com_collection_top.setImageResource(R.mipmap.commodityinformation_collectioned_top);
                                } else {
                                    img_com_collection.setImageResource(R.mipmap.commodityinformation_collection);
                                    img_com_collection_top.setImageResource(R.mipmap.commodityinformation_collection_top);
                                }
                                //承诺交给Adapter显示
                                JSONArray promises = commodity.getJSONArray("promises");
                                // Promise names are appended to ensure_list and shown by
                                // EnsureAdapter with a spacing of 10 between rows and between
                                // columns.
                                for (int i = 0; i < promises.length(); i++) {
                                    JSONObject Promises = promises.getJSONObject(i);
                                    ensure_list.add(Promises.getString("name"));
                                }
                                final EnsureAdapter ensureAdapter = new EnsureAdapter(PointsMallDetailActivity.this, ensure_list);
                                ensure_gridview.setDividerHeight(10);//行间距
                                ensure_gridview.setDividerWidth(10);//列间距
                                ensure_gridview.setAdapter(ensureAdapter);
                                try {
                                    // Both listeners do nothing: taps are ignored and long presses
                                    // return false, so they are not consumed.
                                    ensure_gridview.setOnItemClickListener(new OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        }
                                    });
                                    ensure_gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
                                        @Override
                                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                            return false;
                                        }
                                    });
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                //SKU
                                JSONArray skus = object.getJSONArray("skus");
                                // First pass: one bean per SKU for the dialogs.
                                mData = new ArrayList<>();
                                for (int i = 0; i < skus.length(); i++) {
                                    JSONObject Data = skus.getJSONObject(i);
                                    CommodityInformationBean bean2 = new CommodityInformationBean();
                                    bean2.setSku(Data.getString("sku"));
                                    bean2.setCommodityskuname(Data.getString("id"));
                                    // Passing through Double changes the text form, e.g. "99"
                                    // becomes "99.0". The ￥ price below uses the raw string, and
                                    // bean's own price in the second pass also uses the raw
                                    // offerPrice.
                                    bean2.setCommodityidprice(Double.valueOf(Data.getString("offerPrice")) + "");
                                    // partPointPrice and allPointPrice must be numeric in the
                                    // reply; any other value throws JSONException and stops the
                                    // whole parse.
                                    bean2.setPartPointPrice(Data.getInt("partPointPrice"));
                                    bean2.setAllPointPrice(Data.getInt("allPointPrice"));
                                    bean2.setPrice("￥" + Data.getString("offerPrice"));
                                    bean2.setPicurl(Data.getString("picUrl"));
                                    bean2.setMarketable(Data.getBoolean("marketable"));
                                    bean2.setInventory(Data.getString("inventory"));
                                    // The SKU's attribute labels go to the numbered slots in
                                    // order, label j into slot j+1; the length check picks the
                                    // branch, so an SKU with three attributes fills slots 1 to 3
                                    // and one with more than ten fills none.
                                    JSONArray Skuattrs = Data.getJSONArray("attrs");
                                    ArrayList<String> list1 = new ArrayList<>();
                                    for (int j = 0; j < Skuattrs.length(); j++) {
                                        JSONObject Skuattr = Skuattrs.getJSONObject(j);
                                        if (Skuattrs.length() == 1) {
                                            bean2.setBeanattr1(Skuattr.getString("label"));
                                        } else if (Skuattrs.length() == 2) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            }
                                        } else if (Skuattrs.length() == 3) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            } else if (j == 2) {
                                                bean2.setBeanattr3(Skuattr.getString("label"));
                                            }
                                        } else if (Skuattrs.length() == 4) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            } else if (j == 2) {
                                                bean2.setBeanattr3(Skuattr.getString("label"));
                                            } else if (j == 3) {
                                                bean2.setBeanattr4(Skuattr.getString("label"));
                                            }
                                        } else if (Skuattrs.length() == 5) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            } else if (j == 2) {
                                                bean2.setBeanattr3(Skuattr.getString("label"));
                                            } else if (j == 3) {
                                                bean2.setBeanattr4(Skuattr.getString("label"));
                                            } else if (j == 4) {
                                                bean2.setBeanattr5(Skuattr.getString("label"));
                                            }
                                        } else if (Skuattrs.length() == 6) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            } else if (j == 2) {
                                                bean2.setBeanattr3(Skuattr.getString("label"));
                                            } else if (j == 3) {
                                                bean2.setBeanattr4(Skuattr.getString("label"));
                                            } else if (j == 4) {
                                                bean2.setBeanattr5(Skuattr.getString("label"));
                                            } else if (j == 5) {
                                                bean2.setBeanattr6(Skuattr.getString("label"));
                                            }
                                        } else if (Skuattrs.length() == 7) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            } else if (j == 2) {
                                                bean2.setBeanattr3(Skuattr.getString("label"));
                                            } else if (j == 3) {
                                                bean2.setBeanattr4(Skuattr.getString("label"));
                                            } else if (j == 4) {
                                                bean2.setBeanattr5(Skuattr.getString("label"));
                                            } else if (j == 5) {
                                                bean2.setBeanattr6(Skuattr.getString("label"));
                                            } else if (j == 6) {
                                                bean2.setBeanattr7(Skuattr.getString("label"));
                                            }
                                        } else if (Skuattrs.length() == 8) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            } else if (j == 2) {
                                                bean2.setBeanattr3(Skuattr.getString("label"));
                                            } else if (j == 3) {
                                                bean2.setBeanattr4(Skuattr.getString("label"));
                                            } else if (j == 4) {
                                                bean2.setBeanattr5(Skuattr.getString("label"));
                                            } else if (j == 5) {
                                                bean2.setBeanattr6(Skuattr.getString("label"));
                                            } else if (j == 6) {
                                                bean2.setBeanattr7(Skuattr.getString("label"));
                                            } else if (j == 7) {
                                                bean2.setBeanattr8(Skuattr.getString("label"));
                                            }
                                        } else if (Skuattrs.length() == 9) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            } else if (j == 2) {
                                                bean2.setBeanattr3(Skuattr.getString("label"));
                                            } else if (j == 3) {
                                                bean2.setBeanattr4(Skuattr.getString("label"));
                                            } else if (j == 4) {
                                                bean2.setBeanattr5(Skuattr.getString("label"));
                                            } else if (j == 5) {
                                                bean2.setBeanattr6(Skuattr.getString("label"));
                                            } else if (j == 6) {
                                                bean2.setBeanattr7(Skuattr.getString("label"));
                                            } else if (j == 7) {
                                                bean2.setBeanattr8(Skuattr.getString("label"));
                                            } else if (j == 8) {
                                                bean2.setBeanattr9(Skuattr.getString("label"));
                                            }
                                        } else if (Skuattrs.length() == 10) {
                                            if (j == 0) {
                                                bean2.setBeanattr1(Skuattr.getString("label"));
                                            } else if (j == 1) {
                                                bean2.setBeanattr2(Skuattr.getString("label"));
                                            } else if (j == 2) {
                                                bean2.setBeanattr3(Skuattr.getString("label"));
                                            } else if (j == 3) {
                                                bean2.setBeanattr4(Skuattr.getString("label"));
                                            } else if (j == 4) {
                                                bean2.setBeanattr5(Skuattr.getString("label"));
                                            } else if (j == 5) {
                                                bean2.setBeanattr6(Skuattr.getString("label"));
                                            } else if (j == 6) {
                                                bean2.setBeanattr7(Skuattr.getString("label"));
                                            } else if (j == 7) {
                                                bean2.setBeanattr8(Skuattr.getString("label"));
                                            } else if (j == 8) {
                                                bean2.setBeanattr9(Skuattr.getString("label"));
                                            } else if (j == 9) {
                                                bean2.setBeanattr10(Skuattr.getString("label"));
                                            }
                                        }
                                    }
                                    mData.add(bean2);
                                    // Checked inside the loop, so with no preset selection the
                                    // first SKU (index 0) becomes GetSKU on the first iteration.
                                    if (GetSKU.equals("")) {
                                        GetSKU = mData.get(0).getSku();
                                    }
                                }
                                //获取SKUS中的数据
                                if (skus.length() > 0) {
                                    for (int i = 0; i < skus.length(); i++) {
                                        JSONObject Data = skus.getJSONObject(i);
                                        //图片
                                        JSONArray pics = Data.getJSONArray("pics");
                                        JSONArray pointPaymentsArray = Data.getJSONArray("pointPayments");
                                        Log.i("jinhua", "pointPaymentsArray.length(): " + pointPaymentsArray.length());
                                        if (GetSKU.equals(Data.getString("sku"))) {
                                            // The list price goes through
                                            // SaveTwoDecimal.KeepTwoDecimal before display.
                                            tv_list_price.setText("市场价：¥ " + SaveTwoDecimal.KeepTwoDecimal(Data.getString("listPrice")));
                                            bean.setSku(Data.getString("sku"));
                                            bean.setCommodityskuname(Data.getString("id"));
                                            // Unlike the first pass, bean keeps the raw offerPrice
                                            // string here.
                                            bean.setCommodityidprice(Data.getString("offerPrice"));
                                            bean.setPrice("￥" + Data.getString("offerPrice"));
                                            bean.setInventory("" + Data.getString("inventory"));
                                            bean.setMarketable(Data.getBoolean("marketable"));
                                            JSONArray promotions = Data.getJSONArray("promotions");
                                            // Stock state comes from the commodity, not the SKU:
                                            // an unmarketable commodity shows the sold-out view
                                            // and hides the cart buttons, while the SKU's own
                                            // marketable flag is only stored in bean.
                                            if (!commodity.getBoolean("marketable")) {
                                                layout_sold_out.setVisibility(View.VISIBLE);
                                                layout_addcart.setVisibility(View.GONE);
                                            } else {
                                                layout_sold_out.setVisibility(View.GONE);
                                                layout_addcart.setVisibility(View.VISIBLE);
                                                //判断是否为虚拟商品
                                                Log.i("damai", "onResponse: " + commodity.getBoolean("isVirtual"));
                                                isvirtual = commodity.getBoolean("isVirtual");
                                                bean.setIsvirtual(isvirtual);
                                                // Virtual items in stock show the exchange button in
                                                // place of the cart buttons, non-virtual items in
                                                // stock show the cart buttons, and either kind with
                                                // a commodity inventory of 0 or less shows the
                                                // sell-out view and hides both.
                                                if (isvirtual) {
                                                    ll_goods_parms.setVisibility(View.VISIBLE);
                                                    ll_goods_promotion.setVisibility(View.VISIBLE);
                                                    if (commodity.getInt("inventory") > 0) {
                                                        layout_addcart.setVisibility(View.GONE);
                                                        layout_now_exchange.setVisibility(View.VISIBLE);
                                                        layout_sellout.setVisibility(View.GONE);
                                                    } else {
                                                        layout_sellout.setVisibility(View.VISIBLE);
                                                        layout_addcart.setVisibility(View.GONE);
                                                        layout_now_exchange.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    ll_goods_parms.setVisibility(View.VISIBLE);
                                                    ll_goods_promotion.setVisibility(View.VISIBLE);
                                                    if (commodity.getInt("inventory") > 0) {
                                                        layout_addcart.setVisibility(View.VISIBLE);
                                                        layout_now_exchange.setVisibility(View.GONE);
                                                        layout_sellout.setVisibility(View.GONE);
                                                    } else {
                                                        layout_sellout.setVisibility(View.VISIBLE);
                                                        layout_addcart.setVisibility(View.GONE);
                                                        layout_now_exchange.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                            //对应属性中的label
                                            JSONArray attrs1 = Data.getJSONArray("attrs");
                                            ArrayList<String> selfLabels = new ArrayList<String>();
                                            for (int k = 0; k < attrs1.length(); k++) {
                                                JSONObject Comattr2 = attrs1.getJSONObject(k);
                                                selfLabels.add(Comattr2.getString("label"));
                                            }
                                            bean.setLabels(selfLabels);
                                            //活动
                                            for (int k = 0; k < promotions.length(); k++) {
                                                JSONObject jsonObject1 = promotions.getJSONObject(k);
                                                PromotionType promotionType = new PromotionType();
                                                // Codes "1" to "4" get their type text; any other
                                                // code leaves the type unset but still adds the
                                                // entry with its label.
                                                if (jsonObject1.getString("promotionType").equals("1")) {
                                                    promotionType.setType("满减");
                                                } else if (jsonObject1.getString("promotionType").equals("2")) {
                                                    promotionType.setType("满折");
                                                } else if (jsonObject1.getString("promotionType").equals("3")) {
                                                    promotionType.setType("包邮");
                                                } else if (jsonObject1.getString("promotionType").equals("4")) {
                                                    promotionType.setType("满赠");
                                                }
                                                promotionType.setContent(jsonObject1.getString("label"));
                                                PromotionTypeList.add(promotionType);
                                            }
                                            // Each picture becomes a banner slide inserted at its
                                            // index; each is also loaded into
                                            // commodity_information_pic and stored as bean's
                                            // picurl, so the last picture in the array is the one
                                            // kept in both.
                                            for (int j = 0; j < pics.length(); j++) {
                                                JSONObject jsonObject1 = pics.getJSONObject(j);
                                                slideBean = new SlideBean();
                                                bean.setPicurl(jsonObject1.getString("picUrl"));
                                                slideBean.setBanner(jsonObject1.getString("picUrl"));
                                                // Absolute http or https URLs load as given;
                                                // anything else is prefixed with BASE_URL_IMAGE. A
                                                // pending or failed load shows default_head.
                                                if (jsonObject1.getString("picUrl").contains("http://") || jsonObject1.getString("picUrl").contains("https://")) {
                                                    Glide.with(PointsMallDetailActivity.this).load(jsonObject1.getString("picUrl")).
                                                            error(R.mipmap.default_head).
                                                            placeholder(R.mipmap.default_head).into(commodity_information_pic);
                                                } else {
                                                    Glide.with(PointsMallDetailActivity.this).load(Contents.BASE_URL_IMAGE + jsonObject1.getString("picUrl")).
                                                            error(R.mipmap.default_head).
                                                            placeholder(R.mipmap.default_head).into(commodity_information_pic);
                                                }
                                                slideBeansList.add(j, slideBean);
                                            }
                                            // Payments are inserted by index into
                                            // pointPaymentsList, which starts empty, so entry j of
                                            // the reply becomes index j.
                                            for (int j = 0; j < pointPaymentsArray.length(); j++) {
                                                JSONObject jsonObject1 = pointPaymentsArray.getJSONObject(j);
                                                pointPayments = new PointPayments();
                                                pointPayments.setOfferPrice(jsonObject1.getString("offerPrice"));
                                                pointPayments.setPointPrice(jsonObject1.getString("pointPrice"));
                                                pointPayments.setPriceList(jsonObject1.getString("priceList"));
                                                pointPaymentsList.add(j, pointPayments);
                                            }
                                            // One option: only the matching radio button is shown
                                            // and drawn selected, and price and priceList are set
                                            // for it. Example: "allPointPrice" with pointPrice
                                            // "500" gives price "500 积分"; a part option with
                                            // offerPrice "9.9" and pointPrice "200" gives price "
                                            // ¥ 9.9+200 积分" and priceList "partPointPrice".
                                            if (pointPaymentsArray.length() == 1) {
                                                Log.e("jinhua", "price = ");
                                                if (pointPaymentsList.get(0).getPriceList().equals("allPointPrice")) {
                                                    Log.e("jinhua", "allPointPrice = ");
                                                    price = pointPaymentsList.get(0).getPointPrice() + " 积分";
                                                    priceList = "allPointPrice";
                                                    rb_all_point.setText(pointPaymentsList.get(0).getPointPrice() + "积分");
                                                    rb_part_point.setVisibility(View.GONE);
                                                    rb_all_point.setVisibility(View.VISIBLE);
                                                    rb_all_point.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                                                } else {
                                                    Log.e("jinhua", "partPointPrice = ");
                                                    priceList = "partPointPrice";
                                                    price = "    ¥ " + pointPaymentsList.get(0).getOfferPrice() +
                                                            "+" + pointPaymentsList.get(0).getPointPrice() + " 积分";
                                                    rb_all_point.setVisibility(View.GONE);
                                                    rb_part_point.setVisibility(View.VISIBLE);
                                                    rb_part_point.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(pointPaymentsList.get(0).getOfferPrice()) +
                                                            "+" + pointPaymentsList.get(0).getPointPrice() + "积分");
                                                    rb_part_point.setButtonDrawable(getResources().getDrawable(R.mipmap.shoppingcart_chenked_));
                                                }
                                            } else if (pointPaymentsArray.length() == 2) {
                                                // Two options: both buttons get their texts, the
                                                // entry at index 0 decides which one price
                                                // describes, and priceList keeps its current value.
                                                // If index 0 is the all-points entry, rb_all_point
                                                // uses index 0 and rb_part_point index 1; otherwise
                                                // the roles are swapped.
                                                if (pointPaymentsList.get(0).getPriceList().equals("allPointPrice")) {
                                                    Log.e("TAG", "price = " + pointPaymentsList.get(0).getPointPrice() + "积分");
                                                    price = pointPaymentsList.get(0).getPointPrice() + " 积分";
                                                    rb_all_point.setText(pointPaymentsList.get(0).getPointPrice() + "积分");
                                                    rb_part_point.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(pointPaymentsList.get(1).getOfferPrice()) +
                                                            "+" + pointPaymentsList.get(1).getPointPrice() + "积分");
                                                } else {
                                                    price = "    ¥ " + pointPaymentsList.get(0).getOfferPrice() +
                                                            "+" + pointPaymentsList.get(0).getPointPrice() + " 积分";
                                                    Log.e("TAG", "price = " + price);
                                                    rb_all_point.setText(pointPaymentsList.get(1).getPointPrice() + "积分");
                                                    rb_part_point.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(pointPaymentsList.get(0).getOfferPrice()) +
                                                            "+" + pointPaymentsList.get(0).getPointPrice() + "积分");
                                                }
                                            }
                                        } else {
                                            //其他SKU的属性label
                                            JSONArray attrs1 = Data.getJSONArray("attrs");
                                            ArrayList<String> selfLabels = new ArrayList<String>();
                                            for (int j = 0; j < attrs1.length(); j++) {
                                                JSONObject Comattr2 = attrs1.getJSONObject(j);
                                                selfLabels.add(Comattr2.getString("label"));
                                            }
                                            // Each non-selected SKU replaces bean's other labels,
                                            // so the list kept comes from the last non-selected
                                            // SKU in the reply.
                                            bean.setOtherlabels(selfLabels);
                                        }
                                    }
                                }
                                // With no promotions, get(0) throws IndexOutOfBoundsException and
                                // the catch hides the promotion row; otherwise the first
                                // promotion's label and type are shown.
                                try {
                                    if (PromotionTypeList != null) {
                                        commodity_label.setText(PromotionTypeList.get(0).getContent());
                                        Com_PromotionType.setText(PromotionTypeList.get(0).getType());
                                    } else {
                                        commodity_label.setText("");
                                        Com_PromotionType.setVisibility(View.INVISIBLE);
                                        commodity_label.setVisibility(View.INVISIBLE);
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                    promtion_layout.setVisibility(View.GONE);
                                }
                                //轮播图
                                bannerAdapter = new CommodityBannerAdapter(PointsMallDetailActivity.this, slideBeansList);
                                mViewPager.setAdapter(bannerAdapter);
                                mIndicator.setViewPager(mViewPager);
                                mViewPager.setCurrentItem(0);
                                String strs = "";
                                JSONArray defAttrs = object.getJSONArray("defAttrs");
                                ArrayList<label> list1 = new ArrayList<>();
                                // Each defAttrs group becomes a label object with all its option
                                // labels; the first ten groups also fill Attr1 to Attr10 with
                                // per-option states.
                                for (int m = 0; m < defAttrs.length(); m++) {
                                    label label = new label();
                                    JSONObject Data = defAttrs.getJSONObject(m);
                                    label.setLabel(Data.getString("label"));
                                    strs = strs + Data.getString("label") + " ";
                                    JSONArray options = Data.getJSONArray("options");
                                    ArrayList<String> labels = new ArrayList<>();
                                    // Example: group 0 with options "红" and "蓝" and selected
                                    // labels ["红", "XL"] gives "红" state "0" and "蓝" state "1".
                                    if (m == 0) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr1.add(bee);
                                        }
                                        bean.setAttr1(Attr1);
                                    }
                                    if (m == 1) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr2.add(bee);
                                        }
                                        bean.setAttr2(Attr2);
                                    }
                                    if (m == 2) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr3.add(bee);
                                        }
                                        bean.setAttr3(Attr3);
                                    }
                                    if (m == 3) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr4.add(bee);
                                        }
                                        bean.setAttr4(Attr4);
                                    }
                                    if (m == 4) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr5.add(bee);
                                        }
                                        bean.setAttr5(Attr5);
                                    }
                                    if (m == 5) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr6.add(bee);
                                        }
                                        bean.setAttr6(Attr6);
                                    }
                                    if (m == 6) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr7.add(bee);
                                        }
                                        bean.setAttr7(Attr7);
                                    }
                                    if (m == 7) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr8.add(bee);
                                        }
                                        bean.setAttr8(Attr8);
                                    }
                                    if (m == 8) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr9.add(bee);
                                        }
                                        bean.setAttr9(Attr9);
                                    }
                                    if (m == 9) {
                                        for (int j = 0; j < options.length(); j++) {
                                            JSONObject jsonObject1 = options.getJSONObject(j);
                                            Bean bee = new Bean();
                                            bee.setName(jsonObject1.getString("label"));
                                            if (Contains(bean.getLabels(), jsonObject1.getString("label"))) {
                                                bee.setStates("0");
                                            } else {
                                                bee.setStates("1");
                                            }
                                            Attr10.add(bee);
                                        }
                                        bean.setAttr10(Attr10);
                                    }
                                    // Every group, including any past the tenth, adds its option
                                    // labels to list1.
                                    for (int k = 0; k < options.length(); k++) {
                                        JSONObject jsonObject1 = options.getJSONObject(k);
                                        labels.add(jsonObject1.getString("label"));
                                    }
                                    label.setLabels(labels);
                                    list1.add(label);
                                }
                                bean.setList(list1);
                                // chooselabel shows the selected SKU's labels joined by "、", e.g.
                                // "红、XL".
                                chooselabel.setText(getLabels(bean.getLabels()));
                                // The content and bottom bar are revealed only after a successful
                                // parse, with the scroll view sliding in.
                                addcart_layout.setVisibility(View.VISIBLE);
                                push_scrollview.startAnimation(activity_translate_in);
                                push_scrollview.setVisibility(View.VISIBLE);
                                points_mall_detail_img.setVisibility(View.VISIBLE);
                            } else {
                                // Failure status: show statusDesc in a dialog whose OK closes the
                                // page, and hide the content and bottom bar.
                                dialog(jsonObject.getString("statusDesc"));
                                push_scrollview.setVisibility(View.GONE);
                                addcart_layout.setVisibility(View.GONE);
                            }
                            dismissProgressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the try as well, so the promotion row is set again even when
                        // parsing stopped part way with a JSONException.
                        try {
                            if (PromotionTypeList != null) {
                                commodity_label.setText(PromotionTypeList.get(0).getContent());
                                Com_PromotionType.setText(PromotionTypeList.get(0).getType());
                            } else {
                                commodity_label.setText("");
                                Com_PromotionType.setVisibility(View.INVISIBLE);
                                commodity_label.setVisibility(View.INVISIBLE);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                            promtion_layout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * 提示框
     */
    private void dialog(String statusDesc) {
        // Shows statusDesc with one button; OK finishes the activity and dismisses the dialog.
        MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", statusDesc, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                finish();
                dialog.dismiss();
            }
        });
    }

    //判断属性是否可以点击
    private boolean Contains(ArrayList<String> list, String str) {
        // Returns true when str equals any entry of list. It maps each entry to "0" on a match and
        // "1" otherwise, joins them with getLabels and looks for "0": list ["红", "XL"] with str
        // "XL" gives "1、0", so true. A null list throws NullPointerException, which is caught,
        // leaving the join empty and the result false. Both getLabels calls also store their
        // entries into the label array.
        ArrayList<String> mDatas = new ArrayList<>();
        try {
            for (int u = 0; u < list.size(); u++) {
                if (list.get(u).equals(str)) {
                    mDatas.add("0");
                } else {
                    mDatas.add("1");
                }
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

    //让HTML中的图片宽度自适应
    private String getNewContent(String htmltext) {
        // Sets width 100% and height auto on each img in the HTML and returns the whole document
        // as Jsoup serialises it, which wraps a fragment in html, head and body.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

    //解析label属性
    String label0 = "",
            label1 = "",
            label2 = "",
            label3 = "",
            label4 = "",
            label5 = "",
            label6 = "",
            label7 = "",
            label8 = "",
            label9 = "";
    /**
     * The array holds the ten empty strings by reference; getLabels replaces its slots, which
     * leaves the label0 to label9 fields unchanged.
     */
    String[] label = {label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};

    /**
     * Joins the entries with "、" and stores each non-empty entry in label at the same index. Null
     * gives "". A non-empty entry at index 10 or later throws ArrayIndexOutOfBoundsException
     * before it is appended, which is caught and ends the join there.
     */
    private String getLabels(ArrayList<String> list) {
        String result = "";
        if (list != null) {
            try {
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).equals("")) {
                        label[i] = list.get(i);
                    }
                    if (i == 0) {
                        result += list.get(i);
                    } else {
                        result += "、" + list.get(i);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Reads the static view, so it reports the menu of the most recently initialised or resumed
     * instance.
     */
    public static Boolean IsTopMenuShow() {
        return ll_menu_top_layout.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * Reads the same kind of static view as IsTopMenuShow, for the bottom menu.
     */
    public static Boolean IsButtomMenuShow() {
        return ll_menu_layout.getVisibility() == View.VISIBLE ? true : false;
    }

    /**
     * One flag shared by both menu toggles, so a tap on one menu changes what the next tap on the
     * other does.
     */
    private Boolean frists = false;

    /**
     * 底部MENU
     *
     * @param view
     */
    public void menu_layout(View view) {
        // frists starts false, so the first tap hides the menu and sets the flag; the next tap
        // shows it and clears the flag.
        if (frists) {
            frists = false;
            ll_menu_layout.setVisibility(View.VISIBLE);
        } else {
            frists = true;
            ll_menu_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 顶部MENU
     *
     * @param view
     */
    public void menu_layout_top(View view) {
        // Same toggle on the top menu with the same flag: after the bottom menu was hidden, a tap
        // here shows the top menu instead of hiding it.
        if (frists) {
            frists = false;
            ll_menu_top_layout.setVisibility(View.VISIBLE);
        } else {
            frists = true;
            ll_menu_top_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 分享跳转
     */
    public void showShare(View view) {
        // Shares only when the reply gave a share URL, using the current title and the picture of
        // the mData entry whose SKU equals GetSKU, with the picture path prefixed by BASE_URL;
        // when no entry matches, nothing is shown.
        if (ShareUrl != null && !ShareUrl.equals("")) {
            for (int i = 0; i < mData.size(); i++) {
                if (GetSKU.equals(mData.get(i).getSku()))
                    showShare(String.valueOf(commodity_name.getText()).trim(), ShareUrl,
                            Contents.BASE_URL + mData.get(i).getPicurl());
            }
        }
    }

    private void showShare(String Title, String url, String PicUrl) {
        // Builds a one-key share that uses the URL as title link, link and site link, plus the
        // picture URL and the app name as site name, with SSO turned off during authorisation.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 标题
        oks.setTitle(Title);
        // 标题链接
        oks.setTitleUrl(url);
        // 分享文本，新浪微博与其他平台分别设置
        ShareContentCustomize shareContentCustomize = new ShareContentCustomize(Title + "  " + url, Title);
        // Sina Weibo gets the title followed by two spaces and the URL as its text; every other
        // platform gets only the title.
        oks.setShareContentCustomizeCallback(shareContentCustomize);
        // 链接
        oks.setUrl(url);
        // 图片的网络路径
        oks.setImageUrl(PicUrl);
        // 评论
        oks.setComment(Title);
        // 网站名称
        oks.setSite(getString(R.string.app_name));
        // 网站地址
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Chooses the share text per platform: Sina for the platform named SinaWeibo.NAME, Other for
     * all the rest.
     */
    public class ShareContentCustomize implements ShareContentCustomizeCallback {
        private String Sina;
        private String Other;

        public ShareContentCustomize(String Sina, String Other) {
            this.Sina = Sina;
            this.Other = Other;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(Sina);
            } else {
                paramsToShare.setText(Other);
            }
        }
    }

    /**
     * 收藏
     */
    public void collection(android.view.View view) {
        // Logged in: posts the selected SKU's id (stored as commodityskuname) with entityType
        // "sku" to infoFavorite. Only a statusCode "1" reply changes anything: its info is toasted
        // and both icons switch to the collected images. Errors are only logged, and logged-out
        // users go to the login page.
        if (stu != null) {
            //post
            OkHttpUtils
                    .post()
                    .addParams("entityId", bean.getCommodityskuname())
                    .addParams("entityType", "sku")
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "infoFavorite") +
                            CreateUrl.getBaseCommens_Test(PointsMallDetailActivity.this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.i("请求异常", e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String statusCode = jsonObject.getString("statusCode");
                                if (statusCode.equals("1")) {
                                    JSONObject object = new JSONObject(jsonObject.getString("body"));
                                    JSONObject Det = object.getJSONObject("object");
                                    MakeToast.showToast(PointsMallDetailActivity.this, Det.getString("info"));
                                    // This reply handler only sets the collected images; it does
                                    // not switch them back.
                                    img_com_collection.setImageResource(R.mipmap.commodityinformation_collectioned);
                                    img_com_collection_top.setImageResource(R.mipmap.commodityinformation_collectioned_top);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            startActivity(new Intent().setClass(this, LoginActivity.class));
        }
    }

    /**
     * 购物车
     *
     * @param view
     */
    public void shoppingCart(View view) {
        // Opens the points cart for logged-in users, otherwise the login page.
        if (stu != null) {
            Intent intent = new Intent(PointsMallDetailActivity.this, ShoppingcartActivity.class);
            intent.putExtra("tag", "point");
            startActivity(intent);
        } else {
            startActivity(new Intent().setClass(this, LoginActivity.class));
        }
    }

    /**
     * 商品评价
     *
     * @param view
     */
    public void CommodityEvaluation(View view) {
        // Evaluations are requested by commodityId, not by SKU.
        Intent intent = new Intent(this, CommodityEvaluationActivity.class);
        intent.putExtra("commodityId", commodityId);
        startActivity(intent);
    }

    /**
     * Returns three spaces, the number and "  积分", with the spaces and number black at size 36 and
     * the rest grey at 18. Example: "120" gives "   120  积分"; number.length() + 3 = 6, so indices
     * 0 to 6 are large and black and 6 to the end small and grey.
     */
    private SpannableStringBuilder changeTextSize(String number) {
        SpannableStringBuilder actionbarText = new SpannableStringBuilder("   " + number + "  积分");
        actionbarText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, number.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actionbarText.setSpan(new ForegroundColorSpan(0xFF999999), number.length() + 3, actionbarText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actionbarText.setSpan(new AbsoluteSizeSpan(36), 0, number.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actionbarText.setSpan(new AbsoluteSizeSpan(18), number.length() + 3, actionbarText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return actionbarText;
    }

    /**
     * Builds "    ¥ " + RMB + " + " + number + "  积分". Example: RMB "10" and number "50" give 17
     * characters: indices 0 to 5 (four spaces and ¥) at size 18, 5 to 15 at 36, and the final 积分
     * at 15 to 17 at 18 and grey. Black covers 1 to 15, so only the first space and 积分 are grey.
     */
    private SpannableStringBuilder changeTextRMBSize(String number, String RMB) {
        SpannableStringBuilder actionbarText = new SpannableStringBuilder("    ¥ " + RMB + " + " + number + "  积分");
        actionbarText.setSpan(new AbsoluteSizeSpan(36), 5, actionbarText.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actionbarText.setSpan(new AbsoluteSizeSpan(18), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actionbarText.setSpan(new AbsoluteSizeSpan(18), actionbarText.length() - 2, actionbarText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actionbarText.setSpan(new ForegroundColorSpan(Color.BLACK), 1, actionbarText.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actionbarText.setSpan(new ForegroundColorSpan(0xFF999999), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        actionbarText.setSpan(new ForegroundColorSpan(0xFF999999), actionbarText.length() - 2, actionbarText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return actionbarText;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The statics are cleared only if ll_menu_layout still points at this instance's view; if
        // another instance has taken them over in its initView or onResume, they are left to it.
        if (ll_menu_layout == findViewById(R.id.ll_menu_layout)) {
            ll_menu_top_layout = null;
            ll_menu_layout = null;
            com_attrs_layout = null;
        }
        // Matches the register call in onCreate, so tagged events stop reaching a destroyed page.
        EventBus.getDefault().unregister(this);
    }
}
