package com.calranix.g98.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calranix.g98.R;
import com.custom.vg.list.CustomAdapter;

import java.util.ArrayList;

/**
 * Words as chips (the hot search words), in list order; the one equal to string is highlighted.
 * The string-list form of MainSexangleAdapter, which shows Beans; labels are not shown (its one
 * caller passes none).
 */
public class SexangleAdapter extends CustomAdapter {
    private Context con;
    private ArrayList<String> list;
    private String string;

    public SexangleAdapter(Context con, ArrayList<String> list, ArrayList<String> labels, String string) {
        this.con = con;
        this.list = list;
        this.string = string;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(con).inflate(R.layout.item_dialog_type, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_second_type);
        tv.setText(list.get(position));
        if (list.get(position).equals(string)) {
            tv.setBackgroundColor(con.getResources().getColor(R.color.tab_black));
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackgroundColor(con.getResources().getColor(R.color.text_245_grey));
            tv.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
