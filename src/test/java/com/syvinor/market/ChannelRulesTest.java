/*
 * Checks the rules around channel calls: blacklisted event names, conversion callbacks buffered
 * before a listener exists, and deep links read through AppsFlyer's OneLink data. It also covers
 * sends with no context, Facebook purchase checks, and a throwing channel not stopping the rest.
 * Each test starts from initAll or init, then inspects data events or tagged log lines.
 */
package com.syvinor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import app.AppState;

import com.syvinor.market.third.ThirdAppsflyer;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdExtraKey;
import com.syvinor.market.third.interfaces.OnProxyAppsFlyerConversionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class ChannelRulesTest extends MarketTestBase {

    @Test
    public void blackListedEventsAreReportedAndNotSent() {
        initAll();
        // There is one block list per key: af, fb and firebase. A name is blocked only for the
        // channel whose list holds it.
        MarketSDK.setMarketBlackEventInfo(
                "{\"af\":{\"block\":[\"af_x\"]},\"fb\":{\"block\":[\"fb_x\"]},\"firebase\":{\"block\":[\"fire_x\"]}}");
        MarketSDK.sendAppsflyerEvent("af_x", new Bundle());
        MarketSDK.sendFacebookEvent("fb_x");
        MarketSDK.sendFirebaseEvent("fire_x", new Bundle());
        // af_x is on the af list only, so sending it to firebase goes through. That is the single
        // market_firebase_event_end counted below.
        MarketSDK.sendFirebaseEvent("af_x", new Bundle());

        for (String name : new String[]{"af_x", "fb_x", "fire_x"}) {
            // Each blocked send yields a market_send_event_blacklist_blocked data event whose
            // value names the event.
            assertAny(dataEvents, "market_send_event_blacklist_blocked", "\"eventName\":\"" + name + "\"");
        }
        assertFalse(any(dataEvents, "market_appsflyer_event_end"));
        // An empty FacebookSDK.AppEvents log means fb_x never became a Facebook event.
        assertTrue(logs("FacebookSDK.AppEvents").isEmpty());
        assertEquals(1, dataEvents.stream().filter(e -> e.startsWith("market_firebase_event_end")).count());
    }

    /**
     * Records each callback as one string prefixed by its kind, so the test can see which listener
     * received what.
     */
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
        // These entries are added straight to ThirdAppsflyer's static lists, as if the callbacks
        // had arrived before any listener was set.
        ThirdAppsflyer.onConversionDataSuccessList.add(Collections.singletonMap("media_source", "test-source"));
        ThirdAppsflyer.onAttributionFailureList.add("test-attribution-error");
        RecordingListener first = new RecordingListener();
        RecordingListener second = new RecordingListener();

        MarketSDK.setProxyAppsFlyerConversionListener(first);
        // The first listener set must get both buffered entries, and the second must get neither.
        // The replay happens only once.
        MarketSDK.setProxyAppsFlyerConversionListener(second);

        assertTrue(first.calls.contains("success {media_source=test-source}"));
        assertTrue(first.calls.contains("attribution test-attribution-error"));
        assertFalse(any(second.calls, "test-"));
    }

    // AppsFlyer starts once a process, on the first Application that it is given, and Robolectric
    // makes a new Application for each test. One more instrumented package gives this test a
    // sandbox of its own, in which AppsFlyer starts as in a new app process.
    @Test
    @Config(instrumentedPackages = "com.syvinor.market.third.interfaces")
    public void deepLinkOfAResumedActivityIsReadThroughOneLinkData() throws InterruptedException {
        MkConfig config = fullConfig();
        config.putThirdExtra(ThirdExtraKey.TEMPLATE_ID, "tmpl");
        init(config);
        // The deep link's three query parameters are exactly the values the assertions expect
        // back.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("myapp://open?deep_link_value=castle&deep_link_sub1=promo9&deep_link_sub2=ref3"));
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().start().resume().get();

        Bundle data = null;
        // Polls for up to 5 seconds. Each pass runs the main looper's queued tasks, asks for the
        // OneLink data again, then sleeps 20 ms. The loop stops as soon as data is non-null.
        for (long end = System.currentTimeMillis() + 5000; data == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            data = MarketSDK.getAppsflyerOneLinkData(activity);
            Thread.sleep(20);
        }

        assertNotNull("no deep link arrived", data);
        assertEquals("castle", data.getString("deep_link_value"));
        assertEquals("promo9", data.getString("deep_link_sub1"));
        assertEquals("ref3", data.getString("deep_link_sub2"));
    }

    @Test
    public void eventsBeforeInitAreReportedAsContextDisabled() {
        initAll();
        // Clearing AppState's context after init puts the next send in the same state as a send
        // made before init.
        AppState.getInstance().setContext(null);
        MarketSDK.sendAppsflyerEvent("early", new Bundle());
        assertAny(dataEvents, "market_send_event_context_disabled", "\"eventName\":\"early\"");
        // No start event means the send was refused before the appsflyer send began.
        assertFalse(any(dataEvents, "market_appsflyer_event_start"));
    }

    @Test
    public void facebookRefusesAPurchaseWithoutAmountOrCurrency() {
        initAll();
        // An amount of 0 fails the amount check, and the empty currency on the next call fails the
        // currency check. Each reports market_send_event_exception with the failing field named.
        MarketSDK.logPurchase("coins", 0, "USD", Collections.singletonList(ThirdChannel.FACEBOOK));
        MarketSDK.logPurchase("coins", 1.0, "", Collections.singletonList(ThirdChannel.FACEBOOK));
        assertAny(dataEvents, "market_send_event_exception", "logPurchase_amount");
        assertAny(dataEvents, "market_send_event_exception", "logPurchase_currency");
        assertTrue(logs("FacebookSDK.AppEvents").isEmpty());
    }

    @Test
    public void aChannelThatThrowsDoesNotStopTheOthers() {
        initAll();
        // A null activity makes a channel throw. The logged ignore line plus RecordSDK's onResume
        // show the others still run.
        MarketSDK.onResume(null);
        assertAny(logs("mksdk"), "onResume exception(ignore)");
        assertAny(logs("RecordSDK"), "onResume");
    }
}
