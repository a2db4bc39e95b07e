/*
 * Supplies ViewPager pages for the home screen's rotating advertisements. Only the first
 * ShopIndexBean passed to setData is used. Its advertisement list gives the page count, each
 * page's image and each click target. A tap records an analytics event with the placement and ad
 * labels. It then dispatches on the ad's jump type to a web page, a product, points-mall or store
 * page, or a brand category page. Until setData is called the pager has no pages.
 */
package com.calranix.g98.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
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

public class BannerHomeAdapter extends PagerAdapter {

	private ArrayList<ShopIndexBean> banners;

	private Context mContext;

	private int screenWidth;

	public BannerHomeAdapter(Context context) {
		mContext = context;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Triggers a pager refresh. A non-null list must hold at least one element, because getCount
	 * and every page read index 0.
	 */
	public void setData(ArrayList<ShopIndexBean> banners){
		this.banners = banners;
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// Counts the ads in the first bean only. For example, a first bean with 4 ads yields 4
		// pages, whatever the later beans hold.
		return banners != null ? banners.get(0).getAdvList().size() : 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// With the default POSITION_UNCHANGED, pages already built keep their old ad after setData
		// supplies new data.
		return super.getItemPosition(object);
	}

	//跳转类型 1=>网页; 2=>单品; 3=>品牌
	private String advJumpType;
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		View view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);
		ImageView bannerImage = (ImageView) view.findViewById(R.id.imageView);

		Log.d("damai", "url = " + Contents.BASE_URL_IMAGE + banners.get(0).getAdvList().get(position).getAdvPic());
		// getAdvPic must be non-null. A path containing either scheme loads as is; otherwise it
		// gets the BASE_URL_IMAGE prefix. The black placeholder shows until loading finishes.
		if (banners.get(0).getAdvList().get(position).getAdvPic().contains("http://")
				|| banners.get(0).getAdvList().get(position).getAdvPic().contains("https://")) {
			Glide.with(mContext).load(banners.get(0).getAdvList().get(position).getAdvPic())
					.placeholder(R.mipmap.default_head_black).into(bannerImage);
		} else {
			Glide.with(mContext).load(Contents.BASE_URL_IMAGE + banners.get(0).getAdvList().get(position).getAdvPic())
					.placeholder(R.mipmap.default_head_black).into(bannerImage);
		}

		container.addView(view);

		bannerImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both analytics calls receive the same map, keyed by placement name and ad name,
				// under the event id clk_home_ad_lunbo.
				HashMap<String, String> map = new HashMap<>();
				Log.d("damai版位名称", banners.get(0).getLable());
				Log.d("damai广告名称", banners.get(0).getAdvList().get(position).getLabel());
				map.put("版位名称", banners.get(0).getLable());
				map.put("广告名称", banners.get(0).getAdvList().get(position).getLabel());
				MobclickAgent.onEvent(mContext, "clk_home_ad_lunbo", map);
				TCAgent.onEvent(mContext, "clk_home_ad_lunbo", "clk_home_ad_lunbo",map);

				// The jump type is read fresh on every tap into a field shared by all pages. It
				// must be non-null, since a switch on a null String throws.
				advJumpType = banners.get(0).getAdvList().get(position).getAdvJumpType();
				switch (advJumpType) {
				case "1":
					// Web ads forward the ad's label, link URL, share URL, raw image path and
					// showName as extras.
					mContext.startActivity(
							new Intent(mContext, AdvertWebActivity.class)
									.putExtra("title", banners.get(0).getAdvList().get(position).getLabel())
									.putExtra("url", banners.get(0).getAdvList().get(position).getAdvLinkUrl())
									.putExtra("shareurl", banners.get(0).getAdvList().get(position).getShareurl())
									.putExtra("imgurl", banners.get(0).getAdvList().get(position).getAdvPic())
									.putExtra("showname", banners.get(0).getAdvList().get(position).getShowName())
					);
					break;
				case "2":
					// channelUin must be non-null. "1" and any unlisted value open the commodity
					// page, "3" the points mall page, and "4" a web page at NEW_CALRANIX plus the
					// sku.
					if (banners.get(0).getAdvList().get(position).getChannelUin().equals("1")){
						mContext.startActivity(
								new Intent(mContext, CommodityInformationActivity.class)
										.putExtra("commodityId",banners.get(0).getAdvList().get(position).getAdvCommodityId())
										.putExtra("goods_name",banners.get(0).getAdvList().get(position).getTitle())
										.putExtra("sku",banners.get(0).getAdvList().get(position).getAdvSku())
						);
					} else if (banners.get(0).getAdvList().get(position).getChannelUin().equals("3")) {
						mContext.startActivity(
								new Intent(mContext, PointsMallDetailActivity.class)
										.putExtra("commodityId",banners.get(0).getAdvList().get(position).getAdvCommodityId())
										.putExtra("goods_name",banners.get(0).getAdvList().get(position).getTitle())
										.putExtra("sku",banners.get(0).getAdvList().get(position).getAdvSku())
						);
					} else if (banners.get(0).getAdvList().get(position).getChannelUin().equals("4")){
						// For example, an advSku of "123" opens NEW_CALRANIX + "123" with the
						// title "门店精选".
						mContext.startActivity(
								new Intent(mContext, WebActivity.class)
									.putExtra("title", "门店精选")
									.putExtra("url", Contents.NEW_CALRANIX + banners.get(0).getAdvList().get(position).getAdvSku())
					);
					} else {
						mContext.startActivity(
								new Intent(mContext, CommodityInformationActivity.class)
										.putExtra("commodityId", banners.get(0).getAdvList().get(position).getAdvCommodityId())
										.putExtra("goods_name", banners.get(0).getAdvList().get(position).getTitle())
										.putExtra("sku",banners.get(0).getAdvList().get(position).getAdvSku())
						);
					}
					break;
				case "3":
					// Brand ads open the category list by brand label, passing jumpType as the int
					// 2.
					mContext.startActivity(
							new Intent(mContext, ClassiFicationItemActivity.class)
									.putExtra("name", banners.get(0).getAdvList().get(position).getBrandLabel())
									.putExtra("jumpType", 2)
					);
					break;
					// Type "6" and any unlisted type only record the analytics event and go
					// nowhere.
					case "6":
						break;
					default:
						break;
				}

			}
		});
		return view;
	}
}
