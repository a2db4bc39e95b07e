/*
 * Shows a fixed grid of four ad cells, filling each cell from the ad at the same index in the
 * supplied list. Cells past the end of the list get the item layout with no image. getView
 * inflates item_gv_ad only when no view is being recycled, and the ViewHolder stores itself as
 * that view's tag. Each filled cell gets a Glide image load and a click listener that opens a
 * screen chosen by the ad's jump type. Image paths containing an http or https scheme load as
 * given; any other path is prefixed with Contents.BASE_URL_IMAGE.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallTypeActivity;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

/**
 * 需要显示四条广告数据
 */
public class PointMallAdAdapter extends BaseAdapter {
    /**
     * Kept as passed in, so the caller's later edits show on the next bind; only indexes below its
     * size are read.
     */
    private ArrayList<AdvertisementsBeans> slideBeansList;

    /**
     * Every click overwrites it just before the switch, and all cells share it, so it only holds
     * the most recent click's jump type.
     */
    private String advJumpType;

    private Context mContext;
    public PointMallAdAdapter(Context context, ArrayList<AdvertisementsBeans> slideBeansList){
        mContext=context;
        this.slideBeansList=slideBeansList;
    }

    @Override
    public int getCount() {
        // Always four cells whatever the list holds; with two ads, positions 2 and 3 fall through
        // to the empty-cell branch below.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ad bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_ad, null);
            // The constructor sets itself as the view's tag, so the getTag cast below depends on
            // this running for every newly inflated view.
            new ViewHolder(convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Needed because getCount is fixed at four and the list may be shorter.
        if (slideBeansList.size()>position) {
            // A scheme anywhere in the string counts as a full URL; a null pic throws here.
            if (slideBeansList.get(position).getAdvPic().contains("http://") || slideBeansList.get(position).getAdvPic().contains("https://")) {
                Glide.with(mContext).load(slideBeansList.get(position).getAdvPic()).error(R.mipmap.default_head).into(holder.ivMain);
            } else {
                Glide.with(mContext).load(Contents.BASE_URL_IMAGE + slideBeansList.get(position).getAdvPic()).error(R.mipmap.default_head).into(holder.ivMain);
            }

            // The listener captures the final position and reads the list when clicked, so it acts
            // on whatever ad sits at that index at click time.
            holder.ivMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null jump type makes the string switch throw; a value matching no case
                    // opens nothing.
                    advJumpType = slideBeansList.get(position).getAdvJumpType();
                    switch (advJumpType) {
                        case "1":
                            //web
                            mContext.startActivity(new Intent(mContext, AdvertWebActivity.class)
                                    .putExtra("title", "")
                                    .putExtra("url", slideBeansList.get(position).getAdvLinkUrl())
                                    .putExtra("shareurl", slideBeansList.get(position).getShareurl())
                                    .putExtra("imgurl", slideBeansList.get(position).getAdvPic())
                                    .putExtra("showname", slideBeansList.get(position).getShowName()));
                            break;
                        case "2":
                            // Channel "1" opens the regular commodity page, "3" the points mall
                            // detail page and "4" a web page at Contents.NEW_CALRANIX plus the SKU.
                            // Any other channel does nothing, and a null channel throws.
                            if (slideBeansList.get(position).getChannelUin().equals("1")) {
                                mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                        .putExtra("commodityId", slideBeansList.get(position).getAdvCommodityId())
                                        .putExtra("goods_name", slideBeansList.get(position).getTitle())
                                        .putExtra("sku", slideBeansList.get(position).getAdvSku()));
                            } else if (slideBeansList.get(position).getChannelUin().equals("3")) {
                                mContext.startActivity(new Intent(mContext, PointsMallDetailActivity.class)
                                        .putExtra("commodityId", slideBeansList.get(position).getAdvCommodityId())
                                        .putExtra("goods_name", slideBeansList.get(position).getTitle())
                                        .putExtra("sku", slideBeansList.get(position).getAdvSku()));
                            } else if (slideBeansList.get(position).getChannelUin().equals("4")) {
                                mContext.startActivity(new Intent(mContext, WebActivity.class)
                                        .putExtra("title", "门店精选")
                                        .putExtra("url", Contents.NEW_CALRANIX + slideBeansList.get(position).getAdvSku()));
                            }

                            break;
                        case "3":
                            // Opens the type list filtered by the ad's brand label, with jumpType
                            // 3 and empty price bounds.
                            mContext.startActivity(new Intent(mContext, PointsMallTypeActivity.class)
                                    .putExtra("name", slideBeansList.get(position).getBrandLabel())
                                    .putExtra("jumpType", 3)
                                    .putExtra("startPrice", "").putExtra("endPrice", ""));
                            break;
                        case "7":
                            // The name is the jump parameter minus its first two characters, and a
                            // parameter shorter than two characters throws; jumpType 0 sets this
                            // apart from the brand case.
                            mContext.startActivity(new Intent(mContext, PointsMallTypeActivity.class)
                                    .putExtra("name", slideBeansList.get(position).getJumpParameter().substring(2))
                                    .putExtra("jumpType", 0)
                                    .putExtra("startPrice", "").putExtra("endPrice", ""));
                            break;
                        // Jump type 6 opens nothing.
                        case "6":
                            break;
                    }
                }
            });
        }else if (((ViewGroup)convertView).findViewWithTag("emptyAd") == null) {
            // For a cell with no ad, a fresh item layout is inflated and added inside convertView once.
            // The cast requires the item layout's root to be a ViewGroup.
            View addView = LayoutInflater.from(mContext).inflate(R.layout.item_gv_ad, (ViewGroup)convertView, false);
            // This tag is what the findViewWithTag check finds on later binds, so a reused view
            // never gets a second copy.
            addView.setTag("emptyAd");
            ((ViewGroup)convertView).addView(addView);
        }

        return convertView;
    }

    class ViewHolder{
        ImageView ivMain;
        /**
         * Looks up the image once per inflated view so getView can skip findViewById on reuse.
         */
        public ViewHolder(View view){
            ivMain= (ImageView) view.findViewById(R.id.iv_main);
            view.setTag(this);
        }

    }
}
