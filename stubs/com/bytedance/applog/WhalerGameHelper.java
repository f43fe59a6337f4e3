// Stand-in for the Rangers AppLog game helper (not served by any registry): turns each call into
// an AppLog.onEventV3 with the values it is handed; the custom JSON, when given, goes along as text.
package com.bytedance.applog;

import android.os.Bundle;

import org.json.JSONObject;

public class WhalerGameHelper {

    private static void report(String event, Bundle params, JSONObject custom) {
        if (custom != null) {
            params.putString("custom", custom.toString());
        }
        AppLog.onEventV3(event, params);
    }

    public static void levelUp(int level, int getExp, String method, int afLevel, JSONObject custom) {
        Bundle params = new Bundle();
        params.putInt("level", level);
        params.putInt("get_exp", getExp);
        params.putString("method", method);
        params.putInt("af_lev", afLevel);
        report("level_up", params, custom);
    }

    private static Bundle coins(String coinType, String method, int coinNum) {
        Bundle params = new Bundle();
        params.putString("coin_type", coinType);
        params.putString("method", method);
        params.putInt("coin_num", coinNum);
        return params;
    }

    public static void getCoins(String coinType, String method, int coinNum, JSONObject custom) {
        report("get_coins", coins(coinType, method, coinNum), custom);
    }

    public static void costCoins(String coinType, String method, int coinNum, JSONObject custom) {
        report("cost_coins", coins(coinType, method, coinNum), custom);
    }

    private static Bundle ad(String adType, String positionType, String position) {
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        params.putString("ad_position_type", positionType);
        params.putString("ad_position", position);
        return params;
    }

    public static void adButtonClick(String adType, String positionType, String position, JSONObject custom) {
        report("ad_button_click", ad(adType, positionType, position), custom);
    }

    public static void adShow(String adType, String positionType, String position, JSONObject custom) {
        report("ad_show", ad(adType, positionType, position), custom);
    }

    public static void adShowEnd(String adType, String positionType, String position, String result, JSONObject custom) {
        Bundle params = ad(adType, positionType, position);
        params.putString("ad_result", result);
        report("ad_show_end", params, custom);
    }
}
