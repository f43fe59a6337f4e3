/*
 * Defines what each third-party tracking channel implements: event and purchase reporting, a
 * channel tag, and forwarding of Activity lifecycle and result callbacks, with four optional
 * methods that default to doing nothing or returning null.
 */
package com.syvinor.market.third.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.third.ThirdChannel;

public interface IThird {
    void sendEvent(String eventName, Bundle params);

    void sendEvent(String eventName, Double price, Bundle params);

    ThirdChannel getChannel();

    void logPurchase(String orderId, double amount, String currency);
    /**
     * The default body is empty, so a channel that does not override it drops purchases logged
     * with extra event data.
     */
    default void logPurchase(Bundle eventData,String orderId, double amount, String currency){};

    // activity 生命周期方法
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    void onNewIntent(Activity activity, Intent intent);
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    default Bundle getData(Activity activity) {
        return null;
    };
    /**
     * By default the listener is never called, so callers get neither onSuccess nor onError unless
     * overridden.
     */
    default void getUrl(Activity activity, Bundle data, OnResultListener listener) {};
    default void start() {};
}
