/*
 * Returns a per-device identifier. It prefers the system ANDROID_ID and falls back to a random
 * UUID kept in the "ultra_market_data" preferences. A lookup that finishes without an exception is
 * cached in a static field, so later calls skip the system and preferences reads.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class DeviceId {

    /**
     * ANDROID_ID values in this list are treated as unusable. The id is lowercased with the
     * default locale before the comparison.
     */
    private static final List<String> blockedAndroidIds = new ArrayList<String>() {{
        add("9774d56d682e549c");
        add("0123456789abcdef");
        add("0000000000000000");
        add("deface");
    }};
    @SuppressLint("HardwareIds")
    private static String cachedDeviceId = "";

    private static SharedPreferences getMarketPrefs(Context context) {
        return context.getSharedPreferences("ultra_market_data", Context.MODE_PRIVATE);
    }

    public static String getDeviceId(Context context) {
        // The cache is set only after a lookup finishes without an exception, so a failed call
        // runs the full lookup again next time.
        if (cachedDeviceId != null && !cachedDeviceId.isEmpty()) {
            return cachedDeviceId;
        }
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!isUsableAndroidId(deviceId)) {
                final SharedPreferences preferences = getMarketPrefs(context);
                deviceId = preferences.getString("market_device_id", "");
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("market_device_id", deviceId);
                    // apply writes in the background. The generated UUID is returned and cached
                    // right away.
                    editor.apply();
                }
            }
            cachedDeviceId = deviceId;
        } catch (Exception ignored) {
        }
        // After an exception this returns whatever deviceId held at that point, which may be an
        // empty string or an unusable ANDROID_ID.
        return deviceId;
    }

    private static boolean isUsableAndroidId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        return !blockedAndroidIds.contains(deviceId.toLowerCase(Locale.getDefault()));
    }
}
