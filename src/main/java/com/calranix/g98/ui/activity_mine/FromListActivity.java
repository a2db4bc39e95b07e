/*
 * Shows the signed-in user's orders in two tabs, each a pull-to-refresh list backed by its own
 * POST request and its own list and adapter. goodsList feeds lv_global_from, and goodsCALRANIXList
 * feeds lv_calranix_from. Each response's orderInfoList becomes FromListBean rows, and the goods
 * in orderGoodsList are attached to the order whose id equals their subOrdId. Both tabs share one
 * page counter: a pull down or a tab click resets it to 1 and clears that list, and a pull up adds
 * one and appends. EventBus events reload the first tab or remove a row by position, and a status
 * of -100 sends the user to LoginActivity.
 */
package com.calranix.g98.ui.activity_mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.FromListAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.FromListBean;
import com.calranix.g98.bean.FromOrderBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The activity is the click listener for the first tab's rows and for the three title views. The
 * second tab's rows get their own anonymous listener in addEvent.
 */
public class FromListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView tv_left, tv_right;
    private ImageView iv_back;
    /**
     * Second tab, shown by tapping mine_title_right. Its rows come from list_WINGA_fromList
     * through adapter1, and they open details with type "outlats".
     */
    private PullToRefreshListView lv_calranix_from;
    /**
     * First tab, visible on start. Its rows come from list_fromList through adapter, and they open
     * details with type "CALRANIX".
     */
    private PullToRefreshListView lv_global_from;
    /**
     * Created lazily on the first non-empty response. Later pages only call notifyDataSetChanged,
     * because the adapter is bound to the same list object that the parser keeps filling.
     */
    private FromListAdapter adapter;
    private FromListAdapter adapter1;
    private List<FromListBean> list_fromList;
    private List<FromListBean> list_WINGA_fromList;
    /**
     * The "state" intent extra, sent as stateNames by goodsList. It selects which orders the first
     * tab lists, and onResume and onPause use it to pick the TalkingData page name.
     */
    private String state = "";
    private View line_left;
    private View line_right;
    /**
     * A single progress dialog, shown before each request and dismissed on every callback path. It
     * is created in initData, so it must exist before any load runs.
     */
    private ProgressDialog dialog;
    /**
     * Placeholder view, shown in place of a list when a request fails, returns no orders or
     * returns an error status.
     */
    private View incloud;
    /**
     * Last requested page, shared by both tabs. Tab clicks and pull-down refreshes set it to 1,
     * and each pull up adds one before requesting.
     */
    private int page = 1;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the TalkingData page timer under a name chosen by the "state" extra, using the same
        // mapping as onResume so that the start and end of each visit carry the same name. A value
        // outside these cases records nothing.
        if (getIntent().getStringExtra("state").equals("state")) {
            TCAgent.onPageEnd(this, "查看全部订单");
        } else if (getIntent().getStringExtra("state").equals("unpay")) {
            TCAgent.onPageEnd(this, "待付款");
        } else if (getIntent().getStringExtra("state").equals("payed")) {
            TCAgent.onPageEnd(this, "待发货");
        } else if (getIntent().getStringExtra("state").equals("beShipped")) {
            TCAgent.onPageEnd(this, "待收货");
        } else if (getIntent().getStringExtra("state").equals("unpay")) {
            TCAgent.onPageEnd(this, "待付款");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page timer under the name matching the "state" extra, for example "unpay"
        // maps to the awaiting-payment page. onPause ends it under the same name.
        if (getIntent().getStringExtra("state").equals("state")) {
            TCAgent.onPageStart(this, "查看全部订单");
        } else if (getIntent().getStringExtra("state").equals("unpay")) {
            TCAgent.onPageStart(this, "待付款");
        } else if (getIntent().getStringExtra("state").equals("payed")) {
            TCAgent.onPageStart(this, "待发货");
        } else if (getIntent().getStringExtra("state").equals("beShipped")) {
            TCAgent.onPageStart(this, "待收货");
        } else if (getIntent().getStringExtra("state").equals("unpay")) {
            TCAgent.onPageStart(this, "待付款");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so that "success", "pos" and "eva" events stop
        // reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_from_list);
        // Records an order-list view in both analytics services before any view is set up.
        MobclickAgent.onEvent(this, "show_order");
        TCAgent.onEvent(this, "show_order", "show_order");
        state = getIntent().getStringExtra("state");
        // Registered before the first load, so a "success" event posted while that request runs
        // still triggers a reload.
        EventBus.getDefault().register(this);
        // initView must run before addEvent, which attaches listeners to the views it looks up.
        // initData must run before goodsList, which uses the lists and the progress dialog it
        // creates.
        initView();
        initData();
        addEvent();
        // Initial load of the first tab with page 1, which is the visible tab after initView.
        goodsList(page);
    }

    private void addEvent() {
        lv_calranix_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list places its header row at position 0, so position - 1
                // indexes the backing list. That same index is passed as "pos", which a later
                // "pos" event hands back to update().
                startActivity(new Intent(FromListActivity.this, FromDetailActivity.class)
                        .putExtra("orderId", list_WINGA_fromList.get(position - 1).getOrderId())
                        .putExtra("pos", position - 1).putExtra("type", "outlats"));

            }
        });
        // The first tab's rows are handled by onItemClick below. The title views go to onClick.
        lv_global_from.setOnItemClickListener(this);
        tv_right.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * =================     登陆成功,刷新   ==================
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        // Always reloads the first tab, whichever tab is shown. It passes the current page, so the
        // list is cleared first only when page is 1; otherwise that page's rows are appended to
        // what is already there.
        goodsList(page);
    }

    private void initData() {
        list_fromList = new ArrayList<>();
        list_WINGA_fromList = new ArrayList<>();
        // The same dialog instance is reused by both loaders, so overlapping requests share one
        // spinner.
        dialog = new ProgressDialog(this);
    }

    /**
     * Removes the entry at index pos from the list of the tab that is shown. The loop matches at most once per list,
     * because pos is fixed and i only grows. A negative or out-of-range pos leaves the list
     * unchanged.
     */
    @Subscriber(tag = "pos")
    public void update(int pos) {
        // Both loops run even when pos is out of range. For example, with three rows and pos 1 in
        // the visible first tab, the row at index 1 is removed and the list drops to two rows. The
        // adapters are refreshed even when nothing was removed.
        for (int i = 0; i < list_fromList.size(); i++) {
            if (pos == i && lv_global_from.getVisibility() == View.VISIBLE) {
                list_fromList.remove(pos);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        for (int i = 0; i < list_WINGA_fromList.size(); i++) {
            // The visibility check keeps the same pos from removing a row in the hidden tab,
            // because both lists are checked with one index.
            if (pos == i && lv_calranix_from.getVisibility() == View.VISIBLE) {
                list_WINGA_fromList.remove(pos);
            }
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    @Subscriber(tag = "eva")
    public void finish(String message) {
        // Resets the shared counter so later pull-ups continue from page 1, then reloads the first
        // tab from scratch. The message argument is not used.
        page = 1;
        goodsList(1);
    }

    private void initView() {
        tv_left = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        line_left = findViewById(R.id.line_left);
        line_right = findViewById(R.id.line_right);
        incloud = findViewById(R.id.include);
        lv_calranix_from = (PullToRefreshListView) findViewById(R.id.lv_calranix_from);
        lv_global_from = (PullToRefreshListView) findViewById(R.id.lv_global_from);
        // The first tab starts visible and the second starts hidden. onClick swaps these states
        // when the tabs are tapped.
        lv_global_from.setVisibility(View.VISIBLE);
        lv_calranix_from.setVisibility(View.GONE);
        // Pull-to-refresh modes and listeners are set up here, after both list views have been
        // found.
        init();

    }

    /**
     * Loads one page of up to 10 orders for the second tab. It posts event "queryList" with an
     * empty stateNames, so the "state" extra does not filter this tab. Page 1 replaces the list,
     * and higher pages append to it.
     */
    private void goodsCALRANIXList(int page) {
        // The request is skipped only when both connectivity checks fail. In that case the spinner
        // is not shown, and the list is left as it was.
        if (!MakeToast.isConnected(this) && !MakeToast.isWifiConnected(this)) {
            MakeToast.showToast(this, "请检查网络连接");
        } else {
            dialog.show();
            // Clearing happens before the request, so during a page-1 reload the attached adapter
            // already sees an empty list until the response arrives.
            if (page == 1 && list_WINGA_fromList.size() > 0)
                list_WINGA_fromList.clear();
            // Logs a query-string form of the call for debugging. The request itself sends these
            // values as POST form fields added to the built URL.
            Log.d("damai", Contents.BASE_URL + CreateUrl.methodString("service", "fullChannel") +
                    CreateUrl.getBaseCommens_Test(this) + "&event=queryList" + state + "&page=" + String.valueOf(page) + "&pageLimit=10&stateNames=");
            OkHttpUtils
                    .post()
                    .addParams("event", "queryList")
                    .addParams("page", String.valueOf(page))
                    .addParams("pageLimit", "10")
                    .addParams("stateNames", "")
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "fullChannel") +
                            CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A failed request replaces this tab's list with the placeholder. The
                            // list stays hidden until the tab is tapped again.
                            incloud.setVisibility(View.VISIBLE);
                            lv_calranix_from.setVisibility(View.GONE);
                            MakeToast.showToast(FromListActivity.this, "请求异常,请检查网络设置");
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // statusCode is compared as a string. "1" means success, "-100"
                                // opens the re-login dialog, and any other value shows statusDesc
                                // as a toast.
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    // Both arrays come from the same body. Each goods entry is
                                    // matched to its order by id in the nested loop below.
                                    JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("orderInfoList");
                                    JSONArray array = jsonObject.getJSONObject("body").getJSONArray("orderGoodsList");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        FromListBean listBean = new FromListBean();
                                        // Kept in a local variable because it is both stored on
                                        // the row and compared with every goods entry's subOrdId.
                                        String id = jsonArray.getJSONObject(i).getString("id");
                                        listBean.setId(id);
                                        listBean.setDeliveryNumber(jsonArray.getJSONObject(i).getString("deliveryNumber"));
                                        // In this tab the detail key orderId is filled from the
                                        // order's "id" field. The first tab's parser reads a
                                        // separate "orderId" field instead.
                                        listBean.setOrderId(jsonArray.getJSONObject(i).getString("id"));
                                        listBean.setPlacedTime(jsonArray.getJSONObject(i).getString("placedTime"));
                                        listBean.setOrdPayed(jsonArray.getJSONObject(i).getString("ordPayed"));
                                        listBean.setContractedAmount(jsonArray.getJSONObject(i).getString("contractedAmount"));
                                        listBean.setStateName(jsonArray.getJSONObject(i).getString("stateName"));
                                        listBean.setChannel(jsonArray.getJSONObject(i).getString("channel"));
                                        listBean.setPayPoint(jsonArray.getJSONObject(i).getString("payPoint"));
                                        listBean.setShowStatus(jsonArray.getJSONObject(i).getString("showStatus"));
                                        listBean.setIsRefund(jsonArray.getJSONObject(i).getString("isRefund"));
                                        listBean.setIsVirtual(jsonArray.getJSONObject(i).getString("isVirtual"));

                                        // Each order scans every goods entry, so the work grows as
                                        // orders times goods. For example, orders "5" and "7" with
                                        // goods subOrdIds "5", "5", "7" give order 5 two goods and
                                        // order 7 one. A goods entry that matches no order is
                                        // dropped.
                                        List<FromOrderBean> list = new ArrayList<FromOrderBean>();
                                        for (int n = 0; n < array.length(); n++) {
                                            FromOrderBean orderBean = new FromOrderBean();
                                            String subOrdId = array.getJSONObject(n).getString("subOrdId");
                                            orderBean.setItemId(array.getJSONObject(n).getString("itemId"));
                                            orderBean.setSkuId(array.getJSONObject(n).getString("skuId"));
                                            orderBean.setPicUrl(array.getJSONObject(n).getString("picUrl"));
                                            orderBean.setSubOrdId(subOrdId);
                                            orderBean.setTitle(array.getJSONObject(n).getString("title"));
                                            orderBean.setPrice(array.getJSONObject(n).getString("price"));
                                            orderBean.setNums(array.getJSONObject(n).getString("nums"));
                                            orderBean.setIsComment(array.getJSONObject(n).getString("isComment"));
                                            orderBean.setCanReturnNums(array.getJSONObject(n).getString("canReturnNums"));
                                            orderBean.setItemPayd(array.getJSONObject(n).getString("itemPayd"));
                                            orderBean.setItemPrice(array.getJSONObject(n).getString("itemPrice"));
                                            orderBean.setItemUnitPoint(array.getJSONObject(n).getString("itemUnitPoint"));
                                            orderBean.setItemPoint(array.getJSONObject(n).getString("itemPoint"));
                                            orderBean.setAttribute(array.getJSONObject(n).getString("attribute"));
                                            // All fields are read before this check, so a goods
                                            // entry missing any key throws JSONException even if
                                            // it belongs to no order.
                                            if (id.equals(subOrdId)) {
                                                list.add(orderBean);
                                            }

                                        }
                                        listBean.setList(list);
                                        list_WINGA_fromList.add(listBean);

                                    }
                                    // Counts the whole list, not just this page. So a later page
                                    // with no orders still keeps the rows already shown, and only
                                    // an empty first page switches to the placeholder.
                                    if (list_WINGA_fromList.size() != 0) {
                                        if (adapter1 != null) {
                                            adapter1.notifyDataSetChanged();
                                        } else {
                                            // The "1" flag tells FromListAdapter that this list
                                            // belongs to the second tab. The first tab passes "0".
                                            adapter1 = new FromListAdapter(FromListActivity.this, list_WINGA_fromList, "1");
                                            lv_calranix_from.setAdapter(adapter1);
                                        }
                                        lv_calranix_from.onRefreshComplete();
                                        incloud.setVisibility(View.GONE);
                                    } else {
                                        lv_calranix_from.onRefreshComplete();
                                        incloud.setVisibility(View.VISIBLE);
                                        // Hiding the list here also makes update() ignore this
                                        // tab, because update() removes rows only from a visible
                                        // list.
                                        lv_calranix_from.setVisibility(View.GONE);
                                        MakeToast.showToast(FromListActivity.this, "您没有相关订单，赶紧去逛逛吧");
                                    }

                                } else if (jsonObject.getString("statusCode").equals("-100")) {
                                    // The progress spinner for this branch is dismissed by the
                                    // call after the if-chain. The dialog opened here remains
                                    // until the user confirms.
                                    dialog(jsonObject.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(FromListActivity.this, jsonObject.getString("statusDesc"));
                                    incloud.setVisibility(View.VISIBLE);
                                    lv_calranix_from.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }
                                // Runs after every status branch, so the spinner closes even on
                                // the -100 path. The error branch dismisses it twice.
                                dialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                lv_calranix_from.onRefreshComplete();
                            }

                        }
                    });

        }
    }

    /**
     * Loads one page of the first tab, filtered by the "state" extra sent as stateNames. It
     * follows the same clear, parse, match and adapter steps as goodsCALRANIXList, but reads more
     * fields per order and per goods entry.
     */
    private void goodsList(int page) {
        if (!MakeToast.isConnected(this) && !MakeToast.isWifiConnected(this)) {
            MakeToast.showToast(this, "请检查网络连接");
            // Unlike the second tab's loader, this path ends the pull animation when offline, so a
            // pull gesture does not stay in its refreshing state.
            lv_global_from.onRefreshComplete();
        } else {
            dialog.show();
            // On page 1 the list is cleared before the request. With page above 1, the new orders
            // are appended after the existing rows.
            if (page == 1 && list_fromList.size() > 0)
                list_fromList.clear();
            Log.d("damai", Contents.BASE_URL + CreateUrl.methodString("service", "myOrder") +
                    CreateUrl.getBaseCommens_Test(this) + "&stateNames=" + state + "&page=" + String.valueOf(page));
            // No page size is sent here, so the number of orders per page is decided by the
            // server.
            OkHttpUtils
                    .post()
                    .addParams("stateNames", state)
                    .addParams("page", String.valueOf(page))
                    .url(Contents.BASE_URL + CreateUrl.methodString("service", "myOrder") +
                            CreateUrl.getBaseCommens_Test(this))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            incloud.setVisibility(View.VISIBLE);
                            lv_global_from.setVisibility(View.GONE);
                            MakeToast.showToast(FromListActivity.this, "请求异常,请检查网络设置");
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getString("statusCode").equals("1")) {
                                    JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("orderInfoList");
                                    JSONArray array = jsonObject.getJSONObject("body").getJSONArray("orderGoodsList");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        FromListBean listBean = new FromListBean();
                                        String id = jsonArray.getJSONObject(i).getString("id");
                                        listBean.setId(id);
                                        listBean.setDeliveryNumber(jsonArray.getJSONObject(i).getString("deliveryNumber"));
                                        // Here orderId comes from its own "orderId" field, and
                                        // that value is what onItemClick passes to
                                        // FromDetailActivity.
                                        listBean.setOrderId(jsonArray.getJSONObject(i).getString("orderId"));
                                        listBean.setPlacedTime(jsonArray.getJSONObject(i).getString("placedTime"));
                                        listBean.setOrdPayed(jsonArray.getJSONObject(i).getString("ordPayed"));
                                        // shippingFee, reStateName, needInvoice, orderNumber and
                                        // the pay fields are read only in this tab. A response
                                        // lacking any of them fails the whole parse.
                                        listBean.setShippingFee(jsonArray.getJSONObject(i).getString("shippingFee"));
                                        listBean.setContractedAmount(jsonArray.getJSONObject(i).getString("contractedAmount"));
                                        listBean.setStateName(jsonArray.getJSONObject(i).getString("stateName"));
                                        listBean.setReStateName(jsonArray.getJSONObject(i).getString("reStateName"));
                                        listBean.setChannel(jsonArray.getJSONObject(i).getString("channel"));
                                        listBean.setPayPoint(jsonArray.getJSONObject(i).getString("payPoint"));
                                        listBean.setNeedInvoice(jsonArray.getJSONObject(i).getString("needInvoice"));
                                        listBean.setOrderNumber(jsonArray.getJSONObject(i).getString("orderNumber"));
                                        listBean.setPayMethod(jsonArray.getJSONObject(i).getString("payMethod"));
                                        listBean.setPayMethodLabel(jsonArray.getJSONObject(i).getString("payMethodLabel"));
                                        listBean.setPayAmount(jsonArray.getJSONObject(i).getString("payAmount"));
                                        listBean.setShowStatus(jsonArray.getJSONObject(i).getString("showStatus"));
                                        listBean.setIsRefund(jsonArray.getJSONObject(i).getString("isRefund"));
                                        listBean.setIsVirtual(jsonArray.getJSONObject(i).getString("isVirtual"));

                                        List<FromOrderBean> list = new ArrayList<FromOrderBean>();
                                        for (int n = 0; n < array.length(); n++) {
                                            FromOrderBean orderBean = new FromOrderBean();
                                            String subOrdId = array.getJSONObject(n).getString("subOrdId");
                                            orderBean.setItemId(array.getJSONObject(n).getString("itemId"));
                                            orderBean.setSkuId(array.getJSONObject(n).getString("skuId"));
                                            orderBean.setPicUrl(array.getJSONObject(n).getString("picUrl"));
                                            orderBean.setSubOrdId(subOrdId);
                                            orderBean.setTitle(array.getJSONObject(n).getString("title"));
                                            orderBean.setPrice(array.getJSONObject(n).getString("price"));
                                            orderBean.setNums(array.getJSONObject(n).getString("nums"));
                                            orderBean.setIsComment(array.getJSONObject(n).getString("isComment"));
                                            orderBean.setCanReturnNums(array.getJSONObject(n).getString("canReturnNums"));
                                            orderBean.setItemPayd(array.getJSONObject(n).getString("itemPayd"));
                                            orderBean.setItemPrice(array.getJSONObject(n).getString("itemPrice"));
                                            orderBean.setItemUnitPoint(array.getJSONObject(n).getString("itemUnitPoint"));
                                            orderBean.setItemPoint(array.getJSONObject(n).getString("itemPoint"));
                                            orderBean.setPointPrice(array.getJSONObject(n).getString("pointPrice"));
                                            orderBean.setAttribute(array.getJSONObject(n).getString("attribute"));
                                            // Goods are attached by comparing subOrdId with the
                                            // order's "id", not with its "orderId" field.
                                            if (id.equals(subOrdId)) {
                                                list.add(orderBean);
                                            }

                                        }
                                        listBean.setList(list);
                                        list_fromList.add(listBean);
                                    }
                                    // Shows the accumulated list if it has any rows, otherwise
                                    // shows the placeholder and a toast saying there are no
                                    // orders. The adapter is created once and reused.
                                    if (list_fromList.size() != 0) {
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter = new FromListAdapter(FromListActivity.this, list_fromList, "0");
                                            lv_global_from.setAdapter(adapter);
                                        }
                                        lv_global_from.onRefreshComplete();
                                        incloud.setVisibility(View.GONE);
                                    } else {
                                        lv_global_from.onRefreshComplete();
                                        incloud.setVisibility(View.VISIBLE);
                                        lv_global_from.setVisibility(View.GONE);
                                        MakeToast.showToast(FromListActivity.this, "您没有相关订单，赶紧去逛逛吧");
                                    }
                                } else if (jsonObject.getString("statusCode").equals("-100")) {
                                    // A status of -100 shows the confirmation dialog that leads to
                                    // LoginActivity. This list is left as it was.
                                    dialog(jsonObject.getString("statusDesc"));
                                } else {
                                    MakeToast.showToast(FromListActivity.this, jsonObject.getString("statusDesc"));
                                    incloud.setVisibility(View.VISIBLE);
                                    lv_global_from.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }
                                // Closes the shared spinner on every status branch, including -100
                                // and the error branch that already closed it.
                                dialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                lv_global_from.onRefreshComplete();
                            }

                        }
                    });

        }
    }

    /**
     * Shows a single-button notice with the server's statusDesc. Confirming opens LoginActivity
     * and leaves this activity on the back stack.
     */
    private void dialog(String msg) {
        // This local variable shadows the ProgressDialog field, so dialog.dismiss() inside the
        // listener closes this notice, not the spinner.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(FromListActivity.this,
                "温馨提示", msg, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                Account account = null;
                String acc = null;
                try {
                    // Serializes a null Account and stores the result under the key "account",
                    // replacing whatever account object was saved there before login starts. An
                    // IOException is only printed, and login still opens.
                    acc = MySerialize.serialize(account);
                    MySerialize.saveObject("account", getApplicationContext(), acc);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                startActivity(new Intent(FromListActivity.this,
                        LoginActivity.class));
                dialog.dismiss();
            }
        });

    }

    /**
     * Handles taps on the first tab. The pull-to-refresh header takes position 0, so position - 1
     * selects the tapped order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The "pos" extra is the same index that update() later removes from the visible list.
        startActivity(new Intent(this, FromDetailActivity.class)
                .putExtra("orderId", list_fromList.get(position - 1).getOrderId()).putExtra("pos", position - 1).putExtra("type", "CALRANIX"));
    }

    @Override
    public void onClick(View v) {
        // Switches tabs. Each tab click resets page to 1, swaps which list and underline is
        // visible, and reloads the chosen tab from its first page.
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                page = 1;
                lv_global_from.setVisibility(View.GONE);
                lv_calranix_from.setVisibility(View.VISIBLE);
                // The active tab title is drawn in 0xff333333 (darker) and the inactive one in
                // 0xff999999 (grey).
                tv_left.setTextColor(0xff999999);
                tv_right.setTextColor(0xff333333);
                line_right.setVisibility(View.VISIBLE);
                line_left.setVisibility(View.GONE);
                goodsCALRANIXList(page);
                break;
            case R.id.mine_title_text:
                page = 1;
                lv_global_from.setVisibility(View.VISIBLE);
                lv_calranix_from.setVisibility(View.GONE);
                tv_left.setTextColor(0xff333333);
                tv_right.setTextColor(0xff999999);
                line_left.setVisibility(View.VISIBLE);
                line_right.setVisibility(View.GONE);
                goodsList(page);
                break;
        }
    }

    private void init() {
        // BOTH enables pull down (refresh) and pull up (load the next page) on the first tab.
        lv_global_from.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabelss = lv_global_from
                .getLoadingLayoutProxy(true, false);
        startLabelss.setPullLabel("下拉可以刷新...");// 刚下来时
        startLabelss.setRefreshingLabel("松开立即刷新...");// 达到松开的位置松手时
        startLabelss.setReleaseLabel("正在刷新数据中...");// 符合刷新要求时
        ILoadingLayout endLabelss = lv_global_from
                .getLoadingLayoutProxy(false, true);

        endLabelss.setPullLabel("上拉可以加载更多...");// 刚上去时
        endLabelss.setRefreshingLabel("松开立即加载...");// 达到松开的位置松手时
        endLabelss.setReleaseLabel("正在加载数据中...");// 符合加载更多要求时

        // These calls set the same footer and header labels a second time, so these texts are the
        // ones shown. In them the release and refreshing labels are swapped relative to the
        // assignments above.
        lv_global_from.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉可以加载更多...");
        lv_global_from.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        lv_global_from.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载数据中...");

        lv_global_from.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉可以刷新...");
        lv_global_from.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开立即刷新...");
        lv_global_from.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新数据中..");
        lv_global_from.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull down resets the shared counter and clears the first tab on reload.
                page = 1;
                goodsList(1);
            }

            // 上拉加载，显示更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull up increments the shared counter before requesting. For example, after
                // page 2 has loaded, the next pull asks for page 3 and appends its rows.
                page = page + 1;
                goodsList(page);
            }
        });

        // Same setup as the first tab, with its refresh listener calling goodsCALRANIXList
        // instead.
        lv_calranix_from.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置下拉刷新文本
        ILoadingLayout startLabels = lv_calranix_from
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉可以刷新...");// 刚下来时
        startLabels.setRefreshingLabel("松开立即刷新...");// 达到松开的位置松手时
        startLabels.setReleaseLabel("正在刷新数据中...");// 符合刷新要求时
        // 设置上拉刷新文本
        ILoadingLayout endLabels = lv_calranix_from
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉可以加载更多...");// 刚上去时
        endLabels.setRefreshingLabel("松开立即加载...");// 达到松开的位置松手时
        endLabels.setReleaseLabel("正在加载数据中...");// 符合加载更多要求时

        lv_calranix_from.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉可以加载更多...");
        lv_calranix_from.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载...");
        lv_calranix_from.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "正在加载数据中...");

        lv_calranix_from.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉可以刷新...");
        lv_calranix_from.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开立即刷新...");
        lv_calranix_from.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "正在刷新数据中..");
        // Pull down reloads page 1 of the second tab, and pull up appends the next page. Both use
        // the page counter shared with the first tab.
        lv_calranix_from.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                goodsCALRANIXList(1);
            }

            // 上拉加载，显示更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is shared, so after switching tabs it has already been reset to 1 by
                // onClick, and the first pull up here requests page 2.
                page = page + 1;
                goodsCALRANIXList(page);
            }
        });
    }


}
