// Stand-in for the Rangers AppLog SDK (not served by any registry): keeps its config and user id and
// writes each event to android.util.Log under the tag "AppLog".
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";
    private static InitConfig config;
    private static String userUniqueId;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel + " play=" + config.enablePlay
                + " ab=" + config.abEnable + " autoStart=" + config.autoStart);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
        Log.i(TAG, "setUserUniqueID " + id);
    }

    public static void onEventV3(String event, Bundle params) {
        if (config == null) {
            Log.w(TAG, event + " dropped: not initialized");
            return;
        }
        Log.i(TAG, "onEventV3 " + event + " " + params + " appId=" + config.appId + " user=" + userUniqueId);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getSimpleName());
    }
}
