package com.syvinor.market.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the example app under Robolectric, the host of Android code here: Robolectric starts
 * ExampleApplication from example/AndroidManifest.xml, and this creates, resumes, pauses and
 * destroys its activity. `mvn -Pexample test` prints the log as it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class);
        activity.create().start().resume();
        activity.pause().stop().destroy();
    }
}
