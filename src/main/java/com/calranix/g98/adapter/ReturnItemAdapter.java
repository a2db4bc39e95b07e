/*
 * Renders the items of one return as rows showing name, attribute, quantity, image and a price in
 * cash, points or both. Rows are recycled, and the ViewHolder kept in each row's tag saves
 * repeated view lookups. ReturnListAdapter creates one of these for each return row's nested list.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.ReturnItem;
import com.calranix.g98.utils.base.Contents;

import java.math.BigDecimal;
import java.util.List;

public class ReturnItemAdapter extends BaseAdapter {
    private Context context;
    private List<ReturnItem> list;

    public ReturnItemAdapter(Context context, List<ReturnItem> list) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_return_moeny, null);
                holder = new ViewHolder(convertView);
            }else{
                // A recycled row already carries its holder as the tag set in the ViewHolder
                // constructor.
                holder = (ViewHolder) convertView.getTag();
            }
        String price = list.get(position).getPrice();
        String point = list.get(position).getPointPrice();
        // A null price, an empty one or the literal text "null" becomes "0", so the BigDecimal
        // constructor gets a number. The trim drops surrounding spaces that it would reject. Point
        // gets no such cleanup and must be an integer string.
        if (price == null || price.equals("") || price.equals("null"))
            price = "0";
        BigDecimal b = new BigDecimal(price.trim());
           // Logs only the first row's combined price text.
           if (position == 0)
                Log.d("damia","¥"+b.setScale(2, BigDecimal.ROUND_HALF_DOWN)+"+"+point+"积分");

            // Example: point "50" with price "9.9" shows "¥9.90+50积分". Point "50" with price "0"
            // shows "50积分". Point "0" shows only cash, e.g. "¥9.90", or "¥0.00" when price is also
            // zero.
            if (Integer.valueOf(point)>0&&Float.valueOf(price)>0){
                holder.tv_commodity_price.setText("¥"+b.setScale(2,
                        BigDecimal.ROUND_HALF_DOWN)+"+"+point+"积分");
            }else if (Integer.valueOf(point)>0){
                holder.tv_commodity_price.setText(point+"积分");
            }else {
                holder.tv_commodity_price.setText("¥"+b.setScale(2,
                        BigDecimal.ROUND_HALF_DOWN));
            }
        holder.tv_commodity_name.setText(list.get(position).getTitle());
        holder.tv_commodity_size.setText(list.get(position).getAttribute());
        holder.tv_commodity_nums.setText("x"+list.get(position).getNums());
        // Same rule as elsewhere: absolute http or https URLs load as is, and other values are
        // prefixed with Contents.BASE_URL_IMAGE. The image fetched from the server is what gets
        // cached on disk.
        if (list.get(position).getPicUrl().contains("http://") || list.get(position).getPicUrl().contains("https://"))
            Glide.with(context).load(list.get(position).getPicUrl()).placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.iv_browser_log);
        else
            Glide.with(context).load(Contents.BASE_URL_IMAGE+list.get(position).getPicUrl()).placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.iv_browser_log);

        return convertView;
    }
    class ViewHolder {
        private TextView tv_commodity_price,tv_commodity_name,tv_commodity_size,tv_commodity_nums;
        private ImageView iv_browser_log;
        public ViewHolder(View convertView) {
            tv_commodity_price = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            tv_commodity_nums = (TextView) convertView.findViewById(R.id.tv_commodity_nums);
            iv_browser_log = (ImageView) convertView.findViewById(R.id.iv_browser_log);
            convertView.setTag(this);
        }
    }
}
