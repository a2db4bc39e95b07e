/*
 * Serves ExpressBean rows to a drop-down, each an item_spinner text showing getLabel() at the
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
import com.calranix.g98.bean.ExpressBean;

import java.util.List;

/**
 * The express companies of a drop-down: one row per company, showing its label.
 */
public class ExpressAdapter extends BaseAdapter {
    private Context context;
    private List<ExpressBean> list_express;

    /**
     * Starts at 0 and is passed to TextView.setHeight on every bind, so set it before rows are
     * shown.
     */
    private int height;

    /**
     * Pixel height of every row, applied on each bind.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public ExpressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A missing list counts as empty, so the adapter can be attached before setList_express is
        // called.
        return list_express == null ? 0 : list_express.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount there is no null check: call this only once a list is set.
        return list_express.get(i);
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
        textView.setText(list_express.get(i).getLabel());
        return view;
    }

    public void setList_express(List<ExpressBean> list_express) {
        // Keeps the reference only; nothing is redrawn from here.
        this.list_express = list_express;
    }
}
