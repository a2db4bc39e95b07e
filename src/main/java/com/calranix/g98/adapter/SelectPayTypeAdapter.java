/*
 * Lists payment methods with their label and icon and marks the one matching the pay type given at
 * construction. That selected name is fixed for the adapter's life; setData only replaces the list
 * of methods and redraws. A row counts as selected when its getPayName equals that string exactly.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.SelectPayType;

import java.util.ArrayList;

public class SelectPayTypeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<SelectPayType> selectPayTypeArrayList;
    /**
     * Name of the preselected method, compared with each row's getPayName; if it is null, equals
     * returns false for every row and none is marked.
     */
    private String PayType;

    public SelectPayTypeAdapter(Context context, String PayType) {
        this.mContext = context;
        this.PayType = PayType;
    }

    public void setData(ArrayList<SelectPayType> list) {
        selectPayTypeArrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return selectPayTypeArrayList == null ? 0 : selectPayTypeArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return selectPayTypeArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflating against the parent without attaching gives the row the parent's layout
            // params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_select_pay_type, parent, false);

            holder.tv_pay_type = (TextView) convertView.findViewById(R.id.tv_pay_type);
            holder.iv_pay_type = (ImageView) convertView.findViewById(R.id.iv_pay_type);
            holder.pay_reasure = (ImageView) convertView.findViewById(R.id.pay_reasure);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_pay_type.setText(selectPayTypeArrayList.get(position).getLable());

        holder.iv_pay_type.setImageResource(selectPayTypeArrayList.get(position).getImg());

        // Both branches set the mark image, so a recycled row never keeps the previous row's
        // check. With PayType "WeChatAppPay", only the row whose pay name is exactly that shows
        // checked.
        if (selectPayTypeArrayList.get(position).getPayName().equals(PayType)) {

            holder.pay_reasure.setImageResource(R.mipmap.shoppingcart_chenked_);
        } else {

            holder.pay_reasure.setImageResource(R.mipmap.shoppingcart_unchenked);
        }

        return convertView;
    }

    class Holder {
        private TextView tv_pay_type;
        private ImageView iv_pay_type;
        private ImageView pay_reasure;
    }
}
