/*
 * Serves StoreListBean rows to a drop-down, each an item_spinner text showing getName() at the
 * height last given to setHeight.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.StoreListBean;

import java.util.List;

/**
 * The stores of a drop-down: one row per store, showing its name.
 */
public class SpAdapter extends BaseAdapter {
    private Context context;
    private List<StoreListBean> list_store;

    /**
     * Starts at 0 and goes to TextView.setHeight on each bind, so set it before rows are shown.
     */
    private int height;

    /**
     * Pixel height of every row, applied on each bind.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public SpAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Null counts as empty, so the adapter can be attached before setList_store is called.
        return list_store == null ? 0 : list_store.size();
    }

    @Override
    public Object getItem(int i) {
        // No null check: valid only once a list is set.
        return list_store.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_spinner, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_spinner);
        textView.setHeight(height);
        textView.setText(list_store.get(i).getName());
        return view;
    }

    public void setList_store(List<StoreListBean> list_store) {
        // Keeps the reference only; nothing is redrawn from here.
        this.list_store = list_store;
    }
}
