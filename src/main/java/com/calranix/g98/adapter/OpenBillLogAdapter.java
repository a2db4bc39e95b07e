/*
 * Binds invoice application records to list rows, showing each record's number, postage, invoice
 * amount, title info, time and a status icon, and wiring delete, cancel and pay actions. The
 * owning OpenBillLogActivity supplies the list through setData. It receives delete and cancel
 * requests by apply id after the user confirms a MyDialog, while pay starts
 * OrderSubmittedSuccessfullyActivity with the record's order data. Rows are recycled through a
 * ViewHolder stored as the view tag, so every bind has to overwrite each view it changes.
 */
package com.calranix.g98.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.BillDetailBean;
import com.calranix.g98.ui.activity_mine.OpenBillLogActivity;
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.widgets.MyDialog;

import java.util.ArrayList;

public class OpenBillLogAdapter extends BaseAdapter {
    /**
     * Typed as OpenBillLogActivity rather than a plain Context because the click handlers call its
     * deleteBillDetail and cancleBillDetail methods as well as startActivity.
     */
    private OpenBillLogActivity context;
    private LayoutInflater inflater;
    private ArrayList<BillDetailBean> billList;
    /**
     * Holds only the record bound last and is overwritten on every getView call, so the click
     * handlers below look the record up again from billList by position instead of reading this
     * field.
     */
    private BillDetailBean billDetailBean;

