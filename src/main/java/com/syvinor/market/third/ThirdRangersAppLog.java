/*
 * Reports game events and page resume/pause to the Rangers AppLog SDK. init builds an InitConfig
 * from the config map and calls AppLog.init; a blank app id instead clears the configured flag,
 * and after that sendEvent, onResume and onPause only log a warning. sendEvent parses the event
 * name as an int code and routes each known code to a GameReportHelper or WhalerGameHelper call,
 * or to AppLog's user id for login and logout, with the arguments read from the bundle. Any
 * exception on that path, a non-numeric name included, falls back to a generic custom_event
 * carrying the raw bundle.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.AppState;
import app.util.SdkLog;
import app.util.StringUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.WhalerGameHelper;

import java.util.Map;

/**
 * Forwards numeric event codes to the Rangers AppLog SDK, mostly through its game helpers, plus
 * page resume/pause. Reporting stays off once init finds no app id.
 */
public class ThirdRangersAppLog extends BaseThird {
    /**
     * Starts true and only init sets it false; sendEvent, onResume and onPause all return early
     * when it is false.
     */
    private boolean configured = true;

    public ThirdRangersAppLog(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> configParams) {
        String app_id = (String)configParams.get("rangers_app_log_app_id");
        // Only the app id is required. The channel may be null and goes to InitConfig as is; a
        // missing game-mode flag counts as false.
        if (StringUtils.isBlank(app_id)){
            SdkLog.warn("init...Not config rangers appId");
            configured = false;
            return;
        }
        // Read only after the app id check passes, so with a missing id AppLog.init never runs and
        // no other key in the map is looked at.
        String channel = (String)configParams.get("rangers_app_log_channel");
        boolean is_game_mode = Boolean.TRUE.equals((Boolean)configParams.get("rangers_app_log_is_game_mode"));
        final InitConfig config = new InitConfig(app_id, channel);
        config.setUriConfig(0);
        config.setEnablePlay(is_game_mode);
        config.setAbEnable(false);
        config.setAutoStart(true);
        AppLog.init(AppState.getInstance().getApplication(), config);
    }

