/*
 * Shows one row per return request, with order number, order time, a status label and a nested
 * list of the returned items drawn by a fresh ReturnItemAdapter. A tap on the row's button copies
 * the request's fields into a new ReturnSchedule and opens ReturnScheduleActivity with it. The
 * schedule goes into a Bundle under "return", and that Bundle is attached under the extra key
 * "dlyId".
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
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.ReturnListBean;
import com.calranix.g98.bean.ReturnSchedule;
import com.calranix.g98.ui.activity_mine.ReturnScheduleActivity;
import com.calranix.g98.widgets.NoScrollListView;

import java.util.List;

public class ReturnListAdapter extends BaseAdapter {
    private Context context;
    private List<ReturnListBean> list;

    public ReturnListAdapter(Context context, List<ReturnListBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_return_list, null);
            holder = new ViewHolder(convertView);
        }
        // A new holder is built on every bind, so the views are looked up again even for recycled
        // rows.
        holder = new ViewHolder(convertView);
        holder.btn_ask_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds its own ReturnSchedule, so taps on different rows never share
                // one object.
                ReturnSchedule schedule = new ReturnSchedule();
                schedule.setLogisticsInfo(list.get(position).getLogisticsInfo());
                schedule.setUpdateTime(list.get(position).getUpdateTime());
                schedule.setDlyId(list.get(position).getDlyId());
                // A remark that is null, empty or the literal text "null" is stored as an empty
                // string, and the remark goes into the schedule's audit field.
                String remerk = list.get(position).getRemark();
                if (TextUtils.isEmpty(remerk)||remerk.equals("null"))
                    remerk = "";
                schedule.setAudit(remerk);
                schedule.setReason(list.get(position).getReason());
                schedule.setList(list.get(position).getList());
                schedule.setStatus(list.get(position).getStatus());
                schedule.setOrderType(list.get(position).getOrderType());
                schedule.setLogisticsNumber(list.get(position).getLogisticsNumber());
                schedule.setOrderType(list.get(position).getOrderType());
                schedule.setOrderNumber(list.get(position).getOrderNumber());
                schedule.setDeliveryNumber(list.get(position).getDeliveryNumber());
                // The request's state becomes the status name, while its delivery status label
                // becomes the check state and is also the text of tv_from_state.
                schedule.setStatusName(list.get(position).getState());
                schedule.setReturnAmount(list.get(position).getReturnAmount());
                schedule.setRefundStatus(list.get(position).getRefundStatus());
                schedule.setCheckState(list.get(position).getDlyStatusLabel());
                schedule.setDlymode(list.get(position).getDlymode());
                schedule.setModeName(list.get(position).getModeName());
                schedule.setReturnPoint(list.get(position).getReturnPonit());
                Bundle bundle = new Bundle();
                bundle.putSerializable("return", schedule);
                // The receiver must read the Bundle from the "dlyId" extra and then the schedule
                // from its "return" key.
                context.startActivity(new Intent(context, ReturnScheduleActivity.class).putExtra("dlyId",bundle));
            }
        });
        holder.tv_from_number.setText("订单编号："+list.get(position).getOrderNumber());
        holder.tv_from_createTime.setText("下单时间："+list.get(position).getOrderTime());
        holder.tv_from_state.setText(list.get(position).getDlyStatusLabel());
        // The same item list that a tap hands to the schedule is used here to build a new nested
        // adapter on each bind.
        holder.lv_return.setAdapter(new ReturnItemAdapter(context,list.get(position).getList()));

        return convertView;
    }
    class ViewHolder {
        private Button btn_ask_schedule;
        private TextView tv_from_createTime,tv_from_state,tv_from_number;
        private NoScrollListView lv_return;
        public ViewHolder(View convertView) {
            // The row's button is looked up under the btn_ask_return id of item_lv_return_list.
            btn_ask_schedule = (Button) convertView.findViewById(R.id.btn_ask_return);
            tv_from_createTime = (TextView) convertView.findViewById(R.id.tv_from_createTime);
            tv_from_state = (TextView) convertView.findViewById(R.id.tv_from_state);
            tv_from_number = (TextView) convertView.findViewById(R.id.tv_from_number);
            lv_return = (NoScrollListView) convertView.findViewById(R.id.lv_return);
            convertView.setTag(this);
        }
    }
}
