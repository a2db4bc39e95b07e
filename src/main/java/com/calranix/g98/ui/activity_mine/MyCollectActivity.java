/*
 * Shows the user's favorited goods fetched from a server, opens an item's detail page on tap, and
 * removes favorites either one at a time through a swipe menu or several at once in edit mode.
 * onCreate binds the views, sets defaults and listeners, then calls getJson, which posts to the
 * favorite-list service and rebuilds list_collect and the CollectAdapter. A login event posted
 * under the "success" tag repeats that fetch. Both delete paths end in deleteCollect, which
 * changes the local list only after the server reports success, with position -999 meaning every
 * checked item. A status code of -100 on either request replaces the stored account and sends the
 * user to the login screen.
 */
package com.calranix.g98.ui.activity_mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BrowserAdapter;
import com.calranix.g98.adapter.CollectAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.CollectBean;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.method.SwipeMenu;
import com.calranix.g98.method.SwipeMenuListView;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.CreateSwipeMenu;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener,
        SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    private TextView tv_title, tv_right;
    private ImageView iv_back;
    /**
     * Backing list for the goods list view; CollectAdapter is built from it, so row positions in
     * the click and swipe handlers index straight into it.
     */
    private List<CollectBean> list_collect;
    private SwipeMenuListView swipeMenuListView, ThemeListView;
    private BrowserAdapter swipeAdapter;
    private CollectAdapter adapter;
    private GridView gv_collect;
    private MyGridAdapter collectGrideAdapter;
    private MyListAdapter lvAdapter;
    private View footView, include;
    private TextView tv_collect_goods, tv_collect_theme;
    /**
     * Cover flags for the grid cells, keyed by the position as a string from "0" to "8" to match
     * MyGridAdapter's fixed count of nine.
     */
    private HashMap<String, Boolean> isCheck;
    private LinearLayout delete_layout;
    /**
     * Confirmation dialog reused by swipe delete and batch delete; each showing sets a new
     * listener, so OK acts on the request that opened it last.
     */
    private MyDialog dialog;
    /**
     * Scratch reference reused by getJson for each bean it parses.
     */
    private CollectBean bean;
    private boolean isDelete = false;
    /**
     * Comma-joined ids built by DeleteMyCollect and read later by the confirmation listener when
     * OK is pressed.
     */
    private String collect_id = "";

    @Override
    public void onPause() {
        // Ends the analytics page timing that onResume starts under the same page name.
        super.onPause();
        TCAgent.onPageEnd(this, "我的收藏");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "我的收藏");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so a later login event does not reach a destroyed activity;
        // pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        // Views must be bound before initData sets their text, and getJson runs last because its
        // callback touches include, tv_right and list_collect.
        EventBus.getDefault().register(this);
        initView();
        initData();
        addEvent();
        getJson();
    }

    /**
     * Reloads the favorites when a login finishes and posts to the "success" tag, as after the
     * login screen opened from dialog1.
     */
    @Subscriber(tag = "success")
    public void finishLogin() {
        getJson();
    }

    /**
     * Fetches the favorited SKUs and swaps the list between its filled state and the empty-state
     * view held in include.
     */
    private void getJson() {
        OkHttpUtils.post()//
                .addParams("entity", "sku")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "favoriteList") + CreateUrl.getBaseCommens_Test(this))//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(MyCollectActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("damai商品", "onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is missing, so a malformed
                            // reply falls through to the catch below and shows the empty state.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // Items are read from the first inner array, so the expected shape
                                // is body.list[0][i].
                                JSONArray array = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0);
                                list_collect.clear();
                                for (int i = 0; i < array.length(); i++) {
                                    bean = new CollectBean();
                                    bean.setPicurl(array.getJSONObject(i).getString("picurl"));
                                    bean.setId(array.getJSONObject(i).getString("id"));
                                    bean.setPrice(array.getJSONObject(i).getString("price"));
                                    bean.setMarketable(array.getJSONObject(i).getString("marketable"));
                                    bean.setInventory(array.getJSONObject(i).getString("inventory"));
                                    bean.setTitle(array.getJSONObject(i).getString("title"));
                                    bean.setChannel(array.getJSONObject(i).getString("channel"));
                                    bean.setSalePrice(array.getJSONObject(i).getString("salePrice"));
                                    bean.setAttribute(array.getJSONObject(i).getString("attribute"));
                                    bean.setSkuId(array.getJSONObject(i).getString("skuId"));
                                    bean.setPointPrice(array.getJSONObject(i).getString("pointPrice"));
                                    bean.setSku(array.getJSONObject(i).getString("sku"));
                                    bean.setCommodityId(array.getJSONObject(i).getString("commodityId"));
                                    // Every item starts unchecked so a new edit session begins
                                    // with nothing selected.
                                    bean.setCheck(false);
                                    // The list is cleared before the loop, so each call replaces
                                    // the items already held.
                                    list_collect.add(bean);
                                }
                                // A fresh adapter is built on each non-empty load; setDelete(true)
                                // is the same call the done branch of onClick makes, so the list
                                // opens outside edit mode.
                                if (list_collect.size() != 0) {
                                    adapter = new CollectAdapter(MyCollectActivity.this, list_collect);
                                    adapter.setDelete(true);
                                    swipeMenuListView.setAdapter(adapter);

                                    // The swipe menu is attached after the adapter; its first
                                    // button, index 0, is the delete handled in onMenuItemClick.
                                    CreateSwipeMenu.initMenu(MyCollectActivity.this, swipeMenuListView);
                                    include.setVisibility(View.GONE);
                                    tv_right.setVisibility(View.VISIBLE);
                                } else {
                                    // On the first load no adapter exists yet; on later loads the
                                    // earlier adapter is told the data changed.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // include is the empty-state view, and the edit button is
                                    // hidden since there is nothing to edit.
                                    include.setVisibility(View.VISIBLE);
                                    tv_right.setVisibility(View.GONE);
                                }

                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog1(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(MyCollectActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            // Any parse failure is treated like an empty list, plus a busy-system
                            // toast.
                            e.printStackTrace();
                            list_collect.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            include.setVisibility(View.VISIBLE);
                            tv_right.setVisibility(View.GONE);
                            MakeToast.showToast(MyCollectActivity.this, "系统繁忙，请稍后再试");
                        }
                    }
                });
    }

    /**
     * 提示后清除登录信息并跳转到登录页
     */
    private void dialog1(String str) {
        // A local dialog is used rather than the shared field, so this prompt does not replace a
        // pending delete listener.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(MyCollectActivity.this, "温馨提示", str, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                // Serializes a null Account and saves it under "account", replacing the stored
                // login record; an IOException is only printed and the login screen still opens.
                Account stu = null;
                try {
                    String string = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), string);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(MyCollectActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    // 给商品添加事件
    private void addEvent() {
        // Routes the title buttons and both tab labels to onClick, and swipe-menu and row taps on
        // the goods list to their handlers.
        tv_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_collect_goods.setOnClickListener(this);
        tv_collect_theme.setOnClickListener(this);
        swipeMenuListView.setOnMenuItemClickListener(this);
        swipeMenuListView.setOnItemClickListener(this);
    }

    /**
     * 弹出dialog框显示
     */
    private void dialogShow(String str) {
        // A notice whose OK button only dismisses it; used when batch delete is pressed with
        // nothing checked.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(MyCollectActivity.this, "温馨提示", str, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void initData() {
        tv_right.setText("编辑");
        tv_title.setText("我的收藏");
        list_collect = new ArrayList<>();
        isCheck = new HashMap<>();
        // Seeds nine false flags so MyGridAdapter.getView finds an entry for each of its nine
        // positions.
        for (int i = 0; i < 9; i++) {
            isCheck.put(i + "", false);
        }
        list_collect = new ArrayList<>();
        collectGrideAdapter = new MyGridAdapter();
        lvAdapter = new MyListAdapter();

        // The selected tab gets the darker 0xff333333 and the other the lighter 0xff999999;
        // onClick swaps the same pair.
        tv_collect_goods.setTextColor(0xff333333);
        tv_collect_theme.setTextColor(0xff999999);
        dialog = new MyDialog();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.mine_title_text);
        tv_right = (TextView) findViewById(R.id.mine_title_right);
        iv_back = (ImageView) findViewById(R.id.mine_title_back);
        swipeMenuListView = (SwipeMenuListView) findViewById(R.id.lv_collect_goods);
        gv_collect = (GridView) findViewById(R.id.gv_collect_brand);
        ThemeListView = (SwipeMenuListView) findViewById(R.id.lv_collect_theme);
        // Inflated without a parent and kept here; it is attached to the goods list only in edit
        // mode through addFootView.
        footView = LayoutInflater.from(this).inflate(R.layout.foot_view, null);
        tv_collect_goods = (TextView) findViewById(R.id.tv_collect_goods);
        tv_collect_theme = (TextView) findViewById(R.id.tv_collect_theme);
        include = findViewById(R.id.include);
        delete_layout = (LinearLayout) findViewById(R.id.delete_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_title_back:
                finish();
                break;
            case R.id.mine_title_right:
                // The mode is read from the button's own text; both checks test this saved value,
                // so pressing "完成" runs only the first branch even though it sets the text back to
                // "编辑".
                String right = tv_right.getText().toString();
                if (right.equals("完成")) {
                    adapter.setDelete(true);
                    tv_right.setText("编辑");
                    removeFootView();
                    delete_layout.setVisibility(View.GONE);
                    // Leaving edit mode clears every check so the next edit session starts empty.
                    for (int i = 0; i < list_collect.size(); i++) {
                        list_collect.get(i).setCheck(false);
                    }
                }
                if (right.equals("编辑")) {
                    adapter.setDelete(false);
                    tv_right.setText("完成");
                    delete_layout.setVisibility(View.VISIBLE);
                    addFootView();
                }
                break;
            case R.id.tv_collect_goods:
                tv_collect_goods.setTextColor(0xff333333);
                tv_collect_theme.setTextColor(0xff999999);
                gv_collect.setVisibility(View.GONE);
                // The goods tab shows the edit button only when there are goods to edit.
                tv_right.setVisibility(list_collect.size() != 0 ? View.VISIBLE : View.GONE);
                swipeMenuListView.setVisibility(View.VISIBLE);
                ThemeListView.setVisibility(View.GONE);
                break;
            case R.id.tv_collect_theme:
                tv_collect_goods.setTextColor(0xff999999);
                tv_collect_theme.setTextColor(0xff333333);
                // The theme tab hides the edit button and attaches a swipe menu to the theme list
                // each time it is selected.
                ThemeListView.setVisibility(View.VISIBLE);
                gv_collect.setVisibility(View.GONE);

                tv_right.setVisibility(View.GONE);
                swipeMenuListView.setVisibility(View.GONE);
                CreateSwipeMenu.initMenu(MyCollectActivity.this, ThemeListView);
                break;
        }
    }

    /******************
     * gridView的适配器
     ***************/
    class MyGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Fixed at nine cells, matching the nine keys seeded into isCheck.
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // New views get a ViewHolder that stores itself as the view's tag; recycled views get
            // it back from that tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(MyCollectActivity.this).inflate(R.layout.item_collect_img, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The cover overlay follows this position's flag in isCheck.
            if (isCheck.get("" + position)) {
                holder.rl_collect_cover.setVisibility(View.VISIBLE);
            } else {
                holder.rl_collect_cover.setVisibility(View.GONE);
            }

            // The listener is set on every call so a recycled view acts on its current position; a
            // click clears that flag and redraws the grid.
            holder.iv_item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(MyCollectActivity.this, "去掉覆盖层" + position, Toast.LENGTH_SHORT).show();
                    isCheck.put("" + position, false);
                    collectGrideAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

    }


    /**
     * list主题 的适配器
     */
    class MyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Three rows of a static layout; no data is bound to them.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MyCollectActivity.this).inflate(R.layout.item_collect_theme, null);
                // The holder is not kept in a variable because its constructor stores it as the
                // view's tag.
                new ViewHolder(convertView);
            } else {
                ViewHolder tag = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }

    class ViewHolder {
        private ImageView iv_item_delete;
        private RelativeLayout rl_collect_cover;

        /**
         * Saving itself as the view's tag lets getView recover the looked-up children from a
         * recycled convertView without searching again.
         */
        public ViewHolder(View view) {
            iv_item_delete = ((ImageView) view.findViewById(R.id.iv_collect_delete));
            rl_collect_cover = ((RelativeLayout) view.findViewById(R.id.rl_collect_item));
            view.setTag(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Positions at or past the list size, such as the edit-mode footer at position
        // list_collect.size(), are ignored.
        if (position >= list_collect.size()) {
            return;
        }
        // Channel "3" opens the points-mall detail page and every other channel opens the
        // commodity detail page; both receive the same three extras.
        if (list_collect.get(position).getChannel().equals("3")) {
            intent = new Intent(MyCollectActivity.this, PointsMallDetailActivity.class);
        } else {
            intent = new Intent(MyCollectActivity.this, CommodityInformationActivity.class);
        }
        // 商品id
        intent.putExtra("commodityId", list_collect.get(position).getCommodityId());
        // 商品名称
        intent.putExtra("goods_name", list_collect.get(position).getTitle());
        // Sku
        intent.putExtra("sku", list_collect.get(position).getSku());
        startActivity(intent);
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // Only the first menu button, index 0, deletes; true is returned for every index.
        if (index == 0) {
            // The shared dialog gets a new listener each time, so OK deletes the row whose menu
            // opened it last.
            dialog.showDialog(MyCollectActivity.this, "温馨提示", "您是否确认删除");
            dialog.setOnDialogListener(new MyDialog.DialogListener() {
                @Override
                public void okClick(View view) {
                    // The id is read when OK is pressed, using the position captured when the menu
                    // was opened.
                    deleteCollect(position, list_collect.get(position).getId());
                }
            });

        }
        return true;
    }

    /**
     * 取消收藏；position为-999时删除所有选中的商品
     */
    private void deleteCollect(final int position, final String id) {
        // Cancels one favorite by its id, or several when favoriteId carries a comma-joined list
        // and position is -999.
        OkHttpUtils.post()//
                .addParams("entity", "delete")
                .addParams("favoriteId", id)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "favoriteCancel") + CreateUrl.getBaseCommens_Test(this))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        MakeToast.showToast(MyCollectActivity.this, "请求异常,请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The local list changes only when both statusCode and
                            // body.object.success are "1".
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONObject jsonobj = jsonObject.getJSONObject("body").getJSONObject("object");
                                if (jsonobj.getString("success").equals("1")) {
                                    // A single delete removes by the position captured when the
                                    // swipe menu was opened.
                                    if (position != -999) {
                                        list_collect.remove(position);
                                    } else {
                                        // Removing through the iterator lets checked beans be
                                        // dropped while the list is walked, for example clearing
                                        // rows 0 and 2 of a three-item list in one pass.
                                        Iterator<CollectBean> iterator = list_collect.iterator();
                                        while (iterator.hasNext()) {
                                            CollectBean collectBean = iterator.next();
                                            if (collectBean.isCheck()) {
                                                iterator.remove();
                                            }
                                        }
                                    }
                                    // When the last item goes, the empty-state view is shown, the
                                    // edit button and list are hidden, and the footer is removed.
                                    if (list_collect.size() == 0) {
                                        include.setVisibility(View.VISIBLE);
                                        tv_right.setVisibility(View.GONE);
                                        swipeMenuListView.setVisibility(View.GONE);
                                        removeFootView();
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    MakeToast.showToast(MyCollectActivity.this, "系统繁忙，请稍后再试");
                                }
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog1(jsonObject.getString("statusDesc"));
                            }
                        } catch (JSONException e) {
                            // Parse errors are only logged; the list stays as it was.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * listview加入footview布局
     */
    private void addFootView() {
        // The footer is added first and the adapter notified afterwards so the list redraws with
        // the footer row in place.
        swipeMenuListView.addFooterView(footView);
        adapter.notifyDataSetChanged();
    }

    /**
     * listview移除footview布局
     */
    private void removeFootView() {
        // Pairs with addFootView; called when edit mode ends and when the list becomes empty.
        swipeMenuListView.removeFooterView(footView);
        adapter.notifyDataSetChanged();
    }

    /**
     * 删除收藏的商品的点击事件
     */
    public void DeleteMyCollect(View view) {
        // Reset on each tap so ids from an earlier selection do not carry over.
        collect_id = "";
        for (int i = 0; i < list_collect.size(); i++) {
            CollectBean bean = list_collect.get(i);
            Log.i("damai", "onResponse: collect_id" + bean.isCheck());
            if (bean.isCheck()) {
                // The first id is added bare and later ones with a leading comma, so checked ids
                // 12 and 15 give "12,15".
                if (collect_id.equals("")) {
                    collect_id += bean.getId();
                } else {
                    collect_id += "," + bean.getId();
                }
            }
        }
        // With nothing checked the plain notice is shown and no request is made.
        if (TextUtils.isEmpty(collect_id)) {
            dialogShow("您还没有选择商品");
        } else {
            dialog.showDialog(MyCollectActivity.this, "温馨提示", "您是否确认删除所选商品");
            dialog.setOnDialogListener(new MyDialog.DialogListener() {
                @Override
                public void okClick(View view) {
                    // -999 tells deleteCollect to drop every checked bean after success instead of
                    // a single position; collect_id is read when OK is pressed.
                    deleteCollect(-999, collect_id);
                }
            });
        }
    }
}
