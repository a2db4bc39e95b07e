/*
 * Supplies ViewPager pages for a list of slide banners. Each page inflates a banner layout, loads
 * the slide image through Glide with a placeholder, and opens AdvertWebActivity with the slide's
 * link when the image is tapped. Relative image and link paths get the image base URL as a prefix,
 * and isAbsoluteUrl decides which form a path is in. The returned page view itself is the page
 * key, which isViewFromObject and destroyItem rely on.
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
import com.calranix.g98.bean.SlideBean;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter {

    private ArrayList<SlideBean> banners;

    private Context mContext;

    public BannerAdapter(Context context, ArrayList<SlideBean> banners) {
        mContext = context;
        this.banners = banners;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the inflated view as the key
        // object.
        return view == object;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps the PagerAdapter default, POSITION_UNCHANGED, so existing pages are not rebuilt
        // when the data set changes.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);

        ImageView bannerImage = (ImageView) view.findViewById(R.id.imageView);

        if (isAbsoluteUrl(banners.get(position).getBanner())){
            Glide.with(mContext).load(banners.get(position).getBanner())
                    .placeholder(R.mipmap.default_head).into(bannerImage);
        } else {
            Glide.with(mContext).load(Contents.BASE_URL_IMAGE+banners.get(position).getBanner())
                    .placeholder(R.mipmap.default_head).into(bannerImage);
        }

        // The page is attached to the container here, because the pager expects instantiateItem to
        // add the view it hands back.
        container.addView(view);

        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linkUrl gets the image base prefix only when neither the banner image path nor
                // linkUrl is an absolute address. shareurl is always the raw linkUrl.
                if (isAbsoluteUrl(banners.get(position).getBanner())
                        || isAbsoluteUrl(banners.get(position).getLinkUrl())){
                    mContext.startActivity(
                            new Intent(mContext, AdvertWebActivity.class)
                                    .putExtra("title", "")
                                    .putExtra("url",banners.get(position).getLinkUrl())
                                    .putExtra("shareurl",banners.get(position).getLinkUrl())
                    );
                } else {
                    mContext.startActivity(
                            new Intent(mContext, AdvertWebActivity.class)
                                    .putExtra("title", "")
                                    .putExtra("url",Contents.BASE_URL_IMAGE+banners.get(position).getLinkUrl())
                                    .putExtra("shareurl",banners.get(position).getLinkUrl())
                    );
                }

            }
        });

        return view;
    }

    /**
     * Matches the scheme anywhere in the string, not only at its start. A null value counts as
     * relative.
     */
    private static boolean isAbsoluteUrl(String url) {
        return url != null && (url.contains("http://") || url.contains("https://"));
    }
}
