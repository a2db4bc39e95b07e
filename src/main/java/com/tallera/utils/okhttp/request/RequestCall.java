/*
 * Holds one prepared OkHttp Request. execute enqueues it on the shared client, and each outcome
 * (network failure, non-2xx status, unreadable body or success) is posted to the main-thread
 * handler, where the callback gets onError or onResponse followed by onAfter. Each execute creates
 * a new Call, so the same RequestCall can be sent more than once.
 */
package com.tallera.utils.okhttp.request;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the built request on OkHttp's threads and hands the outcome to the callback on the main
 * thread: onResponse with the body of a 2xx reply, onError for anything else, then onAfter.
 */
public class RequestCall {
    private Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public void execute(final StringCallback callback) {
        // enqueue returns at once; these callbacks run on OkHttp's dispatcher threads, which is
        // why results are posted to the main thread.
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // isSuccessful means status 200-299, e.g. a 404 reaches onError as an
                    // IOException that names the code, and the body is never read.
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code: " + response.code()), callback);
                        return;
                    }
                    // The whole body is read on the background thread, so only a finished String
                    // crosses to the main thread.
                    sendResponse(response.body().string(), callback);
                } catch (IOException e) {
                    sendError(call, e, callback);
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for a non-2xx status.
                    response.close();
                }
            }
        });
    }

    /**
     * onError and onAfter run in one posted Runnable, so onAfter follows onError in the same
     * main-thread turn.
     */
    private void sendError(final Call call, final Exception e, final StringCallback callback) {
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    private void sendResponse(final String response, final StringCallback callback) {
        OkHttpUtils.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
                callback.onAfter();
            }
        });
    }
}
