/*
 * Exposes native actions to JavaScript running in a WebView: pay turns a decimal price into whole
 * hundredths and sends a payment request through the SDK api, and startcommodity opens the product
 * detail screen. The WebView, price and orderId live in static fields, so the static callBack can
 * later tell the page the result; callBack needs the constructor to have run first and is meant to
 * follow a pay call.
 */
package com.calranix.g98.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.calranix.g98.ui.activity_shoppingonline.CommodityInformationActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

public class AndroidWithJs {
    private StringBuffer sb = null;

    private static String price;
    private static WebView webView;

    private Map<String, String> resultunifiedorder;
    private IWXAPI api;
    private PayReq payReq;
    private Context context;
    private static String orderId;

    public AndroidWithJs(Context context, WebView webView) {
        this.context = context;
        AndroidWithJs.webView = webView;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

    }

    @JavascriptInterface
    public void pay(String orderId, String price) {
        this.orderId = orderId;
        // Double.valueOf throws on null or non-numeric text; for "12.345" s becomes 1234.5, which
        // rounds to 1235.
        double s = Double.valueOf(price);
        s = s * 100;
        this.price = String.valueOf((int) Math.round(s));

        doWeiXinPay();
    }


    //商品详情
    @JavascriptInterface
    public void startcommodity(String id) {
        context.startActivity(new Intent(context, CommodityInformationActivity.class).putExtra("sku", "")
                .putExtra("commodityId", id).putExtra("goods_name", ""));
    }

    public static void callBack(String status) {
        webView.loadUrl("javascript:checkorders(" + jsString(orderId) + "," + jsString(status) + ")");
        webView.loadUrl("http://shop.example/Home/User/order");
    }

    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    private void doWeiXinPay() {
        payReq = new PayReq();
        api.registerApp("YOUR_WECHAT_APP_ID");
        genPayReq();

    }

    private void genPayReq() {
        sendPayReq();
    }

    private void sendPayReq() {
        api.sendReq(payReq);
    }
}
