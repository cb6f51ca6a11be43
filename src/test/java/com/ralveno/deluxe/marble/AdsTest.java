/*
 * Launches LauncherActivity under Robolectric and checks the ads it sets going. The checks cover
 * where the banner lies and how big it is, a show, close and show again of the interstitial, that
 * nothing shows without a network, and that the banner follows the activity's pause, resume and
 * destroy. Each test reaches the ads only through the launcher's views and its lifecycle.
 */
package com.ralveno.deluxe.marble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 1 to 3: the banner, the interstitial and the banner's life, through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static ActivityController<LauncherActivity> launch() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        // Runs what setup posted to the main looper; the stub InterstitialAd.load hands over its
        // result only by such a post, so a click before this idle would find nothing loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static AdView banner(LauncherActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // setContentView made the button child 0 of the content frame, so the banner is expected
        // as the next child, added after it.
        return (AdView) content.getChildAt(1);
    }

    private static Button showAdButton(LauncherActivity activity) {
        return LauncherRun.first(activity.getWindow().getDecorView(), Button.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerLiesOverTheTopAsWideAsTheScreen() {
        LauncherActivity activity = launch().get();
        AdView banner = banner(activity);

        assertEquals(0, banner.getTop());
        // At xxhdpi the density is 3, so a 360dp-wide screen gives 360 × 3 = 1080 px, and the
        // stub's 50dp banner height gives 50 × 3 = 150 px.
        assertEquals(1080, banner.getWidth());
        assertEquals(150, banner.getHeight());
    }

    @Test
    public void eachShowCallShowsTheNextLoadedInterstitial() {
        LauncherActivity activity = launch().get();

        showAdButton(activity).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // Lets the dialog settle before its own button is looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        LauncherRun.first(first.getWindow().getDecorView(), Button.class).performClick();
        // Dismissal and any reload it starts run through the looper, so they must be idled before
        // the second click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isShowing());

        showAdButton(activity).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        // A second, distinct dialog shows that another interstitial was loaded after the first was
        // dismissed, not the same one shown twice.
        assertNotSame(first, second);
        assertTrue(second.isShowing());
    }

    @Test
    public void withoutNetworkNothingIsShown() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected network makes the stub load report a failure, so the click has no loaded
        // ad to show and no dialog is ever created.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        LauncherActivity activity = launch().get();

        showAdButton(activity).performClick();

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerIsPausedResumedAndDestroyedWithTheActivity() {
        ActivityController<LauncherActivity> controller = launch();
        AdView banner = banner(controller.get());

        controller.pause();
        // The stub pause fades the view to alpha 0.4, resume sets it back to 1, and destroy takes
        // it out of its parent.
        assertTrue(banner.getAlpha() < 1f);
        controller.resume();
        assertEquals(1f, banner.getAlpha(), 0f);
        controller.pause().stop().destroy();
        assertNull(banner.getParent());
    }
}
