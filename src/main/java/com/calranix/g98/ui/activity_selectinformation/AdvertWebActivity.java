/*
 * Shows a web page named by intent extras in a ProgressWebView and turns certain in-page links
 * into native screens. onCreate builds the start address from the "url" extra, adding the
 * CreateUrl common parameters unless the title is "游戏天地". initView then configures the WebView and
 * installs a client that matches every navigated address against fixed substrings for login,
 * commodity list, share, commodity detail and points-mall index. The EventBus "success" event
 * reloads the page with account fields, and "filed" reloads the plain start address. The title
 * extra also drives analytics page tracking and whether the share button shows.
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
import com.calranix.g98.ui.activity_shoppingonline.PointsMallDetailActivity;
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

/**
 * 广告
 */
public class AdvertWebActivity extends BaseActivity implements View.OnClickListener {
    private ProgressWebView webView;
    /**
     * Raw address from the "url" extra, kept without the common parameters so finish(String) can
     * append account fields to it instead.
     */
    private String url;
    /**
     * Address shared by the top-bar share button, taken from the "shareurl" extra.
     */
    private String share_url;
    private String title;
    private ImageView web_share, iv_go_back;
    private TextView tv_select_car_read, tv_go_back;
    /**
     * Address loaded at start and on the "filed" event: url plus the common query string, or url
     * unchanged for the "游戏天地" title.
     */
    private String URL;

    /**
     * Most recent address seen by the WebViewClient, tested against the routing substrings.
     */
    String commodityDetail;
    /**
     * Logged-in account read back from serialized storage in finish(String); null when nobody is
     * logged in, and reset to null before the login screen opens from a login link.
     */
    private Account stu = null;

    @Override
    protected void onResume() {
        super.onResume();
        // The intent must carry a "title" extra because equals is called on it directly. Only the
        // two titles listed start an analytics page; any other title records nothing.
        if (getIntent().getStringExtra("title").equals("推荐给朋友")) {
            TCAgent.onPageStart(this, "推荐给朋友");
        } else if (getIntent().getStringExtra("title").equals("投资理财")) {
            TCAgent.onPageStart(this, "投资理财");
        }
    }

