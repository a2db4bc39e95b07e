/*
 * Presents a bottom sheet where a shopper picks one value per attribute group of a commodity, sets
 * a quantity and confirms, which adds the matching variant to the cart or starts an immediate
 * purchase. The constructor takes the commodity bean, the variant list mData, preformatted price
 * text, the shop tag and the price mode. onCreate loads the saved account, builds one chip row per
 * group in initView and wires the bottom buttons in initEven. Chip taps write the chosen names
 * into Attr1 to Attr10, refresh the other groups through DataUtil and call IntoKu, which finds the
 * matching variant and shows its price, stock, picture and button state. Confirm repeats that
 * lookup, stores the sku in static fields of the detail activities and calls DialogSure, whose
 * network reply lands in commons and is handled on the handler, which toasts or opens
 * SettlementCenterActivity.
 */
package com.calranix.g98.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calranix.g98.R;
import com.calranix.g98.adapter.MainSexangleAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_shoppingonline.SettlementCenterActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.bumptech.glide.Glide;
import com.calranix.g98.utils.base.Contents;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calranix.g98.bean.Bean;
import com.calranix.g98.bean.label;
import com.calranix.g98.utils.DataUtil;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import android.widget.BaseAdapter;
import com.calranix.g98.bean.SecondTypeBean;
import java.util.HashMap;

/**
 * 购物车底部弹框
 *
 * 商品详情
 *
 * A dialog that resolves the chosen attribute values to one entry of mData and takes a purchase
 * quantity through a popup.
 */
public class ShopCartDialog_anim extends Dialog implements View.OnClickListener {

    /**
     * Caller's context, used for every toast, Glide request, popup inflater and Intent in this
     * dialog; DialogSure also stores it as the page to come back to after login.
     */
    private Context context;
    /**
     * Full-sheet background layout; onClick treats a tap on it like the close icon and dismisses
     * the dialog.
     */
    private RelativeLayout pop_bottom_window_layout;
    /**
     * Screen width and height in pixels, read from the display metrics in the constructor;
     * onCreate passes them to setLayout so the dialog window covers the whole display.
     */
    private int w, h;
    private TextView tv;
    /**
     * Holds the item and its per-group value lists. Each tap replaces the tapped group's list and
     * the refreshed groups' lists through the matching setter.
     * The size of this commodity's label list decides how many Attr fields confirm must check. Its
     * own sku is used when that list is empty.
     */
    private CommodityInformationBean bean;
    /**
     * mData holds one entry per SKU. Each entry's beanattr values are in the same label order as
     * Attr1 to Attr10.
     * One entry per combination of group values, each with its own price, points, picture and
     * inventory. Every lookup, every stock total and the default match read it.
     * Each variant entry carries beanattr1 to beanattr10 and the sku that this combination of
     * values maps to.
     */
    private ArrayList<CommodityInformationBean> mData;
    /**
     * Picture of the commodity or of the matched variant; it is also the anchor view dialogShow
     * uses to place the quantity popup in this window.
     */
    private ImageView iv_dialog_pic;
    /**
     * Price text: the caller's price at first, then the getMoney output for each entry IntoKu
     * matches, or setDefut's text for the default match.
     */
    private TextView tv_dialog_price;
    /**
     * Stock text shown to the user and also the stock bound read back by the plus button and the
     * quantity popup, which parse it with Integer.valueOf, so whatever is written here needs to be
     * a whole-number string. It is written from the bean's inventory, a matched variant's
     * inventory, or a positive group total from DataUtil.
     */
    private TextView tv_dialog_ku;


    /**
     * Preformatted price string from the caller; initView shows it first, and setDefut keeps
     * showing it for point items instead of the text it is given.
     */
    private String price;
    /**
     * A value of "point" makes the default match build points price text instead of the plain
     * price.
     * "commodity" and "oversea" send the chosen sku to CommodityInformationActivity.Sku. Any other
     * value sends it to PointsMallDetailActivity.PointsSku. It must be non-null before confirm is
     * pressed.
     */
    private String tag;
    /**
     * Price mode for point items: "allPointPrice" selects the points-only text in getMoney and in
     * the default match; DialogSure adds it to the points cart URL and the handler forwards it to
     * settlement.
     */
    private String priceList;

    /**
     * Overlay shown while the quantity popup is open; each close path in dialogShow, including the
     * dismiss listener, sets it back to GONE.
     */
    private ImageView im_layout;

    /**
     * Close icon; onClick dismisses the dialog when it is tapped.
     */
    private ImageView dialog_clear;
    /**
     * Plus button; its listener in initView raises the quantity by one while the quantity is below
     * the stock text.
     */
    private ImageView dialog_item_add;
    /**
     * Minus button; its listener in initView lowers the quantity by one with a floor of 1.
     */
    private ImageView dialog_item_app;

    /**
     * Quantity text, changed only by the plus and minus buttons and the popup; DialogSure reads it
     * into the static cart number field of the activity matching tag.
     */
    private TextView dialog_item_number;

    /**
     * Summary line of label names or chosen values; getLabels, ChenkedText and setDefut each
     * overwrite it with their own text.
     */
    private TextView dialog_chenked_text;
    /**
     * Account deserialized in onCreate; it stays null when nothing is saved or deserialization
     * fails, which makes DialogSure open the login screen instead of sending the cart request.
     */
    private Account stu;
    /**
     * Container for the per-group rows; initView clears it and adds one inflated row per entry of
     * bean.getList().
     */
    private LinearLayout dialog_label_layout;

    /**
     * Purchase mode from the caller; the value "addcart" makes the handler toast the reply's info
     * and show both stars for non-virtual goods.
     */
    private String buyaway;
    /**
     * Stars owned by the calling page; the handler makes both visible after a non-virtual add to
     * cart in "addcart" mode.
     */
    private ImageView bottomstar;
    private ImageView topstar;
    /**
     * Set only by showProgressDialog, which replaces it with a new dialog on each call.
     */
    private ProgressDialog progressDialog;

    /**
     * The three bottom states: confirm, off the shelf and sold out. initView and isMarketable each
     * show exactly one of them and hide the other two.
     */
    private RelativeLayout pop_bottom_confirm;
    private RelativeLayout pop_bottom_confirm_down;
    private RelativeLayout pop_bottom_sellout;

    private Animation commodity_scale;
    /**
     * Raw response body from the cart request; the OKHttpCommon callback writes it and then sends
     * message 1, so the handler reads the body on its own thread.
     */
    private String commons;
    /**
     * Last group total from DataUtil.getColorAllStock; it replaces the stock text only when
     * greater than zero, so a zero total leaves the previous number on screen.
     */
    private int stock;
    Common common = null;


    /**
     * Stores the caller's values and prepares the window before onCreate runs.
     * requestWindowFeature has to come before setContentView, which only happens in onCreate, so
     * the no-title request is made here in time. Only the values are kept; nothing is laid out
     * until onCreate.
     */
    public ShopCartDialog_anim(Context context, LinearLayout layout, TextView tv, CommodityInformationBean bean, String price,
                               String tag, String priceList, ArrayList<CommodityInformationBean> mData, String buyaway, ImageView topstar, ImageView bottomstar) {
        super(context, R.style.SizeDialog);
        this.context = context;
        this.price = price;
        this.tag = tag;
        this.priceList = priceList;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // The animation style and bottom gravity make the sheet enter from and sit at the bottom
        // of the screen.
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);

        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;

