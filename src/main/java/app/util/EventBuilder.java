/*
 * Turns event data into JSON strings with "eventName" and "channel" keys; error events add
 * "errorMsg", and buildErrorEvent also adds "errorCode". JSON failures are swallowed, so each
 * builder still returns a string. Bundle-based builders write the fixed keys first and the bundle
 * entries after, so a bundle key such as "channel" overrides them. Map-based builders copy the map
 * first, so the fixed keys win.
 */
package app.util;

import android.os.Bundle;

import app.AppState;

import java.util.Map;

import org.json.JSONObject;

public class EventBuilder {
    /**
     * Reads is_fb_track_purchase_event from the config held by AppState, which must already be
     * set. An absent value means true, and a value that is not a Boolean makes the cast throw.
     */
    public static Boolean isFbTrackPurchaseEvent() {

        Object is_fb_track_purchase_event = AppState.getInstance().getConfig().getThirdExtra("is_fb_track_purchase_event");
        SdkLog.info("isFbTrackPurchaseEvent:" + is_fb_track_purchase_event);

        return is_fb_track_purchase_event != null ? (Boolean) is_fb_track_purchase_event : true;
    }

    public static String buildBundleEvent(String eventName, Bundle bundle, String event_channel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", eventName);
            jsonObject.put("channel", event_channel);
        } catch (Throwable ex) {

        }
        if (bundle != null && !bundle.isEmpty()) {
            try {
                // One try wraps the whole loop, so a key that fails stops the remaining keys from
                // being added.
                for (String key : bundle.keySet()) {
                    jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
                }
            } catch (Throwable ex) {

            }
        }
        return jsonObject.toString();
    }

    public static String buildMapEvent(String eventName, Map<String, Object> eventMap, String event_channel) {
        JSONObject jsonObject = null;
        try {
            // If copying the map throws, the builder starts from an empty object and keeps only
            // the fixed keys.
            jsonObject = new JSONObject(eventMap);
        } catch (Throwable ex) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("eventName", eventName);
            jsonObject.put("channel", event_channel);
        } catch (Throwable ex) {

        }
        return jsonObject.toString();
    }

    public static String buildErrorEvent(String eventName, Map<String, Object> params, String code, String msg, String event_channel) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
        } catch (Throwable ex) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("eventName", eventName);
            jsonObject.put("channel", event_channel);
            jsonObject.put("errorCode", code);
            jsonObject.put("errorMsg", msg);
        } catch (Throwable ex) {

        }
        return jsonObject.toString();
    }

    public static String buildBundleErrorEvent(String eventName, Bundle bundle, String msg, String event_channel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("eventName", eventName);
            jsonObject.put("errorMsg", msg);
            jsonObject.put("channel", event_channel);
        } catch (Throwable ex) {

        }
        if (bundle != null && !bundle.isEmpty()) {
            try {
                for (String key : bundle.keySet()) {
                    jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
                }
            } catch (Throwable ex) {

            }
        }
        return jsonObject.toString();
    }

}