    public OpenBillLogAdapter(OpenBillLogActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list reference and redraws the list. Null is accepted and shows zero rows,
     * because getCount treats null as empty.
     */
    public void setData(ArrayList<BillDetailBean> list) {
        billList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return billList == null ? 0 : billList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null guard, so it is only valid for positions below
        // getCount.
        return billList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the current list, not a
        // particular record.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // holder from its tag, which saves the findViewById calls on later binds.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lv_open_bill_msg, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_apply_status = (ImageView) convertView
                    .findViewById(R.id.iv_apply_status);
            viewHolder.tv_apply_number = (TextView) convertView
                    .findViewById(R.id.tv_apply_number);
            viewHolder.tv_pay_amount = (TextView) convertView
                    .findViewById(R.id.tv_pay_amount);
            viewHolder.tv_apply_amount = (TextView) convertView
                    .findViewById(R.id.tv_apply_amount);
            viewHolder.tv_title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHolder.tv_apply_time = (TextView) convertView
                    .findViewById(R.id.tv_apply_time);
            viewHolder.bt_delete_detail = (Button) convertView
                    .findViewById(R.id.bt_delete_detail);
            viewHolder.bt_cancle_detail = (Button) convertView
                    .findViewById(R.id.bt_cancle_detail);
            viewHolder.bt_go_pay = (Button) convertView
                    .findViewById(R.id.bt_go_pay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        billDetailBean = billList.get(position);
        // String concatenation turns a null getter result into the text "null", for example
        // "申请编号：null", rather than throwing.
        viewHolder.tv_apply_number.setText("申请编号：" + billDetailBean.getApplyNumber());
        viewHolder.tv_pay_amount.setText("应付邮费：" + billDetailBean.getPayAmount());
        viewHolder.tv_apply_amount.setText("开票金额：" + billDetailBean.getApplyAmount());
        viewHolder.tv_title.setText("开票信息：" + billDetailBean.getTitle());
        viewHolder.tv_apply_time.setText("申请时间：" + billDetailBean.getApplyTime());
        // Each case sets both button visibilities, so a recycled row does not keep the previous
        // row's buttons. Only status "1" shows cancel and pay. Statuses outside these cases, such
        // as "7", show no icon and hide cancel and pay. A null status throws
        // here. The delete button's visibility is never changed, so it keeps its layout default.
        switch (billDetailBean.getStatus()) {
            case "1":
                viewHolder.iv_apply_status.setImageResource(R.mipmap.bill_status_1);
                viewHolder.bt_cancle_detail.setVisibility(View.VISIBLE);
                viewHolder.bt_go_pay.setVisibility(View.VISIBLE);
                break;
            case "2":
                viewHolder.iv_apply_status.setImageResource(R.mipmap.bill_status_2);
                viewHolder.bt_cancle_detail.setVisibility(View.GONE);
                viewHolder.bt_go_pay.setVisibility(View.GONE);
                break;
            case "3":
                viewHolder.iv_apply_status.setImageResource(R.mipmap.bill_status_3);
                viewHolder.bt_cancle_detail.setVisibility(View.GONE);
                viewHolder.bt_go_pay.setVisibility(View.GONE);
                break;
            case "4":
                viewHolder.iv_apply_status.setImageResource(R.mipmap.bill_status_4);
                viewHolder.bt_cancle_detail.setVisibility(View.GONE);
                viewHolder.bt_go_pay.setVisibility(View.GONE);
                break;
            case "5":
                viewHolder.iv_apply_status.setImageResource(R.mipmap.bill_status_5);
                viewHolder.bt_cancle_detail.setVisibility(View.GONE);
                viewHolder.bt_go_pay.setVisibility(View.GONE);
                break;
            case "6":
                viewHolder.iv_apply_status.setImageResource(R.mipmap.bill_status_6);
                viewHolder.bt_cancle_detail.setVisibility(View.GONE);
                viewHolder.bt_go_pay.setVisibility(View.GONE);
                break;
            case "8":
                viewHolder.iv_apply_status.setImageResource(R.mipmap.bill_status_8);
                viewHolder.bt_cancle_detail.setVisibility(View.GONE);
                viewHolder.bt_go_pay.setVisibility(View.GONE);
                break;
            default:
                viewHolder.iv_apply_status.setImageDrawable(null);
                viewHolder.bt_cancle_detail.setVisibility(View.GONE);
                viewHolder.bt_go_pay.setVisibility(View.GONE);
                break;
        }
        // 删除记录
        viewHolder.bt_delete_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog dialog = new MyDialog();
                dialog.showDialog(context,"温馨提示","您是否确认删除该记录?");
                dialog.setOnDialogListener(new MyDialog.DialogListener() {
                    @Override
                    public void okClick(View view) {
                        // The record is looked up when OK is clicked, not when the row was bound,
                        // so if setData has replaced the list in the meantime this position
                        // indexes the new list.
                        context.deleteBillDetail(billList.get(position).getApplyId());
                    }
                });
            }
        });
        // 取消发票申请
        viewHolder.bt_cancle_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog dialog = new MyDialog();
                dialog.showDialog(context,"温馨提示","您是否确认取消发票申请?");
                dialog.setOnDialogListener(new MyDialog.DialogListener() {
                    @Override
                    public void okClick(View view) {
                        // Cancel sends the same apply id as delete; which request is made depends
                        // only on which activity method is called.
                        context.cancleBillDetail(billList.get(position).getApplyId());
                    }
                });

            }
        });
        // 去支付
        viewHolder.bt_go_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All extras below are read from billList at click time, so they match the list
                // current when the button is tapped.
                Intent intent = new Intent(context, OrderSubmittedSuccessfullyActivity.class);
                // 跳转标识
                intent.putExtra("tag", "bill");
                // 传递订单id
                intent.putExtra("orderId", billList.get(position).getOrderId());
                // 默认微信支付
                intent.putExtra("payMethod", "WeChatAppPay");
                // 传递人民币价格
                intent.putExtra("RMB", billList.get(position).getPayAmount());
                //传递订单编号
                intent.putExtra("orderNumber", billList.get(position).getApplyNumber());
                // 传递折合积分
                intent.putExtra("SCORE", "");
                // 传递下单时间
                intent.putExtra("placedTime", billList.get(position).getApplyTime());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views after the first lookup; one instance lives in each inflated row's
     * tag.
     */
    class ViewHolder {
        private ImageView iv_apply_status;
        private TextView tv_apply_number;
        private TextView tv_pay_amount;
        private TextView tv_apply_amount;
        private TextView tv_title;
        private TextView tv_apply_time;
        private Button bt_delete_detail;
        private Button bt_cancle_detail;
        private Button bt_go_pay;
    }
}
