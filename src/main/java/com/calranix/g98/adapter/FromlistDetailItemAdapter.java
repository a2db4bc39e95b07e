/*
 * Shows the items of one package: title, attribute, price in cash, points or both, quantity and
 * image. Tapping a row opens the product page. Rows are recycled through a ViewHolder that tags
 * the view in its constructor. Items on channel "3" open the points-mall detail screen, and every
 * other channel opens the regular commodity screen; both get the commodity id, title and sku.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.PackageItemBean;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.base.Contents;

import java.math.BigDecimal;
import java.util.List;

public class FromlistDetailItemAdapter extends BaseAdapter{
    private Context context;
    private List<PackageItemBean> list;

    public FromlistDetailItemAdapter(Context context, List<PackageItemBean> list){
        this.context = context;
        this.list = list;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_lv_item_fromdetail, null);
            // The holder's constructor stores itself as the view's tag, which the next line reads
            // back for new and recycled rows alike.
            new ViewHolder(view);
        }
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.tv_title.setText(list.get(position).getTitle());
        viewHolder.tv_size.setText(list.get(position).getAttribute());
        String point = list.get(position).getPointPrice();
        String price = list.get(position).getPrice();
        // No empty check runs before parsing here, so price and point price must both be numeric
        // strings, or Double.valueOf and Float.valueOf throw NumberFormatException.
        BigDecimal b = BigDecimal.valueOf(Double.valueOf(price));
        // These three cases exclude each other. When both values are zero, the cash form "¥0.00"
        // is shown.
        if (Float.valueOf(point) == 0.0f) {
            // Example: price "8" with points "0" shows "¥8.00".
            viewHolder.tv_price.setText("¥" + b.setScale(2, BigDecimal.ROUND_HALF_DOWN));
        }
        if (Float.valueOf(point) > 0.0f && Float.valueOf(price) == 0.0f) {
            viewHolder.tv_price.setText(point + "积分");
        }
        if (Float.valueOf(point) > 0.0f && Float.valueOf(price) > 0.0f) {
            // Example: price "8.5" and points "100" give "¥8.50+100积分"; the point string is shown
            // unchanged.
            viewHolder.tv_price.setText("¥" + b.setScale(2, BigDecimal.ROUND_HALF_DOWN) + "+" + point + "积分");
        }

        viewHolder.tv_num.setText("X"+list.get(position).getNums());
        String image = list.get(position).getPicUrl();
        // Full http or https URLs load directly, and anything else is read as a path under the
        // image base URL. The default head image shows while the load runs.
        if (image.contains("http://") || image.contains("https://")) {
            Glide.with(context).load(list.get(position).getPicUrl()).placeholder(R.mipmap.default_head).crossFade().into(viewHolder.iv_about_goods);
        } else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE+list.get(position).getPicUrl()).placeholder(R.mipmap.default_head).crossFade().into(viewHolder.iv_about_goods);
        }
        // The whole row is the click target. The listener is made again on each bind so it reads
        // the item at the current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品详情
                Intent intent;
                // equals is called on the returned channel, so the channel must not be null.
                if(list.get(position).getChannel().equals("3")) {
                    intent = new Intent(context,PointsMallDetailActivity.class);
                } else {
                    intent = new Intent(context,CommodityInformationActivity.class);
                }
                intent.putExtra("commodityId", list.get(position).getCommodityId());
                intent.putExtra("goods_name", list.get(position).getTitle());
                intent.putExtra("sku", list.get(position).getSku());
                context.startActivity(intent);
            }
        });

        return view;
    }

    class ViewHolder{
        private ImageView iv_about_goods;
        private TextView   tv_price;
        private TextView   tv_size;
        private TextView   tv_num;
        private TextView   tv_title;

        public ViewHolder(View v) {
            iv_about_goods = (ImageView)v.findViewById(R.id.iv_about_goods);
            tv_num =(TextView)v.findViewById(R.id.tv_about_num);
            tv_price =(TextView)v.findViewById(R.id.tv_about_price);
            tv_size = (TextView)v.findViewById(R.id.tv_about_size);
            tv_title = (TextView)v.findViewById(R.id.tv_about_name);
            v.setTag(this);
        }
    }
}
