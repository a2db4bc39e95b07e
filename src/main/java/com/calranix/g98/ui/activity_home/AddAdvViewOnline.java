/*
 * Turns a list of storefront section descriptions into views appended to a LinearLayout. creatView
 * picks a layout for each section by its showType and fills the section title through setAdsTitle.
 * Single pictures go through setAdsImageView, which loads the image with Glide and wires a click
 * that logs to Umeng and TalkingData before routing through jumpToAdv. Horizontal sections hand
 * the ad list to RecyclerView adapters whose item clicks follow the same routing or a copy of it.
 * The promotion section instead runs a commodity search and, in the loadComplete callback, builds
 * two-product rows with getBean, getInfor and setBeanDataLeft/Right, held in a ViewHolder. Every
 * method is static and no static state is kept, so per-item data travels on view tags.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calranix.g98.R;
import com.calranix.g98.adapter.BrandTypeAdapter;
import com.calranix.g98.adapter.RobBuyAdapter;
import com.calranix.g98.adapter.SlidingAroundAdapter;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ClassiFicationCommodityBean;
import com.calranix.g98.bean.Common;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.helpers.ViewControlHelper;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.SaveTwoDecimal;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.MyItemClickListener;
import com.calranix.g98.utils.listener.OKHttpCommon;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版块需求 自定义工具类，添加版块的子view
 */
public class AddAdvViewOnline {

