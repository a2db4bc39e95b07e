/*
 * Shows a goods card built from a share map passed in the starting intent, with the product
 * picture, titles, prices and a QR code of the goods link, and lets the user save or share a
 * picture of that card. onCreate sets up the permission helper first, then initView binds the
 * views and calls initData to fill them. Each action button captures the card by cropping the
 * window's drawing cache to the goods layout. The picture is then either written to external
 * storage with a media-scan broadcast or handed to ShareSDK for WeChat Moments or a WeChat friend.
 * Analytics page timing is paired across onResume and onPause.
 */
package com.calranix.g98.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.calranix.g98.R;
import com.calranix.g98.utils.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class GraphicShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 商品图片
     **/
    private ImageView goods_pic;
    /**
     * 商品Title
     **/
    private TextView goods_title;
    /**
     * 商品SubTitle
     **/
    private TextView goods_subtitle;
    /**
     * 商品现价
     **/
    private TextView goods_offer_price;
    /**
     * 商品原价
     **/
    private TextView goods_list_price;
    /**
     * 商品二维码
     **/
    private ImageView goods_qr_code;
    /**
     * 商品布局
     **/
    private LinearLayout goods;

    /**
     * PermissionsHelper
     **/
    private PermissionsHelper mPermissionsHelper;

    /**
     * Share info read from the intent extra "shareinfo"; the keys used are title, subtitle, url,
     * picUrl, goodsPrice and goodsOldPrice.
     */
    private HashMap<String, String> maps;

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page span begun in onResume; both calls pass the same class name so
        // the pair matches.
        TCAgent.onPageEnd(this, GraphicShareActivity.class.getName());

    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, GraphicShareActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic_share_new);
        // The permission helper is created before the views, so it exists by the time any click
        // handler calls checkPermission.
        initPermissions();
        initView();
    }

    private void initView() {
        goods = (LinearLayout) findViewById(R.id.goods);
        goods_pic = (ImageView) findViewById(R.id.goods_pic);
        goods_title = (TextView) findViewById(R.id.goods_title);
        goods_subtitle = (TextView) findViewById(R.id.goods_subtitle);
        goods_offer_price = (TextView) findViewById(R.id.goods_offer_price);
        goods_list_price = (TextView) findViewById(R.id.goods_list_price);
        goods_qr_code = (ImageView) findViewById(R.id.goods_qr_code);
        // All four buttons route to onClick, which branches on the view id.
        findViewById(R.id.share_01).setOnClickListener(this);
        findViewById(R.id.share_02).setOnClickListener(this);
        findViewById(R.id.share_03).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        // Runs after every view field is bound, since initData writes into them.
        initData();
    }

    private void initData() {
        // The cast assumes the caller put a HashMap<String, String> under "shareinfo"; every value
        // below is read straight from it.
        maps = (HashMap<String, String>) getIntent().getSerializableExtra("shareinfo");
        String title = maps.get("title");
        String subtitle = maps.get("subtitle");
        String url = maps.get("url");
        String picUrl = maps.get("picUrl");
        String price = maps.get("goodsPrice");
        String oldPrice = maps.get("goodsOldPrice");
        Glide.with(this).load(picUrl).into(goods_pic);
        goods_title.setText(title);
        // An empty or null subtitle hides its row with GONE, so it takes no space in the card.
        if (TextUtils.isEmpty(subtitle)) {
            goods_subtitle.setVisibility(View.GONE);
        } else {
            goods_subtitle.setVisibility(View.VISIBLE);
            goods_subtitle.setText(subtitle);
        }
        goods_offer_price.setText(price);
        // When the two prices are equal the list price is hidden; otherwise it is shown with a
        // prefix and struck through, e.g. oldPrice "99" displays as 原价99 with a line across it,
        // added by OR-ing the flag so existing paint flags are kept.
        if (price.equals(oldPrice)) {
            goods_list_price.setVisibility(View.GONE);
        } else {
            goods_list_price.setVisibility(View.VISIBLE);
            goods_list_price.setText("原价" + oldPrice);
            //添加删除线
            goods_list_price.getPaint().setFlags(goods_list_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Encodes the goods link as a 300 by 300 pixel QR bitmap; when url is empty createQR
        // returns null and the image view is set to no bitmap.
        Bitmap bitmap = createQR(url, 300, 300);
        goods_qr_code.setImageBitmap(bitmap);
    }

    /**
     * 初始化权限
     **/
    private void initPermissions() {
        mPermissionsHelper = new PermissionsHelper(this);
        // The result callback is empty, so a grant does not start a save by itself; the user taps
        // the save button again after granting.
        mPermissionsHelper.setResult(new PermissionsHelper.Result() {
            @Override
            public void onResult(boolean result) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded to the helper before super so the helper sees every permission result.
        mPermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_01) {
            // Saving runs only once checkPermission returns true, and the activity finishes right
            // after the save attempt whether it succeeded or not.
            if (mPermissionsHelper.checkPermission()) {
                savePicToSDCard(creatGoodsPic());
                finish();
            }
        } else if (v.getId() == R.id.share_02) {
            // Both share buttons capture the card afresh on each tap and stay on this screen
            // afterwards.
            share(creatGoodsPic(), CommodityInfomationHelper.SHARE_TYPE_WECHAT_MOMENTS, this);
        } else if (v.getId() == R.id.share_03) {
            share(creatGoodsPic(), CommodityInfomationHelper.SHARE_TYPE_WECHAT_FRIENDS, this);
        } else if (v.getId() == R.id.cancel) {
            finish();
        }
    }

    /**
     * 根据内容地址获取二维码bitmap
     *
     * @param url    内容地址
     * @param width  图片的宽度
     * @param height 图片的高度
     */
    private Bitmap createQR(String url, int width, int height) {
        // A null or empty url returns null without calling the encoder.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // 图像数据转换，使用了矩阵转换
            BitMatrix bt = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, height);
            // One int per pixel in row-major order: pixel (x, y) sits at y * width + x, so for
            // width 300 the pixel at x 5, y 2 is index 605. Entries left at 0 are fully
            // transparent in ARGB_8888, so only dark modules are painted and the background shows
            // through.
            int[] pixels = new int[width * height];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set matrix bits become opaque black.
                    if (bt.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    }
                }
            }
            // 生成二维码图片的格式
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            // An encode failure is only logged, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 截屏，获取商品图片
     */
    private Bitmap creatGoodsPic() {
        Bitmap bitmap = null;
        // The whole window is drawn into its drawing cache first, then the goods layout's
        // rectangle is cut out of it.
        View rootview = getWindow().getDecorView();
        rootview.setDrawingCacheEnabled(true);
        rootview.buildDrawingCache();
        bitmap = rootview.getDrawingCache();
        if (bitmap != null) {
            int width = goods.getWidth();
            int height = goods.getHeight();
            int[] location = new int[2];
            // Screen coordinates of the goods layout serve as offsets into the decor view's
            // bitmap; e.g. a 1000 by 1400 layout at (40, 220) yields a crop of that size starting
            // at x 40, y 220. The rectangle must fit inside the cached bitmap, or
            // Bitmap.createBitmap throws.
            goods.getLocationOnScreen(location);
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);// 需要截图的区域
        }
        return bitmap;
    }

    /**
     * 保存bitmap到SD卡
     */
    private void savePicToSDCard(Bitmap bitmap) {
        // A null capture, for example when the drawing cache could not be built, only shows the
        // failure toast.
        if (bitmap == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File appDir = null;
        String state = Environment.getExternalStorageState();
        // The folder shop_image under external storage is used only when storage is mounted;
        // otherwise appDir stays null and the failure toast below is shown.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory() + "/shop_image/";
            appDir = new File(path);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        }
        if (appDir == null) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is named after the current time in milliseconds, so repeated saves do not
        // overwrite each other unless two land in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 100, the highest setting, written into the open stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            if (null == fos) {
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The stream is flushed and closed before the scan broadcast so the scanner reads a
            // complete file.
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // 通知手机更新相册

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The media scanner broadcast with the file's Uri makes the new picture show up in the
        // gallery.
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        Toast.makeText(this, "图片已保存至本地相册", Toast.LENGTH_LONG).show();
    }


    /**
     * 分享图片到微信朋友圈（1002）或微信好友（1003）
     */
    public void share(Bitmap bitmap, int shareType, Context context) {
        // ShareSDK is initialised on every call before any Platform is fetched.
        ShareSDK.initSDK(context);
        Platform.ShareParams sp = new Platform.ShareParams();
        Platform wechat = null;
        // Each branch first checks that WeChat is available through CommodityInfomationHelper; if
        // it is not, a toast is shown and nothing is shared. A shareType matching neither constant
        // leaves wechat null, so the call does nothing.
        if (shareType == CommodityInfomationHelper.SHARE_TYPE_WECHAT_MOMENTS) {

            if (CommodityInfomationHelper.isWeixinAvilible(context)) {
                // The bitmap itself is sent as image data; the friends branch below uses the same
                // setup.
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImageData(bitmap);

                wechat = ShareSDK.getPlatform(WechatMoments.NAME);

            } else {
                Toast.makeText(context, "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if (shareType == CommodityInfomationHelper.SHARE_TYPE_WECHAT_FRIENDS) {
            if (CommodityInfomationHelper.isWeixinAvilible(context)) {
                sp.setShareType(Platform.SHARE_IMAGE);
                sp.setImageData(bitmap);

                wechat = ShareSDK.getPlatform(Wechat.NAME);
            } else {
                Toast.makeText(context, "目前您的微信版本过低或未安装微信，需要安装微信才能使用", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (wechat != null) {
            // Results go to mPlatformActionListener, whose callbacks are empty, so success,
            // failure and cancel all leave the screen as it is.
            wechat.setPlatformActionListener(mPlatformActionListener);
            wechat.share(sp);
        }
    }

    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(Platform platform, int i) {
        }
    };
}
