// Stand-in for the GDT user action SDK (not served by any registry): keeps the ids it is given and
// writes each action to android.util.Log under the tag "GDTAction".
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    private static final String TAG = "GDTAction";
    private static String userActionSetId;
    private static String userUniqueId = "";

    public static void init(Context context, String actionSetId, String appSecretKey, String channelId) {
        userActionSetId = actionSetId;
        Log.i(TAG, "init userActionSetId=" + actionSetId + " channelId=" + channelId
                + " secretKeySet=" + (appSecretKey != null && !appSecretKey.isEmpty()));
    }

    public static void setUserUniqueId(String id) {
        userUniqueId = id;
        Log.i(TAG, "setUserUniqueId " + id);
    }

    public static void logAction(String actionType) {
        logAction(actionType, new JSONObject());
    }

    public static void logAction(String actionType, JSONObject actionParam) {
        Log.i(TAG, "logAction " + actionType + " " + actionParam + " set=" + userActionSetId
                + " user=" + userUniqueId);
    }
}
