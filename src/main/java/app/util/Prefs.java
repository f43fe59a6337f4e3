/*
 * Reads the stored device id from the private "ultradata" preferences. It returns an empty string
 * when no id is stored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("ultradata", Context.MODE_PRIVATE);
    }
    public static String getDeviceId(Context context){
        return  getPrefs(context).getString( "n_device_id", "");
    }
}
