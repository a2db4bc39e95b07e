/*
 * Shows the products of a category in a ListView: picture, name, two prices (one struck through),
 * sales count, an out-of-stock marker and a promotion label. setData replaces the list and
 * refreshes, and getCount is 0 while the list is null. On each bind, getView first sizes both
 * image views from the width given by MakeToast.getWidth, then fills every field from the bean at
 * that position. The ViewHolder tags its row with itself, and that tag is how recycled rows find
 * their views.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.utils.ImageLoader;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

public class ClassiFicationItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<ClassiFicationCommodityBean> ficationCommodityList;
    private ImageLoader mImageLoader;

    public ClassiFicationItemAdapter(Context context) {
        this.context = context;
        mInflater =LayoutInflater.from(context);
        mImageLoader =ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    public void setData(ArrayList<ClassiFicationCommodityBean> ficationCommodityList) {
        this.ficationCommodityList=ficationCommodityList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ficationCommodityList==null?0:ficationCommodityList.size();
    }

    @Override
    public Object getItem(int position) {
        return ficationCommodityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int posion, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.classificationcommodityitem, null);
            ViewHolder holder= new ViewHolder(convertView);
        }
        // The ViewHolder constructor tags convertView with itself, so this lookup works for new
        // and recycled rows alike.
        ViewHolder holder=(ViewHolder) convertView.getTag();
        // The size is set again on every bind, so rows follow the current width even when
        // recycled.
        setImageSize(holder.classificationcommodity_pic);
        setImageSize(holder.imageView2);
        // Inventory is parsed as an integer, so it must be a numeric string. Above 0 hides the
        // sold-out marker, and 0 or less shows it.
        if (Integer.valueOf(ficationCommodityList.get(posion).getInventory())>0) {
            holder.classification_im_inty.setVisibility(View.GONE);
        } else {
            holder.classification_im_inty.setVisibility(View.VISIBLE);
        }
        // A picture URL that contains a scheme is loaded as given; otherwise
        // Contents.BASE_URL_IMAGE is put in front, and the full URL is logged first.
        if(ficationCommodityList.get(posion).getClassiFicationCommodityPicUrl().contains("http://") || ficationCommodityList.get(posion).getClassiFicationCommodityPicUrl().contains("https://")){
            Glide.with(context).load(ficationCommodityList.get(posion).getClassiFicationCommodityPicUrl())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .into(holder.classificationcommodity_pic);
        }else {
            Log.d("damai","url = "+ Contents.BASE_URL_IMAGE + ficationCommodityList.get(posion).getClassiFicationCommodityPicUrl());
            Glide.with(context).load(Contents.BASE_URL_IMAGE + ficationCommodityList.get(posion).getClassiFicationCommodityPicUrl())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .into(holder.classificationcommodity_pic);
        }
        holder.classificationcommodity_name.setText(ficationCommodityList.get(posion).getClassiFicationCommodityName());
        // Prices are strings formatted by KeepTwoDecimal; a null or
        // non-numeric value throws.
        holder.classificationcommodity_price.setText("￥"+SaveTwoDecimal.KeepTwoDecimal(ficationCommodityList.get(posion).getClassiFicationCommodityOldprice()));
        // This view shows the value from getClassiFicationCommodityPrice, while the view above
        // shows the value from getClassiFicationCommodityOldprice.
        holder.classificationcommodity_oldprice.setText("￥"+(SaveTwoDecimal.KeepTwoDecimal(ficationCommodityList.get(posion).getClassiFicationCommodityPrice())));
        // Strike-through is added to the paint's existing flags, so anti-aliasing is kept.
        holder.classificationcommodity_oldprice.getPaint().setFlags(holder.classificationcommodity_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The two prices are compared as raw strings, so "10" and "10.00" count as different and
        // the struck-through price stays visible.
        if (ficationCommodityList.get(posion).getClassiFicationCommodityOldprice().equals(ficationCommodityList.get(posion).getClassiFicationCommodityPrice())) {
            holder.classificationcommodity_oldprice.setVisibility(View.GONE);
        } else {
            holder.classificationcommodity_oldprice.setVisibility(View.VISIBLE);
        }
        holder.classificationcommodity_salse.setText("销量:"+ficationCommodityList.get(posion).getClassiFicationCommoditySales());
        // An empty promotion type hides the label; the value must not be null, since equals is
        // called on it.
        if(ficationCommodityList.get(posion).getPromotionType().equals("")){
            holder.classification_item_top_text.setVisibility(View.GONE);
        }else{
            holder.classification_item_top_text.setVisibility(View.VISIBLE);
            holder.classification_item_top_text.setText(ficationCommodityList.get(posion).getPromotionType());
        }
        return convertView;
    }

    /**
     * Gives the view a width and height derived from MakeToast.getWidth. These are RelativeLayout
     * params, so each view sized here sits in a RelativeLayout.
     */
    private void setImageSize(View view) {
        double width = MakeToast.getWidth(context);
        // Width is the given width less the fixed fraction; for 1080 that is 1080 - 141.97 =
        // 938.03, cast to 938.
        int w= (int) (width-width*0.1314516129032258);
        // Height keeps a 32:65 ratio to the unrounded width; 938.03 * 32 / 65 = 461.8, cast to
        // 461.
        int h= (int) ((width-width*0.1314516129032258)*32/65D);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w,h);
        view.setLayoutParams(lp);
    }

    /**
     * Looks up every view of a product row once and stores itself as the row's tag so getView can
     * reuse it.
     */
    public final class ViewHolder {
        public ImageView classificationcommodity_pic;
        public TextView classification_item_top_text;
        public ImageView classification_im_inty;
        public TextView classificationcommodity_name;
        public TextView classificationcommodity_price;
        public TextView classificationcommodity_oldprice;
        public TextView classificationcommodity_salse;
        private ImageView imageView2;

        public ViewHolder(View convertView) {
            imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            classificationcommodity_pic = (ImageView) convertView.findViewById(R.id.classificationcommodity_pic);
            classification_item_top_text = (TextView) convertView.findViewById(R.id.classification_item_top_text);
            classification_im_inty = (ImageView) convertView.findViewById(R.id.classification_im_inty);
            classificationcommodity_name = (TextView) convertView.findViewById(R.id.classificationcommodity_name);
            classificationcommodity_price = (TextView) convertView.findViewById(R.id.classificationcommodity_price);
            classificationcommodity_oldprice = (TextView) convertView.findViewById(R.id.classificationcommodity_oldprice);
            classificationcommodity_salse = (TextView) convertView.findViewById(R.id.classificationcommodity_salse);
            convertView.setTag(this);
        }
    }
}
