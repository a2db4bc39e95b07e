/*
 * Shows a web page named by the launching intent in a progress-reporting WebView, adding common
 * query parameters to the address unless the title is "游戏天地". Links tapped in the page pass
 * through shouldOverrideUrlLoading, where certain URL patterns open native screens (login,
 * category or brand lists, points mall, commodity detail) or a share sheet built from the link's
 * own parameters. EventBus events tagged "success" and "filed" reload the page, with or without
 * the stored account's credentials, so registration in onCreate must be paired with the unregister
 * in onDestroy. onDestroy also clears cookies and destroys the WebView; the share button shares
 * the intent's "shareurl".
 */
package com.calranix.g98.ui.activity_selectinformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.calranix.g98.R;
import com.calranix.g98.bean.Account;
import com.calranix.g98.bean.MySerialize;
import com.calranix.g98.ui.activity_login.LoginActivity;
import com.calranix.g98.ui.activity_shoppingonline.ClassiFicationItemActivity;
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallActivity;
import com.calranix.g98.ui.activity_shoppingonline.PointsMallTypeActivity;
import com.calranix.g98.utils.GBK2UTF8;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.base.MyApplication;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.ProgressWebView;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.Random;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AdvertInforWebActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Address loaded first and on a "filed" event: the "url" extra plus common parameters, or the
     * bare extra for the game page.
     */
    private String URL;

    private ProgressWebView webView;

    private TextView tv_go_back;
    private TextView tv_select_car_read;
    private ImageView iv_go_back;
    private ImageView web_share;
    /**
     * Account read in finish(String); set to null when a page redirects to login, so later
     * "success" events must read it again.
     */
    private Account stu = null;
    private String share_url;
    private String title;
    private String url;
    /**
     * Last address seen by shouldOverrideUrlLoading; the routing checks below all test this value.
     */
    String commodityDetail;

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, AdvertInforWebActivity.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The "url" and "title" extras are required: url.contains and title.equals are called on
        // them directly, so a missing extra throws a NullPointerException.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        share_url = getIntent().getStringExtra("shareurl");
        if (title.equals("游戏天地")) {
            URL = url;
        } else {
            if (url.contains("?")) {
                URL = url + CreateUrl.getBaseCommens_Test(mContext);
            } else {
                URL = url + "?"+ CreateUrl.getBaseCommens_Test(mContext);
            }
        }
        Log.d("damai","abverturl = "+URL);
        initView();
        initEvent();
        // Registered only after initView, because both subscriber methods call webView.
        EventBus.getDefault().register(this);
    }

    /**
     * Overloads Activity.finish() with a String and does not close the screen. It reads the
     * account saved under "account"; if reading fails, stu keeps its previous value, and if no
     * account is found nothing is loaded. Credentials are appended to the raw url field, not to
     * URL.
     */
    @Subscriber(tag = "success")
    public void finish(String data) {
        try {
            String string = MySerialize.getObject(
                    "account", MyApplication.context.getApplicationContext());
            if(string != null){
                stu = (Account) MySerialize
                        .deSerialization(string);
            }

        } catch (IOException e) {

            e.printStackTrace();
        } catch (ClassNotFoundException e) {

            e.printStackTrace();
        }
        if (stu != null) {
            String url = this.url;
            if (url.contains("?")) {
                url = url + "&token=" + stu.getToken() + "&TAG="
                        + stu.getTGT() + "&cosmosPassportId="
                        + stu.getCosmosPassportId() + "&system=android&vnum=3130&time="
                        + getRandom() + "&userName=" + stu.getUsername()
                        + "&memberid=" + stu.getMemberid();

            } else {
                url = url + "?&token=" + stu.getToken() + "&TAG="
                        + stu.getTGT() + "&cosmosPassportId="
                        + stu.getCosmosPassportId() + "&system=android&vnum=3130&time="
                        + getRandom() + "&userName=" + stu.getUsername()
                        + "&memberid=" + stu.getMemberid();
            }
            webView.loadUrl(url);
        }
    }

    @Subscriber(tag = "filed")
    public void filed(String filed) {
        // On the "filed" tag the first address is reloaded without credentials.
        webView.loadUrl(URL);
    }

    public static String getRandom() {
        Random r = new Random();
        // nextInt(999999999) gives 0 to 999999998, so the "time" parameter is a decimal string of
        // at most nine digits that changes from call to call.
        int ran = r.nextInt(999999999);
        return String.valueOf(ran);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {


        tv_go_back = (TextView) findViewById(R.id.tv_go_back);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        web_share = (ImageView) findViewById(R.id.web_share);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.setBackgroundColor(0);
        tv_select_car_read.setText("潮流资讯");
        // The "showname" extra is required as well; only "1" shows the label, and INVISIBLE keeps
        // its space in the layout.
        String showname = getIntent().getStringExtra("showname");
        if (showname.equals("1")) {
            tv_select_car_read.setVisibility(View.VISIBLE);
        } else {
            tv_select_car_read.setVisibility(View.INVISIBLE);
        }
        // The share icon is hidden for the game page and for the "推荐给朋友" title.
        if (title.equals("游戏天地") || title.equals("推荐给朋友")) {
            web_share.setVisibility(View.INVISIBLE);
        } else {
            web_share.setVisibility(View.VISIBLE);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);

        // Loads every tapped URL itself and always returns true, so navigation goes on, then tests
        // the patterns in order and only the first match acts. Because of that order, a login
        // redirect wins even when it carries a commodityId.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                commodityDetail = url;
                Log.i("damai", "initView: " + webView.getUrl());
                // The saved account is overwritten with a serialized null before the login screen
                // opens; the redirect page itself still loads, because loadUrl ran above.
                if (commodityDetail.contains("login?backurl=")) {
                    Log.i("damai", "initView1: " + webView.getUrl());
                    if (stu != null) {
                        stu = null;
                        try {
                            String string = MySerialize.serialize(stu);
                            MySerialize.saveObject("account", getApplicationContext(),
                                    string);
                        } catch (IOException e1) {

                            e1.printStackTrace();
                        }

                    }
                    startActivity(new Intent(AdvertInforWebActivity.this, LoginActivity.class));
                } else if (commodityDetail.contains("commodityList?fq=")) {
                    webView.stopLoading();
                    Log.i("damai", "initView2: " + getValueByName(commodityDetail, "commodityId"));
                    String urls = commodityDetail;
                    Log.d("damai","url = "+urls.substring(urls.lastIndexOf("?") + 1, urls.length()));
                    // Checked before "brand". For "...fq=salesParentCategory:Shoes&channel=3" the
                    // decoded tail is "Shoes&channel=3", and cutting it at the last '&' gives
                    // "Shoes". If the tail has no '&', lastIndexOf returns -1 and substring
                    // throws.
                    if (commodityDetail.contains("salesParentCategory")) {
                        if (urls.contains("channel=3")) {
                            String recover = GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length()));
                            String title = recover.substring(0,recover.lastIndexOf("&"));
                            Log.d("damai","salesParentCategory&channel=3" + title);
                            Intent intent = new Intent(AdvertInforWebActivity.this, PointsMallTypeActivity.class);
                            intent.putExtra("name", title);
                            intent.putExtra("jumpType",1).putExtra("startPrice","").putExtra("endPrice","");
                            startActivity(intent);
                        } else {
                            Log.d("damai","salesParentCategory"+GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                             Intent intent = new Intent(AdvertInforWebActivity.this, ClassiFicationItemActivity.class);
                            intent.putExtra("name", GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                            intent.putExtra("jumpType", 1);
                            startActivity(intent);
                        }
                    } else if (commodityDetail.contains("brand")) {
                        if (urls.contains("channel=3")) {
                            String recover = GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length()));
                             String title = recover.substring(0,recover.lastIndexOf("&"));
                            Log.d("damai","salesParentCategory&channel=3" + title);
                            Intent intent = new Intent(AdvertInforWebActivity.this, PointsMallTypeActivity.class);
                            intent.putExtra("name", title);
                            intent.putExtra("jumpType",3).putExtra("startPrice","").putExtra("endPrice","");
                            startActivity(intent);
                        } else {
                            Log.d("damai","brand"+GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                            Intent intent = new Intent(AdvertInforWebActivity.this, ClassiFicationItemActivity.class);
                            intent.putExtra("name", GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                            intent.putExtra("jumpType", 2);
                            startActivity(intent);
                        }
                    }

                } else if (commodityDetail.contains("share?")) {
                    // 参数依次为标题、文本、图片、分享链接，从末尾逐个截取
                    String urls = commodityDetail;
                    // Example: "share?title=T&sum=S&img=I&url=U" gives content
                    // "title=T&sum=S&img=I&url=U", shareurl "U", qq_image "I", qq_sum "S" and
                    // qq_title "T". Key names are ignored, and each value is whatever follows the
                    // last '=' of its segment, so a value containing '=' or '&' gets cut.
                    String content = urls.substring(urls.lastIndexOf("?") + 1, urls.length());
                    String shareurl = content.substring(content.lastIndexOf("=") + 1, content.length());
                    String imageurl = content.substring(0, content.lastIndexOf("&"));
                    String qq_image = imageurl.substring(imageurl.lastIndexOf("=") + 1, imageurl.length());
                    String qq_sum_url = imageurl.substring(0, imageurl.lastIndexOf("&"));
                    String qq_sum = qq_sum_url.substring(qq_sum_url.lastIndexOf("=") + 1, qq_sum_url.length());
                    String qq_title_url = qq_sum_url.substring(0, qq_sum_url.lastIndexOf("&"));
                    String qq_title = qq_title_url.substring(qq_title_url.lastIndexOf("=") + 1, qq_title_url.length());
                    // Stops the load started above before the share sheet opens.
                    webView.stopLoading();
                    Log.d("damai","GBK2UTF8.recover(imageurl) = " + GBK2UTF8.recover(qq_image));
                    Log.d("damai","GBK2UTF8.recover(shareurl) = " + GBK2UTF8.recover(shareurl));
                    showShare(GBK2UTF8.recover(qq_title), GBK2UTF8.recover(qq_image), GBK2UTF8.recover(shareurl), GBK2UTF8.recover(qq_sum));
                } else if (!TextUtils.isEmpty(getValueByName(commodityDetail, "commodityId"))) {
                    webView.stopLoading();
                    Log.i("damai", "initView3: " + getValueByName(commodityDetail, "commodityId"));
                    startActivity(new Intent(AdvertInforWebActivity.this, CommodityInformationActivity.class)
                            .putExtra("sku", "")
                            .putExtra("commodityId", getValueByName(commodityDetail, "commodityId"))
                            .putExtra("goods_name", ""));
                }else if (commodityDetail.contains("integrateIndex?")) {
                        String urls = commodityDetail;
                        Log.d("damai","urls"+urls);
                        Intent intent = new Intent(AdvertInforWebActivity.this, PointsMallActivity.class);
                        startActivity(intent);

                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书错误时拒绝加载
                handler.cancel();
            }
        });
        // The client is installed before the first load, so links clicked on the first page
        // already go through the routing above.
        webView.loadUrl(URL);
        webView.setOnTouchScreenListener(new ProgressWebView.OnTouchScreenListener() {
            @Override
            public void onTouchScreen() {

            }

            @Override
            public void onReleaseScreen() {
                Log.d("damai","webView  = "+webView.canGoBack());
                // Checked when the finger is lifted, so the back label appears only while the
                // WebView has history.
                if (webView.canGoBack()) {
                    tv_go_back.setVisibility(View.VISIBLE);
                } else {
                    tv_go_back.setVisibility(View.GONE);
                }
            }
        });


    }

    private String getUrl(String url) {
        String[] str = GetChar(url);
        String adress = "";
        for (int i = 0; i < str.length; i++) {
            if (str.equals("?")) {
                adress += str;
            }
        }
        return url;
    }

    private String[] GetChar(String acString) {
        String[] aaChar = new String[acString.length()];
        for (int i = 0; i < acString.length(); i++) {
            aaChar[i] = acString.substring(i, 1);
        }
        return aaChar;
    }

    /**
     * Shows a one-button prompt whose OK button opens LoginActivity and then dismisses the dialog.
     */
    private void dialog(String message) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", message, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                if (stu != null) {
                    Account stu = null;
                    try {
                        String string = MySerialize.serialize(stu);
                        MySerialize.saveObject("account", getApplicationContext(),
                                string);
                    } catch (IOException e1) {

                        e1.printStackTrace();
                    }

                }
                startActivity(new Intent(AdvertInforWebActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Takes everything after the first '?' (the whole string if there is none, since -1 + 1 is 0),
     * splits it on '&' and returns the value of the first pair that starts with name + "=". For
     * "a?x=1&commodityId=42" it returns "42"; with no match it returns "". Values are not
     * URL-decoded, and because '=' is part of the prefix, "commodityIdX=5" does not match.
     */
    public static String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            if (str.startsWith(name + "=")) {
                result = str.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }

    private void initEvent() {

        iv_go_back.setOnClickListener(this);
        web_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                // The back icon walks the page history first and closes the screen only when there
                // is none.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.web_share:
                // Shares the "shareurl" extra using the overload that reads its title and image
                // from the intent.
                showShare(share_url);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed while the WebView has history; otherwise finish() runs and the
                // key still goes to super.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void CloseWebView(View v) {
        // Closes the screen; the View argument is not used.
        finish();
    }

    @Override
    public void onPause() {
        // The page reloads on every pause. onPageEnd pairs with the onPageStart call in onResume.
        webView.reload();
        TCAgent.onPageEnd(this, AdvertInforWebActivity.class.getName());
        super.onPause();
    }

    /**
     * Title and comment come from the "title" extra, and the image is Contents.BASE_URL followed
     * by the "imgurl" extra. ShareContentCustomize sends Sina Weibo the title, two spaces and the
     * link, and every other platform the title alone.
     */
    private void showShare(String url) {
        Log.e("damai", url);
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getIntent().getStringExtra("title"));
        oks.setTitleUrl(url);
        ShareContentCustomize share = new ShareContentCustomize(getIntent().getStringExtra("title")+"  "+url, getIntent().getStringExtra("title"));
        // 设置分享文本重新编辑回调
        oks.setShareContentCustomizeCallback(share);
        oks.setImageUrl(Contents.BASE_URL + getIntent().getStringExtra("imgurl"));
        oks.setUrl(url);
        oks.setComment(getIntent().getStringExtra("title"));
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 按指定的标题、图片、链接和文本分享
     */
    private void showShare(String qq_title, String qq_image, String shareurl, String qq_sum) {
        Log.e("damai", url);
        ShareSDK.initSDK(this);

        // Every value comes from the parsed share link. No customize callback is set, so each
        // platform gets the same text, qq_sum.
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(qq_title);
        oks.setTitleUrl(shareurl);
        oks.setText(qq_sum);

        oks.setImageUrl(qq_image);
        oks.setUrl(shareurl);
        oks.setComment(qq_title);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareurl);
        // 启动分享GUI
        oks.show(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop its reference to this activity, so no event reaches it
        // after the WebView has been destroyed.
        EventBus.getDefault().unregister(this);
        clearWebViewCache();
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * 清除WebView的Cookie
     */
    public void clearWebViewCache() {
        // CookieManager is one instance for the whole app, so this removes cookies for every
        // WebView in the process, not just this one.
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();// Removes all cookies.
    }

    /**
     * Chooses the share text per platform: Sina for Sina Weibo, Other for every other platform.
     */
    public class ShareContentCustomize implements ShareContentCustomizeCallback {
        private String Sina;
        private String Other;

        public ShareContentCustomize(String Sina, String Other) {
            this.Sina = Sina;
            this.Other = Other;
        }

        @Override
        public void onShare(Platform platform,
                            Platform.ShareParams paramsToShare) {
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(Sina);
            } else {
                paramsToShare.setText(Other);
            }
        }
    }
}
