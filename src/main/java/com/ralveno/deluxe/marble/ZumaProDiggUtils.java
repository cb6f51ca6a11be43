/*
 * Helpers for the promotion code: network checks, an installed-package lookup, version and
 * install-channel lookups, and small values stored in the private "digg.preferences"
 * SharedPreferences file. Each getter or setter opens that file afresh, and the setters write with
 * commit(), which is synchronous and returns whether the write succeeded. ZumaProDiggAPI uses
 * isInstalled and the last display time to decide whether to show its promotion page.
 */
package com.ralveno.deluxe.marble;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ZumaProDiggUtils {


    private static final String DIGG_PREFERENCES = "digg.preferences";

    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the active network is Wi-Fi, available and connected; mobile data
     * alone gives false.
     */
    public static boolean isNetWorkAvailable(Context context) {

        if (!isWifi(context))
            return false;
        boolean flag = false;

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()
                    && networkinfo.isConnected()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Treats NameNotFoundException as not installed; each absent package also prints a stack
     * trace.
     */
    public static boolean isInstalled(Context context, String packageName) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean setUUID(Context context, String uuid) {

        SharedPreferences preferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.edit().putString("uuid", uuid).commit();
    }

    public static String getUUID(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString("uuid", "");
    }

    public static boolean setLastDispalyTime(Context context, long time) {

        SharedPreferences preferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.edit().putLong("last_dig_time", time)
                .commit();
    }

    public static long getLastDispalyTime(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        // The -1 default marks that no display has been recorded yet, which the throttle in
        // ZumaProDiggAPI relies on.
        return preferences.getLong("last_dig_time", -1L);
    }

    public static boolean setLastDiggURL(Context context, String url) {

        SharedPreferences preferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.edit().putString("last_dig_url", url)
                .commit();
    }

    public static String getLastDiggURL(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(
                DIGG_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString("last_dig_url", "");

    }

    /**
     * Returns 0 if the app's own package cannot be found.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The channel keeps its initial default only if an exception is thrown, for example when the
     * app has no meta-data bundle.
     */
    public static String getInstallChannel(Context cx) {
        String channel = "qq";
        try {
            ApplicationInfo appInfo = cx.getPackageManager()
                    .getApplicationInfo(cx.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("InstallChannel");
            if (channel == null) {
                // getString yields null for an integer value or a missing key, so the integer is
                // read and turned into text; a missing key gives getInt's default, which becomes
                // "0".
                channel = appInfo.metaData.getInt("InstallChannel") + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }
}
