/*
 * Checks the helpers of ZumaProDiggUtils directly, without launching anything. The promo memory of
 * UUID, last display time and last URL is read, written and found in its preferences file. The
 * network check is driven through Robolectric's connectivity shadow, and the install, version code
 * and install channel answers come from the package manager.
 */
package com.ralveno.deluxe.marble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs 6 and 7: the promo memory, and the app and device facts. */
@RunWith(RobolectricTestRunner.class)
public class ZumaProDiggUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void promoMemoryIsKeptInItsPreferences() {
        // In a fresh app nothing is stored yet: the time reads -1 and both strings read empty.
        assertEquals(-1L, ZumaProDiggUtils.getLastDispalyTime(app));
        assertEquals("", ZumaProDiggUtils.getUUID(app));
        assertEquals("", ZumaProDiggUtils.getLastDiggURL(app));

        // Each setter returns true once its value is saved.
        assertTrue(ZumaProDiggUtils.setUUID(app, "uuid-1"));
        assertTrue(ZumaProDiggUtils.setLastDispalyTime(app, 1234L));
        assertTrue(ZumaProDiggUtils.setLastDiggURL(app, "http://127.0.0.1/promo"));

        assertEquals("uuid-1", ZumaProDiggUtils.getUUID(app));
        assertEquals(1234L, ZumaProDiggUtils.getLastDispalyTime(app));
        assertEquals("http://127.0.0.1/promo", ZumaProDiggUtils.getLastDiggURL(app));
        // Reading the file directly pins the preferences name "digg.preferences" and the key
        // "last_dig_time" the helper uses.
        assertEquals(1234L, app.getSharedPreferences("digg.preferences", Context.MODE_PRIVATE).getLong("last_dig_time", 0));
    }

    @Test
    public void networkCountsOnlyWhenWifiIsConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's default active network is a connected mobile one, and it still counts as
        // unavailable, so only a connected wifi network passes.
        assertEquals(ConnectivityManager.TYPE_MOBILE, connectivityManager.getActiveNetworkInfo().getType());
        assertFalse(ZumaProDiggUtils.isNetWorkAvailable(app));

        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ZumaProDiggUtils.isNetWorkAvailable(app));

        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(ZumaProDiggUtils.isNetWorkAvailable(app));

        // A missing active network must give false rather than throw.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertFalse(ZumaProDiggUtils.isNetWorkAvailable(app));
    }

    @Test
    public void appFactsComeFromTheManifest() {
        assertTrue(ZumaProDiggUtils.isInstalled(app, app.getPackageName()));
        assertFalse(ZumaProDiggUtils.isInstalled(app, "com.example.absent"));
        // Version code 1 and channel "qq" are what the test manifest declares.
        assertEquals(1, ZumaProDiggUtils.getVersionCode(app));
        assertEquals("qq", ZumaProDiggUtils.getInstallChannel(app));

        Bundle metaData = new Bundle();
        // Replaces the app's meta-data bundle, so later puts into it are seen by getInstallChannel
        // without reinstalling.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        metaData.putString("InstallChannel", "store");
        assertEquals("store", ZumaProDiggUtils.getInstallChannel(app));
        // Putting an int under the same key replaces the string, and the channel comes back as its
        // text, "7".
        metaData.putInt("InstallChannel", 7);
        assertEquals("7", ZumaProDiggUtils.getInstallChannel(app));
    }
}
