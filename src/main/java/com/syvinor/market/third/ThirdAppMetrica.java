/*
 * Reports analytics events to Yandex AppMetrica. init activates the library with the
 * AppMetrica_API_KEY value from the settings map, using the application from AppState, and then
 * turns on activity auto-tracking. sendEvent copies a Bundle into a JSON object and reports it as
 * the event's attribute string. Purchase logging, the valued sendEvent and the lifecycle callbacks
 * are empty.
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

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ThirdAppMetrica extends BaseThird {
    public ThirdAppMetrica(Context context) {
        super(context);
    }

    @Override
    public void sendEvent(final String eventName, Bundle bundle) {
        try {
            JSONObject event = new JSONObject();
            // A null bundle leaves keys null and nothing is copied. An empty bundle produces the
            // JSON text {}.
            Set<String> keys = bundle == null ? null : bundle.keySet();
            if (keys != null) {
                for (String key : keys) {
                    // With org.json, putting a null value removes the key, so Bundle entries whose
                    // value is null are left out of the reported JSON.
                    event.put(key, bundle.get(key));
                }
            }
            SdkLog.info("send AppMetrica event: eventname=" + eventName + ", event=" + (bundle == null ? "null" : event.toString()));

            // Only a null bundle gives a name-only report. An empty bundle still sends the {}
            // attribute string.
            if (bundle == null) {
                YandexMetrica.reportEvent(eventName);
            } else {
                YandexMetrica.reportEvent(eventName, event.toString());
            }
        } catch (Exception e) {
            SdkLog.info("ThirdAppMetrica sendEvent exception " + e.toString());
        }
    }

    @Override
    public void sendEvent(String eventName, Double value, Bundle params) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.APPMETRICA;
    }

    @Override
    public void logPurchase(String orderId, double revenue, String currency) {

    }

    @Override
    void init(Map<String, Object> params) {
        try {
            // The cast throws on a non-string value, and a null map throws on get. Both are caught
            // below and logged, and AppMetrica is not activated.
            String api_key = (String) params.get("AppMetrica_API_KEY");
            if (StringUtils.isBlank(api_key)) {
                SdkLog.warn("no config AppMetrica api_key");
                return;
            }
            Application app = AppState.getInstance().getApplication();
            YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(api_key).build();
            // activate must run before enableActivityAutoTracking, because auto-tracking is
            // switched on for an already activated library.
            YandexMetrica.activate(app, config);
            YandexMetrica.enableActivityAutoTracking(app);
        } catch (Exception e) {
            SdkLog.info("ThirdAppMetrica init exception " + e.toString());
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
