/*
 * Checks LocalNotification's static scheduling calls against Robolectric's shadowed alarm and
 * notification managers, with an AppActivity created for each test. Each call passes a message, a
 * delay in seconds and a tag; the tests then inspect the next pending alarm, or fire it and read
 * the posted notification.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.LocalNotification.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    private NotificationManager notificationManager;
    private ShadowAlarmManager alarms;

    @Before
    public void start() {
        // Creating the activity runs its onCreate, which sets up the channel that createsChannel
        // reads.
        var activity = Robolectric.setupActivity(AppActivity.class);
        notificationManager = activity.getSystemService(NotificationManager.class);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    @Test
    public void createsChannel() {
        var channel = notificationManager.getNotificationChannel("local_notification");
        assertEquals("Game", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
    }

    @Test
    public void keepsOneAlarmPerTagAndCancelsByTag() {
        // Taken before scheduling; the 1000 ms delta below covers the time the calls take.
        long now = System.currentTimeMillis();
        setLocalNotification("first", 3600, 1);
        setLocalNotification("second", 3600, 1);
        setLocalNotification("other", 60, 2);
        cancelLocalNotification(2);
        // Tag 1 was scheduled twice and tag 2 was cancelled, so only tag 1's later request should
        // remain: 3600 s ahead, carrying "second".
        var alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 3600_000, alarm.getTriggerAtMs(), 1000);
        assertEquals("second", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
    }

    @Test
    public void firedAlarmShowsNotification() {
        setLocalNotification("hello", 60, 7);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Firing sends the broadcast through the main looper, and idling it lets
        // LocalNotificationReceiver post before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        var notification = shadowOf(notificationManager).getNotification(7);
        assertEquals("hello", shadowOf(notification).getContentText());
        assertEquals("local_notification", notification.getChannelId());
    }

    @Test
    public void cancelsAllScheduledTags() {
        setLocalNotification("a", 60, 1);
        setLocalNotification("b", 60, 2);
        cancelLocalNotificationAll();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
