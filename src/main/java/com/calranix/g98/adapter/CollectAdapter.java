/*
 * Binds a list of collected goods to rows that show a check icon, a price, a title, an attribute
 * and an image loaded with Glide. getView reuses a row through a ViewHolder kept in the view's
 * tag, then reads every shown value from the CollectBean at that position. The check state lives
 * in each bean, so a toggle made by tapping survives row recycling and is read back on the next
 * bind. setDelete switches all rows between showing and hiding the check area and asks the list to
 * rebind.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.CollectBean;
import com.calranix.g98.utils.base.Contents;

import java.math.BigDecimal;
import java.util.List;

public class CollectAdapter extends BaseAdapter {
    private List<CollectBean> list;
    /**
     * isSwipe is only set here, so areAllItemsEnabled always reports true.
     */
    private boolean isSwipe=true;
    private boolean isDelete;
    private Context context;
    /**
     * The adapter keeps the caller's list reference, so changes the caller makes to it appear on
     * the next notifyDataSetChanged.
     */
    public CollectAdapter(Context context, List<CollectBean> list){

        this.context=context;
        this.list=list;
    }

    /**
     * When delete is true every row hides its check area; notifyDataSetChanged makes each visible
     * row rebind so the change appears at once.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return isSwipe;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder; a recycled convertView already carries one in
        // its tag.
        if(convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_lv_browser_log,parent,false);
            // the holder registers itself as the view's tag
            new ViewHolder(convertView);
        }
        final ViewHolder holder= (ViewHolder) convertView.getTag();
        String price = list.get(position).getPrice();
        String point = list.get(position).getPointPrice();
        // The price string must parse as a number, or this throws.
        BigDecimal b1 = BigDecimal.valueOf(Double.valueOf(price));
        // The icon is set from the bean on every bind because a recycled row may still show
        // another item's icon.
        if(list.get(position).isCheck()){
            holder.rbtn_delete_check.setImageResource(R.mipmap.shoppingcart_chenked_);
        }else {
            holder.rbtn_delete_check.setImageResource(R.mipmap.shoppingcart_unchenked);
        }
        // These checks pick the price text. Zero points gives money only, so price "12.345" rounds
        // half-down to "¥12.34". Zero price gives points only, such as "50积分". Both positive gives
        // "¥9.90+20积分" for "9.9" and "20". When both are zero the second check runs last and wins,
        // showing "0积分". A point string that is not numeric throws here.
        if(Float.valueOf(point)==0){
            holder.tv_commodity_price.setText("¥"+b1.setScale(2,BigDecimal.ROUND_HALF_DOWN)) ;
        }
        if(Float.valueOf(price)==0){
            holder.tv_commodity_price.setText(point+"积分");
        }
        if(Float.valueOf(point)>0&&Float.valueOf(price)>0){
            holder.tv_commodity_price.setText("¥"+b1.setScale(2,BigDecimal.ROUND_HALF_DOWN)+"+"+point+"积分");
        }


        holder.tv_commodity_title.setText(list.get(position).getTitle());
        holder.tv_commodity_size.setText(list.get(position).getAttribute());

        // A picture URL that contains an http or https scheme anywhere is loaded as given. Any
        // other value is treated as a path under the image base URL.
        if (list.get(position).getPicurl().contains("http://") || list.get(position).getPicurl().contains("https://")) {
            Glide.with(context)
                    .load(list.get(position).getPicurl())
                    .placeholder(R.mipmap.default_head)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(holder.iv_commodity_image);
        } else {
            Glide.with(context)
                    .load(Contents.BASE_URL_IMAGE + list.get(position).getPicurl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_head)
                    .centerCrop()
                    .into(holder.iv_commodity_image);
        }
        if(isDelete){
            holder.layout_check.setVisibility(View.GONE);
        }else {
            holder.layout_check.setVisibility(View.VISIBLE);
        }
        // The check area and the icon both toggle the same bean flag and swap the icon in place
        // without a rebind. Listeners are reattached on each bind, so a recycled row acts on its
        // current position.
        holder.layout_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(list.get(position).isCheck()){
                    holder.rbtn_delete_check.setImageResource(R.mipmap.shoppingcart_unchenked);
                    list.get(position).setCheck(false);
                }else {
                    holder.rbtn_delete_check.setImageResource(R.mipmap.shoppingcart_chenked_);
                    list.get(position).setCheck(true);
                }
            }
        });
        holder.rbtn_delete_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(list.get(position).isCheck()){
                    holder.rbtn_delete_check.setImageResource(R.mipmap.shoppingcart_unchenked);
                    list.get(position).setCheck(false);
                }else {
                    holder.rbtn_delete_check.setImageResource(R.mipmap.shoppingcart_chenked_);
                    list.get(position).setCheck(true);
                }
            }
        });




        return convertView;
    }

    class ViewHolder{
        private TextView tv_commodity_price;
        private TextView tv_commodity_title;
        private TextView tv_commodity_size;
        private ImageView iv_commodity_image;
        private ImageView rbtn_delete_check;
        private LinearLayout layout_check;
        private RelativeLayout rl_browser;
        /**
         * Looks up each child view once and stores the holder as the view's tag, so later binds
         * skip findViewById.
         */
        public ViewHolder(View convertView) {
            tv_commodity_price = (TextView) convertView.findViewById(R.id.tv_commodity_price);
            tv_commodity_title = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            iv_commodity_image = (ImageView) convertView.findViewById(R.id.iv_browser_log);
            rbtn_delete_check = (ImageView) convertView.findViewById(R.id.rbtn_delete_check);
            layout_check = (LinearLayout) convertView.findViewById(R.id.layout_check);
            rl_browser = (RelativeLayout) convertView.findViewById(R.id.rl_browser);
            convertView.setTag(this);
        }
    }
}
