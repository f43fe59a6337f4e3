/*
 * Gives each SDK test a fresh start. Before each test the blacklist is emptied. init then
 * registers a listener that records each data event, starts MarketSDK on Robolectric's
 * Application, and clears both the Robolectric log and the recorded events. Assertions therefore
 * see only what the test itself triggers. any and assertAny look for one line that holds all the
 * given parts.
 */
package com.syvinor.market;

import static org.junit.Assert.assertTrue;

import com.syvinor.market.third.ThirdExtraKey;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the SDK as an app does, with keys for every channel, and keeps the data events that the
 * app's OnTrackEventListener receives. What reached a channel's package or stand-in is read from
 * the log lines that each writes under its own tag.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MarketTestBase {

    /** "name value" of each data event, in order; the SDKs' own threads add to it too. */
    protected final List<String> dataEvents = new CopyOnWriteArrayList<>();

    /**
     * Runs before each test, so a blacklist set by an earlier test, such as ChannelRulesTest's, is
     * replaced by empty lists.
     */
    @Before
    public void clearBlackList() {
        MarketSDK.setMarketBlackEventInfo("{\"af\":{\"block\":[]},\"fb\":{\"block\":[]},\"firebase\":{\"block\":[]}}");
    }

    /**
     * Supplies every key each ThirdChannel lists, plus the adjust charge token charge1 that the
     * revenue checks look for. KWAI_IS_DEBUG is false, which still counts as set.
     */
    protected static MkConfig fullConfig() {
        MkConfig config = new MkConfig();
        config.setLog(true);
        config.setDebug(true);
        config.putThirdExtra(ThirdExtraKey.AF_DEV_KEY, "af-dev-key");
        config.putThirdExtra(ThirdExtraKey.FB_APP_ID, "1234567890");
        config.putThirdExtra(ThirdExtraKey.ADJ_APP_TOKEN, "adjusttoken1");
        config.putThirdExtra(ThirdExtraKey.ADJ_CHARGE_EVENT_TOKEN, "charge1");
        config.putThirdExtra(ThirdExtraKey.APPMETRICA_API_KEY, "11111111-2222-3333-4444-555555555555");
        config.putThirdExtra(ThirdExtraKey.IS_FIREBASE_EVENT, true);
        config.putThirdExtra(ThirdExtraKey.IS_UNIFIED_EVENT, true);
        config.putThirdExtra(ThirdExtraKey.RANGERS_APP_ID, "rangers-app");
        config.putThirdExtra(ThirdExtraKey.RANGERS_IS_GAME_MODE, true);
        config.putThirdExtra(ThirdExtraKey.GDT_USER_ACTION_SET_ID, "gdt-set");
        config.putThirdExtra(ThirdExtraKey.GDT_APP_SECRET_KEY, "gdt-secret");
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_ID, "kwai-app");
        config.putThirdExtra(ThirdExtraKey.KWAI_APP_NAME, "kwai-name");
        config.putThirdExtra(ThirdExtraKey.KWAI_IS_DEBUG, false);
        config.putThirdExtra(ThirdExtraKey.BDC_CHANNEL_NAME, "bdc-name");
        config.putThirdExtra(ThirdExtraKey.BDC_CHANNEL_ID, "bdc-id");
        config.putThirdExtra(ThirdExtraKey.BDC_CPS_ID, "bdc-cps");
        return config;
    }

    protected void init(MkConfig config) {
        // The listener is registered before init so events emitted during init are recorded,
        // though they are cleared right after.
        MarketSDK.setOnTrackEventListener((name, value) -> dataEvents.add(name + " " + value));
        MarketSDK.init(RuntimeEnvironment.getApplication(), config);
        // Output from init is dropped here. Tests that need it, such as InitTest's first test,
        // call MarketSDK.init themselves.
        ShadowLog.clear();
        dataEvents.clear();
    }

    protected void initAll() {
        init(fullConfig());
    }

    /** The messages logged under a tag. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Returns true only when a single line contains every part. For example, any(["a b", "c"],
     * "a", "c") is false, because no one line holds both. With no parts, any non-empty list
     * matches.
     */
    protected static boolean any(List<String> lines, String... parts) {
        for (String line : lines) {
            boolean all = true;
            for (String part : parts) {
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    protected static void assertAny(List<String> lines, String... parts) {
        // On failure, the message shows the parts joined by " + " and the whole list searched.
        assertTrue(String.join(" + ", parts) + " not in " + lines, any(lines, parts));
    }
}
