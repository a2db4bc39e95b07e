/*
 * Builds the home and online-shop ad sections: creatView walks a list of ShopIndexBean sections,
 * inflates a layout for each known show type, sizes its images from the screen width, fills them
 * through setImage and appends each result to the given LinearLayout in list order. Every tap
 * sends a "clk_home_ad" event to both MobclickAgent and TCAgent with the section label and the ad
 * label. The fixed-image sections and the sliding row then hand the ad to jumpToAdv, which picks
 * the target Activity from the ad's jump type and channel; the brand and sku rows navigate inline.
 * entryType 1 selects the home layouts and dark placeholder, any other value the online variants.
 * Screen size and the deserialized Account sit in static fields shared by all calls.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.adapter.BrandTypeAdapter;
import com.calranix.g98.adapter.RobBuyAdapter;
import com.calranix.g98.adapter.SlidingAroundAdapter;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.listener.MyItemClickListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页数据广告类
 */

public class AddAdvViewHome {
	/**
	 * Display height in pixels, overwritten at the start of every creatView call; being static, it
	 * holds the last value read.
	 */
	private static int screenHeight;
	/**
	 * Display width in pixels, refreshed on every creatView call; every image size set in this
	 * class is derived from it.
	 */
	private static int screenWidth;
	/**
	 * Account last deserialized by jumpToAdv from the stored "account" string; kept across calls
	 * and left unchanged when nothing is stored or reading fails.
	 */
	private static Account stu;

