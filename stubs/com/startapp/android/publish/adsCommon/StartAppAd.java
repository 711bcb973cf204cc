/*
 * Bodies are empty; the StartApp SDK's onBackPressed can show an exit ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK's ad, a service that is not rebuilt here: it shows no ads and
 * only lets the app's calls run.
 */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onBackPressed() {
    }
}
