/*
 * Supplies ReturnStyle mode names to a spinner-style list, one text row per entry. The row height
 * is set from outside through setHeight.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.ReturnStyle;

import java.util.List;

public class StyleAdapter extends BaseAdapter {
    private Context context;
    private List<ReturnStyle> list_style;

    private int height;

    /**
     * The value is applied to every row on the next getView and stays 0 until this is called.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public StyleAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list_style.size();
    }

    @Override
    public Object getItem(int i) {
        return list_style.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view is inflated only when none is recycled. A Holder is then built on every call,
        // which looks up the TextView again instead of reading a tag.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_spinner,null);
            Holder holder = new Holder(view);
        }

        Holder holder = new Holder(view);
        holder.textView.setHeight(height);
        holder.textView.setText(list_style.get(i).getModeName());
        return view;
    }


    /**
     * Must be set before the adapter is attached, since getCount and getItem read it directly.
     */
    public void setList_style(List<ReturnStyle> list_style) {

        this.list_style = list_style;

    }

    class Holder {
        private TextView textView;

        public Holder(View view){
            textView = (TextView) view.findViewById(R.id.tv_spinner);
        }

    }
}
