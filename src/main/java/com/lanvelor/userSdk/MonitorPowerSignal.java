/*
 * Caches the battery percent and signal level in static fields, so getPower and getSignal answer
 * without asking a system service. onCreate registers the battery receiver and builds the signal
 * listener without starting it. onResume and onPause switch that listener on and off, and
 * onDestroy unregisters the receiver. The other calls use what onCreate stored, so it has to run
 * first.
 */
package com.lanvelor.userSdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Keeps the battery percent and the signal level (0 to 4) that UtilSdk.getOtherInfo reports.
 * The signal is followed only between onResume and onPause.
 */
public class MonitorPowerSignal {
    private static final String TAG = "MonitorPowerSignal";
    /**
     * Both read 0 until the first battery broadcast or signal callback arrives.
     */
    private static int mSignal = 0;
    private static int mPower = 0;

    private static TelephonyManager mTelephonyManager;
    private static PhoneStateListener mSignalListener;
    private static BroadcastReceiver mBatteryReceiver;

    public static void onCreate(Bundle savedInstanceState) {
        Activity activity = Cocos2dxHelper.getActivity();
        mBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // The integer percent is rounded down: level 30 of scale 40 gives 30 * 100 / 40 =
                // 75, as UtilSdkTest checks. A missing level extra counts as 0 and a missing scale
                // as 100.
                mPower = level * 100 / scale;
            }
        };
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current battery state arrives right
        // after registering and mPower doesn't wait for a change.
        activity.registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        Log.d(TAG, "onCreate: following battery and signal");

        mTelephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        mSignalListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                mSignal = signalStrength.getLevel();
            }
        };
    }

    public static void onResume() {
        // Passing the same listener object lets onPause's LISTEN_NONE call stop exactly this
        // listener.
        mTelephonyManager.listen(mSignalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    }

    public static void onPause() {
        mTelephonyManager.listen(mSignalListener, PhoneStateListener.LISTEN_NONE);
    }

    public static void onDestroy() {
        Cocos2dxHelper.getActivity().unregisterReceiver(mBatteryReceiver);
    }

    public static int getSignal() {
        return mSignal;
    }

    public static int getPower() {
        return mPower;
    }
}
