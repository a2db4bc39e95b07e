/*
 * Fills order goods rows with each item's image, name, spec, price, quantity, shop, warehouse and
 * delivery method. A cash offer price and a points price are combined into one price label. Image
 * paths without an http or https scheme get Contents.BASE_URL_IMAGE put in front. Tapping a shown
 * delivery-method row reports the row position through ExpressListener, which must be registered
 * with setExpressListener before such a tap. Rows are recycled through a ViewHolder, so each bind
 * resets the views it shows or hides.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.GoodsListBean;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

public class OverseaGoodLitsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Kept by reference from the constructor and never replaced; it must not be null, since
	 * getCount calls size() on it directly.
	 */
	private ArrayList<GoodsListBean> mData;
    private Context context;
    /**
     * Null until setExpressListener is called; a delivery-row tap before that throws
     * NullPointerException in the click handler.
     */
    private ExpressListener listener;

    public OverseaGoodLitsAdapter(Context context, ArrayList<GoodsListBean> mData) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }

    public void setExpressListener(ExpressListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {

        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.goods_list_item, null);
                holder.goodslist_item_name = (TextView) convertView.findViewById(R.id.goodslist_item_name);
                holder.goodslist_item_spec = (TextView) convertView.findViewById(R.id.goodslist_item_spec);
                holder.goodslist_item_price = (TextView) convertView.findViewById(R.id.goodslist_item_price);
                holder.goodslist_item_number = (TextView) convertView.findViewById(R.id.goodslist_item_number);
                holder.goodslist_item_pic = (ImageView) convertView.findViewById(R.id.goodslist_item_pic);
                holder.oeder_item_warehouse = (TextView) convertView.findViewById(R.id.oeder_item_warehouse);
                holder.order_item_shopname = (TextView) convertView.findViewById(R.id.order_item_shopname);
                holder.choose_delivery_type_layout = (LinearLayout) convertView.findViewById(R.id.choose_delivery_type_layout);
                holder.settle_away = (TextView) convertView.findViewById(R.id.settle_away);
                holder.settle_money = (TextView) convertView.findViewById(R.id.settle_money);
                holder.iv_settle_away_arrow = (ImageView) convertView.findViewById(R.id.iv_settle_away_arrow);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        // 商品图片，复用的条目也要重新加载
        if (mData.get(position).getGoodsListpic().contains("http://") || mData.get(position).getGoodsListpic().contains("https://")) {
            // A path containing a scheme anywhere is loaded unchanged. A null path throws here,
            // outside any try. The default head image shows while loading and on failure, and
            // SOURCE disk caching keeps the downloaded original.
            Glide
                    .with(context)
                    .load(mData.get(position).getGoodsListpic())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head).into(holder.goodslist_item_pic);
        } else {
            // A path without a scheme, such as "goods/a.jpg", is loaded from BASE_URL_IMAGE +
            // "goods/a.jpg".
            Glide
                    .with(context)
                    .load(Contents.BASE_URL_IMAGE + mData.get(position).getGoodsListpic())
                    .error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head).into(holder.goodslist_item_pic);
        }
        holder.goodslist_item_name.setText(mData.get(position).getGoodsListname());
        holder.goodslist_item_spec.setText(mData.get(position).getGoodsListspec());
        // Examples: price "12.5" with points "300" shows cash plus points, price "12.5" with "0"
        // shows cash only, and "0" with "300" shows points only. The points value must parse as an
        // int in the first test, so "300.0" throws. The zero checks compare against the literal
        // "0", so "0.00" matches no branch. When nothing is set or parsing throws, the price
        // text is left empty.
        holder.goodslist_item_price.setText("");
        try{
            // Logs both raw values on every bind before any parsing, so the values behind a caught
            // exception appear just above its stack trace.
            Log.e("TAG","price = "+mData.get(position).getOfferPrice()+"piont = "+mData.get(position).getGoodsListprice());
            String price = mData.get(position).getOfferPrice();//商品现金价格
            String piont = mData.get(position).getGoodsListprice();//商品积分价格
            if (Float.valueOf(price) > 0 && Integer.valueOf(piont) > 0){
                holder.goodslist_item_price.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(price) + "+" + piont + "积分");
            } else if (Float.valueOf(price)>0 && piont.equals("0")){
                holder.goodslist_item_price.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(price));
            } else if (Float.valueOf(piont)>0 && price.equals("0")){
                holder.goodslist_item_price.setText(piont + "积分");
            }
        }catch (Exception e){
            // Catching here lets the rest of the row bind even when a price value is null or
            // cannot be parsed.
            e.printStackTrace();
        }

        // The quantity is shown after "x ", for example "x 2"; a null value shows "x null".
        holder.goodslist_item_number.setText("x " + mData.get(position).getGoodsListnumber());

        // 商店名
        if (!TextUtils.isEmpty(mData.get(position).getGoodsShopName())) {
            // Both branches here and for the warehouse set visibility, so a recycled row never
            // keeps the previous item's label showing.
            holder.order_item_shopname.setText(mData.get(position).getGoodsShopName());
            holder.order_item_shopname.setVisibility(View.VISIBLE);
        } else {
            holder.order_item_shopname.setVisibility(View.GONE);
        }
        // 仓库
        if (!TextUtils.isEmpty(mData.get(position).getWareHouseName())) {
            holder.oeder_item_warehouse.setText(mData.get(position).getWareHouseName());
            holder.oeder_item_warehouse.setVisibility(View.VISIBLE);
        } else {
            holder.oeder_item_warehouse.setVisibility(View.GONE);
        }
        // 配送方式
        if (!TextUtils.isEmpty(mData.get(position).getDescribe()) && !TextUtils
                .isEmpty(mData.get(position).getShippingFee())) {
            // The delivery row appears only when both the description and the shipping fee are
            // non-empty. For "oneself" the second text shows the district label in brackets, for
            // example "[East]". For "express" it shows the fee itself, and any other name sets
            // neither text.
            if ("oneself".equals(mData.get(position).getName())) {
                holder.settle_away.setText(mData.get(position).getDescribe());
                holder.settle_money.setText("["+mData.get(position).getDistrictLabel()+"]");
            }
            else if("express".equals(mData.get(position).getName())) {
                holder.settle_away.setText(mData.get(position).getDescribe());
                holder.settle_money.setText(mData.get(position).getShippingFee());
            }
            if (mData.get(position).isOverType()) {
                holder.iv_settle_away_arrow.setVisibility(View.GONE);
                holder.choose_delivery_type_layout.setClickable(false);
            } else {
                holder.iv_settle_away_arrow.setVisibility(View.VISIBLE);
                holder.choose_delivery_type_layout.setClickable(true);
            }
            holder.choose_delivery_type_layout.setVisibility(View.VISIBLE);
        } else {
            holder.choose_delivery_type_layout.setVisibility(View.GONE);
        }
        // Set on every bind, whether or not the layout is visible, so a recycled row reports its
        // current position.
        holder.choose_delivery_type_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.expressClick(position);
            }
        });

        return convertView;
    }

	/**
	 * Holds a row's looked-up views; one per inflated row, kept as its tag.
	 */
	public final class ViewHolder {
		private TextView goodslist_item_name;
		private TextView goodslist_item_spec;
		private TextView goodslist_item_price;
		private TextView goodslist_item_number;
		private ImageView goodslist_item_pic;
		private TextView oeder_item_warehouse;
		private TextView order_item_shopname;
        private TextView settle_away;
        private LinearLayout choose_delivery_type_layout;
        private TextView settle_money;
        private ImageView iv_settle_away_arrow;
	}

    /**
     * Implemented by the screen that owns the list. It receives the position of the row whose
     * delivery method was tapped, which indexes the list passed to the constructor.
     */
    public interface ExpressListener {
        void expressClick(int position);
    }
}
