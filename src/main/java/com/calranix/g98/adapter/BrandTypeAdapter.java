/*
 * Shows brand images in a RecyclerView from a list of advertisement beans, with one extra position
 * at the end that holds a footer. setData swaps in the list and redraws everything.
 * onCreateViewHolder inflates the same item layout for every position. onBindViewHolder then
 * either loads the brand image with Glide or puts the footer into that same item view. The click
 * listeners are handed to each holder when it is created, so set them before the list first lays
 * out.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.listener.MyItemClickListener;
import com.calranix.g98.utils.listener.MyItemLongClickListener;

import java.util.ArrayList;

/**
 * @Description : 品牌
 */
public class BrandTypeAdapter extends RecyclerView.Adapter<BrandViewHolder> {
    private Context context;
    private AdvertisementsBeans bean;
    ArrayList<AdvertisementsBeans> list;
    View view;
    /**
     * Shared identity tag used to find the footer view inside an item view; a plain Object only
     * equals itself, so findViewWithTag matches nothing else.
     */
    private static final Object FOOTER_TAG = new Object();


    // 声明自定义的监听接口
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    /**
     * When 1, the dark placeholder is used for loading and errors; any other value uses the
     * default placeholder.
     */
    private int entryType;

    public BrandTypeAdapter(Context context,int entryType) {
        this.context = context;
        this.entryType=entryType;
    }
    public void setData(ArrayList<AdvertisementsBeans> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position gets the same item layout; the footer position differs only by the view
        // added in onBindViewHolder.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_buy_brand, parent, false);
        // The listeners are read here, so a listener set after a holder exists does not reach that
        // holder.
        return new BrandViewHolder(view, mItemClickListener, mItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // Positions 0 to size-1 are data and position size is the footer; with 3 beans
        // getItemCount is 4 and position 3 binds the footer.
        if (position < list.size()) {
            // A recycled holder that last showed the footer still contains it, so the footer is
            // removed before the holder is bound as a data item.
            View footer = holder.itemView.findViewWithTag(FOOTER_TAG);
            if (footer != null) {
                ((ViewGroup) holder.itemView).removeView(footer);
            }
            // Bind the data to the views
            bean = list.get(position);
            if (entryType == 1) {
                // A picture value that contains a scheme is loaded as given; any other value, e.g.
                // "b/1.png", is loaded from Contents.BASE_URL_IMAGE + "b/1.png".
                if (bean.getAdvPic().contains("http://") || bean.getAdvPic().contains("https://")) {
                    Glide.with(context.getApplicationContext()).load(bean.getAdvPic()).placeholder(R.mipmap.default_head_black).error(R.mipmap.default_head_black).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_brand_icon);
                } else {
                    Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + bean.getAdvPic()).placeholder(R.mipmap.default_head_black).error(R.mipmap.default_head_black).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_brand_icon);
                }
            }else {
                if (bean.getAdvPic().contains("http://") || bean.getAdvPic().contains("https://")) {
                    Glide.with(context.getApplicationContext()).load(bean.getAdvPic()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_brand_icon);
                } else {
                    Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + bean.getAdvPic()).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_brand_icon);
                }
            }
        } else {
            // The footer is inflated into the bound holder's item view, once per item view.
            ViewGroup itemView = (ViewGroup) holder.itemView;
            // The tag check stops a second footer being added when a holder that already has one
            // is bound again at the footer position.
            if (itemView.findViewWithTag(FOOTER_TAG) == null) {
                View view1 = LayoutInflater.from(context).inflate(R.layout.footer_brand_view, itemView, false);
                view1.setTag(FOOTER_TAG);
                itemView.addView(view1);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items and no footer; an empty list gives 1, the footer alone.
        return list == null ? 0 : list.size()+1;
    }

    // 定义自己的监听
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }
}
