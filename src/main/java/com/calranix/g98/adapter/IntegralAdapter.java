/*
 * Shows a list of IntegralList entries, one row each with a signed amount, a remark and a two-line
 * time, using a holder kept in each row's tag. setList_exchange must supply a list before the list
 * view asks for a count.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.IntegralList;

import java.util.List;

/**
 * 积分列表
 */
public class IntegralAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<IntegralList> list_exchange;

    private Context context;

    public IntegralAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list_exchange.size();
    }

    @Override
    public Object getItem(int position) {
        return list_exchange.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_lv_integral, null);
            holder = new ViewHolder(convertView);
        }
        // The holder constructor stored itself as the tag, so this read works for fresh and
        // recycled views alike.
        holder = (ViewHolder) convertView.getTag();
        holder.tv_integral_reason.setText(list_exchange.get(position).getRemark());
        // Type "1" shows the gold count with a plus in opaque dark gray, and type "2" shows it
        // with a minus in a lighter gray. Any other type sets neither the text nor the color.
        if (list_exchange.get(position).getType().equals("1")) {
            holder.tv_integral_much.setTextColor(0xff333333);
            holder.tv_integral_much.setText("+" + list_exchange.get(position).getGoldNums());
        } else if (list_exchange.get(position).getType().equals("2")) {
            holder.tv_integral_much.setTextColor(0xff999999);
            holder.tv_integral_much.setText("-" + list_exchange.get(position).getGoldNums());
        }
        String time = list_exchange.get(position).getCreateTime();
        // Splits the time after its tenth character; e.g. a 19-character string shows 10
        // characters, a line break, then the other 9. A string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        holder.tv_integral_time.setText(time.substring(0, 10) + "\n" + time.substring(10, time.length()));
        return convertView;
    }

    public void setList_exchange(List<IntegralList> list_exchange) {
        this.list_exchange = list_exchange;
    }

    class ViewHolder {
        private TextView tv_integral_much, tv_integral_reason,tv_integral_time;

        public ViewHolder(View convertView) {
            tv_integral_much = (TextView) convertView.findViewById(R.id.tv_integral_much);
            tv_integral_reason = (TextView) convertView.findViewById(R.id.tv_integral_reason);
            tv_integral_time=(TextView)convertView.findViewById(R.id.tv_integral_time);
            convertView.setTag(this);

        }
    }
}
