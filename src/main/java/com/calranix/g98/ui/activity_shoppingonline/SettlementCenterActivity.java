/*
 * Shows an order settlement screen and submits the order. Every preview load goes through
 * LoadData, which sends the selected item ids to the order service, adding a coupon code and a
 * points amount when those are set. LoadData keeps the response body in commons and posts message
 * 1, and the handler parses that JSON into the address, delivery, promotion, payable, item and
 * points views. Sub-screens for payment method, invoice, delivery type, coupons and address return
 * through onActivityResult, which updates the shared selection fields and usually reloads.
 * SubmitOrders sends those fields either to the order service, whose reply lands in message 2, or
 * into a PopEnterPassword popup.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.adapter.OverseaGoodLitsAdapter;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.GoodsListBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.PromotionType;
import com.calranix.g98.ui.activity_mine.OpenBillMessageActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.dialog.CommodityDialog;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.MyListView;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.utils.listener.OKHttpCommons;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.PopEnterPassword;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Reads the string extras "tag", "ordItemIds" and "isvirtual" from the launching intent. "tag" is
 * compared against "point", "oversea" and "commodity", and "isvirtual" against "true". Both are
 * dereferenced with equals in initView, the handler and SubmitOrders without a null check, so
 * launching this screen without them throws a NullPointerException.
 */
