/*
 * Sends events and purchases to Firebase Analytics through a FirebaseAnalytics instance that init
 * obtains and that is fetched again whenever it is still null. sendEvent converts a string value
 * parameter to a double, records a start event through MarketSDK.trackDataEvent and passes the
 * event on to sendTotalExportEvent. That method checks the Firebase blacklist, logs the event and
 * records an end event. Both logPurchase overloads build or extend a bundle with value, currency
 * and order id and send it as "af_purchase". The overload taking valueToSum and the lifecycle
 * callbacks are empty.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.BlackListManager;
import app.util.EventBuilder;
import app.util.SdkLog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvinor.market.MarketSDK;

import java.util.Map;

public class ThirdFirebase extends BaseThird {

    /**
     * May be null after a failed init. Each send method fetches it again before use.
     */
    private FirebaseAnalytics analytics;

    public ThirdFirebase(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> extra) {
        try {
            // A failure here is only logged, and the next send tries to get the instance again.
            this.analytics = FirebaseAnalytics.getInstance(this.getContext());
        } catch (Exception e) {
//        初始化sdk失败的异常捕获
            SdkLog.info("ThirdFirebase init exception " + e.toString());
        }
    }

    @Override
    public void sendEvent(String event, Bundle bundle) {
        try {
            SdkLog.info("send firebase event: eventname=" + event + ", event=" + (bundle == null ? null : bundle.toString()));
            if (this.analytics == null) {
                this.analytics = FirebaseAnalytics.getInstance(this.getContext());
            }
            // a string "value" is stored again as a double
            if (bundle != null) {
                // For example, "4.5" under VALUE becomes the double 4.5 under the same key. An
                // unparseable string stays as it was, and the event is still sent.
                String _value = bundle.getString(FirebaseAnalytics.Param.VALUE);
                if (!TextUtils.isEmpty(_value)) {
                    SdkLog.info("firebase  bundle  _value:" + _value);
                    try {
                        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(_value));
                    } catch (Exception e) {
                        SdkLog.info("firebase  bundle  _value error :" + e.toString());
                        e.printStackTrace();
                    }
                }
            }
            // Recorded before the blacklist check, so blocked events still produce a start event.
            MarketSDK.trackDataEvent("market_firebase_event_start", EventBuilder.buildBundleEvent(event, bundle, "firebase_sendEvent"));
            sendTotalExportEvent(this.analytics, event, bundle);
        } catch (Throwable e) {
            SdkLog.info("ThirdFirebase sendEvent exception " + e.toString());
            // Any failure, including one thrown from sendTotalExportEvent, is reported here with
            // the bundle and the error text.
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent(event, bundle, e.toString(), "firebase_sendEvent"));
        }

    }

    /**
     * Empty, so an event sent with a value to sum produces nothing on this channel.
     */
    @Override
    public void sendEvent(String event, Double valueToSum, Bundle bundle) {

    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FIREBASE;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currency) {
        try {
            // Amount and currency are not checked here, so zero, negative or null values are sent
            // as given.
            SdkLog.info("firebase logPurchase orderId:" + orderId + ",amount:" + amount + ",currency:" + currency);
            if (this.analytics == null) {
                this.analytics = FirebaseAnalytics.getInstance(this.getContext());
            }
            // VALUE holds the amount as a double, and the order id goes under the plain key
            // "orderId".
            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            bundle.putString("orderId", orderId);
            MarketSDK.trackDataEvent("market_firebase_event_start", EventBuilder.buildBundleEvent("logPurchase", bundle, "firebase_sendEvent"));
            sendTotalExportEvent(this.analytics, "af_purchase", bundle);
        } catch (Throwable e) {
            SdkLog.info("ThirdFirebase logPurchase exception " + e.toString());
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent("logPurchase", null, e.toString(), "firebase_sendEvent"));
        }
    }

    @Override
    public void logPurchase(Bundle bundle, String orderId, double amount, String currency) {
        try {
            SdkLog.info("firebase logPurchase orderId:" + orderId + ",amount:" + amount + ",currency:" + currency);
            if (this.analytics == null) {
                this.analytics = FirebaseAnalytics.getInstance(this.getContext());
            }
            // A null bundle is replaced with a new one. A bundle the caller passes has its VALUE,
            // CURRENCY and "orderId" entries overwritten in place.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
            bundle.putString("orderId", orderId);
            MarketSDK.trackDataEvent("market_firebase_event_start", EventBuilder.buildBundleEvent("logPurchase", bundle, "firebase_sendEvent"));
            sendTotalExportEvent(this.analytics, "af_purchase", bundle);
        } catch (Throwable e) {
            SdkLog.info("ThirdFirebase logPurchase exception " + e.toString());
            // The error event carries null instead of the bundle.
            MarketSDK.trackDataEvent("market_send_event_exception", EventBuilder.buildBundleErrorEvent("logPurchase", null, e.toString(), "firebase_sendEvent"));
        }
    }

    /**
     * Throws instead of catching, so the caller's catch reports failures. The end event is
     * recorded only after logEvent returns.
     */
    private void sendTotalExportEvent(FirebaseAnalytics analytics, String event, Bundle bundle) throws Throwable {
        // A blacklisted event name is reported and never reaches Firebase.
        if (BlackListManager.isFirebaseBlocked(event)) {
            SdkLog.info("firebase sendTotalExportEvent eventName:" + event + " is in black list");
            MarketSDK.trackDataEvent("market_send_event_blacklist_blocked", EventBuilder.buildBundleEvent(event, bundle, "firebase_sendEvent"));
            return;
        }
        SdkLog.info("firebase sendTotalExportEvent eventName:" + event);
        analytics.logEvent(event, bundle);
        MarketSDK.trackDataEvent("market_firebase_event_end", EventBuilder.buildBundleEvent(event, bundle, "firebase_sendEvent"));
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
