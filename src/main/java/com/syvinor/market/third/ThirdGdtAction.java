/*
 * Maps numeric event codes from EventConstant to GDT action calls, reading each code's parameters
 * from fixed keys in the bundle. init decides whether the action set id and secret key are present
 * and then initializes GDTAction with whatever values were found. sendEvent parses the event name
 * as an integer and switches on it. Anything that throws on that path drops into the catch block,
 * which sends the raw event name through GDTAction.logAction with the bundle's entries as a JSON
 * object. The valueToSum overload, logPurchase and the lifecycle callbacks do nothing.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.AppState;
import app.util.SdkLog;
import app.util.StringUtils;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通
 */
public class ThirdGdtAction extends BaseThird {

    /**
     * Stays true unless init finds the action set id or the secret key blank. When false,
     * sendEvent drops every event, including the custom-action fallback.
     */
    private boolean configured = true;

    public ThirdGdtAction(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> extra) {
        // init has no try block. A non-String value's ClassCastException, or a null map's
        // NullPointerException, propagates to the caller of init.
        String gdt_user_action_set_id = (String) extra.get(ThirdExtraKey.GDT_USER_ACTION_SET_ID);
        String gdt_app_secret_key = (String) extra.get(ThirdExtraKey.GDT_APP_SECRET_KEY);
        // Either value being blank turns configured off. Both must be present for events to be
        // sent.
        if (StringUtils.isBlank(gdt_user_action_set_id) || StringUtils.isBlank(gdt_app_secret_key)) {
            SdkLog.warn("init...Not config gdt params");
            this.configured = false;
        }
        String gdt_channel_id = (String) extra.get(ThirdExtraKey.GDT_CHANNEL_ID);
        // GDTAction.init is called whether or not configured was turned off, and null values are
        // passed through as they are.
        GDTAction.init(AppState.getInstance().getApplication(), gdt_user_action_set_id, gdt_app_secret_key, gdt_channel_id);
    }

    @Override
    public void sendEvent(String event, Bundle bundle) {
        try {
            if (!this.configured) {//动作集合Id和秘钥没有配置，不进行打点
                SdkLog.warn("sendEvent...Not config gdt params");
                return;
            }
            SdkLog.info("gdt event: " + event);
            // A name that is not an integer, such as "my_event", throws NumberFormatException
            // here. The catch block then sends "my_event" as a custom action.
            int evt = Integer.parseInt(event);
            switch (evt) {
                case EventConstant.LAUNCH:
                    GDTAction.logAction("START_APP");
                    break;
                case EventConstant.LOGIN_SUCCESS: {
                    // The user id is set before onLogin runs. A null bundle throws at the first
                    // bundle read, which sends the numeric code to the catch fallback. Missing
                    // keys simply read as null.
                    GDTAction.setUserUniqueId(bundle.getString("user_id"));
                    ActionUtils.onLogin(bundle.getString("login_type"), true);
                }
                break;
                case EventConstant.LOGIN_FAIL:
                    ActionUtils.onLogin(bundle.getString("login_type"), false);
                    break;
                case EventConstant.REGISTER:
                    ActionUtils.onRegister(bundle.getString("register_type"), true);
                    break;
                case EventConstant.PAY_SUCCESS: {
                    // goods_count defaults to 1 when absent. goods_amount reads as 0 when it is
                    // absent or stored as another type, such as a double, because Bundle.getInt
                    // returns the default in both cases.
                    ActionUtils.onPurchase(bundle.getString("goods_type"),
                            bundle.getString("goods_name"),
                            bundle.getString("goods_id"),
                            bundle.getInt("goods_count", 1),
                            bundle.getString("goods_pay_type"),
                            bundle.getString("goods_currency"),
                            bundle.getInt("goods_amount"),
                            true);
                }
                break;
                case EventConstant.PAY_FAIL: {
                    ActionUtils.onPurchase(bundle.getString("goods_type"),
                            bundle.getString("goods_name"),
                            bundle.getString("goods_id"),
                            bundle.getInt("goods_count", 1),
                            bundle.getString("goods_pay_type"),
                            bundle.getString("goods_currency"),
                            bundle.getInt("goods_amount"),
                            false
                    );
                }
                break;
                case EventConstant.LEVEL_UP:
                    // A missing role_level reads as 0.
                    ActionUtils.onUpdateLevel(bundle.getInt("role_level"));
                    break;
                case EventConstant.CREATE_NEW_ROLE:
                    ActionUtils.onCreateRole(bundle.getString("role_name"));
                    break;
                case EventConstant.COMPLETE_LEVEL: {
                    // Only a task_state of exactly "1" counts as finished, so "0" or "done" report
                    // false. A missing task_state throws NullPointerException, and the numeric
                    // code is then sent as a custom action.
                    ActionUtils.onQuestFinish(bundle.getString("task_id"),
                            bundle.getString("task_type"),
                            bundle.getString("task_name"),
                            bundle.getInt("task_sort"),
                            bundle.getString("task_desc"),
                            bundle.getString("task_state").equals("1"));
                }
                break;
                case EventConstant.BIND_SOCIAL_ACCOUNT:
                    ActionUtils.onBindAccount(bundle.getString("bind_social_account_type"), true);
                    break;
                case EventConstant.LOGOUT_SUCCESS:
                    // Logout clears the id with an empty string, not null.
                    GDTAction.setUserUniqueId("");
                    break;
                case EventConstant.CREATE_ORDER: {
                    // The two boolean flags read as false when absent, so a bundle without
                    // is_create_order_success reports a failed checkout.
                    ActionUtils.onCheckout(bundle.getString("goods_type"),
                            bundle.getString("goods_name"),
                            bundle.getString("goods_id"),
                            bundle.getInt("goods_count", 1),
                            bundle.getBoolean("is_use_virtual_currency"),
                            bundle.getString("virtual_currency_name"),
                            bundle.getString("goods_currency"),
                            bundle.getBoolean("is_create_order_success"));
                }
                break;
                case EventConstant.GAME_PAGE_VIEW:
                    GDTAction.logAction("PAGE_VIEW");
                    break;
                case EventConstant.GAME_CONTENT_VIEW:
                    GDTAction.logAction("VIEW_CONTENT");
                    break;
                case EventConstant.SHARE:
                    GDTAction.logAction("SHARE");
                    break;
                // A number that matches no case is silently ignored. Only exceptions reach the
                // fallback.
                default:
                    break;
            }
        } catch (Exception e) {
            // non-numeric or failing events are logged as a custom action with the bundle as params
            JSONObject obj = new JSONObject();
            // A null bundle gives an empty JSON object. Each value is stored as Bundle.get returns
            // it.
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    try {
                        obj.put(key, bundle.get(key));
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            // This runs even when a case had partly acted before throwing, for example after
            // setUserUniqueId succeeded. An exception here is not caught.
            GDTAction.logAction(event, obj);
        }
    }

    /**
     * Empty, so events with a value to sum are not sent on this channel.
     */
    @Override
    public void sendEvent(String event, Double valueToSum, Bundle bundle) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.GDT_ACTION;
    }

    /**
     * Empty, so purchases reach GDT only through the pay events handled in sendEvent.
     */
    @Override
    public void logPurchase(String orderId, double amount, String currency) {

    }

    /**
     * The inherited activity callbacks are all empty here. This channel needs no lifecycle hooks.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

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
