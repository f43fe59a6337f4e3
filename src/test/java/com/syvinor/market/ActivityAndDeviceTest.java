/*
 * Checks four things: activity lifecycle calls reach the bdc, kwai, rangers and adjust channels;
 * device ids come from the expected settings and preferences; and init installs a handler for
 * uncaught exceptions. Results are read from the log lines each channel writes under its own tag.
 */
package com.syvinor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ActivityAndDeviceTest extends MarketTestBase {

    @Test
    public void activityLifecycleReachesBdcKwaiRangersAndAdjust() {
        initAll();
        // A plain Activity does not forward to MarketSDK the way ExampleActivity does. So after
        // each Robolectric lifecycle step, the test calls the matching SDK method by hand.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        Activity activity = controller.get();
        controller.create();
        MarketSDK.onCreate(activity, null);
        controller.start().resume();
        MarketSDK.onResume(activity);
        controller.pause();
        MarketSDK.onPause(activity);

        // The bdc line shows onCreate used the channel name, id and cps id from fullConfig.
        assertAny(logs("RecordSDK"), "init Activity channelName=bdc-name channelId=bdc-id cpsId=bdc-cps");
        assertAny(logs("RecordSDK"), "onResume");
        assertAny(logs("RecordSDK"), "onPause");
        // Both kwai page calls carry the configured app id, kwai-app.
        assertAny(logs("TurboAgent"), "onPageResume Activity appId=kwai-app");
        assertAny(logs("TurboAgent"), "onPagePause Activity appId=kwai-app");
        assertAny(logs("AppLog"), "onResume Activity");
        assertAny(logs("AppLog"), "onPause Activity");
        assertAny(logs("Adjust"), "onResume");
        assertAny(logs("Adjust"), "onPause");
    }

    @Test
    public void blockedAndroidIdFallsBackToAStoredIdThatStays() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric lets the test write the secure ANDROID_ID setting directly.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        // The returned id must differ from the setting, be saved as market_device_id in
        // ultra_market_data, and come back unchanged on a second call. This means it is generated
        // once and then read back.
        String id = MarketSDK.getAndroidId(context);

        assertNotEquals("9774d56d682e549c", id);
        assertEquals(id, context.getSharedPreferences("ultra_market_data", Context.MODE_PRIVATE)
                .getString("market_device_id", null));
        assertEquals(id, MarketSDK.getAndroidId(context));
    }

    @Test
    public void dataDeviceIdIsTheOneTheAppStored() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is present when getDataNDeviceId reads it.
        app.getSharedPreferences("ultradata", Context.MODE_PRIVATE).edit().putString("n_device_id", "n-42").commit();
        assertEquals("n-42", MarketSDK.getDataNDeviceId(app));
    }

    @Test
    public void initInstallsACrashHandlerThatLogsUncaughtExceptions() throws InterruptedException {
        initAll();
        // Nothing in this new thread catches the exception, so only the process-wide default
        // handler sees it. The mksdk log line therefore shows that init installed one.
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("uncaught-in-test");
        });
        thread.start();
        // join waits for the thread to end, so the handler has already logged before the assertion
        // reads the log.
        thread.join();
        assertAny(logs("mksdk"), "uncaught-in-test");
    }
}
