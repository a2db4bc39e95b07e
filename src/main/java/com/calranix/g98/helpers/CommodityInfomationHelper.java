/*
 * Static helpers for a product detail screen. One renders a title with a leading image when
 * channelUin is "2". Another fills a cross-border block with origin, warehouse and tax text from
 * the commodity object and the first SKU; tapping the tax row fetches an HTML article and shows it
 * in a dialog. showShareDialog opens a five-option share dialog and stores the share map, the type
 * code and the context in each option's view tags. A single static click listener reads those tags
 * back, closes the dialog and calls share. share either starts GraphicShareActivity or builds
 * ShareSDK parameters for one platform. The methods that look up views by id need an Activity
 * context.
 */
package com.calranix.g98.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.bean.Common;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.listener.OKHttpCommon;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品信息显示
 */
public class CommodityInfomationHelper {
    /**
     * share reads the keys "title", "url" and "picUrl", which match the values of KEY_TITLE,
     * KEY_URL and KEY_PIC_URL.
     */
    public static final String KEY_PIC_URL = "picUrl";
    public static final String KEY_URL = "url";
    public static final String KEY_OLD_PRICE = "goodsOldPrice";
    public static final String KEY_PRICE = "goodsPrice";
    public static final String KEY_SUB_TITLE = "subtitle";
    public static final String KEY_TITLE = "title";
    //------------------------------------------------share 内容
    public static final String SHARE_INFO = "shareinfo";
    /**
     * Type codes handled by share; any other value makes share do nothing apart from initialising
     * ShareSDK.
     */
    public static final int SHARE_TYPE_GRAPHIC = 1001;
    public static final int SHARE_TYPE_WECHAT_MOMENTS = 1002;
    public static final int SHARE_TYPE_WECHAT_FRIENDS = 1003;
    public static final int SHARE_TYPE_QQ = 1004;
    public static final int SHARE_TYPE_SINA = 1005;

