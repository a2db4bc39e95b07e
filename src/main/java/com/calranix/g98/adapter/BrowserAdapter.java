/*
 * Lists the products a user has browsed in a ListView, showing for each one the picture, title,
 * attribute and a price line that mixes money and points. The list is passed to the constructor
 * and read directly, so it must not be null. The ViewHolder constructor stores itself as the row's
 * tag, which lets getView read the tag both for new rows and for recycled ones.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.BrowserBean;
import com.calranix.g98.utils.base.Contents;

import java.math.BigDecimal;
import java.util.List;

public class BrowserAdapter extends BaseAdapter {
    private Context context;
    private List<BrowserBean> list;
    public BrowserAdapter(Context context,List<BrowserBean> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.lv_browser_log_item, parent,false);
            holder = new ViewHolder(convertView);
        }
        // This works for both paths: a new row was tagged by the ViewHolder constructor, and a
        // recycled row keeps its tag.
        holder= (ViewHolder) convertView.getTag();
        String price = list.get(position).getPrice();
        String pointPrice = list.get(position).getPointPrice();
        // （商品规格有积分和价格）和只有积分的情况
        if (price==null||price.equals("")){
            price="0";
        }
        // A null or empty price counts as 0. The price is rounded half-down to two places for
        // display, e.g. price "9.5" with pointPrice "200" gives "¥9.50+200积分".
        BigDecimal b   =   BigDecimal.valueOf(Double.valueOf(price));
        // pointPrice has no empty fallback, so it must be a numeric string. The three checks run
        // in order and a later match overwrites an earlier one: price 0 with points 0 ends as
        // "0积分", not "¥0.00".
        if (Float.valueOf(pointPrice)==0) {
            holder.tv_commodity_price.setText("¥" +  b.setScale(2, BigDecimal.ROUND_HALF_DOWN));
        }
        if(Float.valueOf(price)==0){
            holder.tv_commodity_price.setText(pointPrice+"积分");
        }
        // Only when both amounts are positive is the combined text shown.
        if (Float.valueOf(pointPrice)>0&&Float.valueOf(price)>0){
            holder.tv_commodity_price.setText("¥" +  b.setScale(2, BigDecimal.ROUND_HALF_DOWN)+"+"+pointPrice+"积分");
        }
        holder.tv_commodity_title.setText(list.get(position).getTitle());
        holder.tv_commodity_size.setText(list.get(position).getAttribute());
        // A picture URL that contains a scheme is loaded as given; otherwise
        // Contents.BASE_URL_IMAGE is put in front of it.
        if(list.get(position).getPicUrl().contains("http://") || list.get(position).getPicUrl().contains("https://")){
            Glide.with(context).load(list.get(position).getPicUrl())
                    .placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.iv_commodity_image);
        }else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE + list.get(position).getPicUrl())
                    .placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.iv_commodity_image);
        }
        return convertView;
    }
    class ViewHolder {
        private ImageView iv_commodity_image;
        private TextView tv_commodity_title;
        private TextView tv_commodity_size;
        private TextView tv_commodity_price;
        public ViewHolder(View convertView) {
            tv_commodity_price = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            tv_commodity_title = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            iv_commodity_image = (ImageView) convertView.findViewById(R.id.iv_browser_log);
            convertView.setTag(this);
        }
    }
}