    @Override
    public void onPause() {
        // Ends the same analytics page that onResume started, before the superclass pause runs.
        if (getIntent().getStringExtra("title").equals("推荐给朋友")) {
            TCAgent.onPageEnd(this, "推荐给朋友");
        } else if (getIntent().getStringExtra("title").equals("投资理财")) {
            TCAgent.onPageEnd(this, "投资理财");
        }
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // The extras are read once; title is used with equals below, so it must be present.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        share_url = getIntent().getStringExtra("shareurl");
        if (title.equals("游戏天地")) {//游戏天地的链接原样加载
            URL = url;
        } else {
            // When the address already has a query part the common string is appended as is;
            // otherwise "?" is inserted first, so "a/b" becomes "a/b?" followed by the common
            // string.
            if (url.contains("?")) {
                URL = url + CreateUrl.getBaseCommens_Test(mContext);
            } else {
                URL = url + "?" + CreateUrl.getBaseCommens_Test(mContext);
            }

        }

        Log.d("damai", "abverturl = " + URL);
        Log.d("damai", "share_url = " + share_url);
        // initView creates webView and starts the first load, so it runs before registration; the
        // event handlers below call webView.loadUrl.
        initView();
        initEvent();
        // Matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus handler for the "success" tag; it only overloads finish() and does not close the
     * activity, and its String argument is ignored. It rereads the stored account and, if one
     * exists, loads the raw url with token, TGT, passport id, username, member id, system, a fixed
     * vnum and a random time appended. With no stored account the page is left unchanged.
     */
    @Subscriber(tag = "success")
    public void finish(String aa) {
        // Read and deserialization failures are only printed, so stu keeps whatever value it had
        // before.
        try {
            String account = MySerialize.getObject("account", MyApplication.context.getApplicationContext());
            if (account != null) {
                stu = (Account) MySerialize.deSerialization(account);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (stu != null) {
            String url;
            // An existing query gets the parameters after "&"; otherwise the query is started with
            // "?&". The random time value makes each reload address differ.
            if (this.url.contains("?")){
                url = this.url+"&token="+stu.getToken()+"&TAG="+stu.getTGT() + "&cosmosPassportId=" + stu.getCosmosPassportId() + "&system=android" + "&vnum=" + "3130"+"&time="+getRandom()+"&userName="+stu.getUsername()+"&memberid="+stu.getMemberid();
            }else {
                url = this.url+"?&token="+stu.getToken()+"&TAG="+stu.getTGT() + "&cosmosPassportId=" + stu.getCosmosPassportId() + "&system=android" + "&vnum=" + "3130"+"&time="+getRandom()+"&userName="+stu.getUsername()+"&memberid="+stu.getMemberid();
            }
            webView.loadUrl(url);
        }
    }

    /**
     * Handler for the "filed" tag: reloads the original start address with no account parameters.
     */
    @Subscriber(tag = "filed")
    public void filed(String aa) {
        webView.loadUrl(URL);
    }

    /**
     * Returns the decimal text of a random int from 0 to 999999998 inclusive, used as the time
     * parameter.
     */
    public static String getRandom() {
        int ran = new Random().nextInt(999999999);

        return String.valueOf(ran);
    }

    /**
     * The "showname" extra must be present, since equals is called on it. The WebViewClient is
     * installed before the first load so links in that page are routed through it.
     */
    @SuppressLint("JavascriptInterface")
    private void initView() {
        tv_go_back = (TextView) findViewById(R.id.tv_go_back);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        web_share = (ImageView) findViewById(R.id.web_share);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);

        webView = (ProgressWebView) findViewById(R.id.webView);
        webView.setBackgroundColor(0); // 设置背景色
        tv_select_car_read.setText(title);
        // Only a "showname" of "1" shows the title; INVISIBLE still keeps its space in the layout.
        if (getIntent().getStringExtra("showname").equals("1")) {
            tv_select_car_read.setVisibility(View.VISIBLE);
        } else {
            tv_select_car_read.setVisibility(View.INVISIBLE);
        }

        // The share button is hidden for these two titles only.
        if (title.equals("游戏天地") || title.equals("推荐给朋友")) {
            web_share.setVisibility(View.INVISIBLE);
        } else {
            web_share.setVisibility(View.VISIBLE);
        }
        //要想DOM storage (HTML5)生效, 调用这个方法
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport together with overview mode fits the page to the screen width, and
        // SINGLE_COLUMN reflows it into one column.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);//隐藏+/-号

        webView.getSettings().setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView before matching, so branches that open a
                // native screen call stopLoading to cancel it; the login and points-mall branches
                // let the page keep loading. Tests run in order and the first match wins.
                view.loadUrl(url);
                commodityDetail = url;
                Log.i("damai", "initView: " + webView.getUrl());
                if (commodityDetail!=null) {
                    // A login redirect overwrites the saved account with a serialized null, but
                    // only if stu was set, then opens LoginActivity.
                    if (commodityDetail.contains("login?backurl=")) {
                        Log.i("damai", "initView1: " + webView.getUrl());
                        if (stu != null) {
                            stu = null;
                            try {
                                String accounts = MySerialize.serialize(stu);
                                MySerialize.saveObject("account", getApplicationContext(), accounts);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        startActivity(new Intent(AdvertWebActivity.this, LoginActivity.class));

                    } else if (commodityDetail.contains("commodityList?fq=")) {
                        webView.stopLoading();
                        Log.i("damai", "initView2: " + getValueByName(commodityDetail, "commodityId"));
                        String urls = commodityDetail;
                        Log.d("damai", "url = " + urls.substring(urls.lastIndexOf("?") + 1, urls.length()));
                        // Category links take their name from the text after the last ":" of the
                        // whole address, converted by GBK2UTF8.recover;
                        // "...commodityList?fq=salesParentCategory:abc" opens
                        // ClassiFicationItemActivity with name "abc" and jumpType 1.
                        if (commodityDetail.contains("salesParentCategory")) {
                            // channel=3 marks points-mall links: the converted text after the last
                            // ":" is cut at its last "&", so "salesParentCategory:abc&channel=3"
                            // yields "abc". That text must contain an "&". PointsMallTypeActivity
                            // gets empty price bounds.
                            if (urls.contains("channel=3")) {
                                String url5 = GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length()));
                                String url6 = url5.substring(0, url5.lastIndexOf("&"));
                                Log.d("damai", "salesParentCategory&channel=3" + url6);
                                Intent intent = new Intent(AdvertWebActivity.this, PointsMallTypeActivity.class);
                                intent.putExtra("name", url6);
                                intent.putExtra("jumpType", 1).putExtra("startPrice", "").putExtra("endPrice", "");
                                startActivity(intent);


                            } else {
                                Log.d("damai", "salesParentCategory" + GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                                Intent intent = new Intent(AdvertWebActivity.this, ClassiFicationItemActivity.class);
                                intent.putExtra("name", GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                                intent.putExtra("jumpType", 1);
                                //0: 搜索字符   1：saleName    2：brandName
                                startActivity(intent);
                            }
                        } else if (commodityDetail.contains("brand")) {
                            if (urls.contains("channel=3")){
                                String url5 = GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length()));
                                String url6 = url5.substring(0, url5.lastIndexOf("&"));
                                Log.d("damai", "salesParentCategory&channel=3" + url6);
                                Intent intent = new Intent(AdvertWebActivity.this, PointsMallTypeActivity.class);
                                intent.putExtra("name", url6);
                                intent.putExtra("jumpType", 3).putExtra("startPrice","").putExtra("endPrice","");
                                startActivity(intent);
                            } else {
                                Log.d("damai", "brand" + GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                                Intent intent = new Intent(AdvertWebActivity.this, ClassiFicationItemActivity.class);
                                intent.putExtra("name", GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));//传品牌
                                intent.putExtra("jumpType", 2);
                                //0: 搜索字符   1：saleName    2：brandName
                                startActivity(intent);
                            }
                        }
                    } else if (commodityDetail.contains("share?")) {
                        // url here is the method parameter shadowing the field, so the start
                        // address is not changed.
                        url = commodityDetail;
                        // Values are peeled from the end of the query, last parameter first. For
                        // "share?a=T&b=X&c=I&d=S" this gives url2 "S" (share address), url4 "I"
                        // (image), url6 "X" (text) and url8 "T" (title). The query needs at least
                        // four parameters, and values must not contain "?", "=" or "&".
                        String url1 = url.substring(url.lastIndexOf("?") + 1, url.length());
                        String url2 = url1.substring(url1.lastIndexOf("=") + 1, url1.length());//sharUrl
                        String url3 = url1.substring(0, url1.lastIndexOf("&"));
                        String url4 = url3.substring(url3.lastIndexOf("=") + 1, url3.length());//imageurl
                        String url5 = url3.substring(0, url3.lastIndexOf("&"));
                        String url6 = url5.substring(url5.lastIndexOf("=") + 1, url5.length());
                        String url7 = url5.substring(0, url5.lastIndexOf("&"));
                        String url8 = url7.substring(url7.lastIndexOf("=") + 1, url7.length());
                        webView.stopLoading();

                        Log.d("damai", "GBK2UTF8.recover(imageurl) = " + GBK2UTF8.recover(url4));
                        Log.d("damai", "GBK2UTF8.recover(shareurl) = " + GBK2UTF8.recover(url2));

                        // Arguments go in the order title, image, share address, text, each
                        // converted by GBK2UTF8.recover.
                        showShare(GBK2UTF8.recover(url8), GBK2UTF8.recover(url4), GBK2UTF8.recover(url2), GBK2UTF8.recover(url6));

                    } else if (commodityDetail.contains("commodityDetail?")) {
                        // Only a non-empty commodityId leaves the WebView; a non-empty channelUin
                        // selects the points-mall detail, otherwise the regular commodity screen.
                        // Without commodityId the page keeps loading in place.
                        if (!TextUtils.isEmpty(getValueByName(commodityDetail, "commodityId"))) {
                            webView.stopLoading();
                            Log.i("damai", "abverturl: " + getValueByName(commodityDetail, "commodityId"));
                            if (!TextUtils.isEmpty(getValueByName(commodityDetail, "channelUin"))){
                                startActivity(new Intent(AdvertWebActivity.this, PointsMallDetailActivity.class).putExtra("sku", "").putExtra("commodityId", getValueByName(commodityDetail, "commodityId")).putExtra("goods_name", ""));
                            } else {
                                startActivity(new Intent(AdvertWebActivity.this, CommodityInformationActivity.class).putExtra("sku", "").putExtra("commodityId", getValueByName(commodityDetail, "commodityId")).putExtra("goods_name", ""));
                            }
                        }
                    } else if (commodityDetail.contains("integrateIndex?")){
                        String urls = commodityDetail;
                        Log.d("damai","urls"+urls);
                        Intent intent = new Intent(AdvertWebActivity.this, PointsMallActivity.class);
                        startActivity(intent);
                    }
                }
                // true is returned for every address, including unmatched ones, which were already
                // loaded above.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();  //证书无效时中止连接
            }
        });
        webView.loadUrl(URL);
        webView.setOnTouchScreenListener(new ProgressWebView.OnTouchScreenListener() {
            @Override
            public void onTouchScreen() {

            }

            @Override
            public void onReleaseScreen() {
                Log.d("damai", "webView  = " + webView.canGoBack());
                // After each touch release the text back control is shown only while the WebView
                // has history.
                if (webView.canGoBack()) {
                    tv_go_back.setVisibility(View.VISIBLE);
                } else {
                    tv_go_back.setVisibility(View.GONE);
                }
            }
        });
    }

    private String getUrl(String url) {

        String[] chars = GetChar(url);
        String address = "";
        for (int i = 0; i < chars.length; i++) {
            if (chars.equals("?")) {
                address += chars;
            }
        }
        return url;
    }

    private String[] GetChar(String target) {
        String[] flag = new String[target.length()];
        for (int i = 0; i < target.length(); i++) {
            flag[i] = target.substring(i, 1);
        }
        return flag;
    }

    private void dialog(String content) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", content, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                if (stu != null) {
                    Account stu = null;
                    try {
                        String accounts = MySerialize.serialize(stu);
                        MySerialize.saveObject("account", getApplicationContext(), accounts);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                startActivity(new Intent(AdvertWebActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns the value of the first query parameter named name, or "" when absent. It splits the
     * text after the first "?" on "&" and matches the "name=" prefix, so "a?x=1&commodityId=42"
     * gives "42" for "commodityId", while a key that merely starts with name does not match. With
     * no "?", the whole string is scanned; values are returned undecoded.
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
                // The back image steps back through WebView history and finishes only when none
                // remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.web_share:
                // Shares share_url with the intent's title and image.
                showShare(share_url);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //1.可以让WebView保存history,因此可以在WebView中返回上一个页面浏览,
        //而不是退出程序界面
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed while history remains; otherwise finish() is called and the key
                // still goes on to the superclass handler.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    //2.退出当前页面
                    finish();
                }
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the activity; the View argument is not used.
     */
    public void CloseWebView(View view) {
        finish();
    }



    /**
     * Share sheet for the top-bar button: the title and comment come from the title extra, and the
     * image is Contents.BASE_URL joined with the "imgurl" extra. ShareContentCustomize gives Sina
     * Weibo the title, two spaces and the address, and every other platform only the title.
     */
    private void showShare(String url) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getIntent().getStringExtra("title"));  //标题在邮件分享时才被使用
        oks.setTitleUrl(url);
        ShareContentCustomize share = new ShareContentCustomize(getIntent().getStringExtra("title") + "  " + url, getIntent().getStringExtra("title"));
        oks.setShareContentCustomizeCallback(share);
        oks.setImageUrl(Contents.BASE_URL + getIntent().getStringExtra("imgurl"));
        oks.setUrl(url);
        oks.setComment(getIntent().getStringExtra("title")); // 得到的评论内容
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Share sheet for in-page share links. All values come from the parsed link and no content
     * callback is set, so every platform gets the same text.
     */
    private void showShare(String title, String imageurl, String Shareurl, String text) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);  //标题在邮件分享时才被使用
        oks.setTitleUrl(Shareurl);
        oks.setText(text);
        oks.setImageUrl(imageurl);
        oks.setUrl(Shareurl);
        oks.setComment(title); // 得到的评论内容
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(Shareurl);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 自定义分享类
     */
    public class ShareContentCustomize implements ShareContentCustomizeCallback {
        /**
         * Text for Sina Weibo; every other platform gets Other.
         */
        private String Sina;
        private String Other;

        public ShareContentCustomize(String Sina, String Other) {
            this.Sina = Sina;
            this.Other = Other;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // The platform is matched by comparing its name with SinaWeibo.NAME.
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(Sina);
            } else {
                paramsToShare.setText(Other);
            }
        }
    }

    /**
     * 销毁ＷebView
     */
    @Override
    public void onDestroy() {
        // Unregistering comes first so no event can reach a destroyed WebView; the cookies are
        // then removed and the WebView destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        clearWebViewCache();
        if (webView != null) webView.destroy();
    }

    public void clearWebViewCache() {
        // CookieManager is process-wide, so removeAllCookie clears the cookies of every site
        // loaded in the app's WebViews, not only this page's.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }
}
