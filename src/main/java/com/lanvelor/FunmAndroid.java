/*
 * Schedules and cancels one-shot notification alarms described by JSON strings, using the activity
 * from Cocos2dxHelper as context. pushMessage sets a wake-up alarm that broadcasts
 * INTENT_ALARM_LOG carrying noticeId and noticeStr, the extras PushReceiver reads. cancelMessage
 * rebuilds the same PendingIntent from noticeId and cancels it.
 */
package com.lanvelor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FunmAndroid {
    public int noticeCount = 0;
    public static final String INTENT_ALARM_LOG = "intent_alarm_log";

    public static void pushMessage(String params) {
        try {

            JSONObject paramsJson = new JSONObject(params);
            int noticeId = paramsJson.getInt("noticeId");
            String noticeStr = paramsJson.getString("noticeStr");
            // Absolute wall-clock time in milliseconds, as RTC_WAKEUP expects.
            long longTime = paramsJson.getLong("longTime");

            Intent intent = new Intent(INTENT_ALARM_LOG);
            intent.putExtra("noticeId",noticeId);
            intent.putExtra("noticeStr",noticeStr);

            // noticeId is the request code, so each id gets its own PendingIntent and setting an
            // id again replaces its earlier alarm.
            PendingIntent pi = PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), noticeId,intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager manager = (AlarmManager) Cocos2dxHelper.getActivity().getSystemService(Context.ALARM_SERVICE);
            manager.set(AlarmManager.RTC_WAKEUP, longTime, pi);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void cancelMessage(String params) {
        try{
            JSONObject paramsJson = new JSONObject(params);
            int noticeId = paramsJson.getInt("noticeId");

            Intent intent = new Intent(INTENT_ALARM_LOG);
            intent.putExtra("noticeId", noticeId);

            // PendingIntent matching ignores extras, so the action and request code alone find the
            // scheduled alarm.
            PendingIntent sender= PendingIntent.getBroadcast(Cocos2dxHelper.getActivity(), noticeId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager am = (AlarmManager)Cocos2dxHelper.getActivity().getSystemService(Context.ALARM_SERVICE);

            am.cancel(sender);



        }catch(JSONException e){
            e.printStackTrace();
        }
    }



}
