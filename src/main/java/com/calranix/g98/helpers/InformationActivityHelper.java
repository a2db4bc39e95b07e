/*
 * Binds the carousel pager in the host activity, sizes it to full screen width at a 75:39 ratio
 * and attaches an ImagePagerAdapter; setdata then feeds the adapter and starts automatic paging.
 */
package com.calranix.g98.helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ShopIndexBean;

import java.util.ArrayList;

/**
 * 广告轮播管理类
 */
public class InformationActivityHelper {
    private Context context;
    private CarouselViewPager viewPager;
    private ImagePagerAdapter adapter;

    public InformationActivityHelper(Context context) {
        this.context = context;
        initView();
    }

    public void initView() {
        // The context must be an Activity whose layout holds carousel_viewpager, or the cast
        // fails.
        viewPager = (CarouselViewPager) ((Activity) context).findViewById(R.id.carousel_viewpager);
        int width = ViewControlHelper.getScreenWidth(context);
        // E.g. a 1080 px wide screen gives 1080 * 39 / 75 = 561 px high after integer division.
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(width, width * 39 / 75));
        adapter = new ImagePagerAdapter(context, viewPager);
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(adapter);
        viewPager.setTimeOut(4);
        viewPager.setPageTransformer(true, new GalleryTransformer());

    }

    public void setdata(ArrayList<AdvertisementsBeans> datas, ArrayList<ShopIndexBean> ShopIndexBeans, Account stu) {
        adapter.setdata(datas, ShopIndexBeans, stu);
        // The pager is marked as having data before its timer starts.
        viewPager.setHasData(true);
        viewPager.startTimer();

    }
}
