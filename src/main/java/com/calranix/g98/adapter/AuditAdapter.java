/*
 * Renders audit progress entries as a vertical timeline. Each row shows the entry's remark and
 * formatted update time beside a TimeCircle marker. The first row is the current step, drawn in
 * dark text with marker type 0, and later rows are grey with type 1. The connecting line's height
 * comes from the row's own measured height. The last row gets no line, so the timeline stops at
 * the final entry.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.AuditBean;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.widgets.TimeCircle;

import java.util.List;

public class AuditAdapter extends BaseAdapter {

    private Context context;

    private List<AuditBean> list;

    public AuditAdapter(Context context, List<AuditBean> list) {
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

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_timeview,null);

            new ViewHolder(convertView);

        }
        // A holder is built on every call rather than read back from the tag, so each bind repeats
        // the view lookups and overwrites the tag.
        ViewHolder holder = new ViewHolder(convertView);

        holder.tv_schedule.setText(list.get(position).getRemark());
        holder.tv_time.setText(MakeToast.changeDate(list.get(position).getUpdateTime().getTime()));

        if(position == 0){
                holder.timeCircle.setType(0);
                holder.tv_time.setTextColor(0xff333333);
                holder.tv_schedule.setTextColor(0xff333333);

        }else {
            holder.timeCircle.setType(1);
                holder.tv_time.setTextColor(0xff999999);
                holder.tv_schedule.setTextColor(0xff999999);
        }
        //1.基于布局文件去获取高度
        convertView.measure(0, 0);
        //2.根据条目中的高度，设置竖线的高度即可
        if (position == list.size() - 1) {
            // The last entry has nothing below it, so its line height is 0. Every other row's line
            // spans its full measured height to reach the next marker.
            holder.timeCircle.setLineHeight(0);
        } else {

            holder.timeCircle.setLineHeight(convertView.getMeasuredHeight());
        }

        return convertView;
    }

    class ViewHolder {
        private TextView tv_schedule;

        private TextView tv_time;

        private TimeCircle timeCircle;

        public ViewHolder(View convertView) {
            tv_schedule = (TextView) convertView.findViewById(R.id.tv_schedule_goods);
            tv_time = (TextView) convertView.findViewById(R.id.tv_schedule_date);
            timeCircle = (TimeCircle) convertView.findViewById(R.id.my_time_view);
            convertView.setTag(this);
        }
    }
}
