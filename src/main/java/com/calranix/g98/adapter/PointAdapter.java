/*
 * Lists points records, one row per PointBean from the list passed to setList_exchange, showing
 * the reason, the points change and its time. getView reuses recycled rows through the holder
 * stored as each view's tag. It shades the change grey when it contains a minus sign and dark
 * otherwise, and splits the time over two lines.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.PointBean;

import java.util.List;

public class PointAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be set through setList_exchange before the adapter is shown, since getCount reads its
     * size with no null check.
     */
    private List<PointBean> list_exchange;
    private final LayoutInflater inflater;

    public PointAdapter(Context context) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_integral, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_integral_reason.setText(list_exchange.get(position).getZY());
        // Any value containing "-" is treated as a deduction and shown grey. All other values, "0"
        // included, are shown dark as given. getBDJF() must not be null.
        if (list_exchange.get(position).getBDJF().substring(0).contains("-")) {
            holder.tv_integral_much.setTextColor(Color.parseColor("#999999"));
            holder.tv_integral_much.setText(list_exchange.get(position).getBDJF());
        } else {
            holder.tv_integral_much.setTextColor(Color.parseColor("#333333"));
            if (list_exchange.get(position).getBDJF().equals("0")) {
                holder.tv_integral_much.setText("0");
            } else {
                holder.tv_integral_much.setText(list_exchange.get(position).getBDJF());
            }
        }
        String time = list_exchange.get(position).getRQ();
        // Splits the time after its tenth character onto two lines. A time laid out as "yyyy-MM-dd
        // HH:mm:ss" becomes the date, then " HH:mm:ss" with its leading space. The string must be
        // non-null and at least 10 characters long.
        holder.tv_integral_time.setText(time.substring(0, 10) + "\n" + time.substring(10, time.length()));

        return convertView;
    }

    class ViewHolder {

        private TextView tv_integral_much, tv_integral_reason, tv_integral_time;

        public ViewHolder(View convertView) {
            tv_integral_much = (TextView) convertView.findViewById(R.id.tv_integral_much);
            tv_integral_reason = (TextView) convertView.findViewById(R.id.tv_integral_reason);
            tv_integral_time = (TextView) convertView.findViewById(R.id.tv_integral_time);
            convertView.setTag(this);
        }
    }

    public void setList_exchange(List<PointBean> list_exchange) {
        this.list_exchange = list_exchange;
    }
}
