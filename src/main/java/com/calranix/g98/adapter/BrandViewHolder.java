/*
 * Keeps one brand row's image view and acts as that row's own click and long-click handler, so the
 * adapter binds a picture through iv_brand_icon and gets events without setting listeners on each
 * bind.
 */
package com.calranix.g98.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.calranix.g98.R;
import com.calranix.g98.utils.listener.MyItemClickListener;
import com.calranix.g98.utils.listener.MyItemLongClickListener;

/**
 * A brand picture of BrandTypeAdapter (item_tab_buy_brand).
 * A tap or long press on the row goes to the adapter's listeners with the row's position.
 */
public class BrandViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public ImageView iv_brand_icon;
    private MyItemClickListener mListener;
    private MyItemLongClickListener mLongClickListener;

    public BrandViewHolder(View itemView, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
        super(itemView);
        iv_brand_icon = (ImageView) itemView.findViewById(R.id.iv_brand_icon);
        mListener = listener;
        mLongClickListener = longClickListener;
        // Set once per holder; since RecyclerView reuses holders, rebinding never stacks extra
        // listeners.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The position is read at tap time, so it follows later inserts and removals; it is -1
            // (NO_POSITION) if the item was removed or the data changed before layout caught up.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mLongClickListener != null) {
            mLongClickListener.onItemLongClick(v, getAdapterPosition());
        }
        // True consumes the long press even with no listener, so no tap is reported after it.
        return true;
    }
}
