/*
 * Supplies the pages of an ad carousel: each page inflates a banner layout, loads an ad picture
 * and, on tap, records analytics and opens a screen chosen by the ad's jump type. setdata swaps in
 * the ad list that drives the page count and pictures, the shop index list whose first entry
 * supplies the ad data read on tap, and the logged-in account, then notifies the pager. Jump type
 * 8 needs an account: with one, getListMessage posts a salon request and opens a salon page for
 * each returned entry; without one, the login screen opens.
 */
package com.calranix.g98.helpers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.AdvertisementsBeans;
import com.calranix.g98.bean.ShopIndexBean;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_selectinformation.AdvertWebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebActivity;
import com.calranix.g98.ui.activity_selectinformation.WebSanlonActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告轮播适配器
 */
public class ImagePagerAdapter extends CarouselPagerAdapter<CarouselViewPager> {
    /**
     * Drives the page count and the picture of each page; setdata replaces this reference with the
     * caller's list.
     */
    private ArrayList<AdvertisementsBeans> datas = new ArrayList<>();
    /**
     * Only its first entry is read, in the click handler, for labels and jump targets at the
     * tapped position.
     */
    private ArrayList<ShopIndexBean> shopIndexList = new ArrayList<>();
    private Context context;
    /*是否登陆   个人信息不为空*/
    private Account stu;


    /**
     * The pager is passed to the base adapter; both lists start empty, so pages show nothing until
     * setdata runs.
     */
    public ImagePagerAdapter(Context context, CarouselViewPager viewPager) {
        super(viewPager);
        this.context = context;
    }

