/*
 * Tests FunmAndroid's local notifications. pushMessage takes JSON with noticeId, noticeStr and
 * longTime and sets an RTC_WAKEUP alarm for longTime. When that alarm fires, a notification with
 * id noticeId and text noticeStr is posted, and cancelMessage removes the alarm by noticeId.
 * Malformed input must set or cancel nothing, and a boot broadcast must reach the boot receiver.
 */
package com.lanvelor;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTestBase {

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    @Test
    public void pushedMessageIsNotifiedWhenTheAlarmFires() throws Exception {
        // The alarm is set an hour ahead, and its time must equal longTime exactly.
        long at = System.currentTimeMillis() + 3600000;
        FunmAndroid.pushMessage("{\"noticeId\":7,\"noticeStr\":\"Come back\",\"longTime\":" + at + "}");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(at, alarm.triggerAtTime);

        // Robolectric never fires alarms on its own, so the test sends the alarm's PendingIntent
        // and idles the main looper to run what it triggers.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(7);
        assertEquals("Come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon must be the app's drawable named apush_icon, and tapping the notification
        // must open AppActivity.
        assertEquals(activity.getResources().getIdentifier("apush_icon", "drawable", activity.getPackageName()),
                notification.getSmallIcon().getResId());
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        FunmAndroid.cancelMessage("{\"noticeId\":7}");
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void badJsonSetsOrCancelsNoAlarm() {
        FunmAndroid.pushMessage("not json");
        // A missing longTime counts as malformed too, so these two calls set no alarm.
        FunmAndroid.pushMessage("{\"noticeId\":8,\"noticeStr\":\"no time\"}");
        assertTrue(alarms().isEmpty());
        // longTime 1 lies far in the past yet still sets an alarm. {} has no noticeId, so it
        // cancels nothing and exactly one alarm remains.
        FunmAndroid.pushMessage("{\"noticeId\":8,\"noticeStr\":\"a\",\"longTime\":1}");
        FunmAndroid.cancelMessage("{}");
        assertEquals(1, alarms().size());
    }

    @Test
    public void bootIsLogged() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The checked message ends with a space after the colon.
        assertTrue(logs("and_log").contains("BootReceiver onReceive: "));
    }
}
