/*
 * Passes game calls through to AdmobUtils: init sets up a top-aligned banner and preloads an
 * interstitial, and showSpotAd shows it.
 */
package com.ralveno.deluxe.marble;

import android.app.Activity;

public class AdUtils {

    private static Activity activity;

    public static void init(Activity context, boolean adBtn) {
        activity = context;

        AdmobUtils.initAdmob(activity, false);
        AdmobUtils.stepSpotAd(activity);
    }

    public static void showSpotAd() {
        AdmobUtils.showInterstitial();
    }
}
