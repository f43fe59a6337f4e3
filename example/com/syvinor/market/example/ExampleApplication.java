/*
 * Configures and starts the SDK once per process, in Application.onCreate, before any activity
 * runs. The config gets every key each ThirdChannel constant lists, so each channel's enabling
 * test can pass. The data-event listener is set before init, so the events init itself emits
 * (InitTest sees market_appsflyer_start) reach it.
 */
package com.syvinor.market.example;

import android.app.Application;

import com.syvinor.market.MarketSDK;
import com.syvinor.market.MkConfig;
import com.syvinor.market.third.ThirdExtraKey;

/**
 * An app's start: keys for every channel, a listener for the SDK's data events, then init.
 */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MkConfig config = new MkConfig();
        config.setLog(true);
        config.setDebug(true);
        config.putThirdExtra(ThirdExtraKey.AF_DEV_KEY, "example-af-dev-key");
        config.putThirdExtra(ThirdExtraKey.FB_APP_ID, "1234567890");
        // Boolean flags count as set by being present, whatever their value. InitTest enables
        // rangers with its game-mode flag set to false.
        config.putThirdExtra(ThirdExtraKey.IS_FIREBASE_EVENT, true);
        config.putThirdExtra(ThirdExtraKey.ADJ_APP_TOKEN, "exampletoken");
        // This token enables no channel by itself. PurchaseTest shows it is the adjust event token
        // used for revenue.
        config.putThirdExtra(ThirdExtraKey.ADJ_CHARGE_EVENT_TOKEN, "examplecharge");
        config.putThirdExtra(ThirdExtraKey.IS_UNIFIED_EVENT, true);
        config.putThirdExtra(ThirdExtraKey.APPMETRICA_API_KEY, "00000000-1111-2222-3333-444444444444");
        config.putThirdExtra(ThirdExtraKey.RANGERS_APP_ID, "example-rangers-app");
        config.putThirdExtra(ThirdExtraKey.RANGERS_CHANNEL, "example");
        config.putThirdExtra(ThirdExtraKey.RANGERS_IS_GAME_MODE, true);
        config.putThirdExtra(ThirdExtraKey.GDT_USER_ACTION_SET_ID, "example-action-set");
        config.putThirdExtra(ThirdExtraKey.GDT_APP_SECRET_KEY, "example-secret");
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_ID, "example-kwai-app");
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_NAME, "Example");
        config.putThirdExtra(ThirdExtraKey.KWAI_IS_DEBUG, true);
        config.putThirdExtra(ThirdExtraKey.BDC_CHANNEL_NAME, "example");
        config.putThirdExtra(ThirdExtraKey.BDC_CHANNEL_ID, "1");
        config.putThirdExtra(ThirdExtraKey.BDC_CPS_ID, "100");
        // The listener gets each data event's name and value. Here it prints both to standard
        // output.
        MarketSDK.setOnTrackEventListener((eventName, eventValue) ->
                System.out.println("data event: " + eventName + " " + eventValue));
        MarketSDK.init(this, config);
    }
}