    /**
     * Builds one view per section, in list order, and appends each to ln_the_one. A section whose
     * case throws IndexOutOfBoundsException is skipped and the loop continues. An empty ad list in
     * most cases skips only that section, as noted below.
     */
    public static void creatView(final Context context, ArrayList<ShopIndexBean> shopIndexList, LinearLayout ln_the_one) {
        // Sections are handled in list order, so their views appear in ln_the_one in that order.
        // Nothing is removed from ln_the_one first, so calling this again on the same layout
        // appends a second copy of every section.
        for (int i = 0; i < shopIndexList.size(); i++) {
            try {
                // The switch compares showType with String.equals, and a type that matches no case
                // adds nothing. Only IndexOutOfBoundsException is caught around each section, so
                // any other exception thrown while building a section ends the whole call, and the
                // sections already added stay.
                switch (shopIndexList.get(i).getShowType()) {
                    case "tallPic_type":// 大图样式
                        // Inflating with a null parent drops the root's layout_ attributes from
                        // the XML. addView then gives the root ln_the_one's default layout params,
                        // and the child sizes set in code below replace the XML ones.
                        View tallPic_type = LayoutInflater.from(context).inflate(R.layout.helper_tabbuy_type_big_image_online, null);
                        TextView ads_title_tallPic = tallPic_type.findViewById(R.id.ads_title);
                        ImageView iv_big_image = tallPic_type.findViewById(R.id.iv_big_image);
                        // The image spans the screen width at a 75:46 ratio. The multiply runs
                        // before the integer divide, so only one truncation happens: for a
                        // 1080-pixel width, 1080 * 46 = 49680 and 49680 / 75 = 662.
                        iv_big_image.setLayoutParams(new LinearLayout.LayoutParams(ViewControlHelper.getScreenWidth(context), ViewControlHelper.getScreenWidth(context) * 46 / 75));
                        final ShopIndexBean mShopIndexBean = shopIndexList.get(i);
                        setAdsTitle(mShopIndexBean, ads_title_tallPic);
                        // An empty ad list leaves this section out, and the loop goes on to the
                        // next section. Each size check of this kind below behaves the same way.
                        if (mShopIndexBean.getAdvList().size() == 0) {
                            break;
                        }
                        // This style uses only the first ad, and any further ads in the list are
                        // ignored.
                        AdvertisementsBeans mAdvertisementsBeans = mShopIndexBean.getAdvList().get(0);
                        setAdsImageView(context, mShopIndexBean, mAdvertisementsBeans, iv_big_image);
                        ln_the_one.addView(tallPic_type);
                        break;
                    case "shortPic_type":// 小图样式
                        // This inner catch handles the same exception type as the outer one around
                        // the switch. Either way a failing section is skipped and the loop moves
                        // on, and the tall picture case relies on the outer catch alone.
                        try {
                            View shortPic_type = LayoutInflater.from(context).inflate(R.layout.helper_tabbuy_type_small_image, null);
                            TextView ads_title_shortPic = shortPic_type.findViewById(R.id.ads_title);
                            ImageView iv_small_image = shortPic_type.findViewById(R.id.iv_small_image);
                            // Sizing follows the same scheme as the tall picture, at a 75:36
                            // ratio: a 1080-pixel width gives 1080 * 36 / 75 = 518.
                            iv_small_image.setLayoutParams(new LinearLayout.LayoutParams(ViewControlHelper.getScreenWidth(context), ViewControlHelper.getScreenWidth(context) * 36 / 75));
                            final ShopIndexBean mShopIndexBean01 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean01, ads_title_shortPic);
                            if (mShopIndexBean01.getAdvList().size() == 0) {
                                break;
                            }
                            final AdvertisementsBeans mAdvertisementsBeans01 = mShopIndexBean01.getAdvList().get(0);
                            setAdsImageView(context, mShopIndexBean01, mAdvertisementsBeans01, iv_small_image);
                            ln_the_one.addView(shortPic_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "double_type":// 2图样式
                        try {
                            View double_type = LayoutInflater.from(context).inflate(R.layout.helper_tabbuy_type_double_type, null);
                            TextView ads_title_double = double_type.findViewById(R.id.ads_title);
                            ImageView iv_left_adv = double_type.findViewById(R.id.iv_left_adv);
                            ImageView iv_right_adv = double_type.findViewById(R.id.iv_right_adv);
                            final ShopIndexBean mShopIndexBean02 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean02, ads_title_double);
                            if (mShopIndexBean02.getAdvList().size() == 0) {
                                break;
                            }
                            final AdvertisementsBeans mAdvertisementsBeans01 = mShopIndexBean02.getAdvList().get(0);
                            setAdsImageView(context, mShopIndexBean02, mAdvertisementsBeans01, iv_left_adv);
                            // With a single ad, the right image view gets no picture, tag or click
                            // listener and keeps what the layout gives it. It stays visible,
                            // unlike the lower image in doubleBig_type, which is hidden in the
                            // same case.
                            if (mShopIndexBean02.getAdvList().size() >= 2) {
                                final AdvertisementsBeans mAdvertisementsBeans02 = mShopIndexBean02.getAdvList().get(1);
                                setAdsImageView(context, mShopIndexBean02, mAdvertisementsBeans02, iv_right_adv);
                            }
                            ln_the_one.addView(double_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "brandList_type":// 品牌分类
                        try {
                            View brandList_type = LayoutInflater.from(context).inflate(R.layout.helper_tabbuy_type_brand_horizontal, null);
                            TextView ads_title_brand = brandList_type.findViewById(R.id.ads_title);
                            RecyclerView rv_tapbuy_brand = brandList_type.findViewById(R.id.rv_tapbuy_brand);
                            final ShopIndexBean mShopIndexBean03 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean03, ads_title_brand);
                            if (mShopIndexBean03.getAdvList().size() == 0) {
                                break;
                            }
                            // A single row laid out horizontally makes the section scroll
                            // sideways. skuList_type and slidingAround_type reuse this layout file
                            // and this layout manager, and differ only in adapter and click
                            // handling.
                            rv_tapbuy_brand.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                            BrandTypeAdapter brandTypeAdapter = new BrandTypeAdapter(context,2);
                            rv_tapbuy_brand.setAdapter(brandTypeAdapter);
                            brandTypeAdapter.setData(mShopIndexBean03.getAdvList());
                            brandTypeAdapter.setOnItemClickListener(new MyItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int postion) {
                                    // A position inside the ad list logs the click and opens that
                                    // brand's item list. A position at or past the list size opens
                                    // the classification screen with jump 1 and sends no analytics
                                    // event.
                                    if (mShopIndexBean03.getAdvList().size() > postion) {
                                        //友盟统计添加
                                        HashMap<String, String> map=new HashMap<String, String>();
                                        map.put("版位名称", mShopIndexBean03.getLable());
                                        map.put("广告名称", mShopIndexBean03.getAdvList().get(postion).getLabel());
                                        MobclickAgent.onEvent(context, "clk_shopping_ad",map);
                                        //talkingData
                                        TCAgent.onEvent(context,"clk_shopping_ad","clk_shopping_ad",map);
                                        // The brand label and jumpType 2 are the same extras
                                        // jumpToAdv sends for jump type "3", but here they go out
                                        // for every brand item, whatever the ad's own jump type
                                        // is.
                                        context.startActivity(new Intent(context, ClassiFicationItemActivity.class).putExtra("name", mShopIndexBean03.getAdvList().get(postion).getBrandLabel()).putExtra("jumpType", 2));
                                    } else {
                                        context.startActivity(new Intent(context, ClassiFicationActivity.class).putExtra("jump", 1));
                                    }
                                }
                            });
                            ln_the_one.addView(brandList_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "skuList_type":// 商品推荐/促销分类
                        try {
                            View skuList_type = LayoutInflater.from(context).inflate(R.layout.helper_tabbuy_type_brand_horizontal, null);
                            TextView ads_title_skuList = skuList_type.findViewById(R.id.ads_title);
                            RecyclerView rv_tapbuy_brand = skuList_type.findViewById(R.id.rv_tapbuy_brand);
                            final ShopIndexBean mShopIndexBean04 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean04, ads_title_skuList);
                            if (mShopIndexBean04.getAdvList().size() == 0) {
                                break;
                            }
                            rv_tapbuy_brand.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                            RobBuyAdapter robBuyAdapter = new RobBuyAdapter(context,2);
                            rv_tapbuy_brand.setAdapter(robBuyAdapter);
                            robBuyAdapter.setData(mShopIndexBean04.getAdvList());
                            robBuyAdapter.setOnItemClickListener(new MyItemClickListener() {
                                @Override
                                public void onItemClick(View view, final int postion) {
                                    //友盟统计添加
                                    HashMap<String, String> map=new HashMap<String, String>();
                                    map.put("版位名称", mShopIndexBean04.getLable());
                                    map.put("广告名称", mShopIndexBean04.getAdvList().get(postion).getLabel());
                                    MobclickAgent.onEvent(context, "clk_shopping_ad",map);
                                    //talkingData
                                    TCAgent.onEvent(context,"clk_shopping_ad","clk_shopping_ad",map);
                                    // Routing here depends only on channelUin and never on the
                                    // ad's jump type. "4" opens a web page at
                                    // Contents.NEW_CALRANIX plus the SKU, "3" opens the points
                                    // detail screen, and anything else opens the commodity detail
                                    // screen. These are the same branches as jump type "2" in
                                    // jumpToAdv.
                                    if (mShopIndexBean04.getAdvList().get(postion).getChannelUin().equals("4")) {
                                        context.startActivity(new Intent(context, WebActivity.class).putExtra("title", "门店精选").putExtra("url", Contents.NEW_CALRANIX + mShopIndexBean04.getAdvList().get(postion).getAdvSku()));
                                    } else if (mShopIndexBean04.getAdvList().get(postion).getChannelUin().equals("3")) {//积分专区
                                        context.startActivity(new Intent(context, PointsMallDetailActivity.class).putExtra("commodityId", mShopIndexBean04.getAdvList().get(postion).getAdvCommodityId()).putExtra("goods_name", mShopIndexBean04.getAdvList().get(postion).getTitle()).putExtra("sku", mShopIndexBean04.getAdvList().get(postion).getAdvSku()));
                                    } else {
                                        context.startActivity(new Intent(context, CommodityInformationActivity.class).putExtra("commodityId", mShopIndexBean04.getAdvList().get(postion).getAdvCommodityId()).putExtra("goods_name", mShopIndexBean04.getAdvList().get(postion).getTitle()).putExtra("sku", mShopIndexBean04.getAdvList().get(postion).getAdvSku()));
                                    }
                                }
                            });
                            ln_the_one.addView(skuList_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "doubleBig_type":// 上下展示样式
                        try {
                            View doubleBig_type = LayoutInflater.from(context).inflate(R.layout.helper_tabbuy_double_big_image, null);
                            TextView ads_title_doubleBig = doubleBig_type.findViewById(R.id.ads_title);
                            ImageView iv_big_image_up = doubleBig_type.findViewById(R.id.iv_big_image_up);
                            ImageView iv_big_image_downd = doubleBig_type.findViewById(R.id.iv_big_image_downd);
                            // Both halves are sized before the ad count is known: full width at a
                            // 75:18 ratio. A 1080-pixel width gives 1080 * 18 / 75 = 259 pixels of
                            // height for each.
                            iv_big_image_up.setLayoutParams(new LinearLayout.LayoutParams(ViewControlHelper.getScreenWidth(context), ViewControlHelper.getScreenWidth(context) * 18 / 75));
                            iv_big_image_downd.setLayoutParams(new LinearLayout.LayoutParams(ViewControlHelper.getScreenWidth(context), ViewControlHelper.getScreenWidth(context) * 18 / 75));
                            final ShopIndexBean mShopIndexBean05 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean05, ads_title_doubleBig);
                            if (mShopIndexBean05.getAdvList().size() == 0) {
                                break;
                            }
                            final AdvertisementsBeans mAdvertisementsBeans01 = mShopIndexBean05.getAdvList().get(0);
                            setAdsImageView(context, mShopIndexBean05, mAdvertisementsBeans01, iv_big_image_up);
                            // A second ad makes the lower image visible and binds it. With one ad
                            // the lower image is GONE, so the section collapses to the upper
                            // picture alone.
                            if (mShopIndexBean05.getAdvList().size() >= 2) {
                                iv_big_image_downd.setVisibility(View.VISIBLE);
                                final AdvertisementsBeans mAdvertisementsBeans02 = mShopIndexBean05.getAdvList().get(1);
                                setAdsImageView(context, mShopIndexBean05, mAdvertisementsBeans02, iv_big_image_downd);
                            } else {
                                iv_big_image_downd.setVisibility(View.GONE);
                            }
                            ln_the_one.addView(doubleBig_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "slidingAround_type":
                        try {
                            View slidingAround_type = LayoutInflater.from(context).inflate(R.layout.helper_tabbuy_type_brand_horizontal, null);
                            TextView ads_title_slidingAround = slidingAround_type.findViewById(R.id.ads_title);
                            RecyclerView rv_tapbuy_sliding = slidingAround_type.findViewById(R.id.rv_tapbuy_brand);
                            final ShopIndexBean mShopIndexBean06 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean06, ads_title_slidingAround);
                            if (mShopIndexBean06.getAdvList().size() == 0) {
                                break;
                            }
                            rv_tapbuy_sliding.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                            SlidingAroundAdapter slidingAroundAdapter = new SlidingAroundAdapter(context,2);
                            rv_tapbuy_sliding.setAdapter(slidingAroundAdapter);
                            slidingAroundAdapter.setData(mShopIndexBean06.getAdvList());
                            slidingAroundAdapter.setOnItemClickListener(new MyItemClickListener() {
                                @Override
                                public void onItemClick(View view, int postion) {
                                    // Here jumpToAdv starts the screen before the analytics event
                                    // is logged. This is the reverse of the order in
                                    // setAdsImageView, where logging comes first.
                                    final AdvertisementsBeans advertisementsBeans = mShopIndexBean06.getAdvList().get(postion);
                                    jumpToAdv(context, advertisementsBeans);
                                    //友盟统计添加
                                    HashMap<String, String> map=new HashMap<String, String>();
                                    map.put("版位名称", mShopIndexBean06.getLable());
                                    map.put("广告名称", advertisementsBeans.getLabel());
                                    MobclickAgent.onEvent(context, "clk_shopping_ad",map);
                                    //talkingData
                                    TCAgent.onEvent(context,"clk_shopping_ad","clk_shopping_ad",map);
                                }
                            });
                            ln_the_one.addView(slidingAround_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "consult_type":// 资讯列表
                        try {
                            View consult_type = LayoutInflater.from(context).inflate(R.layout.helper_tab_buy_ads_consult_type, null);
                            TextView ads_title_consult_type = consult_type.findViewById(R.id.ads_title);
                            HorizontalScrollView ads_content_box = consult_type.findViewById(R.id.ads_content_box);
                            LinearLayout ads_content = consult_type.findViewById(R.id.ads_content);
                            ViewControlHelper.setScaleViewWidth(ads_content_box, ViewControlHelper.getScreenWidth(context), 2.6F);
                            final ShopIndexBean mshopIndexBean07 = shopIndexList.get(i);
                            setAdsTitle(mshopIndexBean07, ads_title_consult_type);
                            // The box height is read once, after setScaleViewWidth has run. Every
                            // child image then takes its height from this single value with factor
                            // 2.08F.
                            int viewHeigth = ViewControlHelper.getViewHeigth(ads_content_box);
                            // This section has no empty check. With no ads it is still added and
                            // holds only its title, or nothing if the title is hidden. Children
                            // are appended in ad order, one per ad, with no upper limit.
                            for (int m = 0; m < mshopIndexBean07.getAdvList().size(); m++) {
                                final AdvertisementsBeans mAdvertisementsBeans07 = mshopIndexBean07.getAdvList().get(m);
                                View consult_type_child = LayoutInflater.from(context).inflate(R.layout.helper_tab_buy_ads_consult_type_child, null);
                                ImageView image = consult_type_child.findViewById(R.id.image);
                                ViewControlHelper.setScaleViewHeight(image, viewHeigth, 2.08F);
                                setAdsImageView(context, mshopIndexBean07, mAdvertisementsBeans07, image);
                                ads_content.addView(consult_type_child);
                            }
                            ln_the_one.addView(consult_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "three_type":// 三图样式
                        try {
                            View three_type = LayoutInflater.from(context).inflate(R.layout.helper_tab_buy_ads_three_type, null);
                            TextView ads_title_three_type = three_type.findViewById(R.id.ads_title);
                            ImageView image01 = three_type.findViewById(R.id.image01);
                            ImageView image02 = three_type.findViewById(R.id.image02);
                            ImageView image03 = three_type.findViewById(R.id.image03);
                            LinearLayout ads_content_box = three_type.findViewById(R.id.ads_content_box);
                            ViewControlHelper.setScaleViewWidth(ads_content_box, ViewControlHelper.getScreenWidth(context), 1.56F);
                            final ShopIndexBean mShopIndexBean08 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean08, ads_title_three_type);
                            // Ads fill image01 to image03 by index, and ads past the third are
                            // ignored. Slots with no ad get no picture, tag or click listener, and
                            // an empty list still adds the section.
                            for (int m = 0; m < mShopIndexBean08.getAdvList().size(); m++) {
                                final AdvertisementsBeans mAdvertisementsBeans08 = mShopIndexBean08.getAdvList().get(m);
                                if (m == 0) {
                                    setAdsImageView(context, mShopIndexBean08, mAdvertisementsBeans08, image01);
                                } else if (m == 1) {
                                    setAdsImageView(context, mShopIndexBean08, mAdvertisementsBeans08, image02);
                                } else if (m == 2) {
                                    setAdsImageView(context, mShopIndexBean08, mAdvertisementsBeans08, image03);
                                }
                            }
                            ln_the_one.addView(three_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "four_type":// 四图样式
                        try {
                            View four_type = LayoutInflater.from(context).inflate(R.layout.helper_tab_buy_ads_four_type, null);
                            TextView ads_title_four_type = four_type.findViewById(R.id.ads_title);
                            ImageView image01 = four_type.findViewById(R.id.image01);
                            ImageView image02 = four_type.findViewById(R.id.image02);
                            ImageView image03 = four_type.findViewById(R.id.image03);
                            ImageView image04 = four_type.findViewById(R.id.image04);
                            LinearLayout ads_content_box = four_type.findViewById(R.id.ads_content_box);
                            ViewControlHelper.setScaleViewWidth(ads_content_box, ViewControlHelper.getScreenWidth(context), 1.56F);
                            final ShopIndexBean mShopIndexBean09 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean09, ads_title_four_type);
                            // This uses the same slot scheme as three_type with a fourth image.
                            // Both styles scale their content box from the screen width with
                            // 1.56F.
                            for (int m = 0; m < mShopIndexBean09.getAdvList().size(); m++) {
                                final AdvertisementsBeans mAdvertisementsBeans09 = mShopIndexBean09.getAdvList().get(m);
                                if (m == 0) {
                                    setAdsImageView(context, mShopIndexBean09, mAdvertisementsBeans09, image01);
                                } else if (m == 1) {
                                    setAdsImageView(context, mShopIndexBean09, mAdvertisementsBeans09, image02);
                                } else if (m == 2) {
                                    setAdsImageView(context, mShopIndexBean09, mAdvertisementsBeans09, image03);
                                } else if (m == 3) {
                                    setAdsImageView(context, mShopIndexBean09, mAdvertisementsBeans09, image04);
                                }
                            }
                            ln_the_one.addView(four_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "promotion_type":// 促销类型
                        try {
                            View promotion_type = LayoutInflater.from(context).inflate(R.layout.helper_tab_buy_ads_promotion_type, null);
                            TextView ads_title_promotion_type = promotion_type.findViewById(R.id.ads_title);
                            LinearLayout ads_content = promotion_type.findViewById(R.id.ads_content);
                            final ShopIndexBean mShopIndexBean10 = shopIndexList.get(i);
                            setAdsTitle(mShopIndexBean10, ads_title_promotion_type);
                            if (mShopIndexBean10.getAdvList().size() == 0) {
                                break;
                            }
                            // Only the first ad is used in this style: its entity name becomes the
                            // search filter, and the other ads in the list play no part.
                            String entityName = mShopIndexBean10.getAdvList().get(0).getAdvEntityName();
                            getPromotionTypeData(context, ads_content, entityName);
                            // The section is attached without waiting for its rows. The rows are
                            // appended to ads_content only when the loadComplete callback in
                            // getPromotionTypeData runs.
                            ln_the_one.addView(promotion_type);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Requests the commodities whose promotion parent category matches entityName. In the
     * loadComplete callback it appends rows of two products each to ads_content.
     */
    private static void getPromotionTypeData(final Context context, final LinearLayout ads_content, String entityName) {
        // The query names service searchCommodity and adds an fq filter: for entityName X the
        // filter text is prmParentCategoryName:X. How the parts are joined and encoded is left to
        // CreateUrl and Contents.GreateURL.
        String url = CreateUrl.methodString("service", "searchCommodity")
                + CreateUrl.pinString("fq", "prmParentCategoryName:" + entityName);
        OKHttpCommon okHttpCommon = new OKHttpCommon(context, Contents.GreateURL(url));
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common common) {
                try {
                    // The body must be a JSON object whose results key holds an object with a list
                    // array. If either key is missing or has the wrong type, JSONException is
                    // thrown before any row is built.
                    JSONObject jsonObject = new JSONObject(common.getBody());
                    JSONObject results = jsonObject.getJSONObject("results");
                    JSONArray list = results.getJSONArray("list");
                    // Items are taken in pairs, one row per pair. With 5 items, i runs 0, 2 and 4,
                    // giving three rows, and the last row has only a left product. An empty list
                    // adds no rows.
                    for (int i = 0; i < list.length(); i = i + 2) {
                        View view = LayoutInflater.from(context).inflate(R.layout.helper_tab_buy_ads_promotion_type_child2, null);
                        ViewHolder holder = new ViewHolder(view);
                        // All four image views are resized on every row, including the right
                        // half's views when that half ends up hidden.
                        getInfor(holder.classificationcommodity_pic, context);
                        getInfor(holder.imageView2, context);
                        getInfor(holder.classificationcommodity_pic_1, context);
                        getInfor(holder.imageView2_1, context);
                        JSONObject bean0json = list.getJSONObject(i);
                        ClassiFicationCommodityBean bean0 = getBean(bean0json);
                        setBeanDataLeft(context, bean0, holder);
                        if (list.length() > i + 1) {
                            JSONObject bean1json = list.getJSONObject(i + 1);
                            ClassiFicationCommodityBean bean1 = getBean(bean1json);
                            holder.ln_right.setVisibility(View.VISIBLE);
                            setBeanDataRight(context, bean1, holder);
                        } else {
                            // INVISIBLE is used rather than GONE, so the hidden right half still
                            // takes up its space in the row.
                            holder.ln_right.setVisibility(View.INVISIBLE);
                        }
                        ads_content.addView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the right half of a row from one bean. It does the same work as setBeanDataLeft, but
     * on the views whose names end in _1.
     */
    private static void setBeanDataRight(Context context, ClassiFicationCommodityBean bean0, ViewHolder holder) {
        // Inventory must parse as an int, or Integer.valueOf throws NumberFormatException, which
        // the JSONException catch in getPromotionTypeData does not handle. A value above zero
        // hides classification_im_inty_1, and zero or less shows it.
        if (Integer.valueOf(bean0.getInventory()) > 0) {
            holder.classification_im_inty_1.setVisibility(View.GONE);
        } else {
            holder.classification_im_inty_1.setVisibility(View.VISIBLE);
        }
        if (bean0.getClassiFicationCommodityPicUrl().contains("http://") || bean0.getClassiFicationCommodityPicUrl().contains("https://")) {
            Glide.with(context).load(bean0.getClassiFicationCommodityPicUrl()).error(R.mipmap.default_head).diskCacheStrategy
                    (DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head).into( holder.classificationcommodity_pic_1);
        } else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE + bean0.getClassiFicationCommodityPicUrl()).error
                    (R.mipmap.default_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                    .into(holder.classificationcommodity_pic_1);
        }
        holder.classificationcommodity_name_1.setText(bean0.getClassiFicationCommodityName());
        // The field names cross over here. getBean stores offerPrice in Oldprice and listPrice in
        // Price, so this line shows offerPrice and the struck-through line shows listPrice. Both
        // go through SaveTwoDecimal.KeepTwoDecimal and get a ￥ prefix.
        holder.classificationcommodity_price_1.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(bean0.getClassiFicationCommodityOldprice()));
        holder.classificationcommodity_oldprice_1.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(bean0.getClassiFicationCommodityPrice()));
        // Strike-through is added to the paint's existing flags, so anti-aliasing is kept.
        holder.classificationcommodity_oldprice_1.getPaint().setFlags(holder.classificationcommodity_oldprice_1.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // The two prices are compared as raw strings, not as numbers. offerPrice "10" and
        // listPrice "10.00" count as different, so the struck-through price would still show.
        if (bean0.getClassiFicationCommodityOldprice().equals(bean0.getClassiFicationCommodityPrice())) {
            holder.classificationcommodity_oldprice_1.setVisibility(View.GONE);
        }else {
            holder.classificationcommodity_oldprice_1.setVisibility(View.VISIBLE);
        }
        holder.classificationcommodity_salse_1.setText("销量:" + bean0.getClassiFicationCommoditySales());
        // An empty promotion label hides the badge. getBean sets the empty label for code "0".
        if (bean0.getPromotionType().equals("")) {
            holder.classification_item_top_text_1.setVisibility(View.GONE);
        } else {
            holder.classification_item_top_text_1.setVisibility(View.VISIBLE);
            holder.classification_item_top_text_1.setText(bean0.getPromotionType());
        }
        // The bean is stored on the half's tag and read back on click. The click therefore opens
        // whatever bean the tag holds at that moment.
        holder.ln_right.setTag(bean0);
        holder.ln_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassiFicationCommodityBean getBean0 = (ClassiFicationCommodityBean) v.getTag();
                Intent intent = new Intent(context, CommodityInformationActivity.class);
                intent.putExtra("commodityId", getBean0.getClassiFicationCommodityId());
                intent.putExtra("goods_name", getBean0.getClassiFicationCommodityName());
                intent.putExtra("sku", getBean0.getClassiFicationCommoditySku());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Fills the left half of a row, using the same steps as setBeanDataRight on the views without
     * the _1 suffix. Every row calls this, because every row has at least a left product.
     */
    private static void setBeanDataLeft(Context context, ClassiFicationCommodityBean bean0, ViewHolder holder) {
        if (Integer.valueOf(bean0.getInventory()) > 0) {
            holder.classification_im_inty.setVisibility(View.GONE);
        } else {
            holder.classification_im_inty.setVisibility(View.VISIBLE);
        }
        if (bean0.getClassiFicationCommodityPicUrl().contains("http://") || bean0.getClassiFicationCommodityPicUrl().contains("https://")) {
            Glide.with(context).load(bean0.getClassiFicationCommodityPicUrl()).error(R.mipmap.default_head).diskCacheStrategy
                    (DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head).into( holder.classificationcommodity_pic);
        } else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE + bean0.getClassiFicationCommodityPicUrl()).error
                    (R.mipmap.default_head).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.default_head)
                    .into(holder.classificationcommodity_pic);
        }
        holder.classificationcommodity_name.setText(bean0.getClassiFicationCommodityName());
        // As on the right half, this line shows offerPrice, and the struck-through line below
        // shows listPrice.
        holder.classificationcommodity_price.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(bean0.getClassiFicationCommodityOldprice()));
        holder.classificationcommodity_oldprice.setText("￥" + SaveTwoDecimal.KeepTwoDecimal(bean0.getClassiFicationCommodityPrice()));
        holder.classificationcommodity_oldprice.getPaint().setFlags(holder.classificationcommodity_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        if (bean0.getClassiFicationCommodityOldprice().equals(bean0.getClassiFicationCommodityPrice())) {
            holder.classificationcommodity_oldprice.setVisibility(View.GONE);
        }else {
            holder.classificationcommodity_oldprice.setVisibility(View.VISIBLE);
        }
        holder.classificationcommodity_salse.setText("销量:" + bean0.getClassiFicationCommoditySales());
        if (bean0.getPromotionType().equals("")) {
            holder.classification_item_top_text.setVisibility(View.GONE);
        } else {
            holder.classification_item_top_text.setVisibility(View.VISIBLE);
            holder.classification_item_top_text.setText(bean0.getPromotionType());
        }
        holder.ln_left.setTag(bean0);
        holder.ln_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassiFicationCommodityBean getBean0 = (ClassiFicationCommodityBean) v.getTag();
                Intent intent = new Intent(context, CommodityInformationActivity.class);
                intent.putExtra("commodityId", getBean0.getClassiFicationCommodityId());
                intent.putExtra("goods_name", getBean0.getClassiFicationCommodityName());
                intent.putExtra("sku", getBean0.getClassiFicationCommoditySku());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Copies one search result item into a ClassiFicationCommodityBean. Every key is read with
     * getString, so a missing key throws JSONException and ends the row loop in
     * getPromotionTypeData.
     */
    private static ClassiFicationCommodityBean getBean(JSONObject beanjson) throws JSONException {
        ClassiFicationCommodityBean bean0 = new ClassiFicationCommodityBean();//商品信息
        bean0.setClassiFicationCommodityPicUrl(beanjson.getString("picUrl"));
        bean0.setClassiFicationCommodityName(beanjson.getString("title"));
        bean0.setClassiFicationCommodityOldprice(beanjson.getString("offerPrice"));
        bean0.setClassiFicationCommodityPrice(beanjson.getString("listPrice"));
        bean0.setClassiFicationCommoditySales(beanjson.getString("salesVolume"));
        bean0.setClassiFicationCommoditySkuid(beanjson.getString("skuId"));
        bean0.setClassiFicationCommodityId(beanjson.getString("id"));
        bean0.setClassiFicationCommoditySku(beanjson.getString("sku"));
        bean0.setChannelUin(beanjson.getString("channelUin"));
        bean0.setInventory(beanjson.getString("inventory"));//库存
        // promotionType codes become badge text. "0" gives the empty text, which means no badge,
        // and "1" to "4" give the four labels below. Any other code leaves the field at the bean's
        // default value.
        if (beanjson.getString("promotionType").equals("0")) {//促销方式
            bean0.setPromotionType("");
        } else if (beanjson.getString("promotionType").equals("1")) {
            bean0.setPromotionType("满减");
        } else if (beanjson.getString("promotionType").equals("2")) {
            bean0.setPromotionType("满折");
        } else if (beanjson.getString("promotionType").equals("3")) {
            bean0.setPromotionType("包邮");
        } else if (beanjson.getString("promotionType").equals("4")) {
            bean0.setPromotionType("满赠");
        }
        return bean0;
    }

    /**
     * Sizes a product image from the width returned by MakeToast.getWidth. The width is reduced by
     * 0.1314516129032258 of itself, and the height is that reduced width times 32 / 65. For 1080:
     * v = 1080 - 141.97 = 938.03, so the width is 938 and the height is 938.03 * 32 / 65 = 461
     * after truncation. The height is taken from the untruncated v.
     */
    private static void getInfor(View view, Context context) {
        double SCREE_WIDTH = MakeToast.getWidth(context);
        double v = SCREE_WIDTH - (SCREE_WIDTH * 0.1314516129032258);
        int wight = (int) v;
        int height = (int) (v * 32 / 65);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wight, height);
        view.setLayoutParams(lp);
    }

    /**
     * The title shows the section label only when showTitle is exactly "1". Any other value,
     * including null, hides it, because "1".equals does not throw on null.
     */
    private static void setAdsTitle(ShopIndexBean mShopIndexBean, TextView ads_title) {
        String showTitle = mShopIndexBean.getShowTitle();
        if ("1".equals(showTitle)) {
            ads_title.setVisibility(View.VISIBLE);
            ads_title.setText(mShopIndexBean.getLable());
        } else {
            ads_title.setVisibility(View.GONE);
        }
    }

    /**
     * Loads one ad picture into the given image view, with default_head_black as placeholder, and
     * makes the view clickable. The section and the ad are stored as tags under R.id.type1 and
     * R.id.type2, and the click reads them back, so each image view keeps its own pair.
     */
    private static void setAdsImageView(final Context context, final ShopIndexBean mShopIndexBean01, final
    AdvertisementsBeans mAdvertisementsBeans01, ImageView iv_small_image) {
        String picUrl;
        // Absolute addresses are used as they are, and paths are prefixed with
        // Contents.getImageUrl().
        if (mAdvertisementsBeans01.getAdvPic().contains("http://") || mAdvertisementsBeans01.getAdvPic().contains("https://")) {
            picUrl = mAdvertisementsBeans01.getAdvPic();
        } else {
            picUrl = Contents.getImageUrl() + mAdvertisementsBeans01.getAdvPic();
        }
        Glide.with(context).load(picUrl).placeholder(R.mipmap.default_head_black).into
                (iv_small_image);
        iv_small_image.setTag(R.id.type1, mShopIndexBean01);
        iv_small_image.setTag(R.id.type2, mAdvertisementsBeans01);
        iv_small_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopIndexBean mShopIndexBean = (ShopIndexBean) v.getTag(R.id.type1);
                AdvertisementsBeans mAdvertisementsBeans = (AdvertisementsBeans) v.getTag(R.id.type2);
                //友盟统计添加
                HashMap<String, String> map=new HashMap<>();
                // Keys 版位名称 and 广告名称 carry the section label and the ad label. The same map goes
                // to Umeng and TalkingData under event id clk_shopping_ad, the same id and keys
                // the adapter click handlers in creatView use. The event is logged before
                // jumpToAdv opens a screen.
                map.put("版位名称", mShopIndexBean.getLable());
                map.put("广告名称", mAdvertisementsBeans.getLabel());
                MobclickAgent.onEvent(context, "clk_shopping_ad",map);
                //talkingData
                TCAgent.onEvent(context,"clk_shopping_ad","clk_shopping_ad",map);
                jumpToAdv(context, mAdvertisementsBeans);
            }
        });
    }

    /**
     * Routes an ad by its jump type string. "1" opens a web page, "2" opens a product screen
     * chosen by channelUin, and "3" opens a brand item list. "6" and any unlisted value do
     * nothing, so the click is logged but no screen opens.
     */
    private static void jumpToAdv(Context context, final AdvertisementsBeans advertisementsBeans) {
        String jumpType = advertisementsBeans.getAdvJumpType();
        switch (jumpType) {
            case "1":
                // The web page gets the ad label as its title, plus the link, the share link, the
                // show name, and the raw advPic as imgurl. imgurl does not get the image prefix
                // that setAdsImageView adds to relative paths.
                context.startActivity(new Intent(context, AdvertWebActivity.class).putExtra("title", advertisementsBeans
                        .getLabel())
                        .putExtra("url", advertisementsBeans.getAdvLinkUrl()).putExtra("shareurl", advertisementsBeans
                                .getShareurl()).putExtra("imgurl", advertisementsBeans.getAdvPic())
                        .putExtra("showname", advertisementsBeans.getShowName()));
                break;
            case "2":// 跳转商品
                // channelUin "4" opens a web page at Contents.NEW_CALRANIX followed by the SKU.
                // "3" opens the points detail screen, and any other value opens the commodity
                // detail screen; both of these get the commodity id, the title and the SKU.
                if (advertisementsBeans.getChannelUin().equals("4")) {
                    context.startActivity(new Intent(context, WebActivity.class).putExtra("title", "门店精选").putExtra
                            ("url", Contents.NEW_CALRANIX + advertisementsBeans.getAdvSku()));
                } else if (advertisementsBeans.getChannelUin().equals("3")) {//积分专区
                    context.startActivity(new Intent(context, PointsMallDetailActivity.class).putExtra("commodityId",
                            advertisementsBeans.getAdvCommodityId()).putExtra("goods_name", advertisementsBeans.getTitle()).putExtra("sku",
                            advertisementsBeans.getAdvSku()));
                } else {
                    context.startActivity(new Intent(context, CommodityInformationActivity.class).putExtra("commodityId",
                            advertisementsBeans.getAdvCommodityId()).putExtra("goods_name", advertisementsBeans.getTitle()).putExtra("sku",
                            advertisementsBeans.getAdvSku()));
                }
                break;
            case "3":// 品牌列表
                // A brand jump passes the brand label as name, with jumpType 2, the same extras
                // the brandList_type click sends.
                context.startActivity(new Intent(context, ClassiFicationItemActivity.class).putExtra("name",
                        advertisementsBeans.getBrandLabel()).putExtra("jumpType", 2));
                break;
            case "6":
                break;
        }
    }
    /**
     * Holds the views of one promotion row. Fields without a suffix belong to the left product and
     * fields ending in _1 to the right one, with ln_left and ln_right as each half's clickable
     * container.
     */
    private static class ViewHolder {
        private LinearLayout ln_all;
        private LinearLayout ln_left;
        private ImageView imageView2;
        private ImageView classificationcommodity_pic;
        private TextView classification_item_top_text;
        private ImageView classification_im_inty;
        private TextView classificationcommodity_name;
        private TextView classificationcommodity_price;
        private TextView classificationcommodity_oldprice;
        private TextView classificationcommodity_salse;
        private LinearLayout ln_right;
        private ImageView imageView2_1;
        private ImageView classificationcommodity_pic_1;
        private TextView classification_item_top_text_1;
        private ImageView classification_im_inty_1;
        private TextView classificationcommodity_name_1;
        private TextView classificationcommodity_price_1;
        private TextView classificationcommodity_oldprice_1;
        private TextView classificationcommodity_salse_1;

        /**
         * Binds every field from the inflated row. A field whose id is missing from the layout is
         * left null by findViewById.
         */
        public ViewHolder(View convertView) {
            ln_all = (LinearLayout) convertView.findViewById(R.id.ln_all);
            ln_left = (LinearLayout) convertView.findViewById(R.id.ln_left);
            imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
            classificationcommodity_pic = (ImageView) convertView.findViewById(R.id.classificationcommodity_pic);
            classification_item_top_text = (TextView) convertView.findViewById(R.id.classification_item_top_text);
            classification_im_inty = (ImageView) convertView.findViewById(R.id.classification_im_inty);
            classificationcommodity_name = (TextView) convertView.findViewById(R.id.classificationcommodity_name);
            classificationcommodity_price = (TextView) convertView.findViewById(R.id.classificationcommodity_price);
            classificationcommodity_oldprice = (TextView) convertView.findViewById(R.id.classificationcommodity_oldprice);
            classificationcommodity_salse = (TextView) convertView.findViewById(R.id.classificationcommodity_salse);
            ln_right = (LinearLayout) convertView.findViewById(R.id.ln_right);
            imageView2_1 = (ImageView) convertView.findViewById(R.id.imageView2_1);
            classificationcommodity_pic_1 = (ImageView) convertView.findViewById(R.id.classificationcommodity_pic_1);
            classification_item_top_text_1 = (TextView) convertView.findViewById(R.id.classification_item_top_text_1);
            classification_im_inty_1 = (ImageView) convertView.findViewById(R.id.classification_im_inty_1);
            classificationcommodity_name_1 = (TextView) convertView.findViewById(R.id.classificationcommodity_name_1);
            classificationcommodity_price_1 = (TextView) convertView.findViewById(R.id.classificationcommodity_price_1);
            classificationcommodity_oldprice_1 = (TextView) convertView.findViewById(R.id.classificationcommodity_oldprice_1);
            classificationcommodity_salse_1 = (TextView) convertView.findViewById(R.id.classificationcommodity_salse_1);
            // The holder goes on the row root's tag, which is separate from the bean tags set on
            // ln_left and ln_right.
            convertView.setTag(this);
        }

    }
}
