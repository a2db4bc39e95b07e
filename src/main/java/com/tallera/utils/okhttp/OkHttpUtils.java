package com.tallera.utils.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.tallera.utils.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the app's HTTP helper: one shared OkHttpClient, and a Handler on the main
 * Looper through which every callback is delivered.
 */
public class OkHttpUtils {
    private static OkHttpClient mOkHttpClient;
    private static Handler mDelivery;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public static synchronized Handler getDelivery() {
        if (mDelivery == null) {
            mDelivery = new Handler(Looper.getMainLooper());
        }
        return mDelivery;
    }
}