        this.layout = layout;
        this.tv = tv;
        this.bean = bean;
        this.mData = mData;
        this.buyaway = buyaway;
        this.topstar = topstar;
        this.bottomstar = bottomstar;
    }

    /**
     * Order matters: the layout is set before initView looks up views, and initView runs before
     * initEven, which registers click listeners on views initView found. The account is read first
     * so stu is ready before confirm can reach DialogSure.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_buttom_window);
        try {
            // The saved account string is read under the key "account"; a null string, an
            // IOException or a ClassNotFoundException all leave stu null, which later sends the
            // user to login.
            String str = MySerialize.getObject("account", context);
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        initView();//控件的id各种操作
        initEven();//各种监听

        // Applied after setContentView so the full-screen size replaces the default dialog size.
        getWindow().setLayout(w, h);

    }

    /**
     * 获取相应的金额数或积分数
     *
     * @param j
     * @return
     */
    private String getMoney(int j) {
        // Builds the price text for the mData entry at index j. Points shop in mode
        // "allPointPrice": the all-points price through SaveTwoDecimal plus the points suffix.
        // Other point modes: a positive part-points price gives the yuan sign, the formatted cash
        // price, a plus sign and the part-points amount; otherwise the unformatted all-points
        // price with the suffix. Any other tag gives the yuan sign and the formatted cash price.
        // tag must be non-null, priceList must be non-null for point items, and j must index
        // mData.
        String str = "";
        if (tag.equals("point")) {//积分商城价格展示
            if (priceList.equals("allPointPrice")) {//用积分实现
                str = SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(j).getAllPointPrice())) + "积分";
            } else {
                // Example: commodityidprice 9.9 and partPointPrice 100 give the yuan sign, the
                // SaveTwoDecimal text of 9.9, then "+100" and the points suffix; a partPointPrice
                // of 0 falls to the points-only branch.
                if (mData.get(j).getPartPointPrice() > 0) {//部分现金
                    str = "￥" + SaveTwoDecimal.KeepTwoDecimal(mData.get(j).getCommodityidprice()) + "+" + mData.get(j).getPartPointPrice() + "积分";
                } else {
                    str = mData.get(j).getAllPointPrice() + "积分";
                }

            }
        } else {//购物中心
            // Shopping-centre and any other non-point tags ignore priceList and show cash only.
            str = "￥" + SaveTwoDecimal.KeepTwoDecimal(mData.get(j).getCommodityidprice());
        }
        return str;
    }

    /**
     * 重新设定按钮的效果，判断是否上架，是否下架
     *
     * @param j
     */
    private void isMarketable(int j) {
        // Chooses which bottom button is visible for the mData entry at j, with the same rules
        // initView applies to the bean before any match. A marketable entry with inventory "0"
        // shows sold out, any other marketable entry shows confirm, and an entry that is not
        // marketable shows the off-shelf button whatever its inventory.
        if (mData.get(j).isMarketable()) {
            // Inventory is compared as text, so only the exact string "0" counts as sold out.
            if (mData.get(j).getInventory().equals("0")) {//如果是上架，还要判断库存可用为0，标记售罄
                pop_bottom_confirm.setVisibility(View.GONE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.VISIBLE);
            } else {
                pop_bottom_confirm.setVisibility(View.VISIBLE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.GONE);
            }
        } else {
            pop_bottom_confirm.setVisibility(View.GONE);
            pop_bottom_confirm_down.setVisibility(View.VISIBLE);
            pop_bottom_sellout.setVisibility(View.GONE);
        }
    }

    /*--规格--*/
    /**
     * Attr1 to Attr10 hold the chosen value for each label position, in label order, and stay ""
     * until a value is chosen. IntoKu reads as many of them as bean has labels.
     * Attr1 to Attr10 hold the value name chosen in groups 1 to 10. Every refresh call and the
     * default match read all ten together.
     * Attr1 to Attr10 hold the chosen value for each attribute position of the commodity. An empty
     * string means that position is not chosen yet, and the confirm button treats it that way.
     */
    private String Attr1 = "", Attr2 = "", Attr3 = "", Attr4 = "", Attr5 = "", Attr6 = "", Attr7 = "", Attr8 = "", Attr9 = "", Attr10 = "";
    String label0 = "", label1 = "", label2 = "", label3 = "", label4 = "", label5 = "", label6 = "", label7 = "", label8 = "", label9 = "";
    /**
     * The array copies the ten label values at field initialization, so later assignments to
     * label0 through label9 do not change it; write through label[i] instead.
     *
     * Fixed at ten slots, one per attribute position, and started from label0 to label9.
     */
    String[] label = new String[]{label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};//每行的规格名字
    private LinearLayout layout;
    /**
     * Built from the initial Attr values; the selection code reads and writes the Attr1 to Attr10
     * fields themselves rather than this array.
     */
    String[] Attr = new String[]{Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10};//每行的规格选择状态
    /**
     * adapterN backs the chip row for group N and is created in initView only when bean.getList()
     * has at least N entries, so the rest stay null. The cross-refresh blocks call them in
     * sequence inside NullPointerException catches, so a refresh stops at the first missing
     * adapter, after that group's list has already been replaced through its setter.
     */
    private MainSexangleAdapter adapter1;
    private MainSexangleAdapter adapter2;
    private MainSexangleAdapter adapter3;
    private MainSexangleAdapter adapter4;
    private MainSexangleAdapter adapter5;
    private MainSexangleAdapter adapter6;
    private MainSexangleAdapter adapter7;
    private MainSexangleAdapter adapter8;
    private MainSexangleAdapter adapter9;
    private MainSexangleAdapter adapter10;


    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the dialog. Message 1 turns the reply stored in commons into UI work: it parses
     * the body, may toast, and opens settlement depending on bean type, virtual flag and tag.
     * Other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // An empty body skips all handling, so nothing is shown and no page opens.
                    if (!commons.equals("")) {
                        try {
                            // Expects an "object" member holding "info" and "itemIds"; a body
                            // without "object", or without a field read with getString, throws
                            // JSONException and ends in the retry toast with no navigation.
                            JSONObject obj = new JSONObject(commons).getJSONObject("object");
                            // Reading "info" here with optString means a reply without it is
                            // logged as empty instead of throwing before the toast and the
                            // navigation below.
                            Log.i("kyy", "handleMessage: "+obj.optString("info"));
                            //加入购物车的实物商品只提示消息
                            if (buyaway.equals("addcart")) {
                                // Only non-virtual goods added in "addcart" mode get the reply's
                                // info toast and the two stars; virtual goods go straight to the
                                // type checks below.
                                if (!bean.isvirtual()) {
                                    MakeToast.Toast(context, obj.getString("info"));//提示消息
                                    topstar.setVisibility(View.VISIBLE);
                                    bottomstar.setVisibility(View.VISIBLE);
                                }
                            }

                            // Type "0" opens settlement only for virtual goods, so a physical type
                            // "0" item stops after the optional toast. Any other type opens
                            // settlement whatever buyaway is, choosing the extras by tag.
                            if (bean.getType().equals("0")) {//类型为0的虚拟商品直接进入结算页面
                                if (bean.isvirtual()) {
                                    // Extras read by SettlementCenterActivity: the order item ids
                                    // from the reply, an empty price mode, the commodity tag and
                                    // the virtual flag as the text "true" or "false" from string
                                    // concatenation.
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj.getString("itemIds"));
                                    intent.putExtra("priceList", "");
                                    intent.putExtra("tag", "commodity");
                                    intent.putExtra("isvirtual", bean.isvirtual() + "");
                                    context.startActivity(intent);
                                }
                            } else {
                                // Commodity and cross-border items pass their own tag through with
                                // no price mode.
                                if (tag.equals("commodity") || tag.equals("oversea")) {//商品或者跨境直接进入结算页面
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj.getString("itemIds"));//订单的编号
                                    intent.putExtra("priceList", "");
                                    intent.putExtra("tag", tag);
                                    intent.putExtra("isvirtual", bean.isvirtual() + "");
                                    context.startActivity(intent);
                                } else {//积分商城
                                    // Every other tag is treated as the points shop: the price
                                    // mode goes along and the tag is fixed to "point".
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj.getString("itemIds"));//订单的编号
                                    intent.putExtra("priceList", priceList);
                                    intent.putExtra("tag", "point");
                                    intent.putExtra("isvirtual", bean.isvirtual() + "");
                                    context.startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures are printed and reported with a generic retry toast;
                            // no page is opened.
                            e.printStackTrace();
                            MakeToast.showToast(context, "操作失败，请重试");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Callback that receives the sku of each mData entry IntoKu matches.
     */
    public interface OnSkuClickListener {
        void onSkuClick(String sku);
    }
    /**
     * 创建点击事件接口变量
     */
    public OnSkuClickListener onSkuClickListener;
    /**
     * Replaces any earlier listener; only the last one set receives sku values.
     */
    public void setSkuClickListener(OnSkuClickListener onSkuClickListener) {
        this.onSkuClickListener = onSkuClickListener;
    }

    /**
     * Looks up the variant for the current selection and updates the sheet from it. The key is
     * Attr1 to AttrN joined with no separator, N being the bean's label count, and each entry's
     * first N beanattr values are joined the same way and compared. Every matching entry reports
     * its sku and sets stock, price and buttons; the loop does not stop at the first match, so
     * with duplicates the last one decides what is shown. Label counts of 0 or above 10 take no
     * branch and change nothing.
     */
    private void IntoKu() {
        //添加标签
        String BeanAttr = "";
        // One label: Attr1 "Red" matches entries whose beanattr1 is "Red"; an empty Attr1 matches
        // entries whose beanattr1 is empty.
        if (bean.getLabels().size() == 1) {
            //一个标签时
            //如果添加了一个标签先把标签存起来
            BeanAttr = Attr1;
            // Walks every variant; when none matches, the previous price, stock, picture and
            // buttons stay on screen.
            for (int j = 0; j < mData.size(); j++) {
                // Compared with equals, so spelling, case and spacing of the names must agree
                // exactly.
                if (BeanAttr.equals(mData.get(j).getBeanattr1())) {

                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());

                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }

        } else if (bean.getLabels().size() == 2) {
            //两个标签时
            BeanAttr = Attr1 + Attr2;
            // Two labels: Attr1 "Red" and Attr2 "L" form the key "RedL", equal to the entry with
            // beanattr1 "Red" and beanattr2 "L".
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());

                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("")) {
                        // Both values must be chosen before the variant picture replaces the
                        // current one; a partial key can still update price, stock, buttons and
                        // the sku callback.
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }

        } else if (bean.getLabels().size() == 3) {
            //三个标签时
            Log.d("TAG", "_" + Attr1 + "_" + Attr2 + "_" + Attr3);
            // Three labels: the key grows to Attr1 + Attr2 + Attr3, for instance "Red", "L" and
            // "Cotton" giving "RedLCotton".
            BeanAttr = Attr1 + Attr2 + Attr3;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("")) {
                        // Same picture rule as the smaller branches: all three values chosen,
                        // absolute URL as is, otherwise the base image prefix.
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //四个标签时
        } else if (bean.getLabels().size() == 4) {
            // Four labels; from here to ten the branches differ only in how many Attr fields and
            // beanattr getters take part in the key.
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //五个标签时
        } else if (bean.getLabels().size() == 5) {
            // Five labels: Attr1 to Attr5 are joined, and Attr6 to Attr10 take no part even if
            // they hold values.
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //六个标签时
        } else if (bean.getLabels().size() == 6) {
            // Six labels: the sku callback, stock, price and buttons update on a match even while
            // some of the six are empty, because only the picture is gated on all six.
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //七个标签时
        } else if (bean.getLabels().size() == 7) {
            // Seven labels: entries are compared on beanattr1 to beanattr7 only; later beanattr
            // values of an entry are ignored.
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //八个标签时
        } else if (bean.getLabels().size() == 8) {
            // Eight labels: getMoney and isMarketable receive the matched index j, so they read
            // the same entry as the stock text.
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //九个标签时
        } else if (bean.getLabels().size() == 9) {
            // Nine labels: each matching entry fires onSkuClick, so one call can hand the listener
            // several skus when mData holds duplicates.
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8 + Attr9;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8() + mData.get(j).getBeanattr9())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("") && !Attr9.equals("")) {
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
            //十个标签时
        } else if (bean.getLabels().size() == 10) {
            // Ten labels, the largest count handled here; a commodity with more labels skips every
            // branch.
            BeanAttr = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8 + Attr9 + Attr10;
            for (int j = 0; j < mData.size(); j++) {
                if (BeanAttr.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8() + mData.get(j).getBeanattr9() + mData.get(j).getBeanattr10())) {
                    //返回对应SKU
                    onSkuClickListener.onSkuClick(mData.get(j).getSku());
                    //库存
                    tv_dialog_ku.setText(mData.get(j).getInventory());
                    //价格
                    tv_dialog_price.setText(getMoney(j));
                    //可否下单
                    isMarketable(j);
                    //图片
                    if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("") && !Attr9.equals("") && !Attr10.equals("")) {
                        // The ten-label picture loads only once all ten Attr fields are non-empty.
                        if (mData.get(j).getPicurl().contains("http://") || mData.get(j).getPicurl().contains("https://")) {
                            Glide.with(context).load(mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        } else {
                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(j).getPicurl())
                                    .error(R.mipmap.default_head)
                                    .placeholder(R.mipmap.default_head)
                                    .into(iv_dialog_pic);
                        }

                    }
                }
            }
        }

    }

    //自定义dialog
    private void dialogShow(String message) {
        // Builds the quantity popup; message is the current quantity and appears only as a hint.
        // The layout is inflated with no parent, so the popup's WRAP_CONTENT size governs it.
        View contentview = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shoppingcart_dialog, null);
        //设置可以获得焦点
        contentview.setFocusable(true);
        // Focusable in touch mode so the content view can receive the back key handled by the key
        // listener below.
        contentview.setFocusableInTouchMode(true);
        // Sized to its content; making it focusable lets the EditText take keyboard input, and
        // outside touches do not close it.
        final PopupWindow popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //让popupwindow获取焦点
        popupWindow.setFocusable(true);
        //设置点击外部无法消失
        popupWindow.setOutsideTouchable(false);
        //设置背景颜色 0x30000000
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);

        // The popup's text field; its content is applied only when the keyboard action or OK is
        // pressed.
        final EditText tv_message = (EditText) contentview.findViewById(R.id.dialog_massage);
        Button btn_ok = (Button) contentview.findViewById(R.id.update_dialog_ok);
        Button btn_canal = (Button) contentview.findViewById(R.id.update_dialog_canal);
        // The current quantity is a hint, not text, so leaving the field empty keeps the quantity
        // unchanged.
        tv_message.setHint(message);
        //软键盘事件
        tv_message.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Keyboard action: closes the popup, then applies the quantity rules. Empty text is
        // ignored; the text "0" gives a toast; a number above the stock text is clamped to the
        // stock with a toast; anything else becomes the quantity. Example: stock "5", typed "8"
        // sets quantity "5"; typed "3" sets "3". Both texts go through Integer.valueOf, so they
        // are expected to be whole numbers.
        tv_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
                if (!tv_message.getText().toString().trim().equals("")) {
                    if (tv_message.getText().toString().trim().equals("0")) {
                        MakeToast.showToast(context, "购买商品数不能为0");
                    } else if (Integer.valueOf(tv_message.getText().toString().trim()) > Integer.valueOf(tv_dialog_ku.getText().toString().trim())) {
                        dialog_item_number.setText(tv_dialog_ku.getText().toString().trim());
                        MakeToast.showToast(context, "没有更多库存了");
                    } else {
                        dialog_item_number.setText(tv_message.getText().toString().trim());
                    }
                }
                // Returning true consumes the action whatever its action id.
                return true;
            }
        });
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_message.setFocusable(true);
            }
        });
        // The back key on the popup content closes it and hides the overlay; only KEYCODE_BACK is
        // consumed, so other keys pass on.
        contentview.setOnKeyListener(new android.view.View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean state = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    im_layout.setVisibility(View.GONE);
                    state = true;
                }
                return state;
            }
        });
        // Any dismissal, including ones not started by these handlers, hides the overlay.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                im_layout.setVisibility(View.GONE);
            }
        });
        // Cancel closes the popup without reading the field.
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
            }
        });
        // OK carries the same rules as the keyboard action; the two blocks are separate, so a
        // change to one leaves the other path as it was.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
                if (!tv_message.getText().toString().trim().equals("")) {
                    if (tv_message.getText().toString().trim().equals("0")) {
                        MakeToast.showToast(context, "购买商品数不能为0");
                    } else if (Integer.valueOf(tv_message.getText().toString().trim()) > Integer.valueOf(tv_dialog_ku.getText().toString().trim())) {
                        dialog_item_number.setText(tv_dialog_ku.getText().toString().trim());
                        MakeToast.showToast(context, "没有更多库存了");
                    } else {
                        dialog_item_number.setText(tv_message.getText().toString().trim());
                    }
                }

            }
        });
        // Shown centred in the window that holds iv_dialog_pic, so it floats over the middle of
        // this dialog.
        popupWindow.showAtLocation(iv_dialog_pic, Gravity.CENTER, 0, 0);
    }

    /**
     * Finds the views, sets the bottom buttons from the bean, fills the summary from the bean's
     * labels, wires the quantity controls, shows the bean's picture, price and stock, builds the
     * chip rows with default selections, attaches chip listeners and applies the default variant
     * through setDefut. Later steps overwrite earlier ones: the preselection loops replace Attr
     * values set by getLabels, and setDefut replaces the price, stock, summary, picture and
     * buttons set before it.
     */
    private void initView() {
        im_layout = findViewById(R.id.im_layout);
        pop_bottom_sellout = findViewById(R.id.pop_bottom_sellout);
        iv_dialog_pic = findViewById(R.id.iv_dialog_pic);
        tv_dialog_price = findViewById(R.id.tv_dialog_price);
        tv_dialog_ku = findViewById(R.id.tv_dialog_ku);
        dialog_item_number = findViewById(R.id.dialog_item_number);//数量
        dialog_item_app = findViewById(R.id.dialog_item_app);//减号
        dialog_item_add = findViewById(R.id.dialog_item_add);//加号
        dialog_chenked_text = findViewById(R.id.dialog_chenked_text);
        dialog_label_layout = findViewById(R.id.dialog_label_layout);
        pop_bottom_confirm_down = findViewById(R.id.pop_bottom_confirm_down);
        pop_bottom_window_layout = findViewById(R.id.pop_bottom_window_layout);
        pop_bottom_confirm = findViewById(R.id.pop_bottom_confirm);
        dialog_clear = findViewById(R.id.dialog_clear);

        commodity_scale = AnimationUtils.loadAnimation(context, R.anim.commoddity_scale);

        // Before any variant is matched, the buttons follow the bean itself: marketable with
        // inventory "0" shows sold out, marketable otherwise shows confirm, and not marketable
        // shows off shelf.
        if (bean.isMarketable()) {
            if (bean.getInventory().equals("0")) {
                pop_bottom_confirm.setVisibility(View.GONE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.VISIBLE);
            } else {
                pop_bottom_confirm.setVisibility(View.VISIBLE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.GONE);
            }
        } else {//不可上架
            pop_bottom_confirm.setVisibility(View.GONE);
            pop_bottom_confirm_down.setVisibility(View.VISIBLE);
            pop_bottom_sellout.setVisibility(View.GONE);
        }
        try {
            // getLabels writes label[i] for each non-empty entry; with more than ten labels the
            // array store throws ArrayIndexOutOfBoundsException, a subclass of
            // IndexOutOfBoundsException, and the summary is cleared instead. Attr values assigned
            // before the throw stay set.
            if (bean.getLabels() != null) {

                dialog_chenked_text.setText(getLabels(bean.getLabels()));

            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            dialog_chenked_text.setText("");
        }
        /**
         * 商品数量*/
        dialog_item_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the popup with the current quantity as its hint and shows the overlay
                // behind it.
                dialogShow(dialog_item_number.getText().toString().trim());
                im_layout.setVisibility(View.VISIBLE);
            }
        });
        /**
         * 加号*/
        dialog_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_item_app.setEnabled(true);
                // The bound is the stock text on screen, which follows the last match or group
                // total. Example: stock "3" and quantity "2" make "3"; at "3" a toast appears and
                // the number stays. When the quantity is already above the stock text neither
                // branch runs and nothing changes.
                int shownStock = Integer.valueOf(tv_dialog_ku.getText().toString().trim());
                int dialogNub = Integer.valueOf(dialog_item_number.getText().toString().trim());
                if (shownStock > dialogNub) {
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim()) + 1));
                } else if (shownStock == dialogNub) {
                    // Equal to stock: the same value is written back and a no-more-stock toast is
                    // shown.
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim())));
                    MakeToast.showToast(context, "没有库存了");
                }
            }
        });

        /**
         * 减号*/
        dialog_item_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floor of one: at "1" a toast explains the minimum; otherwise "4" becomes "3".
                // Minus has no upper check, so it still works after the stock text drops below the
                // quantity.
                int itemNub = Integer.valueOf(dialog_item_number.getText().toString().trim());
                if (itemNub == 1) {
                    MakeToast.showToast(context, "购买商品数量不能少于1件");
                } else {
                    dialog_item_app.setEnabled(true);
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim()) - 1));
                }

            }
        });

        // Looks up the same three ids again, so these fields end up holding the same views found
        // at the top of initView.
        iv_dialog_pic = (ImageView) findViewById(R.id.iv_dialog_pic);
        tv_dialog_price = (TextView) findViewById(R.id.tv_dialog_price);//价格
        tv_dialog_ku = (TextView) findViewById(R.id.tv_dialog_ku);//库存

        if (bean != null) {


            /**
             * 商品图片*/
            try {
                // A non-empty picurl loads as an absolute URL or behind BASE_URL_IMAGE; a null
                // picurl throws inside the try and only the picture is skipped.
                if (!bean.getPicurl().equals("")) {
                    if (bean.getPicurl().contains("http://") || bean.getPicurl().contains("https://")) {
                        Glide.with(context)
                                .load(bean.getPicurl())
                                .error(R.mipmap.default_head)
                                .placeholder(R.mipmap.default_head)
                                .into(iv_dialog_pic);
                    } else {
                        Glide.with(context)
                                .load(Contents.BASE_URL_IMAGE + bean.getPicurl())
                                .error(R.mipmap.default_head)
                                .placeholder(R.mipmap.default_head)
                                .into(iv_dialog_pic);
                    }

                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            /**
             * 商品的价格*/
            tv_dialog_price.setText(price);
            /**
             * 库存数量*/
            tv_dialog_ku.setText(bean.getInventory());

            // Clears previous rows so the child count is zero before the rows for this bean are
            // added.
            dialog_label_layout.removeAllViews();
            if (dialog_label_layout.getChildCount() == 0) {//避免重复
                /**
                 * 添加布局*/

                if (bean.getList() != null) {

                    // One row per entry of bean.getList(): row i takes its label text from that
                    // entry and its chips from the bean's attribute list i+1. Only indexes 0 to 9
                    // get an adapter and label text, so a list longer than ten adds extra rows
                    // with nothing bound to them here.
                    for (int i = 0; i < bean.getList().size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.dialog_anim_item, null);
                        TextView dialog_anim_label = view.findViewById(R.id.dialog_anim_label);
                        CustomListView dialog_item_gridview = view.findViewById(R.id.dialog_item_gridview);

                        if (i == 0) {

                            // Preselection: the name of the last value whose states is "0" becomes
                            // Attr1, overriding what getLabels set. Example: values S with "1" and
                            // M with "0" leave Attr1 as "M"; with no "0" value Attr1 keeps its
                            // earlier value.
                            for (int j = 0; j < bean.getAttr1().size(); j++) {
                                if (bean.getAttr1().get(j).getStates().equals("0")) {
                                    Attr1 = bean.getAttr1().get(j).getName();
                                }
                            }
                            adapter1 = new MainSexangleAdapter(context, bean.getAttr1());
                            // Ten-pixel gaps between chips in both directions; every row uses the
                            // same spacing.
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter1);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());

                        }
                        if (i == 1) {
                            // Rows 2 to 10 repeat the row-1 steps with their own attribute list,
                            // Attr field and adapter.
                            for (int j = 0; j < bean.getAttr2().size(); j++) {
                                if (bean.getAttr2().get(j).getStates().equals("0")) {
                                    Attr2 = bean.getAttr2().get(j).getName();
                                }
                            }
                            adapter2 = new MainSexangleAdapter(context, bean.getAttr2());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter2);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 2) {
                            for (int j = 0; j < bean.getAttr3().size(); j++) {
                                if (bean.getAttr3().get(j).getStates().equals("0")) {
                                    Attr3 = bean.getAttr3().get(j).getName();
                                }
                            }
                            adapter3 = new MainSexangleAdapter(context, bean.getAttr3());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter3);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 3) {
                            for (int j = 0; j < bean.getAttr4().size(); j++) {
                                if (bean.getAttr4().get(j).getStates().equals("0")) {
                                    Attr4 = bean.getAttr4().get(j).getName();
                                }
                            }
                            adapter4 = new MainSexangleAdapter(context, bean.getAttr4());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter4);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 4) {
                            for (int j = 0; j < bean.getAttr5().size(); j++) {
                                if (bean.getAttr5().get(j).getStates().equals("0")) {
                                    Attr5 = bean.getAttr5().get(j).getName();
                                }
                            }
                            adapter5 = new MainSexangleAdapter(context, bean.getAttr5());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter5);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 5) {
                            for (int j = 0; j < bean.getAttr6().size(); j++) {
                                if (bean.getAttr6().get(j).getStates().equals("0")) {
                                    Attr6 = bean.getAttr6().get(j).getName();
                                }
                            }
                            adapter6 = new MainSexangleAdapter(context, bean.getAttr6());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter6);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 6) {
                            for (int j = 0; j < bean.getAttr7().size(); j++) {
                                if (bean.getAttr7().get(j).getStates().equals("0")) {
                                    Attr7 = bean.getAttr7().get(j).getName();
                                }
                            }
                            adapter7 = new MainSexangleAdapter(context, bean.getAttr7());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter7);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 7) {
                            for (int j = 0; j < bean.getAttr8().size(); j++) {
                                if (bean.getAttr8().get(j).getStates().equals("0")) {
                                    Attr8 = bean.getAttr8().get(j).getName();
                                }
                            }
                            adapter8 = new MainSexangleAdapter(context, bean.getAttr8());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter8);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 8) {
                            for (int j = 0; j < bean.getAttr9().size(); j++) {
                                if (bean.getAttr9().get(j).getStates().equals("0")) {
                                    Attr9 = bean.getAttr9().get(j).getName();
                                }
                            }
                            adapter9 = new MainSexangleAdapter(context, bean.getAttr9());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter9);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 9) {
                            for (int j = 0; j < bean.getAttr10().size(); j++) {
                                if (bean.getAttr10().get(j).getStates().equals("0")) {
                                    Attr10 = bean.getAttr10().get(j).getName();
                                }
                            }
                            adapter10 = new MainSexangleAdapter(context, bean.getAttr10());

                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter10);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }

                        try {
                            // Item handlers on the list view itself do nothing; chip taps are
                            // handled through each adapter's setItemClickListener further down.
                            dialog_item_gridview.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                }
                            });
                            dialog_item_gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                    return false;
                                }
                            });
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Rows are added in list order, so row i sits at position i in the
                        // container.
                        dialog_label_layout.addView(view);
                    }
                    /**
                     * 适配器的判断*/
                    try {
                        // Listeners are attached to adapter1 to adapter9 in turn inside one try.
                        // When the item has fewer groups, the first setItemClickListener call on a
                        // null adapter throws, the outer catch swallows it and the remaining
                        // listeners are not attached, matching the rows that were not created.
                        adapter1.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                // States "0" marks a chosen chip and "1" an unchosen one: tapping
                                // a chosen chip clears the group, tapping an unchosen chip selects
                                // it. Any other states value matches no case and nothing happens.
                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":

                                        // Deselect path: the group's Attr is cleared first so the
                                        // refresh calls below see it empty.
                                        Attr1 = "";

                                        // The tapped position is set to "1" through DataUtil, and
                                        // the returned list replaces the bean's list before the
                                        // adapter redraws.
                                        bean.setAttr1(DataUtil.updateAdapterStates(bean.getAttr1(), "1", position));

                                        adapter1.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        //根据颜色找尺寸
                                        ArrayList<String> lis = DataUtil.getSizeListByColor(mData, bee.getName());
                                        // This loop only logs the related list; a null list throws
                                        // here and is caught, and the refresh calls below then
                                        // receive that null list.
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        // Total stock for the tapped name across mData; a positive
                                        // total replaces the stock text, so the quantity bound
                                        // follows the tapped value even while it is being cleared.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        //选中这个颜色库存也在变化
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            // Deselect refresh uses setSizeOrColorListStates1 for
                                            // groups 2 to 9, passing the related list and all ten
                                            // current Attr values. Each group's list is replaced
                                            // through its setter and then redrawn; the chain stops
                                            // at the first null adapter.
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        // The summary is rebuilt from chip states; this path does
                                        // not call IntoKu, so the price, sku and picture from the
                                        // previous match stay on screen.
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":

                                        // Select path: the tapped name becomes Attr1 and its chip
                                        // is set to "0" before anything reads the selection.
                                        Attr1 = bee.getName();
                                        //只有一个标签不进行下面遍历
                                        bean.setAttr1(DataUtil.updateAdapterStates(bean.getAttr1(), "0", position));
                                        adapter1.notifyDataSetChanged();

                                        //获取规格的个数
                                        if (bean.getLabels().size() != 1) {
                                            // With more than one group the other rows are
                                            // refreshed from the list related to the tapped name;
                                            // a single-group item goes straight to the summary and
                                            // lookup.
                                            Log.d("TAG", bee.getName());
                                            //根据颜色找尺寸
                                            ArrayList<String> list = DataUtil.getSizeListByColor(mData, bee.getName());
                                            try {
                                                for (int i = 0; i < list.size(); i++) {
                                                    Log.e("TAG", list.get(i));
                                                }
                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }
                                            stock = DataUtil.getColorAllStock(mData, bee.getName());
                                            //选中这个颜色库存也在变化
                                            if (stock > 0) {
                                                tv_dialog_ku.setText(stock + "");
                                            }

                                            try {
                                                // Select refresh uses setSizeOrColorListStates, the
                                                // counterpart of the deselect variant, for groups 2
                                                // to 9 in order.
                                                bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter2.notifyDataSetChanged();

                                                bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter3.notifyDataSetChanged();

                                                bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter4.notifyDataSetChanged();

                                                bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter5.notifyDataSetChanged();

                                                bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter6.notifyDataSetChanged();

                                                bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter7.notifyDataSetChanged();

                                                bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter8.notifyDataSetChanged();

                                                bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                adapter9.notifyDataSetChanged();


                                            } catch (NullPointerException e) {
                                                e.printStackTrace();
                                            }

                                        }


                                        // Summary first, then IntoKu, so the lookup sees the
                                        // updated Attr1 and can report the sku and new price.
                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();

                                        break;
                                }

                            }
                        });

                        // Group 2 follows the same two paths, but its related list comes from
                        // DataUtil.getColorListBySize and group 1 is refreshed along with groups 3
                        // to 9.
                        adapter2.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        // Clearing Attr2 before the refresh lets the other groups
                                        // be recomputed without this value.
                                        Attr2 = "";
                                        bean.setAttr2(DataUtil.updateAdapterStates(bean.getAttr2(), "1", position));

                                        adapter2.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getColorListBySize(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        // The stock total for a group 2 value also comes from
                                        // getColorAllStock, queried with the tapped name.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // On deselect the other groups are refreshed only when the
                                        // related list is non-null and non-empty; an empty list
                                        // leaves their states as they were.
                                        if (lis != null) {
                                            if (lis.size() > 0) {
                                                try {
                                                    bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter1.notifyDataSetChanged();

                                                    bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter3.notifyDataSetChanged();

                                                    bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter4.notifyDataSetChanged();

                                                    bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter5.notifyDataSetChanged();

                                                    bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter6.notifyDataSetChanged();

                                                    bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter7.notifyDataSetChanged();

                                                    bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter8.notifyDataSetChanged();

                                                    bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter9.notifyDataSetChanged();
                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Select path for group 2; unlike deselect, the refresh
                                        // runs even for an empty list.
                                        Attr2 = bee.getName();
                                        bean.setAttr2(DataUtil.updateAdapterStates(bean.getAttr2(), "0", position));
                                        adapter2.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getColorListBySize(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        // Lookup after each selection in group 2, so price and sku
                                        // follow the new pair of values.
                                        IntoKu();
                                        break;
                                }


                            }
                        });

                        // Group 3 takes its related list from getAttrListByAttr3 and refreshes
                        // groups 1, 2 and 4 to 9.
                        adapter3.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        // Clears Attr3 first; IntoKu is not called on this path.
                                        Attr3 = "";

                                        bean.setAttr3(DataUtil.updateAdapterStates(bean.getAttr3(), "1", position));

                                        adapter3.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr3(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // The group 3 deselect refresh runs whatever the list
                                        // size, while the select path below checks the list first.
                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }


                                        dialog_chenked_text.setText(ChenkedText());

                                        break;
                                    case "1":
                                        // Selecting a group 3 value stores its name before the
                                        // states and related list are computed.
                                        Attr3 = bee.getName();

                                        bean.setAttr3(DataUtil.updateAdapterStates(bean.getAttr3(), "0", position));
                                        adapter3.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr3(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // The select refresh for group 3 runs only for a non-null,
                                        // non-empty related list; otherwise only the summary and
                                        // lookup follow.
                                        if (list != null) {
                                            if (list.size() > 0) {

                                                try {
                                                    bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter1.notifyDataSetChanged();

                                                    bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter2.notifyDataSetChanged();

                                                    bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter4.notifyDataSetChanged();

                                                    bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter5.notifyDataSetChanged();

                                                    bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter6.notifyDataSetChanged();

                                                    bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter7.notifyDataSetChanged();

                                                    bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter8.notifyDataSetChanged();

                                                    bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                                    adapter9.notifyDataSetChanged();


                                                } catch (NullPointerException e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }


                                        dialog_chenked_text.setText(ChenkedText());
                                        // IntoKu runs even when the refresh was skipped, so the
                                        // lookup still uses the new Attr3.
                                        IntoKu();
                                        break;
                                }


                            }
                        });

                        // Group 4 uses getAttrListByAttr4 and refreshes in the order 2, 3, 1, then
                        // 5 to 9; since the chain stops at the first null adapter, a four-group
                        // item gets groups 2, 3 and 1 refreshed before it stops.
                        adapter4.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        // Deselecting in group 4 clears Attr4 and leaves the
                                        // previous match on screen.
                                        Attr4 = "";
                                        bean.setAttr4(DataUtil.updateAdapterStates(bean.getAttr4(), "1", position));
                                        adapter4.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr4(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        // A zero total keeps the previous stock text, so the plus
                                        // bound does not fall to zero here.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        try {
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());

                                        break;
                                    case "1":
                                        // Select path for group 4 stores the name, refreshes the
                                        // other groups and ends with the summary and IntoKu.
                                        Attr4 = bee.getName();
                                        bean.setAttr4(DataUtil.updateAdapterStates(bean.getAttr4(), "0", position));
                                        adapter4.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr4(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }


                            }
                        });
                        // Group 5 uses getAttrListByAttr5 with refresh order 2, 3, 4, 1, then 6 to
                        // 9.
                        adapter5.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        // Deselect in group 5: Attr5 is cleared, the chip set to
                                        // "1", and the other groups recomputed without it.
                                        Attr5 = "";
                                        bean.setAttr5(DataUtil.updateAdapterStates(bean.getAttr5(), "1", position));
                                        adapter5.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr5(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());

                                        break;
                                    case "1":
                                        // Stores the group 5 choice before the related list, stock
                                        // total and refresh are computed.
                                        Attr5 = bee.getName();
                                        bean.setAttr5(DataUtil.updateAdapterStates(bean.getAttr5(), "0", position));
                                        adapter5.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr5(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        // Lookup with the updated Attr5 once the other groups are
                                        // refreshed.
                                        IntoKu();
                                        break;
                                }


                            }
                        });

                        // Group 6 uses getAttrListByAttr6 and refreshes groups 1 to 5, then 7 to
                        // 9, in plain order.
                        adapter6.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {
                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        // Deselect in group 6 follows the same steps and ends with
                                        // the summary only.
                                        Attr6 = "";
                                        bean.setAttr6(DataUtil.updateAdapterStates(bean.getAttr6(), "1", position));
                                        adapter6.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr6(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());

                                        break;
                                    case "1":
                                        // Group 6 select: name stored, chip set to "0", then
                                        // related list, stock total and refresh.
                                        Attr6 = bee.getName();
                                        bean.setAttr6(DataUtil.updateAdapterStates(bean.getAttr6(), "0", position));
                                        adapter6.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr6(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));

                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        // Summary and lookup close the group 6 select path.
                                        IntoKu();
                                        break;

                                }


                            }
                        });
                        // Group 7 uses getAttrListByAttr7 and refreshes 1 to 6, then 8 and 9.
                        adapter7.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {
                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        // Deselect in group 7 clears Attr7 and does not call
                                        // IntoKu.
                                        Attr7 = "";
                                        bean.setAttr7(DataUtil.updateAdapterStates(bean.getAttr7(), "1", position));
                                        adapter7.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr7(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Group 7 select stores the name, refreshes the other
                                        // groups and ends with the lookup.
                                        Attr7 = bee.getName();
                                        bean.setAttr7(DataUtil.updateAdapterStates(bean.getAttr7(), "0", position));
                                        adapter7.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr7(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }


                            }
                        });
                        // Group 8 uses getAttrListByAttr8 and refreshes 1 to 7, then 9.
                        adapter8.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        // Deselect in group 8 clears Attr8 before recomputing the
                                        // other groups.
                                        Attr8 = "";
                                        bean.setAttr8(DataUtil.updateAdapterStates(bean.getAttr8(), "1", position));
                                        adapter8.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr8(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Group 8 select stores the name; the lookup at the end
                                        // uses it with the other Attr values.
                                        Attr8 = bee.getName();
                                        bean.setAttr8(DataUtil.updateAdapterStates(bean.getAttr8(), "0", position));
                                        adapter8.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr8(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr9(DataUtil.setSizeOrColorListStates(bean.getAttr9(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;


                                }


                            }
                        });
                        // Group 9 uses getAttrListByAttr9 and refreshes groups 1 to 8 on both
                        // paths; its select path refreshes group 8 before group 7.
                        adapter9.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int position) {

                                switch (bee.getStates()) {
                                    /**
                                     * 是选中*/
                                    case "0":
                                        // Deselect in group 9 clears Attr9 and ends with the
                                        // summary only.
                                        Attr9 = "";
                                        bean.setAttr9(DataUtil.updateAdapterStates(bean.getAttr9(), "1", position));
                                        adapter9.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr9(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates1(bean.getAttr1(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates1(bean.getAttr2(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates1(bean.getAttr3(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates1(bean.getAttr4(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates1(bean.getAttr5(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates1(bean.getAttr6(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates1(bean.getAttr7(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates1(bean.getAttr8(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Group 9 select stores the name before the related list
                                        // is computed.
                                        Attr9 = bee.getName();
                                        bean.setAttr9(DataUtil.updateAdapterStates(bean.getAttr9(), "0", position));
                                        adapter9.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr9(mData, bee.getName());
                                        try {
                                            for (int i = 0; i < list.size(); i++) {
                                                Log.e("TAG", list.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }

                                        try {
                                            bean.setAttr1(DataUtil.setSizeOrColorListStates(bean.getAttr1(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter1.notifyDataSetChanged();

                                            bean.setAttr2(DataUtil.setSizeOrColorListStates(bean.getAttr2(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter2.notifyDataSetChanged();

                                            bean.setAttr3(DataUtil.setSizeOrColorListStates(bean.getAttr3(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter3.notifyDataSetChanged();

                                            bean.setAttr4(DataUtil.setSizeOrColorListStates(bean.getAttr4(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter4.notifyDataSetChanged();

                                            bean.setAttr5(DataUtil.setSizeOrColorListStates(bean.getAttr5(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter5.notifyDataSetChanged();

                                            bean.setAttr6(DataUtil.setSizeOrColorListStates(bean.getAttr6(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter6.notifyDataSetChanged();

                                            bean.setAttr8(DataUtil.setSizeOrColorListStates(bean.getAttr8(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter8.notifyDataSetChanged();

                                            bean.setAttr7(DataUtil.setSizeOrColorListStates(bean.getAttr7(), list, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter7.notifyDataSetChanged();


                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }

                                        dialog_chenked_text.setText(ChenkedText());
                                        // Lookup with the new Attr9 after groups 1 to 8 are
                                        // refreshed.
                                        IntoKu();
                                        break;

                                }


                            }
                        });
                    } catch (NullPointerException e) {
                        // Catches the NullPointerException from attaching a listener to an adapter
                        // that was not created, which ends listener setup for all later groups.
                        e.printStackTrace();
                    }
                }
            }

            /**
             * 按标签个数匹配默认规格*/
            if (bean.getList() != null) {
                // Default match: each mData entry whose first N beanattr values equal Attr1 to
                // AttrN, N being the label count, is passed to setDefut with a price text, the
                // chosen names joined by "、", its picture and inventory. Matches are applied in
                // order, so the last matching entry decides. Example: two labels, Attr1 "Red",
                // Attr2 "L", tag "commodity", entry price "59" call setDefut("59", "Red、L",
                // picurl, inventory, p).
                for (int p = 0; p < mData.size(); p++) {
                    if (bean.getLabels().size() == 1) {
                        if (mData.get(p).getBeanattr1().equals(Attr1)) {
                            // For point items a price text is built here, but setDefut shows the
                            // caller's price instead, so only the summary, stock, picture and
                            // buttons come from the entry.
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    // Mixed mode text is the entry's price, a plus sign, the
                                    // part-points amount and the points suffix.
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                // Cash shops pass getPrice unformatted, and setDefut shows it as
                                // given.
                                setDefut(mData.get(p).getPrice(), Attr1, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 2) {
                        // Two labels: values are compared one by one with equals instead of
                        // through a joined key, so "Red" and "L" must equal beanattr1 and
                        // beanattr2 separately.
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 3) {
                        // Three labels: three separate equality checks, and a summary such as
                        // "Red、L、Cotton".
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 4) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 5) {
                        // From four labels upward each branch adds one equality check and one name
                        // to the summary; an Attr value still empty after preselection only
                        // matches entries whose beanattr at that position is empty too.
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 6) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 7) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)
                                && mData.get(p).getBeanattr7().equals(Attr7)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 8) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)
                                && mData.get(p).getBeanattr7().equals(Attr7) && mData.get(p).getBeanattr8().equals(Attr8)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 9) {
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)
                                && mData.get(p).getBeanattr7().equals(Attr7) && mData.get(p).getBeanattr8().equals(Attr8)
                                && mData.get(p).getBeanattr9().equals(Attr9)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    } else if (bean.getLabels().size() == 10) {
                        // Ten labels is the last count handled; with more, no default is applied
                        // and the bean-level display from earlier in initView stays.
                        if (mData.get(p).getBeanattr1().equals(Attr1) && mData.get(p).getBeanattr2().equals(Attr2)
                                && mData.get(p).getBeanattr3().equals(Attr3) && mData.get(p).getBeanattr4().equals(Attr4)
                                && mData.get(p).getBeanattr5().equals(Attr5) && mData.get(p).getBeanattr6().equals(Attr6)
                                && mData.get(p).getBeanattr7().equals(Attr7) && mData.get(p).getBeanattr8().equals(Attr8)
                                && mData.get(p).getBeanattr9().equals(Attr9) && mData.get(p).getBeanattr10().equals(Attr10)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(p).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                } else {
                                    setDefut(mData.get(p).getPrice() + "+" + mData.get(p).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                                }
                            } else {
                                setDefut(mData.get(p).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(p).getPicurl(), mData.get(p).getInventory(), p);
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Shows a default variant: price text (the caller's price for point items, prices otherwise),
     * inventory as the stock text, choose as the summary when the bean has labels, the picture and
     * the bottom buttons for index j. The default match in initView calls it once per matching
     * entry, so later calls overwrite earlier ones.
     */
    private void setDefut(String prices, String choose, String imageurl, String inventory, int j) {
        if (tag.equals("point")) {
            tv_dialog_price.setText(price);
        } else {
            tv_dialog_price.setText(prices);
        }
        // The inventory text becomes the stock bound used by the plus button and the quantity
        // popup.
        tv_dialog_ku.setText(inventory);
        try {
            // The summary is replaced only when the bean's label list is non-null; otherwise the
            // earlier summary stays.
            if (bean.getLabels() != null) {
                dialog_chenked_text.setText(choose);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            dialog_chenked_text.setText("");
        }
        try {
            // The image loads only when the bean's picurl is non-empty, but the URL itself is
            // the imageurl argument, prefixed with BASE_URL_IMAGE when it is not a full address.
            // A NullPointerException here only skips the image.
            if (!bean.getPicurl().equals("")) {
                if (imageurl.contains("http://") || imageurl.contains("https://")) {
                    Glide.with(context).load(imageurl).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                } else {
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + imageurl).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Buttons follow the entry at j, replacing the bean-level state set at the start of
        // initView.
        isMarketable(j);
    }

    /**
     * Builds the selection summary from chip states rather than from the Attr fields. For each
     * group index below the label count it appends the name of every value whose states is "0",
     * followed by two spaces. Example: group 1 with "Red" chosen and group 2 with "M" chosen gives
     * "Red  M  "; a group with nothing chosen adds nothing. Indexes from ten up match no branch
     * and are skipped.
     */
    private String ChenkedText(){
        String itmes="";
        String ItemName= "";
        for (int i= 0; i< bean.getLabels().size(); i++){
            if (i== 0){
                for (int j= 0; j< bean.getAttr1().size(); j++){
                    if (bean.getAttr1().get(j).getStates().equals("0")){
                        ItemName= bean.getAttr1().get(j).getName();
                        itmes+=  ItemName+ "  ";
                    }
                }
            }else   if (i==1) {
                for (int j = 0; j < bean.getAttr2().size(); j++) {
                    if (bean.getAttr2().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr2().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==2){
                for (int j = 0; j < bean.getAttr3().size(); j++) {
                    if (bean.getAttr3().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr3().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==3){
                for (int j = 0; j < bean.getAttr4().size(); j++) {
                    if (bean.getAttr4().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr4().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==4){
                for (int j = 0; j < bean.getAttr5().size(); j++) {
                    if (bean.getAttr5().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr5().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==5){
                for (int j = 0; j < bean.getAttr6().size(); j++) {
                    if (bean.getAttr6().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr6().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==6){
                for (int j = 0; j < bean.getAttr7().size(); j++) {
                    if (bean.getAttr7().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr7().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==7){
                for (int j = 0; j < bean.getAttr8().size(); j++) {
                    if (bean.getAttr8().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr8().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==8){
                for (int j = 0; j < bean.getAttr9().size(); j++) {
                    if (bean.getAttr9().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr9().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }else   if (i==9){
                for (int j = 0; j < bean.getAttr10().size(); j++) {
                    if (bean.getAttr10().get(j).getStates().equals("0")) {
                        ItemName = bean.getAttr10().get(j).getName();
                        itmes += ItemName + "  ";
                    }
                }
            }
        }
        return itmes;
    }
    /**
     * Sends the chosen sku and quantity to the cart service. It dismisses the sheet, copies the
     * quantity into the static cart number of the activity matching tag, and builds a query with
     * service cart, event add, sku and nums, plus priceList for point items. With a saved account,
     * virtual type "0" goods and every non-"0" type add buyNow=1, while physical type "0" goods
     * are plain cart adds; the reply body goes into commons and message 1 hands it to the handler.
     */
    private void DialogSure(String sku) {
        // Dismissed before the request so the sheet is gone when the reply's toast or settlement
        // page appears; the quantity view can still be read after dismiss.
        dismiss();
        // Commodity and cross-border items use CommodityInformationActivity.CartNumber; every
        // other tag uses PointsMallDetailActivity.PointsCartNumber, and the URL below reads the
        // same field back.
        if (tag.equals("commodity")|| tag.equals("oversea")) {
            CommodityInformationActivity.CartNumber=dialog_item_number.getText().toString().trim();
        } else {
            PointsMallDetailActivity.PointsCartNumber=dialog_item_number.getText().toString().trim();
        }
        String url = "";
        if (bean != null) {
            if (tag.equals("commodity")|| tag.equals("oversea")) {
                url = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add") + CreateUrl.pinString("sku", sku)
                        + CreateUrl.pinString("nums", CommodityInformationActivity.CartNumber);
            } else {
                // The points URL places priceList between sku and nums; the commodity URL above
                // carries no price mode.
                url = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add") + CreateUrl.pinString("sku", sku) + CreateUrl.pinString("priceList", priceList)
                        + CreateUrl.pinString("nums", PointsMallDetailActivity.PointsCartNumber);
            }
            // With no account, the login screen opens and no cart request is made; the sku waits
            // for this dialog's page.
            if (stu != null) {
                if (bean.getType().equals("0")) {
                    if (bean.isvirtual()) {
                        // buyNow=1 is appended for virtual type "0" goods; Contents.GreateURL
                        // turns the assembled query into the request address.
                        OKHttpCommon STUcommon = new OKHttpCommon(context, Contents.GreateURL(url + CreateUrl.pinString("buyNow", "1")));
                        STUcommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                            @Override
                            public void loadComplete(Common common) {
                                // The body is stored on the shared field first and the message
                                // sent after, so the handler finds this body when it runs.
                                commons = common.getBody();
                                handler.sendEmptyMessage(1);
                            }
                        });
                    } else {
                        // Physical type "0" goods go to the cart without buyNow, and the handler
                        // only toasts for them.
                        OKHttpCommon STUcommon = new OKHttpCommon(context, Contents.GreateURL(url));
                        STUcommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                            @Override
                            public void loadComplete(Common common) {
                                commons = common.getBody();
                                handler.sendEmptyMessage(1);
                            }
                        });
                    }
                } else {
                    // Every other type also sends buyNow=1, matching the handler's move to
                    // settlement for those types.
                    OKHttpCommon STUcommon = new OKHttpCommon(context, Contents.GreateURL(url + CreateUrl.pinString("buyNow", "1")));
                    STUcommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                        @Override
                        public void loadComplete(Common common) {
                            commons = common.getBody();
                            handler.sendEmptyMessage(1);
                        }
                    });
                }
            } else {
                // Both static return-page fields get this context in one chained assignment before
                // the login screen opens; no request is sent on this path.
                CommodityInformationActivity.SkuPage = PointsMallDetailActivity.PointsSkuPage = context;
                context.startActivity(new Intent().setClass(context, LoginActivity.class));
            }
        }
    }
    /**
     * Turns the bean's label list into the initial summary and seeds label and Attr1 to Attr10.
     * Each non-empty entry i is written to label[i] and to Attr(i+1); every entry, empty or not,
     * is appended with two spaces between entries. Example: ["Red", "", "L"] gives "Red    L",
     * sets Attr1 "Red" and Attr3 "L" and leaves Attr2 as it was. A null list returns an empty
     * summary.
     */
    private String getLabels(ArrayList<String> attrList) {
        String labes="";
        if (attrList!= null){
            for (int i = 0; i < attrList.size(); i++) {
                if (!attrList.get(i).equals("")) {
                    // label has ten slots, so an eleventh non-empty entry throws here; initView
                    // catches it and clears the summary.
                    label[i] = attrList.get(i);
                    if (i == 0) {
                        Attr1 = attrList.get(i);
                    } else if (i == 1) {
                        Attr2 = attrList.get(i);
                    } else if (i == 2) {
                        Attr3 = attrList.get(i);
                    } else if (i == 3) {
                        Attr4 = attrList.get(i);
                    } else if (i == 4) {
                        Attr5 = attrList.get(i);
                    } else if (i == 5) {
                        Attr6 = attrList.get(i);
                    } else if (i == 6) {
                        Attr7 = attrList.get(i);
                    } else if (i == 7) {
                        Attr8 = attrList.get(i);
                    } else if (i == 8) {
                        Attr9 = attrList.get(i);
                    } else if (i == 9) {
                        Attr10 = attrList.get(i);
                    }
                }
                if (i == 0) {
                    labes += attrList.get(i);
                } else {
                    labes += "  " + attrList.get(i);
                }
            }
        }
        return labes;
    }
    /**
     * Routes the confirm button, the close icon, the picture and the background to onClick; it
     * runs after initView because it uses the views initView found.
     */
    private void initEven() {
        pop_bottom_confirm.setOnClickListener(this);
        dialog_clear.setOnClickListener(this);
        iv_dialog_pic.setOnClickListener(this);
        pop_bottom_window_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The picture is registered but matches no case, so a tap on it reaches default and does
        // nothing.
        switch (v.getId()) {
            case R.id.pop_bottom_window_layout:
            case R.id.dialog_clear:
                // Background and close icon share one case and only dismiss.
                dismiss();
                break;
            //确定
            case R.id.pop_bottom_confirm:
                // Confirm: with N labels, each of Attr1 to AttrN must be non-empty or an
                // incomplete-selection toast is shown. The joined key is compared with each
                // entry's joined beanattr values, and each match stores its sku in the static
                // field chosen by tag and calls DialogSure. The loop does not stop after a match,
                // so duplicate entries each send a request. Label counts above ten take no branch
                // and confirm does nothing.
                if (bean.getLabels().size() > 0) {
                    if (bean.getLabels().size() == 1) {
                        if (!Attr1.equals("")) {
                        // One label: the key is Attr1 alone.
                        String str = Attr1;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else
                                    {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 2) {
                        if (!Attr1.equals("") && !Attr2.equals("")) {
                            // Two labels: "Red" and "L" give "RedL", compared with beanattr1 +
                            // beanattr2 of each entry.
                            String str = Attr1 + Attr2;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 3) {
                        Log.d("TAG","_"+Attr1+"_"+Attr2+"_"+Attr3);
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("")) {
                            // Three labels: Attr3 joins both the key and the completeness test.
                            String str = Attr1 + Attr2 + Attr3;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else  {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 4) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 5) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 6) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("")) {
                            // Six labels: all six must be chosen; the sku goes to Sku or PointsSku
                            // depending on tag, as in the smaller branches.
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 7) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 8) {
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")&&!Attr8.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7+Attr8;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    }else if(bean.getLabels().size() == 9){
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")&&!Attr8.equals("")&&!Attr9.equals("")) {
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7+Attr8+Attr9;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8()+mData.get(j).getBeanattr9())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    }else if(bean.getLabels().size() == 10){
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("") && !Attr6.equals("") && !Attr7.equals("")&&!Attr8.equals("")&&!Attr9.equals("")&&!Attr10.equals("")) {
                            // Ten labels, the largest count confirm handles.
                            String str = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7+Attr8+Attr9+Attr10;
                            for (int j = 0; j < mData.size(); j++) {
                                if (str.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5() + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8()+mData.get(j).getBeanattr9()+mData.get(j).getBeanattr10())) {
                                    if (tag.equals("commodity") || tag.equals("oversea")) {
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    }else {
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context,"物品属性必须选择完整");
                        }
                    }

                } else {
                    // No labels: there is nothing to choose, so the bean's own sku is used
                    // directly and the Attr fields are not consulted.
                    if (tag.equals("commodity") || tag.equals("oversea")) {
                        CommodityInformationActivity.Sku = bean.getSku();
                        DialogSure(CommodityInformationActivity.Sku);
                    }else {
                        PointsMallDetailActivity.PointsSku = bean.getSku();
                        DialogSure(PointsMallDetailActivity.PointsSku);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inner list adapter that shows strings as type chips and styles each one against the outer
     * dialog's bean labels. setData stores a second-type list, a selection map and a key, then
     * initDate resets that key's entries before the list redraws. getView builds a fresh view on
     * each call.
     */
    public class SecondTypeAdapter extends BaseAdapter {
        private Context context;
        private HashMap<Integer, Boolean> isSelected;
        /**
         * Selection flags keyed by a group index, each holding flags keyed by position; setData
         * replaces this map with the caller's.
         */
        public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<>();
        /**
         * Strings shown by this adapter; inside this class it hides the dialog's mData variant
         * list.
         */
        private ArrayList<String> mData;
        private ArrayList<SecondTypeBean> secondTypeList;
        /**
         * Key into firstTypeHas whose inner map initDate resets.
         */
        private int young;

        public SecondTypeAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            isSelected = new HashMap<Integer, Boolean>();
            this.mData = list;
        }


        /**
         * Fields are stored first, then initDate runs, then the redraw, so the reset flags are in
         * place before views are rebuilt.
         */
        public void setData(HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas, ArrayList<SecondTypeBean> list, int young) {
            this.secondTypeList = list;
            this.firstTypeHas = firstTypeHas;
            this.young = young;
            initDate();
            notifyDataSetChanged();
        }

        /**
         * Sets the flag at each second-type index to false in the inner map for young;
         * firstTypeHas must already hold a map for that key, or get returns null and put throws. A
         * null secondTypeList leaves the map untouched.
         */
        public void initDate() {
            if(secondTypeList != null) {
                for (int i = 0; i < secondTypeList.size(); i++) {
                    firstTypeHas.get(young).put(i, false);
                    Log.e("young","initDate");
                }
            }
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Each call inflates a new view and ignores convertView; the holder is attached as the
            // tag but not read back.
            ViewHolder viewHolder = new ViewHolder();
            View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_type, null);
            viewHolder.tv_second_type = (TextView) view.findViewById(R.id.tv_second_type);
            view.setTag(viewHolder);
            viewHolder.tv_second_type.setText(mData.get(position));
            // Styling loop over the outer bean's labels: an item equal to label i gets white text
            // on the checked shape; otherwise, when otherlabels is present, an item equal to
            // otherlabels i gets black text and any other item is disabled, not clickable and not
            // focusable. Indexes are checked in turn, so later indexes can add to what earlier
            // ones set. otherlabels is read at each label index, so it needs at least as many
            // entries.
            if(bean.getLabels() != null){
                for(int i = 0;i<bean.getLabels().size();i++){
                    if (mData.get(position).equals(bean.getLabels().get(i))) {
                        viewHolder.tv_second_type.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.tv_second_type.setBackgroundResource(R.drawable.shape_type_checked);
                    }else if(bean.getOtherlabels() != null){
                        if (mData.get(position).equals(bean.getOtherlabels().get(i))) {
                            viewHolder.tv_second_type.setTextColor(context.getResources().getColor(R.color.tab_black));
                        }else{
                            viewHolder.tv_second_type.setEnabled(false);
                            viewHolder.tv_second_type.setClickable(false);
                            viewHolder.tv_second_type.setFocusable(false);
                        }
                    }
                }
            }
            return view;
        }

        /**
         * Holds the looked-up text view attached to each row as its tag.
         */
        class ViewHolder {
            private RelativeLayout ln_type;
            private TextView tv_second_type;

        }

    }

    /**
     * Shows a spinner with an upload message; back cancels it, an outside touch does not. Each
     * call creates a new ProgressDialog and keeps only the latest in progressDialog.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(context);
        //设置进度条的形式为圆形转动的进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        //设置是否可以按下返回键取消
        progressDialog.setCancelable(true);
        // 设置在点击Dialog外是否取消Dialog进度条
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在上传");
        progressDialog.show();
    }
}
