/*
 * Runs the points-mall search screen: the keyboard's search action opens
 * PointsMallSearchResultActivity with the typed text, and a non-empty query is also recorded in
 * the history table. The history is loaded through HistoryDao, reversed and shown with a
 * SearchAdapter, and tapping an entry searches for that text again. insert keeps each query once
 * by deleting matching rows before saving. It reads those rows through two raw queries that append
 * into the static list and id_list fields. The clear link asks for confirmation in a MyDialog and
 * then deletes every row of the table.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.content.Intent;
import android.database.Cursor;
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
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.adapter.SearchAdapter;
import com.calranix.g98.bean.DbBean;
import com.calranix.g98.bean.ListItem;
import com.calranix.g98.db.HistoryDao;
import com.calranix.g98.db.MyDB;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.NoScrollListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PointsMallSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private View parentView;
    private ImageView search_left;
    private EditText search_edit;
    private TextView search_right;
    private HistoryDao historyDao;
    private ListItem listItem;
    private ArrayList<ListItem> mList;
    private SearchAdapter searchAdapter;
    private TextView tv_search_history;
    private TextView tv_clean_history;
    private NoScrollListView list_search_history;

    /**
     * Static buffers that query and query_id append into; each one is set to a fresh list right
     * before its query is called.
     */
    static List<String> list;
    static List<DbBean> id_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentView = LayoutInflater.from(this).inflate(R.layout.activity_points_mall_search, null);
        setContentView(parentView);
        initView();
        initEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "积分商城,搜索");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt from mList on every resume, so history saved by insert, which
        // replaces mList, appears when the user comes back from the result screen. The header
        // views are only shown here and never hidden here; the clear dialog hides them.
        searchAdapter = new SearchAdapter(this, mList);
        list_search_history.setAdapter(searchAdapter);
        if (mList.size() > 0) {
            tv_search_history.setVisibility(View.VISIBLE);
            tv_clean_history.setVisibility(View.VISIBLE);
        }
        TCAgent.onPageStart(this, "积分商城,搜索");
    }

    /**
     * 初始化View控件
     */
    private void initView() {
        search_left = (ImageView) findViewById(R.id.search_left);
        search_edit = (EditText) findViewById(R.id.search_edit);
        // Makes the keyboard offer a search key, whose action reaches onEditorAction.
        search_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_edit.setOnEditorActionListener(this);
        search_right = (TextView) findViewById(R.id.search_right);
        historyDao = new HistoryDao(this);
        listItem = new ListItem();
        mList = historyDao.query(-1L);
        // Reverses whatever order the DAO returns; insert applies the same reversal when it
        // reloads.
        Collections.reverse(mList);
        tv_search_history = (TextView) findViewById(R.id.tv_search_history);
        tv_clean_history = (TextView) findViewById(R.id.tv_clean_history);
        list_search_history = (NoScrollListView) findViewById(R.id.list_search_history);
        searchAdapter = new SearchAdapter(this, mList);
        list_search_history.setAdapter(searchAdapter);
        if (mList.size() > 0) {
            tv_search_history.setVisibility(View.VISIBLE);
            tv_clean_history.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        search_left.setOnClickListener(this);
        search_right.setOnClickListener(this);
        tv_clean_history.setOnClickListener(this);
        list_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Position i indexes mList, the list the current adapter was built from.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //获取被点击的搜索历史
                String history = mList.get(i).getContent();
                //跳转到搜索结果页面进行显示
                Intent intent = new Intent(PointsMallSearchActivity.this, PointsMallSearchResultActivity.class);
                intent.putExtra("points_search_content", history);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_left:
                //返回
                finish();
                break;
            case R.id.search_right:
                //右按钮清空输入框
                search_edit.setText("");
                break;
            case R.id.tv_clean_history:
                dialogShow();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only the search action does anything, but true is returned for every action id, so all
        // of them are consumed.
        switch (id) {
            case EditorInfo.IME_ACTION_SEARCH:
                //搜索相关
                String searchContent = search_edit.getText().toString().trim();
                // The result screen opens even for empty text; only the save to history is skipped
                // in that case.
                Intent intent = new Intent(this, PointsMallSearchResultActivity.class);
                intent.putExtra("points_search_content", searchContent);
                startActivity(intent);
                //内容非空时保存到搜索历史
                if (!TextUtils.isEmpty(searchContent)) {
                    insert();
                }
                break;
        }
        return true;
    }

    /**
     * 将搜索历史添加到数据库
     */
    private void insert() {
        //判断搜索的内容是否存在
        list = new ArrayList<String>();
        // query appends to the field list, which is why the field is reset on the line above;
        // without the reset, rows from an earlier call would remain.
        list = query();
        id_list = new ArrayList<DbBean>();
        // query_id adds into id_list, so the empty list assigned above is both its target and its
        // result. The field is null before the first call.
        id_list = query_id();
        // Example: rows shoes, bag, shoes and a new search for shoes. Both shoes rows are deleted,
        // then the save below adds one, so each text ends up stored once. The comparison is exact,
        // so different letter case counts as a different query.
        for (int i = 0; i < id_list.size(); i++) {
            if (id_list.get(i).getContent().equals(search_edit.getText().toString().trim())) {
                historyDao.delete(id_list.get(i).getId());
                Log.i("PointsMallSearch", "insert: "+id_list.get(i).getId());
            }
        }
        listItem.setContent(search_edit.getText().toString().trim());
        // The same ListItem instance is reused for every save, with only its content changed.
        historyDao.save(listItem);
        //刷新数据
        list = new ArrayList<String>();
        list = query();
        mList = historyDao.query(-1L);
        Collections.reverse(mList);
    }

    private List<DbBean> query_id() {
        Cursor cursor = MyDB.getInstance(this).getDB().rawQuery("select * from history", null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop adds
        // nothing and the list comes back unchanged.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            DbBean dbBean = new DbBean();
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            String name = cursor.getString(cursor.getColumnIndex("content"));
            dbBean.setId(id);
            dbBean.setContent(name);
            id_list.add(dbBean);
            cursor.moveToNext();
        }
        cursor.close();
        return id_list;
    }

    private List<String> query() {
        Cursor cursor = MyDB.getInstance(this).getDB().rawQuery("select * from history", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("content"));
            list.add(name);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * 清空搜索历史
     */
    private void dialogShow() {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", "是否清空搜索历史");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                // After confirmation the headers are hidden. The delete below, with a null where
                // clause, then removes every row of history before the adapter is asked to
                // refresh.
                tv_search_history.setVisibility(View.GONE);
                tv_clean_history.setVisibility(View.GONE);
                //删除数据库表中的数据
                MyDB.getInstance(PointsMallSearchActivity.this).getDB().delete("history", null, null);
                //刷新界面
                searchAdapter.refresh();
            }
        });
    }
}
