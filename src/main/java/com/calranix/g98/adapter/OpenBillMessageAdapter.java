/*
 * Binds saved invoice entries to list rows, showing the title, a content label decoded from a
 * numeric code and a default-or-not icon. The owning OpenBillMessageActivity supplies data through
 * setData and is told the bill id when a row's default area is tapped. A row's edit icon opens
 * AddOpenBillActivity with that bill's fields and request code 103, so the edit result comes back
 * to the activity. Views are recycled through a ViewHolder kept in each row's tag.
 */
package com.calranix.g98.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.BillBean;
import com.calranix.g98.ui.activity_mine.AddOpenBillActivity;
import com.calranix.g98.ui.activity_mine.OpenBillMessageActivity;

import java.util.ArrayList;

public class OpenBillMessageAdapter extends BaseAdapter {
    private ArrayList<BillBean> billList;
    private final LayoutInflater inflater;
    /**
     * The concrete activity type is needed because the listeners call its setDefaultBill method
     * and its startActivityForResult.
     */
    private OpenBillMessageActivity context;

    public OpenBillMessageAdapter(OpenBillMessageActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list reference and redraws; null gives an empty list through getCount.
     */
    public void setData(ArrayList<BillBean> billList) {
        this.billList = billList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billList == null ? 0 : billList.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_openbill_message, null);
            holder = new ViewHolder();
            holder.tv_bill_title = (TextView) convertView.findViewById(R.id.tv_bill_title);
            holder.tv_bill_content = (TextView) convertView.findViewById(R.id.tv_bill_content);
            holder.ln_set_default = (LinearLayout) convertView.findViewById(R.id.ln_set_default);
            holder.iv_bill_edit = (ImageView) convertView.findViewById(R.id.iv_bill_edit);
            holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置数据
        BillBean billBean = billList.get(position);
        // 发票抬头
        holder.tv_bill_title.setText("发票抬头：" + billBean.getTitle());
        // 发票内容
        switch (billBean.getContent()) {
            // Only the codes "1" to "5" set the content text; any other code sets nothing. A null
            // content throws NullPointerException, since a switch on a String dereferences it.
            case "1":
                holder.tv_bill_content.setText("发票内容：明细");
                break;
            case "2":
                holder.tv_bill_content.setText("发票内容：办公用品");
                break;
            case "3":
                holder.tv_bill_content.setText("发票内容：工艺品");
                break;
            case "4":
                holder.tv_bill_content.setText("发票内容：家居用品");
                break;
            case "5":
                holder.tv_bill_content.setText("发票内容：服装");
                break;
        }
        // 是否设为默认
        switch (billBean.getIsDefault()) {
            // 0不设为默认，1是默认
            case "0":
                // Only "0" and "1" change the icon, and a null flag throws just as in the content
                // switch.
                holder.iv_default.setImageResource(R.mipmap.shoppingcart_unchenked);
                break;
            case "1":
                holder.iv_default.setImageResource(R.mipmap.shoppingcart_chenked_);
                break;
        }
        // 设置默认
        holder.ln_set_default.setOnClickListener(new View.OnClickListener() {
            // The bill id is read from billList at tap time, so the list current at the click
            // decides which bill becomes default.
            @Override
            public void onClick(View v) {
                // 设置默认发票
                context.setDefaultBill(billList.get(position).getBillId());
            }
        });
        // 编辑
        holder.iv_bill_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each extra is read from billList at click time. The content extra carries the
                // raw code, such as "3", not the label shown in the row.
                Intent intent = new Intent(context, AddOpenBillActivity.class);
                // 跳转标识
                intent.putExtra("isEdt", "1");
                // 发票抬头
                intent.putExtra("title", billList.get(position).getTitle());
                // 发票内容
                intent.putExtra("content", billList.get(position).getContent());
                // 单位地址
                intent.putExtra("address", billList.get(position).getCompanyAddress());
                // 电话
                intent.putExtra("phone", billList.get(position).getMobile());
                // 识别码
                intent.putExtra("identifyNum", billList.get(position).getIdentifyNum());
                // 发票id
                intent.putExtra("bill_id", billList.get(position).getBillId());
                // 是否默认
                intent.putExtra("bill_default", billList.get(position).getIsDefault());
                // 发票类型
                intent.putExtra("bill_invoice_type", billList.get(position).getInvoiceType());
                // Request code 103 is what lets the activity's onActivityResult tell this edit
                // screen's result apart.
                context.startActivityForResult(intent, 103);
            }
        });
        return convertView;
    }


    /**
     * Holds a row's looked-up views; one instance per inflated row, stored as its tag.
     */
    class ViewHolder {
        private TextView tv_bill_title;
        private TextView tv_bill_content;
        private LinearLayout ln_set_default;
        private ImageView iv_default;
        private ImageView iv_bill_edit;
    }
}
