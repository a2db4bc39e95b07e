/*
 * Shows the user's shopping cart as up to four groups (normal, points, store and overseas items),
 * each with its own totals, check state and settle or delete button. Each network callback stores
 * the response body in commons and posts to handler. Message 1 parses the whole cart into
 * per-group item lists and ShoppingcartBean groups in mData, then builds a new
 * ShoppingcartListAdapter. Check, quantity and delete requests post message 3, which simply
 * fetches the whole cart again. The adapter caches one row per position in groupViews and builds
 * its item rows by hand once, and the header, settle and edit handlers find a group by matching
 * its row against that cache, so groupViews keys must equal mData positions. onResume loads the
 * saved account and either fetches the cart or opens the login screen, and EventBus login events
 * decide whether the next resume tries again.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ShoppingcartBean;
import com.calranix.g98.bean.ShoppingcartCommodityBean;
import com.calranix.g98.method.SwipeMenuListView;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.dialog.ShowProgressDialog;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购物车
 */
public class ShoppingcartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sends the "show_cart" analytics event to both SDKs before any view exists. InitView runs
     * before EventBus registration because the "success" subscriber can start a cart load, and the
     * handler message that load ends in touches the views InitView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in perent because dialogShow later anchors its quantity popup
        // on it.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        perent = inflater.inflate(R.layout.shoppingcartact, null);
        setContentView(perent);
        MobclickAgent.onEvent(this, "show_cart");
        TCAgent.onEvent(this, "show_cart", "show_cart");
        Log.i("TAG", "MobclickAgent");
        InitView();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in onCreate, so the
        // "success" and "filed" subscribers stop receiving events once the activity is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private RelativeLayout shoppingcart_layout;
    private View perent;
    /**
     * Shown instead of the list when the cart has nothing to show. Message 1, its empty branch and
     * its NullPointerException path always set it to the opposite visibility of shoppingcart_list.
     */
    private TextView shoppingcart_emptylayout;
    private PullToRefreshListView shoppingcart_list;
    /**
     * Replaced by a new instance on every message 1. Message 2 and the settle and delete paths
     * only call notifyDataSetChanged on the current instance, so they depend on an earlier message
     * 1 having created it.
     */
    private ShoppingcartListAdapter adapter;
    /**
     * Group row views keyed by adapter position. getView fills it, message 1 clears it, and
     * ShoppingCartClassiFicationChenk, Settlement and onClick walk keys 0 to size-1 to find or
     * update rows, so the keys must stay contiguous from 0.
     */
    private HashMap<Integer, View> groupViews = new HashMap<Integer, View>();
    private HashMap<Integer, View> hlamp = new HashMap<Integer, View>();
    /**
     * Filled by getView for the group at position 0: under key 0 it holds the last item row built
     * for that group, since each put replaces the one before.
     */
    private HashMap<Integer, View> normal = new HashMap<Integer, View>();
    /**
     * Same as normal, for the group at position 1.
     */
    private HashMap<Integer, View> loyalty = new HashMap<Integer, View>();
    /**
     * Title-bar edit button. It stays hidden until message 1 finds items, and its text (compile or
     * complete) is what getView checks to decide whether a group button reads settle or delete.
     */
    private TextView txtright;
    /**
     * Edit-mode flag toggled by onClick; false means settle mode. It must stay in step with
     * txtright's text, because getView reads that text and not this flag.
     */
    private Boolean first = false;

    /**
     * Items of the normal cart (normal.shops), the group named test_shopname[0]. A new list is
     * made on every message 1 and message 2.
     */
    private ArrayList<ShoppingcartCommodityBean> sData = null;
    /**
     * Items of the loyalty cart (loyalty.items), the group named test_shopname[1].
     */
    private ArrayList<ShoppingcartCommodityBean> sData0 = null;

    /**
     * Items of the hybris cart (hybris.items), the group named test_shopname[2]. Only message 1
     * fills it.
     */
    private ArrayList<ShoppingcartCommodityBean> sData1 = null;

    /**
     * Groups the activity works on, in test_shopname order but holding only the non-empty groups
     * after message 1, so an index into it is an adapter position and not a test_shopname index.
     */
    private ArrayList<ShoppingcartBean> mData = null;
    /**
     * Group names by index: 0 normal, 1 loyalty, 2 hybris, 3 overseas. The adapter, Settlement and
     * the header handler compare against these exact strings, so changing an entry changes which
     * behaviour a group gets.
     */
    private String[] test_shopname = new String[]{"CALRANIX", "积分商品", "门店精选", "全球购"};
    /**
     * Body of the last network response. Each request callback writes it just before posting to
     * handler, and messages 1 and 2 parse it, so a later response simply overwrites an earlier
     * one.
     */
    private String commons;
    Common common = null;
    ShowProgressDialog dialog = null;

    /**
     * Set by message 1 from the loyalty payable: "allPointPrice" when its RMB part is 0,
     * "partPointPrice" otherwise. It stays "" until a loyalty group is parsed, and Settlement
     * sends it on as priceList.
     */
    private String piontlist = "";
    /**
     * Set true by the "filed" event and false by the "success" event. While it is true, onResume
     * skips GetRData, so the login screen is not reopened on every resume.
     */
    private Boolean islogin = false;

    /**
     * Hybris checkout page, read from the hybris block by message 1 and opened by Settlement when
     * the 门店精选 group is settled.
     */
    private String checkoutUrl = "";
    /**
     * Account read back in onResume. GetRData loads the cart only when it is non-null and
     * otherwise opens LoginActivity.
     */
    private Account stu;

    /**
     * Created along with the activity, so handleMessage runs on the thread that built it, not
     * inside the network callbacks. Message 1 rebuilds everything from commons, message 2 rebuilds
     * only the normal and loyalty groups, and message 3 ignores the body and reloads the cart.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // full cart response: build the groups and a new adapter
                case 1:
                    // Fresh lists on every message, so groups from an earlier response never leak
                    // into this one; the old adapter keeps its old list until it is replaced
                    // further down.
                    sData = new ArrayList<ShoppingcartCommodityBean>();
                    sData0 = new ArrayList<ShoppingcartCommodityBean>();
                    sData1 = new ArrayList<ShoppingcartCommodityBean>();
                    mData = new ArrayList<ShoppingcartBean>();
                    sData2 = new ArrayList<ShoppingcartCommodityBean>();
                    // An empty body leaves the current list, adapter and views exactly as they
                    // were.
                    if (!commons.equals("")) {
                        try {

                            JSONObject jsonObject = new JSONObject(commons);

                            JSONObject hybris = null;

                            // The normal and loyalty blocks and their shops and items arrays are
                            // required: if any is missing, org.json throws JSONException, the
                            // outer catch only logs it and the screen keeps its previous state.
                            // Inside this block normal and loyalty are these JSON objects and
                            // shadow the view maps of the same names.
                            JSONObject normal = jsonObject.getJSONObject("normal");

                            JSONObject loyalty = jsonObject.getJSONObject("loyalty");

                            JSONArray shops = normal.getJSONArray("shops");

                            JSONObject overseas = null;
                            JSONArray overshops = null;
                            // Overseas is optional. When the block or its shops array is missing,
                            // the exception is logged and overseas or overshops stays null, which
                            // keeps the overseas group out later.
                            try {
                                overseas = jsonObject.getJSONObject("overseas");
                                overshops = overseas.getJSONArray("shops");
                            } catch (JSONException e1) {

                                e1.printStackTrace();
                            }
                            JSONArray loyaltyitems = loyalty.getJSONArray("items");

                            JSONArray hybrisitems;
                            // Hybris is optional as well: when it is missing, hybrisitems becomes
                            // an empty array and hybris stays null, so hybrispayable and the 门店精选
                            // group are skipped.
                            try {
                                hybris = jsonObject.getJSONObject("hybris");
                                if (hybris != null) {
                                    hybrisitems = hybris.getJSONArray("items");
                                } else {
                                    hybrisitems = new JSONArray();
                                }

                            } catch (JSONException e) {
                                hybrisitems = new JSONArray();
                                e.printStackTrace();
                            }
                            // This break leaves the whole switch, so no view changes for this
                            // response.
                            if (shops == null && loyaltyitems == null && overshops == null && hybris == null) {
                                break;
                            }
                            try {
                                // Any one non-empty source is enough to show the list; when all
                                // are empty the else branch shows the empty state.
                                if (shops.length() > 0 || loyaltyitems.length() > 0 || hybrisitems.length() > 0 || overshops.length() > 0) {

                                    if (overshops != null) {

                                        // Walks shops, then each shop's warehouses, then their
                                        // items, flattening every overseas item into sData2 in
                                        // that order.
                                        for (int j = 0; j < overshops.length(); j++) {
                                            JSONObject shopitem = overshops.getJSONObject(j);
                                            String shopName = shopitem.getString("name");
                                            JSONArray wareHouses = shopitem.getJSONArray("wareHouses");
                                            for (int k = 0; k < wareHouses.length(); k++) {
                                                JSONObject ossitems = wareHouses.getJSONObject(k);
                                                String channelName = ossitems.getString("name");
                                                JSONArray items = ossitems.getJSONArray("items");
                                                Log.e("TAG", "ossitems = " + items);
                                                for (int i = 0; i < items.length(); i++) {
                                                    JSONObject json = items.getJSONObject(i);
                                                    JSONObject sku = json.getJSONObject("sku");
                                                    JSONObject attributes = sku.getJSONObject("attributes");
                                                    ShoppingcartCommodityBean bean = new ShoppingcartCommodityBean();
                                                    // The cart item id is what check, quantity and
                                                    // delete requests later send as orderItemId; the sku
                                                    // id is stored separately.
                                                    bean.setItemid(json.getString("id"));
                                                    bean.setId(sku.getString("id"));
                                                    bean.setShoppingcartCommodityName(sku.getString("title"));
                                                    bean.setShoppingcartCommodityPicUrl(sku.getString("picUrl"));
                                                    // offerPrice goes into the Oldprice field and
                                                    // listPrice into the Price field; getView shows the
                                                    // first as the current price and strikes through the
                                                    // second.
                                                    bean.setShoppingcartCommodityOldprice(sku.getString("offerPrice"));
                                                    bean.setShoppingcartCommodityPrice(sku.getString("listPrice"));
                                                    // Quantity is kept as the server's string. The plus
                                                    // and minus buttons parse the text shown on screen,
                                                    // not this field.
                                                    bean.setShoppingcartCommodityNumber(json.getString("quantity"));
                                                    bean.setCommodityid(attributes.getString("commodityId"));
                                                    bean.setSku(attributes.getString("skuNumber"));
                                                    bean.setSpec(attributes.getString("spec"));

                                                    // The server flag "0" means unchecked; any other
                                                    // value, not only "1", is stored as "true". The same
                                                    // rule is used for every item and group flag below.
                                                    if (json.getString("checked").equals("0")) {
                                                        bean.setItemchenked("false");
                                                    } else {
                                                        bean.setItemchenked("true");
                                                    }

                                                    // only the first item of a warehouse / shop carries its name
                                                    if (!channelName.isEmpty()) {
                                                        bean.setWarehouseName(channelName);
                                                        channelName = "";
                                                    }

                                                    // shopName is reset per shop and channelName per
                                                    // warehouse. In a shop with two warehouses of two
                                                    // items each, item 1 carries both names, item 3 only
                                                    // its warehouse name, and items 2 and 4 neither.
                                                    if (!shopName.isEmpty()) {
                                                        bean.setShopName(shopName);
                                                        shopName = "";
                                                    }
                                                    sData2.add(bean);
                                                }
                                            }
                                        }

                                    }

                                    if (shops != null) {
                                        // Normal items from every shop are flattened into one
                                        // list, so the adapter shows a shop title above an item
                                        // only when that item carries a shop name, which is the
                                        // first item of each shop.
                                        for (int j = 0; j < shops.length(); j++) {
                                            JSONObject shop = shops.getJSONObject(j);
                                            String shopName = shop.getString("name");
                                            JSONArray items = shop.getJSONArray("items");
                                            Log.e("TAG", "oay = " + items);
                                            for (int i = 0; i < items.length(); i++) {
                                                JSONObject json = items.getJSONObject(i);
                                                JSONObject sku = json.getJSONObject("sku");
                                                JSONObject attributes = sku.getJSONObject("attributes");
                                                ShoppingcartCommodityBean bean = new ShoppingcartCommodityBean();
                                                bean.setItemid(json.getString("id"));
                                                bean.setId(sku.getString("id"));
                                                bean.setShoppingcartCommodityName(sku.getString("title"));
                                                bean.setShoppingcartCommodityPicUrl(sku.getString("picUrl"));
                                                bean.setShoppingcartCommodityOldprice(sku.getString("offerPrice"));
                                                bean.setShoppingcartCommodityPrice(sku.getString("listPrice"));
                                                bean.setShoppingcartCommodityNumber(json.getString("quantity"));
                                                bean.setCommodityid(attributes.getString("commodityId"));
                                                bean.setSku(attributes.getString("skuNumber"));
                                                bean.setSpec(attributes.getString("spec"));


                                                if (json.getString("checked").equals("0")) {
                                                    bean.setItemchenked("false");
                                                } else {
                                                    bean.setItemchenked("true");
                                                }

                                                if (!shopName.isEmpty()) {
                                                    bean.setShopName(shop.getString("name"));
                                                    shopName = "";
                                                }
                                                sData.add(bean);
                                            }
                                        }
                                    }
                                    if (loyaltyitems != null) {
                                        // Loyalty items also record loyaltyPrice and the
                                        // contracted RMB total, which the adapter needs to format
                                        // points prices.
                                        for (int l = 0; l < loyaltyitems.length(); l++) {
                                            JSONObject item = loyaltyitems.getJSONObject(l);
                                            JSONObject sku = item.getJSONObject("sku");
                                            JSONObject amount = item.getJSONObject("amount");
                                            JSONObject contractedTotal = amount.getJSONObject("contractedTotal");
                                            JSONObject attributes = sku.getJSONObject("attributes");
                                            ShoppingcartCommodityBean bee = new ShoppingcartCommodityBean();
                                            // The fraction is kept, so a contracted total of 12.5
                                            // is stored as "12.5". The adapter reads this
                                            // value only to decide whether a points item also has
                                            // a cash part.
                                            bee.setRMB(contractedTotal.getString("RMB"));
                                            bee.setItemid(item.getString("id"));
                                            bee.setId(sku.getString("id"));
                                            bee.setShoppingcartCommodityName(sku.getString("title"));
                                            bee.setShoppingcartCommodityPicUrl(sku.getString("picUrl"));
                                            bee.setShoppingcartCommodityOldprice(sku.getString("offerPrice"));
                                            bee.setShoppingcartCommodityPrice(sku.getString("listPrice"));
                                            bee.setLoyaltyPrice(sku.getString("loyaltyPrice"));
                                            bee.setShoppingcartCommodityNumber(item.getString("quantity"));
                                            bee.setCommodityid(attributes.getString("commodityId"));
                                            bee.setSku(attributes.getString("skuNumber"));
                                            bee.setSpec(attributes.getString("spec"));


                                            if (item.getString("checked").equals("0")) {
                                                bee.setItemchenked("false");
                                            } else {
                                                bee.setItemchenked("true");
                                            }

                                            sData0.add(bee);
                                        }
                                    }


                                    if (hybrisitems != null && hybrisitems.length() > 0) {
                                        // Hybris items have another shape: the item id comes from
                                        // "itemsId", commodityId and the sku number come from the
                                        // sku object rather than its attributes, and no sku id is
                                        // stored.
                                        for (int p = 0; p < hybrisitems.length(); p++) {
                                            JSONObject item = hybrisitems.getJSONObject(p);
                                            JSONObject sku = item.getJSONObject("sku");
                                            JSONObject attributes = sku.getJSONObject("attributes");
                                            ShoppingcartCommodityBean bean = new ShoppingcartCommodityBean();
                                            bean.setItemid(item.getString("itemsId"));
                                            bean.setShoppingcartCommodityName(sku.getString("title"));
                                            bean.setShoppingcartCommodityPicUrl(sku.getString("picUrl"));
                                            bean.setShoppingcartCommodityOldprice(sku.getString("offerPrice"));
                                            bean.setShoppingcartCommodityPrice(sku.getString("listPrice"));
                                            bean.setShoppingcartCommodityNumber(item.getString("quantity"));
                                            bean.setCommodityid(sku.getString("commodityId"));
                                            bean.setSku(sku.getString("skuId"));
                                            bean.setSpec(attributes.getString("spec"));


                                            if (item.getString("checked").equals("0")) {
                                                bean.setItemchenked("false");
                                            } else {
                                                bean.setItemchenked("true");
                                            }
                                            sData1.add(bean);
                                        }
                                    }
                                    // A missing payable under overseas, normal or loyalty throws
                                    // JSONException and abandons the whole response through the
                                    // outer catch. Only the hybris payable is read inside its own
                                    // try, so its absence just leaves that group out.
                                    JSONObject overseapayable = null;
                                    if (overseas != null) {
                                        overseapayable = overseas.getJSONObject("payable");
                                    }

                                    JSONObject payable = null;
                                    if (normal != null) {
                                        payable = normal.getJSONObject("payable");
                                    }

                                    JSONObject loyaltypayable = null;
                                    if (loyalty != null) {
                                        loyaltypayable = loyalty.getJSONObject("payable");
                                    }

                                    JSONObject hybrispayable = null;

                                    if (hybris != null) {
                                        try {
                                            hybrispayable = hybris.getJSONObject("payable");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A bean is built for each of the four names; the k checks
                                    // below fill it from the matching source, and a bean whose
                                    // source is absent keeps only its name.
                                    for (int k = 0; k < test_shopname.length; k++) {
                                        ShoppingcartBean bean = new ShoppingcartBean();
                                        bean.setShopName(test_shopname[k]);
                                        // Group 0 shows payable RMB as its total, total as the
                                        // full amount and discount as the saving, each through
                                        // KeepTwoDecimal, while loyalty is stored as sent.
                                        if (k == 0 && sData != null && payable != null) {
                                            Log.d("damai", payable.getString("RMB"));
                                            Log.d("damai", Float.valueOf(payable.getString("RMB")) + "");
                                            Log.d("damai1", SaveTwoDecimal.KeepTwoDecimal(payable.getString("RMB")) + "");
                                            bean.setTotal(SaveTwoDecimal.KeepTwoDecimal(payable.getString("RMB")));
                                            bean.setAlltotal(SaveTwoDecimal.KeepTwoDecimal(payable.getString("total")));
                                            bean.setDiscount(SaveTwoDecimal.KeepTwoDecimal(payable.getString("discount")));
                                            bean.setList(sData);
                                            bean.setLoyalty(payable.getString("loyalty"));


                                            // The group flag follows normal.checked; the header
                                            // icon in getView and the header tap handler read it.
                                            if (normal.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }


                                        // Both branches build the same total text, for example RMB
                                        // "0" and SCORE "300" give KeepTwoDecimal("0") + "+300
                                        // 积分"; they differ only in the piontlist value later sent
                                        // to the settlement screen. The zero test runs on the
                                        // value after KeepTwoDecimal.
                                        if (k == 1 && sData0 != null && loyaltypayable != null) {
                                            if (Float.valueOf(SaveTwoDecimal.KeepTwoDecimal(loyaltypayable.getString("RMB"))) == 0) {
                                                piontlist = "allPointPrice";
                                                bean.setTotal(SaveTwoDecimal.KeepTwoDecimal(loyaltypayable.getString("RMB")) + "+" + loyaltypayable.getString("SCORE") + "  积分");
                                            } else {
                                                bean.setTotal(SaveTwoDecimal.KeepTwoDecimal(loyaltypayable.getString("RMB")) + "+" + loyaltypayable.getString("SCORE") + "  积分");
                                                piontlist = "partPointPrice";
                                            }
                                            bean.setSCORE(loyaltypayable.getString("SCORE"));
                                            bean.setAlltotal(SaveTwoDecimal.KeepTwoDecimal(loyaltypayable.getString("total")));
                                            bean.setDiscount(SaveTwoDecimal.KeepTwoDecimal(loyaltypayable.getString("discount")));
                                            bean.setList(sData0);
                                            bean.setLoyalty(loyaltypayable.getString("loyalty"));
                                            if (loyalty.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }

                                        // Besides the totals this stores checkoutUrl; a hybris
                                        // block without checkoutUrl or checked throws and abandons
                                        // the whole response.
                                        if (k == 2 && sData1 != null && hybrispayable != null) {
                                            bean.setTotal(SaveTwoDecimal.KeepTwoDecimal(hybrispayable.getString("RMB")));
                                            bean.setAlltotal(SaveTwoDecimal.KeepTwoDecimal(hybrispayable.getString("total")));
                                            bean.setDiscount(SaveTwoDecimal.KeepTwoDecimal(hybrispayable.getString("discount")));
                                            bean.setList(sData1);
                                            checkoutUrl = hybris.getString("checkoutUrl");
                                            if (hybris.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }
                                        // Overseas amounts are shown without tax: with RMB 110.5,
                                        // taxation 10.5 and total 120.5, RMB - taxation gives
                                        // String.valueOf(100.0) = "100.0" and total - taxation
                                        // gives "110.0", both then passed through KeepTwoDecimal.
                                        // Discount and loyalty are used as sent.
                                        if (k == 3 && sData2 != null && overseas != null && overseapayable != null) {
                                            Log.d("damai", overseapayable.getString("RMB"));

                                            Log.d("damai1", SaveTwoDecimal.KeepTwoDecimal(overseapayable.getString("RMB")) + "");
                                            double taxation = Double.parseDouble(overseapayable.getString("taxation"));
                                            double RMB = Double.parseDouble(overseapayable.getString("RMB"));
                                            double total = Double.parseDouble(overseapayable.getString("total"));
                                            bean.setTotal(SaveTwoDecimal.KeepTwoDecimal(String.valueOf(RMB - taxation)));
                                            bean.setAlltotal(SaveTwoDecimal.KeepTwoDecimal(String.valueOf(total - taxation)));
                                            bean.setDiscount(SaveTwoDecimal.KeepTwoDecimal(overseapayable.getString("discount")));
                                            bean.setList(sData2);
                                            bean.setLoyalty(overseapayable.getString("loyalty"));
                                            if (overseas.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }

                                        // Only groups that have items go into mData, so an adapter
                                        // position is not the same as k. With an empty CALRANIX group
                                        // and some points items, the points group sits at position
                                        // 0. Every later lookup by position (groupViews, Settlement, the
                                        // header check) follows mData, not test_shopname.
                                        if (k == 0 && sData.size() > 0) {
                                            mData.add(bean);
                                        }
                                        if (k == 1 && sData0.size() > 0) {
                                            mData.add(bean);
                                        }

                                        if (k == 2 && sData1.size() > 0) {
                                            mData.add(bean);
                                        }

                                        if (k == 3 && sData2.size() > 0) {
                                            mData.add(bean);
                                        }


                                    }
                                    // Group views are cached in groupViews by position and are not
                                    // rebuilt while cached. Clearing the cache before setting a
                                    // new adapter is what makes the fresh data appear.
                                    if (groupViews != null) {
                                        groupViews.clear();
                                    }
                                    // The edit button, the list and the empty text are switched
                                    // together, and a new adapter is built over the new mData
                                    // rather than reusing the old one.
                                    txtright.setVisibility(View.VISIBLE);
                                    shoppingcart_list.setVisibility(View.VISIBLE);
                                    shoppingcart_emptylayout.setVisibility(View.GONE);
                                    // The adapter receives mData itself, so local changes to its
                                    // beans made by the tap handlers are what later binds display.
                                    adapter = new ShoppingcartListAdapter(ShoppingcartActivity.this, mData);
                                    shoppingcart_list.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    // Clearing here means the next non-empty response rebuilds
                                    // every group row from scratch.
                                    groupViews.clear();
                                    shoppingcart_list.setVisibility(View.GONE);
                                    shoppingcart_emptylayout.setVisibility(View.VISIBLE);
                                    txtright.setVisibility(View.GONE);
                                }
                            } catch (NullPointerException e) {
                                // Shows the empty state instead of the list. groupViews is cleared so no
                                // stale group view is reused.
                                e.printStackTrace();
                                groupViews.clear();
                                shoppingcart_list.setVisibility(View.GONE);
                                shoppingcart_emptylayout.setVisibility(View.VISIBLE);
                                txtright.setVisibility(View.GONE);
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                // Builds only the normal and loyalty groups from commons and notifies the existing
                // adapter. groupViews is not cleared, so cached group views are kept.
                case 2:
                    // sData1 and sData2 are not touched here, so the hybris and overseas lists
                    // from the last message 1 stay as they were but are not placed in the new
                    // mData.
                    sData = new ArrayList<ShoppingcartCommodityBean>();
                    sData0 = new ArrayList<ShoppingcartCommodityBean>();

                    mData = new ArrayList<ShoppingcartBean>();

                    if (!commons.equals("")) {

                        try {
                            JSONObject jsonObject = new JSONObject(commons);

                            // The same required blocks as in message 1; overseas and hybris are
                            // not read.
                            JSONObject normal = jsonObject.getJSONObject("normal");

                            JSONObject loyalty = jsonObject.getJSONObject("loyalty");

                            JSONArray shops = normal.getJSONArray("shops");

                            JSONArray loyaltyitems = loyalty.getJSONArray("items");

                            // A cart whose shops all have empty items still enters this branch,
                            // with sData left empty.
                            if (shops.length() > 0 || loyaltyitems.length() > 0) {
                                for (int j = 0; j < shops.length(); j++) {
                                    JSONObject shop = shops.getJSONObject(j);
                                    JSONArray items = shop.getJSONArray("items");
                                    Log.e("TAG", "oay = " + items);
                                    if (items.length() > 0) {
                                        for (int i = 0; i < items.length(); i++) {
                                            JSONObject json = items.getJSONObject(i);
                                            JSONObject sku = json.getJSONObject("sku");
                                            JSONObject attributes = sku.getJSONObject("attributes");
                                            ShoppingcartCommodityBean bean = new ShoppingcartCommodityBean();
                                            // Unlike message 1, these beans get no commodityId,
                                            // sku or shop name.
                                            bean.setItemid(json.getString("id"));
                                            bean.setId(sku.getString("id"));
                                            bean.setShoppingcartCommodityName(sku.getString("title"));
                                            bean.setShoppingcartCommodityPicUrl(sku.getString("picUrl"));
                                            bean.setShoppingcartCommodityOldprice(sku.getString("offerPrice"));
                                            bean.setShoppingcartCommodityPrice(sku.getString("listPrice"));
                                            bean.setShoppingcartCommodityNumber(json.getString("quantity"));
                                            bean.setSpec(attributes.getString("spec"));

                                            if (json.getString("checked").equals("0")) {
                                                bean.setItemchenked("false");
                                            } else {
                                                bean.setItemchenked("true");
                                            }

                                            sData.add(bean);
                                        }
                                    }
                                }

                                if (loyaltyitems.length() > 0) {
                                    for (int l = 0; l < loyaltyitems.length(); l++) {
                                        JSONObject item = loyaltyitems.getJSONObject(l);
                                        JSONObject sku = item.getJSONObject("sku");
                                        JSONObject attributes = sku.getJSONObject("attributes");
                                        ShoppingcartCommodityBean bee = new ShoppingcartCommodityBean();
                                        // Loyalty beans here get no RMB, loyaltyPrice, commodityId
                                        // or sku, unlike those built by message 1.
                                        bee.setItemid(item.getString("id"));
                                        bee.setId(sku.getString("id"));
                                        bee.setShoppingcartCommodityName(sku.getString("title"));
                                        bee.setShoppingcartCommodityPicUrl(sku.getString("picUrl"));
                                        bee.setShoppingcartCommodityOldprice(sku.getString("offerPrice"));
                                        bee.setShoppingcartCommodityPrice(sku.getString("listPrice"));
                                        bee.setShoppingcartCommodityNumber(item.getString("quantity"));
                                        bee.setSpec(attributes.getString("spec"));

                                        if (item.getString("checked").equals("0")) {
                                            bee.setItemchenked("false");
                                        } else {
                                            bee.setItemchenked("true");
                                        }
                                        sData0.add(bee);
                                    }
                                }


                                // Read after both item loops; a missing payable throws here and
                                // the catch below skips the notify.
                                JSONObject payable = normal.getJSONObject("payable");

                                JSONObject loyaltypayable = loyalty.getJSONObject("payable");

                                // Four mutually exclusive branches choose the loop range from
                                // which of sData and sData0 are empty. In each loop only k == 0
                                // and k == 1 can add a bean and both lists are non-null, so the
                                // range decides: 0..3 and 0..2 add both groups, 1..3 adds only the
                                // loyalty group, 2..3 adds none.
                                if (sData.size() > 0 && sData0.size() > 0) {
                                    for (int k = 0; k < test_shopname.length; k++) {
                                        ShoppingcartBean bean = new ShoppingcartBean();
                                        bean.setShopName(test_shopname[k]);
                                        if (k == 0 && sData != null) {
                                            bean.setTotal(SaveTwoDecimal.KeepTwoDecimal(payable.getString("RMB")) + "");
                                            bean.setAlltotal(SaveTwoDecimal.KeepTwoDecimal(payable.getString("total")));
                                            bean.setDiscount(SaveTwoDecimal.KeepTwoDecimal(payable.getString("discount")));
                                            bean.setList(sData);
                                            bean.setLoyalty(payable.getString("loyalty"));
                                            if (normal.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }


                                        if (k == 1 && sData0 != null) {
                                            // SCORE goes through Float.valueOf here, so "300" is
                                            // shown as "300.0", and there are no spaces before 积分
                                            // as there are in message 1.
                                            bean.setTotal(SaveTwoDecimal.KeepTwoDecimal(loyaltypayable.getString("RMB"))
                                                    + "+" + Float.valueOf(loyaltypayable.getString("SCORE")) + "积分");
                                            bean.setSCORE(loyaltypayable.getString("SCORE"));
                                            bean.setAlltotal(SaveTwoDecimal.KeepTwoDecimal(loyaltypayable.getString("total")));
                                            bean.setDiscount(SaveTwoDecimal.KeepTwoDecimal(loyaltypayable.getString("discount")));
                                            bean.setList(sData0);
                                            bean.setLoyalty(loyaltypayable.getString("loyalty"));
                                            if (loyalty.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }
                                        if (k == 0 && sData != null) {
                                            mData.add(bean);
                                        }
                                        if (k == 1 && sData0 != null) {
                                            mData.add(bean);
                                        }
                                    }
                                }
                                // This branch and the two after it format with Double.valueOf
                                // instead of KeepTwoDecimal, so RMB "12" shows as "12.0", and they
                                // pass total and discount through unformatted.
                                if (sData.size() > 0 && sData0.size() == 0) {
                                    for (int k = 0; k < test_shopname.length - 1; k++) {
                                        ShoppingcartBean bean = new ShoppingcartBean();
                                        bean.setShopName(test_shopname[k]);
                                        if (k == 0 && sData != null) {
                                            bean.setTotal(Double.valueOf(payable.getString("RMB")) + "");
                                            bean.setAlltotal(payable.getString("total"));
                                            bean.setDiscount(payable.getString("discount"));
                                            bean.setList(sData);
                                            bean.setLoyalty(payable.getString("loyalty"));
                                            if (normal.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }


                                        // The loyalty bean is built and added here with an empty
                                        // sData0; getView hides any group whose list is empty.
                                        if (k == 1 && sData0 != null) {
                                            bean.setTotal(Double.valueOf(loyaltypayable.getString("RMB")) + "+" + Float.valueOf(loyaltypayable.getString("SCORE")) + "积分");
                                            bean.setSCORE(loyaltypayable.getString("SCORE"));
                                            bean.setAlltotal(loyaltypayable.getString("total"));
                                            bean.setDiscount(loyaltypayable.getString("discount"));
                                            bean.setList(sData0);
                                            bean.setLoyalty(loyaltypayable.getString("loyalty"));
                                            if (loyalty.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }

                                        if (k == 0 && sData != null) {
                                            mData.add(bean);
                                        }
                                        if (k == 1 && sData0 != null) {
                                            mData.add(bean);
                                        }
                                    }
                                }

                                if (sData.size() == 0 && sData0.size() > 0) {
                                    // Starting at k = 1 leaves the normal group out, so only the
                                    // loyalty bean is added.
                                    for (int k = 1; k < test_shopname.length; k++) {
                                        ShoppingcartBean bean = new ShoppingcartBean();
                                        bean.setShopName(test_shopname[k]);
                                        if (k == 0 && sData != null) {
                                            bean.setTotal(Double.valueOf(payable.getString("RMB")) + "");
                                            bean.setAlltotal(payable.getString("total"));
                                            bean.setDiscount(payable.getString("discount"));
                                            bean.setList(sData);
                                            bean.setLoyalty(payable.getString("loyalty"));
                                            if (normal.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }


                                        if (k == 1 && sData0 != null) {
                                            bean.setTotal(Double.valueOf(loyaltypayable.getString("RMB")) + "+" + Float.valueOf(loyaltypayable.getString("SCORE")) + "积分");
                                            bean.setSCORE(loyaltypayable.getString("SCORE"));
                                            bean.setAlltotal(loyaltypayable.getString("total"));
                                            bean.setDiscount(loyaltypayable.getString("discount"));
                                            bean.setList(sData0);
                                            bean.setLoyalty(loyaltypayable.getString("loyalty"));
                                            if (loyalty.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }
                                        if (k == 0 && sData != null) {
                                            mData.add(bean);
                                        }
                                        if (k == 1 && sData0 != null) {

                                            mData.add(bean);
                                        }
                                    }
                                }


                                if (sData.size() == 0 && sData0.size() == 0) {
                                    // Starting at k = 2 means no bean is added, so mData stays
                                    // empty.
                                    for (int k = 2; k < test_shopname.length; k++) {
                                        ShoppingcartBean bean = new ShoppingcartBean();
                                        bean.setShopName(test_shopname[k]);
                                        if (k == 0 && sData != null) {
                                            bean.setTotal(Double.valueOf(payable.getString("RMB")) + "");
                                            bean.setAlltotal(payable.getString("total"));
                                            bean.setDiscount(payable.getString("discount"));
                                            bean.setList(sData);
                                            bean.setLoyalty(payable.getString("loyalty"));
                                            if (normal.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }


                                        if (k == 1 && sData0 != null) {
                                            bean.setTotal(Double.valueOf(loyaltypayable.getString("RMB")) + "+" + Float.valueOf(loyaltypayable.getString("SCORE")) + "积分");
                                            bean.setSCORE(loyaltypayable.getString("SCORE"));
                                            bean.setAlltotal(loyaltypayable.getString("total"));
                                            bean.setDiscount(loyaltypayable.getString("discount"));
                                            bean.setList(sData0);
                                            bean.setLoyalty(loyaltypayable.getString("loyalty"));
                                            if (loyalty.getString("checked").equals("0")) {
                                                bean.setChenked("false");
                                            } else {
                                                bean.setChenked("true");
                                            }
                                        }
                                        if (k == 0 && sData != null) {
                                            mData.add(bean);
                                        }
                                        if (k == 1 && sData0 != null) {
                                            mData.add(bean);
                                        }
                                    }
                                }


                                // Notifies the adapter built by an earlier message 1; that adapter
                                // holds the list it was constructed with or was last given through
                                // NotifyData.
                                adapter.notifyDataSetChanged();
                            } else {
                                // With no items in either source, the list falls back to
                                // shoppingcart_emptylayout as its empty view.
                                mData.clear();
                                shoppingcart_list.setEmptyView(shoppingcart_emptylayout);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    break;

                // cart changed on the server: reload it
                case 3:
                    // Message 3 follows every check, quantity and delete request, so each such
                    // change costs a second request that fetches the whole cart and ends in
                    // message 1.
                    LoadData();
                    break;
                default:
                    break;
            }

        }


    };

    /**
     * Items of the overseas cart (overseas.shops, then wareHouses, then items), the group named
     * test_shopname[3]. Only message 1 fills it.
     */
    private ArrayList<ShoppingcartCommodityBean> sData2;

    /**
     * Requests the "mycart" service and hands the body to message 1. LoadData sends the same
     * request; this one is used on resume, after the "success" event and on pull-down.
     */
    private void getData() {
        final String str = CreateUrl.methodString("service", "mycart");
        OKHttpCommon common = new OKHttpCommon(ShoppingcartActivity.this, Contents.GreateURL(str));
        common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override

            public void loadComplete(Common common) {

                commons = common.getBody();
                // Message 1 is handled on the handler's thread, so the parse and the view updates
                // happen there and not inside this callback.
                handler.sendEmptyMessage(1);

            }

        });
    }

    /**
     * Subscriber for the EventBus "success" tag: it clears islogin and reloads the cart if an
     * account was already loaded; the string payload is not read. It overloads Activity.finish, so
     * the back button's finish() call still closes the activity.
     */
    @Subscriber(tag = "success")
    public void finish(String s) {
        islogin = false;
        if (stu != null) {
            GetRData();
        }
    }

    /**
     * Subscriber for the "filed" tag: it sets islogin so the next onResume skips GetRData. The
     * payload is not read.
     */
    @Subscriber(tag = "filed")
    public void filedfinish(String s) {
        islogin = true;
    }

    /**
     * Re-reads the saved account on every resume; if nothing is saved, stu keeps whatever it held
     * before, and a read failure is only logged. Unless islogin is set, it then loads the cart or
     * opens LoginActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "购物袋");
        try {
            String string = MySerialize.getObject("account", getApplicationContext());
            if (string != null) {
                stu = (Account) MySerialize.deSerialization(string);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (!islogin) {
            GetRData();
        }
    }

    /**
     * Without an account this starts LoginActivity; with one it fetches the cart.
     */
    private void GetRData() {
        if (stu != null) {
            getData();
        } else {
            startActivity(new Intent(ShoppingcartActivity.this, LoginActivity.class));
        }
    }

    /**
     * Sends event "choose" with checked ("1" or "0") and orderItemId, which is either one id or a
     * comma-joined list such as "11,12,". The response only triggers message 3, a full reload.
     */
    private void LoadChenked(String str, String chenked) {
        final String orderItemId = str;
        final String checked = chenked;
        String strs = CreateUrl.methodString(
                "service", "cart") + CreateUrl.pinString("event",
                "choose") + CreateUrl.pinString("checked", checked) + CreateUrl
                .pinString("orderItemId", orderItemId);
        OKHttpCommon common = new OKHttpCommon(ShoppingcartActivity.this, Contents.GreateURL(strs));
        common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override

            public void loadComplete(Common common) {

                commons = common.getBody();
                handler.sendEmptyMessage(3);

            }

        });

    }

    /**
     * calranix "0" targets the normal cart's update event; any other value targets the hybris event.
     * nums is sent as given, and the callers in this class refuse 0.
     */
    private void UpdateNumber(String str1, String str2, String calranix) {
        final String orderItemId = str1;
        final String nums = str2;
        String strs = null;

        if (calranix.equals("0")) {
            strs = CreateUrl.methodString(
                    "service", "cart")
                    + CreateUrl.pinString("event",
                    "update")
                    + CreateUrl.pinString("orderItemId", orderItemId)
                    + CreateUrl.pinString("nums", nums);
        } else {
            strs = CreateUrl.methodString(
                    "service", "cart")
                    + CreateUrl.pinString("event",
                    "hybrisUpdateCart")
                    + CreateUrl.pinString("orderItemId", orderItemId)
                    + CreateUrl.pinString("nums", nums);

        }
        Log.d("TAG", strs);
        // The response body is stored, but message 3 reloads the cart, so the new quantity appears
        // only after that second request completes.
        OKHttpCommon common = new OKHttpCommon(ShoppingcartActivity.this, Contents.GreateURL(strs));
        common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override

            public void loadComplete(Common common) {

                commons = common.getBody();
                handler.sendEmptyMessage(3);

            }

        });
    }

    /**
     * Uses the same calranix rule as UpdateNumber. orderItemId may be a single id or a comma-joined
     * list from GetmDataItemChenkedId.
     */
    private void DeleteShoppingcart(String str, String calranix) {
        final String orderItemId = str;
        String strs = null;

        if (calranix.equals("0")) {
            strs = CreateUrl.methodString(
                    "service", "cart")
                    + CreateUrl.pinString("event",
                    "delete")
                    + CreateUrl.pinString("orderItemId", orderItemId);
        } else {
            strs = CreateUrl.methodString(
                    "service", "cart")
                    + CreateUrl.pinString("event",
                    "hybrisDeleteCart")
                    + CreateUrl.pinString("orderItemId", orderItemId);

        }
        Log.d("TAG", strs);
        OKHttpCommon common = new OKHttpCommon(ShoppingcartActivity.this, Contents.GreateURL(strs));
        common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override

            public void loadComplete(Common common) {

                commons = common.getBody();
                handler.sendEmptyMessage(3);

            }

        });
    }

    /**
     * Confirmation before deleting the checked items of a group; DeleteShoppingcart runs only when
     * OK is pressed, with calranix passed through unchanged.
     */
    private void dialogShow1(String str, final String calranix) {
        final String orderItemId = str;
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(ShoppingcartActivity.this, "温馨提示", "确认要删除选中的商品？");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                DeleteShoppingcart(orderItemId, calranix);
            }
        });
    }

    /**
     * Same flow with the single-item message, used by a long press on an item row.
     */
    private void dialogShow2(String str, final String calranix) {
        final String orderItemId = str;

        final MyDialog dialog = new MyDialog();
        dialog.showDialog(ShoppingcartActivity.this, "温馨提示", "确认要删除该商品？");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                DeleteShoppingcart(orderItemId, calranix);
            }
        });
    }

    private TextView txtleft, txttitlename;

    /**
     * Same request as getData with the query logged; message 3 calls it after every cart change.
     */
    private void LoadData() {
        final String str = CreateUrl.methodString("service", "mycart");
        Log.d("TAG", str);
        OKHttpCommon common = new OKHttpCommon(ShoppingcartActivity.this, Contents.GreateURL(str));
        common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {

            @Override

            public void loadComplete(Common common) {

                commons = common.getBody();
                handler.sendEmptyMessage(1);

            }

        });

    }

    /**
     * Finds the title-bar views, hides the edit button until data arrives, and sets up
     * pull-to-refresh. The order matters only in that txtright must exist before the handler or
     * onClick use it.
     */
    private void InitView() {
        View la = findViewById(R.id.shoppingcart_titlebar);
        // View.findViewById matches the view itself first, so llview is the same view as la.
        RelativeLayout llview = (RelativeLayout) la.findViewById(R.id.shoppingcart_titlebar);
        txttitlename = (TextView) llview.findViewById(R.id.center);
        txttitlename.setVisibility(View.VISIBLE);
        txttitlename.setText(getResources().getString(R.string.shopping_cart));
        txtleft = (TextView) llview.findViewById(R.id.left);
        txtleft.setVisibility(View.VISIBLE);
        txtleft.setBackgroundResource(R.mipmap.back);
        txtleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Calls Activity.finish(), not the finish(String) subscriber.
                finish();
            }
        });
        txtright = (TextView) llview.findViewById(R.id.right);
        txtright.setVisibility(View.GONE);
        txtright.setText(getResources().getString(R.string.compile));
        shoppingcart_layout = (RelativeLayout) findViewById(R.id.shoppingcart_layout);
        shoppingcart_emptylayout = (TextView) findViewById(R.id.shoppingcart_emptylayout);
        shoppingcart_list = (PullToRefreshListView) this.findViewById(R.id.shoppingcart_list);
        // Mode BOTH enables pull-down and pull-up; the two callbacks below treat them differently.
        shoppingcart_list.setMode(PullToRefreshBase.Mode.BOTH);
        init(shoppingcart_list);
        shoppingcart_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getData and FinishRefresh start together, so the indicator closes on its timer
                // even while the cart is still loading.
                getData();
                new ShoppingcartActivity.FinishRefresh().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads nothing; it only closes the refresh indicator.
                new ShoppingcartActivity.FinishRefresh().execute();
            }
        });
        shoppingcart_list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            }

        });
        // The activity's onClick handles this button and toggles edit mode.
        txtright.setOnClickListener(this);
    }

    /**
     * Sleeps 1000 ms off the main thread, then onPostExecute calls onRefreshComplete on the main
     * thread; an interrupt just ends the wait early.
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
            shoppingcart_list.onRefreshComplete();
        }
    }

    /**
     * Sets the pull-down (header) and pull-up (footer) labels. The later calls write the same
     * proxies again, so the last value for each label is what shows, for example the header's
     * refreshing label ends as "正在刷新数据中..".
     */
    private void init(PullToRefreshListView mPullRefreshListView) {
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");
        startLabels.setRefreshingLabel("松开立即刷新...");
        startLabels.setReleaseLabel("正在刷新数据中...");
        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉可以加载...");
        endLabels.setRefreshingLabel("松开立即加载...");
        endLabels.setReleaseLabel("正在加载数据中...");

        mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉可以加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("松开立即加载...");
        mPullRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载数据中...");

        mPullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉可以刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("松开立即刷新...");
        mPullRefreshListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新数据中..");
    }

    /**
     * Called with the tapped group header. It flips the group's flag, sets every item row icon and
     * item bean to the new state, collects their ids and sends one LoadChenked for all of them,
     * whose response reloads the cart.
     */
    public void ShoppingCartClassiFicationChenk(View view) {
        // w, the header's parent, is the group row that groupViews caches; layout is the item list
        // inside it.
        View w = (View) view.getParent();
        View parent = (View) view.getParent().getParent();
        ImageView shoppingcart_top_chenked = (ImageView) view.findViewById(R.id.shoppingcart_top_chenked);
        TextView name = (TextView) view.findViewById(R.id.shoppingcart_item_shopname);
        LinearLayout layout = (LinearLayout) w.findViewById(R.id.shoppingcart_item_layout);
        String str = "";
        // Headers of the 门店精选 group do nothing here.
        if (!name.getText().toString().trim().equals("门店精选")) {
            for (int i = 0; i < groupViews.size(); i++) {
                // The parent of the tapped header is matched by identity against the cached group
                // views, so i is the adapter position of the group. This holds only while the keys
                // in groupViews equal positions in mData.
                if (groupViews.get(i) == w) {
                    Log.e("flag--", "ShoppingCartClassiFicationChenk(ShoppingcartActivity.java:403)-->>" + i);
                    // The group's own flag decides the direction: a checked group unchecks all its
                    // items, any other state checks them all.
                    if (mData.get(i).getChenked().equals("true")) {
                        mData.get(i).setChenked("false");
                        shoppingcart_top_chenked.setImageResource(R.mipmap.shoppingcart_unchenked);

                        // Every position is handled the same way. str collects the ids of every
                        // item row in the group, e.g. "11,12,".
                        if (i == 0) {
                            // Loops over the item rows present in layout and indexes the bean list
                            // with the same j, which needs exactly one row per bean in the same
                            // order, as getView builds them.
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                ImageView shoppingcart_item_chenk_ = (ImageView) layout.getChildAt(j).findViewById(R.id.shoppingcart_chenk);
                                shoppingcart_item_chenk_.setImageResource(R.mipmap.shoppingcart_unchenked);
                                mData.get(i).getList().get(j).setItemchenked("false");
                                str += mData.get(i).getList().get(j).getItemid() + ",";
                            }
                        } else if (i == 1) {
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                ImageView shoppingcart_item_chenk_ = (ImageView) layout.getChildAt(j).findViewById(R.id.shoppingcart_chenk);
                                shoppingcart_item_chenk_.setImageResource(R.mipmap.shoppingcart_unchenked);
                                mData.get(i).getList().get(j).setItemchenked("false");
                                str += mData.get(i).getList().get(j).getItemid() + ",";
                            }
                        } else if (i >= 2) {
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                ImageView shoppingcart_item_chenk_ = (ImageView) layout.getChildAt(j).findViewById(R.id.shoppingcart_chenk);
                                shoppingcart_item_chenk_.setImageResource(R.mipmap.shoppingcart_unchenked);
                                mData.get(i).getList().get(j).setItemchenked("false");
                                str += mData.get(i).getList().get(j).getItemid() + ",";
                            }
                        }
                        // mData and the icons change before the request, so the screen is already
                        // right until the reload that follows replaces it.
                        LoadChenked(str, "0");
                    } else {
                        mData.get(i).setChenked("true");
                        shoppingcart_top_chenked.setImageResource(R.mipmap.shoppingcart_chenked);
                        if (i == 0) {
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                ImageView shoppingcart_item_chenk_ = (ImageView) layout.getChildAt(j).findViewById(R.id.shoppingcart_chenk);
                                shoppingcart_item_chenk_.setImageResource(R.mipmap.shoppingcart_chenked);
                                mData.get(i).getList().get(j).setItemchenked("true");
                                str += mData.get(i).getList().get(j).getItemid() + ",";
                            }
                        } else if (i == 1) {
                            Log.d("TAG", "layout.getChildCount() = " + layout.getChildCount());
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                ImageView shoppingcart_item_chenk_ = (ImageView) layout.getChildAt(j).findViewById(R.id.shoppingcart_chenk);
                                shoppingcart_item_chenk_.setImageResource(R.mipmap.shoppingcart_chenked);
                                mData.get(i).getList().get(j).setItemchenked("true");
                                str += mData.get(i).getList().get(j).getItemid() + ",";
                            }
                        } else if (i >= 2) {
                            Log.d("TAG", "layout.getChildCount() = " + layout.getChildCount());
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                ImageView shoppingcart_item_chenk_ = (ImageView) layout.getChildAt(j).findViewById(R.id.shoppingcart_chenk);
                                shoppingcart_item_chenk_.setImageResource(R.mipmap.shoppingcart_chenked);
                                mData.get(i).getList().get(j).setItemchenked("true");
                                str += mData.get(i).getList().get(j).getItemid() + ",";
                            }
                        }

                        LoadChenked(str, "1");
                    }
                }

            }
        }
    }

    /**
     * Called with a view two levels below the group row. It finds the row's position in
     * groupViews, shows a toast when no item is checked, and otherwise settles or deletes
     * depending on the button's current text.
     */
    public void Settlement(View view) {
        View v = (View) view.getParent().getParent();
        TextView name = (TextView) v.findViewById(R.id.shoppingcart_item_shopname);
        TextView Shoppingcart_settlement = (TextView) v.findViewById(R.id.Shoppingcart_settlement);
        LinearLayout shoppingcart_item_layout = (LinearLayout) v.findViewById(R.id.shoppingcart_item_layout);
        if (!name.getText().toString().trim().equals("门店精选")) {
            for (int i = 0; i < groupViews.size(); i++) {
                if (groupViews.get(i) == v) {
                    if (IsHaveChekedItem(i)) {
                        // The button text, which onClick and getView set, decides between settling
                        // and deleting; the first flag is not read here.
                        if (Shoppingcart_settlement.getText().toString().trim().equals(getResources().getString(R.string.to_settlement))) {
                            Intent intent = new Intent(ShoppingcartActivity.this, SettlementCenterActivity.class);
                            // The tag extra follows the group name; ordItemIds is the comma-joined
                            // list of checked item ids, for example "7,9,", and isvirtual is sent
                            // empty.
                            if (name.getText().toString().trim().equals("CALRANIX")) {
                                intent.putExtra("tag", "commodity");
                            } else if (name.getText().toString().trim().equals("积分商品")) {
                                intent.putExtra("tag", "point");
                            } else if (name.getText().toString().trim().equals("全球购")) {
                                intent.putExtra("tag", "oversea");
                            }
                            // piontlist reflects the last loyalty group parsed and is put on the
                            // intent for every group, not only points.
                            intent.putExtra("priceList", piontlist);
                            intent.putExtra("ordItemIds", GetmDataItemChenkedId(shoppingcart_item_layout, i));
                            intent.putExtra("isvirtual", "");
                            startActivity(intent);
                        } else {
                            // In edit mode this deletes the checked items of the group after
                            // confirmation. calranix "0" uses the normal delete.
                            dialogShow1(GetmDataItemChenkedId(shoppingcart_item_layout, i), "0");
                        }
                        // Notifying does not rebuild cached rows; getView only rebinds the header
                        // values, the button and the group icon from mData.
                        adapter.notifyDataSetChanged();
                    } else {
                        MakeToast.showToast(ShoppingcartActivity.this, "您还没有选中任何一项");
                    }
                }
            }
        } else {
            // The 门店精选 group settles through checkoutUrl in a web page and deletes with calranix "1".
            for (int i = 0; i < groupViews.size(); i++) {
                if (groupViews.get(i) == v) {
                    if (IsHaveChekedItem(i)) {
                        if (Shoppingcart_settlement.getText().toString().trim().equals(getResources().getString(R.string.to_settlement))) {
                            // Settling this group opens WebActivity on checkoutUrl instead of the
                            // app's settlement screen.
                            startActivity(new Intent(ShoppingcartActivity.this, WebActivity.class).putExtra("title", "结算中心").putExtra("url", checkoutUrl));
                        } else {
                            dialogShow1(GetmDataItemChenkedId(shoppingcart_item_layout, i), "1");
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        MakeToast.showToast(ShoppingcartActivity.this, "您还没有选中任何一项");
                    }
                }
            }
        }


    }

    /**
     * Toggles edit mode for the right title button: every cached group button becomes delete or
     * settle again, and txtright's text flips between complete and compile. Rows bound later read
     * that text in getView, so cached and new rows agree.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                if (first) {
                    first = false;
                    for (int i = 0; i < groupViews.size(); i++) {
                        View view = groupViews.get(i);
                        TextView Shoppingcart_settlement = (TextView) view.findViewById(R.id.Shoppingcart_settlement);
                        Shoppingcart_settlement.setBackgroundColor(getResources().getColor(R.color.text_button_grey));
                        Shoppingcart_settlement.setText(getResources().getString(R.string.to_settlement));
                    }
                    txtright.setText(getResources().getString(R.string.compile));
                } else {
                    first = true;
                    for (int i = 0; i < groupViews.size(); i++) {
                        View view = groupViews.get(i);
                        TextView Shoppingcart_settlement = (TextView) view.findViewById(R.id.Shoppingcart_settlement);
                        Shoppingcart_settlement.setBackgroundColor(getResources().getColor(R.color.text_102_grey));
                        Shoppingcart_settlement.setText(getResources().getString(R.string.delete));
                    }
                    txtright.setText(getResources().getString(R.string.complete));
                }
                break;
        }
    }

    /**
     * Shows a centred popup to type a quantity, with the current quantity str as hint, over a
     * dimmed window. Both the keyboard done action and OK dismiss it, ignore blank input, refuse
     * "0" with a toast, and otherwise call UpdateNumber with id and with type as calranix.
     */
    private void dialogShow(final String id, String str, final String type) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = mLayoutInflater.inflate(R.layout.shoppingcart_dialog, null);
        contentview.setFocusable(true);
        contentview.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(contentview,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);
        popupWindow.setBackgroundDrawable(dw);
        final EditText tv_message = (EditText) contentview.findViewById(R.id.dialog_massage);
        Button btn_ok = (Button) contentview.findViewById(R.id.update_dialog_ok);
        Button btn_canal = (Button) contentview.findViewById(R.id.update_dialog_canal);
        tv_message.setHint(str);

        // Dims the window to half alpha before the popup shows; the dismiss listener restores it.
        backgroundAlpha(this, 0.5f);
        tv_message.setImeOptions(EditorInfo.IME_ACTION_DONE);
        tv_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                popupWindow.dismiss();
                // Blank input only closes the popup; the exact text "0" is refused, and any other
                // text is sent as typed.
                if (!tv_message.getText().toString().trim().equals("")) {
                    if (tv_message.getText().toString().trim().equals("0")) {
                        MakeToast.showToast(ShoppingcartActivity.this, "购买商品数不能为0");
                    } else {
                        UpdateNumber(id, tv_message.getText().toString().trim(), type);
                    }
                }
                // Returning true consumes the editor action, so the done key does nothing further
                // once the popup is closed.
                return true;
            }
        });
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_message.setFocusable(true);
            }
        });
        // The back key closes only the popup, not the activity.
        contentview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }

        });
        // Restores full window alpha however the popup is closed: OK, cancel, back or the done
        // key.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(ShoppingcartActivity.this, 1f);
            }
        });
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!tv_message.getText().toString().trim().equals("")) {
                    if (tv_message.getText().toString().trim().equals("0")) {
                        MakeToast.showToast(ShoppingcartActivity.this, "购买商品数不能为0");
                    } else {
                        UpdateNumber(id, tv_message.getText().toString().trim(), type);
                    }
                }
            }
        });

        // perent, the root view inflated in onCreate, is the anchor, and the popup is centred with
        // no offset.
        popupWindow.showAtLocation(perent, Gravity.CENTER, 0, 0);
    }

    /**
     * Changes the whole window's alpha, 0.5f while the popup shows and 1f afterwards;
     * FLAG_DIM_BEHIND is added on each call and not cleared here.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Builds one row per group in mData. Each row holds the group header, the totals, the
     * settle/delete button and a LinearLayout of item rows built by hand, because every row view
     * is cached in groupViews instead of being recycled.
     */
    class ShoppingcartListAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        /**
         * The list given at construction or through NotifyData. It shadows the activity's mData,
         * which the tap handlers outside the adapter read.
         */
        private ArrayList<ShoppingcartBean> mData;
        /**
         * Shared by every getView call and reassigned on each, so it holds the holder of the last
         * row bound.
         */
        ViewHolder holder = null;

        public ShoppingcartListAdapter(Context context, ArrayList<ShoppingcartBean> list) {
            this.mData = list;
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the cached view for a position and ignores the convertView the ListView passes in.
         * Header text, totals, button state and the group icon are rebound on every call, but item
         * rows are built only when the row's item layout is still empty.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // each group view is built once and cached in groupViews
            if (groupViews.get(position) == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.shoppingcart_item, null);
                holder.shoppingcart_item_shopname = (TextView) convertView.findViewById(R.id.shoppingcart_item_shopname);
                holder.shoppingcart_item_discount = (TextView) convertView.findViewById(R.id.shoppingcart_item_discount);
                holder.shoppingcart_item_total = (TextView) convertView.findViewById(R.id.shoppingcart_item_total);
                holder.shoppingcart_item_total_ = (TextView) convertView.findViewById(R.id.shoppingcart_item_total_);
                holder.shoppingcart_top_chenked = (ImageView) convertView.findViewById(R.id.shoppingcart_top_chenked);
                holder.shoppingcart_item_layout = (LinearLayout) convertView.findViewById(R.id.shoppingcart_item_layout);
                holder.Shoppingcart_settlement = (TextView) convertView.findViewById(R.id.Shoppingcart_settlement);
                holder.swipemenulistview_layout = (SwipeMenuListView) convertView.findViewById(R.id.swipemenulistview_layout);
                convertView.setTag(holder);
                // Cached under its position; the same View is returned for this position until
                // groupViews is cleared.
                groupViews.put(position, convertView);
            } else {
                convertView = groupViews.get(position);
                holder = (ViewHolder) convertView.getTag();
            }
            // Button state follows txtright's text: compile means settle mode, anything else
            // delete mode.
            if (txtright.getText().toString().trim().equals(getResources().getString(R.string.compile))) {
                holder.Shoppingcart_settlement.setBackgroundColor(getResources().getColor(R.color.text_button_grey));
                holder.Shoppingcart_settlement.setText(getResources().getString(R.string.to_settlement));
            } else {
                holder.Shoppingcart_settlement.setBackgroundColor(getResources().getColor(R.color.text_102_grey));
                holder.Shoppingcart_settlement.setText(getResources().getString(R.string.delete));
            }
            holder.shoppingcart_item_shopname.setText(mData.get(position).getShopName());
            // Totals are shown as stored, so a total of "12.50" displays as 合计 :￥12.50.
            holder.shoppingcart_item_total.setText("合计 :￥" + mData.get(position).getTotal());
            holder.shoppingcart_item_total_.setText("总额 :￥" + mData.get(position).getAlltotal());
            holder.shoppingcart_item_discount.setText("优惠 : ￥" + mData.get(position).getDiscount());

            // The group icon reads "false" as unchecked and any other value as checked.
            if (mData.get(position).getChenked().equals("false")) {
                holder.shoppingcart_top_chenked.setImageResource(R.mipmap.shoppingcart_unchenked);
            } else {
                holder.shoppingcart_top_chenked.setImageResource(R.mipmap.shoppingcart_chenked);
            }

            // A group with an empty list is hidden, which is how beans added by message 2 without
            // items stay off screen.
            if (mData.get(position).getList().size() > 0) {
                convertView.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.GONE);
            }
            Log.d("TAG", "合计 :￥" + mData.get(position).getTotal() +
                    "总额 :￥" + Float.valueOf(mData.get(position).getAlltotal()) +
                    "优惠 : ￥" + Float.valueOf(mData.get(position).getDiscount()));


            // Item rows are added once per cached row, so new item data shows only after
            // groupViews is cleared, as message 1 does.
            if (holder.shoppingcart_item_layout.getChildCount() == 0) {
                if (mData.get(position).getList().size() > 0) {
                    for (int i = 0; i < mData.get(position).getList().size(); i++) {

                        View view = getLayoutInflater().inflate(R.layout.shoppingcart_commodity_item, null);

                        TextView Shoppingcart_item_list_CommodityName = (TextView) view.findViewById(R.id.Shoppingcart_item_list_CommodityName);

                        TextView shoppingcart_item_price = (TextView) view.findViewById(R.id.shoppingcart_item_price);
                        TextView shoppingcart_commodity_oldprice = (TextView) view.findViewById(R.id.shoppingcart_commodity_oldprice);
                        TextView shoppingcart_item_number = (TextView) view.findViewById(R.id.shoppingcart_item_number);
                        TextView shoppingcart_item_labe = (TextView) view.findViewById(R.id.shoppingcart_item_labe);
                        ImageView shoppingcart_item_pic = (ImageView) view.findViewById(R.id.shoppingcart_item_pic);
                        ImageView shoppingcart_item_app = (ImageView) view.findViewById(R.id.shoppingcart_item_app);
                        ImageView shoppingcart_item_add = (ImageView) view.findViewById(R.id.shoppingcart_item_add);
                        ImageView shoppingcart_chen = (ImageView) view.findViewById(R.id.shoppingcart_chenk);
                        TextView shoppingcart_loyaltyPrice = (TextView) view.findViewById(R.id.shoppingcart_loyaltyPrice);
                        TextView shoppingcart_item_warehouse = (TextView) view.findViewById(R.id.shoppingcart_item_warehouse);
                        TextView tv_item_shopname = (TextView) view.findViewById(R.id.tv_item_shopname);

                        // The group name picks which price view shows, whether shop and warehouse
                        // titles appear, and which screen a tap on the row opens.
                        if (mData.get(position).getShopName().equals("CALRANIX")) {

                            shoppingcart_loyaltyPrice.setVisibility(View.GONE);
                            shoppingcart_item_price.setVisibility(View.VISIBLE);
                            shoppingcart_item_warehouse.setVisibility(View.GONE);

                            // Only the first item of each shop carries a shop name, so the title
                            // appears once per shop.
                            if (!TextUtils.isEmpty(mData.get(position).getList().get(i).getShopName())) {
                                tv_item_shopname.setVisibility(View.VISIBLE);
                                tv_item_shopname.setText(mData.get(position).getList().get(i).getShopName());
                            } else {
                                tv_item_shopname.setVisibility(View.GONE);
                            }

                            // CALRANIX items open the commodity screen with commodityId, the item
                            // name and sku.
                            final int finalI = i;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.i("damai", "shopname:" + mData.get(position).getShopName());
                                    Log.i("damai", "commodityId:" + mData.get(position).getList().get(finalI).getCommodityid());
                                    Log.i("damai", "sku:" + mData.get(position).getList().get(finalI).getSku());
                                    // Normal and overseas items open CommodityInformationActivity
                                    // with commodityId, goods_name and sku from the bean.
                                    startActivity(new Intent(ShoppingcartActivity.this, CommodityInformationActivity.class).putExtra("commodityId", mData.get(position).getList().get(finalI).getCommodityid()).putExtra("goods_name", mData.get(position).getList().get(finalI).getShoppingcartCommodityName()).putExtra("sku", mData.get(position).getList().get(finalI).getSku()));
                                }
                            });
                        } else if (mData.get(position).getShopName().equals("积分商品")) {


                            shoppingcart_loyaltyPrice.setVisibility(View.VISIBLE);
                            shoppingcart_item_price.setVisibility(View.GONE);
                            shoppingcart_item_warehouse.setVisibility(View.GONE);
                            tv_item_shopname.setVisibility(View.GONE);

                            // Reads the RMB value stored by message 1. With RMB "12.5", offerPrice
                            // "12.5" and loyaltyPrice "200" the text is "￥" +
                            // KeepTwoDecimal("12.5") + "+200积分"; with RMB "0" it is just "200积分".
                            if (Float.valueOf(mData.get(position).getList().get(i).getRMB()) > 0) {
                                shoppingcart_loyaltyPrice.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(mData.get(position).getList().get(i).getShoppingcartCommodityOldprice())
                                        + "+" + mData.get(position).getList().get(i).getLoyaltyPrice() + "积分");
                            } else {
                                shoppingcart_loyaltyPrice.setText(mData.get(position).getList().get(i).getLoyaltyPrice() + "积分");
                            }
                            final int finalI1 = i;
                            view.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Log.i("damai", "shopname:" + mData.get(position).getShopName());
                                    Log.i("damai", "commodityId:" + mData.get(position).getList().get(finalI1).getCommodityid());
                                    Log.i("damai", "sku:" + mData.get(position).getList().get(finalI1).getSku());
                                    // Points items open PointsMallDetailActivity with only
                                    // commodityId and sku.
                                    startActivity(new Intent(ShoppingcartActivity.this, PointsMallDetailActivity.class)
                                            .putExtra("commodityId",
                                                    mData.get(position).getList().get(finalI1).getCommodityid())
                                            .putExtra("sku", mData.get(position).getList().get(finalI1).getSku()));
                                }
                            });
                        } else if (mData.get(position).getShopName().equals("门店精选")) {
                            shoppingcart_loyaltyPrice.setVisibility(View.GONE);
                            shoppingcart_item_price.setVisibility(View.VISIBLE);
                            shoppingcart_item_warehouse.setVisibility(View.GONE);
                            tv_item_shopname.setVisibility(View.GONE);
                            final int finalI = i;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Store items open a web page at NEW_CALRANIX followed by the
                                    // item's sku.
                                    startActivity(new Intent(ShoppingcartActivity.this, WebActivity.class).putExtra("title", "门店精选").putExtra("url", Contents.NEW_CALRANIX + mData.get(position).getList().get(finalI).getSku()));
                                }
                            });
                        } else if (mData.get(position).getShopName().equals("全球购")) {
                            // Overseas rows show the shop title and the warehouse title only on
                            // the items that carry them, the first item of each shop and of each
                            // warehouse.
                            shoppingcart_loyaltyPrice.setVisibility(View.GONE);
                            shoppingcart_item_price.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(mData.get(position).getList().get(i).getShopName())) {
                                tv_item_shopname.setVisibility(View.VISIBLE);
                                tv_item_shopname.setText(mData.get(position).getList().get(i).getShopName());
                            } else {
                                tv_item_shopname.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(mData.get(position).getList().get(i).getWarehouseName())) {
                                shoppingcart_item_warehouse.setVisibility(View.VISIBLE);
                                shoppingcart_item_warehouse.setText(mData.get(position).getList().get(i).getWarehouseName());
                            } else {
                                shoppingcart_item_warehouse.setVisibility(View.GONE);
                            }
                            final int finalI = i;
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Log.i("damai", "shopname:" + mData.get(position).getShopName());
                                    Log.i("damai", "commodityId:" + mData.get(position).getList().get(finalI).getCommodityid());
                                    Log.i("damai", "sku:" + mData.get(position).getList().get(finalI).getSku());
                                    startActivity(new Intent(ShoppingcartActivity.this, CommodityInformationActivity.class).putExtra("commodityId", mData.get(position).getList().get(finalI).getCommodityid()).putExtra("goods_name", mData.get(position).getList().get(finalI).getShoppingcartCommodityName()).putExtra("sku", mData.get(position).getList().get(finalI).getSku()));
                                }
                            });
                        }


                        // Final copies of i, like finalI above, let each listener read its own
                        // bean after the loop has moved on.
                        final int finali = i;
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Log.d("damai", "name = " + mData.get(position).getShopName().equals("门店精选"));
                                // A long press deletes one item. calranix "1" routes store items to
                                // the hybris delete.
                                if (!mData.get(position).getShopName().equals("门店精选")) {
                                    dialogShow2(mData.get(position).getList().get(finali).getItemid(), "0");
                                } else {
                                    dialogShow2(mData.get(position).getList().get(finali).getItemid(), "1");
                                }
                                return true;
                            }
                        });

                        // The item icon follows the bean's flag, with "false" meaning unchecked.
                        if (mData.get(position).getList().get(i).getItemchenked().equals("false")) {
                            shoppingcart_chen.setImageResource(R.mipmap.shoppingcart_unchenked);
                        } else {
                            shoppingcart_chen.setImageResource(R.mipmap.shoppingcart_chenked);
                        }

                        // Absolute URLs load as given, anything else is prefixed with
                        // Contents.BASE_URL_IMAGE, so "img/a.jpg" becomes BASE_URL_IMAGE +
                        // "img/a.jpg". Glide shows default_head while loading and on error.
                        if (mData.get(position).getList().get(i).getShoppingcartCommodityPicUrl().contains("http://") || mData.get(position).getList().get(i).getShoppingcartCommodityPicUrl().contains("https://")) {


                            Glide.with(context).load(mData.get(position).getList().get(i).getShoppingcartCommodityPicUrl()).error(R.mipmap.default_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head).into(shoppingcart_item_pic);
                        } else {

                            Glide.with(context).load(Contents.BASE_URL_IMAGE + mData.get(position).getList().get(i).getShoppingcartCommodityPicUrl()).error(R.mipmap.default_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head).into(shoppingcart_item_pic);
                        }
                        Shoppingcart_item_list_CommodityName.setText(mData.get(position).getList().get(i).getShoppingcartCommodityName());
                        // When spec is empty the label keeps the layout's own text.
                        if (!mData.get(position).getList().get(i).getSpec().equals("")) {
                            shoppingcart_item_labe.setText(mData.get(position).getList().get(i).getSpec());
                        }
                        // price holds the offerPrice and old_price the listPrice, as the handler
                        // stored them. Points rows set only the struck-through list price here,
                        // because their main price is shoppingcart_loyaltyPrice.
                        String price = mData.get(position).getList().get(i).getShoppingcartCommodityOldprice();
                        String old_price = mData.get(position).getList().get(i).getShoppingcartCommodityPrice();
                        if (mData.get(position).getShopName().equals("积分商品")) {
                            shoppingcart_commodity_oldprice.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(old_price));
                        } else {
                            shoppingcart_item_price.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(price));
                            shoppingcart_commodity_oldprice.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(old_price));
                        }

                        shoppingcart_item_number.setText(mData.get(position).getList().get(i).getShoppingcartCommodityNumber());
                        // Adds the strike-through flag to the paint while keeping its other flags.
                        shoppingcart_commodity_oldprice.getPaint().setFlags(shoppingcart_commodity_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        // Rows are appended in list order, which is what lets
                        // ShoppingCartClassiFicationChenk and GetmDataItemChenkedId index beans by
                        // child index.
                        holder.shoppingcart_item_layout.addView(view);

                        final int j = i;

                        // Tapping the quantity opens dialogShow with the shown quantity as hint
                        // and calranix "1" for 门店精选 items, "0" for all others.
                        shoppingcart_item_number.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!mData.get(position).getShopName().equals("门店精选")) {
                                    dialogShow(mData.get(position).getList().get(j).getItemid(), shoppingcart_item_number.getText().toString().trim(), "0");
                                } else {
                                    dialogShow(mData.get(position).getList().get(j).getItemid(), shoppingcart_item_number.getText().toString().trim(), "1");
                                }


                            }
                        });
                        // In groups other than 门店精选, a tap flips the item's flag and icon and
                        // sends LoadChenked; unchecking an item of a checked group also clears the
                        // group flag locally. Checking never sets the group flag here, and the
                        // reload that follows brings the server's value. Taps on 门店精选 item checks
                        // do nothing.
                        shoppingcart_chen.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!mData.get(position).getShopName().equals("门店精选")) {
                                    if (mData.get(position).getChenked().equals("false")) {

                                        if (mData.get(position).getList().get(j).getItemchenked().equals("false")) {
                                            mData.get(position).getList().get(j).setItemchenked("true");
                                            shoppingcart_chen.setImageResource(R.mipmap.shoppingcart_chenked);
                                            LoadChenked(mData.get(position).getList().get(j).getItemid(), "1");
                                        } else {
                                            mData.get(position).getList().get(j).setItemchenked("false");
                                            shoppingcart_chen.setImageResource(R.mipmap.shoppingcart_unchenked);
                                            LoadChenked(mData.get(position).getList().get(j).getItemid(), "0");
                                        }
                                    } else {
                                        if (mData.get(position).getList().get(j).getItemchenked().equals("false")) {

                                            mData.get(position).getList().get(j).setItemchenked("true");
                                            shoppingcart_chen.setImageResource(R.mipmap.shoppingcart_chenked);
                                            LoadChenked(mData.get(position).getList().get(j).getItemid(), "1");
                                        } else {
                                            mData.get(position).getList().get(j).setItemchenked("false");
                                            mData.get(position).setChenked("false");
                                            shoppingcart_chen.setImageResource(R.mipmap.shoppingcart_unchenked);
                                            LoadChenked(mData.get(position).getList().get(j).getItemid(), "0");
                                        }
                                    }
                                }
                            }
                        });
                        // Sends the shown quantity plus one, so "3" becomes "4"; the number on
                        // screen changes only after the reload that follows.
                        shoppingcart_item_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!mData.get(position).getShopName().equals("门店精选")) {
                                    UpdateNumber(mData.get(position).getList().get(j).getItemid(),
                                            String.valueOf(Integer.valueOf(Integer.valueOf(shoppingcart_item_number.getText().toString().trim())
                                                    + 1)), "0");
                                } else {
                                    UpdateNumber(mData.get(position).getList().get(j).getItemid(),
                                            String.valueOf(Integer.valueOf(Integer.valueOf(shoppingcart_item_number.getText().toString().trim())
                                                    + 1)), "1");
                                }
                            }
                        });
                        shoppingcart_item_app.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Decrease is allowed only above 1, so "3" sends "2" while "1"
                                // shows a toast instead.
                                if (Integer.valueOf(shoppingcart_item_number.getText().toString().trim()) > 1) {
                                    if (!mData.get(position).getShopName().equals("门店精选")) {
                                        UpdateNumber(mData.get(position).getList().get(j).getItemid(),
                                                String.valueOf(Integer.valueOf(Integer.valueOf(shoppingcart_item_number.getText().toString().trim())
                                                        - 1)), "0");
                                    } else {
                                        UpdateNumber(mData.get(position).getList().get(j).getItemid(),
                                                String.valueOf(Integer.valueOf(Integer.valueOf(shoppingcart_item_number.getText().toString().trim())
                                                        - 1)), "1");
                                    }
                                } else {
                                    MakeToast.showToast(ShoppingcartActivity.this, "购买的商品不能少于一件");
                                }
                            }
                        });
                        // Only positions 0 and 1 are recorded, and each put replaces the row last
                        // stored under that key.
                        if (position == 0) {
                            normal.put(position, view);
                        } else if (position == 1) {
                            loyalty.put(position, view);
                        }
                    }

                } else {
                    convertView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        /**
         * Swaps the list and rebinds. Cached rows in groupViews keep their item rows, so only the header
         * values refresh.
         */
        public void NotifyData(ArrayList<ShoppingcartBean> mData1) {
            this.mData = mData1;
            notifyDataSetChanged();
        }

        /**
         * Views of one group row, found when the row is first built and read back through the
         * row's tag.
         */
        public final class ViewHolder {
            private TextView shoppingcart_item_shopname;
            private TextView shoppingcart_item_discount;
            private TextView shoppingcart_item_total;
            private TextView shoppingcart_item_total_;
            private TextView Shoppingcart_settlement;
            private ImageView shoppingcart_top_chenked;
            private LinearLayout shoppingcart_item_layout;
            private ListView shoppingcart_item_list_item;
            private SwipeMenuListView swipemenulistview_layout;
            private TextView shoppingcart_item_warehouse;
        }
    }

    /**
     * Joins every item flag of group i, for example "false,true,", and reports whether "true"
     * appears; an empty group yields "" and so false.
     */
    private Boolean IsHaveChekedItem(int i) {
        String isChekedItemStr = "";
        for (int j = 0; j < mData.get(i).getList().size(); j++) {
            isChekedItemStr += mData.get(i).getList().get(j).getItemchenked() + ",";
        }
        if (isChekedItemStr.contains("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Collects the ids of rows whose flag is not "false", looping over the rows in layout with the
     * same index into the bean list; with flags true, false, true and ids 7, 8, 9 the result is
     * "7,9,".
     */
    private String GetmDataItemChenkedId(LinearLayout layout, int position) {
        String itemIdStr = "";
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!mData.get(position).getList().get(i).getItemchenked().equals("false")) {
                itemIdStr += mData.get(position).getList().get(i).getItemid() + ",";
            }
        }
        return itemIdStr;
    }

    /**
     * Ends the analytics page that onResume started under the same page name.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e("damai", "onPause");
        TCAgent.onPageEnd(this, "购物袋");
    }

}
