/*
 * Renders a vertical timeline of logistics entries, one row per LogisticsInfo, in list order. Each
 * row shows the entry's content and placed time. It also sets up a TimeCircle, whose line length
 * is computed from the row's own measured height plus a fixed gap. The gap is derived once in the
 * constructor from MakeToast.getHeight. The first row is styled differently from the rest, and the
 * last row draws no line below its circle.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.LogisticsInfo;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.widgets.TimeCircle;

import java.util.List;

public class LogisticsAdapter extends BaseAdapter{
	private Context context;
	private List<LogisticsInfo> list;
	private int hight;
	public LogisticsAdapter(List<LogisticsInfo> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// Multiplying before dividing keeps precision in integer math: a value of 1920 gives
		// 1920*50/960 = 100, and 1280 gives 64000/960 = 66 after truncation.
		hight = MakeToast.getHeight(context) * 50/960;         //求出时间线和文字之间的间距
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
	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder's constructor tags convertView with itself, so recycled rows carry a holder
		// as well.
		ViewHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.lv_item_timeview,null);
			holder=new ViewHolder(convertView);
		}					
		holder = new ViewHolder(convertView);
		holder.tv_schedule.setText(list.get(position).getContent());
		holder.tv_time.setText(list.get(position).getPlacedTime());
		// The first row gets circle type 0 and the darker text color 0xff333333; every later row
		// gets type 1 and the lighter 0xff999999.
		if (position == 0) {
			holder.timeCircle.setType(0);
			holder.tv_time.setTextColor(0xff333333);
			holder.tv_schedule.setTextColor(0xff333333);
		}else {
			holder.timeCircle.setType(1);
			holder.tv_time.setTextColor(0xff999999);
			holder.tv_schedule.setTextColor(0xff999999);
		}
        // Both specs are UNSPECIFIED with size 0, so measure() reports the height the row's
        // content wants rather than a height imposed by the parent.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);    
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);    
        //估算convertView的宽高     
        convertView.measure(w, h);    
		// The last row gets a zero line so nothing is drawn past the final entry. Every other
		// row's line spans the row's measured height plus the constructor's gap, so it reaches the
		// next row's circle.
		if (position == list.size()-1) {
			holder.timeCircle.setLineHeight(0);
		}else {
			holder.timeCircle.setLineHeight(convertView.getMeasuredHeight()+ hight);
		}
        // Redraws the circle so the new type and line height take effect on a recycled view.
        holder.timeCircle.invalidate();    
		return convertView;
	}
	class ViewHolder{
		private TextView tv_schedule;
		private TextView tv_time;
		private TimeCircle timeCircle;
		public ViewHolder(View convertView) {						
			tv_schedule=(TextView) convertView.findViewById(R.id.tv_schedule_goods);
			tv_time=(TextView) convertView.findViewById(R.id.tv_schedule_date);
			timeCircle= (TimeCircle) convertView.findViewById(R.id.my_time_view);
			convertView.setTag(this);
		}				
	}
}