public class SettlementCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView left_btn, integral, iv_web_chenked, iv_arrow_right;
    private TextView txttitlename, PatternOfPayment_text, settle_all_layout_number, settle_single_layout_number, settle_single_layout_price,
                     settle_single_layout_spec, settle_single_layout_name,settle_name, settle_address, settle_away, tv_money, settle_money, settle_channelName;
    private TextView et_integral_cash, Com_PromotionType, commodity_label, tv_sales_promotion, tv_sett_coupons, tv_sett_invoice, tv_settlement_text, textView5,
                     tv_idcard, text_hint, bt_oversea_save, tv_over_pay, tv_toweb, txtleft, txtright;
    private EditText remark, et_integral, et_idcard;
    private LinearLayout ll_coupon, ll_point, promtion_layout, ll_sales_promotion, address_mian_layout, choose_delivery_type_layout, preferences_layout,
                         address_layout, settle_InvoiceInformation_layout, settle_all_layout, settle_single_layout, ll_oversea_address,
                         identity_hint, ll_oversea_pay, ll_oversea_web;
    private ImageView settle_all_layout_pic_one, settle_all_layout_pic_two, settle_all_layout_pic_three, settle_all_layout_pic_four, settle_single_layout_pic,
                      iv_line, ivSettleWayArrow;
    private MyListView listView;
    private PopupWindow settingPop;
    /**
     * Holds the submit query that SubmitOrders builds. The reload code inside the points
     * TextWatcher declares its own local str, which shadows this field.
     */
    private String str;
    /**
     * The latest response body, shared between the network callbacks that write it and the handler
     * that parses it. Each callback assigns it just before posting a message, so whichever message
     * runs reads the body that was stored last.
     */
    private String commons;
    /**
     * The order id the server returns in the preview's "id" field. It is sent with submits and
     * passed to the delivery and address screens. It is different from OrderId, which is the
     * comma-joined list of item ids.
     */
    private String orderId = "";
    /**
     * Filled from the shipping address's "fax" field on every render and reset to "" when the
     * address block is missing. DeliveryAddress hands it to DeliveryAddressActivity as
     * "Address_Id".
     */
    private String addressId = "";
    /**
     * Either "express" or "oneself". It is set from the delivery label in the preview and from the
     * DELIVERYTYPE result, and it is sent as deliveryTerm when the order is submitted.
     */
    private String DeliveryType = "";
    /**
     * The cash total of the last preview that had no points part. Coupons passes it to
     * CouponsActivity.
     */
    private Double allprice = 0.0;
    /**
     * The invoice id returned by OpenBillMessageActivity. When it is not empty, SubmitOrders adds
     * isNeedInvoice=true and invoideId to the submit query.
     */
    private String InvoiceID = "";
    /**
     * The coupon code chosen in CouponsActivity. When it is not empty, every preview reload and
     * every submit adds cpnAction=applyCoupon and code, so the server prices the order with the
     * coupon applied.
     */
    private String CouponsCode = "";
    /**
     * The coupon amount from the COUPONS result, or 0.0 when CouponsActivity returned an empty
     * "coupons" extra.
     */
    private Double CouponsCash = 0.0;
    /**
     * The payment method sent as payMethod. It starts as WeChatAppPay and only changes through the
     * PAYAWAY result.
     */
    private String PayType = "WeChatAppPay";
    /**
     * Flipped by UseIntegral when the points checkbox is tapped. While it is true, LoadData and
     * the submit queries add isLoyaltyUse=true together with the number typed into et_integral. It
     * also decides whether the submitted-order screen gets tag "point" or "commodity".
     */
    private Boolean frist = false;
    /**
     * The deduction amount that message 3 reads from "object.amount" and shows in
     * et_integral_cash.
     */
    private Double amount = 0.0;
    /**
     * The shipping fee parsed from amount.feeItems.shippingFee.amount. The visibility rules for
     * virtual and physical goods compare it together with RMB to decide whether the invoice row is
     * shown.
     */
    private Double ExpressFee = 0.0;
    /**
     * The order's channelName from the preview. It is passed on to the delivery type and coupon
     * screens.
     */
    private String channelName;
    private View view;
    /**
     * The state of the purchase-terms checkbox for cross-border orders. SubmitOrders refuses an
     * "oversea" order while it is false.
     */
    private boolean isAgree = false;

    private Boolean frists = false;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell which
     * sub-screen returned.
     */
    public static final int PAYAWAY = 1001;
    public static final int IMVOICE = 1002;
    public static final int DELIVERYTYPE = 1003;
    public static final int COUPONS = 1004;
    public static final int ADDRESS = 1005;
    private View parentView;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Rebuilds the whole screen from commons. This runs after every LoadData, so it
                // has to clear and refill anything it appends to, such as the promotions.
                case 1:
                    // An empty body skips all the JSON parsing. The points-watcher and visibility
                    // code after this if still runs, using whatever loyaltyUse, loyaltys, RMB and
                    // ExpressFee hold from earlier.
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONObject deliveryInstructions = jsonObject.getJSONObject("deliveryInstructions");
                            JSONObject contractedTotal = null;
                            // Any missing key among amount, terms, feeItems, contractedTotal or
                            // shippingFee lands in the outer catch at the end of this block. That
                            // catch clears the address and hides address_layout, and
                            // contractedTotal then stays null.
                            try {
                                address_layout.setVisibility(View.VISIBLE);
                                JSONObject amounts = jsonObject.getJSONObject("amount");
                                JSONObject terms              = deliveryInstructions.getJSONObject("terms");
                                JSONObject feeItems           = amounts.getJSONObject("feeItems");
                                contractedTotal               = amounts.getJSONObject("contractedTotal");
                                JSONObject shippingFee        = feeItems.getJSONObject("shippingFee");

                                // The fee arrives as a string. For example, an amount of "8"
                                // becomes ExpressFee 8.0 and shows as "￥" followed by
                                // KeepTwoDecimal("8.0").
                                ExpressFee                    = Double.valueOf(shippingFee.getString("amount"));
                                // Only the exact store-pickup label counts as self pickup: the
                                // label "到店自提" sets DeliveryType to "oneself" and shows the store
                                // name in brackets. Every other label sets "express" and shows the
                                // shipping fee.
                                if (terms.getString("label").equals("到店自提")){
                                    DeliveryType              = "oneself";
                                    settle_money              .setText("["+terms.getString("storeName")+"]");
                                }else {
                                    DeliveryType              = "express";
                                    settle_money              .setText("￥"+SaveTwoDecimal.KeepTwoDecimal(""+String.valueOf(ExpressFee)));
                                }
                                settle_away                   .setText(terms.getString("label"));
                                try {
                                    // getJSONObject throws when "shippingAddress" is absent, so a
                                    // preview without an address goes to the catch below. That
                                    // catch empties the name and address and hides address_layout.
                                    JSONObject shippingAddress = deliveryInstructions.getJSONObject("shippingAddress");
                                    if (shippingAddress != null ) {
                                        // Cross-border orders show the ID card section. Whether an
                                        // ID number is already on file for this address decides
                                        // whether it starts in display mode or in edit mode.
                                        if (getIntent().getStringExtra("tag").equals("oversea")){   //跨境购的话
                                            ll_oversea_address.setVisibility(View.VISIBLE);
                                            String idCardNumber = shippingAddress.getString("idCardNumber");
                                            // This local shadows the addressId field. It holds the
                                            // address's "id", which is used only by the
                                            // idCardNumberSave request below. The field is set
                                            // from "fax" further down.
                                            String addressId = shippingAddress.getString("id");
                                            // Display mode shows the masked number and puts the
                                            // edit label "编辑" on the button. Edit mode shows the
                                            // empty input and the save label "保存". SubmitOrders
                                            // accepts the ID only while the button shows the edit
                                            // label.
                                            if (!TextUtils.isEmpty(idCardNumber)){
                                                et_idcard.setVisibility(View.GONE);
                                                tv_idcard.setVisibility(View.VISIBLE);
                                                text_hint.setVisibility(View.VISIBLE);
                                                tv_idcard.setText(encryptIDCard(idCardNumber));
                                                bt_oversea_save.setText("编辑");
                                            }else {   //idCardNumber 无值
                                                et_idcard.setVisibility(View.VISIBLE);
                                                tv_idcard.setVisibility(View.GONE);
                                                bt_oversea_save.setText("保存");
                                                et_idcard.setText("");
                                            }
                                            // A new listener replaces the old one on every render.
                                            // The button's current text picks the action: the save
                                            // label validates and saves, and any other text
                                            // switches back to edit mode.
                                            bt_oversea_save.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if ( bt_oversea_save.getText().toString().trim().equals("保存")){
                                                        String id_card = et_idcard.getText().toString().trim();
                                                        // The number must be non-empty and pass
                                                        // MakeToast.isPersionIdNO before any request is
                                                        // sent. Otherwise only the "ID number incorrect"
                                                        // toast is shown.
                                                        if (!TextUtils.isEmpty(id_card) && MakeToast.isPersionIdNO(id_card)){
                                                            // A lowercase check character x is uppercased and
                                                            // written back into the field. The request below
                                                            // reads the field again, so the server receives the
                                                            // uppercase form.
                                                            id_card = id_card.toUpperCase(); //小写x变为大写X
                                                            et_idcard.setText(id_card);

                                                            String httpUrl = CreateUrl.methodString("service","address")
                                                                    +CreateUrl.pinString("event","idCardNumberSave")
                                                                    +CreateUrl.pinString("addressId",addressId)
                                                                    +CreateUrl.pinString("idCardNumber",et_idcard.getText().toString().trim());
                                                            // Hides the soft keyboard using the tapped button's
                                                            // window token before the request starts.
                                                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                                                            OKHttpCommon com = new OKHttpCommon(SettlementCenterActivity.this, Contents.GreateURL(httpUrl));
                                                            com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                                                                @Override
                                                                public void loadComplete(Common com) {
                                                                    String body  = com.getBody();
                                                                    try {
                                                                        JSONObject obj = new JSONObject(body).getJSONObject("object");
                                                                        String success  = obj.getString("success");
                                                                        // A success value other than "0" posts message 4,
                                                                        // which masks the number and switches to display
                                                                        // mode. A "0" shows the server's info text and keeps
                                                                        // the input editable.
                                                                        if (!"0".equals(success) ){
                                                                            handler.sendEmptyMessage(4);  //只有保存OK后,有返回值执行了这里,就改变页面显示
                                                                        }else {
                                                                            MakeToast.showToast(SettlementCenterActivity.this,obj.getString("info"));
                                                                        }

                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            });
                                                        }else {
                                                            MakeToast.showToast(SettlementCenterActivity.this,"身份证号码不正确");
                                                        }
                                                    }else { //按钮显示是编辑
                                                        // Switching to edit mode clears the input, so the
                                                        // user has to type and save the full number again
                                                        // before submitting.
                                                        et_idcard.setVisibility(View.VISIBLE);
                                                        tv_idcard.setVisibility(View.GONE);
                                                        et_idcard.setText("");
                                                        bt_oversea_save.setText("保存");
                                                    }

                                                }
                                            });
                                        }else {
                                            ll_oversea_address.setVisibility(View.GONE);
                                        }

                                        // Shows the first name and the mobile number in one line,
                                        // separated by two spaces.
                                        settle_name               .setText(shippingAddress.getString("firstName") + "  " + shippingAddress.getString("mobile"));
                                        settle_address            .setText(shippingAddress.getString("street"));
                                        // This assigns the field rather than the local above,
                                        // because the local is out of scope here. The value comes
                                        // from the "fax" key.
                                        addressId                 = shippingAddress.getString("fax");
                                    } else {
                                        addressId                 = "";
                                        settle_name               .setText("");
                                        settle_address            .setText("");
                                        address_layout.setVisibility(View.INVISIBLE);
                                    }
                                } catch (JSONException e) {
                                    addressId                 = "";
                                    settle_name               .setText("");
                                    settle_address            .setText("");
                                    address_layout.setVisibility(View.INVISIBLE);
                                }
                            } catch (JSONException e) {
                                addressId                 = "";
                                settle_name               .setText("");
                                settle_address            .setText("");
                                address_layout.setVisibility(View.INVISIBLE);
                            }

                            // getString throws if "id" is missing. Everything after this point in
                            // the try is then skipped, including the items and the loyalty block.
                            orderId                  = jsonObject.getString("id");
                            Log.d("damai", "jsonObject.getString(\"id\") = " + jsonObject.getString("id"));
                            Log.d("damai", "orderid = " + orderId);
                            channelName               = jsonObject.getString("channelName");
                            settle_channelName        .setText("商品清单");

                            //对促销信息：添加满减、包邮、满赠
                            final JSONArray promotions = jsonObject.getJSONArray("promotions");
                            // The promotion row and the discount row are both shown only when the
                            // promotions array has at least one entry.
                            if (promotions.length() > 0) {
                                promtion_layout.setVisibility(View.VISIBLE);
                                ll_sales_promotion.setVisibility(View.VISIBLE);
                            } else {
                                promtion_layout.setVisibility(View.GONE);
                                ll_sales_promotion.setVisibility(View.GONE);
                            }
                            // Message 1 runs on every reload, so the gift rows and
                            // PromotionTypeList are emptied first. Otherwise each reload would
                            // append another copy of every promotion.
                            preferences_layout.removeAllViews();
                            if (PromotionTypeList.size()>0){
                                PromotionTypeList.clear();
                            }
                            for (int i = 0; i < promotions.length(); i++) {
                                final JSONObject promotion = promotions.getJSONObject(i);
                                PromotionType promotionType = new PromotionType();
                                // The codes map to the labels for amount-off "1", percent-off "2",
                                // free shipping "3" and gift "4". Any other code sets no type on
                                // the PromotionType, but the entry is still added with its label.
                                if (promotion.getString("promotionType").equals("1")) {     //促销类型：1满减、2满折、3包邮、4满赠
                                    promotionType.setType("满减");
                                } else if (promotion.getString("promotionType").equals("2")) {
                                    promotionType.setType("满折");
                                } else if (promotion.getString("promotionType").equals("3")) {
                                    promotionType.setType("包邮");
                                } else if (promotion.getString("promotionType").equals("4")) {
                                    promotionType.setType("满赠");
                                    // Gifts are nested three deep: preferences, then giftSets,
                                    // then gifts. Each gift becomes one inflated
                                    // preferences_layout row showing the gift's title. For
                                    // example, one preference with two gift sets of one gift each
                                    // adds two rows.
                                    JSONArray preferences = promotion.getJSONArray("preferences");
                                    for (int j = 0; j < preferences.length(); j++) {
                                        final JSONObject preference = preferences.getJSONObject(j);
                                        final JSONArray giftSets = preference.getJSONArray("giftSets");
                                        for (int k = 0; k < giftSets.length(); k++) {
                                            JSONObject giftSet = giftSets.getJSONObject(k);
                                            final JSONArray gifts = giftSet.getJSONArray("gifts");
                                            for (int l = 0; l < gifts.length(); l++) {
                                                JSONObject gift = gifts.getJSONObject(l);
                                                View view = getLayoutInflater().inflate(R.layout.preferences_layout, null);
                                                TextView com_attrs_layout_content = (TextView) view.findViewById(R.id.com_attrs_layout_content);
                                                com_attrs_layout_content.setText(gift.getString("title"));
                                                preferences_layout.addView(view);
                                            }
                                        }
                                    }
                                }
                                // Every promotion in the array is added with its label, whatever
                                // its type. The list is what SeePromotionType shows in the
                                // CommodityDialog.
                                promotionType.setContent(promotion.getString("label"));
                                PromotionTypeList.add(promotionType);
                                try {
                                    // The header always shows the first promotion. It is set again
                                    // after each add, so with three promotions it is written three
                                    // times with the same values.
                                    Com_PromotionType .setText(PromotionTypeList.get(0).getType());
                                    commodity_label   .setText(PromotionTypeList.get(0).getContent());
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }

                            }

                            //应付款
                            JSONObject payable = jsonObject.getJSONObject("payable");
                            // The payable block drives the totals. SCORE is the points due and RMB
                            // is the cash due. Both fields are read later when the order is
                            // submitted.
                            SCORE = payable       .getInt("SCORE");
                            RMB   = Double.valueOf(payable.getString("RMB"));
                            // prmDiscount is passed through Float and KeepTwoDecimal, then Double.
                            // A positive result shows it as a negative amount. A zero result hides
                            // the discount row, even if the promotions check above showed it.
                            if (Double.valueOf(SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(payable.getString("prmDiscount")))) > 0) {
                                tv_sales_promotion.setText("-￥" + SaveTwoDecimal.KeepTwoDecimal(payable.getString("prmDiscount")));
                            } else {
                                ll_sales_promotion.setVisibility(View.GONE);
                            }
                            // The split decides what is shown. SCORE 200 with RMB 0.0 shows "200
                            // 积分" under the points-due label. SCORE 200 with RMB 15.0 shows the
                            // cash part plus " + 200 积分". SCORE 0 stores RMB in allprice and shows
                            // only the cash.
                            if (SCORE > 0) {
                                if (RMB == 0.0) {
                                    tv_settlement_text.setText("应付积分：");
                                    tv_money          .setText(String.valueOf(SCORE) + " 积分");
                                } else {
                                    settle_single_layout_price.setText("应付金额：￥" + SaveTwoDecimal.KeepTwoDecimal(""+String.valueOf(RMB))
                                            + " + " + String.valueOf(SCORE) + " 积分");

                                    tv_money          .setText(SaveTwoDecimal.KeepTwoDecimal(""+String.valueOf(RMB))
                                            + " + " + String.valueOf(SCORE) + " 积分");
                                }
                            } else {
                                // allprice is updated only when no points are due. Mixed and
                                // points-only previews leave the previous value in place.
                                allprice = Double.valueOf(payable.getString("RMB"));
                                Log.e("damai", "allprice===" + String.valueOf(allprice));
                                Log.e("damai", "allprice1===" + payable.getString("RMB"));
                                tv_money          .setText(SaveTwoDecimal.KeepTwoDecimal(""+Double.valueOf(payable.getString("RMB"))));
                            }

                            //商品列表
                            OrderId         = "";
                            // OrderId on the line above and mData here are reset on every render,
                            // because the loops below append to them.
                            mData           = new ArrayList<>();//订单里的list
                            // For a "point" order the items sit directly under "items", with no
                            // shop level. Each item's price comes from the SKU's loyaltyPrice.
                            if (getIntent().getStringExtra("tag").equals("point")) {

                                // Any cash part, even below 1 yuan, shows the coupon and invoice
                                // rows. This relies on contractedTotal having been parsed above.
                                if (contractedTotal.getDouble("RMB")> 0){
                                    ll_coupon.setVisibility(View.VISIBLE);
                                    settle_InvoiceInformation_layout.setVisibility(View.VISIBLE);
                                }

                                final JSONArray items = jsonObject.getJSONArray("items");
                                // The first item's supplier id becomes shpid, which
                                // ChooseDeliveryType sends as "shpId". An empty items array throws
                                // here, and that exception lands in the JSONException catch below.
                                shpid     = items.getJSONObject(0).getJSONObject("supplier").getString("id");//商家ID，给选择配送方式用

                                for (int j = 0; j < items.length(); j++) {
                                    final JSONObject item            = items.getJSONObject(j);
                                    final JSONObject sku             = item.getJSONObject("sku");
                                    // Item ids are joined with a trailing comma. Items "a1" and
                                    // "b2" give "a1,b2,". Coupons sends this string as "orderId".
                                    OrderId                          +=item.getString("id")+",";
                                    final JSONObject attributes      = sku.getJSONObject("attributes");
                                    GoodsListBean goodsBean          = new GoodsListBean();
                                    goodsBean.setGoodsListid         (sku.getString("id"));
                                    // offerPrice is the cash price and loyaltyPrice is the points
                                    // price. The single-item layout later chooses between them.
                                    goodsBean.setOfferPrice          (sku.getString("offerPrice"));  //本币的
                                    goodsBean.setGoodsListname       (sku.getString("title"));
                                    goodsBean.setGoodsListnumber     (item.getString("quantity"));
                                    goodsBean.setGoodsListpic        (sku.getString("picUrl"));


                                    goodsBean.setGoodsListprice      (sku.getString("loyaltyPrice")); //积分的  point
                                    goodsBean.setGoodsListspec       (attributes.getString("spec"));
                                    mData                            .add(goodsBean);
                                }
                                // The total is the sum of quantities, not the number of rows.
                                // Quantities 1 and 3 give "共计4件".
                                settle_all_layout_number             .setText("共计" + getSettlementCartNumber(mData) + "件");
                            } else {
                                // Cross-border orders are grouped as shops, then warehouses, then
                                // items, and the tax comes from amount.feeItems.taxation.
                                if (getIntent().getStringExtra("tag").equals("oversea")) { //跨境购

                                    final JSONArray shops = jsonObject.getJSONArray("shops");

                                    //税费: amount>feeItems>taxation>contractedAmount
                                    JSONObject amount = jsonObject.getJSONObject("amount");
                                    JSONObject feeItems = amount        .getJSONObject("feeItems");
                                    JSONObject taxation = feeItems      .getJSONObject("taxation");

                                    // The tax row is filled only when contractedAmount is above
                                    // zero. The raw string is shown after the currency sign as it
                                    // arrives.
                                    String contractedAmount = taxation  .getString("contractedAmount");
                                    BigDecimal bigDecimal = new BigDecimal(contractedAmount);
                                    if (bigDecimal.doubleValue()>0){
                                        tv_over_pay.setText("￥" + contractedAmount);
                                    }

                                    // The items of every shop and warehouse are flattened into
                                    // mData in order. OverseaGoodLitsAdapter shows them as one
                                    // list.
                                    for (int k = 0; k < shops.length(); k++) {
                                        JSONObject shopsitem         = shops.getJSONObject(k);
                                        String shopName              = shopsitem.getString("name");
                                        JSONArray wareHouses         = shopsitem.getJSONArray("wareHouses"); //一级数组
                                        JSONObject shopDly           = shopsitem.getJSONObject("shopDly");
                                        for (int i = 0; i < wareHouses.length(); i++) {
                                            JSONObject wareitem      = wareHouses  .getJSONObject(i);         //二级对象
                                            JSONArray items          = wareitem    .getJSONArray("items");    //二级数组
                                            String channelName       = wareitem    .getString("name");
                                            for (int j = 0; j < items.length(); j++) {
                                                JSONObject item      = items       .getJSONObject(j);         //三级对象
                                                JSONObject sku       = item        .getJSONObject("sku");
                                                OrderId              +=item        .getString("id")+",";
                                                JSONObject attributes= sku         .getJSONObject("attributes");
                                                GoodsListBean bean   = new GoodsListBean();
                                                bean.setShopId       (shopsitem    .getString("id"));
                                                // A shop's delivery details go only on its last item
                                                // of its last warehouse, so the adapter can show one
                                                // delivery block at the end of each shop's rows.
                                                if ( i == wareHouses.length()-1 && j == items.length()-1 ){
                                                    bean.setDescribe         (shopDly.getString("describe"));
                                                    bean.setShippingFee      ("￥"+shopDly.getString("shippingFee"));
                                                    bean.setDistrictLabel    (shopDly.getString("districtLabel"));
                                                    bean.setName             (shopDly.getString("name"));
                                                }

                                                bean.setGoodsListid          (sku.getString("id"));
                                                bean.setGoodsListname        (sku.getString("title"));
                                                bean.setGoodsListnumber      (item.getString("quantity"));
                                                bean.setGoodsListpic         (sku.getString("picUrl"));
                                                bean.setOfferPrice       (sku.getString("offerPrice"));
                                                // Cross-border and regular items always carry "0" as
                                                // the points price.
                                                bean.setGoodsListprice       ("0"); //现在没有显示积分,就先写上0
                                                bean.setGoodsListspec        (attributes.getString("spec"));
                                                bean.setOverType             (true); //是跨国购
                                                // shopName is cleared after first use, so only the
                                                // first item of each shop carries the shop name. The
                                                // adapter can use that to draw a shop header once
                                                // per shop.
                                                if (!shopName.isEmpty()) {
                                                    bean.setGoodsShopName    (shopsitem.getString("name"));
                                                    shopName                 = "";
                                                }
                                                // This local channelName shadows the field. It is
                                                // cleared after the first item, so only each
                                                // warehouse's first item carries the warehouse name.
                                                if (!channelName.isEmpty()){
                                                    bean.setWareHouseName    (channelName);
                                                    channelName              = "";
                                                }
                                                mData                        .add(bean);
                                            }
                                            // The count text is written once per warehouse. The
                                            // value left after the loops is the total over all
                                            // shops.
                                            settle_all_layout_number         .setText("共计" + getSettlementCartNumber(mData) + "件");
                                        }
                                    }
                                } else { //快递配送
                                    // Regular orders have shops that contain items directly, with
                                    // no warehouse level.
                                    final JSONArray shops                        = jsonObject    .getJSONArray("shops");
                                    for (int k = 0; k < shops.length(); k++) {
                                        JSONObject shop                          = shops         .getJSONObject(k);
                                        String shopName                          = shop          .getString("name");
                                        final JSONArray items                    = shop          .getJSONArray("items");
                                        JSONObject shopDly                       = shop          .getJSONObject("shopDly");
                                        for (int j = 0; j < items.length(); j++) {
                                            JSONObject item                            = items      .getJSONObject(j);
                                            JSONObject sku                             = item       .getJSONObject("sku");
                                            OrderId                                    +=item       .getString("id")+",";
                                            JSONObject attributes                      = sku        .getJSONObject("attributes");
                                            GoodsListBean bean                         = new GoodsListBean();
                                            bean.setGoodsListid                        (sku.getString("id"));
                                            bean.setGoodsListname                      (sku.getString("title"));
                                            bean.setGoodsListnumber                    (item.getString("quantity"));
                                            bean.setGoodsListpic                       (sku.getString("picUrl"));
                                            bean.setOfferPrice                         (sku.getString("offerPrice"));
                                            bean.setGoodsListprice                     ("0");//现在没有显示积分,就先写上0
                                            bean.setGoodsListspec                      (attributes.getString("spec"));
                                            bean.setShopId                             (shop.getString("id"));
                                            if (!shopName.isEmpty()) {
                                                bean.setGoodsShopName                  (shop.getString("name"));
                                                shopName                               = "";
                                            }
                                            // Only the last item of each shop gets that shop's
                                            // delivery details.
                                            if (j==items.length()-1){
                                                bean.setDescribe                       (shopDly.getString("describe"));
                                                bean.setShippingFee                    ("￥"+shopDly.getString("shippingFee"));
                                                bean.setDistrictLabel                  (shopDly.getString("districtLabel"));
                                                bean.setName                           (shopDly.getString("name"));
                                            }
                                            bean.setOverType                           (false);//不是跨国购
                                            mData                                      .add(bean);
                                        }
                                        settle_all_layout_number                   .setText("共计" + getSettlementCartNumber(mData) + "件");

                                    }

                                }
                            }
                            // Tags other than "oversea" and "commodity", such as "point", use the
                            // compact summary instead of the list. That is one detailed row for a
                            // single item, or up to four thumbnails for several. An empty mData
                            // leaves both summary layouts as they were.
                            if (!getIntent().getStringExtra("tag").equals("oversea") && !getIntent().getStringExtra("tag").equals("commodity")) {
                                listView.setVisibility(View.GONE);
                                // A single item shows its picture, name, spec, price and quantity.
                                if (mData.size() == 1) {
                                    settle_single_layout     .setVisibility(View.VISIBLE);
                                    settle_all_layout        .setVisibility(View.GONE);

                                    if (mData.get(0).getGoodsListpic().contains("http://") || mData.get(0).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(0).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_single_layout_pic);
                                    } else {
                                        //防止图片加载异常
                                        try {
                                            Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(0).getGoodsListpic()).error(R.mipmap.default_head)
                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                    .into(settle_single_layout_pic);
                                        } catch (IllegalArgumentException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    settle_single_layout_name     .setText(mData.get(0).getGoodsListname());
                                    settle_single_layout_spec     .setText(mData.get(0).getGoodsListspec());
                                    if (getIntent().getStringExtra("tag").equals("point")) {  //两种情况  全积分付款, 混合付款

                                        // The cash price is rounded before the comparison. An
                                        // offerPrice of "0" shows only the item's points price.
                                        // "9.9" shows the cash price followed by " + " and the
                                        // points.
                                        if (Float.valueOf(SaveTwoDecimal.KeepTwoDecimal(Float.valueOf(mData.get(0).getOfferPrice()))) == 0.0) {
                                            settle_single_layout_price.setText(mData.get(0).getGoodsListprice() + "  积分");
                                        } else {
                                            settle_single_layout_price.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(mData.get(0).getOfferPrice()) + " + " + String.valueOf(mData.get(0).getGoodsListprice()) + " 积分");
                                        }
                                    } else {
                                        settle_single_layout_price.setText("￥"+SaveTwoDecimal.KeepTwoDecimal(mData.get(0).getOfferPrice()));
                                    }
                                    settle_single_layout_number       .setText("x " + mData.get(0).getGoodsListnumber());
                                } else if (mData.size() == 2) {
                                    // Two items show the first two thumbnails. Slots three and
                                    // four are INVISIBLE rather than GONE, so they keep their
                                    // space in the row.
                                    settle_single_layout         .setVisibility(View.GONE);
                                    settle_all_layout            .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_one    .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_two    .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_three  .setVisibility(View.INVISIBLE);
                                    settle_all_layout_pic_four   .setVisibility(View.INVISIBLE);
                                    if (mData.get(0).getGoodsListpic().contains("http://") || mData.get(0).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(0).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_one);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(0).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_one);
                                    }
                                    if (mData.get(1).getGoodsListpic().contains("http://") || mData.get(1).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(1).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_two);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(1).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_two);
                                    }
                                } else if (mData.size() == 3) {
                                    // Three items fill three thumbnails, and the fourth slot stays
                                    // INVISIBLE.
                                    settle_single_layout         .setVisibility(View.GONE);
                                    settle_all_layout            .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_one    .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_two    .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_three  .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_four   .setVisibility(View.INVISIBLE);
                                    if (mData.get(0).getGoodsListpic().contains("http://") || mData.get(0).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(0).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_one);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(0).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_one);
                                    }
                                    if (mData.get(1).getGoodsListpic().contains("http://") || mData.get(1).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(1).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_two);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(1).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_two);
                                    }
                                    if (mData.get(2).getGoodsListpic().contains("http://") || mData.get(2).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(2).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_three);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(2).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_three);
                                    }
                                } else if (mData.size() == 4) {
                                    // Four items fill all four thumbnails.
                                    settle_single_layout         .setVisibility(View.GONE);
                                    settle_all_layout            .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_one    .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_two    .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_three  .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_four   .setVisibility(View.VISIBLE);
                                    if (mData.get(0).getGoodsListpic().contains("http://") || mData.get(0).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(0).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_one);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(0).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_one);
                                    }
                                    if (mData.get(1).getGoodsListpic().contains("http://") || mData.get(1).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(1).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_two);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(1).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_two);
                                    }
                                    if (mData.get(2).getGoodsListpic().contains("http://") || mData.get(2).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(2).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_three);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(2).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_three);
                                    }
                                    if (mData.get(3).getGoodsListpic().contains("http://") || mData.get(3).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this).load(mData.get(3).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_four);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this).load(Contents.BASE_URL_IMAGE + mData.get(3).getGoodsListpic()).error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_four);
                                    }
                                } else if (mData.size() > 4) {
                                    // More than four items still show only the first four
                                    // pictures. The count text carries the full quantity.
                                    settle_single_layout         .setVisibility(View.GONE);
                                    settle_all_layout            .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_one    .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_two    .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_three  .setVisibility(View.VISIBLE);
                                    settle_all_layout_pic_four   .setVisibility(View.VISIBLE);
                                    if (mData.get(0).getGoodsListpic().contains("http://") || mData.get(0).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this)
                                                .load(mData.get(0).getGoodsListpic())
                                                .error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_one);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this)
                                                .load(Contents.BASE_URL_IMAGE + mData.get(0).getGoodsListpic())
                                                .error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_one);
                                    }
                                    if (mData.get(1).getGoodsListpic().contains("http://") || mData.get(1).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this)
                                                .load(mData.get(1).getGoodsListpic())
                                                .error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_two);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this)
                                                .load(Contents.BASE_URL_IMAGE + mData.get(1).getGoodsListpic())
                                                .error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_two);
                                    }
                                    if (mData.get(2).getGoodsListpic().contains("http://") || mData.get(2).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this)
                                                .load(mData.get(2).getGoodsListpic())
                                                .error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_three);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this)
                                                .load(Contents.BASE_URL_IMAGE + mData.get(2).getGoodsListpic())
                                                .error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_three);
                                    }
                                    if (mData.get(3).getGoodsListpic().contains("http://") || mData.get(3).getGoodsListpic().contains("https://")) {
                                        Glide.with(SettlementCenterActivity.this)
                                                .load(mData.get(3).getGoodsListpic())
                                                .error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_four);
                                    } else {
                                        Glide.with(SettlementCenterActivity.this)
                                                .load(Contents.BASE_URL_IMAGE + mData.get(3).getGoodsListpic())
                                                .error(R.mipmap.default_head)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .placeholder(R.mipmap.default_head)
                                                .into(settle_all_layout_pic_four);
                                    }
                                }
                            } else {                                               //跨境购 或 商城
                                // Cross-border and "commodity" orders use the list. Each row's
                                // express action opens the delivery-type screen for that row's
                                // shop, and the single delivery row at the top is hidden.
                                settle_away.setText("快递配送");
                                choose_delivery_type_layout.setVisibility(View.GONE);
                                OverseaGoodLitsAdapter overseaGoodLitsAdapter= new OverseaGoodLitsAdapter(SettlementCenterActivity.this,mData);
                                listView.setAdapter(overseaGoodLitsAdapter);

                                overseaGoodLitsAdapter.setExpressListener(new OverseaGoodLitsAdapter.ExpressListener() {
                                    @Override
                                    public void expressClick(int position) {
                                        // Sends the tapped row's shop id instead of shpid, so each
                                        // shop picks its own delivery type. The result comes back
                                        // through DELIVERYTYPE.
                                        Intent intent = new Intent(SettlementCenterActivity.this, ChooseDeliveryTypeActivity.class);
                                        intent.putExtra("ordItemIds",getIntent().getStringExtra("ordItemIds"));
                                        intent.putExtra("orderId",orderId);
                                        intent.putExtra("shpId",mData.get(position).getShopId());
                                        intent.putExtra("channelName",channelName);
                                        intent.putExtra("DeliveryType",DeliveryType);
                                        startActivityForResult(intent, DELIVERYTYPE);
                                    }
                                });
                                listView                      .setVisibility(View.VISIBLE);
                                settle_single_layout.setVisibility(View.GONE);
                                settle_all_layout   .setVisibility(View.GONE);
                            }

                            // The loyalty block says whether points may be used, the maximum
                            // usable (loyaltys) and the cash those points would deduct.
                            final JSONObject loyalty = jsonObject.getJSONObject("loyalty");  //可以使用的 积分
                            loyaltyUse = loyalty      .getBoolean("loyaltyUse");
                            loyaltys   = loyalty      .getInt("loyaltyUseNumMax");
                            // While no points are applied yet, the input's hint shows the maximum
                            // usable.
                            if (loyalty               .getInt("loyaltyUseNum")==0){
                                et_integral           .setHint(String.valueOf(loyaltys));  //提醒可使用积分
                            }
                            et_integral_cash          .setText("抵 ￥" + loyalty.getString("loyaltyUseAmount"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The watcher is attached only when the latest preview allows points.
                    // Otherwise the input is disabled, so no typed amount can be sent.
                    if (loyaltyUse) {
                        et_integral.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                // Warns when the text before the edit already exceeds the maximum.
                                // If a later reload has turned loyaltyUse off, the toast is shown
                                // and the input is disabled instead.
                                if (loyaltyUse) {
                                    if (!et_integral.getText().toString().trim().equals("")) {
                                        Integer integral = Integer.valueOf(et_integral.getText().toString().trim());
                                        if (integral > loyaltys) {
                                            MakeToast.showToast(SettlementCenterActivity.this, "您输入的积分超出可使用积分");
                                        }
                                    }
                                } else {
                                    MakeToast.showToast(SettlementCenterActivity.this, "该商品不能使用积分抵现");
                                    et_integral.setEnabled(false);
                                }
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // After each edit a non-empty value is checked against loyaltys,
                                // and the preview's loyalty and payable parts are then reloaded
                                // with it.
                                if (!et_integral.getText().toString().trim().equals("")) {
                                    Integer integral = Integer.valueOf(et_integral.getText().toString().trim());
                                    // An over-limit entry is replaced with the maximum. That
                                    // setText fires this watcher again, this time with a value
                                    // equal to the limit, which takes the reload branch. With a
                                    // max of 500, typing 800 shows the toast, writes 500 and
                                    // requests a preview for 500.
                                    if (integral > loyaltys) {
                                        MakeToast.showToast(SettlementCenterActivity.this, "您输入的积分超出可使用积分");
                                        et_integral.setText(String.valueOf(loyaltys));
                                    } else {
                                        // The query matches the one LoadData builds. The points
                                        // are included only while frist is set, so typing without
                                        // the checkbox ticked still reloads, but with no points.
                                        String str = CreateUrl.methodString("service", "order") + CreateUrl.pinString("ordItemIds", getIntent().getStringExtra("ordItemIds"));
                                        if (frist) {
                                            str += CreateUrl.pinString("isLoyaltyUse", "true") + CreateUrl.pinString("loyaltyUseNum", et_integral.getText().toString().trim());
                                        }
                                        if (!CouponsCode.equals("")) {
                                            str += CreateUrl.pinString("cpnAction", "applyCoupon") + CreateUrl.pinString("code", CouponsCode);
                                        }
                                        OKHttpCommons com = new OKHttpCommons(SettlementCenterActivity.this, Contents.GreateURL(str));
                                        com.setLoadDataComplete(new OKHttpCommons.isLoadDataListener() {
                                            @Override
                                            public void loadComplete(Common com) {
                                                // A status code of "0" shows the server's message in
                                                // the dialog whose confirm button closes this
                                                // screen.
                                                if (com.getStatusCode().equals("0")) {
                                                    dialogShow(com.getStatusDesc());
                                                } else {
                                                    // The body replaces commons, but only the loyalty
                                                    // and payable views are updated here. Items,
                                                    // promotions and address stay as the last message 1
                                                    // rendered them.
                                                    commons = com.getBody();
                                                    JSONObject object;
                                                    try {
                                                        object = new JSONObject(commons);
                                                        JSONObject loyalty = object.getJSONObject("loyalty");
                                                        loyaltyUse = loyalty.getBoolean("loyaltyUse");
                                                        loyaltys = loyalty.getInt("loyaltyUseNumMax");
                                                        if (loyalty.getInt("loyaltyUseNum") == 0) {
                                                            et_integral.setHint(String.valueOf(loyaltys));
                                                        }
                                                        et_integral_cash.setText("抵 ￥" + loyalty.getString("loyaltyUseAmount"));

                                                        JSONObject payable = object.getJSONObject("payable");
                                                        SCORE = payable.getInt("SCORE");
                                                        RMB = Double.valueOf(payable.getString("RMB"));
                                                        if (SCORE > 0) {
                                                            if (RMB == 0.0) {
                                                                tv_settlement_text.setText("应付积分：");
                                                                tv_money.setText(String.valueOf(SCORE) + " 积分");
                                                            }else {
                                                                settle_single_layout_price.setText("应付金额：￥" + SaveTwoDecimal.KeepTwoDecimal(""+String.valueOf(RMB)) + " + " + String.valueOf(SCORE) + " 积分");
                                                                tv_money.setText(SaveTwoDecimal.KeepTwoDecimal(""+String.valueOf(RMB)) + " + " + String.valueOf(SCORE) + " 积分");
                                                            }
                                                        } else {
                                                            allprice = Double.valueOf(payable.getString("RMB"));
                                                            tv_money.setText(SaveTwoDecimal.KeepTwoDecimal(""+Double.valueOf(payable.getString("RMB"))));
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // An emptied input reloads without the points parameters, so
                                    // the totals go back to no deduction.
                                    String str = CreateUrl.methodString("service", "order") + CreateUrl.pinString("ordItemIds", getIntent().getStringExtra("ordItemIds"));
                                    if (!CouponsCode.equals("")) {
                                        str += CreateUrl.pinString("cpnAction", "applyCoupon") + CreateUrl.pinString("code", CouponsCode);
                                    }
                                    OKHttpCommons com = new OKHttpCommons(SettlementCenterActivity.this, Contents.GreateURL(str));
                                    com.setLoadDataComplete(new OKHttpCommons.isLoadDataListener() {
                                        @Override
                                        public void loadComplete(Common com) {
                                            if (com.getStatusCode().equals("0")) {
                                                dialogShow(com.getStatusDesc());
                                            } else {
                                                commons = com.getBody();
                                                JSONObject object;
                                                try {
                                                    object = new JSONObject(commons);
                                                    JSONObject loyalty = object.getJSONObject("loyalty");
                                                    loyaltyUse = loyalty.getBoolean("loyaltyUse");
                                                    loyaltys = loyalty.getInt("loyaltyUseNumMax");
                                                    if (loyalty.getInt("loyaltyUseNum") == 0) {
                                                        et_integral.setHint(String.valueOf(loyaltys));
                                                    }
                                                    et_integral_cash.setText("抵 ￥" + loyalty.getString("loyaltyUseAmount"));

                                                    JSONObject payable = object.getJSONObject("payable");
                                                    SCORE = payable.getInt("SCORE");
                                                    RMB = Double.valueOf(payable.getString("RMB"));
                                                    if (SCORE > 0) {
                                                        if (RMB == 0.0) {
                                                            tv_settlement_text.setText("应付积分：");
                                                            tv_money.setText(String.valueOf(SCORE) + " 积分");
                                                        }
                                                        else {
                                                            settle_single_layout_price.setText("应付金额：￥" + SaveTwoDecimal.KeepTwoDecimal(""+String.valueOf(RMB)) + " + " + String.valueOf(SCORE) + " 积分");
                                                            tv_money.setText(SaveTwoDecimal.KeepTwoDecimal(""+String.valueOf(RMB)) + " + " + String.valueOf(SCORE) + " 积分");
                                                        }
                                                    } else {
                                                        allprice = Double.valueOf(payable.getString("RMB"));
                                                        tv_money.setText(SaveTwoDecimal.KeepTwoDecimal(""+Double.valueOf(payable.getString("RMB"))));
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Points are not allowed for this order, so the input cannot be edited.
                        et_integral.setEnabled(false);
                    }
                    // RMB is a boxed Double that stays null until a payable block has been parsed,
                    // and comparing it unboxes. A render that failed before that point ends up in
                    // this catch, as does a missing "tag" or "isvirtual" extra.
                    try {
                        // Point orders and other tags outside "commodity" and "oversea" pick rows
                        // by whether the goods are virtual and whether any money is due.
                        if (!getIntent().getStringExtra("tag").equals("commodity") && !getIntent().getStringExtra("tag").equals("oversea")) {
                            if (getIntent().getStringExtra("isvirtual").equals("true")) {  //虚拟商品
                                // Virtual goods hide the address, coupon and delivery rows. The
                                // invoice row appears only when shipping or cash is due, and the
                                // points row is decided only when both are zero.
                                address_mian_layout        .setVisibility(View.GONE);
                                ll_coupon                       .setVisibility(View.GONE);
                                choose_delivery_type_layout         .setVisibility(View.GONE);
                                if (ExpressFee > 0 || RMB > 0) {
                                    settle_InvoiceInformation_layout.setVisibility(View.VISIBLE);
                                } else {
                                    settle_InvoiceInformation_layout.setVisibility(View.GONE);
                                    if (loyaltyUse || loyaltys > 0) {
                                        ll_point.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_point.setVisibility(View.GONE);
                                    }
                                    choose_delivery_type_layout         .setVisibility(View.GONE);
                                }
                            } else {
                                // Physical goods show the address and delivery rows. Invoice and
                                // coupon are shown when ExpressFee or RMB is above zero. With both
                                // at zero those two are hidden and delivery stays visible.
                                address_mian_layout      .setVisibility(View.VISIBLE);
                                settle_InvoiceInformation_layout.setVisibility(View.VISIBLE);
                                ll_coupon                       .setVisibility(View.VISIBLE);
                                choose_delivery_type_layout         .setVisibility(View.VISIBLE);
                                if (ExpressFee > 0 || RMB > 0) {
                                    settle_InvoiceInformation_layout.setVisibility(View.VISIBLE);
                                    ll_coupon                       .setVisibility(View.VISIBLE);
                                    choose_delivery_type_layout         .setVisibility(View.VISIBLE);

                                } else {
                                    settle_InvoiceInformation_layout.setVisibility(View.GONE);
                                    ll_coupon                       .setVisibility(View.GONE);
                                    choose_delivery_type_layout         .setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Log.d("damai", "louatuUse = " + loyaltyUse + "laualtys = " + loyaltys);
                            // For cross-border and "commodity" orders the points row is shown when
                            // points are allowed or the maximum is positive. The coupon row is
                            // always shown here.
                            if (loyaltyUse || loyaltys > 0) {
                                ll_point.setVisibility(View.VISIBLE);
                            } else {
                                ll_point.setVisibility(View.GONE);
                            }
                            ll_coupon.setVisibility(View.VISIBLE);
                            if (getIntent().getStringExtra("isvirtual").equals("true")) {
                                address_mian_layout       .setVisibility(View.GONE);
                                choose_delivery_type_layout   .setVisibility(View.GONE);
                            } else {
                                address_mian_layout       .setVisibility(View.VISIBLE);
                                choose_delivery_type_layout   .setVisibility(View.VISIBLE);
                            }
                            // This runs after the isvirtual branch, so for these tags the single
                            // delivery row ends up hidden in both cases. Per-shop delivery is
                            // picked from the list rows instead.
                            choose_delivery_type_layout        .setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // Handles the submit response that SubmitOrders stored in commons. An empty body
                // does nothing, so the screen stays open.
                case 2:
                    if (!commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONObject obj        = jsonObject.getJSONObject("order");
                            Intent     intent;
                            // An order that is still unpaid goes to the submitted screen with the
                            // details needed for payment. Its tag is "point" when points were
                            // applied, otherwise "commodity".
                            if (obj.getString("stateName").equals("unpay")) {
                                intent            = new Intent(SettlementCenterActivity.this, OrderSubmittedSuccessfullyActivity.class);
                                if (frist) {
                                    intent        .putExtra("tag", "point");
                                } else {
                                    intent        .putExtra("tag", "commodity");
                                }
                                intent            .putExtra("orderId", obj.getString("orderId"));
                                intent            .putExtra("orderNumber", obj.getString("orderNumber"));
                                intent            .putExtra("payMethod", obj.getString("payMethod"));
                                intent            .putExtra("placedTime", obj.getString("placedTime"));
                                intent            .putExtra("RMB", obj.getString("payAmount"));
                                intent            .putExtra("SCORE", obj.getString("pointPayNum"));
                            } else {
                                // Any other state is taken as already paid and goes straight to
                                // the payment-success screen.
                                intent            = new Intent(SettlementCenterActivity.this, PaySuccessActivity.class);
                                intent            .putExtra("orderNumber", obj.getString("orderNumber"));
                                intent            .putExtra("placedTime", obj.getString("placedTime"));
                                intent            .putExtra("orderPrice", obj.getString("payAmount"));
                                intent            .putExtra("SCORE", obj.getString("pointPayNum"));
                                intent            .putExtra("jumpTo", "");
                            }
                            // This screen closes after navigating, so back from the next screen
                            // does not return to a stale settlement page.
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Shows a deduction amount from "object.amount". When points are applied it also
                // reloads the preview, so the totals reflect the deduction.
                case 3:
                    if (! commons.equals("")) {
                        try {
                            JSONObject jsonObject = new JSONObject(commons);
                            JSONObject obj        = jsonObject.getJSONObject("object");
                            amount                = Double.valueOf(obj.getString("amount"));
                            et_integral_cash.setText("抵 ￥" + String.valueOf(amount));
                            if (frist) { //如果是true,执行到这里
                                LoadData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // Posted after a successful ID save. It masks the number that was typed and
                // switches the section to display mode, which SubmitOrders requires.
                case 4: //改变身份信息样式为 *
                    // encryptIDCard needs at least 14 characters. The save path only gets here
                    // after isPersionIdNO accepted the number.
                    tv_idcard.setText(encryptIDCard(et_idcard.getText().toString().trim()));
                    et_idcard.setVisibility(View.GONE);
                    tv_idcard.setVisibility(View.VISIBLE);
                    bt_oversea_save.setText("编辑");
                    break;
            }
        }
    };
    /**
     * These fields are declared after the handler but are only read when messages run, by which
     * time all instance initializers have finished.
     */
    private String OrderId = "";
    /**
     * Set whenever the delivery row is tapped.
     */
    private boolean choosedeliverytype = false;
    /**
     * The first item's supplier id, filled only in point orders. It is sent as "shpId" from the
     * top delivery row.
     */
    private String shpid = "";
    /**
     * Filled by message 1 in the order the promotions arrive. The header uses index 0, and
     * SeePromotionType shows the whole list.
     */
    private ArrayList<PromotionType> PromotionTypeList = new ArrayList<>();
    /**
     * Points due, from payable.SCORE. In point orders it is passed to PopEnterPassword as a
     * string.
     */
    private int SCORE;
    /**
     * Cash due, from payable.RMB. It stays null until a payable block has been parsed, so
     * comparisons that unbox it need a rendered preview first.
     */
    private Double RMB;
    /**
     * Whether the latest preview allows points. UseIntegral and the watcher both check it.
     */
    private boolean loyaltyUse;
    /**
     * The maximum usable points from the latest preview. Typed amounts above it are clamped down
     * to it.
     */
    private int loyaltys;
    /**
     * Items of the latest preview in display order. It is null until message 1 has run at least
     * once.
     */
    private ArrayList<GoodsListBean> mData;


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume, so TCAgent records the time spent on this page.
        TCAgent.onPageEnd(this, SettlementCenterActivity.class.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, SettlementCenterActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView binds the views and then calls LoadData. The handler can only touch the views
        // after they are bound, so initView has to come first.
        super.onCreate(savedInstanceState);
        parentView  = LayoutInflater.from(this).inflate(R.layout.settlementcenter, null);
        setContentView(parentView);
        initView();
        initEvent();
        // Registration is what lets the "success" subscriber below receive events. onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dialog for a failed preview. Confirming closes the whole screen, because there is no order
     * to show.
     */
    private void dialogShow(String str) {
        MyDialog dialog         = new MyDialog();
        dialog                  .showDialog(this, "温馨提示", str, "确认");
        dialog                  .setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                finish();
                dialog      .dismiss();
            }
        });
    }

    /**
     * The same dialog, but confirming only dismisses it, so the screen stays.
     */
    private void dialogShow2(String str) {   //暂不显示
        MyDialog dialog         = new MyDialog();
        dialog                  .showDialog(this, "温馨提示", str, "确认");
        dialog                  .setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                dialog          .dismiss();
            }
        });
    }

    /**
     * Overloads Activity.finish with a String parameter, so a "success" event reloads the preview
     * instead of closing.
     */
    @Subscriber(tag = "success")
    public void finish(String string){
        // Goes through the normal reload, so the screen is rebuilt by message 1 exactly as after
        // any other change.
        LoadData();
    }

    /**
     * Binds every view first, because handler message 1 and the click methods use these fields. It
     * then sets the tag-specific rows and starts the first load.
     */
    private void initView() {
        left_btn                    = (ImageView) findViewById(R.id.left_btn);
        left_btn                    .setVisibility(View.VISIBLE);
        left_btn                    .setImageResource(R.mipmap.back);
        txttitlename                = (TextView)findViewById(R.id.center);
        txttitlename                .setVisibility(View.VISIBLE);
        txttitlename                .setText(getResources().getString(R.string.settlement_center));
        integral                    = (ImageView) findViewById(R.id.integral);

        PatternOfPayment_text       = (TextView)findViewById(R.id.PatternOfPayment_text);
        ll_coupon                   = (LinearLayout)findViewById(R.id.ll_coupon);
        ll_point                    = (LinearLayout)findViewById(R.id.ll_point);
        iv_line                     = (ImageView)findViewById(R.id.iv_line);

        remark                      = (EditText)findViewById(R.id.remark);
        Com_PromotionType           = (TextView)findViewById(R.id.Com_PromotionType);
        commodity_label             = (TextView)findViewById(R.id.commodity_label);
        tv_sales_promotion          = (TextView)findViewById(R.id.tv_sales_promotion);
        et_integral                 = (EditText)findViewById(R.id.et_integral);
        settle_money                = (TextView)findViewById(R.id.settle_money);

        tv_sett_invoice             = (TextView)findViewById(R.id.tv_sett_invoice);
        tv_sett_coupons             = (TextView)findViewById(R.id.tv_sett_coupons);
        et_integral_cash            = (TextView)findViewById(R.id.et_integral_cash);
        settle_all_layout_number    = (TextView)findViewById(R.id.settle_all_layout_number);
        tv_settlement_text          = (TextView)findViewById(R.id.tv_settlement_text);
        settle_single_layout_number = (TextView)findViewById(R.id.settle_single_layout_number);
        settle_single_layout_price  = (TextView)findViewById(R.id.settle_single_layout_price);
        settle_single_layout_spec   = (TextView)findViewById(R.id.settle_single_layout_spec);
        settle_single_layout_name   = (TextView)findViewById(R.id.settle_single_layout_name);
        settle_name                 = (TextView)findViewById(R.id.settle_name);
        settle_address              = (TextView)findViewById(R.id.settle_address);
        settle_channelName          = (TextView) findViewById(R.id.settle_channelName);
        settle_away                 = (TextView)findViewById(R.id.settle_away);
        tv_money                    = (TextView)findViewById(R.id.tv_money);
        promtion_layout             = (LinearLayout)findViewById(R.id.promtion_layout);
        ll_sales_promotion          = (LinearLayout)findViewById(R.id.ll_sales_promotion);
        choose_delivery_type_layout = (LinearLayout)findViewById(R.id.choose_delivery_type_layout);
        address_mian_layout         = (LinearLayout)findViewById(R.id.address_mian_layout);
        textView5                   = (TextView)findViewById(R.id.textView5);
        preferences_layout          = (LinearLayout)findViewById(R.id.preferences_layout);
        address_layout              = (LinearLayout)findViewById(R.id.address_layout);
        settle_InvoiceInformation_layout = (LinearLayout)findViewById(R.id.settle_InvoiceInformation_layout);
        settle_all_layout           = (LinearLayout)findViewById(R.id.settle_all_layout);
        settle_single_layout        = (LinearLayout)findViewById(R.id.settle_single_layout);
        settle_all_layout_pic_one   = (ImageView) findViewById(R.id.settle_all_layout_pic_one);
        settle_all_layout_pic_two   = (ImageView)findViewById(R.id.settle_all_layout_pic_two);
        settle_all_layout_pic_three = (ImageView) findViewById(R.id.settle_all_layout_pic_three);
        settle_all_layout_pic_four  = (ImageView) findViewById(R.id.settle_all_layout_pic_four);
        settle_single_layout_pic    = (ImageView) findViewById(R.id.settle_single_layout_pic);
        listView                    = (MyListView) findViewById(R.id.listView);

        ll_oversea_address          = (LinearLayout) findViewById(R.id.ll_oversea_address);
        identity_hint               = (LinearLayout) findViewById(R.id.identity_hint);
        et_idcard                   = (EditText) findViewById(R.id.et_idcard);
        tv_idcard                   = (TextView) findViewById(R.id.tv_idcard);
        text_hint                   = (TextView) findViewById(R.id.text_hint);
        bt_oversea_save             = (TextView) findViewById(R.id.bt_oversea_save);
        iv_arrow_right              = (ImageView) findViewById(R.id.iv_arrow_right);
        ll_oversea_pay              = (LinearLayout) findViewById(R.id.ll_oversea_pay);
        tv_over_pay                 = (TextView) findViewById(R.id.tv_over_pay);
        ll_oversea_web              = (LinearLayout) findViewById(R.id.ll_oversea_web);
        iv_web_chenked              = (ImageView) findViewById(R.id.iv_web_chenked);
        tv_toweb                    = (TextView) findViewById(R.id.tv_toweb);
        ivSettleWayArrow            = (ImageView) findViewById(R.id.iv_settle_away_arrow);

        // Point orders start with coupon, points, divider and invoice hidden. Message 1 shows
        // coupon and invoice again when cash is due.
        if (getIntent().getStringExtra("tag").equals("point")) {
            ll_coupon               .setVisibility(View.GONE);
            ll_point.setVisibility(View.GONE);
            iv_line                 .setVisibility(View.GONE);
            settle_InvoiceInformation_layout.setVisibility(View.GONE);
        } else {
            ll_coupon               .setVisibility(View.VISIBLE);
            iv_line                 .setVisibility(View.VISIBLE);
        }

        // Cross-border orders replace the invoice text with a notice, hide the delivery arrows,
        // and show the tax row, the terms row and the ID card hint.
        if (getIntent().getStringExtra("tag").equals("oversea")) { //跨境购
            tv_sett_invoice.setText("全球购商品暂不支持开发票");
            ivSettleWayArrow.setVisibility(View.GONE);
            iv_arrow_right.setVisibility(View.INVISIBLE);
            ll_oversea_pay.setVisibility(View.VISIBLE);
            ll_oversea_web.setVisibility(View.VISIBLE);
            identity_hint.setVisibility(View.VISIBLE);

            // Each tap flips isAgree and swaps the checkbox image. SubmitOrders reads only the
            // boolean.
            iv_web_chenked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isAgree) {
                        isAgree = true;
                        iv_web_chenked.setImageResource(R.mipmap.shoppingcart_chenked);
                    } else {
                        isAgree = false;
                        iv_web_chenked.setImageResource(R.mipmap.shoppingcart_unchenked);
                    }
                }
            });

            tv_toweb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the purchase-rules page served from Contents.BASE_URL in WebActivity.
                    String url = Contents.BASE_URL + "app/help.html?articleName=overseaBuyRule";
                    Intent intent = new Intent(SettlementCenterActivity.this, WebActivity.class);
                    intent.putExtra("title", "全球购用户购买须知");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
        } else {
            ll_oversea_web.setVisibility(View.GONE);
            ivSettleWayArrow.setVisibility(View.VISIBLE);
            iv_arrow_right.setVisibility(View.VISIBLE);
            ll_oversea_pay.setVisibility(View.GONE);
            identity_hint.setVisibility(View.GONE);
        }
        // This is the first preview request. Nothing is shown until its response reaches message
        // 1.
        LoadData();
    }

    /**
     * Builds the preview query from the item ids. Points are added only while frist is set, and
     * the coupon only when CouponsCode is non-empty. With a coupon "C1" and 100 points entered,
     * the query carries isLoyaltyUse=true, loyaltyUseNum=100, cpnAction=applyCoupon and code=C1.
     */
    private void LoadData() {
        String str     = CreateUrl.methodString("service","order") + CreateUrl.pinString("ordItemIds",getIntent()
                .getStringExtra("ordItemIds"));
        if (frist) {
            str += CreateUrl.pinString("isLoyaltyUse","true")+CreateUrl.pinString("loyaltyUseNum",et_integral.getText().toString().trim());
        }
        if (! CouponsCode.equals("")) {
          str   += CreateUrl.pinString("cpnAction","applyCoupon") + CreateUrl.pinString("code",CouponsCode);
        }
        OKHttpCommons com = new OKHttpCommons(this,Contents.GreateURL(str));
        com.setLoadDataComplete(new OKHttpCommons.isLoadDataListener() {
            @Override
              public void loadComplete(Common com) {    //这里拿到了商品的所有信息
                // A status code of "0" stops here with the closing dialog. Any other code stores
                // the body and lets the handler render it on the UI thread.
                if (com.getStatusCode().equals("0")) {
                    dialogShow(com.getStatusDesc());
                } else {
                    commons = com.getBody();
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Sums each item's quantity string. Quantities "2" and "3" return "5", and an empty list
     * returns "0". A quantity that is not a number throws NumberFormatException.
     */
    private String getSettlementCartNumber(ArrayList<GoodsListBean> list) {
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += Integer.valueOf(list.get(i).getGoodsListnumber());
        }
        return String.valueOf(total);
    }

    private void initEvent() {
        // Only the back arrow is wired in code. The other actions are public methods that take a
        // View, presumably bound from the layout.
        left_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                // The back arrow asks for confirmation, the same as the hardware back key.
                dialogShow();
                break;
            default:
                break;
        }
    }

    //提交订单
    public void SubmitOrders(View view) {

        // Cross-border orders need, in this order, an address, a saved ID number whose button
        // shows the edit label, and the accepted terms. Each failure shows a toast and stops.
        if (getIntent().getStringExtra("tag").equals("oversea")){
            if ( TextUtils.isEmpty(settle_address.getText().toString().trim()) ){
                Toast.makeText(this, "您还没有收货地址!", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(tv_idcard.getText().toString().trim())
                    || !TextUtils.equals(bt_oversea_save.getText().toString().trim(),"编辑")){
                Toast.makeText(this, "请先保存身份证信息!", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!isAgree){
                Toast.makeText(this, "请先同意用户购买须知!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Physical goods need a displayed address before anything is sent. Virtual goods skip that
        // check in the else branch.
        if (!getIntent().getStringExtra("isvirtual").equals("true")) {
            if (!settle_address.getText().toString().trim().equals("")) {
                // Point orders always pay through the password popup. They never call the order
                // service directly from here.
                if (getIntent().getStringExtra("tag").equals("point")) {
                    PopEnterPassword popEnterPassword ;
                    // RMB is turned into a string and then parsed as a float. Any positive cash
                    // selects "partPointPrice", and zero selects "allPointPrice". This needs a
                    // rendered preview, because a null RMB becomes "null" and fails to parse.
                    if (Float.valueOf(String.valueOf(RMB))>0){
                        popEnterPassword = new PopEnterPassword(this, getIntent()
                                .getStringExtra("ordItemIds"), orderId, String.valueOf(SCORE), String.valueOf(RMB), PayType, DeliveryType, "partPointPrice", remark.getText().toString().trim(), InvoiceID, CouponsCode);
                    }else {
                        popEnterPassword = new PopEnterPassword(this, getIntent()
                                .getStringExtra("ordItemIds"), orderId, String.valueOf(SCORE), String.valueOf(RMB), PayType, DeliveryType, "allPointPrice", remark.getText().toString().trim(), InvoiceID, CouponsCode);
                    }
                    popEnterPassword.showAtLocation((View) findViewById(R.id.rl_submit_trades), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // The submit query adds submit=true and submitEvent=submitOrder to the item
                    // ids, then the order id, payment method, delivery term and remark. Coupon,
                    // invoice and points are appended only when they are set.
                    str           = CreateUrl.methodString("service","order")
                            + CreateUrl.pinString("submit","true")
                            + CreateUrl.pinString("submitEvent","submitOrder")
                            + CreateUrl.pinString("ordItemIds",getIntent().getStringExtra("ordItemIds"))
                            + CreateUrl.pinString("orderId",orderId)
                            + CreateUrl.pinString("payMethod",PayType)
                            + CreateUrl.pinString("deliveryTerm",DeliveryType)
                            + CreateUrl.pinString("remark",remark.getText().toString().trim());
                    if (!CouponsCode.equals("")) {
                        str+= CreateUrl.pinString("cpnAction","applyCoupon") + CreateUrl.pinString("code",CouponsCode);
                    }
                    if (! InvoiceID.equals("")) {
                        str+= CreateUrl.pinString("isNeedInvoice","true") + CreateUrl.pinString("invoideId",InvoiceID);
                    }
                    if (frist) {
                        str+= CreateUrl.pinString("isLoyaltyUse","true")+CreateUrl.pinString("loyaltyUseNum",et_integral.getText().toString().trim());
                    }
                    Log.e("TAG", "str = " + str);
                    // With points ticked and an amount typed, the order goes to the password popup
                    // with mode "CommdityUseIntegral" instead of being sent. The amount shown in
                    // tv_money is passed along as it is displayed.
                    if (frist) {
                        if (!et_integral.getText().toString().trim().equals("")) {
                            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_integral.getWindowToken(), 0);
                            PopEnterPassword popEnterPassword = new PopEnterPassword(SettlementCenterActivity.this, getIntent()
                                    .getStringExtra("ordItemIds"), orderId, et_integral.getText().toString().trim(), tv_money.getText().toString().trim(), PayType, DeliveryType, "CommdityUseIntegral", remark.getText().toString().trim(), InvoiceID, CouponsCode);
                            popEnterPassword.showAtLocation((View) findViewById(R.id.rl_submit_trades), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        } else {
                            Log.d("TAG",Contents.GreateURL(str));
                            OKHttpCommon com    = new OKHttpCommon(SettlementCenterActivity.this, Contents.GreateURL(str));
                            com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                                @Override
                                public void loadComplete(Common com) {
                                    // Message 2 reads this body and opens the matching result
                                    // screen.
                                    commons     = com.getBody();  //只要Callback成功,这里就执行
                                    handler     .sendEmptyMessage(2);
                                }
                            });
                        }
                    } else {
                        Log.d("TAG",Contents.GreateURL(str));

                        OKHttpCommon com = new OKHttpCommon(SettlementCenterActivity.this, Contents.GreateURL(str));
                        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                            @Override
                            public void loadComplete(Common com) {
                                commons = com.getBody();
                                handler.sendEmptyMessage(2);
                            }
                        });
                    }
                }
            } else {
                MakeToast.showToast(this, "您还没有添加收货地址");
            }
        } else {
            // Virtual goods follow the same rules as the branch above, except that no address is
            // required.
            if (getIntent().getStringExtra("tag").equals("point")) { //使用积分抵现
                PopEnterPassword popEnterPassword ;
                if (Float.valueOf(String.valueOf(RMB))>0){
                    popEnterPassword = new PopEnterPassword(this, getIntent()
                            .getStringExtra("ordItemIds"), orderId, String.valueOf(SCORE), String.valueOf(RMB), PayType, DeliveryType, "partPointPrice", remark.getText().toString().trim(), InvoiceID, CouponsCode);
                }else {
                    popEnterPassword = new PopEnterPassword(this, getIntent()
                            .getStringExtra("ordItemIds"), orderId, String.valueOf(SCORE), String.valueOf(RMB), PayType, DeliveryType, "allPointPrice", remark.getText().toString().trim(), InvoiceID, CouponsCode);
                }
                popEnterPassword.showAtLocation((View) findViewById(R.id.rl_submit_trades), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                // The same submit query as for physical goods.
                str           = CreateUrl.methodString("service","order")
                        + CreateUrl.pinString("submit","true")
                        + CreateUrl.pinString("submitEvent","submitOrder")
                        + CreateUrl.pinString("ordItemIds",getIntent().getStringExtra("ordItemIds"))
                        + CreateUrl.pinString("orderId",orderId)//订单ID
                        + CreateUrl.pinString("payMethod",PayType)//支付方式
                        + CreateUrl.pinString("deliveryTerm",DeliveryType)
                        + CreateUrl.pinString("remark",remark.getText().toString().trim());  //订单的备注
                if (!CouponsCode.equals("")) {
                    str+= CreateUrl.pinString("cpnAction","applyCoupon")
                            + CreateUrl.pinString("code",CouponsCode);          //优惠券
                }
                if (!InvoiceID.equals("")){
                    str+= CreateUrl.pinString("isNeedInvoice","true")
                            + CreateUrl.pinString("invoideId",InvoiceID);
                }
                if (frist) {    //积分是否抵扣？
                    str+= CreateUrl.pinString("isLoyaltyUse","true")
                            + CreateUrl.pinString("loyaltyUseNum",et_integral.getText().toString().trim());
                }
                Log.e("TAG", "str = " + str);
                if (frist) {
                    if (!et_integral.getText().toString().trim().equals("")) {
                        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_integral.getWindowToken(), 0);
                        PopEnterPassword popEnterPassword = new PopEnterPassword(SettlementCenterActivity.this, getIntent()
                                .getStringExtra("ordItemIds"), orderId, et_integral.getText().toString().trim(), tv_money.getText().toString().trim(), PayType, DeliveryType, "CommdityUseIntegral", remark.getText().toString().trim(), InvoiceID, CouponsCode);
                        popEnterPassword.showAtLocation((View) findViewById(R.id.rl_submit_trades), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }else {
                        Log.d("TAG",Contents.GreateURL(str));
                        OKHttpCommon com    = new OKHttpCommon(SettlementCenterActivity.this, Contents.GreateURL(str));
                        com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                            @Override
                            public void loadComplete(Common com) {
                                commons     = com.getBody();  //只要Callback成功,这里就执行
                                handler     .sendEmptyMessage(2);
                            }
                        });
                    }
                }else {
                    Log.d("TAG",Contents.GreateURL(str));

                    OKHttpCommon com = new OKHttpCommon(SettlementCenterActivity.this, Contents.GreateURL(str));
                    com.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
                        @Override
                        public void loadComplete(Common com) {
                            commons = com.getBody();
                            handler.sendEmptyMessage(2);
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the payment method picker with the current choice. The answer comes back as PAYAWAY.
     */
    public void PatternOfPayment(View view) {       //支付方式
        Intent intent = new Intent(this, PatternOfPaymentActivity.class);
        intent.putExtra("ordItemIds",getIntent().getStringExtra("ordItemIds"));
        intent.putExtra("PayType",PayType);
        startActivityForResult(intent,PAYAWAY);
    }

    public void InvoiceInformation(View view) {         //发票信息
        // Cross-border orders ignore the invoice row, because invoices are not offered for them.
        if (!getIntent().getStringExtra("tag").equals("oversea")) { //跨境购不支持发票
            startActivityForResult(new Intent().setClass(this, OpenBillMessageActivity.class).putExtra("billStaus",0).putExtra("init","init"),IMVOICE);
        }
    }

    public void ChooseDeliveryType(View view) { //配送方式
        // The flag is set even for cross-border orders, which only get a toast.
        choosedeliverytype = true;
        if (!getIntent().getStringExtra("tag").equals("oversea")) {
            // The request carries shpid from the first item. A result reloads the preview so the
            // new delivery terms and fee are shown.
            Intent intent   = new Intent(this, ChooseDeliveryTypeActivity.class);
            intent          .putExtra("ordItemIds",getIntent().getStringExtra("ordItemIds"));
            intent          .putExtra("orderId",orderId);
            intent          .putExtra("shpId",shpid);
            intent          .putExtra("DeliveryType",DeliveryType);
            intent          .putExtra("channelName",channelName);
            startActivityForResult(intent, DELIVERYTYPE);
        } else {
            Toast.makeText(this, "海外购只支持快递配送！", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends OrderId, the comma-joined item ids, as "orderId", together with the cash total and the
     * current code so the picker can show what is already applied.
     */
    public void Coupons(View view) {
        Intent intent = new Intent(this, CouponsActivity.class);
        intent.putExtra("channelName"   ,channelName);
        intent.putExtra("allprice"      ,allprice);
        intent.putExtra("orderId"       ,OrderId);
        intent.putExtra("CouponsCode"   ,CouponsCode);
        startActivityForResult(intent,COUPONS);
    }

    public void SeePromotionType(View view) {
        // Shows every promotion collected by the last render in a CommodityDialog.
        Log.e("TAG", "PromotionTypeList = " + PromotionTypeList.size());
        final CommodityDialog dialog=new CommodityDialog(this,PromotionTypeList);
        dialog.show();
    }

    /**
     * Entry type 99 and the current order and address ids are passed on. Any return from this
     * screen reloads the preview, whatever the result code.
     */
    public void DeliveryAddress(View view) {
        Intent intent = new Intent(this, DeliveryAddressActivity.class);
        intent.putExtra("order_id",orderId);
        intent.putExtra("Address_Id",addressId);
        intent.putExtra("address_entry_type",99);
        startActivityForResult(intent,ADDRESS);
    }

    /**
     * Each tap toggles points use, the checkbox image and whether the input can be edited, and
     * then reloads so the server prices the new choice. When points are not allowed, only a toast
     * is shown.
     */
    public void UseIntegral(View view) {
        if (loyaltyUse) {
            if (frist) {
                frist        = false;
                integral.setImageResource(R.mipmap.shoppingcart_unchenked);
                et_integral .setEnabled(false);
                et_integral .setFocusable(false);
                et_integral .setFocusableInTouchMode(false);
                LoadData();
            } else {
                frist       = true;
                integral.setImageResource(R.mipmap.shoppingcart_chenked_);
                et_integral .setEnabled(true);
                et_integral .setFocusable(true);
                et_integral .setFocusableInTouchMode(true);
                LoadData();
            }
        } else {
            MakeToast.showToast(this, "该商品不可使用积分抵现金");
        }
    }

    /**
     * Nothing happens until the first render has created mData. The list goes into the intent, and
     * the first item is also stored through MySerialize under "mData".
     */
    public void GoodsList(View view) {
        if (mData != null) {
            Intent intent = new Intent(this, GoodsListActivity.class);
            try {
                intent.putExtra("mData", mData);
                MySerialize.saveObject("mData", getApplicationContext(), MySerialize.serialize(mData.get(0)));
            } catch (IOException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    /**
     * The leave-confirmation dialog. Confirming closes the screen, and the second button just
     * leaves the dialog.
     */
    private void dialogShow() {
        MyDialog dialog= new MyDialog();
        dialog.showDialog(this,"温馨提示","好货不等人，请您三思而行","确认离开","继续下单");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed and shows the confirmation, so the screen never closes
            // without it.
            case KeyEvent.KEYCODE_BACK:
                dialogShow();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { //数据回来执行到这里

        super.onActivityResult(requestCode, resultCode, data);
        // An address return reloads whatever the result code is, so edits are picked up even when
        // the address screen was cancelled. The ADDRESS case inside the switch is never reached
        // for that reason.
        if (requestCode == ADDRESS) {
            LoadData();
        } else {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case PAYAWAY:
                        // Maps the picker's "away" value to a label and PayType. Any other value
                        // shows the Alipay label, while PayType keeps its previous value.
                        if (data.getStringExtra("away").equals("AliPay")) {
                            PatternOfPayment_text.setText("支付宝");
                            PayType = "AliPay";
                        } else if (data.getStringExtra("away").equals("WeChatAppPay")) {
                            PatternOfPayment_text.setText("微信支付");
                            PayType = "WeChatAppPay";
                        }else if (data.getStringExtra("away").equals("UnionPay")){
                            PatternOfPayment_text.setText("银联支付");
                            PayType = "UnionPay";
                        } else {
                            PatternOfPayment_text.setText("支付宝");
                        }
                        break;
                    case IMVOICE:
                        // Reloads the preview itself: a "success" post would reach every login
                        // listener.
                        LoadData();
                        // InvoiceID is set after the reload starts. LoadData does not send it, so
                        // the order does not matter; it is read only when the order is submitted.
                        InvoiceID                  = data.getStringExtra("invoice");
                        tv_sett_invoice.setText(data.getStringExtra("invoicetitle"));
                        break;
                    case DELIVERYTYPE:
                        // "0" selects express and "1" selects store pickup. Anything else falls
                        // back to express and resets the label. The reload then shows the server's
                        // own label for the chosen terms.
                        if (data.getStringExtra("deliverytype").equals("0")) {
                            DeliveryType         = "express";
                        } else if (data.getStringExtra("deliverytype").equals("1")) {
                            DeliveryType         = "oneself";
                        }else {
                            settle_away.setText("快递配送");
                            DeliveryType         = "express";
                        }
                        LoadData();
                        break;
                    case COUPONS:
                        // An empty "couponscode" extra clears the coupon, so the next reload and
                        // submit omit the coupon parameters.
                        if (!data.getStringExtra("couponscode").equals("")) {
                            CouponsCode          = data.getStringExtra("couponscode");
                        } else {
                            CouponsCode          = "";
                        }
                        // The discount label and CouponsCash follow the "coupons" extra. An empty
                        // extra clears both.
                        if (! data.getStringExtra("coupons").equals("")) {
                            CouponsCash          = Double.valueOf(data.getStringExtra("coupons"));
                            tv_sett_coupons.setText("-￥" + SaveTwoDecimal.KeepTwoDecimal(data.getStringExtra("coupons")));
                        }else {
                            CouponsCash          = 0.00;
                            tv_sett_coupons.setText("");
                        }
                        LoadData();
                        break;
                    case ADDRESS:
                        LoadData();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //身份证第5至14位变成*
    public static String encryptIDCard(final String ic_num) {
        // Keeps the first four characters, replaces the next ten with asterisks and keeps
        // everything from index 14 on. An 18-character number becomes its first 4 characters, 10
        // asterisks and its last 4 characters, still 18 long. Input shorter than 14 characters
        // throws StringIndexOutOfBoundsException.
        return ic_num.substring(0, 4) + "**********" + ic_num.substring(14);
    }
}
