package com.talrilia.news;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Lets ActivityGroup start its embedded screens under Robolectric: LocalActivityManager's launch asks
 * whether the intent is an SDK-sandbox activity, through a system context Robolectric does not have.
 * None of the app's screens is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
