/*
 * Shows a list of point-mall goods as rows, each with an image, a title, a price, a market price
 * and an optional extra-price marker. setData stores the list and refreshes the view. getView
 * reuses rows through a ViewHolder kept in the view's tag and chooses the image URL and price text
 * from each bean.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.PointMallGoodsBean;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

/**
 * 提交陪购订单成功UI展示活动 Adapter
 *
 */

public class ServiceResultAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<PointMallGoodsBean> pointMallGoodsBeanList;

    public ServiceResultAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list by reference and calls notifyDataSetChanged. Passing null empties
     * the view, because getCount then returns 0.
     */
    public void setData(ArrayList<PointMallGoodsBean> pointMallGoodsBeanList) {
        this.pointMallGoodsBeanList = pointMallGoodsBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == pointMallGoodsBeanList ? 0 : pointMallGoodsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == pointMallGoodsBeanList ? null : pointMallGoodsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        if (null == convertView) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it, since the AdapterView attaches the row itself.
            view = mInflater.inflate(R.layout.item_list_point_mall, parent, false);
            holder = new ViewHolder(view);
        } else {
            view = convertView;
        }

        holder = (ViewHolder) view.getTag();

        if (pointMallGoodsBeanList.get(position).getPicUrl().contains("http://") || pointMallGoodsBeanList.get(position).getPicUrl().contains("https://")) {
            Glide.with(mContext).load(pointMallGoodsBeanList.get(position).getPicUrl())
                    .error(R.mipmap.default_head).crossFade()
                    .into(holder.iv_icon);
        } else {
            Glide.with(mContext).load(Contents.BASE_URL_IMAGE + pointMallGoodsBeanList.get(position).getPicUrl())
                    .error(R.mipmap.default_head).crossFade()
                    .into(holder.iv_icon);
        }

        holder.tv_goods_name.setText(pointMallGoodsBeanList.get(position).getTitle());

        // When isAllPoint is true, the price field shows only getAllPointPrice and tv_mon is
        // hidden. Otherwise tv_mon is shown and the text is KeepTwoDecimal(offerPrice), then " +
        // ", then the part-point price.
        if (pointMallGoodsBeanList.get(position).isAllPoint()) {
            holder.tv_office_price.setText(pointMallGoodsBeanList.get(position).getAllPointPrice());
            holder.tv_mon.setVisibility(View.GONE);
        } else {
            holder.tv_mon.setVisibility(View.VISIBLE);
            holder.tv_office_price.setText(SaveTwoDecimal.KeepTwoDecimal(pointMallGoodsBeanList.get(position).getOfferPrice()) + " + " + pointMallGoodsBeanList.get(position).getPartPointPrice());
        }

        // The market price is passed through KeepTwoDecimal and prefixed with "市场价：¥".
        holder.tv_list_price.setText("市场价：¥" + SaveTwoDecimal.KeepTwoDecimal(pointMallGoodsBeanList.get(position).getListPrice()));

        // tv_more_price is shown only when isAllPoint and isPartPoint are both true. Both branches
        // set visibility, so a recycled row does not keep its old state.
        if (pointMallGoodsBeanList.get(position).isAllPoint() && pointMallGoodsBeanList.get(position).isPartPoint()) {
            holder.tv_more_price.setVisibility(View.VISIBLE);
        } else {
            holder.tv_more_price.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_goods_name;
        TextView tv_office_price;
        TextView tv_list_price;
        TextView tv_more_price;
        TextView tv_mon;

        /**
         * Stores itself as the view's tag, which getView relies on when it casts getTag back to a
         * ViewHolder.
         */
        public ViewHolder(View view) {
            tv_more_price = (TextView) view.findViewById(R.id.tv_more_price);
            tv_mon = (TextView) view.findViewById(R.id.tv_mon);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            tv_office_price = (TextView) view.findViewById(R.id.tv_office_price);
            tv_list_price = (TextView) view.findViewById(R.id.tv_list_price);
            tv_more_price = (TextView) view.findViewById(R.id.tv_more_price);
            view.setTag(this);
        }
    }
}
