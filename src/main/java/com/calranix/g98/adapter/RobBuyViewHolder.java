/*
 * Looks up a goods row's picture, description and price views once, when the holder is built, and
 * makes the holder itself the row's click and long-click handler, so binding only fills the three
 * public views.
 */
package com.calranix.g98.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranix.g98.R;
import com.calranix.g98.utils.listener.MyItemClickListener;
import com.calranix.g98.utils.listener.MyItemLongClickListener;

/**
 * A goods row of RobBuyAdapter (list_robbuy_goods).
 * A tap or long press on the row goes to the adapter's listeners with the row's position.
 */
public class RobBuyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public ImageView iv_recommend_goods_icon;
    public TextView tv_recommend_goods_describe;
    public TextView tv_recommend_goods_price;
    private MyItemClickListener mListener;
    private MyItemLongClickListener mLongClickListener;

    public RobBuyViewHolder(View itemView, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
        super(itemView);
        // findViewById runs once per holder, not on every bind.
        iv_recommend_goods_icon = (ImageView) itemView.findViewById(R.id.iv_recommend_goods_icon);
        tv_recommend_goods_describe = (TextView) itemView.findViewById(R.id.tv_recommend_goods_describe);
        tv_recommend_goods_price = (TextView) itemView.findViewById(R.id.tv_recommend_goods_price);
        mListener = listener;
        mLongClickListener = longClickListener;
        // Listeners go on the whole row, so a tap anywhere on it counts.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Position is read at tap time; it is -1 (NO_POSITION) if the item was removed or the
            // data changed before layout caught up.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(v, getAdapterPosition());
        }
        // True consumes the long press even with no listener, so no tap follows it.
        return true;
    }
}