    @Override
    public void sendEvent(String eventName, Bundle eventParams) {
        if (!configured){
            SdkLog.warn("sendEvent...Not config rangers appId");
            return;
        }
        SdkLog.info("rangers event: " + eventName);
        try {
            int event = Integer.parseInt(eventName);
            // These locals are the defaults for every branch. getString returns null for an absent
            // key and getInt returns 0, so a missing key is sent as null or 0 instead of failing.
            String goods_type = null, goods_name = null, goods_id = null, register_type = "", task_id = null, task_type = null, task_name = null, goods_pay_type = null;
            String goods_currency = null, coin_type = null, coin_method = null;
            String ad_type = null, ad_position = null, ad_position_type = null, ad_result = null;
            String role_id = null, method = null;
            int goods_count = 0, role_level = 0, get_exp = 0, coin_count = 0, task_sort = 0, goods_amount = 0;
            switch (event) {
                // Ties later events to the given user id until LOGOUT_SUCCESS below replaces it.
                case EventConstant.LOGIN_SUCCESS:
                    String user_id = eventParams.getString("user_id");
                    AppLog.setUserUniqueID(user_id);
                    break;

                // Success and failure share this branch and build the same onEventPurchase call
                // from the same bundle keys.
                case EventConstant.PAY_SUCCESS:
                case EventConstant.PAY_FAIL:
                    goods_type = eventParams.getString("goods_type");
                    goods_name = eventParams.getString("goods_name");
                    goods_id = eventParams.getString("goods_id");
                    goods_count = eventParams.getInt("goods_count");
                    goods_pay_type = eventParams.getString("goods_pay_type");
                    goods_currency = eventParams.getString("goods_currency");
                    goods_amount = eventParams.getInt("goods_amount");
                    GameReportHelper.onEventPurchase(goods_type, goods_name,
                            goods_id, goods_count, goods_pay_type, goods_currency, true,
                            goods_amount);
                    break;

                case EventConstant.REGISTER:
                    register_type = eventParams.getString("register_type");
                    GameReportHelper.onEventRegister(register_type, true);
                    break;


                case EventConstant.CREATE_NEW_ROLE:
                    role_id = eventParams.getString("role_id");
                    GameReportHelper.onEventCreateGameRole(role_id);
                    break;

                case EventConstant.LEVEL_UP:

                    role_level = eventParams.getInt("role_level");
                    get_exp = eventParams.getInt("get_exp");
                    method = eventParams.getString("method");

                    // af_lev is read only here and passed to levelUp beside role_level; like the
                    // other ints, a missing key gives 0.
                    int af_lev = eventParams.getInt("af_lev");

                    WhalerGameHelper.levelUp(role_level, get_exp, method, af_lev, null);
                    break;

                case EventConstant.GET_COINS:
                case EventConstant.COAST_COINS:
                    coin_type = eventParams.getString("coin_type");
                    coin_method = eventParams.getString("coin_method");
                    coin_count = eventParams.getInt("coin_count");
                    // Both coin codes read the same three keys; only the helper differs, getCoins
                    // for GET_COINS and costCoins otherwise.
                    if (event == EventConstant.GET_COINS) {
                        WhalerGameHelper.getCoins(coin_type, coin_method, coin_count, null);
                    } else {
                        WhalerGameHelper.costCoins(coin_type, coin_method, coin_count, null);
                    }
                    break;

                case EventConstant.BIND_SOCIAL_ACCOUNT:

                    String bind_social_account_type = eventParams.getString("bind_social_account_type");

                    GameReportHelper.onEventAccessAccount(bind_social_account_type, true);
                    break;

                case EventConstant.COMPLETE_LEVEL:
                    task_id = eventParams.getString("task_id");
                    task_type = eventParams.getString("task_type");
                    task_name = eventParams.getString("task_name");
                    task_sort = eventParams.getInt("task_sort");
                    // The last two arguments are the literal true and an empty string, not values
                    // from the bundle.
                    GameReportHelper.onEventQuest(task_id, task_type, task_name, task_sort, true, "");

                    break;

                case EventConstant.AD_BUTTON_CLICK:
                case EventConstant.AD_SHOW_BEGIN:
                case EventConstant.AD_SHOW_END:
                    ad_type = eventParams.getString("ad_type");
                    ad_position_type = eventParams.getString("ad_position_type");
                    ad_position = eventParams.getString("ad_position");
                    // The three ad codes share the type and position keys; only AD_SHOW_END also
                    // reads ad_result, so the other two never touch that key.
                    if(event == EventConstant.AD_BUTTON_CLICK){
                        WhalerGameHelper.adButtonClick(ad_type, ad_position_type, ad_position, null);
                    }else if(event == EventConstant.AD_SHOW_BEGIN){
                        WhalerGameHelper.adShow(ad_type, ad_position_type, ad_position, null);
                    }else{
                        ad_result = eventParams.getString("ad_result");
                        WhalerGameHelper.adShowEnd(ad_type, ad_position_type, ad_position, ad_result, null);
                    }
                    break;

                case EventConstant.LOGOUT_SUCCESS:
                    AppLog.setUserUniqueID("");
                    break;
            }
        } catch (Exception e) {
            // Reached on any exception in the try: eventName "buy" throws in parseInt, and a null
            // eventParams throws on its first get. The fallback sends the bundle under the fixed
            // name custom_event without the original eventName. A numeric code with no case never
            // gets here and sends nothing.
            AppLog.onEventV3("custom_event", eventParams);
        }
    }

    @Override
    public void sendEvent(String eventName, Double value, Bundle params) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.RANGERS_APP_LOG;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currencyType) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // AppLog.onResume here and AppLog.onPause below are skipped together when unconfigured, so
        // AppLog sees them only as a pair.
        if (!configured){
            SdkLog.warn("onResume...Not config rangers appId");
            return;
        }
        AppLog.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {
        if (!configured){
            SdkLog.warn("onPause...Not config rangers appId");
            return;
        }
        AppLog.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }
}
