/*
 * Lists the packages of one order; each row holds a nested non-scrolling list of the package's
 * items and a logistics line. getView builds a new FromlistDetailItemAdapter for the package's
 * items on every bind and wires the logistics row to open the tracking screen. The click handler
 * packs the order number from the constructor, the package's tracking data and the type from
 * setType into a serializable message carried in a Bundle.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.bean.LogisticsMessage;
import com.calranix.g98.bean.PackageBean;
import com.calranix.g98.ui.activity_mine.FellowFromActivity;
import com.calranix.g98.widgets.NoScrollListView;

import java.util.List;

public class FromlistDetailAdapter extends BaseAdapter{
    private Context context;
    private List<PackageBean> list;
    private String orderNumber;
    /**
     * Stays empty until setType is called; the value is passed unchanged into the tracking
     * message.
     */
    private String type        = "";
    private String packageId;
    public FromlistDetailAdapter(String orderNumber, Context context, List<PackageBean> list){
        this.context = context;
        this.list = list;
        this.orderNumber = orderNumber;
    }

    public void setType(String type) {
        this.type = type;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_lv_fromlist_detail, null);
            new ViewHolder(view);
        }
        // The holder is built from the view on each bind instead of being read from a tag, so the
        // child views are looked up every time.
        ViewHolder viewHolder = new ViewHolder(view);

        // A new item adapter on each bind makes the nested list show the current package rather
        // than the one the recycled row last held.
        viewHolder.lv_fromlist_detail.setAdapter(new FromlistDetailItemAdapter(context, list.get(position).getList()));
        viewHolder.tv_logistics.setText(list.get(position).getLogisticsInfo());
        // The listener is replaced on each bind, so the position it captures matches the row now
        // shown.
        viewHolder.rl_logistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = list.get(position).getLogisticsNumber();
                if (!TextUtils.isEmpty(str)) {
                    // Tracking opens only when a number exists and is not the warehouse packing
                    // notice, which is a status text rather than a tracking number.
                    if (!str.equals("您的包裹已进入库房进行打包")) {
                        LogisticsMessage l = new LogisticsMessage();
                        l.setItem(list.get(position).getList());
                        l.setOrderId(orderNumber);
                        l.setLogisticsId(list.get(position).getLogisticsNumber());
                        l.setExpressCompany(list.get(position).getExpressCompany());
                        l.setPackageId(list.get(position).getPackageId());
                        l.setType(type);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", l);

                        // The same Bundle goes in under four extra keys. The message inside it
                        // carries the package id, tracking number, express company, item list and
                        // type.
                        context.startActivity(new Intent(context, FellowFromActivity.class).putExtra("logistics",bundle)
                                .putExtra("logisticsNumber",bundle)
                                .putExtra("packageId",bundle)
                                .putExtra("queryLogisticsInfo",bundle));
                    }
                }

            }
        });
        return view;
    }

    class ViewHolder{
        private NoScrollListView lv_fromlist_detail;
        private TextView         tv_logistics;
        private RelativeLayout   rl_logistics;

        public ViewHolder(View v) {

            lv_fromlist_detail = (NoScrollListView) v.findViewById(R.id.lv_fromlist_detail_item);
            tv_logistics = (TextView) v.findViewById(R.id.tv_logistics);
            rl_logistics = (RelativeLayout) v.findViewById(R.id.rl_logistics);
        }
    }
}
