/*
 * Lists invoices in a ListView so the user can choose one. The row whose bill id equals the id
 * given to the constructor gets the checked icon and every other row gets the unchecked one.
 * getCount is 0 until setData supplies a list, and setData also refreshes the view.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.BillBean;

import java.util.ArrayList;

public class ChooseBillAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BillBean> billList;
	private final LayoutInflater inflater;
	/**
	 * Id of the invoice to mark as chosen; equals is called on it, so it must not be null.
	 */
	private String bill_id;

	public ChooseBillAdapter(Context context, String bill_id) {
		this.context = context;
		this.bill_id = bill_id;
		inflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<BillBean> billList) {
		this.billList=billList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return billList==null?0:billList.size();
	}
	@Override
	public Object getItem(int position) {
		return billList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
		   holder = new ViewHolder();	 
		   // The row is inflated with no parent, so the layout params of the layout's root are not
		   // applied.
		   convertView = inflater.inflate(R.layout.item_chosse_openbill, null);
		   holder.tv_bill_title = (TextView) convertView.findViewById(R.id.tv_bill_title);
		   holder.tv_bill_content = (TextView) convertView.findViewById(R.id.tv_bill_content);
		   holder.iv_choose_bill=(ImageView) convertView.findViewById(R.id.iv_choose_bill);
		   convertView.setTag(holder);
		}else{
		   // A recycled row already holds its ViewHolder as a tag from the first branch.
		   holder=(ViewHolder) convertView.getTag();
		}
		BillBean billBean = billList.get(position);
		//标记已选发票
		if(bill_id.equals(billBean.getBillId())){
			holder.iv_choose_bill.setImageResource(R.mipmap.shoppingcart_chenked_);
		}else{
			holder.iv_choose_bill.setImageResource(R.mipmap.shoppingcart_unchenked);
		}
		// The title and content are shown after fixed labels; a null content shows as the text
		// "null".
		holder.tv_bill_title.setText("发票抬头："+billBean.getTitle());
		String content = billBean.getContent();
		holder.tv_bill_content.setText("发票内容：："+content);
		return convertView;
	}
	class ViewHolder {
		private TextView tv_bill_title;
		private TextView tv_bill_content;
		private ImageView iv_choose_bill;

	}
}