    /**
     * 标题添加全球购图片
     */
    public static void setCommodityTitle(Context context, AutoSplitTextView titleView, JSONObject commodity) {
        try {
            String titleContent = commodity.getString("title");
            String type = commodity.getString("channelUin");
            // For channelUin "2", the placeholder character "r" is put before the title and
            // covered by an ImageSpan over range 0 to 1, so the image is drawn in its place. A
            // missing "title" or "channelUin" throws a JSONException that is caught, and the view
            // is left unchanged.
            if ("2".equals(type)) {
                SpannableString span = new SpannableString("r" + titleContent);
                ImageSpan image = new ImageSpan(context, R.mipmap.global_shopping, ImageSpan.ALIGN_BOTTOM);
                span.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(span);
            } else {
                titleView.setText(titleContent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setIsGlobalShoppingContent(final Context context, JSONObject jsonObject) {
        // Every field is read before the channel check, so a missing key throws even for
        // non-cross-border items. "skus" must have at least one element. When this happens, the
        // block's visibility stays as it was.
        try {
            LinearLayout isGlobalShoping = (LinearLayout) ((Activity) context).findViewById(R.id.is_global_shoping);
            ImageView brandPic = (ImageView) ((Activity) context).findViewById(R.id.brand_pic);
            TextView brandName = (TextView) ((Activity) context).findViewById(R.id.brand_name);
            TextView brandAddress = (TextView) ((Activity) context).findViewById(R.id.brand_address);
            TextView taxName = (TextView) ((Activity) context).findViewById(R.id.tax_name);
            JSONObject commodity = jsonObject.getJSONObject("commodity");
            String type = commodity.getString("channelUin");
            String warehouseName = commodity.getString("warehouseName");
            String originName = commodity.getString("originName");
            String originImg = commodity.getString("originImg");
            String isTaxation = commodity.getString("isTaxation");
            // Only the first SKU's taxation is used.
            String taxation = jsonObject.getJSONArray("skus").getJSONObject(0).getString("taxation");
            if ("2".equals(type)) {
                isGlobalShoping.setVisibility(View.VISIBLE);
                Glide.with(context).load(Contents.getImageUrl() + originImg).into(brandPic);
                brandName.setText(originName);
                brandAddress.setText(warehouseName + "发货");
                // The merchant-borne text is chosen when taxation parses to 0 or isTaxation is
                // "false". Otherwise, for example, taxation "12.5" shows the estimate with 12.5. A
                // non-numeric taxation throws a NumberFormatException at this point, after the
                // block is visible and the brand fields are set, so the tax text and the click
                // handler are never set.
                if (Double.parseDouble(taxation) == 0d || "false".equals(isTaxation)) {
                    taxName.setText("税费:商家承担");
                } else {
                    taxName.setText("进口税:预计" + taxation + "元");
                }
                ((Activity) context).findViewById(R.id.tax_body).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getTaxInfo(context);
                    }
                });
            } else {
                isGlobalShoping.setVisibility(View.GONE);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
        }
    }

    private static void getTaxInfo(final Context context) {
        // The request combines the helpInfo method string with articleName=feeMark. The dialog
        // appears only from the load-complete callback.
        String str = CreateUrl.methodString("service", "helpInfo") + CreateUrl.pinString("articleName", "feeMark");
        OKHttpCommon okHttpCommon = new OKHttpCommon(context, Contents.GreateURL(str));
        okHttpCommon.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common commonResult) {
                String body = commonResult.getBody();
                try {
                    // The body must be a JSON object with "articleContent"; if not, the exception
                    // is caught and no dialog opens. The content is rendered as HTML. Both the
                    // close icon and the background close the dialog.
                    String articleContent = new JSONObject(body).getString("articleContent");
                    View view = ViewControlHelper.showCustomDialog(context, R.layout.tax_info_dialog, R.style.common_dialog_animation, true);
                    RelativeLayout dialog_bg = (RelativeLayout) view.findViewById(R.id.dialog_bg);
                    ImageView dialog_clear = (ImageView) view.findViewById(R.id.dialog_clear);
                    TextView content = (TextView) view.findViewById(R.id.content);
                    content.setText(Html.fromHtml(articleContent));
                    dialog_clear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewControlHelper.closeCustomDialog();
                        }
                    });
                    dialog_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewControlHelper.closeCustomDialog();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //--------------------------------------------------------------点击分享-------------------------------------------
    public static boolean showShareDialog(Context context, HashMap<String, String> maps) {
        // Returns true in every case.
        View view = ViewControlHelper.showCustomDialog(context, R.layout.commodity_info_share_dialog, R.style.common_dialog_animation, true);
        LinearLayout share_01 = (LinearLayout) view.findViewById(R.id.share_01);
        LinearLayout share_02 = (LinearLayout) view.findViewById(R.id.share_02);
        LinearLayout share_03 = (LinearLayout) view.findViewById(R.id.share_03);
        LinearLayout share_04 = (LinearLayout) view.findViewById(R.id.share_04);
        LinearLayout share_05 = (LinearLayout) view.findViewById(R.id.share_05);
        // The background and the cancel button share one static close listener.
        view.findViewById(R.id.dialog_bg).setOnClickListener(onClickCloseListener);
        view.findViewById(R.id.cancel).setOnClickListener(onClickCloseListener);

        setClick(share_01, maps, SHARE_TYPE_GRAPHIC, context);
        setClick(share_02, maps, SHARE_TYPE_WECHAT_MOMENTS, context);
        setClick(share_03, maps, SHARE_TYPE_WECHAT_FRIENDS, context);
        setClick(share_04, maps, SHARE_TYPE_QQ, context);
        setClick(share_05, maps, SHARE_TYPE_SINA, context);
        return true;
    }

    /**
     * The share listener is a single static object with no state of its own, so each option's view
     * carries its map, type code and context in tags.
     */
    private static void setClick(View view, HashMap<String, String> maps, int type, Context context) {
        view.setTag(R.id.type1, maps);
        view.setTag(R.id.type2, type);
        view.setTag(R.id.type3, context);
        view.setOnClickListener(onClickShareListener);
    }

    private static View.OnClickListener onClickCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewControlHelper.closeCustomDialog();
        }
    };

    private static View.OnClickListener onClickShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes before sharing, including when share then stops because WeChat is
            // not found.
            ViewControlHelper.closeCustomDialog();
            HashMap<String, String> maps = (HashMap<String, String>) v.getTag(R.id.type1);
            // The type was stored as an autoboxed Integer and is unboxed by the cast.
            int type = (int) v.getTag(R.id.type2);
            Context context = (Context) v.getTag(R.id.type3);
            share(maps, type, context);
        }
    };

    public static void share(HashMap<String, String> maps, int type, Context context) {
        // ShareSDK is initialised again on every call.
        ShareSDK.initSDK(context);
        String title = maps.get("title");
        String url = maps.get("url");
        String picUrl = maps.get("picUrl");
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform platform = null;
        if (type == SHARE_TYPE_GRAPHIC) {
            jumpGraphicShare(maps, context);

        } else if (type == SHARE_TYPE_WECHAT_MOMENTS) {
            if (!isWeixinAvilible(context)) {
                Toast.makeText(context, "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both WeChat types send a webpage share, using the title as both the title and the
            // text. They differ only in the platform chosen.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(title);
            sp.setImageUrl(picUrl);
            sp.setUrl(url);
            platform = ShareSDK.getPlatform(WechatMoments.NAME);

        } else if (type == SHARE_TYPE_WECHAT_FRIENDS) {
            if (!isWeixinAvilible(context)) {
                Toast.makeText(context, "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT).show();
                return;
            }
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setTitle(title);
            sp.setText(title);
            sp.setImageUrl(picUrl);
            sp.setUrl(url);
            platform = ShareSDK.getPlatform(Wechat.NAME);

        } else if (type == SHARE_TYPE_QQ) {
            // QQ uses the url as the title link and sets no text.
            sp.setTitle(title);
            sp.setTitleUrl(url);
            sp.setImageUrl(picUrl);
            platform = ShareSDK.getPlatform(QQ.NAME);

        } else if (type == SHARE_TYPE_SINA) {
            // The title and url are joined with no separator; for example, title "Tea" and url
            // "/p/1" give "Tea/p/1".
            sp.setText(title + url);
            sp.setImageUrl(picUrl);
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        }
        // platform stays null for the graphic type and for unknown codes, so nothing is sent
        // through ShareSDK in those cases.
        if (platform != null) {
            platform.setPlatformActionListener(mPlatformActionListener);
            platform.share(sp);
        }
    }

    private static void jumpGraphicShare(HashMap<String, String> maps, Context context) {
        Intent intent = new Intent(context, GraphicShareActivity.class);
        // HashMap is Serializable, so the map travels as a Serializable extra under SHARE_INFO.
        intent.putExtra(SHARE_INFO, maps);
        context.startActivity(intent);
    }

    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for the WeChat package name. Returns false if the list is
        // null or has no match.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * All three callbacks are empty, so share success, errors and cancellations are not reported
     * anywhere.
     */
    private static PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    };
}
