/*
 * Shows how an activity hands each of its lifecycle callbacks to MarketSDK and sends sample events
 * from onCreate. The SDK's onCreate, onStart, onResume and onRestart run after super. Its onPause,
 * onStop and onDestroy run before super. MarketSDK.onCreate runs before any event is sent from
 * this activity.
 */
package com.syvinor.market.example;

import android.app.Activity;
import android.os.Bundle;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.third.EventConstant;
import com.syvinor.market.third.ThirdChannel;

import java.util.Arrays;

/**
 * Forwards its lifecycle to the SDK and, when created, sends a few events and a purchase.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is passed through as the platform gave it, which is null on a first
        // launch.
        MarketSDK.onCreate(this, savedInstanceState);

        Bundle level = new Bundle();
        level.putString("level", "3");
        MarketSDK.sendAppsflyerEvent("level_achieved", level);
        MarketSDK.sendFacebookEvent("rated", 4.5);

        Bundle role = new Bundle();
        role.putString("role_name", "Knight");
        role.putString("role_id", "role-7");
        role.putString(EventConstant.CREATE_NEW_ROLE_STATUS, "1");
        // The explicit list limits this coded event to four channels, and each one maps it in its
        // own way (see EventsTest). The status key comes from EventConstant, while role_name and
        // role_id are plain strings.
        MarketSDK.sendEvent(EventConstant.CREATE_NEW_ROLE, role, Arrays.asList(ThirdChannel.Kwai,
                ThirdChannel.GDT_ACTION, ThirdChannel.RANGERS_APP_LOG, ThirdChannel.BDC));

        MarketSDK.sendUnifiedEvent("tutorial_done", new Bundle());
        // Without a channel list, PurchaseTest shows a revenue call reaches the appsflyer, adjust,
        // facebook and firebase channels as af_purchase.
        MarketSDK.trackRevenue("gem_pack", 4.99, "USD");
    }

    @Override
    protected void onStart() {
        super.onStart();
        MarketSDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MarketSDK.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MarketSDK.onRestart(this);
    }

    @Override
    protected void onPause() {
        // From here on the SDK is told first and super runs after it, the reverse of the order
        // used in the first four callbacks.
        MarketSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        MarketSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MarketSDK.onDestroy(this);
        super.onDestroy();
    }
}
