/*
 * Keeps a buyer's attribute choice for one commodity in the AttrN fields and in the item states of
 * the bean's attribute lists. It also keeps the shown price, stock, picture and bottom bar in step
 * with the mData row that choice matches. onCreate reads the saved Account, initView builds one
 * row and one adapter per group and attaches the selection handlers, and initEven attaches the
 * button clicks, so the three must run in that order. Each select click updates its AttrN, asks
 * DataUtil to restate the other groups, then IntoKu finds the matching row and reports its sku.
 * Confirm finds the row again and stores its sku in a static field of one of the detail
 * activities, DialogSure stores the quantity beside it and issues the cart request, and the reply
 * reaches handler, which may open SettlementCenterActivity.
 */
package com.calranix.g98.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calranix.g98.R;
import com.calranix.g98.adapter.MainSexangleAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.CommodityInformationBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.label;
import com.calranix.g98.ui.activity_shoppingonline.SettlementCenterActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.Glide;
import com.calranix.g98.bean.Bean;
import com.calranix.g98.utils.base.Contents;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.custom.vg.list.OnItemLongClickListener;
import com.calranix.g98.utils.DataUtil;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;

/**
 * Bottom dialog for picking a product's attributes and quantity, then adding the matching sku to
 * the cart. The tag selects goods or points handling, and a missing login sends the user to
 * LoginActivity.
 *
 * Dialog in which the buyer picks one value in each of up to ten attribute groups of a commodity,
 * plus a quantity. It shows the price, picture and stock of the chosen combination. Group N has
 * its own row, adapter adapterN, bean list getAttrN() and selected name AttrN. The number of
 * groups comes from the bean, and groups beyond it keep a null adapter.
 *
 * Dialog that matches the attribute values chosen for each level against the SKU rows in mData. It
 * shows the matching row's stock and price and, once every level is chosen, its picture.
 */
public class ShopCartDialog extends Dialog implements View.OnClickListener{
    /**
     * Adapter for group one, created in initView only when bean.getList() has at least one entry
     * and left null otherwise. Its listener is the first one attached in the try block near the
     * end of initView, so it is wired before any missing adapter can stop that chain.
     */
    private MainSexangleAdapter adapter1;
    /**
     * Adapter for group ten, created only when bean.getList() has ten or more entries. Its
     * listener is the last one attached, so with fewer than ten groups the NullPointerException
     * from the first null adapter ends the chain before it is reached.
     */
    private MainSexangleAdapter adapter10;
    /**
     * adapter2 to adapter9 follow the same rule: adapterN exists only when there are at least N
     * groups. The selection handlers redraw them one after another inside try blocks, so the first
     * null adapter reached throws, the catch logs it, and the remaining calls in that block are
     * skipped.
     */
    private MainSexangleAdapter adapter2;
    private MainSexangleAdapter adapter3;
    private MainSexangleAdapter adapter4;
    private MainSexangleAdapter adapter5;
    private MainSexangleAdapter adapter6;
    private MainSexangleAdapter adapter7;
    private MainSexangleAdapter adapter8;
    private MainSexangleAdapter adapter9;
    /**
     * Close icon; initEven routes its click to onClick, which dismisses the dialog without
     * touching the selection or the static cart fields.
     */
    private ImageView dialog_clear;
    /**
     * Plus button; it raises the count by one only while the count is below the number shown in
     * tv_dialog_ku.
     */
    private ImageView dialog_item_add;
    /**
     * Minus button; it lowers the count by one but refuses to go below 1 when the count is exactly
     * 1.
     */
    private ImageView dialog_item_app;
    /**
     * Holds the purchase quantity as text; no numeric field mirrors it. The plus and minus buttons
     * and the popup read and write it, and DialogSure copies its trimmed text into the static cart
     * number and the nums parameter, so it must always hold a plain integer.
     */
    private TextView dialog_item_number;
    /**
     * Shows the commodity or row picture loaded by Glide; dialogShow also uses it as the anchor
     * view whose window the quantity popup is shown in.
     */
    private ImageView iv_dialog_pic;
    /**
     * Starts with the label names from getLabels, is replaced by the joined defaults in setDefut,
     * and after each selection click shows the state-based text from ChenkedText.
     */
    private TextView dialog_chenked_text;
    /**
     * Holds one inflated row per attribute group, added in group order, so row i shows group i+1.
     */
    private LinearLayout dialog_label_layout;
    /**
     * Shows the stock. Its text is parsed with Integer.valueOf by the plus button and the quantity
     * popup, so every writer (initView, IntoKu, setDefut and the selection handlers) must put a
     * plain integer there; any other text makes those parses throw NumberFormatException.
     */
    private TextView tv_dialog_ku;
    /**
     * Shows the price text: the caller's price first, then setDefut's string, then getMoney's
     * string for each row IntoKu matches.
     */
    private TextView tv_dialog_price;
    private Animation commodity_scale;
    /**
     * Root panel of the dialog layout; its click goes to onClick, which dismisses the dialog.
     */
    private RelativeLayout pop_bottom_window_layout;
    /**
     * Overlay shown while the quantity popup is open; every close path of the popup, including the
     * dismiss listener, hides it again.
     */
    private ImageView im_layout;
    /**
     * pop_bottom_confirm, pop_bottom_confirm_down and pop_bottom_sellout are the three bottom
     * bars, and initView and isMarketable leave exactly one of them visible. Only
     * pop_bottom_confirm gets a click listener, so a purchase can start only while it is shown.
     */
    private RelativeLayout pop_bottom_confirm;
    private RelativeLayout pop_bottom_confirm_down;
    private RelativeLayout pop_bottom_sellout;
    /**
     * topstar and bottomstar come from the caller's screen; handler makes both visible after a
     * reply to an "addcart" request for non-virtual goods, and nothing in this class hides them
     * again.
     */
    private ImageView topstar;
    private ImageView bottomstar;
    private ProgressDialog progressDialog;

    /**
     * Owning Activity, used for Glide loads, toasts, inflating the popup and starting activities;
     * DialogSure also stores it in the static SkuPage fields before opening login.
     */
    private Activity context;

    /**
     * Holds the last total returned by DataUtil.getColorAllStock for a clicked value. It is
     * written to tv_dialog_ku only when greater than zero, so a total of 0 leaves the previous
     * stock text on screen.
     */
    private int stock;//商品的库存

    private View perent;

    /**
     * Reply body of the cart request. loadComplete assigns it before sending message 1 and handler
     * reads it there, so the assignment must stay ahead of sendEmptyMessage.
     */
    private String commons;
    /**
     * Commodity shown by the dialog. Its getList and getLabels give the groups, getAttr1 to
     * getAttr10 the items of each group, and its sku, picture, stock, type and virtual flag are
     * used when no row matches or no labels exist. The selection handlers replace its item lists
     * through setAttrN.
     */
    private CommodityInformationBean bean;
    /**
     * Compared with "allPointPrice" in getMoney and in the default row loop to pick a points-only
     * price, and sent as the priceList parameter and extra for every tag other than "commodity"
     * and "oversea".
     */
    private String priceList;//多规格商品价格
    /**
     * One entry per sellable combination, each with beanattr1 to beanattr10, sku, inventory,
     * prices, picture and marketable flag. Every index j handed to getMoney, isMarketable and
     * setDefut points into this list.
     */
    private ArrayList<CommodityInformationBean> mData;
    /**
     * Only the exact value "addcart" lets handler toast the reply's info and show the two star
     * views, and then only for non-virtual goods; any other value skips that step but not the
     * settlement navigation.
     */
    private String buyaway;//加入购物车方式，如"addcart"
    /**
     * Stays null when no account string is stored or it cannot be deserialized; DialogSure then
     * opens LoginActivity instead of sending a request.
     */
    private Account stu;//用户信息

