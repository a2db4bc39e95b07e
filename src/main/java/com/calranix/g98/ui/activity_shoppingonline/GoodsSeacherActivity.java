/*
 * Runs a shopping search screen with a text box, a local search history, a hot-keyword cloud and a
 * grid of recommended goods. onCreate builds the views, wires the listeners, shows the progress
 * dialog and then starts two HTTP requests. Each request's callback sets its own flag, isDone or
 * isDone2, and calls dialogDismiss, which closes the dialog only once both flags are set. Searches
 * typed in the box or chosen from the hot keywords go through insert, which stores the term in the
 * SQLite "goods" table and reloads mList. Every search launch opens
 * ClassiFicationItemSeacherActivity and passes on a non-empty "fq_tab_buy_child" extra from the
 * intent that started this screen.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.vg.list.CustomListView;
import com.custom.vg.list.OnItemClickListener;
import com.calranix.g98.R;
import com.calranix.g98.adapter.RecommendGoodsAdapter;
import com.calranix.g98.adapter.SearchAdapter;
import com.calranix.g98.adapter.SexangleAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.DbBean;
import com.calranix.g98.bean.ListItem;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.db.BoxDao;
import com.calranix.g98.db.MyDB;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollGridView;
import com.calranix.g98.widgets.NoScrollListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜你想搜
 */
