/*
 * Shows a pageable banner strip with one page per AdvertisementsBeans entry passed to setData. It
 * loads each picture with Glide through the application context and, on a tap, opens a screen
 * chosen by the entry's jump type. The type string given to the constructor only changes where
 * jump type "3" leads: "0" opens the points-mall type screen and any other value opens the
 * category list. Click listeners read the banners field at tap time, so a later setData changes
 * what existing pages open.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallTypeActivity;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

public class BannerYangAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<AdvertisementsBeans> banners;
    private String advJumpType;
    private int screenWidth;
    /**
     * Compared with equals for jump type "3", so it must be non-null when such a banner is tapped.
     */
    private String type;
    public BannerYangAdapter(Context mContext,String type) {
        super();
        this.type = type;
        this.mContext = mContext;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged so the pager queries getCount again.
     */
    public void setData(ArrayList<AdvertisementsBeans> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // One page per entry; null before setData gives an empty pager.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited POSITION_UNCHANGED keeps already built pages when the data changes.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.imageView);
        // Addresses containing a scheme are loaded directly; anything else gets the BASE_URL_IMAGE
        // prefix.
        if (banners.get(position).getAdvPic().contains("http://") || banners.get(position).getAdvPic().contains("https://")){
            // The application context ties the load to the app's lifetime rather than to the
            // hosting screen.
            Glide.with(mContext.getApplicationContext()).load(banners.get(position).getAdvPic()).placeholder(R.mipmap.default_head).into(bannerImage);
        }else {
            Glide.with(mContext.getApplicationContext()).load(Contents.BASE_URL_IMAGE + banners.get(position).getAdvPic()).placeholder(R.mipmap.default_head).into(bannerImage);
        }
        container.addView(view);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advJumpType = banners.get(position).getAdvJumpType();
                switch (advJumpType){
                    case "1":
                        // The title is always empty here, unlike the label-based title the other
                        // banner adapter sends.
                        mContext.startActivity(new Intent(mContext, AdvertWebActivity.class).
                                putExtra("title", "").
                                putExtra("url", banners.get(position).getAdvLinkUrl()).
                                putExtra("shareurl",banners.get(position).getShareurl()).
                                putExtra("imgurl",banners.get(position).getAdvPic()).
                                putExtra("showname",banners.get(position).getShowName()));
                        break;
                    case "2":
                        // Channel "3" opens the points-mall detail, "4" opens a web page built
                        // from NEW_CALRANIX plus the SKU, and "1" or anything else opens the
                        // product page.
                        if (banners.get(position).getChannelUin().equals("1")){
                            mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId",banners.get(position).getAdvCommodityId())
                                    .putExtra("goods_name",banners.get(position).getTitle()).putExtra("sku",banners.get(position).getAdvSku()));
                        }else if (banners.get(position).getChannelUin().equals("3")){
                            mContext.startActivity(new Intent(mContext, PointsMallDetailActivity.class)
                                    .putExtra("commodityId",banners.get(position).getAdvCommodityId())
                                    .putExtra("goods_name",banners.get(position).getTitle()).putExtra("sku",banners.get(position).getAdvSku()));
                        }else if (banners.get(position).getChannelUin().equals("4")){
                            mContext.startActivity(new Intent(mContext, WebActivity.class)
                                    .putExtra("title","门店精选")
                                    .putExtra("url", Contents.NEW_CALRANIX + banners.get(position).getAdvSku()));
                        }else {
                            mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId",banners.get(position).getAdvCommodityId())
                                    .putExtra("goods_name",banners.get(position).getTitle()).putExtra("sku",banners.get(position).getAdvSku()));
                        }
                        break;

                    case "3":
                        // "0" selects the points-mall listing with jumpType 3 and empty price
                        // bounds.
                        if (type.equals("0")){
                            mContext.startActivity(new Intent(mContext, PointsMallTypeActivity.class).putExtra("name", banners.get(position).getBrandLabel()).
                                    putExtra("jumpType", 3).putExtra("startPrice", "").putExtra("endPrice", ""));
                        }else {
                            mContext.startActivity(new Intent(mContext, ClassiFicationItemActivity.class).
                                    putExtra("name", banners.get(position).getBrandLabel()).
                                    putExtra("jumpType", 2));
                        }
                        break;
                    // Type "6" opens nothing, and values not listed also do nothing.
                    case "6":

                        break;
                    case "7":
                        // substring(2) drops the first two characters, so "xyShoes" becomes
                        // "Shoes"; a parameter shorter than two characters throws
                        // StringIndexOutOfBoundsException.
                        mContext.startActivity(new Intent(mContext, PointsMallTypeActivity.class).putExtra("name", banners.get(position).getJumpParameter().substring(2)).
                                putExtra("jumpType", 0).putExtra("startPrice", "").putExtra("endPrice", ""));
                        break;
                }

            }
        });

        return view;
    }

}
