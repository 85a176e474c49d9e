package com.wx.fx.core;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;

/**
 * Stand-in for the publisher's sign-in SDK, which is not served. Each call is logged under the tag
 * "WXinSDK". There is no OAID service here, so getDeviceId answers onFailure.
 */
public class WXinSDK {
    private static final String TAG = "WXinSDK";
    private static final WXinSDK INSTANCE = new WXinSDK();

    public static WXinSDK getInstance() {
        return INSTANCE;
    }

    private void log(String call, Activity activity) {
        Log.i(TAG, call + " " + activity.getClass().getSimpleName());
    }

    public void getDeviceId(Activity activity, LWCallBackListener listener) {
        log("getDeviceId", activity);
        listener.onFailure(-1, "no OAID service");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) { log("onCreate", activity); }

    public void onStart(Activity activity) { log("onStart", activity); }

    public void onRestart(Activity activity) { log("onRestart", activity); }

    public void onResume(Activity activity) { log("onResume", activity); }

    public void onPause(Activity activity) { log("onPause", activity); }

    public void onStop(Activity activity) { log("onStop", activity); }

    public void onDestroy(Activity activity) { log("onDestroy", activity); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity);
    }

    public void onNewIntent(Activity activity, Intent intent) { log("onNewIntent", activity); }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        log("onRequestPermissionsResult", activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        log("onConfigurationChanged", activity);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) { log("onSaveInstanceState", activity); }

    public void onBackPressed(Activity activity) { log("onBackPressed", activity); }
}
