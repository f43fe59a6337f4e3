/*
 * Forwards app events and purchases to the Facebook SDK's AppEventsLogger, and mirrors each step
 * into MarketSDK.trackDataEvent as start, end, blacklist or exception events. init sets the
 * application id and initializes the SDK once, then activates app event tracking and creates the
 * logger. Later sends create the logger themselves if it is still null. Both sendEvent overloads
 * and both logPurchase overloads check that the SDK is initialized, shape the value and the
 * bundle, and hand off to sendTotalExportEvent, which applies the Facebook blacklist before
 * logging. Each send and purchase path catches Throwable, so failures become reported events and
 * never reach the caller.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.AppState;
import app.util.BlackListManager;
import app.util.EventBuilder;
import app.util.SdkLog;
import app.util.StringUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkSDKConfig;

import java.util.Map;

public class ThirdFacebook extends BaseThird {

    /**
     * Created in init once the SDK reports itself initialized, or lazily by the send methods. It
     * stays null if init threw, or if no app id was given and the SDK was not already initialized.
     */
    private AppEventsLogger appEventsLogger;

    public ThirdFacebook(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> extra) {
        try {
            // A non-String value throws ClassCastException at this cast, and a null map throws
            // NullPointerException. The catch below turns both into a log line, and no logger is
            // created.
            String facebook_app_id = (String) extra.get(ThirdExtraKey.FB_APP_ID);
            if (StringUtils.isBlank(facebook_app_id))
                SdkLog.warn("no config facebook appid");
            else if (!FacebookSdk.isInitialized()) {
                FacebookSdk.setApplicationId(facebook_app_id);
                FacebookSdk.sdkInitialize(this.getContext());
            }
            // This is checked again rather than in an else branch. With a blank id the SDK may
            // already be initialized, and in that case the logger is still created.
            if (FacebookSdk.isInitialized()) {
                AppEventsLogger.activateApp(AppState.getInstance().getApplication());
                this.appEventsLogger = AppEventsLogger.newLogger(this.context);
                // Debug output and app-event logging behavior are switched on only when
                // MkSDKConfig.LOG is set.
                if (MkSDKConfig.LOG) {
                    FacebookSdk.setIsDebugEnabled(true);
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                }
            }
        } catch (Exception e) {
//        初始化sdk失败的异常捕获
            SdkLog.info("ThirdFacebook init exception " + e.toString());
        }
    }

    @Override
    public void sendEvent(String event, Bundle bundle) {
        // Passes a null value, so the event is logged without a value to sum unless the bundle
        // carries "_valueToSum".
        this.sendEvent(event, null, bundle);
    }

    @Override
    public void sendEvent(String event, Double valueToSum, Bundle bundle) {
        try {
            SdkLog.info("send facebook event: eventname=" + event + ", valueToSum=" + valueToSum + ", event=" + (bundle == null ? null : bundle.toString()));
            // With no initialized SDK the event is dropped. It is reported under the event name
            // with "_facebookNotInit" appended.
            if (!FacebookSdk.isInitialized()) {
                SdkLog.warn("facebook sdk not initialized");
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleEvent(event + "_facebookNotInit", bundle, "fb_sendEvent"));
                return;
            }
            // The logger is rebuilt here when init ran before the SDK was initialized.
            if (appEventsLogger == null) {
                appEventsLogger = AppEventsLogger.newLogger(this.context);
            }
            // a numeric "_valueToSum" in the bundle replaces valueToSum
            if (bundle != null) {
                // For example, "9.99" gives a valueToSum of 9.99 and the key is removed, so it is
                // not also sent as a parameter.
                String _valueToSum = bundle.getString("_valueToSum");
                if (!TextUtils.isEmpty(_valueToSum)) {
                    SdkLog.info("facebook  bundle  _valueToSum:" + _valueToSum);
                    try {
                        valueToSum = Double.valueOf(_valueToSum);
                        bundle.remove("_valueToSum");
                    } catch (Exception e) {
                        SdkLog.info("facebook  bundle  _valueToSum error :" + e.toString());
                        // An unparseable string such as "abc" clears valueToSum, including a value
                        // the caller passed. The key stays in the bundle because remove is never
                        // reached.
                        valueToSum = null;
                        e.printStackTrace();
                    }
                }
            }
            // The start event is recorded before the blacklist check, so a blocked event produces
            // both a start event and a blacklist event.
            MarketSDK.trackDataEvent("market_facebook_event_start", EventBuilder.buildBundleEvent(event, bundle, "fb_sendEvent"));
            sendTotalExportEvent(appEventsLogger, event, valueToSum, bundle);
        } catch (Throwable e) {
            SdkLog.info("ThirdFacebook sendEvent exception " + e.toString());
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent(event, bundle, e.toString(), "fb_sendEvent"));
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FACEBOOK;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currency) {
        try {
            // Zero and negative amounts, for example 0.0 or -5, are rejected before anything is
            // sent.
            if (amount <= 0) {
                SdkLog.info("amount cannot be null");
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleEvent("logPurchase_amount", null, "fb_sendEvent"));
                return;
            }
            if (TextUtils.isEmpty(currency)) {
                SdkLog.info("currency cannot be null");
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleEvent("logPurchase_currency", null, "fb_sendEvent"));
                return;
            }
            SdkLog.info("facebook logPurchase orderId:" + orderId + ",amount:" + amount + ",currency:" + currency);
            if (!FacebookSdk.isInitialized()) {
                SdkLog.info("facebook sdk not initialized");
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleEvent("logPurchase_facebookNotInit", null, "fb_sendEvent"));
                return;
            }
            if (this.appEventsLogger == null) {
                this.appEventsLogger = AppEventsLogger.newLogger(this.context);
            }
            // The purchase goes out as event "af_purchase", with amount as the value to sum and
            // with currency and order id as parameters. A null orderId is stored as a null string.
            Bundle bundle = new Bundle();
            bundle.putString("fb_currency", currency);
            bundle.putString("fb_order_id", orderId);
            MarketSDK.trackDataEvent("market_facebook_event_start", EventBuilder.buildBundleEvent("logPurchase", bundle, "fb_sendEvent"));
            sendTotalExportEvent(appEventsLogger, "af_purchase", amount, bundle);
        } catch (Throwable e) {
            SdkLog.info("ThirdFacebook logPurchase exception " + e.toString());
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent("logPurchase", null, e.toString(), "fb_sendEvent"));
        }
    }

    @Override
    public void logPurchase(Bundle bundle, String orderId, double amount, String currency) {
        try {
            if (amount <= 0) {
                SdkLog.info("amount cannot be null");
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleEvent("logPurchase_amount", bundle, "fb_sendEvent"));
                return;
            }
            if (TextUtils.isEmpty(currency)) {
                SdkLog.info("currency cannot be null");
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleEvent("logPurchase_currency", bundle, "fb_sendEvent"));
                return;
            }
            SdkLog.info("facebook logPurchase orderId:" + orderId + ",amount:" + amount + ",currency:" + currency);
            if (!FacebookSdk.isInitialized()) {
                SdkLog.info("facebook sdk not initialized");
                MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleEvent("logPurchase_facebookNotInit", bundle, "fb_sendEvent"));
                return;
            }
            if (this.appEventsLogger == null) {
                this.appEventsLogger = AppEventsLogger.newLogger(this.context);
            }
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("fb_currency", currency);
            bundle.putString("fb_order_id", orderId);
            MarketSDK.trackDataEvent("market_facebook_event_start", EventBuilder.buildBundleEvent("logPurchase", bundle, "fb_sendEvent"));
            sendTotalExportEvent(appEventsLogger, "af_purchase", amount, bundle);
        } catch (Throwable e) {
            SdkLog.info("ThirdFacebook logPurchase exception " + e.toString());
            // The error event carries null instead of the bundle.
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent("logPurchase", null, e.toString(), "fb_sendEvent"));
        }
    }

    /**
     * Throws instead of catching, so each caller's catch block reports the failure. The end event
     * is recorded only after logEvent returns.
     */
    private void sendTotalExportEvent(AppEventsLogger appEventsLogger, String event, Double valueToSum, Bundle bundle) throws Throwable {
        // Matching is by event name. A blocked event is reported and never reaches Facebook.
        if (BlackListManager.isFbBlocked(event)) {
            SdkLog.info("facebook sendTotalExportEvent eventName:" + event + " is in black list");
            MarketSDK.trackDataEvent("market_send_event_blacklist_blocked", EventBuilder.buildBundleEvent(event, bundle, "fb_sendEvent"));
            return;
        }
        SdkLog.info("facebook sendTotalExportEvent eventName:" + event);
        // A null value selects the logEvent overload without a value to sum.
        if (valueToSum == null) {
            appEventsLogger.logEvent(event, bundle);
        } else {
            appEventsLogger.logEvent(event, valueToSum, bundle);
        }
        MarketSDK.trackDataEvent("market_facebook_event_end", EventBuilder.buildBundleEvent(event, bundle, "fb_sendEvent"));
    }

    /**
     * The inherited activity callbacks are all empty here. This channel works only through init
     * and the send methods.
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
