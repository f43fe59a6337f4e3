/*
 * Checks the event path for each channel: the name and bundle sent through MarketSDK must come out
 * in that channel's data event or log line, in the shape that channel uses. The coded-event tests
 * send one EventConstant event to several channels and check how each maps its fields.
 */
package com.syvinor.market;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.syvinor.market.third.EventConstant;
import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdExtraKey;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EventsTest extends MarketTestBase {

    /**
     * Reads arguments as alternating key and value. An odd count throws
     * ArrayIndexOutOfBoundsException: bundle("a") reads index 1 of a one-element array.
     */
    private static Bundle bundle(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    @Test
    public void appsflyerEventIsLogged() {
        initAll();
        MarketSDK.sendAppsflyerEvent("level_done", bundle("level", "3"));
        // The data event's value is JSON holding both the event name and the bundle's entries.
        assertAny(dataEvents, "market_appsflyer_event_end", "\"eventName\":\"level_done\"", "\"level\":\"3\"");
    }

    @Test
    public void adjustEventCarriesItsCallbackParameters() {
        initAll();
        MarketSDK.sendAdjustEvent("abc123", bundle("level", "3"));
        // Bundle entries become adjust callback parameters, printed as a map.
        assertAny(logs("Adjust"), "trackEvent abc123 callbackParameters={level=3}");
    }

    @Test
    public void facebookEventTakesTheValueOrTheBundlesValueToSum() {
        initAll();
        MarketSDK.sendFacebookEvent("rated", 2.5);
        // The string "7.25" under _valueToSum must end up as the number 7.25, while item stays a
        // string. The final assertFalse checks it was not left quoted.
        MarketSDK.sendFacebookEvent("tipped", bundle("_valueToSum", "7.25", "item", "hat"));
        List<String> created = logs("FacebookSDK.AppEvents");
        // The double argument gives the rated event its _valueToSum of 2.5.
        assertAny(created, "\"_eventName\":\"rated\"", "\"_valueToSum\":2.5");
        assertAny(created, "\"_eventName\":\"tipped\"", "\"item\":\"hat\"", "\"_valueToSum\":7.25");
        assertFalse(any(created, "\"_valueToSum\":\"7.25\""));
    }

    @Test
    public void firebaseEventGetsItsStringValueAsANumber() {
        initAll();
        MarketSDK.sendFirebaseEvent("spend", bundle("value", "9.99"));
        // "9.99" appears unquoted, so it was turned into a number before the firebase send.
        assertAny(dataEvents, "market_firebase_event_end", "\"eventName\":\"spend\"", "\"value\":9.99");
    }

    @Test
    public void appMetricaEventIsReported() {
        initAll();
        MarketSDK.sendAppMetricaEvent("opened", bundle("screen", "shop"));
        assertAny(logs("mksdk"), "send AppMetrica event: eventname=opened, event={\"screen\":\"shop\"}");
        // The event counts as reported only if the content line is there and no exception line is.
        assertFalse(any(logs("mksdk"), "ThirdAppMetrica sendEvent exception"));
    }

    @Test
    public void unifiedEventReachesEveryRegisteredChannel() {
        initAll();
        // One unified call must reach all nine other channels. Rangers logs it as custom_event
        // rather than under the event's own name.
        MarketSDK.sendUnifiedEvent("tutorial", new Bundle());
        assertAny(dataEvents, "market_appsflyer_event_end", "tutorial");
        assertAny(dataEvents, "market_facebook_event_end", "tutorial");
        assertAny(dataEvents, "market_firebase_event_end", "tutorial");
        assertAny(logs("Adjust"), "trackEvent tutorial");
        assertAny(logs("GDTAction"), "logAction tutorial");
        assertAny(logs("AppLog"), "onEventV3 custom_event");
        assertAny(logs("mksdk"), "send AppMetrica event: eventname=tutorial");
        assertAny(logs("mksdk"), "kwai event:tutorial");
        assertAny(logs("mksdk"), "bdc event: tutorial");
    }

    @Test
    public void codedEventsReachEachChannelAsItMapsThem() {
        initAll();
        List<ThirdChannel> channels = Arrays.asList(ThirdChannel.Kwai, ThirdChannel.GDT_ACTION,
                ThirdChannel.RANGERS_APP_LOG, ThirdChannel.BDC);
        // The login fields each channel maps are: user_id, login_type, login_status, server_id and
        // role_id.
        Bundle login = bundle("user_id", "u7", "login_type", "qq", "login_status", "1", "server_id", "s2", "role_id", "r5");
        MarketSDK.sendEvent(EventConstant.LOGIN_SUCCESS, login, channels);
        Bundle pay = new Bundle();
        pay.putInt("goods_amount", 6);
        MarketSDK.sendEvent(EventConstant.PAY_SUCCESS, pay, channels);

        // GDT turns LOGIN_SUCCESS into LOGIN, with login_type as the method and user_id as the
        // user.
        assertAny(logs("GDTAction"), "logAction LOGIN", "\"method\":\"qq\"", "user=u7");
        // A goods_amount of 6 becomes the PURCHASE value 6.
        assertAny(logs("GDTAction"), "logAction PURCHASE", "\"value\":6");
        assertAny(logs("AppLog"), "setUserUniqueID u7");
        assertAny(logs("AppLog"), "onEventV3 purchase", "currency_amount=6");
        // Bdc records the login as event 20003, sdk_login. r5 is sent both as role_id and as
        // role_key.
        assertAny(logs("RecordSDK"), "toRecordAction", "event_id=20003", "event_name=sdk_login", "login_state=1",
                "server_id=s2", "user_id=u7", "role_id=r5", "role_key=r5");
        // A single pay event makes kwai call both onPay and onOrderPayed with 6.
        assertTrue(logs("TurboAgent").containsAll(Arrays.asList("onPay 6 appId=kwai-app", "onOrderPayed 6 appId=kwai-app")));
    }

    @Test
    public void kwaiAndRangersStartOnFirstEventWithoutTheirFlags() {
        // KWAI_IS_DEBUG and RANGERS_IS_GAME_MODE are left out, so neither channel is enabled at
        // init.
        MkConfig config = new MkConfig();
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_ID, "kwai-app");
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_NAME, "kwai-name");
        config.putThirdExtra(ThirdExtraKey.RANGERS_APP_ID, "rangers-app");
        init(config);
        MarketSDK.sendEvent(EventConstant.PAY_SUCCESS, new Bundle(),
                Arrays.asList(ThirdChannel.Kwai, ThirdChannel.RANGERS_APP_LOG));

        // The missing flags come out as false: debug=false for kwai and play=false for rangers.
        assertAny(logs("TurboAgent"), "init appId=kwai-app", "debug=false");
        assertAny(logs("AppLog"), "init appId=rangers-app", "play=false");
    }
}