	/**
	 * Appends one view per recognised section to ln_the_one in the order of shopIndexList and
	 * never removes existing children, so calling it twice on the same container shows every
	 * section twice. Each case catches IndexOutOfBoundsException, so a section that asks for an ad
	 * its list lacks is dropped, or left partly filled if its view was already added, without
	 * stopping the loop.
	 */
	public static void creatView(Context context, ArrayList<ShopIndexBean> shopIndexList, LinearLayout ln_the_one, int entryType) {
		View view;
		View doubleBig_type;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		ImageView iv_big_image;
		for (int i = 0; i < shopIndexList.size(); i++) {
			String showtype = shopIndexList.get(i).getShowType();
			// A String switch compares with equals, so showType must match a case exactly, letter
			// case included; a section with any other type adds nothing.
			switch (showtype) {
				case "tallPic_type":
					Log.e("1018", "tallPic_type==");
					try {
						// Entry type 1 inflates the home variant of the big-image layout; every
						// other value inflates the online variant with a taller image.
						if (entryType == 1) {
							view = new View(context);
							view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_big_image_home, null);
							iv_big_image = (ImageView) view.findViewById(R.id.iv_big_image);
							// Multiplying before dividing keeps the ratio from truncating to 0 in
							// integer math: on a 1080 px wide screen the home image is 1080*36/75
							// = 518 px tall, the online one 1080*46/75 = 662 px.
							iv_big_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 36 / 75));
							View view_big_pic = view.findViewById(R.id.view_big_pic);
							view_big_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						} else {
							view = new View(context);
							view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_big_image_online, null);
							iv_big_image = (ImageView) view.findViewById(R.id.iv_big_image);
							iv_big_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 46 / 75));
							View view_big_oneline_pic = view.findViewById(R.id.view_big_oneline_pic);
							view_big_oneline_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						}
						// Only the first ad of the list is shown. An empty list gives the image an
						// empty path and no click listener, but the section is still added.
						if (shopIndexList.get(i).getAdvList().size() > 0) {
							setImage(entryType, context, shopIndexList.get(i).getAdvList().get(0).getAdvPic(), iv_big_image);
							Log.i("damai", "creatView: " + shopIndexList.get(i).getAdvList().get(0).getShowName());
							// A showName of "1" on the first ad reveals the caption row with that
							// ad's label; any other value keeps the layout's default visibility.
							if (shopIndexList.get(i).getAdvList().get(0).getShowName().equals("1")) {
								RelativeLayout ln_name = (RelativeLayout) view.findViewById(R.id.ln_name);
								TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
								ln_name.setVisibility(View.VISIBLE);
								tv_name.setText(shopIndexList.get(i).getAdvList().get(0).getLabel());
								tv_name.setTextColor(context.getResources().getColor(R.color.shuoye_text));
							}

							// Anonymous listeners can only capture final locals, so the section
							// label and the ad are copied into finals before the listener is
							// built.
							final String lable = shopIndexList.get(i).getLable();
							AdvertisementsBeans advertisementsBeans_tallPic = shopIndexList.get(i).getAdvList().get(0);
							final AdvertisementsBeans finalAdvertisementsBeans5 = advertisementsBeans_tallPic;
							iv_big_image.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Each tap builds a fresh map holding the section label and
									// the ad label, sends it to both analytics agents under the
									// same event id, and only then navigates.
									Map<String, String> map = new HashMap<String, String>();
									map.put("版位名称", lable);
									map.put("广告名称", finalAdvertisementsBeans5.getLabel());
									//操作统计
									MobclickAgent.onEvent(context, "clk_home_ad", map);
									TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);

									jumpToAdv(context, finalAdvertisementsBeans5);
								}
							});

						} else {
							setImage(entryType, context, "", iv_big_image);
						}

						// Runs after the content is filled and before the view is attached;
						// showTitle can only make the title row visible, never hide it.
						showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
						ln_the_one.addView(view);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
				case "shortPic_type":
					try {

						view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_small_image, null);
						showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());

						final ImageView iv_small_image = (ImageView) view.findViewById(R.id.iv_small_image);
						// Height is 39/75 of the width, e.g. 1080*39/75 = 561 px on a 1080 px
						// screen.
						iv_small_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 39 / 75));
						// Unlike the tall case, get(0) runs before addView, so an empty ad list
						// throws here and this section is not added at all.
						setImage(entryType, context, shopIndexList.get(i).getAdvList().get(0).getAdvPic(), iv_small_image);
						View view_small_pic = view.findViewById(R.id.view_small_pic);
						// The background is white for either entry type.
						if (entryType == 1) {
							view_small_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						} else {
							view_small_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						}
						ln_the_one.addView(view);
						final String lable = shopIndexList.get(i).getLable();
						AdvertisementsBeans advertisementsBeans_shortPic = shopIndexList.get(i).getAdvList().get(0);
						final AdvertisementsBeans finalAdvertisementsBeans4 = advertisementsBeans_shortPic;
						iv_small_image.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("版位名称", lable);
								map.put("广告名称", finalAdvertisementsBeans4.getLabel());
								//操作统计
								MobclickAgent.onEvent(context, "clk_home_ad", map);
								TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);


								jumpToAdv(context, finalAdvertisementsBeans4);
							}
						});

					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
				case "double_type":
					try {

						view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_double_type, null);
						showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
						ImageView iv_left_adv = (ImageView) view.findViewById(R.id.iv_left_adv);
						ImageView iv_right_adv = (ImageView) view.findViewById(R.id.iv_right_adv);
						View view_centre = view.findViewById(R.id.view_centre);
						// Two square images of width/2 - 10 plus the 20 px spacer fill the row
						// exactly: on a 1080 px screen, 530 + 20 + 530 = 1080.
						iv_left_adv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2 - 10, screenWidth / 2 - 10));
						iv_right_adv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2 - 10, screenWidth / 2 - 10));
						view_centre.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
						View view_double_pic = view.findViewById(R.id.view_double_pic);
						LinearLayout ln_type_double = (LinearLayout) view.findViewById(R.id.ln_type_double);
						// The home entry also paints the row container white; the online entry
						// leaves the container as inflated.
						if (entryType == 1) {
							view_double_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
							ln_type_double.setBackgroundColor(context.getResources().getColor(R.color.white));
						} else {
							view_double_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						}
						Log.i("damai", "creatView: " + shopIndexList.get(i).getAdvList().size());
						// Two or more ads fill the left and right slots from items 0 and 1, and
						// later items are ignored. Exactly one ad fills the left slot and gives
						// the right an empty path. Zero ads set no image and no listener, but the
						// view is still added.
						if (shopIndexList.get(i).getAdvList().size() >= 2) {

							AdvertisementsBeans advertisementsBeans_left = shopIndexList.get(i).getAdvList().get(0);
							setImage(entryType, context, advertisementsBeans_left.getAdvPic(), iv_left_adv);
							Log.e("1030", "advertisementsBeans_left.getAdvPic()" + advertisementsBeans_left.getAdvPic());
							final AdvertisementsBeans finalAdvertisementsBeans3 = advertisementsBeans_left;
							// Both listeners of this section capture this one label.
							final String lable = shopIndexList.get(i).getLable();
							iv_left_adv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("版位名称", lable);
									map.put("广告名称", finalAdvertisementsBeans3.getLabel());
									//操作统计
									MobclickAgent.onEvent(context, "clk_home_ad", map);
									TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);

									jumpToAdv(context, finalAdvertisementsBeans3);
								}
							});

							AdvertisementsBeans advertisementsBeans_right = shopIndexList.get(i).getAdvList().get(1);
							Log.e("1030", "advertisementsBeans_right.getAdvPic()" + advertisementsBeans_right.getAdvPic());
							setImage(entryType, context, advertisementsBeans_right.getAdvPic(), iv_right_adv);
							final AdvertisementsBeans finalAdvertisementsBeans2 = advertisementsBeans_right;
							iv_right_adv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("版位名称", lable);
									map.put("广告名称", finalAdvertisementsBeans2.getLabel());
									//操作统计
									MobclickAgent.onEvent(context, "clk_home_ad", map);
									TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);

									jumpToAdv(context, finalAdvertisementsBeans2);
								}
							});
							Log.i("damai", "creatView: " + shopIndexList.get(i).getAdvList().get(0).getShowName());
							// Only the first ad's showName decides whether both captions appear.
							if (shopIndexList.get(i).getAdvList().get(0).getShowName().equals("1")) {
								LinearLayout ln_name = (LinearLayout) view.findViewById(R.id.ln_name);
								TextView tv_name_left = (TextView) view.findViewById(R.id.tv_name_left);
								TextView tv_name_right = (TextView) view.findViewById(R.id.tv_name_right);
								ln_name.setVisibility(View.VISIBLE);
								tv_name_left.setText(shopIndexList.get(i).getAdvList().get(0).getLabel());
								tv_name_left.setTextColor(context.getResources().getColor(R.color.black_home_text));
								tv_name_right.setText(shopIndexList.get(i).getAdvList().get(1).getLabel());
								tv_name_right.setTextColor(context.getResources().getColor(R.color.black_home_text));
							}
						} else if (shopIndexList.get(i).getAdvList().size() == 1) {
							AdvertisementsBeans advertisementsBeans_left = shopIndexList.get(i).getAdvList().get(0);
							setImage(entryType, context, advertisementsBeans_left.getAdvPic(), iv_left_adv);
							Log.e("1030", "advertisementsBeans_left.getAdvPic()" + advertisementsBeans_left.getAdvPic());
							final AdvertisementsBeans finalAdvertisementsBeans3 = advertisementsBeans_left;
							final String lable = shopIndexList.get(i).getLable();
							iv_left_adv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("版位名称", lable);
									map.put("广告名称", finalAdvertisementsBeans3.getLabel());
									//操作统计
									MobclickAgent.onEvent(context, "clk_home_ad", map);
									TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);

									jumpToAdv(context, finalAdvertisementsBeans3);
								}
							});
							// With a single ad the right slot gets an empty path and no click
							// listener.
							setImage(entryType, context, "", iv_right_adv);
							Log.i("damai", "creatView: " + shopIndexList.get(i).getAdvList().get(0).getShowName());
							if (shopIndexList.get(i).getAdvList().get(0).getShowName().equals("1")) {
								LinearLayout ln_name = (LinearLayout) view.findViewById(R.id.ln_name);
								TextView tv_name_left = (TextView) view.findViewById(R.id.tv_name_left);
								TextView tv_name_right = (TextView) view.findViewById(R.id.tv_name_right);
								ln_name.setVisibility(View.VISIBLE);
								tv_name_left.setText(shopIndexList.get(i).getAdvList().get(0).getLabel());
								tv_name_left.setTextColor(context.getResources().getColor(R.color.black_home_text));
								// The right caption is set GONE, so it takes no space, rather than
								// being left blank.
								tv_name_right.setVisibility(View.GONE);
							}
						}
						ln_the_one.addView(view);
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
				case "brandList_type":
					try {
						view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_brand_horizontal, null);
						showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
						RecyclerView rv_tapbuy_brand = (RecyclerView) view.findViewById(R.id.rv_tapbuy_brand);
						View view_brand_pic = view.findViewById(R.id.view_brand_pic);
						if (entryType == 1) {
							view_brand_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						} else {
							view_brand_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						}
						// One span with horizontal orientation gives a single row that scrolls
						// sideways.
						rv_tapbuy_brand.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));
						final BrandTypeAdapter brandTypeAdapter = new BrandTypeAdapter(context, entryType);
						rv_tapbuy_brand.setAdapter(brandTypeAdapter);
						ln_the_one.addView(view);
						// The ad list is handed to the adapter after the view is attached.
						brandTypeAdapter.setData(shopIndexList.get(i).getAdvList());


						// The listener keeps the whole list and the index, so it reads the
						// section's ad list at tap time rather than a copy taken now.
						final ArrayList<ShopIndexBean> finalShopIndexList = shopIndexList;
						final int finalI = i;
						final String lable = shopIndexList.get(i).getLable();
						brandTypeAdapter.setOnItemClickListener(new MyItemClickListener() {

							@Override
							public void onItemClick(View view, int postion) {
								// A position inside the ad list opens that brand's item screen
								// with jumpType 2. Any position at or past the list size opens the
								// classification screen with jump 1 instead.
								if (finalShopIndexList.get(finalI).getAdvList().size() > postion) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("版位名称", lable);
									map.put("广告名称", finalShopIndexList.get(finalI).getAdvList().get(postion).getLabel());
									//操作统计
									MobclickAgent.onEvent(context, "clk_home_ad", map);
									TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);
									context.startActivity(new Intent(context, ClassiFicationItemActivity.class).putExtra("name", finalShopIndexList.get(finalI).getAdvList().get(postion).getBrandLabel()).putExtra("jumpType", 2));
								} else {
									context.startActivity(new Intent(context, ClassiFicationActivity.class).putExtra("jump", 1));
									Log.e("1023", "1111");
								}
							}
						});
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
				case "skuList_type":
					try {

						// Reuses the horizontal brand layout and its RecyclerView id; only the
						// adapter and the tap handling differ from the brand row.
						view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_brand_horizontal, null);
						showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
						RecyclerView rv_tapbuy_sku = (RecyclerView) view.findViewById(R.id.rv_tapbuy_brand);
						LinearLayout ln_brand_horizontal_sku = (LinearLayout) view.findViewById(R.id.ln_brand_horizontal);
						View view_brand_pic = view.findViewById(R.id.view_brand_pic);
						// Both entry types paint the section and the row container white.
						if (entryType == 1) {
							view_brand_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
							ln_brand_horizontal_sku.setBackgroundColor(context.getResources().getColor(R.color.white));

						} else {
							view_brand_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
							ln_brand_horizontal_sku.setBackgroundColor(context.getResources().getColor(R.color.white));
							Log.e("1018", "ln_brand_horizontal_sku");
						}
						rv_tapbuy_sku.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));
						final RobBuyAdapter robBuyAdapter = new RobBuyAdapter(context, entryType);
						rv_tapbuy_sku.setAdapter(robBuyAdapter);
						ln_the_one.addView(view);
						robBuyAdapter.setData(shopIndexList.get(i).getAdvList());

						final ArrayList<ShopIndexBean> finalShopIndexList1 = shopIndexList;
						final int finalI1 = i;
						final String lable = shopIndexList.get(i).getLable();
						// This handler never reads advJumpType: every tapped item is routed as a
						// commodity by its channel, and the ad is looked up by position at tap
						// time.
						robBuyAdapter.setOnItemClickListener(new MyItemClickListener() {

							@Override
							public void onItemClick(View view, int postion) {

								Map<String, String> map = new HashMap<String, String>();
								map.put("版位名称", lable);
								map.put("广告名称", finalShopIndexList1.get(finalI1).getAdvList().get(postion).getLabel());
								//操作统计
								MobclickAgent.onEvent(context, "clk_home_ad", map);
								TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);

								// Channel "4" opens a web page at NEW_CALRANIX + sku. Channel "3"
								// opens the points-mall detail. Every other channel opens the
								// normal commodity page.
								if (finalShopIndexList1.get(finalI1).getAdvList().get(postion).getChannelUin().equals("4")) {
									context.startActivity(new Intent(context, WebActivity.class)
											.putExtra("title", "门店精选")
											.putExtra("url", Contents.NEW_CALRANIX + finalShopIndexList1.get(finalI1).getAdvList().get(postion).getAdvSku()));
								} else if (finalShopIndexList1.get(finalI1).getAdvList().get(postion).getChannelUin().equals("3")) {      //积分商品
									context.startActivity(new Intent(context, PointsMallDetailActivity.class)
											.putExtra("commodityId", finalShopIndexList1.get(finalI1).getAdvList().get(postion).getAdvCommodityId())
											.putExtra("goods_name", finalShopIndexList1.get(finalI1).getAdvList().get(postion).getTitle())
											.putExtra("sku", finalShopIndexList1.get(finalI1).getAdvList().get(postion).getAdvSku()));
								} else {
									context.startActivity(new Intent(context, CommodityInformationActivity.class)
											.putExtra("commodityId", finalShopIndexList1.get(finalI1).getAdvList().get(postion).getAdvCommodityId())
											.putExtra("goods_name", finalShopIndexList1.get(finalI1).getAdvList().get(postion).getTitle())
											.putExtra("sku", finalShopIndexList1.get(finalI1).getAdvList().get(postion).getAdvSku()));
								}
							}
						});
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
				case "doubleBig_type":
					try {
						// Held in its own variable rather than view, but handled the same way:
						// inflated with no parent, titled, then attached.
						doubleBig_type = LayoutInflater.from(context).inflate(R.layout.tabbuy_double_big_image, null);
						showTitle(doubleBig_type, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
						final ImageView iv_big_image_up = (ImageView) doubleBig_type.findViewById(R.id.iv_big_image_up);
						ImageView iv_big_image_downd = (ImageView) doubleBig_type.findViewById(R.id.iv_big_image_downd);
						View view_double_pic = doubleBig_type.findViewById(R.id.view_double_pic);
						if (entryType == 1) {
							view_double_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						} else {
							view_double_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						}
						// Both banners are full width and 18/75 of it tall, e.g. 1080*18/75 = 259
						// px on a 1080 px screen.
						iv_big_image_up.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 18 / 75));
						iv_big_image_downd.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * 18 / 75));
						// Attached before the ads are read, so a short or empty list still leaves
						// this section on screen.
						ln_the_one.addView(doubleBig_type);
						// Same fallback as double_type: two or more ads fill the top and bottom
						// from items 0 and 1, one ad fills the top and passes an empty path for
						// the bottom, and zero fills nothing.
						if (shopIndexList.get(i).getAdvList().size() >= 2) {
							AdvertisementsBeans advertisementsBeans_up = shopIndexList.get(i).getAdvList().get(0);
							setImage(entryType, context, advertisementsBeans_up.getAdvPic(), iv_big_image_up);

							final AdvertisementsBeans finalAdvertisementsBeans1 = advertisementsBeans_up;
							final String lable = shopIndexList.get(i).getLable();
							iv_big_image_up.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Map<String, String> map = new HashMap<String, String>();
									map.put("版位名称", lable);
									map.put("广告名称", finalAdvertisementsBeans1.getLabel());
									//操作统计
									MobclickAgent.onEvent(context, "clk_home_ad", map);
									TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);


									jumpToAdv(context, finalAdvertisementsBeans1);
								}
							});
							AdvertisementsBeans advertisementsBeans_down = shopIndexList.get(i).getAdvList().get(1);
							setImage(entryType, context, advertisementsBeans_down.getAdvPic(), iv_big_image_downd);
							final AdvertisementsBeans finalAdvertisementsBeans = advertisementsBeans_down;
							iv_big_image_downd.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Map<String, String> map = new HashMap<String, String>();
									map.put("版位名称", lable);
									map.put("广告名称", finalAdvertisementsBeans.getLabel());
									//操作统计
									MobclickAgent.onEvent(context, "clk_home_ad", map);
									TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);
									jumpToAdv(context, finalAdvertisementsBeans);
								}
							});
						} else if (shopIndexList.get(i).getAdvList().size() == 1) {
							AdvertisementsBeans advertisementsBeans_up = shopIndexList.get(i).getAdvList().get(0);
							setImage(entryType, context, advertisementsBeans_up.getAdvPic(), iv_big_image_up);
							final AdvertisementsBeans finalAdvertisementsBeans1 = advertisementsBeans_up;
							final String lable = shopIndexList.get(i).getLable();
							iv_big_image_up.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Map<String, String> map = new HashMap<String, String>();
									map.put("版位名称", lable);
									map.put("广告名称", finalAdvertisementsBeans1.getLabel());
									//操作统计
									MobclickAgent.onEvent(context, "clk_home_ad", map);
									TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);

									jumpToAdv(context, finalAdvertisementsBeans1);
								}
							});
							setImage(entryType, context, "", iv_big_image_downd);
						}
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;

				case "slidingAround_type":
					try {
						view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_brand_horizontal, null);
						showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
						final RecyclerView rv_slidingAround_ = (RecyclerView) view.findViewById(R.id.rv_tapbuy_brand);
						View view_brand_pic = view.findViewById(R.id.view_brand_pic);
						if (entryType == 1) {
							view_brand_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						} else {
							view_brand_pic.setBackgroundColor(context.getResources().getColor(R.color.white));
						}
						// Same single horizontal row as the brand and sku sections.
						rv_slidingAround_.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));
						final SlidingAroundAdapter slidingAroundAdapter = new SlidingAroundAdapter(context, entryType);
						rv_slidingAround_.setAdapter(slidingAroundAdapter);
						ln_the_one.addView(view);
						slidingAroundAdapter.setData(shopIndexList.get(i).getAdvList());
						final ArrayList<ShopIndexBean> finalShopIndexList2 = shopIndexList;
						final int finalI_ = i;
						final String lable = shopIndexList.get(i).getLable();
						slidingAroundAdapter.setOnItemClickListener(new MyItemClickListener() {
							@Override
							public void onItemClick(View view, int postion) {
								// The ad is looked up by position when tapped, and navigation
								// starts before the analytics events, the reverse of the other
								// handlers.
								AdvertisementsBeans advertisementsBeans = finalShopIndexList2.get(finalI_).getAdvList().get(postion);
								jumpToAdv(context, advertisementsBeans);

								Map<String, String> map = new HashMap<String, String>();
								map.put("版位名称", lable);
								map.put("广告名称", advertisementsBeans.getLabel());
								//操作统计
								MobclickAgent.onEvent(context, "clk_home_ad", map);
								TCAgent.onEvent(context, "clk_home_ad", "clk_home_ad", map);
							}
						});
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}

	/**
	 * Refreshes stu from the stored account, then routes on advJumpType. "1" opens
	 * AdvertWebActivity with the link, share URL, picture and showName; "2" routes the ad by
	 * channel as a commodity; "3" opens the brand item screen with jumpType 2; "6" and every other
	 * value start nothing.
	 */
	private static void jumpToAdv(Context context, AdvertisementsBeans advertisementsBeans) {
		String jumpType = advertisementsBeans.getAdvJumpType();

		//获取消费者用户对象
		try {
			// Reads the serialized "account" through the application context. A null result leaves
			// stu as it was, and IO or class errors are printed and swallowed, so navigation still
			// proceeds.
			String conStr = MySerialize.getObject("account", context.getApplicationContext());
			if (conStr != null) {
				stu = (Account) MySerialize.deSerialization(conStr);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// The jump type is matched as a string, so values compare exactly: "2" matches, but " 2"
		// falls through to default.
		switch (jumpType) {
			case "1"://跳web
				Log.d("damai", "title = " + advertisementsBeans.getAdvLinkUrl());
				context.startActivity(new Intent(context, AdvertWebActivity.class)
						.putExtra("title", advertisementsBeans.getLabel())
						.putExtra("url", advertisementsBeans.getAdvLinkUrl())
						.putExtra("shareurl", advertisementsBeans.getShareurl())
						.putExtra("imgurl", advertisementsBeans.getAdvPic())
						.putExtra("showname", advertisementsBeans.getShowName()));
				break;
			case "2"://商品
				//跳商品
				if (advertisementsBeans.getChannelUin().equals("4")) {
					context.startActivity(new Intent(context, WebActivity.class)
							.putExtra("title", "门店精选")
							.putExtra("url", Contents.NEW_CALRANIX + advertisementsBeans.getAdvSku()));
				} else if (advertisementsBeans.getChannelUin().equals("3")) {
					//跳积分商城
					context.startActivity(new Intent(context, PointsMallDetailActivity.class)
							.putExtra("commodityId", advertisementsBeans.getAdvCommodityId())
							.putExtra("goods_name", advertisementsBeans.getTitle())
							.putExtra("sku", advertisementsBeans.getAdvSku()));
				} else {
					context.startActivity(new Intent(context, CommodityInformationActivity.class)
							.putExtra("commodityId", advertisementsBeans.getAdvCommodityId())
							.putExtra("goods_name", advertisementsBeans.getTitle())
							.putExtra("sku", advertisementsBeans.getAdvSku()));
				}
				break;
			case "3"://品牌
				//直接跳品牌
				context.startActivity(new Intent(context, ClassiFicationItemActivity.class).putExtra("name", advertisementsBeans.getBrandLabel()).putExtra("jumpType", 2));
				break;
			// "6" is matched explicitly but starts nothing, the same as default.
			case "6":
				break;
			default:
				break;
		}
	}



	/**
	 * Shows the title row with the given text only when showTitle is "1"; any other value leaves
	 * the row as inflated. Every layout passed here must contain both ln_title and tv_title.
	 */
	private static void showTitle(View view, String showTitle, String title) {
		LinearLayout ln_title = (LinearLayout) view.findViewById(R.id.ln_title);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

		if (showTitle.equals("1")) {
			ln_title.setVisibility(View.VISIBLE);
			tv_title.setText(title);
		}
	}

	private static void setImage(int entryType, Context context, String imageURL, ImageView imageView) {
		if (entryType == 1) {
			if (imageURL.contains("http://") || imageURL.contains("https://")) {
				Glide.with(context.getApplicationContext()).load(imageURL).placeholder(R.mipmap.default_head_black).error(R.mipmap.default_head_black).into(imageView);
			} else {
				Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + imageURL).placeholder(R.mipmap.default_head_black).error(R.mipmap.default_head_black).into(imageView);
			}
		} else {
			if (imageURL.contains("http://") || imageURL.contains("https://")) {
				Glide.with(context.getApplicationContext()).load(imageURL).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(imageView);
			} else {
				Glide.with(context.getApplicationContext()).load(Contents.BASE_URL_IMAGE + imageURL).placeholder(R.mipmap.default_head).error(R.mipmap.default_head).into(imageView);
			}
		}
		
	}

}
