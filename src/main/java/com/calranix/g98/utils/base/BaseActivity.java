package com.calranix.g98.utils.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.calranix.g98.utils.ScreenManager;

/**
 * The base of the app's screens: mContext is the screen itself, builder holds a screen's own
 * alert, and showProgressDialog/dismissProgressDialog show and hide the loading dialog of a
 * request. Each screen is in ScreenManager's list from its creation to its destruction.
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected AlertDialog builder;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ScreenManager.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        ScreenManager.popActivity(this);
        super.onDestroy();
    }

    /**
     * One loading dialog per screen: a second call while it shows keeps the same dialog.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("正在加载...");
        }
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
