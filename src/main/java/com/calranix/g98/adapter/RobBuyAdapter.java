/*
 * Lists promotional goods in a RecyclerView, each with a title, a price text in cash, points or
 * both, and an image. Data arrives through setData, which replaces the list and redraws every row,
 * and the count is zero until then. The click and long-click listeners go to each RobBuyViewHolder
 * when it is created, so they must be set before the first holders are made. The entryType fixed
 * at construction picks the image placeholder: 1 uses the black default image and any other value
 * the regular one.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.listener.MyItemClickListener;
import com.calranix.g98.utils.listener.MyItemLongClickListener;

import java.util.ArrayList;

public class RobBuyAdapter extends RecyclerView.Adapter<RobBuyViewHolder> {

    private ArrayList<AdvertisementsBeans> list;
    /**
     * Holds the item most recently bound and is overwritten on each bind. It is not tied to any
     * one row.
     */
    private AdvertisementsBeans bean;
    private Context context;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    private int entryType;
    /**
     * Holds the row view most recently inflated.
     */
    View view;
    public RobBuyAdapter(Context context, int entryType) {
        this.context = context;
        this.entryType = entryType;
    }
    public void setData(ArrayList<AdvertisementsBeans> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public RobBuyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false gives the row the parent's layout params without attaching
        // it; RecyclerView attaches it itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_robbuy_goods, parent, false);
        return new RobBuyViewHolder(view, mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(RobBuyViewHolder holder, int position) {
        // Rows are only bound while getItemCount is above zero, which needs a non-null list from
        // setData.
        bean = list.get(position);
        holder.tv_recommend_goods_describe.setText(bean.getTitle());
        Log.i("damai","onBindViewHolder: "+bean.getOfferPrice());
        // channelUin must be non-null. For channel "1" only the cash price is shown, whatever the
        // points are. When the cash price is not above zero, the all-points price is shown.
        if (bean.getChannelUin().equals("1"))
            holder.tv_recommend_goods_price.setText("￥ " + SaveTwoDecimal.KeepTwoDecimal(bean.getOfferPrice()));
        else if (Float.valueOf(SaveTwoDecimal.KeepTwoDecimal(bean.getOfferPrice())) > 0
                && Float.valueOf(SaveTwoDecimal.KeepTwoDecimal(bean.getPartpiont())) > 0) {
            // Cash and part points are both positive here. The cash goes through KeepTwoDecimal,
            // while the part points are shown as the bean returns them.
            holder.tv_recommend_goods_price.setText("￥ " + SaveTwoDecimal.KeepTwoDecimal
                    (bean.getOfferPrice()) + "+" + bean.getPartpiont() + "积分");
        } else if (Float.valueOf(SaveTwoDecimal.KeepTwoDecimal(bean.getOfferPrice())) > 0) {
            holder.tv_recommend_goods_price.setText("￥ " + SaveTwoDecimal.KeepTwoDecimal(bean.getOfferPrice()));
        } else {
            // Reached when the cash price is not above zero. The all-points value is shown
            // whatever the part points are.
            holder.tv_recommend_goods_price.setText(bean.getAllpiont() + "积分");
        }
        // Only entryType 1 gets the black placeholder and error image, and every other value gets
        // the regular default image.
        if (entryType ==1){
            if (bean.getAdvPic().contains("http://") || bean.getAdvPic().contains("https://")) {
                // The application context ties the Glide request to the application's lifecycle
                // rather than to an activity.
                Glide.with(context.getApplicationContext()).load(bean.getAdvPic())
                        .placeholder(R.mipmap.default_head_black)
                        .error(R.mipmap.default_head_black)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.iv_recommend_goods_icon);
            } else {
                Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + bean.getAdvPic())
                        .placeholder(R.mipmap.default_head_black)
                        .error(R.mipmap.default_head_black)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.iv_recommend_goods_icon);
            }
        }else {
            if (bean.getAdvPic().contains("http://") || bean.getAdvPic().contains("https://")) {
                Glide.with(context.getApplicationContext()).load(bean.getAdvPic())
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.iv_recommend_goods_icon);
            } else {
                Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + bean.getAdvPic())
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.iv_recommend_goods_icon);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound before setData is called.
        return list == null ? 0 : list.size();
    }
    /**
     * Only holders created after this call receive the listener, because it is handed over in
     * onCreateViewHolder.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }
}
