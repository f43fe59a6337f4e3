/*
 * Keeps per-channel event block lists in static state. updateBlackList fills them from a JSON
 * string, and isAfBlocked, isFbBlocked and isFirebaseBlocked query them. The JSON has optional
 * "af", "fb" and "firebase" objects, each with a "block" array of event names. Until a list has
 * been stored for a channel, that channel's check returns false, so nothing on it is blocked.
 * Parse failures are logged and also reported as a tracked data event.
 */
package app.util;

import android.text.TextUtils;

import com.syvinor.market.MarketSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlackListManager {

    /**
     * Each field is null until a matching section arrives. A later update without that section
     * leaves the earlier list in place.
     */
    private static AfBlockList afBlockList;
    private static FbBlockList fbBlockList;
    private static FirebaseBlockList firebaseBlockList;

    /**
     * Example: {"af":{"block":["purchase"]}} replaces only the af list, so isAfBlocked("purchase")
     * becomes true while fb and firebase keep their previous lists. Null or empty input returns
     * before any list is touched.
     */
    public static void updateBlackList(String blackInfo) {
        if (TextUtils.isEmpty(blackInfo)) {
            SdkLog.info("setMarketBlackEventList blackInfo empty");
            return;
        }
        try {
            JSONObject blackInfoJO = new JSONObject(blackInfo);
            JSONObject afJO = blackInfoJO.optJSONObject("af");
            if (afJO != null) {
                JSONArray afBlockJA = afJO.optJSONArray("block");
                if (afBlockJA != null) {
                    afBlockList = new AfBlockList();
                    afBlockList.blockList = new ArrayList<>();
                    for (int i = 0; i < afBlockJA.length(); i++) {
                        // optString turns non-string elements into their string form, so a number
                        // 5 is stored as "5".
                        afBlockList.blockList.add(afBlockJA.optString(i));
                    }
                }
            }
            JSONObject fbJO = blackInfoJO.optJSONObject("fb");
            if (fbJO != null) {
                JSONArray fbBlockJA = fbJO.optJSONArray("block");
                if (fbBlockJA != null) {
                    fbBlockList = new FbBlockList();
                    fbBlockList.blockList = new ArrayList<>();
                    for (int i = 0; i < fbBlockJA.length(); i++) {
                        fbBlockList.blockList.add(fbBlockJA.optString(i));
                    }
                }
            }
            JSONObject firebaseJO = blackInfoJO.optJSONObject("firebase");
            if (firebaseJO != null) {
                JSONArray firebaseBlockJA = firebaseJO.optJSONArray("block");
                if (firebaseBlockJA != null) {
                    firebaseBlockList = new FirebaseBlockList();
                    firebaseBlockList.blockList = new ArrayList<>();
                    for (int i = 0; i < firebaseBlockJA.length(); i++) {
                        firebaseBlockList.blockList.add(firebaseBlockJA.optString(i));
                    }
                }
            }
        } catch (Throwable e) {
            // Any throwable, including malformed JSON, is logged and sent as a
            // market_blacklist_exception event. Sections replaced before the failure stay
            // replaced.
            SdkLog.info("setMarketBlackEventList error:" + e.getMessage());
            MarketSDK.trackDataEvent("market_blacklist_exception",
                    EventBuilder.buildBundleErrorEvent("setMarketBlackEventList", null, e.toString(),
                            "setMarketBlackEventInfo"));
        }
    }

    public static boolean isAfBlocked(String eventName) {
        if (BlackListManager.afBlockList == null) {
            return false;
        }

        if (afBlockList.blockList == null) {
            return false;
        }
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        // Matching is exact and case-sensitive through List.contains, so "Purchase" does not match
        // "purchase".
        return afBlockList.blockList.contains(eventName);

    }
    public static boolean isFbBlocked(String eventName) {
        if (BlackListManager.fbBlockList == null) {
            return false;
        }
        if (BlackListManager.fbBlockList.blockList == null) {
            return false;
        }
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        return fbBlockList.blockList.contains(eventName);

    }
    public static boolean isFirebaseBlocked(String eventName) {
        if (BlackListManager.firebaseBlockList == null) {
            return false;
        }
        if (BlackListManager.firebaseBlockList.blockList == null) {
            return false;
        }
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }
        return firebaseBlockList.blockList.contains(eventName);
    }

    public static class AfBlockList {
        private List<String> blockList;
    }
    public static class FbBlockList {
        private List<String> blockList;
    }
    public static class FirebaseBlockList {
        private List<String> blockList;
    }

}
