/*
 * Checks that revenue reaches the expected channels through trackRevenue, trackRevenue with one
 * channel, logPurchase with a channel list, and GlobalUtils.purchaseSuccess. It also checks the
 * config switches that turn the Facebook purchase and the automatic purchase tracking off. Each
 * channel's arrival is read from its data event or from its own log tag.
 */
package com.syvinor.market;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdExtraKey;
import com.syvinor.market.utils.GlobalUtils;

import java.util.Collections;

import org.junit.Test;

public class PurchaseTest extends MarketTestBase {

    /**
     * Each channel names the order differently: af_content_id for appsflyer, fb_order_id for
     * facebook, orderId for firebase. Adjust is matched by the charge1 token with revenue and
     * currency.
     */
    private void assertRevenueReachedTheFourChannels(String productId) {
        assertAny(dataEvents, "market_appsflyer_event_end", "af_purchase", "\"af_content_id\":\"" + productId + "\"",
                "\"af_revenue\":4.99", "\"af_currency\":\"USD\"");
        assertAny(logs("Adjust"), "trackEvent charge1", "revenue=4.99 USD");
        assertAny(logs("FacebookSDK.AppEvents"), "\"_eventName\":\"af_purchase\"", "\"fb_order_id\":\"" + productId + "\"",
                "\"_valueToSum\":4.99");
        assertAny(dataEvents, "market_firebase_event_end", "af_purchase", "\"orderId\":\"" + productId + "\"", "\"value\":4.99");
    }

    @Test
    public void trackRevenueReachesAppsflyerAdjustFacebookAndFirebase() {
        initAll();
        MarketSDK.trackRevenue("gem_pack", 4.99, "USD");
        assertRevenueReachedTheFourChannels("gem_pack");
    }

    @Test
    public void facebookPurchaseSwitchedOffLeavesFacebookOut() {
        MkConfig config = fullConfig();
        // With this set to false, facebook gets no purchase, even when trackRevenue names FACEBOOK
        // directly.
        config.putThirdExtra(ThirdExtraKey.IS_FB_TRACK_PURCHASE_EVENT, false);
        init(config);
        MarketSDK.trackRevenue("gem_pack", 4.99, "USD");
        MarketSDK.trackRevenue(ThirdChannel.FACEBOOK, "gem_pack", 4.99, "USD");
        assertTrue(logs("FacebookSDK.AppEvents").isEmpty());
        assertAny(dataEvents, "market_firebase_event_end", "af_purchase");
    }

    @Test
    public void trackRevenueToOneChannelReachesOnlyThatChannel() {
        initAll();
        MarketSDK.trackRevenue(ThirdChannel.ADJUST, "coins", 1.5, "EUR");
        assertAny(logs("Adjust"), "trackEvent charge1", "revenue=1.5 EUR");
        // No _event_start data event shows that the appsflyer and firebase sends never began.
        assertFalse(any(dataEvents, "_event_start"));
    }

    @Test
    public void logPurchaseSendsToTheListedChannelsWithOrWithoutExtraValues() {
        initAll();
        MarketSDK.logPurchase("coins", 2.0, "USD", Collections.singletonList(ThirdChannel.FIREBASE));
        Bundle extra = new Bundle();
        extra.putString("slot", "3");
        MarketSDK.logPurchase(extra, "coins", 2.0, "USD", Collections.singletonList(ThirdChannel.APPSFLYER));

        assertAny(dataEvents, "market_firebase_event_end", "af_purchase", "\"orderId\":\"coins\"", "\"value\":2");
        assertAny(dataEvents, "market_appsflyer_event_end", "af_purchase", "\"slot\":\"3\"", "\"af_content_id\":\"coins\"");
        // Neither logPurchase call lists ADJUST, so no adjust event is tracked.
        assertFalse(any(logs("Adjust"), "trackEvent"));
    }

    @Test
    public void purchaseSuccessTracksRevenueUnlessSwitchedOff() {
        MkConfig config = fullConfig();
        // With this set to false, purchaseSuccess sends nothing to any channel.
        config.putThirdExtra(ThirdExtraKey.IS_AUTO_TRACK_PURCHASE_EVENT, false);
        init(config);
        GlobalUtils.purchaseSuccess("order9", 4.99, "USD");
        assertFalse(any(dataEvents, "_event_start"));
        assertTrue(logs("Adjust").isEmpty());

        // initAll re-inits within the same test. After that, the same purchaseSuccess call reaches
        // all four channels, so the switch is read from the config in use.
        initAll();
        GlobalUtils.purchaseSuccess("order9", 4.99, "USD");
        assertRevenueReachedTheFourChannels("order9");
    }
}
