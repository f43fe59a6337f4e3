// Stand-in for the Kwai monitor SDK (not served by any registry): keeps the config it is given and
// writes each report to android.util.Log under the tag "TurboAgent", tagged with that app id.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName + " appChannel="
                + config.appChannel + " debug=" + config.enableDebug);
    }

    /**
     * In this stub each report only becomes a log line, and calls made before init are dropped
     * with a warning; the real Kwai monitor SDK sends these conversion reports to its servers.
     */
    private static void report(String action) {
        if (config == null) {
            Log.w(TAG, action + " dropped: not initialized");
            return;
        }
        Log.i(TAG, action + " appId=" + config.appId);
    }

    public static void onWatchAppAd() {
        report("onWatchAppAd");
    }

    public static void onPay(int amount) {
        report("onPay " + amount);
    }

    public static void onOrderPayed(int amount) {
        report("onOrderPayed " + amount);
    }

    public static void onOrderSubmit(int amount) {
        report("onOrderSubmit " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        report("onGameCreateRole " + roleName);
    }

    public static void onRegister() {
        report("onRegister");
    }

    public static void onGameUpgradeRole(int level) {
        report("onGameUpgradeRole " + level);
    }

    public static void onGameWatchRewardVideo() {
        report("onGameWatchRewardVideo");
    }

    public static void onPageResume(Activity activity) {
        report("onPageResume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        report("onPagePause " + activity.getClass().getSimpleName());
    }
}
