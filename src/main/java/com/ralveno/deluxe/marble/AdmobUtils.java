/*
 * Runs a banner and an interstitial through the Google Mobile Ads SDK, keeping the activity, the
 * banner view and the loaded interstitial in static fields that every method shares. initAdmob
 * must run first: it starts the SDK, layers the banner over the activity's content, stores the
 * activity and requests a banner. stepSpotAd loads an interstitial in the background, and
 * showInterstitial shows it when one is ready and then starts the next load. The three onActivity
 * methods pass the host's lifecycle on to the banner.
 */
package com.ralveno.deluxe.marble;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobUtils {

    public static final String ADMOB_SPOT_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";

    private static final String TAG = "AdmobUtils";

    private static AdView adView;
    private static Activity activity;

    /**
     * Set only after every step of initAdmob has run without an exception.
     */
    private static boolean isInit = false;

    private static InterstitialAd interstitialAd;

    /**
     * With bottom true the banner is pinned to the bottom; with false no gravity is set on its
     * layout params.
     */
    public static void initAdmob(Activity context, boolean bottom) {
        try {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Must be stored before loadBanner, because getAdSize reads the display and
            // application context from this field.
            activity = context;
            adView = new AdView(context);
            adView.setAdUnitId(ADMOB_BANNER_ID);
            // Step 1 - Create an AdView and set the ad unit ID on it.

            FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            if (bottom) {
                adParams.bottomMargin = 0;
                adParams.gravity = Gravity.BOTTOM;
            }
            // addContentView adds the banner on top of the existing content instead of replacing
            // it.
            activity.addContentView(adView, adParams);

            // Any exception from creating, adding or loading the banner is caught below and
            // logged, and isInit then stays false.
            loadBanner();
            isInit = true;
        } catch (Exception e){
            Log.e("MarblePuzzleAdmobUtils", "Init Admob ERROR", e);
        }
    }

    /**
     * Needs adView and activity from initAdmob; the size has to be set on the view before loadAd
     * is called.
     */
    private static void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Gives the anchored adaptive size for the full screen width in the current orientation.
     */
    private static AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to density-independent units and truncates; for example 1080 px at
        // density 2.75 gives 392.
        int adWidth = (int) (adWidthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity.getApplicationContext(), adWidth);
    }


    /**
     * The parameter shadows the static activity field; only the load uses it, and the result lands
     * in the static interstitialAd field when onAdLoaded fires.
     */
    public static void stepSpotAd(Activity activity) {
        InterstitialAd.load(activity, ADMOB_SPOT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                AdmobUtils.interstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                // The callback clears the field once the ad has been dismissed or has failed to
                // show, so showInterstitial cannot show the same ad twice.
                AdmobUtils.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed. The next load may already
                        // have replaced this ad in the field; that one stays.
                        if (AdmobUtils.interstitialAd == interstitialAd) {
                            AdmobUtils.interstitialAd = null;
                        }
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        AdmobUtils.interstitialAd=null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                // After a failed load nothing is stored, so showInterstitial shows nothing until a
                // later load succeeds.
                interstitialAd = null;
            }
        });
    }

    /**
     * Uses the activity stored by initAdmob, so it depends on initAdmob having run.
     */
    public static void showInterstitial() {
        System.out.println("showInterstitial");
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }

        // The next load starts at once, even while the current ad is still on screen and even when
        // nothing was shown; that is why the dismiss callback compares the field to its own ad
        // before clearing it.
        stepSpotAd(activity);
    }

    /**
     * The null check covers calls made before initAdmob or after it failed before creating the
     * view.
     */
    public static void onActivityPause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public static void onActivityResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public static void onActivityDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
