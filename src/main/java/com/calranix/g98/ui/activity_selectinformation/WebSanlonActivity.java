/*
 * Shows a member salon page in a WebView and turns the URLs that page navigates to into native
 * login, payment-password, order and payment-result screens. onCreate reads the url, title and id
 * extras, builds the views, sets the sign-up label from intent extras, then posts a salonList
 * request whose response relabels the button. The WebViewClient intercepts each navigation, loads
 * it in the same view, and parses its query with getValueByName to decide which screen to open.
 * The EventBus tags "filed" and "success" reload the page, and "success" first appends the stored
 * account's credentials to the URL. The cached account in stu is shared by these paths and
 * refreshed in onResume and in the "success" handler.
 */
package com.calranix.g98.ui.activity_selectinformation;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.calranix.g98.ui.activity_shoppingonline.OrderSubmittedSuccessfullyActivity;
import com.calranix.g98.ui.activity_shoppingonline.PaySuccessActivity;
import com.calranix.g98.ui.dialog.SanlonDialog;
import com.calranix.g98.utils.MakeToast;
import com.calranix.g98.utils.base.BaseActivity;
import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.calranix.g98.utils.base.MyApplication;
import com.calranix.g98.widgets.MyDialog;
import com.calranix.g98.widgets.PopEnterPasswordSanlon;
import com.calranix.g98.widgets.ProgressWebView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Handles back, share and sign-up clicks itself through onClick; initEvent wires all three views
 * to this one listener.
 */
