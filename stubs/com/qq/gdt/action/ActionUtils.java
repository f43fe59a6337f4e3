// Stand-in for the GDT user action SDK (not served by any registry): turns each helper call into a
// GDTAction.logAction with the values it is handed.
package com.qq.gdt.action;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionUtils {

    private static void log(String actionType, Object... keysAndValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                params.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GDTAction.logAction(actionType, params);
    }

    public static void onLogin(String method, boolean success) {
        log("LOGIN", "method", method, "success", success);
    }

    public static void onRegister(String method, boolean success) {
        log("REGISTER", "method", method, "success", success);
    }

    public static void onBindAccount(String accountType, boolean success) {
        log("BIND_ACCOUNT", "account_type", accountType, "success", success);
    }

    public static void onPurchase(String type, String name, String id, int count, String channel,
                                  String currency, int value, boolean success) {
        log("PURCHASE", "type", type, "name", name, "id", id, "count", count, "channel", channel,
                "currency", currency, "value", value, "success", success);
    }

    public static void onCheckout(String type, String name, String id, int count, boolean isVirtualCurrency,
                                  String virtualCurrencyType, String realCurrencyType, boolean success) {
        log("CHECKOUT", "type", type, "name", name, "id", id, "count", count,
                "is_virtual_currency", isVirtualCurrency, "virtual_currency_type", virtualCurrencyType,
                "currency", realCurrencyType, "success", success);
    }

    public static void onUpdateLevel(int level) {
        log("UPDATE_LEVEL", "level", level);
    }

    public static void onCreateRole(String roleName) {
        log("CREATE_ROLE", "role_name", roleName);
    }

    public static void onQuestFinish(String id, String type, String name, int number, String desc, boolean success) {
        log("QUEST_FINISH", "id", id, "type", type, "name", name, "number", number, "desc", desc,
                "success", success);
    }
}
