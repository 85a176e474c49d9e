/*
 * Hands the crash reporter the application context of Cocos2dxHelper's activity, APP_ID and the
 * DEBUG flag of the issuedsdk build, so onCreate needs that activity set first.
 */
package com.lanvelor.buglySdk;

import android.os.Bundle;

import com.prinodor.issuedsdk.BuildConfig;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Starts Bugly crash reporting for the application.
 */
public class BuglySdk {
    private static final String APP_ID = "YOUR_APP_ID";

    public static void onCreate(Bundle savedInstanceState) {
        CrashReport.initCrashReport(Cocos2dxHelper.getActivity().getApplicationContext(), APP_ID, BuildConfig.DEBUG);
    }
}
