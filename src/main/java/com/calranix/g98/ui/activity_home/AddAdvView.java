/*
 * Turns a list of ShopIndexBean sections into views and appends them, in list order, to a
 * caller-supplied LinearLayout. It also wires taps on their images or list items to other
 * activities. creatView picks a layout for each section from its showType string, sizes images
 * from the screen width, loads pictures through setImage and fills the optional header through
 * showTitle. Most taps go to jumpToAdv, which picks the target activity from the ad's jump type
 * and channel. An entryType of 1 selects black backgrounds where a section sets one, plus the
 * black placeholder image; other values use white or the layout default, plus default_head.
 */
package com.calranix.g98.ui.activity_home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.adapter.BrandTypeAdapter;
import com.calranix.g98.adapter.RobBuyAdapter;
import com.calranix.g98.adapter.SlidingAroundAdapter;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.listener.MyItemClickListener;

import java.util.ArrayList;

public class AddAdvView {
    private static int screenHeight;
    /**
     * Screen width in pixels, rewritten at the start of every creatView call; every fixed image
     * height below is a fraction of it.
     */
    private static int screenWidth;

    /**
     * Adds at most one view per bean; showType values not matched by a case add nothing, and
     * showType must not be null, since a switch on a null String throws NullPointerException. Each
     * case has its own try, so an IndexOutOfBoundsException from a short advList abandons only
     * that section and the loop continues. Views are inflated with a null parent, so their root
     * layout_ attributes are dropped and ln_the_one applies its default LayoutParams on addView.
     */
    public static void creatView(Context context, ArrayList<ShopIndexBean> shopIndexList, LinearLayout ln_the_one, int entryType) {
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View view = null;
        ImageView iv_big_image;
        for (int i = 0; i < shopIndexList.size(); i++) {
            String showtype = shopIndexList.get(i).getShowType();
            // Copy of the loop index for the list listeners below, which look the bean up again in
            // shopIndexList when tapped rather than when built.
            final int finalI = i;
            switch (showtype) {
                // One full-width banner from the first ad. If advList is empty, get(0) throws
                // before addView, so nothing is added for this bean.
                case "tallPic_type":
                    Log.e("1018", "tallPic_type==");
                    try {
                        view = new View(context);
                        if (entryType == 1) {
                            view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_big_image_home, null);
                            iv_big_image = (ImageView) view.findViewById(R.id.iv_big_image);
                            // Height is 36/75 of the width, multiplied first so integer division
                            // loses little: 1080 px wide gives 1080*36/75 = 518 px.
                            iv_big_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * (36) / 75));
                        } else {
                            view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_big_image_online, null);
                            iv_big_image = (ImageView) view.findViewById(R.id.iv_big_image);
                            // Other entry types use the taller ratio: 1080*46/75 = 662 px.
                            iv_big_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * (46) / 75));
                        }
                        AdvertisementsBeans advertisementsBeans_tallPic = shopIndexList.get(i).getAdvList().get(0);
                        //设置背景图片
                        setImage(entryType, context, advertisementsBeans_tallPic.getAdvPic(), iv_big_image);
                        //显示text
                        showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
                        ln_the_one.addView(view);
                        final AdvertisementsBeans finalAdvertisementsBeans5 = advertisementsBeans_tallPic;
                        // The ad is captured when the section is built, so this banner keeps
                        // opening the same ad even if shopIndexList changes later.
                        iv_big_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                jumpToAdv(context, finalAdvertisementsBeans5);
                            }
                        });
                    } catch (IndexOutOfBoundsException e) {
                        // Reached when advList has no first element; the banner is skipped and the
                        // loop moves on to the next bean.
                        e.printStackTrace();

                    }
                    break;
                case "shortPic_type":
                    // Single image at 39/75 of the width, e.g. 1080*39/75 = 561 px. The title is
                    // filled before get(0), but the view is added only after it, so an empty
                    // advList still adds nothing.
                    try {
                        //设置单个图片的view
                        view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_small_image, null);
                        //显示text
                        showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
                        final AdvertisementsBeans advertisementsBeans_shortPic = shopIndexList.get(i).getAdvList().get(0);
                        ImageView iv_small_image = (ImageView) view.findViewById(R.id.iv_small_image);
                        //设置图片0版块高度
                        iv_small_image.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * (39) / 75));
                        //设置背景图片
                        setImage(entryType, context, advertisementsBeans_shortPic.getAdvPic(), iv_small_image);
                        ln_the_one.addView(view);
                        final AdvertisementsBeans finalAdvertisementsBeans4 = advertisementsBeans_shortPic;
                        iv_small_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                jumpToAdv(context, finalAdvertisementsBeans4);
                            }
                        });
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();

                    }
                    break;
                case "double_type":
                    // Two side-by-side slots fed from the first two ads; any later ads are
                    // ignored. An empty advList matches neither size branch, so the section is
                    // still added with both slots unloaded and without listeners.
                    try {
                        view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_double_type, null);
                        //显示text
                        showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
                        ImageView iv_left_adv = (ImageView) view.findViewById(R.id.iv_left_adv);
                        ImageView iv_right_adv = (ImageView) view.findViewById(R.id.iv_right_adv);
                        LinearLayout ln_type_double = (LinearLayout) view.findViewById(R.id.ln_type_double);
                        // Only entry type 1 overrides the background; otherwise the colour from
                        // the layout stays.
                        if (entryType == 1) {
                            ln_type_double.setBackgroundColor(context.getResources().getColor(R.color.black));
                        }
                        // With exactly one ad, the right slot gets an empty image path and no
                        // click listener.
                        if (shopIndexList.get(i).getAdvList().size() == 1) {
                            AdvertisementsBeans advertisementsBeans_left = shopIndexList.get(i).getAdvList().get(0);
                            setImage(entryType, context, advertisementsBeans_left.getAdvPic(), iv_left_adv);
                            Log.e("1030", "advertisementsBeans_left.getAdvPic()" + advertisementsBeans_left.getAdvPic());
                            final AdvertisementsBeans finalAdvertisementsBeans3 = advertisementsBeans_left;
                            iv_left_adv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    jumpToAdv(context, finalAdvertisementsBeans3);
                                }
                            });
                            setImage(entryType, context, "", iv_right_adv);
                        }
                        // With two or more ads, each slot opens its own ad.
                        if (shopIndexList.get(i).getAdvList().size() > 1) {
                            AdvertisementsBeans advertisementsBeans_left = shopIndexList.get(i).getAdvList().get(0);
                            setImage(entryType, context, advertisementsBeans_left.getAdvPic(), iv_left_adv);
                            Log.e("1030", "advertisementsBeans_left.getAdvPic()" + advertisementsBeans_left.getAdvPic());
                            final AdvertisementsBeans finalAdvertisementsBeans3 = advertisementsBeans_left;
                            iv_left_adv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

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


                                    jumpToAdv(context, finalAdvertisementsBeans2);
                                }
                            });
                        }
                        ln_the_one.addView(view);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();

                    }
                    break;
                case "brandList_type":
                    // Horizontal strip of brands that BrandTypeAdapter draws from the whole
                    // advList.
                    try {
                        view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_brand_horizontal, null);
                        //显示text
                        showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
                        RecyclerView rv_tapbuy_brand = (RecyclerView) view.findViewById(R.id.rv_tapbuy_brand);
                        LinearLayout ln_brand_horizontal = (LinearLayout) view.findViewById(R.id.ln_brand_horizontal);
                        if (entryType == 1) {
                            ln_brand_horizontal.setBackgroundColor(context.getResources().getColor(R.color.black));
                        } else {
                            ln_brand_horizontal.setBackgroundColor(context.getResources().getColor(R.color.white));
                        }
                        // A StaggeredGridLayoutManager with one span and HORIZONTAL orientation
                        // lays the items out as a single scrolling row; the sku and slidingAround
                        // strips use the same setup.
                        rv_tapbuy_brand.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                        final BrandTypeAdapter brandTypeAdapter = new BrandTypeAdapter(context, entryType);
                        rv_tapbuy_brand.setAdapter(brandTypeAdapter);
                        ln_the_one.addView(view);
                        brandTypeAdapter.setData(shopIndexList.get(i).getAdvList());
                        // A position inside advList opens the brand list for that item's label
                        // with jumpType 2, the same target as jump type "3" in jumpToAdv. A
                        // position at or past the list size opens the full category screen with
                        // jump=1. The list is read at tap time through finalI.
                        brandTypeAdapter.setOnItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int postion) {
                                //跳转到品牌列表
                                if (shopIndexList.get(finalI).getAdvList().size() > postion) {
                                    context.startActivity(
                                            new Intent(context, ClassiFicationItemActivity.class)
                                                    .putExtra("name", shopIndexList.get(finalI).getAdvList().get(postion).getBrandLabel())
                                                    .putExtra("jumpType", 2));
                                } else {
                                    context.startActivity(
                                            new Intent(context, ClassiFicationActivity.class)
                                                    .putExtra("jump", 1));//跳转到全部里面
                                    Log.e("1023", "1111");
                                }
                            }
                        });
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    break;
                case "skuList_type":
                    // Product strip that reuses the brand layout and its view ids, filled by
                    // RobBuyAdapter.
                    try {
                        view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_brand_horizontal, null);
                        //显示text
                        showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
                        RecyclerView rv_tapbuy_sku = (RecyclerView) view.findViewById(R.id.rv_tapbuy_brand);
                        LinearLayout ln_brand_horizontal_sku = (LinearLayout) view.findViewById(R.id.ln_brand_horizontal);
                        if (entryType == 1) {
                            ln_brand_horizontal_sku.setBackgroundColor(context.getResources().getColor(R.color.black));
                        } else {
                            ln_brand_horizontal_sku.setBackgroundColor(context.getResources().getColor(R.color.white));
                            Log.e("1018", "ln_brand_horizontal_sku");
                        }
                        //直接让他横向滑动吧
                        rv_tapbuy_sku.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                        final RobBuyAdapter robBuyAdapter = new RobBuyAdapter(context, entryType);
                        rv_tapbuy_sku.setAdapter(robBuyAdapter);
                        ln_the_one.addView(view);
                        robBuyAdapter.setData(shopIndexList.get(i).getAdvList());
                        // Opens the product detail for the tapped item, using postion directly as
                        // an index into advList. It reads commodity id, title and sku from
                        // shopIndexList at tap time.
                        robBuyAdapter.setOnItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int postion) {
                                context.startActivity(
                                        new Intent(context, CommodityInformationActivity.class)
                                                .putExtra("commodityId", shopIndexList.get(finalI).getAdvList().get(postion).getAdvCommodityId())
                                                .putExtra("goods_name", shopIndexList.get(finalI).getAdvList().get(postion).getTitle())
                                                .putExtra("sku", shopIndexList.get(finalI).getAdvList().get(postion).getAdvSku()));
                            }
                        });
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    break;
                case "doubleBig_type":
                    // Two stacked banners, each 18/75 of the width, e.g. 1080*18/75 = 259 px. The
                    // view is added before advList is read, so an empty list still shows the
                    // section with both images unloaded.
                    try {
                        view = LayoutInflater.from(context).inflate(R.layout.tabbuy_double_big_image, null);
                        //显示text
                        showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
                        ImageView iv_big_image_up = (ImageView) view.findViewById(R.id.iv_big_image_up);
                        ImageView iv_big_image_downd = (ImageView) view.findViewById(R.id.iv_big_image_downd);
                        //设置图片0版块高度
                        iv_big_image_up.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * (18) / 75));
                        iv_big_image_downd.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenWidth * (18) / 75));
                        ln_the_one.addView(view);
                        if (shopIndexList.get(i).getAdvList().size() != 0) {
                            AdvertisementsBeans advertisementsBeans_up = shopIndexList.get(i).getAdvList().get(0);
                            setImage(entryType, context, advertisementsBeans_up.getAdvPic(), iv_big_image_up);
                            final AdvertisementsBeans finalAdvertisementsBeans1 = advertisementsBeans_up;
                            iv_big_image_up.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    jumpToAdv(context, finalAdvertisementsBeans1);
                                }
                            });
                            // One ad leaves the lower image with an empty path and no listener;
                            // with two or more, the second ad fills it and the rest are ignored.
                            if (shopIndexList.get(i).getAdvList().size() == 1) {
                                setImage(entryType, context, "", iv_big_image_downd);
                            } else {
                                AdvertisementsBeans advertisementsBeans_down = shopIndexList.get(i).getAdvList().get(1);
                                setImage(entryType, context, advertisementsBeans_down.getAdvPic(), iv_big_image_downd);
                                final AdvertisementsBeans finalAdvertisementsBeans4 = advertisementsBeans_down;
                                iv_big_image_downd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        jumpToAdv(context, finalAdvertisementsBeans4);
                                    }
                                });
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();

                    }
                    break;
                case "slidingAround_type":

                    try {
                        view = LayoutInflater.from(context).inflate(R.layout.tabbuy_type_brand_horizontal, null);
                        //显示text
                        showTitle(view, shopIndexList.get(i).getShowTitle(), shopIndexList.get(i).getLable());
                        RecyclerView rv_slidingAround_ = (RecyclerView) view.findViewById(R.id.rv_tapbuy_brand);
                        rv_slidingAround_.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                        final SlidingAroundAdapter slidingAroundAdapter = new SlidingAroundAdapter(context, entryType);
                        rv_slidingAround_.setAdapter(slidingAroundAdapter);
                        ln_the_one.addView(view);

                        //设置数据
                        slidingAroundAdapter.setData(shopIndexList.get(i).getAdvList());
                        final int finalI_ = i;
                        //设定点击事件
                        slidingAroundAdapter.setOnItemClickListener(new MyItemClickListener() {
                            @Override
                            public void onItemClick(View view, int postion) {
                                // Each tapped item goes through the same jumpToAdv routing as the
                                // banner images, with the bean looked up when tapped.
                                final AdvertisementsBeans advertisementsBeans = shopIndexList.get(finalI_).getAdvList().get(postion);
                                jumpToAdv(context, advertisementsBeans);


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
     * Routes a tap by the ad's jump type string. "1" opens a web page, "2" a product page chosen
     * by channel, and "3" a brand list. "6" and any unmatched value start nothing. The jump type
     * must not be null, since switching on a null String throws NullPointerException.
     */
    private static void jumpToAdv(Context context, AdvertisementsBeans advertisementsBeans) {
        String jumpType = advertisementsBeans.getAdvJumpType();
        //广告跳转判断
        switch (jumpType) {
            case "1"://跳到网页
                // The title extra is left empty; the link, share link, picture and display name
                // travel as extras.
                context.startActivity(
                        new Intent(context, AdvertWebActivity.class)
                                .putExtra("title", "")
                                .putExtra("url", advertisementsBeans.getAdvLinkUrl())
                                .putExtra("shareurl", advertisementsBeans.getShareurl())
                                .putExtra("imgurl", advertisementsBeans.getAdvPic())
                                .putExtra("showname", advertisementsBeans.getShowName())
                );
                break;
            case "2":// 跳到商品页面
                //门店精选
                if (advertisementsBeans.getChannelUin().equals("4")) {
                    context.startActivity(
                            new Intent(context, WebActivity.class)
                                    .putExtra("title", "门店精选")
                                    .putExtra("url", Contents.NEW_CALRANIX + advertisementsBeans.getAdvSku()));
                } else if (advertisementsBeans.getChannelUin().equals("3")) {
                    context.startActivity(
                            new Intent(context, PointsMallDetailActivity.class)
                                    .putExtra("commodityId", advertisementsBeans.getAdvCommodityId())
                                    .putExtra("goods_name", advertisementsBeans.getTitle())
                                    .putExtra("sku", advertisementsBeans.getAdvSku()));
                } else {
                    context.startActivity(
                            new Intent(context, CommodityInformationActivity.class)
                                    .putExtra("commodityId", advertisementsBeans.getAdvCommodityId())
                                    .putExtra("goods_name", advertisementsBeans.getTitle())
                                    .putExtra("sku", advertisementsBeans.getAdvSku()));
                }

                break;
            case "3": // 跳到品牌页面
                // Same target and extras that a tapped brand in the brand strip uses.
                context.startActivity(
                        new Intent(context, ClassiFicationItemActivity.class)
                                .putExtra("name", advertisementsBeans.getBrandLabel())
                                .putExtra("jumpType", 2)
                );
                break;
            // Matched explicitly, yet like any unmatched jump type it starts no activity.
            case "6":
                break;
        }
    }

    /**
     * Shows the header row and sets its text only when showTitle is exactly "1"; any other value
     * leaves the row with the visibility from its layout. The text shown is the bean's label,
     * passed in as title, not the showTitle flag.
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
        // This if has no braces. The else further down pairs with it only because the inner if
        // already has its own else, so adding a statement between them would break the pairing.
        if (entryType == 1)

            if (imageURL.contains("http://") || imageURL.contains("https://")) {
                Glide.with(context.getApplicationContext())
                        .load(imageURL)
                        .placeholder(R.mipmap.default_head_black)
                        .error(R.mipmap.default_head_black)
                        .into(imageView);
            } else {
                Glide.with(context.getApplicationContext())
                        .load(Contents.BASE_URL_IMAGE + imageURL)
                        .placeholder(R.mipmap.default_head_black)
                        .error(R.mipmap.default_head_black)
                        .into(imageView);
            }

        else {
            if (imageURL.contains("http://") || imageURL.contains("https://")) {
                Glide.with(context.getApplicationContext())
                        .load(imageURL)
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .into(imageView);
            } else {
                Glide.with(context.getApplicationContext())
                        .load(Contents.BASE_URL_IMAGE + imageURL)
                        .placeholder(R.mipmap.default_head)
                        .error(R.mipmap.default_head)
                        .into(imageView);
            }
        }
    }
}
