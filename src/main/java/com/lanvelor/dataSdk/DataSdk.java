/*
 * Initialises GDT conversion reporting on the application context of Cocos2dxHelper's activity,
 * then logs one START_APP action, so every onCreate call reports exactly one app start.
 */
package com.lanvelor.dataSdk;

import android.os.Bundle;

import com.qq.gdt.action.ActionType;
import com.qq.gdt.action.GDTAction;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Data reporting of the build's channel (BuildConfig.FLAVOR_channel): reports the app's start.
 */
public class DataSdk {
    private static final String ACTION_SET_ID = "YOUR_ACTION_SET_ID";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    public static void onCreate(Bundle savedInstanceState) {
        GDTAction.init(Cocos2dxHelper.getActivity().getApplicationContext(), ACTION_SET_ID, SECRET_KEY);
        GDTAction.logAction(ActionType.START_APP);
    }
}
