/*
 * Turns a list of strings into item_dialog_type views whose text is the string, for a
 * CustomAdapter-based layout.
 */
package com.calranix.g98.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calranix.g98.R;
import com.custom.vg.list.CustomAdapter;

import java.util.ArrayList;

/**
 * The service promises of a commodity (正品保障...), one chip each.
 */
public class EnsureAdapter extends CustomAdapter {
    private Activity context;
    private ArrayList<String> list;

    public EnsureAdapter(Activity context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must not be null; an empty list gives no chips.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps its layout and only its text is reset below.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.item_dialog_type, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_second_type)).setText(list.get(position));
        return convertView;
    }
}
