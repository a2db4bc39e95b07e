package com.calranix.g98.ui.activity_tab;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For Robolectric, the app's host here: on SDK 35 an activity group (MyTabHost) starts its tabs
 * through ActivityThread, which asks whether the activity is an SDK-sandbox one; Robolectric's
 * package manager can't answer that, so this says no, as a phone does for the app's own
 * activities. Set for every test in robolectric.properties.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
