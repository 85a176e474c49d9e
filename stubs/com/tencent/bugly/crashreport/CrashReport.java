package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/** Stand-in for Tencent Bugly's crash reporter: no report may leave this machine, so it only logs. */
public class CrashReport {
    /**
     * Context is ignored here, unlike the real reporter.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "initCrashReport " + appId + " debug=" + isDebug);
    }
}
