package com.tallera.utils.okhttp.callback;

import okhttp3.Call;

/**
 * Gets the reply body as text. All three methods run on the main thread; onAfter runs last,
 * after onResponse or onError.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);

    public void onAfter() {
    }
}
