/*
 * Sends analytics and purchase events to Adjust. setThirdConfig leads to init, which starts the
 * Adjust SDK only when the settings map holds a nonblank string under adjust_app_token. sendEvent
 * and logPurchase then build AdjustEvent objects and track them. Every method that calls Adjust
 * catches any exception and logs it, so nothing reaches the caller. The valued sendEvent and the
 * lifecycle callbacks do nothing here.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.AppState;
import app.util.SdkLog;
import app.util.StringUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;

import java.util.Map;
import java.util.Set;

public class ThirdAdjust extends BaseThird {

    public ThirdAdjust(Context context) {
        super(context);
    }

    @Override
    public void sendEvent(final String eventName, Bundle bundle) {
        try {
            AdjustEvent event = new AdjustEvent(eventName);
            // A null or empty bundle gives null keys, so the loop is skipped and the event is
            // tracked with no callback parameters.
            Set<String> keys = bundle == null || bundle.isEmpty()  ? null : bundle.keySet();
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys) {
                    Object object = bundle.get(key);
                    // Every value becomes text, and a null value becomes an empty string. For
                    // example, a bundle holding level=5 and tag=null sends level="5" and tag="".
                    String value = object != null ? object.toString() : "";
                    event.addCallbackParameter(key, value);
                }
            }
            // The log shows the bundle's own toString, not the converted callback parameters.
            SdkLog.info("send adjust event: eventname=" + eventName + ", event=" + (bundle == null ? "null" : bundle.toString()));
            Adjust.trackEvent(event);
        } catch (Exception e) {
            SdkLog.info("ThirdAdjust sendEvent exception " + e.toString());
        }
    }

    @Override
    void init(Map<String, Object> params) {
        try {
            String app_token = null;
            // A null settings map is treated the same as a missing token.
            Object tokenObject = params != null ? params.get("adjust_app_token") : null;
            // A token that is not a String, such as an Integer, is ignored, so it counts as not
            // configured.
            if (tokenObject != null && tokenObject instanceof String) {
                app_token = (String) tokenObject;
            }
            // Returning here skips initSdk entirely, so Adjust is never started for this instance.
            if (StringUtils.isBlank(app_token)) {
                SdkLog.warn("Not config adjust app token");
                return;
            }
            MkConfig config = MarketSDK.getConfig();
            // Sandbox is chosen only when MkConfig exists and reports debug. A null config falls
            // through to production.
            String environment = (config != null && config.isDebug() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
            AdjustConfig adjust_config = new AdjustConfig(getContext(), app_token, environment);
            // Verbose logging is set in both environments, not only in sandbox.
            adjust_config.setLogLevel(LogLevel.VERBOSE);
            String process_name = null;
            Application app;
            // The process name is the application's package name. If AppState has no application,
            // the empty string set below is used instead.
            if ((app = AppState.getInstance().getApplication()) != null) {
                process_name = app.getPackageName();
            }
            if (process_name == null) {
                process_name = "";
            }
            adjust_config.setProcessName(process_name);
            adjust_config.enableSendingInBackground();
            Adjust.initSdk(adjust_config);
        } catch (Exception e) {
            SdkLog.info("ThirdAdjust init exception " + e.toString());
        }
    }

    /**
     * The variant with a value is a no-op for this channel.
     */
    @Override
    public void sendEvent(String eventName, Double value, Bundle params) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.ADJUST;
    }

    @Override
    public void logPurchase(String orderId, double revenue, String currency) {
        try {
            // The event token comes from the third-party extras and is passed through
            // String.valueOf, so whatever object is stored, including null, becomes its text form.
            String adjust_charge_event_token = String.valueOf(AppState.getInstance().getConfig().getThirdExtra("adjust_charge_event_token"));
            SdkLog.info("adjust logPurchase orderId:"+orderId+",amount:"+revenue+",currency:"+currency+",purchaseToken:"+adjust_charge_event_token);
            AdjustEvent adjustEvent = new AdjustEvent(adjust_charge_event_token);
            // Revenue and currency are passed to Adjust exactly as given, with no rounding or
            // conversion.
            adjustEvent.setRevenue(revenue,currency);
            Adjust.trackEvent(adjustEvent);
        } catch (Exception e) {
            SdkLog.info("ThirdAdjust logPurchase exception " + e.toString());
        }
    }

    @Override
    public void logPurchase(Bundle params, String orderId, double revenue, String currency) {
        try {
            String adjust_charge_event_token = String.valueOf(AppState.getInstance().getConfig().getThirdExtra("adjust_charge_event_token"));
            SdkLog.info("adjust logPurchase orderId:"+orderId+",amount:"+revenue+",currency:"+currency+",purchaseToken:"+adjust_charge_event_token);
            AdjustEvent adjust_event = new AdjustEvent(adjust_charge_event_token);
            adjust_event.setRevenue(revenue,currency);
            Set<String> keys = params == null || params.isEmpty() ? null : params.keySet();
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys) {
                    Object object = params.get(key);
                    String value = object != null ? object.toString() : "";
                    adjust_event.addCallbackParameter(key, value);
                }
            }
            Adjust.trackEvent(adjust_event);
        } catch (Exception e) {
            SdkLog.info("ThirdAdjust logPurchase exception " + e.toString());
        }
    }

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
