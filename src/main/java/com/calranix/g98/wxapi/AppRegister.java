/*
 * Registers the app with the WeChat SDK on every broadcast this receiver gets, creating an API
 * handle from the receiving context and the fixed app id.
 */
package com.calranix.g98.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {		
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
