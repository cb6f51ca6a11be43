/*
 * Serves a promo config over HTTP from a local server and checks what the launcher does with it.
 * The server binds to the host, port and path of ZumaProDiggAPI.URL_DIGG, and each test sets the
 * body it returns. launchWith starts the launcher, waits for the threads it started and reports
 * the activity it opened. Later tests build ZumaProDiggActivity from that intent and check its
 * picture, store links, countdown and self-close.
 */
package com.ralveno.deluxe.marble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 4 and 5: the cross-promotion check from the launcher, and the promo page it opens. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    private static final String PROMO = "com.example.promo.game";
    private static final String PICTURE = "http://127.0.0.1/promo.png";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Written on the test thread but read on the server's handler thread, hence volatile; it must
     * be set before any launch or the handler throws on null.
     */
    private volatile String body;

    @Before
    public void serveConfig() throws Exception {
        URI url = URI.create(ZumaProDiggAPI.URL_DIGG);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, -1 means no body at all while 0 would mean a chunked body of any
            // length, so an empty config goes out as a response with no body.
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    /**
     * The fields vary only in digg, gamePackage and diggTime; the picture URL is fixed to PICTURE
     * and the update fields are empty.
     */
    private static String config(String digg, String gamePackage, long diggTime) {
        return "{\"digg\": \"" + digg + "\", \"diggTime\": " + diggTime + ", \"gamePackage\": \"" + gamePackage
                + "\", \"gamePictureUrl\": \"" + PICTURE + "\", \"updateUrl\": \"\", \"updateDesc\": \"\", \"isForce\": \"0\"}";
    }

    /** Launches the app with the given promo config served and returns what it opened, if anything. */
    private Intent launchWith(String config) throws InterruptedException {
        body = config;
        // The thread snapshot must be taken before launch so that finishBackgroundWork joins only
        // the threads this launch starts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        LauncherRun.finishBackgroundWork(before);
        // Gives null when the launcher started nothing, which is what the negative cases expect.
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void promoPageOpensForAnUninstalledPackage() throws Exception {
        // Taken before launch, so any display time the launch stores must be at or after it.
        long start = System.currentTimeMillis();
        Intent opened = launchWith(config("yes", PROMO, 1000));

        assertEquals(ZumaProDiggActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(PROMO, ((ZumaProDiggInfo) opened.getSerializableExtra("digg")).gamePackage);
        assertTrue(ZumaProDiggUtils.getLastDispalyTime(app) >= start);
    }

    @Test
    public void nothingOpensWithoutSomethingNewToPromote() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);

        // Each launch expects no page: an empty body, a body that is not a config, digg "no", the
        // app's own package, and a package already installed.
        assertNull(launchWith(""));
        assertNull(launchWith("0"));
        assertNull(launchWith(config("no", PROMO, 0)));
        assertNull(launchWith(config("yes", app.getPackageName(), 0)));
        assertNull(launchWith(config("yes", installed.packageName, 0)));
        // With the last display set to now, a diggTime of 60000 is expected to hold the page back,
        // while the 1000 used elsewhere does not.
        ZumaProDiggUtils.setLastDispalyTime(app, System.currentTimeMillis());
        assertNull(launchWith(config("yes", PROMO, 60000)));
    }

    private ZumaProDiggActivity openPromoPage() throws InterruptedException {
        // The page is built from the intent the launcher started, so it carries the "digg" extra
        // the launch put there.
        return Robolectric.buildActivity(ZumaProDiggActivity.class, launchWith(config("yes", PROMO, 1000))).setup().get();
    }

    @Test
    public void promoPageShowsThePictureOpensTheStoreAndClosesItself() throws Exception {
        ZumaProDiggActivity page = openPromoPage();
        View decor = page.getWindow().getDecorView();
        WebView picture = LauncherRun.first(decor, WebView.class);
        // The countdown is taken to be the third child of the picture's parent.
        TextView countdown = (TextView) ((ViewGroup) picture.getParent()).getChildAt(2);

        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(PICTURE, shadowOf(picture).getLastLoadedUrl());
        LauncherRun.first(decor, Button.class).performClick();
        assertEquals("market://details?id=" + PROMO, shadowOf(page).getNextStartedActivity().getDataString());
        // An ACTION_UP on the picture is expected to open the same store link as the button.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("market://details?id=" + PROMO, shadowOf(page).getNextStartedActivity().getDataString());

        // Clock timeline: at 300 ms the countdown reads "5", at 300 + 4000 = 4300 ms the page is
        // still open, and at 7300 ms it reads "0" and the page is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("5", countdown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("0", countdown.getText().toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void closingThePromoPageEarlyStopsItsCountdown() throws Exception {
        ActivityController<ZumaProDiggActivity> page = Robolectric.buildActivity(ZumaProDiggActivity.class,
                launchWith(config("yes", PROMO, 1000))).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        page.pause().stop().destroy();

        // After destroy, the page's handler must hold no pending message with what 1, the kind
        // this test takes to drive the countdown.
        assertFalse(page.get().handler.hasMessages(1));
    }

    @Test
    public void withoutAStoreAppTheStoreWebPageOpens() throws Exception {
        String webPage = "https://play.google.com/store/apps/details?id=" + PROMO;
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webPage)), browser);
        shadowOf(app).checkActivities(true);
        ZumaProDiggActivity page = openPromoPage();

        LauncherRun.first(page.getWindow().getDecorView(), Button.class).performClick();

        assertEquals(webPage, shadowOf(page).getNextStartedActivity().getDataString());
    }
}
