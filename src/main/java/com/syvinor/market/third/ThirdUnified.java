/*
 * Fans calls out to other channels: each forwarding method fetches the current instances from
 * ThirdChannelManager and calls the same method on each one in the collection's iteration order.
 * Null entries and ThirdUnified instances are skipped.
 */
package com.syvinor.market.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvinor.market.third.interfaces.IThird;

import java.util.Collection;
import java.util.Map;

/**
 * Fans calls out to every registered channel instance. Lifecycle callbacks and init do nothing
 * here.
 */
public class ThirdUnified extends BaseThird {
    public ThirdUnified(Context context) {
        super(context);
    }

    @Override
    void init(Map<String, Object> configParams) {

    }

    @Override
    public void sendEvent(String eventName, Bundle eventParams) {
        // Fetched anew on every call instead of being cached; a null or empty collection makes the
        // call a no-op.
        Collection<IThird> thirds = ThirdChannelManager.getThirdInstances();
        if (thirds != null && thirds.size() > 0) {
            for (IThird third : thirds) {
                // If this instance is itself registered, skipping ThirdUnified keeps it from
                // calling itself without end. There is no catch, so an exception from one channel
                // stops the loop and the channels after it get nothing.
                if (third != null && !(third instanceof ThirdUnified)) {
                    third.sendEvent(eventName, eventParams);
                }
            }
        }
    }

    @Override
    public void sendEvent(String eventName, Double value, Bundle params) {
        Collection<IThird> thirds = ThirdChannelManager.getThirdInstances();
        if (thirds != null && thirds.size() > 0) {
            for (IThird third : thirds) {
                if (third != null && !(third instanceof ThirdUnified)) {
                    // Same filter as the two-argument sendEvent; the Kwai and Rangers channels
                    // leave this overload empty.
                    third.sendEvent(eventName, value, params);
                }
            }
        }
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.UNIFIED;
    }

    @Override
    public void logPurchase(String orderId, double amount, String currencyType) {
        Collection<IThird> thirds = ThirdChannelManager.getThirdInstances();
        if (thirds != null && thirds.size() > 0) {
            for (IThird third : thirds) {
                if (third != null && !(third instanceof ThirdUnified)) {
                    // Same filter again; the Kwai and Rangers channels leave logPurchase empty, so
                    // for them this call does nothing.
                    third.logPurchase(orderId, amount, currencyType);
                }
            }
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
