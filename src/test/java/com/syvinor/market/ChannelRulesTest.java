package com.syvinor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.AppState;

import com.syvinor.market.third.ThirdAppsflyer;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ChannelRulesTest extends MarketTestBase {

    @Test
    public void blackListedEventsAreReportedAndNotSent() {
        initAll();
        MarketSDK.setMarketBlackEventInfo(
                "{\"af\":{\"block\":[\"af_x\"]},\"fb\":{\"block\":[\"fb_x\"]},\"firebase\":{\"block\":[\"fire_x\"]}}");
        MarketSDK.sendAppsflyerEvent("af_x", new Bundle());
        MarketSDK.sendFacebookEvent("fb_x");
        MarketSDK.sendFirebaseEvent("fire_x", new Bundle());
        MarketSDK.sendFirebaseEvent("af_x", new Bundle());

        for (String name : new String[]{"af_x", "fb_x", "fire_x"}) {
            assertAny(dataEvents, "market_send_event_blacklist_blocked", "\"eventName\":\"" + name + "\"");
        }
        assertFalse(any(dataEvents, "market_appsflyer_event_end"));
        assertTrue(logs("FacebookSDK.AppEvents").isEmpty());
        assertEquals(1, dataEvents.stream().filter(e -> e.startsWith("market_firebase_event_end")).count());
    }

    private static class RecordingListener implements OnProxyAppsFlyerConversionListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            calls.add("success " + conversionData);
        }

        @Override
        public void onConversionDataFail(String error) {
            calls.add("fail " + error);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            calls.add("open " + attributionData);
        }

        @Override
        public void onAttributionFailure(String error) {
            calls.add("attribution " + error);
        }
    }

    @Test
    public void bufferedConversionCallbacksAreReplayedOnceToTheFirstListener() {
        initAll();
        ThirdAppsflyer.onConversionDataSuccessList.add(Collections.singletonMap("media_source", "test-source"));
        ThirdAppsflyer.onAttributionFailureList.add("test-attribution-error");
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();

        MarketSDK.setProxyAppsFlyerConversionListener(first);
        MarketSDK.setProxyAppsFlyerConversionListener(second);

        assertTrue(first.calls.contains("success {media_source=test-source}"));
        assertTrue(first.calls.contains("attribution test-attribution-error"));
        assertFalse(any(second.calls, "test-"));
    }

    @Test
    public void eventsBeforeInitAreReportedAsContextDisabled() {
        initAll();
        AppState.getInstance().setContext(null);
        MarketSDK.sendAppsflyerEvent("early", new Bundle());
        assertAny(dataEvents, "market_send_event_context_disabled", "\"eventName\":\"early\"");
        assertFalse(any(dataEvents, "market_appsflyer_event_start"));
    }

    @Test
    public void facebookRefusesAPurchaseWithoutAmountOrCurrency() {
        initAll();
        MarketSDK.logPurchase("coins", 0, "USD", Collections.singletonList(ThirdChannel.FACEBOOK));
        MarketSDK.logPurchase("coins", 1.0, "", Collections.singletonList(ThirdChannel.FACEBOOK));
        assertAny(dataEvents, "market_send_event_exception", "logPurchase_amount");
        assertAny(dataEvents, "market_send_event_exception", "logPurchase_currency");
        assertTrue(logs("FacebookSDK.AppEvents").isEmpty());
    }

    @Test
    public void aChannelThatThrowsDoesNotStopTheOthers() {
        initAll();
        MarketSDK.onResume(null);
        assertAny(logs("mksdk"), "onResume exception(ignore)");
        assertAny(logs("RecordSDK"), "onResume");
    }
}
