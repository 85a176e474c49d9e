/*
 * Runs AppActivity once under Robolectric through setup() and prints the lifecycle stage that
 * androidx's monitor recorded for it.
 */
package com.lanvelor;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start: Robolectric is the Android host here. Builds AppActivity through create, start
 * and resume, with the log on standard output. Not part of the test run (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() {
        // Set before the build, so the launch's own log lines are printed as well.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity " + ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
    }
}
