/*
 * Shows one full-width image per top-level points mall category in the supplied list. The
 * constructor reads the screen width once, and each ViewHolder uses it to give its image a fixed
 * 750:275 shape. Image URLs containing an http or https scheme load as given; others are prefixed
 * with Contents.BASE_URL_IMAGE. Failed loads show the default_head drawable.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.PointTypeBean;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

/**
 *
 * 积分商城分类一级adapter
 *
 */
public class PointMallTypeOneAdapter extends BaseAdapter {
    private ArrayList<PointTypeBean> pointTypeBeanList;
    /**
     * Read once in the constructor and used for every image size afterwards.
     */
    private int screenWidth;

    private Context mContext;
    public PointMallTypeOneAdapter(Context context, ArrayList<PointTypeBean> pointTypeBeanList){
        mContext=context;
        this.pointTypeBeanList=pointTypeBeanList;

        // Every cell is sized from the width measured at this moment.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        // One image per category; the list must not be null.
        return pointTypeBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_point_type_mall, null);
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // A null image URL throws here; SOURCE caches the original downloaded data on disk.
        if(pointTypeBeanList.get(position).getImageUrl().contains("http://") || pointTypeBeanList.get(position).getImageUrl().contains("https://")){
            Glide.with(mContext).load(pointTypeBeanList.get(position).getImageUrl()).error(R.mipmap.default_head)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_point);
        }else{
            Glide.with(mContext).load(Contents.BASE_URL_IMAGE + pointTypeBeanList.get(position).getImageUrl()).error(R.mipmap.default_head)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_point);
        }

        return convertView;
    }

    class ViewHolder{
        ImageView iv_point;
        public ViewHolder(View view){
            iv_point=(ImageView) view.findViewById(R.id.iv_point);

            // The multiplication comes before integer division, so a 1080-pixel width gives
            // 1080*275 = 297000, and 297000/750 = 396 pixels of height. The LinearLayout params
            // take effect as such only when the image's parent is a LinearLayout.
            iv_point.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 275/750));
            view.setTag(this);
        }

    }
}
