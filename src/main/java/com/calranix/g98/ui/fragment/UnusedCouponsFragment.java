/*
 * Shows a fixed list of three coupon labels in a ListView, with each row's background picked by a
 * type constant given to the adapter. initData builds the labels and passes OVER_DATE, so every
 * row gets the over_date background.
 */
package com.calranix.g98.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.R;

import java.util.ArrayList;
import java.util.List;

public class UnusedCouponsFragment extends Fragment {
    private ListView coupons_listview;
    private List<String> listCoupon;
    /**
     * OVER_DATE and ON_DATE are the two type values getView checks; any other type leaves the
     * layout's own background on the row.
     */
    private int OVER_DATE = 0;
    private int ON_DATE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.couponsfragment,container,false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View v) {
        coupons_listview = (ListView) v.findViewById(R.id.coupons_listview);
    }

    private void initData() {
        listCoupon= new ArrayList<String>();
        listCoupon.add("全球购");
        listCoupon.add("全渠道");
        listCoupon.add("全平台");
        CouponAdapter adapter = new CouponAdapter(listCoupon,getActivity(),OVER_DATE);
        coupons_listview.setAdapter(adapter);
    }
    private class CouponAdapter extends BaseAdapter{
        private List<String> listCoupon;
        private Context context;
        /**
         * The type is fixed at construction and applies to every row alike.
         */
        private int Type;
        public CouponAdapter(List<String> listCoupon,Context context,int type){
            this.listCoupon = listCoupon;
            this.context = context;
            Type = type;
        }
        @Override
        public int getCount() {
            return listCoupon.size();
        }

        @Override
        public Object getItem(int position) {
            return listCoupon.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row is inflated once and its holder stored in the view tag; a recycled view
            // reuses the holder and only its text and background are reset.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.unused_coupons_listview_item,null);
                holder = new ViewHolder();
                holder.tv_coupon = (TextView) convertView.findViewById(R.id.coupon_type);
                holder.lay_coupon = (LinearLayout) convertView.findViewById(R.id.coupon_layout);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_coupon.setText(listCoupon.get(position));
            if (Type == OVER_DATE){
                holder.lay_coupon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.over_date));
            }else if (Type == ON_DATE){
                holder.lay_coupon.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.on_date));
            }
            return convertView;
        }
        class ViewHolder{
            private LinearLayout lay_coupon;
            private TextView tv_coupon;
        }
    }
}
