// Stand-in for the Adjust SDK: the served adjust-android refuses to start without its native
// signature library, which doesn't load on the host JVM (see README). Keeps its config and session
// state and writes each call to android.util.Log under the tag "Adjust".
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static boolean resumed;

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "initSdk appToken=" + config.appToken + " environment=" + config.environment
                + " process=" + config.processName + " background=" + config.sendInBackground);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "trackEvent " + event.eventToken + " dropped: not initialized");
            return;
        }
        Log.i(TAG, "trackEvent " + event.eventToken + " callbackParameters=" + event.callbackParameters
                + (event.revenue == null ? "" : " revenue=" + event.revenue + " " + event.currency)
                + " environment=" + config.environment + (resumed ? "" : " (background)"));
    }

    public static void onResume() {
        resumed = true;
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        resumed = false;
        Log.i(TAG, "onPause");
    }
}
