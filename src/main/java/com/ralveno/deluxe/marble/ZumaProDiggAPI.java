/*
 * Fetches a JSON promotion config on a background thread and, when it names another app that is
 * not installed, asks the main thread to open ZumaProDiggActivity for it. startDiggApp sets the
 * shared mContext and must run before anything else, because the thread and the handler both read
 * it. The parsed config lives in the static diggAppItem, written by the thread and read by
 * showDiggActivity. showDiggActivity opens the page at most once per diggTime milliseconds, using
 * the last display time kept by ZumaProDiggUtils.
 */
package com.ralveno.deluxe.marble;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class ZumaProDiggAPI implements ZumaProDiggConstant {

    public static final String TAG = "MarblePuzzleDiggAPI";
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_IN_LOCAL = false;
    public static Context mContext;
    public static ZumaProDiggInfo diggAppItem;
    /**
     * The system property zuma.digg.url points the config fetch elsewhere, such as this machine.
     */
    public static final String URL_DIGG = System.getProperty("zuma.digg.url", "https://apps.example/appdig/ad_check_black-zuma.txt");
    public static final int UPDATE_MESSAGE = 0;
    public static final int DIGG_MESSAGE = 1;

    /**
     * handleMessage ignores msg.what, so any message sent here leads to showDiggActivity.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            showDiggActivity();
        }
    };

    private static Runnable downloadRun = new Runnable() {
        @Override
        public void run() {

            try {
                String result = ZumaProUtils.getURLContent(URL_DIGG);

                // A missing, blank or "0" response means there is nothing to promote, and the
                // thread ends quietly.
                if (result == null || result.trim().equals("") || result.trim().equals("0")) {
                    return;
                } else {
                    // A missing key makes a getter throw JSONException, which is logged below;
                    // diggAppItem has already been replaced by then and keeps only the fields read
                    // so far.
                    JSONObject json = new JSONObject(result);
                    diggAppItem = new ZumaProDiggInfo();
                    diggAppItem.digg = json.getString("digg");
                    diggAppItem.diggTime = json.getLong("diggTime");
                    diggAppItem.gamePackage = json.getString("gamePackage");
                    diggAppItem.gamePictureUrl = json.getString("gamePictureUrl");
                    diggAppItem.updateUrl = json.getString("updateUrl");
                    diggAppItem.updateDesc = json.getString("updateDesc");
                    // Only the exact string "1" counts as true.
                    diggAppItem.isForce = json.getString("isForce").equals("1");
                    // The thread stops on "no" or on this app's own package (case ignored);
                    // otherwise it needs a non-empty package and digg exactly "yes" before it asks
                    // the handler, so any other digg value does nothing.
                    if (diggAppItem.digg == null || diggAppItem.digg.equals("no")) {
                        return;
                    } else if (diggAppItem.gamePackage != null && diggAppItem.gamePackage.equalsIgnoreCase(mContext.getPackageName())) {
                        return;
                    } else if (diggAppItem.gamePackage != null && !diggAppItem.gamePackage.equals("")) {
                        if (diggAppItem.digg != null && diggAppItem.digg.equals("yes")) {
                            // The install check runs here on the worker thread and again in
                            // showDiggActivity on the handler side.
                            boolean installed = ZumaProDiggUtils.isInstalled(mContext, diggAppItem.gamePackage);

                            if (!installed) {
                                mHandler.sendEmptyMessage(DIGG_MESSAGE);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private static void showUpdateActivity() {

    }

    /**
     * Throttles the page: it opens only if the app is still not installed and more than diggTime
     * ms have passed since the last display.
     */
    private static void showDiggActivity() {
        if (mContext == null || diggAppItem == null) {
            return;
        }
        String packageName = diggAppItem.gamePackage;
        boolean installed = false;
        if (packageName != null && !packageName.equals("")) {
            installed = ZumaProDiggUtils.isInstalled(mContext, packageName);
        }

        long currentTime = System.currentTimeMillis();
        // Returns -1 when nothing has been stored yet, so the first check compares currentTime + 1
        // with diggTime and passes for any diggTime below the current epoch time.
        long lastTime = ZumaProDiggUtils.getLastDispalyTime(mContext);
        // Example: with diggTime 14400000 (four hours) and the last display three hours ago,
        // 10800000 > 14400000 is false and nothing is shown.
        boolean isOverDiggTimes = currentTime - lastTime > diggAppItem.diggTime;

        if (!installed && isOverDiggTimes) {
            // The time is saved before the activity starts, so each launch attempt counts toward
            // the throttle.
            ZumaProDiggUtils.setLastDispalyTime(mContext, currentTime);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("digg", diggAppItem);
            intent.putExtras(bundle);
            // NEW_TASK is required to start an activity from a Context that is not an Activity,
            // such as the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(mContext, ZumaProDiggActivity.class);
            intent.putExtra(IS_AUTO_CLOSE_KEY, true);
            mContext.startActivity(intent);
        }
    }

    /**
     * Each call starts a new thread that fetches and parses the config again.
     */
    public static void startDiggApp(Context cx) {

        mContext = cx;
        new Thread(downloadRun).start();
    }
}
