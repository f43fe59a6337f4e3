/*
 * Checks that init starts only the channels whose keys are all present, and emits the start event
 * for appsflyer. It also checks that the SDK's config is unaffected by later changes to the
 * caller's object. The channel-enabling rule is tested directly through
 * ThirdChannelManager.getEnabledChannels.
 */
package com.syvinor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvinor.market.third.ThirdChannel;
import com.syvinor.market.third.ThirdChannelManager;
import com.syvinor.market.third.ThirdExtraKey;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InitTest extends MarketTestBase {

    @Test
    public void initCreatesAndStartsTheChannelsWhoseKeysAreSet() {
        MkConfig config = new MkConfig();
        config.putThirdExtra(ThirdExtraKey.AF_DEV_KEY, "af-dev-key");
        config.putThirdExtra(ThirdExtraKey.ADJ_APP_TOKEN, "adjusttoken1");
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_ID, "kwai-app");
        // The listener is set here rather than through the base class's init, which would clear
        // the logs and events that init produces.
        MarketSDK.setOnTrackEventListener((name, value) -> dataEvents.add(name));

        MarketSDK.init(RuntimeEnvironment.getApplication(), config);

        assertAny(logs("mksdk"), "appsflyer dev_key...is:af-dev-key");
        assertAny(logs("Adjust"), "initSdk appToken=adjusttoken1");
        // Kwai has only its app id, so it is neither started nor logged.
        assertTrue(logs("TurboAgent").isEmpty());
        assertFalse(any(logs("mksdk"), "init third channel: kwai"));
        assertTrue(dataEvents.contains("market_appsflyer_start"));

        // After reset on the caller's object, getConfig still returns the original key. The SDK's
        // config does not follow later changes to the object passed in.
        config.reset();
        assertEquals("af-dev-key", MarketSDK.getConfig().getThirdExtra(ThirdExtraKey.AF_DEV_KEY));
    }

    @Test
    public void aChannelIsEnabledOnlyWhenEachOfItsKeysIsSet() {
        MkConfig config = new MkConfig();
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_ID, "kwai-app");
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_NAME, "kwai-name");
        config.putThirdExtra(ThirdExtraKey.RANGERS_APP_ID, "rangers-app");
        // A key set to false still counts as present, so rangers is enabled while kwai, lacking
        // KWAI_IS_DEBUG, is not.
        config.putThirdExtra(ThirdExtraKey.RANGERS_IS_GAME_MODE, false);

        assertEquals(Arrays.asList(ThirdChannel.RANGERS_APP_LOG), ThirdChannelManager.getEnabledChannels(config));
        assertTrue(ThirdChannelManager.getEnabledChannels(new MkConfig()).isEmpty());
    }
}
