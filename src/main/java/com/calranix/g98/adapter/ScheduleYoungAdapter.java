/*
 * Renders a vertical timeline of TimeLineBean entries, each row showing an action and a time
 * beside a TimeCircle marker. setData swaps the list and redraws, and getCount reports 0 until it
 * is called. The first row gets circle type 0 and every other row type 1. Each row's connecting
 * line is sized to that row's measured height, except the last row, which gets no line.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.TimeLineBean;
import com.calranix.g98.widgets.TimeCircle;

import java.util.ArrayList;

public class ScheduleYoungAdapter extends BaseAdapter {

    /**
     * Null until setData runs; getCount treats that as an empty list.
     */
    ArrayList<TimeLineBean>mData;
    public void setData(ArrayList<TimeLineBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    private Context context;
    public ScheduleYoungAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return mData ==null?0: mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView =LayoutInflater.from(context).inflate(R.layout.lv_item_timeview, null);
            holder=new ViewHolder();
            holder.tv_schedule_goods= (TextView) convertView.findViewById(R.id.tv_schedule_goods);
            holder.circle= (TimeCircle) convertView.findViewById(R.id.my_time_view);
            holder.tv_schedule_date= (TextView) convertView.findViewById(R.id.tv_schedule_date);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        holder.tv_schedule_goods.setText(mData.get(i).getAction());
        holder.tv_schedule_date.setText(mData.get(i).getTime());
        if(i==0){
            holder.circle.setType(0);
        }else {
            holder.circle.setType(1);
        }
        convertView.measure(0, 0);//重点  手动调用measure()和getMeasuredHeight()去获取他们
        // measure(0, 0) passes UNSPECIFIED specs, so this is the row's natural content height, and
        // that height becomes the length of the marker's line.
        int h = convertView.getMeasuredHeight();
        Log.i("damai",  "getView: "+h);
        Log.i("damai", "getView: "+convertView.getHeight());
        // The last row's line is set to 0 so the timeline stops at its final marker; both branches
        // set a height because rows are recycled.
        if(i==mData.size() -1){
            holder.circle.setLineHeight(0);
        }else {
            holder.circle.setLineHeight(h);
        }
        return convertView;
    }

    class ViewHolder{
        private TextView tv_schedule_goods;
        private TextView tv_schedule_date;
        private TimeCircle circle;
    }
}
