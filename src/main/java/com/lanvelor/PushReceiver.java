/*
 * Turns each broadcast carrying noticeId and noticeStr into a status-bar notification that opens
 * AppActivity when tapped and then clears itself.
 */
package com.lanvelor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class PushReceiver extends BroadcastReceiver {
    private NotificationManager manager;
    

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("and_log","PushReceiver onReceive: ");
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//得到通知管理器
        // A missing id reads as 0; posting with an id already shown replaces that notification.
        int noticeId = intent.getIntExtra("noticeId",0);
        Log.v("and_log","PushReceiver onReceive: "+noticeId);
        String noticeStr = intent.getStringExtra("noticeStr");

        Intent mainIntent = new Intent(context, AppActivity.class);//点击后返回APP
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent to AppActivity.
        PendingIntent pi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //通知栏相关
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);//得到一个Builder
        // The icon is looked up by name at runtime; 0 is returned if the package has no drawable
        // named apush_icon.
        int smallIco = context.getResources().getIdentifier("apush_icon", "drawable", context.getPackageName());
        //1.设置标题
        //2.设置消息内容
        //3.设置通知小图标
        //4.设置通知的默认效果，震动、呼吸灯、声音
        //5.设置点击意图
        //6.设置点击后自动取消
        String title = "";
        // DEFAULT_ALL uses the default sound, vibration and lights.
        builder.setContentTitle(title).setContentText(noticeStr).setSmallIcon(smallIco).setDefaults(Notification.DEFAULT_ALL).setContentIntent(pi).setAutoCancel(true);//设置点击后自动取消
        Notification notification = builder.build();
        manager.notify(noticeId,notification);

        Log.v("and_log","收到推送：onReceive: "+noticeStr);
	}

	
}
