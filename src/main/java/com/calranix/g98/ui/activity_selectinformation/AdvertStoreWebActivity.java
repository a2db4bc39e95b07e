/*
 * Shows a web page named by Intent extras in an in-app WebView, adding common query parameters to
 * it, and turns certain links in the page into native screens: login, category or brand lists,
 * product detail, or a share sheet. onCreate builds URL once, and that value is loaded at start
 * and again on the "filed" EventBus event. The "success" event instead reloads the raw url with
 * the stored account's fields appended. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, where it also clears cookies and destroys the WebView. Both the back
 * key and the back icon step back through WebView history before finishing.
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

public class AdvertStoreWebActivity extends BaseActivity implements View.OnClickListener {

    private ProgressWebView webView;
    private String title;
    /**
     * Raw "url" extra with no common parameters; the login-success handler appends account fields
     * to this value, not to URL.
     */
    private String url;
    private TextView tv_select_car_read;
    /**
     * url plus the CreateUrl common parameters, or url unchanged for the 游戏天地 title; loaded first
     * and again when the "filed" event arrives.
     */
    private String URL;
    private ImageView web_share;
    /**
     * Link shared by the share icon, taken from the "shareurl" extra.
     */
    private String share_url;
    /**
     * Account read back from storage by the "success" handler; set to null when the page redirects
     * to a login link.
     */
    private Account stu = null;
    private TextView tv_go_back;
    String commodityDetail;  //当前跳转网址

    private ImageView iv_go_back;

    @Override
    protected void onResume() {
        super.onResume();
        //统计
        TCAgent.onPageStart(this, AdvertStoreWebActivity.class.getName());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // title and url must be present, because equals and contains are called on them below; a
        // missing extra throws NullPointerException.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        share_url = getIntent().getStringExtra("shareurl");
        //游戏天地不拼接公共参数
        if (title.equals("游戏天地")) {
            URL = url;
        } else {
            // Chooses the separator: "page?x=1" gets the parameters appended directly, while
            // "page" becomes "page?" plus the parameters.
            if (url.contains("?")) {
                URL = url + CreateUrl.getBaseCommens_Test(mContext);
            } else {
                URL = url + "?" + CreateUrl.getBaseCommens_Test(mContext);
            }
        }
        Log.d("damai", "abverturl = " + URL);
        initView();
        initEvent();
        // Registration lets the @Subscriber methods below receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus handler for tag "success", despite its name. It loads the account serialized under
     * key "account". On IOException or ClassNotFoundException it prints the stack trace and stu
     * keeps its earlier value, so the page reloads only if some account is held.
     */
    @Subscriber(tag = "success")
    public void finish(String finishs) {
        try {
            String localobj = MySerialize.getObject("account", (MyApplication.context).getApplicationContext());
            if (localobj != null) {
                stu = (Account) MySerialize.deSerialization(localobj);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (stu != null) {
            String url = this.url;
            if (url.contains("?")) {
                url = url + "&token=" + stu.getToken()
                        + "&TAG=" + stu.getTGT() + "&cosmosPassportId=" + stu.getCosmosPassportId()
                        + "&system=android&vnum=3130&time=" + getRandom()
                        + "&userName=" + stu.getUsername() + "&memberid=" + stu.getMemberid();
            } else {
                // Without an existing query, "?&" is written, so the first real pair follows an
                // empty one.
                url = url + "?&token=" + stu.getToken()
                        + "&TAG=" + stu.getTGT() + "&cosmosPassportId=" + stu.getCosmosPassportId()
                        + "&system=android&vnum=3130&time=" + getRandom()
                        + "&userName=" + stu.getUsername() + "&memberid=" + stu.getMemberid();
            }

            // Loads the raw url with the account fields and without URL's common parameters.
            webView.loadUrl(url);
        }

    }

    //广告页面登录失败返回到未登录页面
    @Subscriber(tag = "filed")
    public void filed(String filed) {
        // On tag "filed", returns the view to the starting URL, which carries no account fields.
        webView.loadUrl(URL);
    }

    public static String getRandom() {
        // nextInt(999999999) yields 0 to 999999998, so the "time" value differs from load to load.
        int ran = new Random().nextInt(999999999);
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
        tv_select_car_read.setText("精选活动");
        // The "showname" extra is also required; "1" shows the label, while any other value makes
        // it INVISIBLE, keeping its layout space.
        String isShowName = getIntent().getStringExtra("showname");
        if (isShowName.equals("1")) {
            tv_select_car_read.setVisibility(View.VISIBLE);
        } else {
            tv_select_car_read.setVisibility(View.INVISIBLE);
        }

        // The share icon is hidden for these two titles only.
        if (title.equals("游戏天地") || title.equals("推荐给朋友")) {
            web_share.setVisibility(View.INVISIBLE);
        } else {
            web_share.setVisibility(View.VISIBLE);
        }
        webView.getSettings().setDomStorageEnabled(true);//启用HTML5 DOM(文档对象模型)存储API  ,支持网页HTML5,DOM的本地存储以及查询
        webView.getSettings().setJavaScriptEnabled(true);  // 支持js
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true); // 是否提供手势缩放功能
        webView.getSettings().setUseWideViewPort(true);//H5的内容可以适应屏幕
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //设置布局算法
        //加载能正常显示网页
        webView.getSettings().setLoadWithOverviewMode(true);

        // 默认使用app内打开网页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                commodityDetail = url;
                Log.i("damai", "initView: " + webView.getUrl());
                // A login redirect clears the saved account and opens LoginActivity.
                if (commodityDetail.contains("login?backurl=")) {
                    Log.i("damai", "initView1: " + webView.getUrl());
                    if (stu != null) {
                        // stu is nulled before serializing, so the value saved under "account" is
                        // a serialized null.
                        stu = null;
                        try {
                            String serialized = MySerialize.serialize(stu);
                            MySerialize.saveObject("account", getApplicationContext(), serialized);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    startActivity(new Intent(AdvertStoreWebActivity.this, LoginActivity.class));
                } else if (commodityDetail.contains("commodityList?fq=")) {
                    webView.stopLoading();
                    Log.i("damai" , "initView2: " +  getValueByName(commodityDetail, "commodityId"));
                    String urls = commodityDetail;
                    Log.d("damai", "url = " + urls.substring(urls.lastIndexOf("?") + 1, urls.length()));
                    // salesParentCategory is tested before brand, so a link containing both takes
                    // the category route.
                    if (commodityDetail.contains("salesParentCategory")) {
                        if (urls.contains("channel=3")) {
                            // The name is the text after the last ':' of the link, decoded by
                            // GBK2UTF8.recover. With channel=3 the part from the last '&' is then
                            // cut, so a decoded "X&channel=3" becomes "X".
                            String urlstr = GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length()));
                            urlstr = urlstr.substring(0, urlstr.lastIndexOf("&"));
                            Log.d("damai", "salesParentCategory&channel=3" + urlstr);
                            Intent intent = new Intent(AdvertStoreWebActivity.this, PointsMallTypeActivity.class);
                            intent.putExtra("name", urlstr);
                            // PointsMallTypeActivity gets jumpType 1 for a category and 3 for a
                            // brand, with an empty price range.
                            intent.putExtra("jumpType", 1).putExtra("startPrice", "").putExtra("endPrice", "");
                            startActivity(intent);
                        } else {
                            Log.d("damai", "salesParentCategory" + GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                            Intent intent = new Intent(AdvertStoreWebActivity.this, ClassiFicationItemActivity.class);
                            intent.putExtra("name", GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                            // ClassiFicationItemActivity gets jumpType 1 for a category and 2 for
                            // a brand, with no price extras.
                            intent.putExtra("jumpType", 1);
                            startActivity(intent);
                        }
                    } else if (commodityDetail.contains("brand")) {
                        if (urls.contains("channel=3")) {
                            String urlstr = GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length()));
                            urlstr = urlstr.substring(0, urlstr.lastIndexOf("&"));
                            Log.d("damai", "salesParentCategory&channel=3" + urlstr);
                            Intent intent = new Intent(AdvertStoreWebActivity.this, PointsMallTypeActivity.class);
                            intent.putExtra("name", urlstr);
                            intent.putExtra("jumpType", 3).putExtra("startPrice", "").putExtra("endPrice", "");
                            startActivity(intent);
                        } else {
                            Log.d("damai", "brand" + GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                            Intent intent = new Intent(AdvertStoreWebActivity.this, ClassiFicationItemActivity.class);
                            intent.putExtra("name", GBK2UTF8.recover(urls.substring(urls.lastIndexOf(":") + 1, urls.length())));
                            intent.putExtra("jumpType", 2);
                            startActivity(intent);
                        }
                    }
                } else if (commodityDetail.contains("share?")) {
                    String shareurls = commodityDetail;
                    // The query is parsed from its end: each step takes the text after the last
                    // '=' and then cuts at the last '&'. For "share?t=A&x=B&i=C&u=D" this gives
                    // url D, image C, text B, title A.
                    shareurls = shareurls.substring(commodityDetail.lastIndexOf("?") + 1, commodityDetail.length());
                    // This local share_url shadows the field of the same name, so the share icon's
                    // link is unchanged.
                    String share_url = shareurls.substring(shareurls.lastIndexOf("=") +1, shareurls.length());
                    String imgUrl = shareurls.substring(0, shareurls.lastIndexOf("&"));
                    String share_img = imgUrl.substring(imgUrl.lastIndexOf("=") + 1, imgUrl.length());
                    String shareText = imgUrl.substring(0, imgUrl.lastIndexOf("&"));
                    String share_text_str = shareText.substring(shareText.lastIndexOf("=") + 1, shareText.length());
                    String share_title = shareText.substring(0, shareText.lastIndexOf("&"));
                    String share_title_str = share_title.substring(share_title.lastIndexOf("=") + 1, share_title.length());
                    webView.stopLoading();
                    Log.d("damai", "GBK2UTF8.recover(imageurl) = " + GBK2UTF8.recover(share_img));
                    Log.d("damai", "GBK2UTF8.recover(shareurl) = " + GBK2UTF8.recover(share_url));
                    showShare(GBK2UTF8.recover(share_title_str),GBK2UTF8.recover(share_img), GBK2UTF8.recover(share_url), GBK2UTF8.recover(share_text_str));
                }else if(!TextUtils.isEmpty(getValueByName(commodityDetail, "commodityId"))){
                    webView.stopLoading();
                    Log.i("damai" , "initView3: " +  getValueByName(commodityDetail, "commodityId"));
                    startActivity(new Intent(AdvertStoreWebActivity.this, CommodityInformationActivity.class).
                            putExtra("sku", "").
                            putExtra("commodityId", getValueByName(commodityDetail, "commodityId")).
                            putExtra("goods_name", ""));
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any page with a certificate error fail to load instead of being
                // shown.
                handler.cancel();
            }
        });
        // The client is set before this load, so links followed from the first page are
        // intercepted.
        webView.loadUrl(URL);
        //捕捉触摸事件
        webView.setOnTouchScreenListener(new ProgressWebView.OnTouchScreenListener() {
            @Override
            public void onTouchScreen() {
            }

            @Override
            public void onReleaseScreen() {
                //松手时
                Log.d("damai", "webView  = " + webView.canGoBack());
                if (webView.canGoBack()) {
                    tv_go_back.setVisibility(View.VISIBLE);
                } else {
                    tv_go_back.setVisibility(View.GONE);

                }
            }
        });
    }

    private String getUrl(String url) {
        String address = "";
        String[] str = GetChar(url);//获取字符数组
        for (int i = 0; i < str.length; i++) {
            if (str.equals("?")) {
                address += str;
            }
        }
        // Returns its argument unchanged; the loop's result is never used.
        return url;
    }

    /**
     * 获得每个字符串
     *
     * @param target 目标字符串
     * @return target字符串的每个字符
     */
    private String[] GetChar(String target) {
        // One single-character string per char, so an empty target yields an empty array.
        String[] flag = new String[target.length()];
        for (int i = 0; i < target.length(); i++) {
            flag[i] = target.substring(i, i + 1);
        }
        return flag;
    }

    /**
     * Shows a notice with one button. OK saves a null account if one is held, then opens
     * LoginActivity and dismisses; the stu field itself is left as it was.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View v) {
                if (stu != null) {
                    Account savestu = null;
                    try {
                        String serialized = MySerialize.serialize(savestu);
                        MySerialize.saveObject("account", getApplicationContext(), serialized);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                startActivity(new Intent(AdvertStoreWebActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    //截取url里面的字段
    public static String getValueByName(String url, String name) {
        // indexOf returns -1 when there is no '?', and -1 + 1 = 0, so the whole string is then
        // split. For "p?a=1&commodityId=42" and name commodityId, the result is "42". With no
        // match the result is "".
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            // The match uses startsWith with name plus "=", so a pair such as "xcommodityId=5"
            // does not match, and only the first matching pair is used.
            if (str.startsWith(name + "=")) {
                result = str.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }

    /**
     * Sets the share text per platform: the Sina text is the title followed by the link, and every
     * other platform gets only the title.
     */
    public class ShareContentCustomize implements ShareContentCustomizeCallback {

        private String Sina;
        private String Other;

        public ShareContentCustomize(String sina, String other) {
            Sina = sina;
            Other = other;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            // 新浪微博使用单独的分享内容
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(Sina);
            } else {
                paramsToShare.setText(Other);
            }
        }
    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        web_share.setOnClickListener(this);

    }

    //增加返回上一页监听

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                // The back icon steps back through page history and finishes only when no history
                // remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.web_share:
                //  分享
                showShare(share_url);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // With history the key is consumed after goBack.
                if (webView.canGoBack()) // 表示按返回键 时的操作
                {
                    webView.goBack(); // 后退

                    flag = true;
                    break;
                } else {
                    // There is no break after finish(), so control falls into default and
                    // super.onKeyDown also receives the back key.
                    finish();
                }
            }
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Its View parameter matches the signature used for XML onClick handlers; it simply finishes.
     */
    public void CloseWebView(View v) {
        finish();
    }

    @Override
    public void onPause() {
        // The current page reloads on every pause, for example when login or the share sheet opens
        // over this screen.
        webView.reload();
        //统计
        TCAgent.onPageEnd(this, AdvertStoreWebActivity.class.getName());

        super.onPause();
    }

    //调用分享
    private void showShare(String url) {
        Log.e("damai", url);
        // The SDK is initialized before OnekeyShare is built on each call.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
        oks.setTitle(getIntent().getStringExtra("title"));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        //新浪微博单独定制分享内容
        ShareContentCustomize share = new ShareContentCustomize(getIntent().getStringExtra("title") + "  " + url, getIntent().getStringExtra("title"));
        oks.setShareContentCustomizeCallback(share);
        // The image is Contents.BASE_URL followed by the "imgurl" extra, and title and comment
        // both come from the "title" extra.
        oks.setImageUrl(Contents.BASE_URL + getIntent().getStringExtra("imgurl"));
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(getIntent().getStringExtra("title"));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    //调用分享
    private void showShare(String title,String imageurl , String Shareurl ,String text) {
        // Values here come from the parsed share link; text is set directly and no customize
        // callback is installed.
        Log.e("damai", url);
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用
        oks.setTitle(title);
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(Shareurl);
        oks.setText(text);
        oks.setImageUrl(imageurl);
        oks.setUrl(Shareurl);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(title);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(Shareurl);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        /**************销毁webview*******************/
        clearWebViewCache();
        // The null check guards destroy for the case where initView never assigned the view.
        if (webView != null) {
            webView.destroy();
        }
        /**************销毁webview*******************/
    }

    /**
     * 清除webview的cookie
     */
    public void clearWebViewCache() {
        // createInstance prepares cookie syncing, which older Android versions need before
        // CookieManager is used. removeAllCookie then drops every WebView cookie of the app, not
        // just this page's.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }
}