    public void setdata(ArrayList<AdvertisementsBeans> datas, ArrayList<ShopIndexBean> shopIndexList, Account stu) {
        this.datas = datas;
        this.shopIndexList = shopIndexList;
        this.stu = stu;
        // Tells the pager to rebuild its pages from the new lists.
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateRealItem(ViewGroup container, int position) {
        // Inflated with a null parent, so the root is attached to the container only by addView
        // below.
        View root = LayoutInflater.from(context).inflate(R.layout.helper_information_banner, null);
        RoundRatioImageView ivImage = (RoundRatioImageView) root.findViewById(R.id.iv_image);
        if (datas.get(position).getAdvPic().contains("http://") || datas.get(position).getAdvPic().contains("https://")) {
            Glide.with(context).load(datas.get(position).getAdvPic()).placeholder(R.mipmap.default_head_black).into(ivImage);
        } else {
            Glide.with(context).load(Contents.BASE_URL_IMAGE + datas.get(position).getAdvPic()).placeholder(R.mipmap.default_head_black).into(ivImage);
        }

        // Image width is the screen width less 30 dp, and height keeps a 75:39 ratio with integer
        // division; e.g. a 1080 px screen where 30 dp is 90 px gives 990 by 514.
        int width = ViewControlHelper.getScreenWidth(context) - ViewControlHelper.dip2px(context, 30.0F);
        ivImage.setLayoutParams(new LinearLayout.LayoutParams(width, width * 39 / 75));
        // The page position is stored on the view and read back by the listener on tap.
        ivImage.setTag(R.id.type1, position);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.type1);
                HashMap<String, String> map = new HashMap<>();
                // Analytics report the slot's label and the tapped ad's label.
                map.put("版位名称", shopIndexList.get(0).getLable());
                map.put("广告名称", shopIndexList.get(0).getAdvList().get(position).getLabel());
                // The same event id and parameter map go to both analytics services.
                MobclickAgent.onEvent(context, "clk_msg_ad_lunbo", map);
                TCAgent.onEvent(context, "clk_msg_ad_lunbo", "clk_msg_ad_lunbo", map);
                // The jump type picks the destination: 2 goods, 1 web ad, 3 brand category, 8
                // member salon; any other value does nothing.
                switch (shopIndexList.get(0).getAdvList().get(position).getAdvJumpType()) {
                    // Goods ad: channel "3" opens the points mall, "4" opens a web page at
                    // NEW_CALRANIX plus the sku, and any other channel opens the normal goods page.
                    case "2":
                        // Channel 1 starts the same goods page with the same extras as the final
                        // else branch.
                        if (shopIndexList.get(0).getAdvList().get(position).getChannelUin().equals("1")) {
                            context.startActivity(new Intent(context, CommodityInformationActivity.class).putExtra("commodityId", shopIndexList.get(0).getAdvList().get(position).getAdvCommodityId()).putExtra("goods_name", shopIndexList.get(0).getAdvList().get(position).getTitle()).putExtra("sku", shopIndexList.get(0).getAdvList().get(position).getAdvSku()));
                        } else if (shopIndexList.get(0).getAdvList().get(position).getChannelUin().equals("3")) {
                            context.startActivity(new Intent(context, PointsMallDetailActivity.class).putExtra("commodityId", shopIndexList.get(0).getAdvList().get(position).getAdvCommodityId()).putExtra("goods_name", shopIndexList.get(0).getAdvList().get(position).getTitle()).putExtra("sku", shopIndexList.get(0).getAdvList().get(position).getAdvSku()));
                        } else if (shopIndexList.get(0).getAdvList().get(position).getChannelUin().equals("4")) {
                            context.startActivity(new Intent(context, WebActivity.class).putExtra("title", "门店精选").putExtra("url", Contents.NEW_CALRANIX + shopIndexList.get(0).getAdvList().get(position).getAdvSku()));
                        } else {
                            context.startActivity(new Intent(context, CommodityInformationActivity.class).putExtra("commodityId", shopIndexList.get(0).getAdvList().get(position).getAdvCommodityId()).putExtra("goods_name", shopIndexList.get(0).getAdvList().get(position).getTitle()).putExtra("sku", shopIndexList.get(0).getAdvList().get(position).getAdvSku()));
                        }
                        break;
                    case "1":
                        // Opens the web ad page with the ad's label as title plus its link, share
                        // url, picture and show name.
                        context.startActivity(new Intent(context, AdvertWebActivity.class).putExtra("title", shopIndexList.get(0).getAdvList().get(position).getLabel()).putExtra("url", shopIndexList.get(0).getAdvList().get(position).getAdvLinkUrl()).putExtra("shareurl", shopIndexList.get(0).getAdvList().get(position).getShareurl()).putExtra("imgurl", shopIndexList.get(0).getAdvList().get(position).getAdvPic()).putExtra("showname", shopIndexList.get(0).getAdvList().get(position).getShowName()));
                        break;
                    case "3":
                        // Opens the category list by brand label with jumpType 2.
                        context.startActivity(new Intent(context, ClassiFicationItemActivity.class).putExtra("name", shopIndexList.get(0).getAdvList().get(position).getBrandLabel()).putExtra("jumpType", 2));
                        break;
                    case "8":
                        // A null account counts as logged out and sends the user to the login
                        // screen instead of loading the salon.
                        if (stu != null) {
                            getListMessage(shopIndexList.get(0).getAdvList().get(position).getSalonid());
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }

                        break;
                    default:
                }


            }
        });
        container.addView(root);
        return root;
    }


    @Override
    public int getRealDataCount() {
        // The real page count comes from datas alone, not from the shop index list.
        return datas.size();
    }


    /*获取会员沙龙信息并打开详情页*/
    private void getListMessage(final String saloid) {

        // Logs the request URL with event and _id appended as a query string, while the request
        // itself sends them as POST form parameters.
        Log.e("SalonList", Contents.BASE_URL + CreateUrl.methodString("service", "salonList") + CreateUrl.getBaseCommens_Test(context) + "&event=list&_id=" + saloid);
        OkHttpUtils
                .post()
                .addParams("event", "list")
                .addParams("_id", saloid)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "salonList") + CreateUrl.getBaseCommens_Test(context))
                .build()
                .execute(new StringCallback() {
                    // Network errors are ignored, so a failed request leaves the user where they
                    // are.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            // Only statusCode "1" is handled; body.list is read as an array of
                            // arrays of salon objects.
                            if (jsonObject.getString("statusCode").equals("1")) {
                                JSONArray list = jsonObject.getJSONObject("body").getJSONArray("list");
                                for (int p = 0; p < list.length(); p++) {
                                    JSONArray p_list = list.getJSONArray(p);
                                    for (int i = 0; i < p_list.length(); i++) {
                                        JSONObject soblist = p_list.getJSONObject(i);
                                        Log.d("SalonShare", "shareurl = " + soblist.getString("webUrl"));
                                        // A page is started for every inner object, so a response
                                        // with several entries opens several pages in turn; isApp
                                        // is parsed from its string form into an Integer extra.
                                        context.startActivity(new Intent(context, WebSanlonActivity.class).putExtra("id", soblist.getString("id")).putExtra("title", "会员沙龙").putExtra("url", soblist.getString("webUrl")).putExtra("imgurl", soblist.getString("image")).putExtra("shareurl", soblist.getString("share_url")).putExtra("isApp", Integer.valueOf(soblist.getString("isApp"))).putExtra("userlvs", soblist.getString("userLevels")));
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            // A malformed or incomplete JSON response is only logged.
                            e.printStackTrace();
                        }


                    }

                });
    }
}
