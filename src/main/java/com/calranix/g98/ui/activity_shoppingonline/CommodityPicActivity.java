/*
 * Shows a swipeable image carousel with a circle indicator. onCreate binds the pager and
 * indicator, builds a two-slide list, hands it to BannerAdapter and links the indicator to the
 * pager. Page start and end are reported to the analytics agent under one fixed page name from
 * onResume and onPause.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.calranix.g98.R;
import com.calranix.g98.adapter.BannerAdapter;
import com.calranix.g98.bean.SlideBean;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.widgets.CircleIndicator;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

/**
 * 图片轮播
 */
public class CommodityPicActivity extends BaseActivity {
    private CircleIndicator mIndicator;
    private ViewPager mViewPager;
    private ArrayList<SlideBean> slideBeansList;
    private BannerAdapter bannerAdapter;
    
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "轮播图片");
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "轮播图片");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commoditypicact);

        mIndicator = (CircleIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        testSlideBeans();
    }

    /**
     * The adapter is set on the pager before the indicator is linked, and the pager then opens on
     * the first slide. Each SlideBean carries only its banner image address.
     */
    private void testSlideBeans() {
        slideBeansList = new ArrayList<>();
        SlideBean slideBean1 = new SlideBean();
        slideBean1.setBanner("http://img0.imgtn.bdimg.com/it/u=1924300734,399964656&fm=21&gp=0.jpg");
        slideBeansList.add(slideBean1);
        SlideBean slideBean2 = new SlideBean();
        slideBean2.setBanner("http://img4.imgtn.bdimg.com/it/u=491943984,1685841034&fm=21&gp=0.jpg");
        slideBeansList.add(slideBean2);
        bannerAdapter = new BannerAdapter(CommodityPicActivity.this, slideBeansList);
        mViewPager.setAdapter(bannerAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }


}
