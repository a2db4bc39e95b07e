/*
 * Binds a list of order items to rows that show the name, attribute, a price line with the
 * quantity, and a product image. getView reuses a recycled row through the ViewHolder stored as
 * the view's tag. It then reads the cash price and point price and picks one of three price
 * formats. Image paths that already carry an http or https scheme load as they are; other paths
 * are prefixed with Contents.BASE_URL_IMAGE.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.FromOrderBean;
import com.calranix.g98.utils.base.Contents;

import java.math.BigDecimal;
import java.util.List;

public class FromListItemAdapter extends BaseAdapter{
    private Context context;
    private List<FromOrderBean> list;
    public FromListItemAdapter(Context context, List<FromOrderBean> list){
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
    public View getView(int position , View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated only when the list view has no recycled one to give. The ViewHolder
        // constructor tags the view with itself, and that tag is what the else branch reads back.
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.lv_browser_log_item,null);
            viewHolder = new ViewHolder(view);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        //显示价格
        String str = list.get(position).getPrice();
        // An empty or null price counts as zero, so the Double and Float parsing below never sees
        // an empty string.
        if(TextUtils.isEmpty(str)){
            str = "0";
        }
        // The price is read as a double into BigDecimal, so its cents stay; "12.5" shows as 12.50.
        BigDecimal b = BigDecimal.valueOf(Double.valueOf(str));
        //显示积分
        String str1 = list.get(position).getPointPrice();
        if(TextUtils.isEmpty(str1)){
            str1 = "0";
        }

        // These three cases exclude each other: points only, cash only, or both. When both
        // values are zero, the cash case matches and shows ¥0.00.
        if(Float.valueOf(str) == 0.0f && Float.valueOf(str1) > 0.0f){
            viewHolder.tv_commodity_price.setText(str1 + "积分     x" + list.get(position).getNums());
        }
        // Rounding example: price "12.345" becomes 12.345, and setScale(2, ROUND_HALF_DOWN) gives
        // 12.34, so the row reads "¥12.34     x" followed by the count.
        if(Float.valueOf(str1) == 0.0f && Float.valueOf(str) >= 0.0f){
            viewHolder.tv_commodity_price.setText("¥" + b.setScale(2, BigDecimal.ROUND_HALF_DOWN) + "     x" + list.get(position).getNums());
        }
        // Mixed example: price "9.9" and points "50" give "¥9.90+50积分     x" plus the count. The
        // points string is shown as received and is not reformatted.
        if(Float.valueOf(str1) > 0.0f && Float.valueOf(str) > 0.0f){
            viewHolder.tv_commodity_price.setText("¥" + b.setScale(2, BigDecimal.ROUND_HALF_DOWN) + "+" + str1 + "积分     x" + list.get(position).getNums());
        }

        viewHolder.tv_commodity_name.setText(list.get(position).getTitle());
        viewHolder.tv_commodity_size.setText(list.get(position).getAttribute());
        String image = list.get(position).getPicUrl();
        if (image.contains("http://") || image.contains("https://")) {
            Glide.with(context).load(list.get(position).getPicUrl()).error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.iv_browser_log);
        } else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE + list.get(position).getPicUrl()).error(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.iv_browser_log);
        }
        return view;
    }

    /**
     * Holds the four child views, looked up once per inflated row, so later binds skip
     * findViewById.
     */
    class ViewHolder{
        private TextView tv_commodity_price;
        private TextView tv_commodity_size;
        private TextView tv_commodity_name;
        private ImageView iv_browser_log;
        public ViewHolder(View v){

              tv_commodity_price=(TextView) v.findViewById(R.id.tv_commodity_price);
              tv_commodity_name=(TextView) v.findViewById(R.id.tv_commodity_name);
              tv_commodity_size=(TextView) v.findViewById(R.id.tv_commodity_size);
              iv_browser_log = (ImageView) v.findViewById(R.id.iv_browser_log);
              v.setTag(this);
        }
    }
}
