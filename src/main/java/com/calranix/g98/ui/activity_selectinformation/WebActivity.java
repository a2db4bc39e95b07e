/*
 * Shows a web page in a progress-showing WebView, loading the "url" extra with common query
 * parameters from CreateUrl appended and using the "title" extra for the header, the analytics
 * page name and the share text. Link clicks are caught in the WebViewClient: each is loaded with
 * parameters added, login links clear the saved account and open LoginActivity, and links carrying
 * a commodityId open CommodityInformationActivity. EventBus events tagged "success" reload the raw
 * url with the stored account's credentials, and events tagged "filed" reload the parameterised
 * URL. The activity registers with EventBus in onCreate and unregisters in onDestroy, which also
 * clears cookies and destroys the WebView.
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
import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.base.MyApplication;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.ProgressWebView;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.Random;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Last URL caught by shouldOverrideUrlLoading, read back to check for login and commodity
     * links.
     */
    String commodityDetail;
    private ProgressWebView webView;
    private ImageView iv_go_back;
    private TextView tv_go_back, tv_select_car_read;
    /**
     * url is the raw intent extra, URL is url plus the common parameters, and title is the header
     * text.
     */
    private String URL, url, title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The intent must carry a "url" extra; without it the contains call below throws.
        url = getIntent().getStringExtra("url");
        // With a query already present, the parameter string is appended with no added separator;
        // otherwise a "?" is put before it.
        if (url.contains("?"))
        {
            URL = url + CreateUrl.getBaseCommens_Test(mContext);
        }
        else
        {
            URL = url + "?" + CreateUrl.getBaseCommens_Test(mContext);
        }

        title = getIntent().getStringExtra("title");
        Log.d("damai","weburl = "+URL);
        initView();
        initEvent();
        // Registered only after initView has set up webView, since both handlers call it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
       super.onResume();
        Log.d("damai","onResume");
        // The same title test is made in onPause, so each onPageStart is paired with an onPageEnd
        // under the same name.
        if("会员手册".equals(getIntent().getStringExtra("title")))
            TCAgent.onPageStart(this, "会员手册");
        else {
            TCAgent.onPageStart(this, WebActivity.class.getName());
        }
    }

    @Override
    public void onPause() {
        webView.reload();
        if("会员手册".equals(getIntent().getStringExtra("title")))
            TCAgent.onPageEnd(this, "会员手册");
        else
            TCAgent.onPageEnd(this, WebActivity.class.getName());
        super.onPause();
    }

    /**
     * eventbus ==>>
     * */
    @Subscriber(tag = "success")
    public void finish(String msg) {

        Log.d("damai","finish");

        // On a read or class error the trace is printed and stu keeps whatever value it held
        // before.
        try {
            String accountString = MySerialize.getObject("account", MyApplication.context
                    .getApplicationContext());
            if (accountString != null) {
                stu = (Account) MySerialize.deSerialization(accountString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Nothing is loaded when no account is stored, so the page stays as it was.
        if (stu != null) {
            String fullUrl;
            if (url.contains("?")) {
                fullUrl = url
                        + "&token=" + stu.getToken() + "&TAG=" + stu.getTGT()
                        + "&cosmosPassportId=" +  stu.getCosmosPassportId() +"&system=android&vnum=3130"
                        +"&time="+getRandom()
                        +"&userName="+stu.getUsername()
                        + "&memberid="+stu.getMemberid();
            } else {
                fullUrl = url
                        + "?&token=" + stu.getToken() + "&TAG=" + stu.getTGT()
                        + "&cosmosPassportId=" +  stu.getCosmosPassportId() +"&system=android&vnum=3130"
                        +"&time="+getRandom()
                        +"&userName="+stu.getUsername()
                        + "&memberid="+stu.getMemberid();

            }
            webView.loadUrl(fullUrl);
        }
    }

    /**
     * Reloads the page with only the common parameters, leaving out the account fields.
     */
    @Subscriber(tag = "filed")
    public void filed(String bean) {

        webView.loadUrl(URL);

    }

    /**
     * Account shared by the EventBus handler, the link handler and the dialog; null means no
     * signed-in account.
     */
    private Account stu = null;
    /**
     * Returns a decimal string of a value from 0 to 999999998, used as the time parameter.
     */
    public static String getRandom(){

        int val = new Random().nextInt(999999999);
        return String.valueOf(val);
    }
    private ImageView web_share;
    @SuppressLint("JavascriptInterface")
    private void initView() {
        tv_go_back = (TextView) findViewById(R.id.tv_go_back);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        web_share = (ImageView) findViewById(R.id.web_share);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        webView = (ProgressWebView) findViewById(R.id.webView);
        // Color 0 is fully transparent, so the layout behind the page shows through.
        webView.setBackgroundColor(0);
        tv_select_car_read.setText(title);

        // The share button is hidden in both branches: for these titles it keeps its layout space
        // (INVISIBLE), for the rest it is removed from layout (GONE).
        if(title.equals("结算中心")||title.equals("门店精选")||title.equals("帮助中心")||
                title.equals("金Do币规则")|| title.equals("积分规则")|| title.equals("会员手册")
                || title.equals("退货说明") || title.equals("评价中心") || title.equals("活动规则")
                ||title.equals("全球用户购买须知")) {
            web_share.setVisibility(View.INVISIBLE);
        }else{
            web_share.setVisibility(View.GONE);
        }

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);// 设置是否允许执行JavaScript

        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        /**
         * 设置webView支持手势缩放
         */
        webView.getSettings().setBuiltInZoomControls(true);
        /**
         * 设置自适应屏幕，两者合用
         */
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setDisplayZoomControls(false);  //隐藏原生的缩放控件

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("?")) {
                    view.loadUrl(url);
                } else {
                    view.loadUrl(url + "?" + CreateUrl.getBaseCommens_Test(mContext));
                }
                commodityDetail = url;
                Log.i("damai", "initView: " + webView.getUrl());
                if (commodityDetail.contains("login?backurl=")) {
                    if (stu != null){
                        // stu is set to null first, so a serialized null is saved over the stored
                        // account.
                        stu = null;
                        try {
                            String serialized = MySerialize.serialize(stu);
                            MySerialize.saveObject("account",getApplicationContext(),serialized);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    startActivity(new Intent(WebActivity.this, LoginActivity.class));
                } else {
                    if (!TextUtils.isEmpty(getValueByName(commodityDetail, "commodityId"))) {

                        webView.stopLoading();
                        Log.i("damai", "initView3: " + getValueByName(commodityDetail, "commodityId"));
                        startActivity(new Intent(WebActivity.this, CommodityInformationActivity.class).
                                putExtra("sku", "").putExtra("commodityId", getValueByName(commodityDetail, "commodityId")).
                                putExtra("goods_name", ""));

                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }
        });
        webView.loadUrl(URL);
    }

    /**
     * Shows a one-button notice with str; pressing OK opens LoginActivity and dismisses the
     * dialog.
     */
    private void dialog(String str) {

        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                if (stu != null){
                    Account stu = null;
                    try {
                        String serialized = MySerialize.serialize(stu);
                        MySerialize.saveObject("account",getApplicationContext(),serialized);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                startActivity(new Intent(WebActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    /**
     * Splits everything after the first "?" on "&" and returns the value of the first pair
     * starting with name plus "=", or "" when none matches. With no "?", indexOf gives -1, so the
     * whole string is scanned. For "h?a=1&commodityId=7", "commodityId" gives "7", while a key
     * such as "xcommodityId" does not match.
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
                finish();
                break;
            case R.id.web_share: //分享
                // Shares the raw url, not URL with the common parameters added.
                showShare(url);
                break;
        }

    }

    /**
     * 捕捉点击物理返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back first steps through the page history and only closes the activity once
                // there is none left.
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Public and taking a View, the signature a layout onClick attribute needs.
     */
    public void CloseWebView(View view){

        finish();

    }

    /**
     * Initializes ShareSDK on every call, then builds the share sheet. The customize callback
     * gives Sina Weibo the title, two spaces and the link, and gives every other platform the
     * title alone.
     */
    private void showShare(String url) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(getIntent().getStringExtra("title"));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);



        //ShareContentCustomizeCallback
        ShareContentCustomize share = new ShareContentCustomize(getIntent().getStringExtra("title") + "  " + url,getIntent().getStringExtra("title"));
        oks.setShareContentCustomizeCallback(share);


        // 分享链接
        oks.setUrl(url);
        // imageUrl是图片的网络路径
        oks.setImageUrl("http://img.example:30080//upload/201612131037279554348.png");
        oks.setComment(getIntent().getStringExtra("title"));
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);
// 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before teardown so no event reaches a destroyed WebView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // CookieManager is shared by the whole process, so this removes cookies for every WebView
        // in the app, not only this page.
        clearWebViewCache();
        if (webView != null) {
            webView.destroy();
        }
    }
    public void clearWebViewCache() {
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * Picks the share text per platform: the first constructor argument for Sina Weibo, the second
     * for all others.
     */
    public class ShareContentCustomize implements ShareContentCustomizeCallback{
        private String Sina;
        private String Other;

        public ShareContentCustomize(String sina,String other){
            this.Sina = sina;
            this.Other = other;
        }
        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            if(SinaWeibo.NAME.equals(platform.getName())){
                paramsToShare.setText(this.Sina);
            }else {
                paramsToShare.setText(this.Other);
            }
        }
    }

}
