/*
 * Shows a grid of points mall categories, one cell per entry of the supplied list, each with the
 * category's image and label. Views are reused through a ViewHolder stored as the cell's tag.
 * Image URLs containing an http or https scheme load as given; others are prefixed with
 * Contents.BASE_URL_IMAGE.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.PointTypeBean;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

/**
 *
 * 积分商城分类adapter
 *
 */
public class PointMallTypeAdapter extends BaseAdapter {
    private ArrayList<PointTypeBean> pointTypeBeanList;

    private Context mContext;
    public PointMallTypeAdapter(Context context, ArrayList<PointTypeBean> pointTypeBeanList){
        mContext=context;
        this.pointTypeBeanList=pointTypeBeanList;
    }

    @Override
    public int getCount() {
        // One cell per category; the list must not be null.
        return pointTypeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the category bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_type, null);
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // A null image URL throws here; unlike the other adapters, no error drawable is set.
        if(pointTypeBeanList.get(position).getImageUrl().contains("http://") || pointTypeBeanList.get(position).getImageUrl().contains("https://")){
            Glide.with(mContext).load(pointTypeBeanList.get(position).getImageUrl()).into(holder.ivMain);
        }else{
            Glide.with(mContext).load(Contents.BASE_URL_IMAGE + pointTypeBeanList.get(position).getImageUrl()).into(holder.ivMain);
        }

        // The label is set on every bind, so a reused cell always shows the current category.
        holder.tvMain.setText(pointTypeBeanList.get(position).getLabel());

        return convertView;
    }

    class ViewHolder{
        TextView tvMain;
        ImageView ivMain;
        public ViewHolder(View view){
            tvMain= (TextView) view.findViewById(R.id.tv_main);
            ivMain= (ImageView) view.findViewById(R.id.iv_main);
            // Tagging the view lets getView fetch this holder on reuse instead of looking up the
            // views again.
            view.setTag(this);
        }

    }
}
