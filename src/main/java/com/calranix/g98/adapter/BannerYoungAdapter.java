/*
 * Shows a swipeable advertisement banner whose pages come from the advertisement list of the first
 * ShopIndexBean passed to setData; later elements of that list are not read. Each tap first
 * reports an analytics event to Umeng (MobclickAgent) and TalkingData (TCAgent) with the slot
 * label and the ad's label. It then opens a screen chosen by the ad's jump type. Pictures load
 * from the ad's path as given when it contains an http or https scheme, and otherwise with
 * Contents.BASE_URL_IMAGE in front. Pages and click handlers read the shared list field at the
 * moment they run.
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
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.base.Contents;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页轮播图片适配器
 */

public class BannerYoungAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Only element 0 is used: its getLable names the ad slot in analytics, and its advertisement
     * list supplies the pages.
     */
    private ArrayList<ShopIndexBean> banners;//广告位集合
    private int screenWidth;
    /**
     * Written on each click with the tapped ad's jump type, so it holds only the latest click's
     * value and is shared by all pages.
     */
    private String advJumpType;

    public BannerYoungAdapter(Context context) {
        this.mContext = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Keeps the list by reference. Pages already built are rebuilt after this call,
     * because getItemPosition returns POSITION_NONE.
     */
    public void setData(ArrayList<ShopIndexBean> list) {
        banners = list;
        notifyDataSetChanged();
    }

    /**
     * view：显示的页 object：加入到容器的页
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 返回总页数
     */
    @Override
    public int getCount() {
        // A non-null list must hold at least one bean, because the count is the size of element
        // 0's advertisement list; e.g. one bean holding 4 ads gives 4 pages.
        return banners != null ? banners.get(0).getAdvList().size() : 0;
    }

    /**
     * 销毁视图
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE makes existing pages be rebuilt on notifyDataSetChanged, so every page
     * reads the new list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * 实例化条目
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the view is added to the container below and returned as the
        // page's key object.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // The test uses contains, so a scheme anywhere in the path counts as absolute; e.g.
        // "img/b.png" has neither scheme and is loaded as BASE_URL_IMAGE + "img/b.png".
        if (banners.get(0).getAdvList().get(position).getAdvPic().contains("http://") || banners.get(0).getAdvList().get(position).getAdvPic().contains("https://")) {
            Glide.with(mContext)
                    .load(banners.get(0).getAdvList().get(position).getAdvPic())
                    .placeholder(R.mipmap.default_head)
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(Contents.BASE_URL_IMAGE + banners.get(0).getAdvList().get(position).getAdvPic())
                    .placeholder(R.mipmap.default_head)
                    .into(imageView);
        }
        container.addView(rootView);
        // position is captured from the final parameter, but the ad is fetched again from banners
        // on each tap, so the list held at click time decides what is reported and opened.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                /**
                 * 打点  轮播图点击次数
                 */
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("版位名称", banners.get(0).getLable());
                map.put("广告名称", banners.get(0).getAdvList().get(position).getLabel());
                MobclickAgent.onEvent(mContext, "clk_shopping_ad_lunbo", map);
                // TCAgent gets the same string as both event id and event label, with the same map
                // sent to Umeng.
                TCAgent.onEvent(mContext, "clk_shopping_ad_lunbo", "clk_shopping_ad_lunbo", map);
                advJumpType = banners.get(0).getAdvList().get(position).getAdvJumpType();
                // A String switch compares with equals; a jump type matching none of the cases
                // reports the event but opens nothing.
                switch (advJumpType) {
                    case "1"://外部链接
                        // The ad's label is passed as the page title here.
                        mContext.startActivity(new Intent(mContext, AdvertWebActivity.class)
                                .putExtra("title", banners.get(0).getAdvList().get(position).getLabel())
                                .putExtra("url", banners.get(0).getAdvList().get(position).getAdvLinkUrl())
                                .putExtra("shareurl", banners.get(0).getAdvList().get(position).getShareurl())
                                .putExtra("imgurl", banners.get(0).getAdvList().get(position).getAdvPic())
                                .putExtra("showname", banners.get(0).getAdvList().get(position).getShowName()));
                        break;
                    case "2"://商品
                        // For jump type "2" the channel value picks the detail screen; any value
                        // other than "1", "3" or "4" goes to the same product screen as "1".
                        if (banners.get(0).getAdvList().get(position).getChannelUin().equals("1")) {
                            mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId", banners.get(0).getAdvList().get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(0).getAdvList().get(position).getTitle())
                                    .putExtra("sku", banners.get(0).getAdvList().get(position).getAdvSku()));
                        } else if (banners.get(0).getAdvList().get(position).getChannelUin().equals("3")) {//积分商品
                            mContext.startActivity(new Intent(mContext, PointsMallDetailActivity.class)
                                    .putExtra("commodityId", banners.get(0).getAdvList().get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(0).getAdvList().get(position).getTitle())
                                    .putExtra("sku", banners.get(0).getAdvList().get(position).getAdvSku()));

                        } else if (banners.get(0).getAdvList().get(position).getChannelUin().equals("4")) {//门店精选
                            mContext.startActivity(new Intent(mContext, WebActivity.class)
                                    .putExtra("title", "门店精选")
                                    .putExtra("url", Contents.NEW_CALRANIX + banners.get(0).getAdvList().get(position).getAdvSku()));
                        } else {
                            //其他
                            mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId", banners.get(0).getAdvList().get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(0).getAdvList().get(position).getTitle())
                                    .putExtra("sku", banners.get(0).getAdvList().get(position).getAdvSku()));
                        }

                        break;
                    case "3"://品牌列表
                        // Execution carries on into case "6", which ends the switch without
                        // further action; jumpType is passed as the int 2.
                        mContext.startActivity(new Intent(mContext, ClassiFicationItemActivity.class)
                                .putExtra("name", banners.get(0).getAdvList().get(position).getBrandLabel())
                                .putExtra("jumpType", 2));
                    case "6"://无跳转

                        break;
                }
            }
        });


        return rootView;
    }


}
