/*
 * Lists recommended goods taken from advertisement beans, each with a title, a price prefixed with
 * ￥ and an image. setData replaces the list and refreshes the view; until it is first called,
 * getCount returns 0, so the adapter can be attached before data arrives. A Holder is filled when
 * a view is first inflated, stored as its tag, and read back on reuse. Image URLs containing an
 * http or https scheme load as given; others are prefixed with Contents.BASE_URL_IMAGE.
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
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

public class RecommendGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AdvertisementsBeans> list;
    /**
     * A scratch field overwritten by every getView call; it is only meaningful during that call.
     */
    private AdvertisementsBeans bean;
    public void setData(ArrayList<AdvertisementsBeans> list){
    	this.list = list;
    	// The refresh makes the list re-query getCount and rebind rows with the new data.
    	notifyDataSetChanged();
    }
    public RecommendGoodsAdapter(Context mContext){
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so nothing is bound before setData.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean, and throws if called before setData.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            holder = new Holder();
            // Passing parent with attachToRoot false applies the root's layout params from the
            // parent without adding the view to it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_recommend_goods, parent, false);
            holder.iv_recommend_goods_icon = (ImageView) convertView.findViewById(R.id.iv_recommend_goods_icon);
            holder.tv_recommend_goods_describe = (TextView) convertView.findViewById(R.id.tv_recommend_goods_describe);
            holder.tv_recommend_goods_price = (TextView) convertView.findViewById(R.id.tv_recommend_goods_price);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        bean = list.get(position);
        holder.tv_recommend_goods_describe.setText(bean.getTitle());
        // The offer price goes through SaveTwoDecimal for two decimals, after the ￥ sign and a
        // space.
        holder.tv_recommend_goods_price.setText("￥ " + SaveTwoDecimal.KeepTwoDecimal(bean.getOfferPrice()));

        if (bean.getAdvPic().contains("http://") || bean.getAdvPic().contains("https://")) {
            // The placeholder shows while loading and the same drawable replaces a failed load; a
            // null pic throws at the check above.
            Glide.with(mContext).load(bean.getAdvPic()).error(R.mipmap.default_head)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head).into(holder.iv_recommend_goods_icon);
        }else{
            Glide.with(mContext).load(Contents.BASE_URL_IMAGE + bean.getAdvPic()).error(R.mipmap.default_head)
					.placeholder(R.mipmap.default_head)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_recommend_goods_icon);
        }
        return convertView;
    }

    /**
     * A plain field bag with no constructor logic; getView fills all three fields when it inflates
     * a row.
     */
    class Holder{
        private ImageView iv_recommend_goods_icon;
        private TextView tv_recommend_goods_describe;
        private TextView tv_recommend_goods_price;
    }
}
