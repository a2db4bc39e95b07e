/*
 * Renders a filter list in which a bean with a non-null big name becomes a header row and any
 * other bean becomes a name row. A name row's check image is shown or hidden from the shared
 * isCheck map. The list and the map come from the caller and are only read here.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.FliterBean;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterAdapter extends BaseAdapter {
    private HashMap<String, Boolean> isCheck;
    private ArrayList<FliterBean> fliterBeanList;
    private Context mContext;

    public FilterAdapter(Context mContext, ArrayList<FliterBean> fliterBeanList, HashMap<String, Boolean> isCheck) {
        this.mContext = mContext;
        this.fliterBeanList = fliterBeanList;
        this.isCheck = isCheck;
    }

    @Override
    public int getCount() {
        return fliterBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A fresh view is inflated on every call and convertView is ignored, so a row never reuses
        // a view built from the other layout.
        if (fliterBeanList.get(position).getFilterBigName() != null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fliter_big_name, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            name.setText(fliterBeanList.get(position).getFilterBigName());
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_fliter_name, null);
            TextView name = (TextView) view.findViewById(R.id.tv_name);
            ImageView hobby_item_img = (ImageView) view.findViewById(R.id.hobby_item_img);
            Log.i("damai", "getView: " + position);
            // isCheck is keyed by the position as a decimal string, e.g. "4" for position 4, and
            // its Boolean is unboxed here, so every non-header position needs an entry. A false
            // value hides the image with GONE, removing its space.
            if (!isCheck.get(position + "")) {
                hobby_item_img.setVisibility(View.GONE);
            } else {
                hobby_item_img.setVisibility(View.VISIBLE);
            }
            name.setText(fliterBeanList.get(position).getFilterName());
        }
        return view;
    }
}