public class WebSanlonActivity extends BaseActivity implements View.OnClickListener {
    private TextView Sanlon_signup;
    private ImageView iv_go_back;
    /**
     * Starts as the "url" extra; the "success" handler replaces it with a copy carrying
     * credentials, and later "filed" reloads reuse that copy.
     */
    private String url;
    private String title;
    /**
     * Root view inflated by hand and kept so the payment-password popups have a view to anchor on.
     */
    View sanlonView;
    private ImageView web_share;
    private ProgressWebView webView;
    private TextView tv_select_car_read;
    /**
     * Holds the "integral" query value of the most recently intercepted URL, or "" when it had
     * none.
     */
    String integral;
    /**
     * Holds the most recently intercepted URL, which getValueByName parses in
     * shouldOverrideUrlLoading.
     */
    String sanlonDetail;
    /**
     * Cached logged-in account; null means no credentials are appended and the login-redirect
     * branch has nothing to clear.
     */
    private Account stu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into a field rather than by layout id so the same root can later anchor
        // PopEnterPasswordSanlon.
        sanlonView = LayoutInflater.from(this).inflate(R.layout.activity_web, null);
        setContentView(sanlonView);
        // Registration must happen before any "filed" or "success" event is posted; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        Log.d("damai", "url = " + url);
        Log.d("damai", "title = " + title);
        // initView must run before initEvent because the listeners attach to the views found
        // there; initView also starts loading url.
        initView();
        initEvent();
        String id = getIntent().getStringExtra("id");
        // Posts event=list with the salon id; the response arrives after the page has started
        // loading, so the label set from intent extras shows until then.
        OkHttpUtils
                .post()
                .addParams("event", "list")
                .addParams("_id", id)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "salonList")
                        + CreateUrl.getBaseCommens_Test(this))
                .build()
                .execute(new StringCallback() {
                    // Failures are ignored, so the label computed from intent extras stays on the
                    // button.
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i("damai", "onResponse: " + response);
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("statusCode").equals("1")) {
                                // Expects body.list to be an array whose first element is itself
                                // an array; any missing level or key throws JSONException, which
                                // the catch below swallows, leaving the old label.
                                JSONObject js = jsonObject.getJSONObject("body").getJSONArray("list").getJSONArray(0).getJSONObject(0);
                                int isApp = js.getInt("isApp");
                                String userLevels = js.getString("userLevels");
                                Sanlon_signup.setText(GetText(userLevels, isApp));
                            } else if (jsonObject.getString("statusCode").equals("-100")) {
                                dialog(jsonObject.getString("statusDesc"));
                            } else {
                                MakeToast.showToast(WebSanlonActivity.this, jsonObject.getString("statusDesc"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    /**
     * Reloads whatever url currently holds, which already includes credentials if a "success"
     * event ran earlier.
     */
    @Subscriber(tag = "filed")//重新请求网络
    public void filed(String string) {
        webView.loadUrl(url);
    }

    /**
     * Reloads the stored account and, only when one exists, rebuilds url from the original extra
     * so credentials are never appended twice.
     */
    @Subscriber(tag = "success")
    public void finish(String string) {
        try {
            String str = MySerialize.getObject("account", MyApplication.context.getApplicationContext());
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (stu != null) {
            url = getIntent().getStringExtra("url");
            // For "a/b?x=1" this yields "a/b?x=1&token=..."; for "a/b" it yields "a/b?&token=...",
            // whose leading empty pair getValueByName simply never matches.
            if (url.contains("?")) {
                url = url + "&token=" + stu.getToken() + "&TAG=" + stu.getTGT() + "&cosmosPassportId=" + stu.getCosmosPassportId() + "&system=android&vnum=3130&time=" + getRandom();
            } else {
                url = url + "?&token=" + stu.getToken() + "&TAG=" + stu.getTGT() + "&cosmosPassportId=" + stu.getCosmosPassportId() + "&system=android&vnum=3130&time=" + getRandom();
            }
            webView.loadUrl(url);
        }
    }

    /**
     * rad.nextInt(999999999) gives a value from 0 to 999999998, so the time parameter differs
     * between calls.
     */
    public static String getRandom() {
        Random rad = new Random();
        int ran = rad.nextInt(999999999);
        return String.valueOf(ran);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 释放被意外销毁Application后的恢复
        try {
            // Runs on every return to this screen, for example after LoginActivity; when no stored
            // string exists, stu keeps its previous value.
            String str = MySerialize.getObject("account", MyApplication.context.getApplicationContext());
            if (str != null) {
                stu = (Account) MySerialize.deSerialization(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        TCAgent.onPageStart(this, WebSanlonActivity.class.getName());
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        Sanlon_signup = (TextView) findViewById(R.id.Sanlon_signup);
        tv_select_car_read = (TextView) findViewById(R.id.tv_select_car_read);
        iv_go_back = (ImageView) findViewById(R.id.iv_go_back);
        web_share = (ImageView) findViewById(R.id.web_share);
        webView = (ProgressWebView) findViewById(R.id.webView);
        // Zero is a fully transparent color, so the layout behind the WebView shows through until
        // the page paints.
        webView.setBackgroundColor(0);
        tv_select_car_read.setText("会员沙龙");
        Sanlon_signup.setVisibility(View.VISIBLE);
        // Initial label from the "userlvs" and "isApp" extras; GetText returns null when "userlvs"
        // is absent.
        Sanlon_signup.setText(GetText());
        // 设置js可用
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Blocks images fetched over the network while the page loads.
        webView.getSettings().setBlockNetworkImage(true); // 打开网页时不自动显示图片
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty url falls through to return true, so that navigation is dropped without
                // loading anything.
                if (!TextUtils.isEmpty(url)) {
                    sanlonDetail = url;
                    Log.i("damai", "initView: " + url);
                    // Stops the current load and loads the target in this same view; returning
                    // true at the end keeps the WebView from handling it a second time.
                    webView.stopLoading();
                    view.loadUrl(url);
                    // A login redirect clears the cached account, persists a serialized null under
                    // "account" and opens LoginActivity, while the redirect page itself still
                    // loads.
                    if (sanlonDetail.contains("login?backurl=")) {
                        if (stu != null) {
                            stu = null;
                            try {
                                String str = MySerialize.serialize(stu);
                                MySerialize.saveObject("account", getApplicationContext(), str);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        startActivity(new Intent(WebSanlonActivity.this, LoginActivity.class));
                    } else {
                        // A non-empty "integral" selects the points branch; without it the "price"
                        // value alone decides the screen.
                        integral = getValueByName(sanlonDetail, "integral");
                        if (!TextUtils.isEmpty(integral)) {
                            // The value is compared in its percent-encoded form because
                            // getValueByName never URL-decodes; a match goes straight to
                            // PaySuccessActivity with no password step.
                            if (integral.equals("%E5%85%8D%E8%B4%B9")) {
                                Intent intentPay = new Intent(WebSanlonActivity.this, PaySuccessActivity.class);
                                intentPay.putExtra("orderNumber", getValueByName(sanlonDetail, "orderNumber"));
                                intentPay.putExtra("placedTime", getValueByName(sanlonDetail, "placedTime"));
                                intentPay.putExtra("orderPrice", getValueByName(sanlonDetail, "price"));
                                Log.i("damai", "handleMessage: " + getValueByName(sanlonDetail, "price"));
                                intentPay.putExtra("jumpTo", "sanlon");
                                startActivity(intentPay);
                            } else if (Integer.parseInt(integral) > 0) {
                                // With a price the seven-argument popup also receives price and
                                // payType, shown only when price is above zero; with no price the
                                // shorter constructor is used, e.g.
                                // "?orderId=7&integral=50&placedTime=t" gives the four-argument
                                // popup.
                                if (!TextUtils.isEmpty(getValueByName(sanlonDetail, "price"))) {
                                    if (Double.valueOf(getValueByName(sanlonDetail, "price")) > 0) {
                                        PopEnterPasswordSanlon popEnterPassword = new PopEnterPasswordSanlon(WebSanlonActivity.this, getValueByName(sanlonDetail, "orderId"),
                                                getValueByName(sanlonDetail, "orderNumber"), getValueByName(sanlonDetail, "integral"),
                                                getValueByName(sanlonDetail, "price"), getValueByName(sanlonDetail, "payType"),
                                                getValueByName(sanlonDetail, "placedTime"));
                                        popEnterPassword.showAtLocation(sanlonView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                    }
                                } else {
                                    PopEnterPasswordSanlon popEnterPassword = new PopEnterPasswordSanlon(WebSanlonActivity.this, getValueByName(sanlonDetail, "orderId"),
                                            getValueByName(sanlonDetail, "orderNumber"), getValueByName(sanlonDetail, "integral"),
                                            getValueByName(sanlonDetail, "placedTime"));
                                    popEnterPassword.showAtLocation(sanlonView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }
                            }
                        } else {
                            // Without integral: price above zero opens
                            // OrderSubmittedSuccessfullyActivity with an empty SCORE, price zero
                            // or less opens PaySuccessActivity, and a missing price opens nothing.
                            if (!TextUtils.isEmpty(getValueByName(sanlonDetail, "price"))) {
                                if (Double.valueOf(getValueByName(sanlonDetail, "price")) > 0) {
                                    Intent intentPay = new Intent(WebSanlonActivity.this, OrderSubmittedSuccessfullyActivity.class);
                                    intentPay.putExtra("orderId", getValueByName(sanlonDetail, "orderId"));
                                    intentPay.putExtra("orderNumber", getValueByName(sanlonDetail, "orderNumber"));
                                    intentPay.putExtra("payMethod", getValueByName(sanlonDetail, "payType"));
                                    intentPay.putExtra("placedTime", getValueByName(sanlonDetail, "placedTime"));
                                    intentPay.putExtra("SCORE", "");
                                    intentPay.putExtra("RMB", getValueByName(sanlonDetail, "price"));
                                    intentPay.putExtra("tag", "sanlon");
                                    startActivity(intentPay);
                                } else {
                                    Intent intentPay = new Intent(WebSanlonActivity.this, PaySuccessActivity.class);
                                    intentPay.putExtra("orderNumber", getValueByName(sanlonDetail, "orderNumber"));
                                    intentPay.putExtra("placedTime", getValueByName(sanlonDetail, "placedTime"));
                                    intentPay.putExtra("orderPrice", getValueByName(sanlonDetail, "price"));
                                    intentPay.putExtra("jumpTo", "sanlon");
                                    startActivity(intentPay);
                                }
                            }
                        }
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load, so pages with SSL errors are not shown.
                handler.cancel();
            }
        });
        // Loads the plain intent url before the salonList request has finished.
        webView.loadUrl(url);
    }

    /**
     * 作用：根据指定的param 的名称得到url 中的属性值
     *
     * @param url
     * @param name
     * @return
     */
    public String getValueByName(String url, String name) {
        // Returns "" when no pair matches; e.g. for "h?a=1&integral=20&b=2" and name "integral" it
        // returns "20", taking the first matching pair.
        String result = "";
        // When there is no '?', indexOf gives -1 and substring(0) parses the whole string as the
        // query.
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] keyValue = temp.split("&");
        for (String str : keyValue) {
            // Matching on name plus "=" keeps a key that merely starts with the same text, such as
            // "integralX", from being taken.
            if (str.startsWith(name + "=")) {
                result = str.substring(name.length() + 1);
                break;
            }
        }
        return result;
    }

    //根据UserLvs来设置是否有按钮点击权利
    private String GetText() {
        // Stays empty when "userlvs" is an empty string, so the -1 case then yields the prefix
        // alone with no card names.
        String[] UserLvs = new String[] {};
        String lvs = getIntent().getStringExtra("userlvs");
        String str = null;
        // A missing "userlvs" extra returns null regardless of isApp.
        if (lvs == null) {

        } else {
            if (!lvs.equals("")) {
                UserLvs = lvs.split(",");
            }
            lvs.split(",");
            str = "";
            // A missing "isApp" extra defaults to 0 and so picks the first label.
            int app = getIntent().getIntExtra("isApp", 0);
            if (app == 0) {
                str = "已下线";
            } else if (app == -2) {
                str = "人数已满";
            } else if (app == -3) {
                str = "已过期";
            } else if (app == -4) {
                str = "敬请期待";
            } else if (app == -5) {
                str = "已报过名";
            } else if (app == 1) {
                str = "我要报名";
            } else if (app == -1) {
                str = "此活动仅限： ";
                for (int i = 0; i < UserLvs.length; i++) {
                    if (UserLvs[i].equals("2")) {
                        str = str + "普卡 ";
                    } else if (UserLvs[i].equals("3")) {
                        str = str + "银卡 ";
                    } else if (UserLvs[i].equals("4")) {
                        str = str + "金卡 ";
                    } else if (UserLvs[i].equals("5")) {
                        str = str + "铂金卡 ";
                    } else if (UserLvs[i].equals("6")) {
                        str = str + "臻钻卡 ";
                    }
                }
            }
            Log.d("damai", "str = " + str);
        }
        return str;
    }

    //根据UserLvs来设置是否有按钮点击权利
    private String GetText(String lvs, int app) {
        String[] UserLvs = new String[] {};
        String str = null;
        if (lvs == null) {

        } else {
            if (!lvs.equals("")) {
                UserLvs = lvs.split(",");
            }
            lvs.split(",");
            str = "";
            if (app == 0) {
                str = "已下线";
            } else if (app == -2) {
                str = "人数已满";
            } else if (app == -3) {
                str = "已过期";
            } else if (app == -4) {
                str = "敬请期待";
            } else if (app == -5) {
                str = "已报过名";
            } else if (app == 1) {
                str = "我要报名";
            } else if (app == -1) {
                str = "此活动仅限： ";
                for (int i = 0; i < UserLvs.length; i++) {
                    if (UserLvs[i].equals("2")) {
                        str = str + "普卡 ";
                    } else if (UserLvs[i].equals("3")) {
                        str = str + "银卡 ";
                    } else if (UserLvs[i].equals("4")) {
                        str = str + "金卡 ";
                    } else if (UserLvs[i].equals("5")) {
                        str = str + "铂金卡 ";
                    } else if (UserLvs[i].equals("6")) {
                        str = str + "臻钻卡 ";
                    }
                }
            }
            Log.d("damai", "str = " + str);
        }
        return str;
    }

    /**
     * Shows a one-button notice; OK persists a serialized null under "account" when the field stu
     * is non-null, opens LoginActivity and dismisses, while the field stu itself stays unchanged.
     */
    private void dialog(String str) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(this, "温馨提示", str, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {

            @Override
            public void okClick(View view) {
                if (WebSanlonActivity.this.stu != null) {
                    Account stu = null;
                    try {
                        String str = MySerialize.serialize(stu);
                        MySerialize.saveObject("account", WebSanlonActivity.this.getApplicationContext(), str);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                WebSanlonActivity.this.startActivity(new Intent(WebSanlonActivity.this, LoginActivity.class));
                dialog.dismiss();
            }
        });

    }

    private void initEvent() {
        iv_go_back.setOnClickListener(this);
        web_share.setOnClickListener(this);
        Sanlon_signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.Sanlon_signup:
                // Only the exact sign-up label, after trimming, opens the dialog; every status
                // label makes the button do nothing.
                if (Sanlon_signup.getText().toString().trim().equals("我要报名")) {
                    // The sign-up dialog receives the salon id from the "id" extra, the same id
                    // sent in onCreate's request.
                    SanlonDialog dialog = new SanlonDialog(WebSanlonActivity.this, getIntent().getStringExtra("id"));
                    dialog.show();
                }
                break;
            case R.id.web_share:
                // Shares the "shareurl" extra rather than the page currently shown in the WebView.
                showShare(getIntent().getStringExtra("shareurl"));
                break;
            default:
                break;
        }

    }

    private void showShare(String url) {
        Log.e("damai", url);
        // The SDK is initialised before the OnekeyShare instance is built and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getIntent().getStringExtra("title"));
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(url);
        // text是分享文本，所有平台都需要这个字段
        ShareContentCustomize share = new ShareContentCustomize(getIntent().getStringExtra("title") + "  " + url, getIntent().getStringExtra("title"));
        oks.setShareContentCustomizeCallback(share);
        // imageUrl是图片的网络路径，新浪微博、人人网、QQ空间、Linked-in、易信、Email和Pinterest使用
        oks.setImageUrl(Contents.BASE_URL + getIntent().getStringExtra("imgurl"));
        // url在微信、微博，Facebook等平台中使用facebook不能设置url
        oks.setUrl(url);
        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment(getIntent().getStringExtra("title"));
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用facebook不能设置siteUrl
        oks.setSiteUrl(url);
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Supplies per-platform share text: onShare compares the platform name with SinaWeibo.NAME and
     * sets Sina or Other accordingly.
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

            // 判断分享渠道，定制不同的内容
            if (SinaWeibo.NAME.equals(platform.getName())) {
                paramsToShare.setText(Sina);
            } else {
                paramsToShare.setText(Other);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; once no history is left it finishes the activity
        // and still passes the event to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void CloseWebView(View view) {
        finish();
    }

    @Override
    public void onPause() {
        // Reloads the page every time the activity leaves the foreground, before super.onPause
        // runs.
        webView.reload();
        super.onPause();
        TCAgent.onPageEnd(this, WebSanlonActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops EventBus handlers from calling loadUrl on a WebView that is
        // about to be destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Clears all cookies held by the process-wide CookieManager, then destroys the WebView.
        clearWebViewCache();
        if (webView != null) {
            webView.destroy();
        }
    }

    public void clearWebViewCache() {
        // 清除cookie
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
    }
 }
