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
import com.calranix.g98.utils.base.Contents;

import java.util.ArrayList;

/**
 * 首页轮播图片适配器
 */

public class BannerYangyAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference; while it is null, getCount returns 0, so the pager shows no pages until
     * setData is called.
     */
    private ArrayList<AdvertisementsBeans> banners;//广告位集合
    private int screenWidth;
    /**
     * Written on each click with the tapped entry's jump type, so it holds only the latest click's
     * value and is shared by all pages.
     */
    private String advJumpType;

    public BannerYangyAdapter(Context context) {
        this.mContext = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Stores the caller's list itself, not a copy. notifyDataSetChanged makes the pager ask
     * getCount again.
     */
    public void setData(ArrayList<AdvertisementsBeans> list) {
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
        return banners == null ? 0 : banners.size();
    }

    /**
     * 销毁视图
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The PagerAdapter default answers POSITION_UNCHANGED, so after notifyDataSetChanged the pages
     * already built are kept and only pages created later read the new list.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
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
        // The test uses contains rather than startsWith, so a scheme anywhere in the path counts
        // as absolute; e.g. "img/a.jpg" has neither scheme and is loaded as BASE_URL_IMAGE +
        // "img/a.jpg".
        if (banners.get(position).getAdvPic().contains("http://")
                || banners.get(position).getAdvPic().contains("https://")) {
            Glide.with(mContext)
                    .load(banners.get(position).getAdvPic())
                    .placeholder(R.mipmap.default_head)
                    .into(imageView);
        } else {
            Glide.with(mContext)
                    .load(Contents.BASE_URL_IMAGE + banners.get(position).getAdvPic())
                    .placeholder(R.mipmap.default_head)
                    .into(imageView);
        }
        container.addView(rootView);
        // position is captured from the final parameter, but the entry is fetched again from
        // banners on each tap, so the list held at click time decides where the tap leads.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                advJumpType = banners.get(position).getAdvJumpType();
                // A String switch compares with equals; a jump type matching none of the cases
                // leaves the tap without effect.
                switch (advJumpType) {
                    case "1"://外部链接
                        mContext.startActivity(new Intent(mContext, AdvertWebActivity.class)
                                .putExtra("title", "")
                                .putExtra("url", banners.get(position).getAdvLinkUrl())
                                .putExtra("shareurl", banners.get(position).getShareurl())
                                .putExtra("imgurl", banners.get(position).getAdvPic())
                                .putExtra("showname", banners.get(position).getShowName()));
                        break;
                    case "2"://商品
                        // For jump type "2" the channel value picks the detail screen; any value
                        // other than "1", "3" or "4" goes to the same product screen as "1".
                        if (banners.get(position).getChannelUin().equals("1")) {
                            mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId", banners.get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(position).getTitle())
                                    .putExtra("sku", banners.get(position).getAdvSku()));
                        } else if (banners.get(position).getChannelUin().equals("3")) {//积分商品
                            mContext.startActivity(new Intent(mContext, PointsMallDetailActivity.class)
                                    .putExtra("commodityId", banners.get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(position).getTitle())
                                    .putExtra("sku", banners.get(position).getAdvSku()));

                        } else if (banners.get(position).getChannelUin().equals("4")) {//门店精选
                            // The SKU is appended to NEW_CALRANIX to form the page address.
                            mContext.startActivity(new Intent(mContext, WebActivity.class)
                                    .putExtra("title", "门店精选")
                                    .putExtra("url", Contents.NEW_CALRANIX + banners.get(position).getAdvSku()));
                        } else {
                            //其他
                            mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId", banners.get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(position).getTitle())
                                    .putExtra("sku", banners.get(position).getAdvSku()));
                        }

                        break;
                    case "3"://品牌列表
                        // Execution carries on into case "6", which ends the switch without
                        // further action; jumpType is passed as the int 2.
                        mContext.startActivity(new Intent(mContext, ClassiFicationItemActivity.class)
                                .putExtra("name", banners.get(position).getBrandLabel())
                                .putExtra("jumpType", 2));
                    case "6"://无跳转

                        break;
                }
            }
        });


        return rootView;
    }


}
