/*
 * Lists points mall goods, one row per entry of the supplied list, with image, title, price line
 * and market price. Each row reuses views through a ViewHolder stored as its tag. The price line
 * is either the all-points price alone, or the offer price through SaveTwoDecimal followed by " +
 * " and the partial-points price. tv_mon is shown only with the second form. tv_more_price is
 * shown only when a good allows both all-points and partial-points payment.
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
import com.calranix.g98.bean.PointMallGoodsBean;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

/**
 * 积分商城全部商品列表
 */
public class PointMallAdapter extends BaseAdapter{

    private Context mContext;
    private ArrayList<PointMallGoodsBean> pointMallGoodsList;
    public PointMallAdapter(Context context, ArrayList<PointMallGoodsBean> pointMallGoodsList){
        mContext=context;
        this.pointMallGoodsList=pointMallGoodsList;
    }

    @Override
    public int getCount() {
        // One row per list entry; the list must not be null.
        return pointMallGoodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the goods bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_point_mall, null);
            // Also hides tv_mon before the first bind.
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // A scheme anywhere in the URL loads it as given, otherwise it is prefixed with the image
        // base; SOURCE caches the original downloaded data on disk.
        if (pointMallGoodsList.get(position).getPicUrl().contains("http://") || pointMallGoodsList.get(position).getPicUrl().contains("https://")) {
            Glide.with(mContext).load(pointMallGoodsList.get(position).getPicUrl()).error(R.mipmap.default_head)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_icon);
        } else{
            Glide.with(mContext).load(Contents.BASE_URL_IMAGE + pointMallGoodsList.get(position).getPicUrl()).error(R.mipmap.default_head)
                    .crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_icon);
        }

        //商品名称
        holder.tv_goods_name.setText(pointMallGoodsList.get(position).getTitle());

        // Both branches set tv_mon's visibility explicitly, so a recycled row never keeps the
        // other branch's state.
        if (pointMallGoodsList.get(position).isAllPoint()) {
            //全部点数抵现
            holder.tv_office_price.setText(pointMallGoodsList.get(position).getAllPointPrice());
            holder.tv_mon.setVisibility(View.GONE);
        } else {
            //部分点数抵现
            holder.tv_mon.setVisibility(View.VISIBLE);
            // Builds the offer price with two decimals, then " + ", then the partial-points price
            // as returned by the bean.
            holder.tv_office_price.setText(SaveTwoDecimal.KeepTwoDecimal(pointMallGoodsList.get(position).getOfferPrice()) + " + " + pointMallGoodsList.get(position).getPartPointPrice());
        }
        //市场价
        holder.tv_list_price.setText("市场价：\u00A5" + SaveTwoDecimal.KeepTwoDecimal(pointMallGoodsList.get(position).getListPrice()));


        //部分/全额抵现
        if (pointMallGoodsList.get(position).isAllPoint() && pointMallGoodsList.get(position).isPartPoint()) {
            // Set in both branches so a reused row drops the previous good's state.
            holder.tv_more_price.setVisibility(View.VISIBLE);
        } else {
            holder.tv_more_price.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder{
        ImageView iv_icon;
        TextView tv_goods_name;
        TextView tv_office_price, tv_list_price, tv_more_price, tv_mon;
        public ViewHolder(View view){
            iv_icon=(ImageView) view.findViewById(R.id.iv_icon);
            tv_goods_name= (TextView) view.findViewById(R.id.tv_goods_name);
            tv_office_price = (TextView) view.findViewById(R.id.tv_office_price);
            tv_list_price = (TextView) view.findViewById(R.id.tv_list_price);
            tv_more_price = (TextView) view.findViewById(R.id.tv_more_price);
            tv_mon= (TextView) view.findViewById(R.id.tv_mon);

            // Hidden at creation; getView sets it again for every row.
            tv_mon.setVisibility(View.GONE);
            view.setTag(this);
        }

    }
}
