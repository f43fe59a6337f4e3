// Stand-in for the Rangers AppLog game helper (not served by any registry): turns each call into
// an AppLog.onEventV3 with the values it is handed.
package com.bytedance.applog;

import android.os.Bundle;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        Bundle params = new Bundle();
        params.putString("method", method);
        params.putBoolean("is_success", isSuccess);
        AppLog.onEventV3("register", params);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Bundle params = new Bundle();
        params.putString("content_type", contentType);
        params.putString("content_name", contentName);
        params.putString("content_id", contentId);
        params.putInt("content_num", contentNumber);
        params.putString("payment_channel", paymentChannel);
        params.putString("currency", currency);
        params.putBoolean("is_success", isSuccess);
        params.putInt("currency_amount", currencyAmount);
        AppLog.onEventV3("purchase", params);
    }

    public static void onEventCreateGameRole(String roleId) {
        Bundle params = new Bundle();
        params.putString("role_id", roleId);
        AppLog.onEventV3("create_game_role", params);
    }

    public static void onEventAccessAccount(String type, boolean isSuccess) {
        Bundle params = new Bundle();
        params.putString("account_type", type);
        params.putBoolean("is_success", isSuccess);
        AppLog.onEventV3("access_account", params);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNo,
                                    boolean isSuccess, String description) {
        Bundle params = new Bundle();
        params.putString("quest_id", questId);
        params.putString("quest_type", questType);
        params.putString("quest_name", questName);
        params.putInt("quest_no", questNo);
        params.putBoolean("is_success", isSuccess);
        params.putString("description", description);
        AppLog.onEventV3("quest", params);
    }
}
