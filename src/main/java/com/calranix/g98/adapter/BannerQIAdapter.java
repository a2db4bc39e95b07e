/*
 * Shows a pageable banner strip whose pages are the advertisement entries of the first
 * ShopIndexBean given to setData. Each page loads its picture with Glide. A tap sends an analytics
 * event to both agents and then opens a screen chosen by the entry's jump type. setData supplies
 * the shared banners and stu fields, and every click listener reads them at tap time rather than
 * at page creation. Jump type "8" for a signed-in account goes through getListMessage, which posts
 * a network request and opens the salon web screen from its response.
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

public class BannerQIAdapter extends PagerAdapter {
    /**
     * Used to inflate pages, to bind Glide loads, to send analytics events and to start every
     * target activity.
     */
    private Context mContext;
    /**
     * Only element 0 is ever read: its advList supplies the pages and its label names the slot in
     * analytics events.
     */
    private ArrayList<ShopIndexBean> banners;
    /**
     * Checked only for jump type "8": null sends the user to LoginActivity instead of fetching the
     * salon list.
     */
    private Account stu;
    /**
     * Overwritten on each tap with the tapped entry's jump type just before the switch reads it.
     */
    private String advJumpType;
    private int screenWidth;

    public BannerQIAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

    }

    /**
     * Both fields are replaced together, and notifyDataSetChanged makes the pager query getCount
     * again.
     */
    public void setData(ArrayList<ShopIndexBean> banners, Account stu) {
        this.banners = banners;
        this.stu = stu;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages before setData runs; otherwise a first bean holding three
        // ads gives three pages.
        return banners != null ? banners.get(0).getAdvList().size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, since that view is also the page key.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited result is POSITION_UNCHANGED, so notifyDataSetChanged keeps built pages
        // and their pictures, while their listeners still read the newest fields.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent, and attached to the container by hand further down.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);
        ImageView bannerImage = (ImageView) view.findViewById(R.id.imageView);
        // Any picture string that contains either scheme is loaded as-is; a relative one such as
        // "ad/1.jpg" is loaded as BASE_URL_IMAGE + "ad/1.jpg".
        if (banners.get(0).getAdvList().get(position).getAdvPic().contains("http://")
                || banners.get(0).getAdvList().get(position).getAdvPic().contains("https://")) {
            Glide.with(mContext).load(banners.get(0).getAdvList().get(position).getAdvPic()).placeholder(R.mipmap.default_head_black).into(bannerImage);
        } else {
            Glide.with(mContext).load(Contents.BASE_URL_IMAGE + banners.get(0).getAdvList().get(position).getAdvPic()).placeholder(R.mipmap.default_head_black).into(bannerImage);
        }
        // The view must be in the container before it is returned, so that isViewFromObject
        // matches it.
        container.addView(view);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agents get the same event id and a map holding the slot label and the ad's
                // label.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("版位名称", banners.get(0).getLable());
                map.put("广告名称", banners.get(0).getAdvList().get(position).getLabel());
                MobclickAgent.onEvent(mContext, "clk_msg_ad_lunbo", map);
                TCAgent.onEvent(mContext, "clk_msg_ad_lunbo", "clk_msg_ad_lunbo", map);
                advJumpType = banners.get(0).getAdvList().get(position).getAdvJumpType();
                // Types "6" and "7" do nothing, and any value not listed here also falls through
                // with no action.
                switch (advJumpType) {
                    case "1":
                        mContext.startActivity(new Intent(mContext, AdvertWebActivity.class).
                                putExtra("title", banners.get(0).getAdvList().get(position).getLabel()).
                                putExtra("url", banners.get(0).getAdvList().get(position).getAdvLinkUrl()).
                                putExtra("shareurl", banners.get(0).getAdvList().get(position).getShareurl()).
                                putExtra("imgurl", banners.get(0).getAdvList().get(position).getAdvPic()).
                                putExtra("showname", banners.get(0).getAdvList().get(position).getShowName()));
                        break;
                    case "2":
                        // The channel picks the product screen: "3" opens the points-mall detail,
                        // "4" opens a web page, and "1" or any other value opens the normal
                        // product page.
                        if (banners.get(0).getAdvList().get(position).getChannelUin().equals("1")) {
                            mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId", banners.get(0).getAdvList().get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(0).getAdvList().get(position).getTitle()).putExtra("sku", banners.get(0).getAdvList().get(position).getAdvSku()));
                        } else if (banners.get(0).getAdvList().get(position).getChannelUin().equals("3")) {
                            mContext.startActivity(new Intent(mContext, PointsMallDetailActivity.class)
                                    .putExtra("commodityId", banners.get(0).getAdvList().get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(0).getAdvList().get(position).getTitle()).putExtra("sku", banners.get(0).getAdvList().get(position).getAdvSku()));
                        } else if (banners.get(0).getAdvList().get(position).getChannelUin().equals("4")) {
                            // Channel "4" builds the page address by appending the SKU to
                            // NEW_CALRANIX.
                            mContext.startActivity(new Intent(mContext, WebActivity.class)
                                    .putExtra("title", "门店精选")
                                    .putExtra("url", Contents.NEW_CALRANIX + banners.get(0).getAdvList().get(position).getAdvSku()));
                        } else {
                            // Same extras and target as channel "1", so unknown channels still
                            // open a product page.
                            mContext.startActivity(new Intent(mContext, CommodityInformationActivity.class)
                                    .putExtra("commodityId", banners.get(0).getAdvList().get(position).getAdvCommodityId())
                                    .putExtra("goods_name", banners.get(0).getAdvList().get(position).getTitle()).putExtra("sku", banners.get(0).getAdvList().get(position).getAdvSku()));
                        }
                        break;
                    case "3":
                        // Opens the category list filtered by the entry's brand label, with
                        // jumpType fixed at 2.
                        mContext.startActivity(new Intent(mContext, ClassiFicationItemActivity.class).
                                putExtra("name", banners.get(0).getAdvList().get(position).getBrandLabel()).
                                putExtra("jumpType", 2));
                        break;
                    case "8":
                        // Only a signed-in account may fetch the salon list.
                        if (stu != null) {
                            getListMessage(banners.get(0).getAdvList().get(position).getSalonid());
                        } else {
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                        break;
                    case "6":

                        break;
                    case "7":

                        break;
                }
            }
        });

        return view;
    }

    //沙龙
    private void getListMessage(String saloid) {
        // Logs the address with the parameters appended as query text, while the request itself
        // sends them as post parameters.
        Log.e("jinhua", Contents.BASE_URL + CreateUrl.methodString("service", "salonList") + CreateUrl.getBaseCommens_Test(mContext) + "&event=list&_id=" + saloid);
        OkHttpUtils.post().addParams("event", "list").addParams("_id", saloid)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "salonList") + CreateUrl.getBaseCommens_Test(mContext)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing key throws JSONException, which the handler below catches.
                            String statusCode = jsonObject.getString("statusCode");
                            if (statusCode.equals("1")) {
                                JSONObject body = jsonObject.getJSONObject("body"); //body对象
                                JSONArray list = body.getJSONArray("list");
                                for (int i = 0; i < list.length(); i++) {
                                    JSONArray arr = list.getJSONArray(i);
                                    for (int j = 0; j < arr.length(); j++) {
                                        JSONObject obj = arr.getJSONObject(j);
                                        Log.d("damai", "shareurl = " + obj.getString("webUrl"));
                                        // isApp arrives as text and is converted with
                                        // Integer.valueOf before being passed as an int extra. The
                                        // other fields are passed on as strings.
                                        mContext.startActivity(new Intent(mContext, WebSanlonActivity.class)
                                                .putExtra("id", obj.getString("id"))
                                                .putExtra("title", "会员沙龙")
                                                .putExtra("url", obj.getString("webUrl"))
                                                .putExtra("imgurl", obj.getString("image"))
                                                .putExtra("shareurl", obj.getString("share_url"))
                                                .putExtra("isApp", Integer.valueOf(obj.getString("isApp")))
                                                .putExtra("userlvs", obj.getString("userLevels")));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed body or a missing key stops the loop here; screens
                            // started by earlier iterations stay open.
                            e.printStackTrace();
                        }

                    }
                });
    }
}
