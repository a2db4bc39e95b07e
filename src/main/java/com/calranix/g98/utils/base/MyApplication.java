package com.calranix.g98.utils.base;

import android.app.Application;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application: keeps the application context for code that has none at hand, brings
 * back the server chosen in SelectServerActivity, and starts push and analytics.
 */
public class MyApplication extends Application {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        restoreServer();
        JPushInterface.init(this);
        TCAgent.init(this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    /**
     * SelectServerActivity saves its choice under "url" in the "contenturl" preferences (1 test,
     * 2 external dev, 3 UAT internal, 4 UAT external, 5 production) and switches the Contents
     * fields for the running process; this switches them again at the next start. Codes 2, 3 and
     * 4 have addresses that only SelectServerActivity holds, so they keep the default server.
     */
    private void restoreServer() {
        int url = getSharedPreferences("contenturl", MODE_PRIVATE).getInt("url", 0);
        if (url == 1) {
            Contents.BASE_URL = Contents.URL_TEST;
            Contents.BASE_URL_IMAGE = Contents.URL_TEST_IMAGE;
            Contents.BASE_LOGIN_URL = Contents.TEST_LOGIN_URL;
            Contents.NEW_CALRANIX = Contents.ALLAWAY;
        } else if (url == 5) {
            Contents.BASE_URL = Contents.FORMAL_ENVIRONMENT;
            Contents.BASE_URL_IMAGE = Contents.FORMAL_ENVIRONMENT_IMAGE;
            Contents.BASE_LOGIN_URL = Contents.FORMAL_ENVIRONMENT_LOGIN;
            Contents.NEW_CALRANIX = Contents.NEW_ALLAWAY;
        }
    }
}
