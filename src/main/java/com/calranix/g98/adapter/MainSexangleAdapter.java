/*
 * Adapts a list of Bean items to a custom list view, showing each item's name as a clickable cell.
 * The cell's colors are picked from the item's state string. Clicks are passed to a registered
 * onItemClickListener with the bean and its position, except for items in state "2". Only the
 * constructor that takes an ArrayList<Bean> supplies data for the cells. With the other
 * constructor mData stays null, so getCount reports zero rows.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.calranix.g98.R;
import com.calranix.g98.bean.Bean;

import java.util.ArrayList;

public class MainSexangleAdapter extends CustomAdapter {
	private Context con;
	private ArrayList<Bean> mData;
	private LayoutInflater inflater;
	/**
	 * Read at click time rather than bind time, so a listener set after rows are shown still
	 * receives their clicks.
	 */
	public onItemClickListener itemClickListener;
	private ArrayList<String> list;
	private ArrayList<String> labels;
	private String string;
	String label0 = "";
	String label1 = "";
	String label2 = "";
	/**
	 * Holds three slots that getLabels fills in order.
	 */
	String label[] = new String[] { label0, label1, label2 };

	public void setItemClickListener(onItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public MainSexangleAdapter(Context con, ArrayList<String> list,
			ArrayList<String> labels, String string) {
		this.con = con;
		this.list = list;
		this.labels = labels;
		this.string = string;
		inflater = LayoutInflater.from(con);
	}

	public MainSexangleAdapter(Context con, ArrayList<Bean> mData) {
		this.con = con;
		this.mData = mData;
		inflater = LayoutInflater.from(con);
	}

	/**
	 * Stores the string and asks the view to rebind every cell.
	 */
	public void setData(String string) {
		this.string = string;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_dialog_type, null);
			vh.tv = (TextView) convertView.findViewById(R.id.tv_second_type);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// 利用自定义接口将点击事件封装到接口
		final Bean bean = mData.get(position);

		// Switching on a String throws NullPointerException if getStates() returns null. A state
		// other than "0", "1" or "2" leaves whatever colors a recycled cell already had.
		switch (bean.getStates()) {
		case "0":// 选择
			vh.tv.setBackgroundColor(con.getResources().getColor(
					R.color.tab_black));
			vh.tv.setTextColor(Color.WHITE);
			break;
		case "1":// 未选择

			vh.tv.setBackgroundColor(con.getResources().getColor(
					R.color.text_245_grey));
			vh.tv.setTextColor(Color.BLACK);
			break;
		case "2":// 不可选
			vh.tv.setBackgroundColor(con.getResources().getColor(
					R.color.text_245_grey));
			vh.tv.setTextColor(con.getResources().getColor(R.color.text_149_grey));
			break;
		}
		vh.tv.setText(bean.getName());
		vh.tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// State "2" is shown as not selectable, so its clicks are dropped even when a
				// listener is set.
				if (itemClickListener != null&&!bean.getStates().equals("2")) {

					itemClickListener.onItemClick(bean, position);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView tv;
	}

	public interface onItemClickListener {
		void onItemClick(Bean bean, int position);
	}

	/**
	 * Joins the labels with "、", appending empty entries as well: ["a", "", "b"] yields "a、、b".
	 * Only non-empty entries are copied into label[i], which has three slots, so a non-empty entry
	 * at index 3 or beyond would throw ArrayIndexOutOfBoundsException. A null list yields "".
	 */
	private String getLabels(ArrayList<String> labels) {
		String str = "";
		if (labels != null) {
			for (int i = 0; i < labels.size(); i++) {
				if (!labels.get(i).equals("")) {
					label[i] = labels.get(i);
				}

				if (i == 0) {
					str += labels.get(i);
				} else {
					str += "、" + labels.get(i);
				}
			}
		}
		return str;

	}
}
