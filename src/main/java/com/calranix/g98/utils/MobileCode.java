package com.calranix.g98.utils;

import android.app.Activity;
import android.content.Context;

import com.calranix.g98.utils.base.Contents;
import com.calranix.g98.utils.base.CreateUrl;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * SMS verification codes: askCode has the server send a code to a phone (service getMobileCode),
 * sendCode checks the code the user typed (service checkCode). type tells what the code is for
 * (the same type for both steps). The server's whole reply goes to the listener, on the main
 * thread.
 */
public class MobileCode {
    private ShortMessageListener listener;

    public void setOnMobileCodeListener(ShortMessageListener listener) {
        this.listener = listener;
    }

    public void askCode(String mobile, String type, Activity activity) {
        OkHttpUtils.post()
                .addParams("mobile", mobile)
                .addParams("type", type)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "getMobileCode") + CreateUrl.getBaseCommens_Test(activity))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        listener.onError(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        listener.Message(response);
                    }
                });
    }

    public void sendCode(String mobile, String code, String type, Context context) {
        OkHttpUtils.post()
                .addParams("mobile", mobile)
                .addParams("code", code)
                .addParams("type", type)
                .url(Contents.BASE_URL + CreateUrl.methodString("service", "checkCode") + CreateUrl.getBaseCommens_Test(context))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        listener.onError(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        listener.CodeMessage(response);
                    }
                });
    }

    public interface ShortMessageListener {
        /** The reply to askCode. */
        void Message(String code);

        /** The reply to sendCode. */
        void CodeMessage(String checkCode);

        /** The request failed (no connection, or an HTTP error). */
        void onError(String error);
    }
}
