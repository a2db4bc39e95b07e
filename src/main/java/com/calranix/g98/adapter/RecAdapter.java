/*
 * Shows grade privilege entries, each an icon with a trimmed description, and dims any entry whose
 * grade minimum is "0". The list arrives through setList and must be set before the adapter is
 * attached, because getCount reads it without a null check. The Holder records the text colors and
 * alpha a freshly inflated row starts with, so a reused row can be put back after being dimmed.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.GradeIconBean;
import com.calranix.g98.utils.base.Contents;

import java.util.List;

public class RecAdapter extends BaseAdapter{
	private Context context;
	private List<GradeIconBean> list;
	
	/**
	 * Only replaces the reference and does not call notifyDataSetChanged, so the caller must
	 * refresh.
	 */
	public void setList(List<GradeIconBean> list) {
		this.list = list;
	}
	public RecAdapter(Context context) {
		this.context=context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, not the position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_recyle, null);
			new Holder(convertView);
		}
		Holder holder =(Holder) convertView.getTag();
		// Throws if the description is null.
		holder.tv_recyle.setText(list.get(position).getEnjoyDesc().trim());
		String pic=list.get(position).getIcon();
			
			if (pic.contains("http://") || pic.contains("https://")) {
				// Loading through the application context ties the request to the application
				// rather than the screen; the placeholder shows until the image arrives.
				Glide.with(context.getApplicationContext()).load(pic).placeholder(R.mipmap.default_head)
						.crossFade().into(holder.iv_recyle);
			}else {
				Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + pic).placeholder(R.mipmap.default_head).crossFade().
						into(holder.iv_recyle);
			}
		// Compared as a string, so only exactly "0" dims the entry to 30% alpha with grey text.
		if (list.get(position).getGradeMin().equals("0")) {
			holder.iv_recyle.setAlpha(0.3f);
			holder.tv_recyle.setTextColor(0xff999999);
		} else {
			// Restores the values saved in the Holder, undoing any dimming left on a reused view.
			holder.iv_recyle.setAlpha(holder.defaultAlpha);
			holder.tv_recyle.setTextColor(holder.defaultColors);
		}
		
		return convertView;
	}
	class Holder{
		private TextView tv_recyle;
		private ImageView iv_recyle;
		private ColorStateList defaultColors;
		private float defaultAlpha;
		public Holder(View itemView){
			tv_recyle=(TextView) itemView.findViewById(R.id.tv_recyle);
			iv_recyle=(ImageView) itemView.findViewById(R.id.iv_recyle);
			// Captured from the freshly inflated view before any bind can dim it.
			defaultColors=tv_recyle.getTextColors();
			defaultAlpha=iv_recyle.getAlpha();
			itemView.setTag(this);
		}
	}
}
