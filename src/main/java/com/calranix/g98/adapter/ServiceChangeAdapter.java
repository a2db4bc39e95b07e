/*
 * Renders StoreListBean items as item_dialog_type chips showing getName() and reads each item's
 * isCheck() on every bind, so toggling a flag and redrawing moves the highlight.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.StoreListBean;
import com.custom.vg.list.CustomAdapter;

import java.util.List;

/**
 * The services to book, as chips; the checked ones are highlighted.
 */
public class ServiceChangeAdapter extends CustomAdapter {
    private Context context;
    private List<StoreListBean> list;

    public ServiceChangeAdapter(Context context) {
        this.context = context;
    }

    public void setHobby(List<StoreListBean> list) {
        // Stores the service list by reference; null gives zero chips.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here, unlike getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view comes back for reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_type, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_second_type);
        tv.setText(list.get(position).getName());
        // 选中: dark with white text, like a chosen attribute of the cart dialog
        if (list.get(position).isCheck()) {
            tv.setBackgroundColor(context.getResources().getColor(R.color.tab_black));
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackgroundColor(context.getResources().getColor(R.color.text_245_grey));
            tv.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
