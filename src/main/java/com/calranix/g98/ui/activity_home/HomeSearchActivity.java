/*
 * Entry screen for searching: the user picks one of four categories, types a term and presses the
 * keyboard's search key to open the matching results activity with the term in the "name" extra.
 * searchType (1 goods, 2 brands, 3 activities, 4 news) drives the tab highlight, the hint and the
 * target activity. It is read from the "searchType" extra and then changed by tab clicks. Searched
 * terms are stored in the historyHome table through HistoryHomeDao, and mList holds them in
 * reversed DAO order for SearchHomeAdapter. Tapping a history row repeats that term in the current
 * category, long-pressing deletes it, and insert removes older copies of a term before saving it.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.SearchHomeAdapter;
import com.calranix.g98.bean.DbBean;
import com.calranix.g98.bean.ListItem;
import com.calranix.g98.db.HistoryHomeDao;
import com.calranix.g98.db.MyDB;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemSeacherActivity;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.widgets.NoScrollListView;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private ImageView search_left;
    private TextView search_right;
    /**
     * History entries in display order, which is the reversed DAO order. insert and the long-click
     * handler replace this reference, so the adapter only sees the new list after onResume builds
     * a new adapter.
     */
    private ArrayList<ListItem> mList;
    /**
     * One reused item: insert sets its content and saves it for each stored term.
     */
    private ListItem listItem;
    private HistoryHomeDao historyHomeDao;
    private EditText search_edit;
    private NoScrollListView list_search_history;
    /**
     * Static scratch lists shared by all instances. query and query_id append to them without
     * clearing, so every caller assigns a fresh ArrayList first.
     */
    static List<String> list;
    static List<DbBean> id_list;

    private SearchHomeAdapter searchAdapter;
    private TextView tv_search_history;
    private View view_line;

    private View parentView;
    private LinearLayout ll_goods, ll_bands, ll_activity, ll_consult;
    private TextView tv_goods, tv_brands, tv_activity, tv_consult;
    private ImageView iv_goods, iv_brands, iv_activity, iv_consult;
    /**
     * 1 goods, 2 brands, 3 activities, 4 news. Only these four values launch a search; any other
     * value from the intent makes searches and history taps start nothing.
     */
    private int searchType = 1;

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, HomeSearchActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_home_search, null);
        setContentView(parentView);
        // Records the screen opening with both analytics libraries.
        MobclickAgent.onEvent(this, "show_app_search");
        TCAgent.onEvent(this, "show_app_search", "show_app_search");
        initView();
        initEvent();
        // Only 2, 3 and 4 get their own highlight. Any other value gets the goods styling, while
        // searchType keeps the value that was passed in.
        searchType = getIntent().getIntExtra("searchType", 1);
        if (searchType == 2) {
            iv_goods.setImageResource(R.mipmap.search_goods_unseleced);
            iv_brands.setImageResource(R.mipmap.search_bands_seleced);
            iv_activity.setImageResource(R.mipmap.search_activity_unseleced);
            iv_consult.setImageResource(R.mipmap.search_consult_unselected);
            tv_goods.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_brands.setTextColor(getResources().getColor(R.color.main_color));
            tv_activity.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_consult.setTextColor(getResources().getColor(R.color.main_color_unselected));
        } else if (searchType == 4) {
            iv_goods.setImageResource(R.mipmap.search_goods_unseleced);
            iv_brands.setImageResource(R.mipmap.search_bands_unseleced);
            iv_activity.setImageResource(R.mipmap.search_activity_unseleced);
            iv_consult.setImageResource(R.mipmap.search_consult_selected);
            tv_goods.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_brands.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_activity.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_consult.setTextColor(getResources().getColor(R.color.main_color));
        } else if (searchType == 3) {
            iv_goods.setImageResource(R.mipmap.search_goods_unseleced);
            iv_brands.setImageResource(R.mipmap.search_bands_unseleced);
            iv_activity.setImageResource(R.mipmap.search_activity_seleced);
            iv_consult.setImageResource(R.mipmap.search_consult_unselected);
            tv_goods.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_brands.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_activity.setTextColor(getResources().getColor(R.color.main_color));
            tv_consult.setTextColor(getResources().getColor(R.color.main_color_unselected));
        } else {
            iv_goods.setImageResource(R.mipmap.search_goods_seleced);
            iv_brands.setImageResource(R.mipmap.search_bands_unseleced);
            iv_activity.setImageResource(R.mipmap.search_activity_unseleced);
            iv_consult.setImageResource(R.mipmap.search_consult_unselected);
            tv_goods.setTextColor(getResources().getColor(R.color.main_color));
            tv_brands.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_activity.setTextColor(getResources().getColor(R.color.main_color_unselected));
            tv_consult.setTextColor(getResources().getColor(R.color.main_color_unselected));
        }
        // The hint follows the same rule as the highlight above: only 2, 3 and 4 differ from the
        // goods hint.
        if (searchType == 2) {
            search_edit.setHint("品牌");
        } else if (searchType == 3) {
            search_edit.setHint("活动");
        } else if (searchType == 4) {
            search_edit.setHint("资讯");
        } else {
            search_edit.setHint("商品");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        search_edit.setFocusable(true);
        // Rebuilt on each resume because insert may have replaced mList while the results screen
        // was open, and the adapter created in initView would still hold the old list.
        searchAdapter = new SearchHomeAdapter(this, mList);
        list_search_history.setAdapter(searchAdapter);
        // This only reveals the header; hiding it when the history empties is done in the
        // long-click handler.
        if (mList.size() > 0) {
            tv_search_history.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
        TCAgent.onPageStart(this, HomeSearchActivity.class.getName());
    }

    private void initView() {
        view_line = findViewById(R.id.view_line);
        search_left = (ImageView) findViewById(R.id.search_left);
        search_edit = (EditText) findViewById(R.id.search_edit);
        // Java asserts run only when assertions are enabled. Without them, a missing view fails
        // with a NullPointerException on the next line instead.
        assert search_edit != null;
        // Makes the keyboard's action key report IME_ACTION_SEARCH, the only action onEditorAction
        // handles.
        search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_edit.setOnEditorActionListener(this);
        search_right = ((TextView) findViewById(R.id.search_right));
        historyHomeDao = new HistoryHomeDao(this);
        listItem = new ListItem();
        // The DAO's order is reversed for display. The long-click handler and insert reverse in
        // the same way, so list positions keep matching the rows shown.
        mList = historyHomeDao.query(-1);
        Collections.reverse(mList);
        tv_search_history = (TextView) findViewById(R.id.tv_search_history);
        list_search_history = (NoScrollListView) findViewById(R.id.list_search_history);
        // First adapter for the history; onResume replaces it each time the screen resumes.
        searchAdapter = new SearchHomeAdapter(this, mList);
        list_search_history.setAdapter(searchAdapter);
        if (mList.size() > 0) {
            tv_search_history.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        }
        ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
        ll_bands = (LinearLayout) findViewById(R.id.ll_bands);
        ll_activity = (LinearLayout) findViewById(R.id.ll_activity);
        ll_consult = (LinearLayout) findViewById(R.id.ll_consult);
        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        iv_brands = (ImageView) findViewById(R.id.iv_brands);
        iv_activity = (ImageView) findViewById(R.id.iv_activity);
        iv_consult = (ImageView) findViewById(R.id.iv_consult);
        tv_goods = (TextView) findViewById(R.id.tv_goods);
        tv_brands = (TextView) findViewById(R.id.tv_brands);
        tv_activity = (TextView) findViewById(R.id.tv_activity);
        tv_consult = (TextView) findViewById(R.id.tv_consult);
    }

    private void initEvent() {
        search_left.setOnClickListener(this);
        search_right.setOnClickListener(this);
        ll_goods.setOnClickListener(this);
        ll_bands.setOnClickListener(this);
        ll_activity.setOnClickListener(this);
        ll_consult.setOnClickListener(this);
        list_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mList, which matches the rows only while the adapter holds this
                // same list; onResume rebinds it after mList is replaced.
                String history = mList.get(position).getContent();
                // The current category decides the target, so a term saved while one category was
                // active can be searched under another, since history rows carry no category.
                switch (searchType) {
                    case 1:
                        Intent intent = new Intent(HomeSearchActivity.this, ClassiFicationItemSeacherActivity.class);
                        intent.putExtra("name", history);
                        // Only the goods target receives jumpType, always 0 here.
                        intent.putExtra("jumpType", 0);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(HomeSearchActivity.this, HomeSearchBrandsActivity.class);
                        intent1.putExtra("name", history);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent3 = new Intent(HomeSearchActivity.this, HomeSearchActActivity.class);
                        intent3.putExtra("name", history);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(HomeSearchActivity.this, HomeSearchConsultActivity.class);
                        intent4.putExtra("name", history);
                        startActivity(intent4);
                        break;
                }

            }
        });
        list_search_history.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                id_list = new ArrayList<DbBean>();
                id_list = query_id();
                // Deletes by the row id of the tapped entry, then reloads the whole history rather
                // than removing the item from mList.
                historyHomeDao.delete(mList.get(position).getId());
                mList = historyHomeDao.query(-1);
                // newest entries first, as shown initially
                Collections.reverse(mList);
                // Hiding happens only here; the checks in initView and onResume can show the
                // header but never hide it.
                if (mList.size() == 0) {
                    tv_search_history.setVisibility(View.GONE);
                    view_line.setVisibility(View.GONE);
                }
                searchAdapter.notifyDataSetChanged();
                // Calling onResume directly builds an adapter around the reloaded mList, because
                // the notify above acts on the adapter that still holds the old list. It also
                // sends another page-start analytics event.
                onResume();
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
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
                // Clears the field and hides the keyboard without searching or changing the
                // category.
                search_edit.setText("");
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
                break;

            case R.id.ll_activity:
                // Each tab sets searchType, the hint and the highlight exactly as onCreate does
                // for the same value; the typed text is kept.
                searchType = 3;
                search_edit.setHint("活动");
                iv_goods.setImageResource(R.mipmap.search_goods_unseleced);
                iv_brands.setImageResource(R.mipmap.search_bands_unseleced);
                iv_activity.setImageResource(R.mipmap.search_activity_seleced);
                iv_consult.setImageResource(R.mipmap.search_consult_unselected);
                tv_goods.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_brands.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_activity.setTextColor(getResources().getColor(R.color.main_color));
                tv_consult.setTextColor(getResources().getColor(R.color.main_color_unselected));
                break;
            case R.id.ll_bands:
                searchType = 2;
                search_edit.setHint("品牌");
                iv_goods.setImageResource(R.mipmap.search_goods_unseleced);
                iv_brands.setImageResource(R.mipmap.search_bands_seleced);
                iv_activity.setImageResource(R.mipmap.search_activity_unseleced);
                iv_consult.setImageResource(R.mipmap.search_consult_unselected);
                tv_goods.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_brands.setTextColor(getResources().getColor(R.color.main_color));
                tv_activity.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_consult.setTextColor(getResources().getColor(R.color.main_color_unselected));
                break;
            case R.id.ll_consult:
                searchType = 4;
                search_edit.setHint("资讯");
                iv_goods.setImageResource(R.mipmap.search_goods_unseleced);
                iv_brands.setImageResource(R.mipmap.search_bands_unseleced);
                iv_activity.setImageResource(R.mipmap.search_activity_unseleced);
                iv_consult.setImageResource(R.mipmap.search_consult_selected);
                tv_goods.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_brands.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_activity.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_consult.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.ll_goods:
                searchType = 1;
                search_edit.setHint("商品");
                iv_goods.setImageResource(R.mipmap.search_goods_seleced);
                iv_brands.setImageResource(R.mipmap.search_bands_unseleced);
                iv_activity.setImageResource(R.mipmap.search_activity_unseleced);
                iv_consult.setImageResource(R.mipmap.search_consult_unselected);
                tv_goods.setTextColor(getResources().getColor(R.color.main_color));
                tv_brands.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_activity.setTextColor(getResources().getColor(R.color.main_color_unselected));
                tv_consult.setTextColor(getResources().getColor(R.color.main_color_unselected));
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The trimmed text is sent as is, so an empty field still opens the results screen with an
        // empty name.
        String s1 = search_edit.getText().toString().trim();
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // Same mapping as the history tap. A searchType outside 1 to 4 starts nothing, but
                // the term may still be saved below.
                switch (searchType) {
                    case 1:
                        Intent intent = new Intent(HomeSearchActivity.this, ClassiFicationItemSeacherActivity.class);
                        intent.putExtra("name", s1);
                        intent.putExtra("jumpType", 0);
                        startActivity(intent);
                        break;
                    case 2:
                        Intent intent1 = new Intent(HomeSearchActivity.this, HomeSearchBrandsActivity.class);
                        intent1.putExtra("name", s1);
                        startActivity(intent1);
                        break;
                    case 3:
                        Intent intent3 = new Intent(HomeSearchActivity.this, HomeSearchActActivity.class);
                        intent3.putExtra("name", s1);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(HomeSearchActivity.this, HomeSearchConsultActivity.class);
                        intent4.putExtra("name", s1);
                        startActivity(intent4);
                        break;
                }
                // Empty terms are searched but never stored in history.
                if (!TextUtils.isEmpty(s1)) {
                    insert();
                }
                break;

        }
        // Returns true for every action id, so the editor never applies its default handling,
        // including for actions other than search.
        return true;
    }

    /**
     * Stores the current field text as a history entry, after making sure no other row holds the
     * same text.
     */
    private void insert() {
        id_list = new ArrayList<DbBean>();
        id_list = query_id();
        list = new ArrayList<String>();
        list = query();

        // Removes every row whose content equals the trimmed term, so after the save below the
        // term has a single row. For history [a, b, a] and term a, both a rows are deleted and one
        // new a row is saved.
        for (int i = 0; i < id_list.size(); i++) {
            if (id_list.get(i).getContent().equals(search_edit.getText().toString().trim())) {
                historyHomeDao.delete(id_list.get(i).getId());
                Log.i("jinhua", "insert: " + id_list.get(i).getId());
            }
        }
        // Read again from the field. Nothing has changed it since onEditorAction trimmed it, so it
        // equals s1.
        listItem.setContent(search_edit.getText().toString().trim());
        historyHomeDao.save(listItem);
        list = new ArrayList<String>();
        list = query();
        // mList now refers to a new list that the current adapter does not hold. onResume, which
        // runs when the user returns from the results screen started just before, binds it.
        mList = historyHomeDao.query(-1);
        Collections.reverse(mList);
    }

    /**
     * Reads every historyHome row into DbBean id and content pairs. Rows are appended to the
     * static id_list, which is also returned, so the caller must reset it first or rows repeat.
     */
    private List<DbBean> query_id() {
        Cursor cursor = MyDB.getInstance(this).getDB().rawQuery("select * from historyHome", null);
        // On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped and
        // id_list comes back as the caller left it.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DbBean dbBean = new DbBean();
            int _id = cursor.getInt(cursor.getColumnIndex("_id"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            dbBean.setId(_id);
            dbBean.setContent(content);
            id_list.add(dbBean);
            cursor.moveToNext();
        }
        cursor.close();
        return id_list;
    }


    /**
     * Same scan as query_id but keeps only the content column, appending to the static list.
     */
    private List<String> query() {
        Cursor cursor = MyDB.getInstance(this).getDB().rawQuery("select * from historyHome", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("content"));
            list.add(name);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

}
