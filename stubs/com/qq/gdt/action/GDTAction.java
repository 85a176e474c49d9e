package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

/** Stand-in for Tencent GDT's conversion reporting, an ad service: it only logs the calls. */
public class GDTAction {
    /**
     * Context and secretKey are ignored here, unlike the real init.
     */
    public static void init(Context context, String actionSetId, String secretKey) {
        Log.i("GDTAction", "init " + actionSetId);
    }

    public static void logAction(String actionType) {
        Log.i("GDTAction", "logAction " + actionType);
    }
}
