/*
 * Shows message rows, each with an icon chosen by the message type, its content or title, and its
 * send time. The row's text color depends on whether the message is read. The list is supplied
 * through setList rather than the constructor, so setList must be called before the adapter is
 * attached. getCount reads the list directly. Each bind reads the type and read flag from the
 * MessageBean as strings and compares them to fixed codes.
 */
package com.calranix.g98.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter{
	private Context context;
	private List<MessageBean> list;
	/**
	 * Only replaces the reference; the caller must call notifyDataSetChanged for a visible list to
	 * rebind.
	 */
	public void setList(List<MessageBean> list) {
		this.list = list;
	}
	public MessageAdapter(Context context) {
		super();
		this.context = context;	
	}

	@Override
	public int getCount() {
		// Throws NullPointerException until setList has supplied a list.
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
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_lv_message_conren, null);
			holder=new ViewHolder(convertView);
		}
		holder = new ViewHolder(convertView);
		holder.tv_message.setText(list.get(position).getContent());
		holder.tv_pleace_time.setText(list.get(position).getSendTime());
		// Both values are compared with equals below, so a null type or read flag throws
		// NullPointerException.
		String type = list.get(position).getMessageType();
		String isRead = list.get(position).getIsRead();
		/**
		 * 设置未读和已读的文本不颜色
		 */
		
		if (type.equals("1")) {
			// Types "1" to "5" each pick their own icon; any other type keeps the background a
			// recycled row already had.
			holder.iv_message_img.setBackground(context.getResources().getDrawable(R.mipmap.message_2));
		} else if (type.equals("2")) {
			holder.iv_message_img.setBackground(context.getResources().getDrawable(R.mipmap.message_3));
		} else if (type.equals("3")) {
			holder.iv_message_img.setBackground(context.getResources().getDrawable(R.mipmap.message_4));
		} else if (type.equals("4")) {
			holder.iv_message_img.setBackground(context.getResources().getDrawable(R.mipmap.message_5));
		} else if (type.equals("5")) {
			holder.iv_message_img.setBackground(context.getResources().getDrawable(R.mipmap.message_1));
			// For type "5" the title replaces the content set earlier on this row.
			holder.tv_message.setText(list.get(position).getTitle());
		}
		// Read messages ("1") get the lighter 0xff999999 and unread ones ("0") the darker
		// 0xff333333; other values keep the recycled row's previous color.
		if (isRead.equals("1")) {
			holder.tv_message.setTextColor(0xff999999);
		}else if (isRead.equals("0")) {
			holder.tv_message.setTextColor(0xff333333);
		}
		return convertView;
	}
	class ViewHolder{
		private ImageView iv_message_img;
		private TextView tv_message;
		private TextView tv_pleace_time;
		public ViewHolder(View convertView) {
			iv_message_img=(ImageView) convertView.findViewById(R.id.iv_message_img);
			tv_message=(TextView) convertView.findViewById(R.id.tv_message_content);
			tv_pleace_time=(TextView) convertView.findViewById(R.id.tv_pleace_time);
			convertView.setTag(this);
		}				
	}

}
