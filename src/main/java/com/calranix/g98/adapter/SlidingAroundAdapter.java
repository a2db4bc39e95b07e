/*
 * Binds advertisement images into a RecyclerView. setData swaps in the list and refreshes.
 * onCreateViewHolder inflates an item and passes it the click and long-click listeners held at
 * that moment. onBindViewHolder loads the advert picture with Glide, with placeholder and
 * background chosen by the entryType given to the constructor.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.listener.MyItemClickListener;
import com.calranix.g98.utils.listener.MyItemLongClickListener;

import java.util.ArrayList;

public class SlidingAroundAdapter extends RecyclerView.Adapter<SlidingAroundViewHolder> {
    private Context context;
    ArrayList<AdvertisementsBeans> list;
    View view;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    private AdvertisementsBeans bean;
    /**
     * A value of 1 selects the black placeholder and a white item background. Any other value uses
     * default_head and leaves the background as inflated.
     */
    private int entryType;

    public SlidingAroundAdapter(Context context,int type) {
        this.context = context;
        this.entryType=type;
    }

    public void setData(ArrayList<AdvertisementsBeans> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SlidingAroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_buy_slidingaround_type_home, parent, false);
        // The listeners are read when each holder is created. setOnItemClickListener and
        // setOnItemLongClickListener must therefore be called before items are first laid out, or
        // the earlier holders keep the old values, which may be null.
        return new SlidingAroundViewHolder(view, mItemClickListener, mItemLongClickListener
        );
    }

    @Override
    public void onBindViewHolder(SlidingAroundViewHolder holder, int position) {
        // bean is a shared field that each bind overwrites, so it holds only the most recently
        // bound item.
        bean = list.get(position);
        if(entryType==1){
            if (bean.getAdvPic().contains("http://") || bean.getAdvPic().contains("https://")) {
                Glide.with(context.getApplicationContext()).load(bean.getAdvPic()).placeholder(R.mipmap.default_head_black)
                        .error(R.mipmap.default_head_black).into(holder.iv_brand_icon);
            } else {
                Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + bean.getAdvPic()).placeholder(R.mipmap.default_head_black)
                        .error(R.mipmap.default_head_black).into(holder.iv_brand_icon);
            }
            holder.rl_slidingaround_type.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            if (bean.getAdvPic().contains("http://") || bean.getAdvPic().contains("https://")) {
                Glide.with(context.getApplicationContext()).load(bean.getAdvPic()).placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head).into(holder.iv_brand_icon);
            } else {
                Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + bean.getAdvPic()).placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head).into(holder.iv_brand_icon);
            }
        }

    }
    @Override
    public int getItemCount() {
        // The null check means that before setData is called the list shows no items.
        return list==null?0:list.size();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }
}
