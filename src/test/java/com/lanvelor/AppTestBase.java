/*
 * Launches a fresh activity before every test and gives tests two helpers: the log messages of one
 * tag, and runtime permissions granted on demand.
 */
package com.lanvelor;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Launches AppActivity as its host does (create, start, resume) before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        // setup() also runs postCreate and visible. The controller is kept so tests can drive
        // later steps such as pause and destroy.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** The messages logged under a tag, e.g. what the Lua bridge stand-in was handed. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only the message texts are kept, in logging order, so tests can compare whole lists.
            messages.add(item.msg);
        }
        return messages;
    }

    protected void grant(String... permissions) {
        shadowOf(activity.getApplication()).grantPermissions(permissions);
    }
}
