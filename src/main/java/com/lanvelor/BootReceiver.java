/*
 * Logs one verbose line under the tag and_log whenever a broadcast reaches this receiver, and does
 * nothing more.
 */
package com.lanvelor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 监听开机启动
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("and_log","BootReceiver onReceive: ");
    }
    private void resetPush(Context context){

    }
}
