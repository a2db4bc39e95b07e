/*
 * Shows a web page inside a ProgressWebView, building the start address from the "url" and "title"
 * extras and routing certain in-page links to native screens. onResume reloads the saved Account
 * into stu. The "success" EventBus handler uses stu to reload the page with account tokens
 * appended, and the WebViewClient clears the stored account when the page navigates to a login
 * link. The back button and the back key walk the WebView history before closing. The share icon,
 * shown for only one title, opens a one-key share sheet. The bus registration made in onCreate is
 * undone in onDestroy, where cookies are also removed.
 */
package com.calranix.g98.ui.activity_selectinformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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

public class WebsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Address as passed in; the login reload and sharing reuse it unchanged, unlike fullUrl.
     */
    private String url;
    private String title;
    private TextView tv_select_car_read;
    private ProgressWebView webView;
    private ImageView iv_go_back, web_share;
    /**
     * url plus the common query parameters; stays null for the 游戏天地 title, so initView then loads
     * the bare url.
     */
    private String fullUrl;
    /**
     * Last address intercepted by the WebViewClient, checked for login and commodity links.
     */
    String commodityDetail;
    /**
     * Signed-in account read in onResume; null when nothing is stored or deserialization fails.
     */
    private Account stu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        if (title.equals("游戏天地")) {
            this.url = url;
        } else if (url.contains("?")) {
            fullUrl = url + CreateUrl.getBaseCommens_Test(mContext);
        } else {
            fullUrl = url + "?" + CreateUrl.getBaseCommens_Test(mContext);
        }

        Log.d("TAG", "websurl = " + url);

        initView();
        initEvent();

        // Registration pairs with the unregister in onDestroy; without it the "success" subscriber
        // below never fires.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Read on every resume, so a login made in another screen is picked up on return.
            String objs = MySerialize.getObject("account", MyApplication.context
                    .getApplicationContext());
            if (objs != null) {
                stu = (Account) MySerialize.deSerialization(objs);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        TCAgent.onPageStart(this, WebsActivity.class.getName());
    }

    /**
     * post传值 事件
     */

    @Subscriber(tag = "success")
    public void finish(String event) {
        if (stu != null) {
            String loginUrl;
            if (url.contains("?")) {
                loginUrl = url + "&token=" + stu.getToken() + "&TAG=" + stu.getTGT() +
                        "&cosmosPassportId=" + stu.getCosmosPassportId() +
                        "&system=android&vnum=3130&time=" + getRandom();
            } else {
                loginUrl = url + "?&token=" + stu.getToken() + "&TAG=" + stu.getTGT() +
                        "&cosmosPassportId=" + stu.getCosmosPassportId() +
                        "&system=android&vnum=3130&time=" + getRandom();
            }
            webView.loadUrl(loginUrl);
        }
    }

    /**
     * Returns a value from 0 to 999999998 as text, giving each reload address a different time
     * parameter.
     */
    public static String getRandom() {
        Random random = new Random();
        int result = random.nextInt(999999999);
        return String.valueOf(result);
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        tv_select_car_read = ((TextView) findViewById(R.id.tv_select_car_read));
        web_share = ((ImageView) findViewById(R.id.web_share));
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        webView = (ProgressWebView) findViewById(R.id.webView);
        // Zero is a fully transparent color, so the layout behind the WebView shows through.
        webView.setBackgroundColor(0); // 设置背景色

        tv_select_car_read.setText(title);

        // The share icon appears only for the 精选资讯 title; every other title hides it.
        if (title.equals("精选资讯")) {
            web_share.setVisibility(View.VISIBLE);
        } else {
            web_share.setVisibility(View.GONE);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);   //支持放大
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);// 不显示缩放控制按钮
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded in this same WebView and true is returned, so no outside
                // app handles it. The checks below run after that load has already started.
                view.loadUrl(url);
                commodityDetail = url;
                Log.i("damai", "initView: " + webView.getUrl());
                // A login link drops the stored account by saving a serialized null under
                // "account", then opens LoginActivity. stu is set to null first, so later handlers
                // see no account.
                if (commodityDetail.contains("login?backurl=")) {
                    if (stu != null) {
                        stu = null;
                        try {
                            String objects = MySerialize.serialize(stu);
                            MySerialize.saveObject("account", getApplicationContext(),
                                    objects);
                        } catch (IOException ef) {
                            ef.printStackTrace();
                        }
                    }
                    startActivity(new Intent(WebsActivity.this, LoginActivity.class));
                } else if (!TextUtils.isEmpty(getValueByName(commodityDetail, "commodityId"))) {
                    webView.stopLoading();
                    Log.i("damai", "initView: " + getValueByName(commodityDetail, "commodityId"));
                    startActivity(new Intent(WebsActivity.this, CommodityInformationActivity
                            .class).putExtra("sku", "").putExtra("commodityId",
                            getValueByName(commodityDetail, "commodityId")).putExtra("goods_name",
                            ""));
                }
                return true;
            }
        });

        // fullUrl is used when it was built; otherwise the bare url (the 游戏天地 case) is loaded.
        webView.loadUrl(fullUrl != null ? fullUrl : url);
    }

    /**
     * Shows a one-button notice. On confirm, if an account is loaded, the stored account is
     * overwritten with a serialized null before LoginActivity opens; stu itself is left as it was.
     */
    private void dialog(String name) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", name, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                if (stu != null) {
                    Account e = null;
                    try {
                        String objects = MySerialize.serialize(e);
                        MySerialize.saveObject("account", getApplicationContext(),
                                objects);
                    } catch (IOException d) {
                        d.printStackTrace();
                    }
                }
                startActivity(new Intent(WebsActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });
    }

    public static String getValueByName(String url, String name) {
        String result = "";
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyList = temp.split("&");
        for (String str : keyList) {
            if (str.startsWith(name + "=")) {
                result = str.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }

    private void initEvent() {
        // 返回
        iv_go_back.setOnClickListener(this);

        // 分享
        web_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_go_back:
                // Page history is walked first; the activity closes only when there is nothing to
                // go back to.
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                } else {
                    finish();
                }
                break;

            case R.id.web_share:
                showShare(url);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A back press with history is consumed here; otherwise the activity finishes and
                // the event still reaches super.onKeyDown.
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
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

    public void CloseWebView(View v) {
        finish();
    }

    @Override
    public void onPause() {
        // The WebView reloads its page each time the activity pauses, before analytics page
        // tracking ends.
        webView.reload();
        TCAgent.onPageEnd(this, WebsActivity.class.getName());
        super.onPause();
    }

    private void showShare(String url) {
        Log.e("damai", url);
        // ShareContentCustomize builds the share text per platform: Sina Weibo gets the title, two
        // spaces and the url, while the others get only the title. The title is read from the
        // intent extra again, not from the field.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getIntent().getStringExtra("title"));
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);
        // 网络图片的url
        oks.setImageUrl("http://images.example:30080//upload/201612131037279554348.png");
        ShareContentCustomize share = new ShareContentCustomize(getIntent().getStringExtra
                ("title") + "  " + url, getIntent().getStringExtra("title"));
        oks.setShareContentCustomizeCallback(share);
        oks.setUrl(url);
        oks.setComment(getIntent().getStringExtra("title"));
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes every cookie held by the app's CookieManager, not only this page's, then
        // destroys the WebView if it was created.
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
     * Share callback holding two texts: Sina, used when the target platform name equals
     * SinaWeibo.NAME, and Other, used for every other platform.
     */
    public class ShareContentCustomize implements ShareContentCustomizeCallback {
        private String Sina;
        private String Other;

        public ShareContentCustomize(String sina, String other) {
            this.Sina = sina;
            this.Other = other;
        }

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

            // 新浪微博使用带链接的文本，其他平台只用标题
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(Sina);
            } else {
                paramsToShare.setText(Other);
            }

        }

    }

}
