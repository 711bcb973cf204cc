/*
 * init ignores its app id, unlike the StartApp SDK's init, which starts the SDK with it.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK, a service that is not rebuilt here: it only lets the app's ad
 * calls run.
 */
public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
