/*
 * Fills a grid with fixed menu cells, each pairing a drawable resource from itemImg with a label
 * from itemName at the same index. The cell count comes from itemImg alone, so itemName must be at
 * least as long. Views are recycled through a ViewHolder kept as the view's tag.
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

public class MineAdapter extends BaseAdapter{
	private Context context;
	private String[] itemName;
	private int[] itemImg;
	public MineAdapter(Context context,String[] itemName,int[] itemImg) {
		super();
		this.context = context;
		this.itemName = itemName;
		this.itemImg = itemImg;
	}
	@Override
	public int getCount() {
		return itemImg.length;
	}
	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id for the cell, not a view or label.
		return itemImg[position];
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
			convertView=LayoutInflater.from(context).inflate(R.layout.item_gv_mine, null);
			holder=new ViewHolder();
			holder.iv_gv_img=(ImageView) convertView.findViewById(R.id.iv_gv_img);
			holder.tv_gv_name=(TextView) convertView.findViewById(R.id.tv_gv_name);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The image goes in as the view's background, so it stretches to the ImageView's bounds.
		holder.iv_gv_img.setBackground(context.getResources().getDrawable(itemImg[position]));
		holder.tv_gv_name.setText(itemName[position]);
		return convertView;
	}
	class ViewHolder{
		private ImageView iv_gv_img;
		private TextView tv_gv_name;
	}

}
