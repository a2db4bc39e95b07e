/*
 * Binds a list of ordered items into rows that show title, attribute, price with quantity and an
 * image, plus a return button that is shown only while the item's returnable count is above zero.
 * A tap on that button reads the button's own text. With the return label, it copies the row's
 * fields into the one ReturnMessageBean given to the constructor and opens AskReturnActivity with
 * it in a Bundle. With the evaluate label, it opens EvaluateOneActivity with the item id, image
 * path and position. Calling setIsMoney(true) before rows are bound hides the divider and return
 * row in every row.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.FromOrderBean;
import com.calranix.g98.bean.ReturnMessageBean;
import com.calranix.g98.ui.activity_mine.AskReturnActivity;
import com.calranix.g98.ui.activity_mine.EvaluateOneActivity;
import com.calranix.g98.utils.base.Contents;

import java.math.BigDecimal;
import java.util.List;

public class ReturnAdapter extends BaseAdapter {
    /**
     * Defaults to false, so the divider and return row keep their layout visibility unless
     * setIsMoney(true) is called.
     */
    private boolean isMoney = false;
    private List<FromOrderBean> list;
    private Context context;
    /**
     * Shared by every row; each return tap overwrites all of its fields with the tapped row's
     * values before sending it.
     */
    private ReturnMessageBean messageBean;
    public ReturnAdapter(Context context, List<FromOrderBean> list, ReturnMessageBean messageBean) {
        this.context = context;
        this.list = list;
        this.messageBean = messageBean;
    }
    public void setIsMoney(boolean isMoney){
        this.isMoney = isMoney;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_return, null);
            holder = new ViewHolder(convertView);
        }
        // The holder is built again on every call, so each bind looks the views up afresh and
        // re-tags the row with the new holder.
        holder = new ViewHolder(convertView);
         holder.btn_ask_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 context.startActivity(new Intent(context, AskReturnActivity.class));
            }
        });

        holder.tv_return_title.setText(list.get(position).getTitle());
        holder.tv_return_size.setText(list.get(position).getAttribute());
        String price = list.get(position).getPrice();
        // A null or empty price is shown as zero, so Double.valueOf always gets a number.
        if (TextUtils.isEmpty(price)){
            price = "0";
        }
        // BigDecimal.valueOf goes through the double's string form, so "12.345" becomes 12.345,
        // and the HALF_DOWN scaling below turns it into "12.34", because an exact half rounds
        // down.
        BigDecimal b = BigDecimal.valueOf(Double.valueOf(price));
         //退货可退数量
        String canReturn = list.get(position).getCanReturnNums();
        // Shows two decimals and the ordered count, e.g. price "8" with nums 3 gives "¥8.00   x3".
        holder.tv_return_price.setText("¥"+b.setScale(2, BigDecimal.ROUND_HALF_DOWN)+"   x"+list.get(position).getNums());

        // canReturn must be an integer string: null or non-numeric text throws
        // NumberFormatException here, and "0" or a negative count removes the button from the
        // layout.
        if (Integer.valueOf(canReturn) > 0)
            holder.btn_ask_return.setVisibility(View.VISIBLE);
        else
            holder.btn_ask_return.setVisibility(View.GONE);

        // picUrl must be non-null. Any URL containing an http or https scheme is loaded as is, and
        // any other value is treated as a path under Contents.BASE_URL_IMAGE.
        if (list.get(position).getPicUrl().contains("http://") || list.get(position).getPicUrl().contains("https://"))
            Glide.with(context).load(list.get(position).getPicUrl())
                    .placeholder(R.mipmap.default_head).centerCrop().into(holder.iv_return_img);
        else
            Glide.with(context).load(Contents.BASE_URL_IMAGE+list.get(position).getPicUrl())
                    .placeholder(R.mipmap.default_head).centerCrop().into(holder.iv_return_img);
         holder.btn_ask_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the button's text, which must match one of the two strings
                // exactly. Any other label makes the tap do nothing.
                String str = ((Button)v).getText().toString();
                if (str.equals("申请退货")){
                    messageBean.setImage(list.get(position).getPicUrl());
                    messageBean.setNumber(list.get(position).getNums());
                    messageBean.setPrice(list.get(position).getPrice());
                    messageBean.setSize(list.get(position).getAttribute());
                    messageBean.setTitle(list.get(position).getTitle());
                    messageBean.setOrderId(list.get(position).getSubOrdId());
                    messageBean.setItemId(list.get(position).getItemId());
                    messageBean.setItemUnitPoint(list.get(position).getItemPoint());
                    messageBean.setItemPayd(list.get(position).getItemPayd());
                    messageBean.setCanReturnNums(list.get(position).getCanReturnNums());
                    messageBean.setItemPrice(list.get(position).getItemPrice());
                    // The bean travels in a Bundle under "bundle" with the key "bean", so
                    // AskReturnActivity must read both keys.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",messageBean);
                    context.startActivity(new Intent(context, AskReturnActivity.class).putExtra("bundle",bundle));
                }else if (str.equals("立即评价")){
                    // pos is the row index in this adapter's list, so the receiver can tie its
                    // result back to this row.
                    context.startActivity(new Intent(context, EvaluateOneActivity.class)
                            .putExtra("itemId",list.get(position).getItemId())
                            .putExtra("imagePath",list.get(position).getPicUrl())
                            .putExtra("pos",position));
                }
            }
         });

        if (isMoney){
            holder.line.setVisibility(View.GONE);
            holder.rl_ask_return.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Looks up the row's views by id and stores itself as the row view's tag.
     */
    class ViewHolder {
        private Button btn_ask_return;
        private ImageView iv_return_img;
        private TextView tv_return_price,tv_return_size,tv_return_title;
        private View line;
        private RelativeLayout rl_ask_return;
        public ViewHolder(View convertView) {
            btn_ask_return = (Button) convertView.findViewById(R.id.btn_ask_return);
            iv_return_img = (ImageView) convertView.findViewById(R.id.iv_return_img);
            tv_return_price = (TextView) convertView.findViewById(R.id.tv_return_price);
            tv_return_size = (TextView) convertView.findViewById(R.id.tv_return_size);
            tv_return_title = (TextView) convertView.findViewById(R.id.tv_return_title);
            rl_ask_return = (RelativeLayout) convertView.findViewById(R.id.rl_return_goods);
            line = convertView.findViewById(R.id.line_return);
            convertView.setTag(this);
        }
    }
}
