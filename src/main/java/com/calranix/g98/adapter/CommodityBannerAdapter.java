/*
 * Feeds a ViewPager one page per SlideBean: each page inflates view_banner and Glide loads the
 * banner picture into it, and the page view itself is the key object ViewPager tracks.
 */
package com.calranix.g98.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.SlideBean;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

/**
 * The pictures of a commodity's SKU, one page each.
 */
public class CommodityBannerAdapter extends PagerAdapter {
    private Activity mContext;
    private ArrayList<SlideBean> banners;

    public CommodityBannerAdapter(Activity context, ArrayList<SlideBean> banners) {
        mContext = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mContext.getLayoutInflater().inflate(R.layout.view_banner, null);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.imageView);
        String pic = banners.get(position).getBanner();
        Glide.with(mContext).load(pic.contains("http://") || pic.contains("https://") ? pic : Contents.BASE_URL_IMAGE + pic)
                .placeholder(R.mipmap.default_head).into(bannerImage);
        // ViewPager shows only views added to the container; destroyItem removes this same view.
        container.addView(view);
        return view;
    }
}
