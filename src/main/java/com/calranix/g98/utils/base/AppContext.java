/*
 * Checks the device's active network before a request; a network that is still connecting counts
 * as available.
 */
package com.calranix.g98.utils.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppContext {

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // No active network gives null, so the result is false.
        return ni != null && ni.isConnectedOrConnecting();
    }
}