    /**
     * Each AttrN holds the value chosen for level N, and "" means nothing is chosen yet. Starting
     * from "" keeps the joins and equals checks in IntoKu away from null, as long as no null is
     * assigned later.
     * Each field holds the name of the value currently selected in its group, and an empty string
     * means nothing is selected there. All ten are passed together to DataUtil on every attribute
     * click, and they are compared against the mData entries when the dialog opens. So a handler
     * must update its own field before those calls.
     * One selected value per attribute position, with "" meaning not chosen. A confirm with N
     * labels needs Attr1..AttrN all non-empty.
     */
    private String Attr1 = "";
    private String Attr2 = "";
    private String Attr3 = "";
    private String Attr4 = "";
    private String Attr5 = "";
    private String Attr6 = "";
    private String Attr7 = "";
    private String Attr8 = "";
    private String Attr9 = "";
    private String Attr10 = "";
    /**
     * label0 to label9 are empty strings whose only use here is seeding the label array below.
     */
    String label0 = "";
    String label1 = "";
    String label2 = "";
    String label3 = "";
    String label4 = "";
    String label5 = "";
    String label6 = "";
    String label7 = "";
    String label8 = "";
    String label9 = "";
    /**
     * Both arrays copy the field values once, at construction. Reassigning a labelN or AttrN field
     * later does not change the array slot, so update the array entries directly.
     *
     * Filled by position in getLabels, so it holds at most ten attribute names.
     */
    String[] label = {label0, label1, label2, label3, label4, label5, label6, label7, label8, label9};
    String[] Attr = {Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10};

    Common common = null;

    /**
     * The annotation silences lint's warning about a non-static inner Handler, which keeps a
     * reference to this dialog while a message is queued. The handler is made with the no-argument
     * constructor, so it binds to the Looper of the thread that constructs the dialog, and that
     * thread must have one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // loadComplete hands the reply over with sendEmptyMessage(1), so the toasts, view changes
        // and startActivity calls below run on the handler's thread rather than wherever the
        // callback fires.
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is acted on, and loadComplete in DialogSure is the only sender in this
            // class; any other value falls to default and is ignored.
            switch (msg.what) {
                case 1:
                    try {
                        // An empty body ends handling with nothing shown: no toast, no stars and
                        // no navigation.
                        if (!commons.equals("")) {
                            // The body must be a JSON object whose "object" member holds "info"
                            // and "itemIds". A missing "object", or a missing "info" or "itemIds"
                            // where getString is used, throws JSONException, which the catch turns
                            // into a failure toast; the optString in the log line tolerates a
                            // missing "info".
                            JSONObject obj = new JSONObject(commons);
                            JSONObject obj1 = obj.getJSONObject("object");
                            Log.i("kyy", "handleMessage: " + obj1.optString("info"));
                            // The toast and stars depend only on buyaway and the virtual flag and
                            // run before the navigation checks. Example: buyaway "addcart" with
                            // physical goods of type "0" shows the toast and stars and then opens
                            // no settlement screen, because that type goes to settlement only when
                            // virtual.
                            if (buyaway.equals("addcart") && !bean.isvirtual()) {
                                MakeToast.Toast(context, obj1.getString("info"));
                                topstar.setVisibility(View.VISIBLE);
                                bottomstar.setVisibility(View.VISIBLE);
                            }
                            // Type "0" reaches settlement only for virtual goods, with the tag
                            // fixed to "commodity" and an empty priceList. Every other type always
                            // reaches settlement, with the tag chosen in the branch below.
                            if(bean.getType().equals("0")){
                                if(bean.isvirtual()) {
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    // itemIds from the reply is passed on as ordItemIds, and in
                                    // every branch the virtual flag travels as the string "true"
                                    // or "false".
                                    intent.putExtra("ordItemIds", obj1.getString("itemIds"));
                                    intent.putExtra("priceList", "");
                                    intent.putExtra("tag", "commodity");
                                    intent.putExtra("isvirtual", "" + bean.isvirtual());
                                    context.startActivity(intent);
                                }
                            }else{
                                // For "commodity" and "oversea" the dialog's own tag is forwarded
                                // with an empty priceList; any other tag is sent as "point"
                                // together with the real priceList.
                                if (tag.equals("commodity") || tag.equals("oversea")) {
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj1.getString("itemIds"));
                                    intent.putExtra("priceList", "");
                                    intent.putExtra("tag", tag);
                                    intent.putExtra("isvirtual", "" + bean.isvirtual());
                                    context.startActivity(intent);
                                }else{
                                    Intent intent = new Intent(context, SettlementCenterActivity.class);
                                    intent.putExtra("ordItemIds", obj1.getString("itemIds"));
                                    intent.putExtra("priceList",priceList);
                                    intent.putExtra("tag", "point");
                                    Log.e("TAG", bean.isvirtual() + "=isvirtual");
                                    intent.putExtra("isvirtual", "" + bean.isvirtual());
                                    context.startActivity(intent);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Also reached when "object" is absent; the user sees a retry toast and no
                        // screen opens.
                        e.printStackTrace();
                        MakeToast.showToast(context, "操作失败，请重试");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private LinearLayout layout;
    private TextView tv;
    /**
     * Selects the goods or points path. "commodity" and "oversea" use the
     * CommodityInformationActivity statics; any other value uses the PointsMallDetailActivity
     * statics and the priceList parameter. Price text treats only "point" as points, so a value
     * such as "x" shows a plain price but still takes the points cart path.
     */
    private String tag;
    /**
     * Price text given by the caller; initView shows it until setDefut or IntoKu writes a matched
     * row's price.
     */
    private String price;