public class GoodsSeacherActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

    private EditText search_edit;
    private ImageView search_left;
    private TextView search_right;
    private BoxDao boxDao;
    /**
     * Static list that query() appends rows into, so insert resets it before each query to avoid
     * collecting rows from earlier calls.
     */
    static List<String> list;
    /**
     * A single ListItem reused for every save in insert; only its content is set before
     * boxDao.save.
     */
    private ListItem listItem;
    /**
     * Static list filled by query_id() with id and content pairs; insert resets it first for the
     * same reason as list.
     */
    static List<DbBean> id_list;
    private LinearLayout ln_one;
    private SearchAdapter searchAdapter;
    private TextView tv_search_history, tv_clean_history;
    private NoScrollListView list_search_history;
    private NoScrollGridView grid_recommend_goods;
    private RecommendGoodsAdapter recommendGoodsAdapter;
    /**
     * Replaced on each successful recommended-goods response and passed to the grid adapter, so a
     * grid position indexes the same entry here.
     */
    private ArrayList<AdvertisementsBeans> advertisementsList;
    private AdvertisementsBeans advertisementsBeans;
    private ArrayList<String> HotGoods;
    /**
     * Set by every callback path of getRecommendGoods; isDone2 does the same for getHotGoods, and
     * dialogDismiss needs both.
     */
    private boolean isDone = false;
    private boolean isDone2 = false;
    /**
     * History rows from boxDao.query(-1L), reversed after every load; the history list's click
     * handler indexes it by position.
     */
    private ArrayList<ListItem> mList;
    private View parentView;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts, so the two calls pair up on each pause and
        // resume.
        TCAgent.onPageEnd(this, "在线购物搜索");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_goods_seacher, null);
        setContentView(parentView);
        MobclickAgent.onEvent(this, "show_shopping_search");
        TCAgent.onEvent(this, "show_shopping_search", "show_shopping_search");
        initView();
        initEvent();
        // The dialog is shown before either request starts, so dialogDismiss always has an open
        // dialog to close.
        showProgressDialog();
        getRecommendGoods();
        getHotGoods();
    }

    @Override
    protected void onResume() {
        super.onResume();
        search_edit.setFocusable(true);
        // The adapter is rebuilt from the current mList because insert replaces mList with a newly
        // loaded list. Returning to this screen after a search therefore shows the updated
        // history.
        searchAdapter = new SearchAdapter(this, mList);
        list_search_history.setAdapter(searchAdapter);
        // Only makes the history header visible; hiding it happens in dialogShow after the table
        // is cleared.
        if (mList.size() > 0) {
            tv_search_history.setVisibility(View.VISIBLE);
            tv_clean_history.setVisibility(View.VISIBLE);
        }
        TCAgent.onPageStart(this, "在线购物搜索");
    }

    /**
     * 初始化View控件
     */
    private void initView() {
        search_edit = (EditText) findViewById(R.id.search_edit);
        search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);   //"搜索"
        search_edit.setOnEditorActionListener(this);   //设置完成键的监听
        search_left = (ImageView) findViewById(R.id.search_left);
        search_right = (TextView) findViewById(R.id.search_right);
        boxDao = new BoxDao(this);
        listItem = new ListItem();
        // Loads the stored history and reverses it. Both insert and this method load and reverse
        // in the same way, so the list order matches after each load.
        mList = boxDao.query(-1L);
        Collections.reverse(mList);
        ln_one = (LinearLayout) findViewById(R.id.ln_one);
        tv_search_history = (TextView) findViewById(R.id.tv_search_history);
        tv_clean_history = (TextView) findViewById(R.id.tv_clean_history);
        list_search_history = (NoScrollListView) findViewById(R.id.list_search_history);
        searchAdapter = new SearchAdapter(this, mList);
        list_search_history.setAdapter(searchAdapter);

        // Header and clear button stay at their layout default unless at least one history row
        // exists.
        if (mList.size() > 0) {
            tv_search_history.setVisibility(View.VISIBLE);
            tv_clean_history.setVisibility(View.VISIBLE);
        }

        grid_recommend_goods = (NoScrollGridView) findViewById(R.id.grid_recommend_goods);
        // A ColorDrawable with color 0 is fully transparent, so tapping a grid cell shows no
        // highlight.
        grid_recommend_goods.setSelector(new ColorDrawable(0));    // 去掉GradView框的默认颜色
        recommendGoodsAdapter = new RecommendGoodsAdapter(this);
        grid_recommend_goods.setAdapter(recommendGoodsAdapter);
    }

    /**
     * 初始化View的事件
     */
    private void initEvent() {
        search_right.setOnClickListener(this);
        search_left.setOnClickListener(this);
        tv_clean_history.setOnClickListener(this);
        grid_recommend_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routing depends on the advertisement's jump type string; any value other than
                // "1", "2" or "3" matches no case, and the tap does nothing.
                switch (advertisementsList.get(position).getAdvJumpType()) {
                    case "1":
                        // Jump type "1" opens a web page, passing along the link, share link,
                        // picture and showName that getRecommendGoods stored for that type.
                        startActivity(new Intent(mContext, AdvertWebActivity.class)
                                .putExtra("title", advertisementsList.get(position).getLabel())
                                .putExtra("url", advertisementsList.get(position).getAdvLinkUrl())
                                .putExtra("shareurl", advertisementsList.get(position).getShareurl())
                                .putExtra("imgurl", advertisementsList.get(position).getAdvPic())
                                .putExtra("showname", advertisementsList.get(position).getShowName()));
                        break;
                    case "2":
                        // For jump type "2", channelUin "3" opens PointsMallDetailActivity and "4"
                        // opens a web page. "1" and every other value open
                        // CommodityInformationActivity with the same extras.
                        if (advertisementsList.get(position).getChannelUin().equals("1")) {
                            startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId", advertisementsList.get(position).getAdvCommodityId())
                                    .putExtra("goods_name", advertisementsList.get(position).getTitle())
                                    .putExtra("sku", advertisementsList.get(position).getAdvSku()));
                        } else if (advertisementsList.get(position).getChannelUin().equals("3")) {
                            startActivity(new Intent(mContext, PointsMallDetailActivity.class)
                                    .putExtra("commodityId", advertisementsList.get(position).getAdvCommodityId())
                                    .putExtra("goods_name", advertisementsList.get(position).getTitle())
                                    .putExtra("sku", advertisementsList.get(position).getAdvSku()));
                        } else if (advertisementsList.get(position).getChannelUin().equals("4")) {
                            // The page URL is Contents.NEW_CALRANIX with the advertisement's sku
                            // appended directly to it.
                            startActivity(new Intent(mContext, WebActivity.class)
                                    .putExtra("title", "门店精选")
                                    .putExtra("url", Contents.NEW_CALRANIX + advertisementsList.get(position).getAdvSku()));
                        } else {
                            startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId", advertisementsList.get(position).getAdvCommodityId())
                                    .putExtra("goods_name", advertisementsList.get(position).getTitle())
                                    .putExtra("sku", advertisementsList.get(position).getAdvSku()));
                        }
                        break;
                    case "3":
                        // Jump type "3" opens the listing by brand label with jumpType 2, while
                        // every search launch in this class passes jumpType 0.
                        startActivity(new Intent(mContext, ClassiFicationItemActivity.class)
                                .putExtra("name", advertisementsList.get(position).getBrandLabel())
                                .putExtra("jumpType", 2));
                        break;
                }
            }
        });

        list_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //搜索item
                String history = mList.get(position).getContent();
                Intent intent = new Intent(GoodsSeacherActivity.this, ClassiFicationItemSeacherActivity.class);
                intent.putExtra("name", history);
                intent.putExtra("jumpType", 0);
                // Read from this activity's own launching intent on each tap and forwarded only
                // when non-empty.
                String fq = getIntent().getStringExtra("fq_tab_buy_child");
                if (!TextUtils.isEmpty(fq)) {
                    intent.putExtra("fq_tab_buy_child", fq);
                }
                GoodsSeacherActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_left:
                finish();
                break;
            case R.id.search_right:
                // The right-hand control only clears the text box and does not run a search.
                search_edit.setText("");
                break;
            case R.id.tv_clean_history:
                dialogShow();
                break;
            default:
                break;
        }
    }

    private void getHotGoods() {
        // A POST with no form fields; the service method and the common query parameters are built
        // into the URL by CreateUrl.
        OkHttpUtils
                .post()
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "keyWord") + CreateUrl.getBaseCommens_Test(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure still marks this request as done, so the progress dialog is
                // not kept open by it.
                GoodsSeacherActivity.this.isDone2 = true;
                GoodsSeacherActivity.this.dialogDismiss();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects body.list to be an array of objects that each hold a "word" string.
                    // A missing key throws and falls through to the catch block.
                    JSONArray advJsonArray = jsonObject.getJSONObject("body").getJSONArray("list");
                    HotGoods = new ArrayList<>();
                    for (int j = 0; j < advJsonArray.length(); j++) {
                        JSONObject advJsonObject = advJsonArray.getJSONObject(j);
                        HotGoods.add(advJsonObject.getString("word"));
                    }

                    ArrayList<String> str = null;
                    // The hot keywords go to SexangleAdapter with a null second list and an empty
                    // string as the last argument.
                    SexangleAdapter adapter = new SexangleAdapter(GoodsSeacherActivity.this, HotGoods, str, "");
                    // A new keyword view is inflated and appended to ln_one each time a response
                    // parses, so two successful responses would add two views.
                    View view = getLayoutInflater().inflate(R.layout.goods_search_hot, null);
                    CustomListView search_item_gridview = (CustomListView) view.findViewById(R.id.dialog_item_gridview);
                    search_item_gridview.setDividerHeight(10);
                    search_item_gridview.setDividerWidth(10);
                    search_item_gridview.setAdapter(adapter);
                    search_item_gridview.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(GoodsSeacherActivity.this, ClassiFicationItemSeacherActivity.class);
                            // Position i indexes HotGoods, which is the same list handed to the
                            // adapter, so the tapped cell and the keyword match.
                            intent.putExtra("name", HotGoods.get(i));
                            intent.putExtra("jumpType", 0);
                            String fq = getIntent().getStringExtra("fq_tab_buy_child");
                            if (!TextUtils.isEmpty(fq)) {
                                intent.putExtra("fq_tab_buy_child", fq);
                            }
                            // The keyword is saved to history before the result screen opens, and
                            // any older row with the same text is removed first.
                            insert(HotGoods.get(i));
                            startActivity(intent);
                        }
                    });
                    ln_one.addView(view);
                    GoodsSeacherActivity.this.isDone2 = true;
                    GoodsSeacherActivity.this.dialogDismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    GoodsSeacherActivity.this.isDone2 = true;
                    GoodsSeacherActivity.this.dialogDismiss();
                }
            }
        });
    }

    private void getRecommendGoods() {
        /**
         * 获取推荐商品
         */
        Log.e("damai", Contents.BASE_URL + CreateUrl.methodString("service", "advertisement") + CreateUrl.getBaseCommens_Test(this) + "&positionName=shoppingSearch_recommendedGoods");
        OkHttpUtils
                .post()
                .addParams("positionName", "shoppingSearch_recommendedGoods")
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "advertisement") + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("jinhua", "e" + e);
                        GoodsSeacherActivity.this.isDone = true;
                        GoodsSeacherActivity.this.dialogDismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // statusCode "1" fills the grid. "-100" shows the dialog that clears
                            // the stored account, and any other code shows statusDesc as a toast.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONArray advJsonArray = jsonObject.getJSONObject("body").getJSONArray("advertisements");
                                advertisementsList = new ArrayList<>();
                                for (int j = 0; j < advJsonArray.length(); j++) {
                                    JSONObject advJsonObject = advJsonArray.getJSONObject(j);
                                    advertisementsBeans = new AdvertisementsBeans();
                                    advertisementsBeans.setAdvPic(advJsonObject.getString("picUrl"));
                                    String advJumpType = advJsonObject.getString("jumpType");
                                    advertisementsBeans.setAdvJumpType(advJumpType);
                                    advertisementsBeans.setAdvLinkUrl(advJsonObject.getString("linkUrl"));
                                    advertisementsBeans.setShowName(advJsonObject.getString("showName"));

                                    // Which keys are read depends on jumpType, and they match the
                                    // fields that the grid click handler later uses for that type.
                                    // Because getString throws on a missing key, one incomplete
                                    // advertisement skips setData for the whole list.
                                    switch (advJumpType) {
                                        case "1":
                                            advertisementsBeans.setShareurl(advJsonObject.getString("share_url"));
                                            break;
                                        case "2":
                                            advertisementsBeans.setAdvSku(advJsonObject.getString("sku"));
                                            advertisementsBeans.setAdvCommodityId(advJsonObject.getString("commodityId"));
                                            advertisementsBeans.setAdvEntityName(advJsonObject.getString("entityName"));
                                            advertisementsBeans.setOfferPrice(advJsonObject.getString("offerPrice"));
                                            advertisementsBeans.setSpePrice(advJsonObject.getString("spePrice"));
                                            advertisementsBeans.setTitle(advJsonObject.getString("title"));
                                            advertisementsBeans.setChannelUin(advJsonObject.getString("channelUin"));
                                            advertisementsBeans.setPartpiont(advJsonObject.getString("partPointPrice"));
                                            advertisementsBeans.setAllpiont(advJsonObject.getString("allPointPrice"));
                                            break;
                                        case "3":
                                            advertisementsBeans.setAdvEntityName(advJsonObject.getString("entityName"));
                                            advertisementsBeans.setBrandLabel(advJsonObject.getString("brandLabel"));
                                            break;
                                    }
                                    advertisementsList.add(advertisementsBeans);
                                }
                                // The adapter receives the fully built list only after every entry
                                // has parsed.
                                recommendGoodsAdapter.setData(advertisementsList);
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(GoodsSeacherActivity.this, jsonObject.getString("statusDesc"));
                            }
                            // Reached on every parsed status code, so success, "-100" and other
                            // codes all count toward closing the progress dialog.
                            GoodsSeacherActivity.this.isDone = true;
                            GoodsSeacherActivity.this.dialogDismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            GoodsSeacherActivity.this.isDone = true;
                            GoodsSeacherActivity.this.dialogDismiss();
                        }
                    }
                });
    }

    /**
     * 提示对话框，确定后清除账号并跳转登录
     *
     * @param str
     */
    private void dialog(String str) {
        // A one-button prompt showing the server's statusDesc; confirming is the only way its
        // listener runs.
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                Account stu = null;
                try {
                    // Serializes a null Account and saves it under "account", replacing whatever
                    // account object was stored there, and then opens LoginActivity.
                    String str = MySerialize.serialize(stu);
                    MySerialize.saveObject("account", getApplicationContext(), str);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startActivity(new Intent(GoodsSeacherActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    private void insert(String string) {
        // The list fields are static and query() appends to them, so they are reset before each
        // read to hold only the current table rows.
        list = new ArrayList<>();
        list = query();
        id_list = new ArrayList<>();
        id_list = query_id();
        // Each row whose content equals the new term is deleted by its _id. For stored rows a, b,
        // b, inserting "b" deletes both b rows and then saves one new b.
        for (int i = 0; i < id_list.size(); i++) {
            if (id_list.get(i).getContent().equals(string)) {
                boxDao.delete(id_list.get(i).getId());
                Log.i("jinhua", "insert: " + id_list.get(i).getId());
            }
        }

        // The shared listItem gets only its content changed, so boxDao.save sees the same object
        // on every insert.
        listItem.setContent(string);
        boxDao.save(listItem);
        list = new ArrayList<>();
        list = query();//再次查询

        // mList is reloaded and reversed, but the history adapter is not reset here. onResume
        // builds a new adapter from this list.
        mList = boxDao.query(-1L);
        Collections.reverse(mList);
    }

    /**
     * 查询搜索历史
     */
    private List<String> query() {
        // Reads every row of the goods table in the order SQLite returns it and appends each
        // content value to the static list.
        SQLiteDatabase database = MyDB.getInstance(this).getDB();
        Cursor cursor = database.rawQuery("select * from goods", null);
        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the list stays as it was.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("content"));
            list.add(name);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    private List<DbBean> query_id() {
        SQLiteDatabase database = MyDB.getInstance(this).getDB();
        Cursor cursor = database.rawQuery("select * from goods", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DbBean bean = new DbBean();
            // Column indexes are looked up by name for each row, so the loop depends on the table
            // having "_id" and "content" columns.
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            bean.setId(id);
            bean.setContent(content);
            id_list.add(bean);
            cursor.moveToNext();
        }
        cursor.close();
        return id_list;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; other editor actions fall through, but the method
        // still returns true and consumes them.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                String searchContent = search_edit.getText().toString().trim();
                Intent intent = new Intent(this, ClassiFicationItemSeacherActivity.class);
                intent.putExtra("name", searchContent);
                intent.putExtra("jumpType", 0);
                String fq = getIntent().getStringExtra("fq_tab_buy_child");
                if (!TextUtils.isEmpty(fq)) {
                    intent.putExtra("fq_tab_buy_child", fq);
                }
                // The result screen opens even for an empty query, but only non-empty trimmed text
                // is saved to history.
                startActivity(intent);
                if (!TextUtils.isEmpty(searchContent))
                    insert(search_edit.getText().toString().trim());
                break;
        }
        return true;
    }

    /**
     * 设置清空搜索
     */
    private void dialogShow() {
        final MyDialog dialog = new MyDialog();
        // Asks the user to confirm before the history is cleared; nothing is deleted unless
        // okClick runs.
        dialog.showDialog(this, "温馨提示", "是否清空搜索历史");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
                tv_search_history.setVisibility(View.GONE);
                tv_clean_history.setVisibility(View.GONE);
                // Passing null for both the where clause and its arguments deletes every row in
                // the goods table.
                MyDB.getInstance(GoodsSeacherActivity.this).getDB().delete("goods", null, null);
                // The adapter is told to refresh after the rows are deleted and the header is
                // hidden.
                searchAdapter.refresh();
            }
        });
    }

    private void dialogDismiss() {
        // Both requests must have finished, whether by success, error or parse failure, before the
        // shared progress dialog is dismissed. Whichever callback arrives second closes it.
        if (isDone && isDone2) {
            progressDialog.dismiss();
        }
    }
}
