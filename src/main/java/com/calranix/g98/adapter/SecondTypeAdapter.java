/*
 * Shows the second-level types under one first-level type and highlights those whose selection
 * flag is set. Flags live in firstTypeHas, keyed first by the first-level index young and then by
 * row position. setData replaces the list, the map and the index, then calls initDate to reset
 * every flag under young to false before redrawing. Each setData call therefore starts with no row
 * selected.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.SecondTypeBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SecondTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SecondTypeBean> secondTypeList;

    /**
     * Public, so callers can read or change the flags. The inner map for young must exist before
     * setData, because initDate and getView call get(young) without a check.
     */
    public HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas = new HashMap<>();
    private static HashMap<Integer, Boolean> isSelected;

    private int young;

    public SecondTypeAdapter(Context context) {
        this.context = context;
        isSelected = new HashMap<Integer, Boolean>();
        // Has no effect here, since the list is still null.
        initDate();
    }

    public void setData(HashMap<Integer, HashMap<Integer, Boolean>> firstTypeHas, ArrayList<SecondTypeBean> secondTypeList, int young) {
        this.secondTypeList = secondTypeList;
        this.firstTypeHas = firstTypeHas;
        this.young = young;
        initDate();
        notifyDataSetChanged();
    }

    public void initDate() {
        if (secondTypeList != null) {
            for (int i = 0; i < secondTypeList.size(); i++) {
                // Writes false for every position, which also means getView finds a flag for each
                // row when it unboxes one.
                firstTypeHas.get(young).put(i, false);
                Log.e("young", "initDate");
            }
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    @Override
    public int getCount() {
        return secondTypeList == null ? 0 : secondTypeList.size();
    }

    @Override
    public Object getItem(int i) {
        return secondTypeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = new ViewHolder();
        // A fresh row is inflated on every call and the recycled view is ignored. Only the
        // selected case sets a style, so reusing views would carry the checked background into
        // unselected rows.
        view = LayoutInflater.from(context).inflate(R.layout.item_second_type, null);
        viewHolder.tv_second_type = (TextView) view.findViewById(R.id.tv_second_type);
        viewHolder.ln_type = (RelativeLayout) view.findViewById(R.id.ln_type);
        view.setTag(viewHolder);
        viewHolder.tv_second_type.setText(secondTypeList.get(i).getTypeName());
        if (firstTypeHas.get(young).get(i)) {
            viewHolder.tv_second_type.setBackgroundResource(R.drawable.shape_type_checked);
            viewHolder.tv_second_type.setTextColor(context.getResources().getColor(R.color.white));
        }

        return view;
    }

    class ViewHolder {
        private RelativeLayout ln_type;
        private TextView tv_second_type;
    }

}