    //多规格商品使用参数
    public ShopCartDialog(Activity context, LinearLayout layout, TextView tv, CommodityInformationBean bean, String price, String tag, String priceList, ArrayList<CommodityInformationBean> mData,String buyaway,ImageView topstar,ImageView bottomstar) {
        // This constructor is the only one that sets bean, mData, tag, priceList, buyaway and the
        // star views, all of which initView, IntoKu, onClick and DialogSure read.
        super(context, R.style.SizeDialog);
        this.context = context;
        this.tag = tag;
        this.price = price;
        this.priceList = priceList;
        // Window features must be requested before content is set, and the content is set later in
        // onCreate, so the title bar is removed here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        // The panel slides in with the dialogAnimationStyle animation and is pinned to the bottom
        // edge of the screen.
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        // w and h are the full display width and height in pixels; onCreate passes them to
        // setLayout so the dialog window spans the whole screen.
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

    //普通商品使用参数
    public ShopCartDialog(Activity context, LinearLayout layout, TextView tv) {
        // This constructor sets only the window style, w, h, layout and tv; bean, mData, tag,
        // price, priceList and buyaway keep their default null values.
        super(context, R.style.SizeDialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.dialogAnimationStyle);
        window.setGravity(Gravity.BOTTOM);
        w = context.getResources().getDisplayMetrics().widthPixels;
        h = context.getResources().getDisplayMetrics().heightPixels;
        this.layout = layout;
        this.tv = tv;
    }

    /**
     * Filled in both constructors from the display metrics and read once, in onCreate.
     */
    private int w;
    private int h;

    /**
     * Order matters here: setContentView must precede initView's view lookups, initView must
     * precede initEven because initEven attaches listeners to views found in initView, and
     * setLayout runs last on the finished window. The account is read first so DialogSure can
     * later choose between sending a request and opening login.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_buttom_window);
        try{
            // MySerialize returns the string stored under "account"; null means nothing is saved
            // and leaves stu null.
            String object = MySerialize.getObject("account",context );
            if(object != null) {
                stu = (Account) MySerialize.deSerialization(object);
            }
        } catch (IOException e) {
            // A read failure is only logged; stu stays null and a later confirm leads to login.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            // A class mismatch while deserializing is handled the same way: logged, with stu left
            // null.
            e.printStackTrace();
        }
        initView();
        initEven();
        // Applied after the content is set so the full-screen size sticks to the inflated window.
        getWindow().setLayout(w, h);
    }

    /**
     * Shows a centered popup with a text field for typing the quantity, with the current count as
     * hint. Done on the keyboard and the OK button apply the same check against the stock text
     * before writing dialog_item_number, and every close path hides im_layout. Both texts go
     * through Integer.valueOf, so they must be plain integers.
     */
    private void dialogShow(String str){

        final PopupWindow popupWindow;
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contentview = layoutInflater.inflate(
                R.layout.shoppingcart_dialog, null);
        // The content view must be focusable in touch mode to receive the back key in the key
        // listener below.
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        popupWindow = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup is needed for its EditText to receive keyboard input.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // 0x30000000 is ARGB with alpha 0x30, that is 48 of 255 or about 19 % opaque black, drawn
        // as the popup's background.
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);


        final EditText tv_message =  contentview.findViewById(R.id.dialog_massage);
        Button btn_ok =  contentview.findViewById(R.id.update_dialog_ok);
        Button btn_canal =  contentview.findViewById(R.id.update_dialog_canal);
        // The field starts empty with the current count only as hint, so pressing OK without
        // typing leaves the count unchanged.
        tv_message.setHint(str);
        // Makes the keyboard show a Done action, whose press arrives in onEditorAction below.
        tv_message.setImeOptions(EditorInfo.IME_ACTION_DONE);

        tv_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The popup is closed before the check, so a rejected entry also closes it; any
                // action id is handled here and consumed by returning true.
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
            // Blank input changes nothing and exactly "0" only toasts. Otherwise the number is
            // compared with the stock text: with stock "5", typing "8" sets the count to "5" with
            // a no-more-stock toast, while typing "3" sets it to "3".
            if (!tv_message.getText().toString().trim().equals("")){
                if (tv_message.getText().toString().trim().equals("0")){
                    MakeToast.showToast(context,"购买商品数不能为0");
                }else if (Integer.valueOf(tv_message.getText().toString().trim()) > Integer.valueOf(tv_dialog_ku.getText().toString().trim())){
                    dialog_item_number.setText(tv_dialog_ku.getText().toString().trim());
                    MakeToast.showToast(context,"没有更多库存了");
                }else {
                    dialog_item_number.setText(tv_message.getText().toString().trim());
                }
            }
            return true;
            }
        });

        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the field keeps it focusable so the keyboard can open on it.
                tv_message.setFocusable(true);
            }
        });
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and hides the overlay and is consumed; any other key
                // returns false and passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    im_layout.setVisibility(View.GONE);
                    return true;
                }
                return false;
            }
        });


        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs for every dismissal, including those from the buttons and keys, so the
                // overlay cannot stay visible after the popup is gone.
                im_layout.setVisibility(View.GONE);
            }

        });

        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the typed text without checking it.
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK applies the same rules as the Done action: blank ignored, "0" rejected,
                // values above the stock clamped to the stock.
                popupWindow.dismiss();
                im_layout.setVisibility(View.GONE);
            if (!tv_message.getText().toString().trim().equals("")){
                if (tv_message.getText().toString().trim().equals("0")){
                    MakeToast.showToast(context,"购买商品数不能为0");
                }else if (Integer.valueOf(tv_message.getText().toString().trim()) > Integer.valueOf(tv_dialog_ku.getText().toString().trim())){
                    dialog_item_number.setText(tv_dialog_ku.getText().toString().trim());
                    MakeToast.showToast(context,"没有更多库存了");
                }else {
                    dialog_item_number.setText(tv_message.getText().toString().trim());
                }
            }
            }
        });
        // The picture view only supplies the window token; Gravity.CENTER with zero offsets
        // centers the popup in that window.
        popupWindow.showAtLocation(iv_dialog_pic, Gravity.CENTER, 0, 0);
    }



    /**
     *
     * 添加背景变暗的效果
     * @param context 上下文
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // The attribute object from getAttributes takes effect only once passed to setAttributes,
        // which the last line does; FLAG_DIM_BEHIND is added to the same Activity window.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 判断购买商品的价格
     */
    private String getMoney(int j) {
        // This local price hides the field of the same name, so the caller's price text is left as
        // it was.
        String price ;
        // For "point" there are three outcomes: points only, cash plus points, or points only
        // again as fallback. Every other tag gets "￥" and the row's commodityidprice passed
        // through SaveTwoDecimal.KeepTwoDecimal.
        if(tag.equals("point")){
            // With priceList "allPointPrice" the row's allPointPrice is converted with
            // Float.valueOf, passed through KeepTwoDecimal and followed by the points suffix.
            if(priceList.equals("allPointPrice")){
                price = SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(j).getAllPointPrice()))+"积分";
            }else {
                // A positive partPointPrice means cash plus points: with commodityidprice P and
                // partPointPrice 200 the text is "￥" + KeepTwoDecimal(P) + "+200" + the points
                // suffix. Zero or less falls back to allPointPrice, used as is without
                // KeepTwoDecimal.
                if(mData.get(j).getPartPointPrice()>0){
                    price = "￥"+SaveTwoDecimal.KeepTwoDecimal(mData.get(j).getCommodityidprice()) +"+"+mData.get(j).getPartPointPrice()+"积分";
                }else{
                    price = mData.get(j).getAllPointPrice()+"积分";
                }
            }
        }else{
            // Covers "commodity", "oversea" and any other tag that is not "point".
            price = "￥"+SaveTwoDecimal.KeepTwoDecimal(mData.get(j).getCommodityidprice());
        }
        return price;
    }

    /**
     * 判断商品显示的做哪一种
     */
    private void isMarketable(int j) {
        // The stock test is a string compare, so only the exact text "0" counts as sold out.
        // Example: marketable with inventory "0" shows the sold-out bar, marketable with "12"
        // shows confirm, and a row that is not marketable shows the down bar whatever its stock.
        if (mData.get(j).isMarketable()){
            if(mData.get(j).getInventory().equals("0")){
                pop_bottom_confirm.setVisibility(View.GONE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.VISIBLE);
            }else{
                pop_bottom_confirm.setVisibility(View.VISIBLE);
                pop_bottom_confirm_down.setVisibility(View.GONE);
                pop_bottom_sellout.setVisibility(View.GONE);
            }
        }else{
            pop_bottom_confirm.setVisibility(View.GONE);
            pop_bottom_confirm_down.setVisibility(View.VISIBLE);
            pop_bottom_sellout.setVisibility(View.GONE);
        }
    }


    /**
     * Receives the sku of each mData row IntoKu matches, so the caller learns the current
     * combination before confirm.
     */
    public interface OnSkuClickListener{


        void onSkuClick(String s);
    }

    /**
     * IntoKu calls it without a null check, so setSkuClickListener must be called before the first
     * click that selects a value, since every select path ends in IntoKu.
     */
    public OnSkuClickListener onSkuClickListener;

    public void setSkuClickListener(OnSkuClickListener onSkuClickListener) {
        this.onSkuClickListener = onSkuClickListener;
    }

    /**
     * 根据已选属性匹配 SKU，更新库存、价格和图片
     */
    private void IntoKu() {

        // Joins the chosen values of the first N levels, N being the label count, and compares
        // them with each row's joined beanattr values. Example with two labels: Attr1 "Red" and
        // Attr2 "XL" give "RedXL", matching a row whose beanattr1 and beanattr2 are "Red" and
        // "XL". Label counts outside 1 to 10 change nothing.
        String str="";

        // With one level the match is the row whose beanattr1 equals Attr1. The loop has no break,
        // so if several rows match, each reports its sku and the last one's stock, price and
        // picture stay on screen.
        if(bean.getLabels().size() == 1){
            //一级
            str=Attr1;
            for(int i =0;i<mData.size();i++){
                if(str.equals(mData.get(i).getBeanattr1())){
                    // Reports the sku first, then writes stock, price and bottom bar for the same
                    // row i.
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    // The picture changes only when the level is chosen; an empty Attr1 can still
                    // match a row with an empty beanattr1 and update stock and price while keeping
                    // the old picture.
                    if(!Attr1.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }

        }else if((bean.getLabels().size() == 2)){
            //二级
            str =Attr1+Attr2;
            // Two levels: rows match on beanattr1 + beanattr2 joined, so a row can match while
            // only one level is chosen, provided the row's other value is empty.
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    // Both levels must be non-empty before the row's picture replaces the current
                    // one.
                    if(!Attr1.equals("") && !Attr2.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }

        }else if((bean.getLabels().size() == 3)){
            //三级
            Log.d("TAG", "_" + Attr1 + "_" + Attr2 + "_" + Attr3);
            // Three levels joined in the order Attr1, Attr2, Attr3; the log line above separates
            // them with underscores so an empty level shows as two adjacent underscores.
            str =Attr1+Attr2+Attr3;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2()+ mData.get(i).getBeanattr3())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    // All three must be chosen for the picture to change; stock, price and bar
                    // update on any match.
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 4)){
            //四级
            str =Attr1+Attr2+Attr3+Attr4;
            // Four levels: the row's first four beanattr values are joined and compared with the
            // joined selection.
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    // The picture waits for all four levels to be chosen.
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 5)){
            //五级
            str =Attr1+Attr2+Attr3+Attr4+Attr5;
            // Five levels, same join and compare; each match updates the sku, stock, price and
            // bottom bar.
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 6)){
            // Six levels: Attr1 to Attr6 joined in order and compared with beanattr1 to beanattr6.
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 7)){
            // Seven levels: Attr1 to Attr7 joined and compared with beanattr1 to beanattr7.
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6+Attr7;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6() + mData.get(i).getBeanattr7())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")&& !Attr7.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 8)){
            // Eight levels, same rule; the picture waits for all eight choices.
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6+Attr7+Attr8;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6() + mData.get(i).getBeanattr7() + mData.get(i).getBeanattr8())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")&& !Attr7.equals("")&& !Attr8.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 9)){
            // Nine levels; only the first nine beanattr values take part in the comparison.
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6+Attr7+Attr8+Attr9;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6() + mData.get(i).getBeanattr7() + mData.get(i).getBeanattr8() + mData.get(i).getBeanattr9())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")&& !Attr7.equals("")&& !Attr8.equals("")&& !Attr9.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }else if((bean.getLabels().size() == 10)){
            // Ten levels, the most handled here; every beanattr value takes part, and the picture
            // waits for all ten choices.
            str =Attr1+Attr2+Attr3+Attr4+Attr5+Attr6+Attr7+Attr8+Attr9+Attr10;
            for(int i = 0; i<mData.size(); i++){
                if(str.equals(mData.get(i).getBeanattr1() + mData.get(i).getBeanattr2() + mData.get(i).getBeanattr3() + mData.get(i).getBeanattr4() + mData.get(i).getBeanattr5() + mData.get(i).getBeanattr6() + mData.get(i).getBeanattr7() + mData.get(i).getBeanattr8() + mData.get(i).getBeanattr9() + mData.get(i).getBeanattr10())){
                    onSkuClickListener.onSkuClick(mData.get(i).getSku());
                    tv_dialog_ku.setText(mData.get(i).getInventory());
                    tv_dialog_price.setText(getMoney(i));
                    isMarketable(i);
                    if(!Attr1.equals("") && !Attr2.equals("")&& !Attr3.equals("")&& !Attr4.equals("")&& !Attr5.equals("")&& !Attr6.equals("")&& !Attr7.equals("")&& !Attr8.equals("")&& !Attr9.equals("")&& !Attr10.equals("")){
                        if(mData.get(i).getPicurl().contains("http://") || mData.get(i).getPicurl().contains("https://")){
                            Glide.with(context).load(mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }else{
                            Glide.with(context).load(Contents.BASE_URL_IMAGE +mData.get(i).getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取已选的字符串拼接
     *
     */
    private String ChenkedText() {
        // Builds the chosen-values text from item states rather than the Attr fields. For each
        // label index it appends every item of the matching AttrN list whose state is "0", each
        // followed by two spaces. Example: group one [Red "0", Blue "1"] and group two [M "0"]
        // give "Red  M  ". A group with no item in state "0" adds nothing.
        String str = "";
        // Label indexes 10 and above fall through every branch and add nothing; each getAttrN list
        // for an index below the label count must be non-null.
        for(int i =0;i<bean.getLabels().size();i++){
            if(i==0){
                for(int z =0;z<bean.getAttr1().size();z++){
                    // State "0" marks a selected item, matching the select path of the click
                    // handlers, which sets "0" on the clicked item.
                    if(bean.getAttr1().get(z).getStates().equals("0")){
                        str = str + bean.getAttr1().get(z).getName() +  "  ";
                    }
                }
            }else if(i==1){
                for(int z =0;z<bean.getAttr2().size();z++){
                    if(bean.getAttr2().get(z).getStates().equals("0")){
                        str = str + bean.getAttr2().get(z).getName() +  "  ";
                    }
                }
            }else if(i==2){
                for(int z =0;z<bean.getAttr3().size();z++){
                    if(bean.getAttr3().get(z).getStates().equals("0")){
                        str = str + bean.getAttr3().get(z).getName() +  "  ";
                    }
                }
            }else if(i==3){
                for(int z =0;z<bean.getAttr4().size();z++){
                    if(bean.getAttr4().get(z).getStates().equals("0")){
                        str = str + bean.getAttr4().get(z).getName() +  "  ";
                    }
                }
            }else if(i==4){
                for(int z =0;z<bean.getAttr5().size();z++){
                    if(bean.getAttr5().get(z).getStates().equals("0")){
                        str = str + bean.getAttr5().get(z).getName() +  "  ";
                    }
                }
            }else if(i==5){
                for(int z =0;z<bean.getAttr6().size();z++){
                    if(bean.getAttr6().get(z).getStates().equals("0")){
                        str = str + bean.getAttr6().get(z).getName() + "  ";
                    }
                }
            }else if(i==6){
                for(int z =0;z<bean.getAttr7().size();z++){
                    if(bean.getAttr7().get(z).getStates().equals("0")){
                        str = str + bean.getAttr7().get(z).getName() + "  ";
                    }
                }
            }else if(i==7){
                for(int z =0;z<bean.getAttr8().size();z++){
                    if(bean.getAttr8().get(z).getStates().equals("0")){
                        str = str + bean.getAttr8().get(z).getName() + "  ";
                    }
                }
            }else if(i==8){
                for(int z =0;z<bean.getAttr9().size();z++){
                    if(bean.getAttr9().get(z).getStates().equals("0")){
                        str = str + bean.getAttr9().get(z).getName() + "  ";
                    }
                }
            }else if(i==9){
                for(int z =0;z<bean.getAttr10().size();z++){
                    if(bean.getAttr10().get(z).getStates().equals("0")){
                        str = str + bean.getAttr10().get(z).getName() + "  ";
                    }
                }
            }
        }
        return  str;
    }

    /**
     * Must run after setContentView. It sets the bottom bar from the bean, wires the quantity
     * controls, shows label names and the bean's picture, price and stock, then builds the rows
     * and listeners, and finally overwrites the display with the row matching the preselected
     * values if one exists.
     */
    private void initView() {
        im_layout = (ImageView) findViewById(R.id.im_layout);
        pop_bottom_sellout = (RelativeLayout) findViewById(R.id.pop_bottom_sellout);
        iv_dialog_pic = (ImageView) findViewById(R.id.iv_dialog_pic);
        tv_dialog_price = (TextView) findViewById(R.id.tv_dialog_price);
        tv_dialog_ku = (TextView) findViewById(R.id.tv_dialog_ku);
        dialog_item_number = (TextView) findViewById(R.id.dialog_item_number);
        dialog_item_app = (ImageView) findViewById(R.id.dialog_item_app);
        dialog_item_add = (ImageView) findViewById(R.id.dialog_item_add);
        dialog_chenked_text = (TextView) findViewById(R.id.dialog_chenked_text);
        dialog_label_layout = (LinearLayout) findViewById(R.id.dialog_label_layout);
        pop_bottom_confirm_down = (RelativeLayout) findViewById(R.id.pop_bottom_confirm_down);
        pop_bottom_window_layout = (RelativeLayout) findViewById(R.id.pop_bottom_window_layout);
        pop_bottom_confirm = (RelativeLayout) findViewById(R.id.pop_bottom_confirm);
        dialog_clear = (ImageView) findViewById(R.id.dialog_clear);
        commodity_scale = AnimationUtils.loadAnimation(context, R.anim.commoddity_scale);
        // Bottom bar from the commodity itself, by the same rules as isMarketable; a matched row
        // later replaces it through setDefut or IntoKu.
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
        } else {
            pop_bottom_confirm.setVisibility(View.GONE);
            pop_bottom_confirm_down.setVisibility(View.VISIBLE);
            pop_bottom_sellout.setVisibility(View.GONE);
        }
        // Tapping the count opens the typing popup with the current count as hint and shows the
        // overlay behind it.
        dialog_item_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShow(dialog_item_number.getText().toString().trim());
                im_layout.setVisibility(View.VISIBLE);
            }
        });
        dialog_item_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_item_app.setEnabled(true);
                // Raises the count only while it is below the stock text. Example: stock 3 and
                // count 2 become count 3; the next tap finds them equal and only toasts. A count
                // above the stock, possible after a selection lowers the stock, matches neither
                // branch and stays as it is.
                if (Integer.valueOf(tv_dialog_ku.getText().toString().trim()) > Integer.valueOf(dialog_item_number.getText().toString().trim())) {
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim()) + 1));
                } else if (Integer.valueOf(tv_dialog_ku.getText().toString().trim()).intValue() == Integer.valueOf(dialog_item_number.getText().toString().trim()).intValue()) {
                    // Rewrites the same number, so the count is unchanged and only the toast is
                    // new.
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim())));
                    MakeToast.showToast(context, "没有库存了");
                }
            }
        });
        dialog_item_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A count of exactly 1 only toasts; any other count drops by one, for example 4
                // becomes 3.
                if (Integer.valueOf(dialog_item_number.getText().toString().trim()) == 1) {
                    MakeToast.showToast(context, "购买商品数量不能少于1件");
                } else {
                    dialog_item_app.setEnabled(true);
                    dialog_item_number.setText(String.valueOf(Integer.valueOf(dialog_item_number.getText().toString().trim()) - 1));
                }
            }
        });
        try {
            // getLabels also seeds Attr1 to Attr10 with the label texts, and the preselect loop
            // below replaces each only where its group has an item in state "0". The catch covers
            // a non-empty label at index 10 or above, which does not fit the ten-slot label array,
            // and blanks the text.
            if (bean.getLabels() != null) {
                dialog_chenked_text.setText(getLabels(bean.getLabels()));
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            dialog_chenked_text.setText("");
        }
        try {
            // A null picture URL throws here and is caught, leaving the view's current image.
            if (!bean.getPicurl().equals("")) {
                if (bean.getPicurl().contains("http://") || bean.getPicurl().contains("https://")) {
                    Glide.with(context).load(bean.getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                } else {
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + bean.getPicurl()).error(R.mipmap.default_head).placeholder(R.mipmap.default_head).into(iv_dialog_pic);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // The caller's price and the commodity's own stock are shown until a matched row replaces
        // them.
        tv_dialog_price.setText(price);
        tv_dialog_ku.setText(bean.getInventory());
        if (bean != null) {
            // Cleared so the rows are always rebuilt from the bean.
            dialog_label_layout.removeAllViews();
            if (dialog_label_layout.getChildCount() == 0) {
                // Rows are positional: row i uses getAttr(i+1), adapter(i+1) and the label of list
                // entry i. Entries past the tenth still add a row, but with no adapter and no
                // label text.
                if (bean.getList() != null) {
                    // One row per attribute group; the item whose state is "0" is the preselected value
                    for (int i = 0; i < bean.getList().size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.dialog_anim_item, null);
                        TextView dialog_anim_label = (TextView) view.findViewById(R.id.dialog_anim_label);
                        CustomListView dialog_item_gridview = (CustomListView) view.findViewById(R.id.dialog_item_gridview);
                        if (i == 0) {
                            // If several items of a group are in state "0" the last one wins; if
                            // none is, Attr1 keeps its earlier value, which getLabels may have set
                            // to the label text.
                            for (int j = 0; j < bean.getAttr1().size(); j++) {
                                if (bean.getAttr1().get(j).getStates().equals("0")) {
                                    Attr1 = bean.getAttr1().get(j).getName();
                                }
                            }
                            // The adapter receives the list returned by getAttr1 at this moment;
                            // the handlers later call setAttr1 and notifyDataSetChanged on this
                            // adapter.
                            adapter1 = new MainSexangleAdapter(context, bean.getAttr1());
                            // Every row uses the same divider size of 10 in both directions.
                            dialog_item_gridview.setDividerHeight(10);
                            dialog_item_gridview.setDividerWidth(10);
                            dialog_item_gridview.setAdapter(adapter1);
                            dialog_anim_label.setText(bean.getList().get(i).getLabel());
                        }
                        if (i == 1) {
                            // Group two is set up the same way, from getAttr2 and list entry 1.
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
                            // Groups three to ten repeat this pattern, each with its own getAttrN,
                            // adapterN and list entry.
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
                            // The list view's own item and long-press listeners do nothing;
                            // selection is handled through the adapters' onItemClickListener
                            // attached below.
                            dialog_item_gridview.setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                }
                            });
                            dialog_item_gridview.setOnItemLongClickListener(new OnItemLongClickListener() {
                                @Override
                                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    return false;
                                }
                            });
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Added in loop order, so the on-screen order of rows follows
                        // bean.getList().
                        dialog_label_layout.addView(view);
                    }
                    // Listeners are attached from adapter1 upward. With three groups, adapter1 to
                    // adapter3 get theirs, adapter4.setItemClickListener throws on the null
                    // adapter, the outer catch logs it, and the remaining adapters are skipped.
                    try {
                        // Group one toggles by the clicked item's state: "0" means selected and is
                        // cleared, "1" means not selected and becomes the choice. Any other state
                        // string matches neither case, so the click does nothing.
                        adapter1.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        // Deselecting clears Attr1 before DataUtil receives the
                                        // Attr values and marks the item "1". IntoKu is not
                                        // called, so price, picture and bar keep the last match;
                                        // only the stock total and the chosen text change.
                                        Attr1 = "";
                                        bean.setAttr1(DataUtil.updateAdapterStates(bean.getAttr1(), "1", positions));
                                        adapter1.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        // Values related to the clicked name come from
                                        // DataUtil.getSizeListByColor; they are logged and then
                                        // passed to the restating calls below.
                                        ArrayList<String> lis = DataUtil.getSizeListByColor(mData, bee.getName());
                                        try {
                                            // The loop sits inside a try so a null list from
                                            // DataUtil is only logged here.
                                            for (int i = 0; i < lis.size(); i++) {
                                                Log.e("TAG", lis.get(i));
                                            }
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        // The stock total for the clicked name is shown only when
                                        // positive; a total of 0 keeps the earlier stock text.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        try {
                                            // Groups two to nine are restated with the deselect
                                            // variant setSizeOrColorListStates1 and redrawn one by
                                            // one. With fewer groups, the first null adapter's
                                            // notifyDataSetChanged throws at the latest, and the
                                            // catch skips the rest.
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
                                        // Rebuilt from the item states, so the text now omits the
                                        // cleared value.
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Selecting stores the name in Attr1 first and marks the
                                        // item "0", so DataUtil and IntoKu below see the new
                                        // choice.
                                        Attr1 = bee.getName();
                                        bean.setAttr1(DataUtil.updateAdapterStates(bean.getAttr1(), "0", positions));
                                        adapter1.notifyDataSetChanged();
                                        // With a single label there is nothing else to restate, so
                                        // only the chosen text and IntoKu run.
                                        if (bean.getLabels().size() != 1) {
                                            Log.d("TAG", bee.getName());
                                            ArrayList<String> list = DataUtil.getSizeListByColor(mData, bee.getName());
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
                                                // The select path uses setSizeOrColorListStates,
                                                // without the trailing 1, for groups two to nine.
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
                                        dialog_chenked_text.setText(ChenkedText());
                                        // Runs last, after Attr1 and all states are updated, to
                                        // show the matching row's stock, price, bar and, once
                                        // every level is chosen, its picture.
                                        IntoKu();
                                        break;
                                }
                            }
                        });
                        // Group two uses the same toggle, with related values from
                        // DataUtil.getColorListBySize, and restates groups one and three to nine
                        // in that order.
                        adapter2.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        // Cleared before any DataUtil call so the restating sees
                                        // group two as unchosen.
                                        Attr2 = "";
                                        bean.setAttr2(DataUtil.updateAdapterStates(bean.getAttr2(), "1", positions));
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
                                        // Stock totals use getColorAllStock with the clicked name,
                                        // the same call group one uses.
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // On deselect this group checks the related list first: a
                                        // null or empty list leaves every other group's states
                                        // unchanged.
                                        if (lis != null && lis.size() > 0) {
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
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Select stores the name and marks the item "0" before any
                                        // restating.
                                        Attr2 = bee.getName();
                                        bean.setAttr2(DataUtil.updateAdapterStates(bean.getAttr2(), "0", positions));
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
                                        // Unlike its deselect path, the select path here restates
                                        // without checking the related list.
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
                                        // IntoKu follows the restating and the chosen-text update.
                                        IntoKu();
                                        break;
                                }
                            }
                        });
                        // Group three takes related values from DataUtil.getAttrListByAttr3 and
                        // restates groups one, two and four to nine.
                        adapter3.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr3 = "";
                                        bean.setAttr3(DataUtil.updateAdapterStates(bean.getAttr3(), "1", positions));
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
                                        // The deselect path restates without a list check here.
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
                                        Attr3 = bee.getName();
                                        bean.setAttr3(DataUtil.updateAdapterStates(bean.getAttr3(), "0", positions));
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
                                        // Only the select path of group three checks that the
                                        // related list is non-null and non-empty; otherwise the
                                        // other groups keep their states and IntoKu still runs.
                                        if (list != null && list.size() > 0) {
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
                                        dialog_chenked_text.setText(ChenkedText());
                                        IntoKu();
                                        break;
                                }
                            }
                        });
                        // Group four takes related values from DataUtil.getAttrListByAttr4; the
                        // restating order is two, three, one, then five to nine.
                        adapter4.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr4 = "";
                                        bean.setAttr4(DataUtil.updateAdapterStates(bean.getAttr4(), "1", positions));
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
                                        stock = DataUtil.getColorAllStock(mData, bee.getName());
                                        if (stock > 0) {
                                            tv_dialog_ku.setText(stock + "");
                                        }
                                        // This handler is attached only when adapter1 to adapter4
                                        // exist, so a null adapter can stop these calls only from
                                        // group five on.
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
                                        // Select stores the name and marks the item "0"; the
                                        // restating below uses the same two, three, one order.
                                        Attr4 = bee.getName();
                                        bean.setAttr4(DataUtil.updateAdapterStates(bean.getAttr4(), "0", positions));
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
                        // Group five takes related values from DataUtil.getAttrListByAttr5; the
                        // restating order is two, three, four, one, then six to nine.
                        adapter5.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr5 = "";
                                        bean.setAttr5(DataUtil.updateAdapterStates(bean.getAttr5(), "1", positions));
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
                                        // adapter1 to adapter5 exist whenever this handler is
                                        // attached, so a null adapter can stop the calls only from
                                        // group six on.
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
                                        // Select stores the name and marks the item "0" before
                                        // restating and IntoKu.
                                        Attr5 = bee.getName();
                                        bean.setAttr5(DataUtil.updateAdapterStates(bean.getAttr5(), "0", positions));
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
                                        IntoKu();
                                        break;
                                }
                            }
                        });
                        // Group six takes related values from DataUtil.getAttrListByAttr6 and
                        // restates groups one to five and seven to nine.
                        adapter6.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr6 = "";
                                        bean.setAttr6(DataUtil.updateAdapterStates(bean.getAttr6(), "1", positions));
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
                                        // A null adapter can stop these calls only from group
                                        // seven on.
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
                                        // Select stores the name and marks the item "0" before
                                        // restating and IntoKu.
                                        Attr6 = bee.getName();
                                        bean.setAttr6(DataUtil.updateAdapterStates(bean.getAttr6(), "0", positions));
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
                                        IntoKu();
                                        break;
                                }
                            }
                        });
                        // Group seven takes related values from DataUtil.getAttrListByAttr7 and
                        // restates groups one to six, eight and nine.
                        adapter7.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr7 = "";
                                        bean.setAttr7(DataUtil.updateAdapterStates(bean.getAttr7(), "1", positions));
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
                                        // A null adapter can stop these calls only from group
                                        // eight on.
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
                                        // Select stores the name and marks the item "0" before
                                        // restating and IntoKu.
                                        Attr7 = bee.getName();
                                        bean.setAttr7(DataUtil.updateAdapterStates(bean.getAttr7(), "0", positions));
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
                        // Group eight takes related values from DataUtil.getAttrListByAttr8 and
                        // restates groups one to seven and nine.
                        adapter8.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr8 = "";
                                        bean.setAttr8(DataUtil.updateAdapterStates(bean.getAttr8(), "1", positions));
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
                                        // Only a missing adapter9 can stop these calls, at its
                                        // notifyDataSetChanged.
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
                                        // Select stores the name and marks the item "0" before
                                        // restating and IntoKu.
                                        Attr8 = bee.getName();
                                        bean.setAttr8(DataUtil.updateAdapterStates(bean.getAttr8(), "0", positions));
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
                        // Group nine takes related values from DataUtil.getAttrListByAttr9;
                        // deselect restates groups one to eight, select restates one to six, then
                        // eight, then seven.
                        adapter9.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr9 = "";
                                        bean.setAttr9(DataUtil.updateAdapterStates(bean.getAttr9(), "1", positions));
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
                                        // adapter1 to adapter9 all exist when this handler is
                                        // attached, so no null adapter stops these calls.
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
                                        // Select stores the name and marks the item "0" before
                                        // restating and IntoKu.
                                        Attr9 = bee.getName();
                                        bean.setAttr9(DataUtil.updateAdapterStates(bean.getAttr9(), "0", positions));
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
                                        IntoKu();
                                        break;
                                }
                            }
                        });
                        // Group ten takes related values from DataUtil.getAttrListByAttr10 and
                        // restates groups one to nine, on select with eight before seven. Every
                        // adapter exists when this handler is attached, so no null adapter stops
                        // these calls.
                        adapter10.setItemClickListener(new MainSexangleAdapter.onItemClickListener() {
                            @Override
                            public void onItemClick(Bean bee, int positions) {
                                switch (bee.getStates()) {
                                    case "0":
                                        Attr10 = "";
                                        bean.setAttr10(DataUtil.updateAdapterStates(bean.getAttr10(), "1", positions));
                                        adapter10.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> lis = DataUtil.getAttrListByAttr10(mData, bee.getName());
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
                                        // Groups one to nine are restated in plain order on
                                        // deselect.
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
                                            bean.setAttr9(DataUtil.setSizeOrColorListStates1(bean.getAttr9(), lis, Attr1, Attr2, Attr3, Attr4, Attr5, Attr6, Attr7, Attr8, Attr9, Attr10));
                                            adapter9.notifyDataSetChanged();
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                        dialog_chenked_text.setText(ChenkedText());
                                        break;
                                    case "1":
                                        // Select stores the name and marks the item "0" before
                                        // restating and IntoKu.
                                        Attr10 = bee.getName();
                                        bean.setAttr10(DataUtil.updateAdapterStates(bean.getAttr10(), "0", positions));
                                        adapter10.notifyDataSetChanged();
                                        Log.d("TAG", bee.getName());
                                        ArrayList<String> list = DataUtil.getAttrListByAttr10(mData, bee.getName());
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

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs once while the dialog is built, after the preselected values are in Attr1 to
            // Attr10. Rows are compared level by level with equals rather than by joining, and
            // each match goes to setDefut; with no match the bean's price, stock and picture set
            // earlier stay. The loop has no break, so the last matching row wins.
            if (bean.getList() != null) {
                // Show price, picture and stock of the entry matching the preselected attribute values
                for (int i = 0; i < mData.size(); i++) {
                    // Point prices: "allPointPrice" shows only allPointPrice with the points
                    // suffix, otherwise getPrice + "+" + partPointPrice + the suffix, whatever
                    // partPointPrice is. Other tags show getPrice alone.
                    if (bean.getLabels().size() == 1) {
                        if (mData.get(i).getBeanattr1().equals(Attr1)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 2) {
                        // Two levels: both values must be equal; the chosen text is Attr1 + "、" +
                        // Attr2, for example "Red、XL".
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 3) {
                        // Three levels, all equal; the chosen text joins the three values with
                        // "、".
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 4) {
                        // Four levels; the price string is built as above, by tag and priceList.
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 5) {
                        // Five levels, each compared separately with equals.
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 6) {
                        // Six levels; the chosen text joins six values with "、".
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 7) {
                        // Seven levels, same rule as above.
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6) && mData.get(i).getBeanattr7().equals(Attr7)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 8) {
                        // Eight levels; every one must be equal for the row to count.
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6) && mData.get(i).getBeanattr7().equals(Attr7) && mData.get(i).getBeanattr8().equals(Attr8)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 9) {
                        // Nine levels; beanattr10 is not compared.
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6) && mData.get(i).getBeanattr7().equals(Attr7) && mData.get(i).getBeanattr8().equals(Attr8) && mData.get(i).getBeanattr9().equals(Attr9)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    } else if (bean.getLabels().size() == 10) {
                        // Ten levels, every beanattr value compared.
                        if (mData.get(i).getBeanattr1().equals(Attr1) && mData.get(i).getBeanattr2().equals(Attr2) && mData.get(i).getBeanattr3().equals(Attr3) && mData.get(i).getBeanattr4().equals(Attr4) && mData.get(i).getBeanattr5().equals(Attr5) && mData.get(i).getBeanattr6().equals(Attr6) && mData.get(i).getBeanattr7().equals(Attr7) && mData.get(i).getBeanattr8().equals(Attr8) && mData.get(i).getBeanattr9().equals(Attr9) && mData.get(i).getBeanattr10().equals(Attr10)) {
                            if (tag.equals("point")) {
                                if (priceList.equals("allPointPrice")) {
                                    setDefut(mData.get(i).getAllPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                } else {
                                    setDefut(mData.get(i).getPrice() + "+" + mData.get(i).getPartPointPrice() + "积分", Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                                }
                            } else {
                                setDefut(mData.get(i).getPrice(), Attr1 + "、" + Attr2 + "、" + Attr3 + "、" + Attr4 + "、" + Attr5 + "、" + Attr6 + "、" + Attr7 + "、" + Attr8 + "、" + Attr9 + "、" + Attr10, mData.get(i).getPicurl(), mData.get(i).getInventory(), i);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化默认数据
     *
     * @param prices    价格
     * @param choose    已选属性
     * @param imageurl  图片地址
     * @param inventory 库存
     * @param j         上下架判断所用的位置
     */
    private void setDefut(String prices, String choose, String imageurl, String inventory, int j) {
        // Both branches write the same text, since the caller already built the tag-specific price
        // string.
        if (tag.equals("point")) {//积分
            tv_dialog_price.setText(prices);
        } else {//商品
            tv_dialog_price.setText(prices);
        }
        // Stock from the matched row; it must be a plain integer for the plus button and the
        // popup.
        tv_dialog_ku.setText(inventory);

        try {
            // choose is the "、"-joined preselected values; it replaces the label names getLabels
            // put there.
            if (bean.getLabels() != null) {
                dialog_chenked_text.setText(choose);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            dialog_chenked_text.setText("");
        }
        try {
            // The non-empty test is on the bean's own picture URL, while the loaded path is
            // the imageurl argument, prefixed with BASE_URL_IMAGE unless already absolute. A null
            // picture URL is caught below and leaves the current image in place.
            if (!bean.getPicurl().equals("")) {
                // The absolute-or-prefixed rule is the same one IntoKu uses.
                if (imageurl.contains("http://") || imageurl.contains("https://")) {
                    Glide.with(context).load(imageurl)
                            .error(R.mipmap.default_head)
                            .placeholder(R.mipmap.default_head)
                            .into(iv_dialog_pic);
                } else {//初始化默认图片
                    Glide.with(context).load(Contents.BASE_URL_IMAGE + imageurl)
                            .error(R.mipmap.default_head)
                            .placeholder(R.mipmap.default_head)
                            .into(iv_dialog_pic);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Sets the bottom bar from row j, so a sold-out or off-shelf default row hides the confirm
        // bar.
        isMarketable(j);
    }


    /**
     * Joins the label texts with two spaces and copies each non-empty one into label[i] and the
     * AttrN field of its position. Example: ["Color", "", "Size"] gives "Color    Size" with four
     * spaces, because the empty middle entry still adds its separator, and sets Attr1 "Color" and
     * Attr3 "Size" while Attr2 keeps its value. A null list gives "".
     */
    private String getLabels(ArrayList<String> attrList) {
        String str = "";
        if (attrList != null) {
            for (int i = 0; i < attrList.size(); i++) {
                if (!attrList.get(i).equals("")) {
                    // label[i] is written before the AttrN branch, so a non-empty entry at index
                    // 10 or above throws ArrayIndexOutOfBoundsException at once; initView catches
                    // it as an IndexOutOfBoundsException.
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
                // Every entry adds to the text, empty ones included; only the first has no leading
                // separator.
                if (i == 0) {
                    str += attrList.get(i);
                } else {
                    str += "  " + attrList.get(i);
                }
            }
        }

        return str;

    }

    /**
     * Requires initView to have found these views first, or the calls below throw.
     */
    private void initEven() {
        pop_bottom_confirm.setOnClickListener(this);
        dialog_clear.setOnClickListener(this);
        // Picture clicks reach onClick too but match no case there and do nothing.
        iv_dialog_pic.setOnClickListener(this);
        pop_bottom_window_layout.setOnClickListener(this);
    }


    /**
     * Only delegates to Dialog.dismiss; the caller's star views, the static cart fields and the
     * popup state are untouched.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * Only the close icon, the confirm bar and the root panel have cases; every other id is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_clear://关闭
                dismiss();
                break;
            case R.id.pop_bottom_confirm:
                // A non-empty label list requires every level to be chosen before looking for the
                // row; an empty list buys the commodity's own sku directly.
                if (bean.getLabels().size() > 0) {//属性不为空
                    String chooseLabel = "";
                    if (bean.getLabels().size() == 1) {
                        // One level: Attr1 must be set, else a toast asks for a complete choice
                        // and the dialog stays open.
                        if (!Attr1.equals("")) {
                            chooseLabel = Attr1;
                            for (int j = 0; j < mData.size(); j++) {
                                // No break: every row whose joined values match stores its sku and
                                // calls DialogSure, so duplicate rows lead to one DialogSure call
                                // each; with no match nothing happens and the dialog stays open.
                                if (chooseLabel.equals(mData.get(j).getBeanattr1())) {//相同则加入到购物车
                                    // Goods tags store the sku in CommodityInformationActivity.Sku
                                    // and any other tag in PointsMallDetailActivity.PointsSku; the
                                    // stored value is then passed to DialogSure.
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");

                        }
                    } else if (bean.getLabels().size() == 2) {//属性不为空 有两条属性
                        // Two levels: both must be non-empty; the joined pair, such as "RedXL", is
                        // compared with each row's joined beanattr1 and beanattr2.
                        if (!Attr1.equals("") && !Attr2.equals("")) {
                            chooseLabel = Attr1 + Attr2;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 3) {
                        // Logs the three values separated by underscores before the check.
                        Log.d("TAG", "_" + Attr1 + "_" + Attr2 + "_" + Attr3);
                        // Three levels, all required; the joined string is compared with beanattr1
                        // to beanattr3 joined.
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 4) {
                        // Four levels, all required; otherwise the same toast.
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 5) {
                        // Five levels; the join covers beanattr1 to beanattr5 only.
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 6) {
                        // Six levels; the condition and the join continue on the following line.
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 7) {
                        // Seven levels, all required before the join.
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("") && !Attr7.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }

                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 8) {
                        // Eight levels, same rule and toast.
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 9) {
                        // Nine levels; beanattr10 is left out of the join.
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("") && !Attr9.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8 + Attr9;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8() + mData.get(j).getBeanattr9())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    } else if (bean.getLabels().size() == 10) {
                        // Ten levels, the largest count confirm handles; a label count above ten
                        // matches no branch and the click does nothing.
                        if (!Attr1.equals("") && !Attr2.equals("") && !Attr3.equals("") && !Attr4.equals("") && !Attr5.equals("")
                                && !Attr6.equals("") && !Attr7.equals("") && !Attr8.equals("") && !Attr9.equals("") && !Attr10.equals("")) {
                            chooseLabel = Attr1 + Attr2 + Attr3 + Attr4 + Attr5 + Attr6 + Attr7 + Attr8 + Attr9 + Attr10;
                            for (int j = 0; j < mData.size(); j++) {
                                if (chooseLabel.equals(mData.get(j).getBeanattr1() + mData.get(j).getBeanattr2() + mData.get(j).getBeanattr3() + mData.get(j).getBeanattr4() + mData.get(j).getBeanattr5()
                                        + mData.get(j).getBeanattr6() + mData.get(j).getBeanattr7() + mData.get(j).getBeanattr8() + mData.get(j).getBeanattr9() + mData.get(j).getBeanattr10())) {//相同则加入到购物车
                                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                                        CommodityInformationActivity.Sku = mData.get(j).getSku();
                                        DialogSure(CommodityInformationActivity.Sku);
                                    } else {//积分加入购物车
                                        PointsMallDetailActivity.PointsSku = mData.get(j).getSku();
                                        DialogSure(PointsMallDetailActivity.PointsSku);
                                    }
                                }
                            }
                        } else {
                            MakeToast.showToast(context, "物品属性必须选择完整");
                        }
                    }
                } else {//属性为空
                    // No labels: the commodity's own sku goes to the same static field and on to
                    // DialogSure.
                    if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
                        CommodityInformationActivity.Sku = bean.getSku();
                        DialogSure(CommodityInformationActivity.Sku);
                    } else {//积分加入购物车
                        PointsMallDetailActivity.PointsSku = bean.getSku();
                        DialogSure(PointsMallDetailActivity.PointsSku);
                    }
                }
                break;
            case R.id.pop_bottom_window_layout:
                // Tapping the root panel closes the dialog like the close icon.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 点击确定购物车 购买当前商品   tag 商品  积分
     *
     * @param chooseType 所选商品的sku
     */
    private void DialogSure(String chooseType) {
        // Dismisses first; the views stay readable afterwards, so the count below is still the one
        // the buyer set.
        dismiss();

        if (tag.equals("commodity") || tag.equals("oversea")) {//  商品加入购物车
            // The quantity goes to a static field of the matching detail activity and is read back
            // for nums, so the two stay equal.
            CommodityInformationActivity.CartNumber = dialog_item_number.getText().toString().trim();
        } else {//积分加入购物车
            PointsMallDetailActivity.PointsCartNumber = dialog_item_number.getText().toString().trim();
        }

        String url = "";
        // Both URLs carry service cart, event add, the sku and nums; the points URL adds
        // priceList. The exact format of each pair comes from CreateUrl.
        if (bean != null) {
            if (tag.equals("commodity") || tag.equals("oversea")) {//普通商品
                url = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add")
                        + CreateUrl.pinString("sku", chooseType) + CreateUrl.pinString("nums", CommodityInformationActivity.CartNumber);//购买数量
            } else {//积分商品
                url = CreateUrl.methodString("service", "cart") + CreateUrl.pinString("event", "add")
                        + CreateUrl.pinString("sku", chooseType) + CreateUrl.pinString("priceList", priceList)
                        + CreateUrl.pinString("nums", PointsMallDetailActivity.PointsCartNumber);//购买数量
            }

            // With no logged-in account, no cart request is sent; the login screen opens instead
            // and the chosen sku and quantity wait in the static fields for this dialog's page.
            if (stu != null) {
                OKHttpCommon common;
                // buyNow=1 is added for virtual goods of type "0" and for every other type;
                // physical type "0" goods are added without it. Example: a type "1" item gets
                // buyNow=1 whatever its virtual flag.
                if (bean.getType().equals("0")) {//普通商品
                    if (bean.isvirtual()/*虚拟物品*/) {//立即购买
                        url = url + CreateUrl.pinString("buyNow", "1");
                        common = new OKHttpCommon(context, Contents.GreateURL(url));
                    } else/*实物*/ {
                        common = new OKHttpCommon(context, Contents.GreateURL(url));
                    }
                } else {//积分商品
                    url = url + CreateUrl.pinString("buyNow", "1");//积分兑换
                    common = new OKHttpCommon(context, Contents.GreateURL(url));
                }

                // The callback stores the body and posts message 1, leaving JSON parsing and
                // navigation to handler on its own thread.
                common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                    @Override
                    public void loadComplete(Common result) {

                        // Must be assigned before the message is sent, since handler reads commons
                        // when it handles message 1.
                        commons = result.getBody();

                        handler.sendEmptyMessage(1);

                    }
                });
            } else {//未登录
                CommodityInformationActivity.SkuPage = PointsMallDetailActivity.PointsSkuPage = context;
                context.startActivity(new Intent().setClass(context,
                        LoginActivity.class));
            }
        }
    }

}
