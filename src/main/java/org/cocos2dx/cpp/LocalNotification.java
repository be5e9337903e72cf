/*
 * Schedules and cancels one-shot local notifications through AlarmManager, each keyed by an
 * integer tag. An alarm broadcasts to LocalNotificationReceiver with the tag and message as
 * extras. Each scheduled tag is recorded in a private SharedPreferences file named
 * "LocalNotification", so cancelLocalNotificationAll can later find every pending tag. Channel
 * creation is a separate call that takes its own Context.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;

import bramelin.priestessnew.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class LocalNotification {
    public static void setLocalNotificationChannelId(Context context) {
        Log.d("LocalNotification", "setLocalNotificationChannelId");
        // Notification channels exist only from API 26, so on older devices nothing is created.
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = context.getString(R.string.notif_channel_id);
            String channelName = context.getString(com.bytedance.R.string.app_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void setLocalNotification(String text, int secTime, int tag) {
        Log.d("LocalNotification", "setLocalNotification message=[" + text + "] interval=[" + secTime + "] tag=[" + tag + "]");
        // Clears any alarm and stored key already held for this tag, so rescheduling replaces the
        // old alarm.
        cancelLocalNotification(tag);
        PendingIntent intent = getPendingIntent(text, tag);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The trigger time is wall-clock based; for example, secTime 3600 fires one hour from now,
        // and RTC_WAKEUP wakes the device.
        calendar.add(Calendar.SECOND, secTime);
        AlarmManager alarmManager = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(Context.ALARM_SERVICE);
        // Uses the most exact alarm call the running API level offers; setExactAndAllowWhileIdle
        // also fires during idle.
        if (Build.VERSION.SDK_INT >= 23) {
            Log.d("LocalNotification", "setExactAndAllowWhileIdle");
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intent);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Log.d("LocalNotification", "setExact");
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intent);
        } else {
            Log.d("LocalNotification", "set");
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intent);
        }
        // Only the key's presence matters: it lets cancelLocalNotificationAll find this tag.
        getTags().edit().putBoolean(String.valueOf(tag), true).apply();
    }

    public static void cancelLocalNotification(int tag) {
        Log.d("LocalNotification", "cancelLocalNotification tag=[" + tag + "]");
        // PendingIntent matching ignores extras, so a null message still matches the one built
        // when scheduling with the same tag.
        PendingIntent intent = getPendingIntent(null, tag);
        AlarmManager alarmManager = (AlarmManager) Cocos2dxActivity.getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(intent);
        getTags().edit().remove(String.valueOf(tag)).apply();
    }

    public static void cancelLocalNotificationAll() {
        Log.d("LocalNotification", "cancelLocalNotificationAll");
        // Keys are the tags, stored as decimal strings by setLocalNotification.
        for (String tag : getTags().getAll().keySet()) {
            cancelLocalNotification(Integer.parseInt(tag));
        }
    }

    private static SharedPreferences getTags() {
        return Cocos2dxActivity.getContext().getSharedPreferences("LocalNotification", Context.MODE_PRIVATE);
    }

    private static PendingIntent getPendingIntent(String text, int tag) {
        // The cast requires the Cocos2dx context to be an Activity.
        Activity activity = (Activity) Cocos2dxActivity.getContext();
        Intent intent = new Intent(activity.getApplicationContext(), LocalNotificationReceiver.class);
        intent.putExtra("notification_id", tag);
        intent.putExtra("message", text);
        // Using the tag as the request code gives each tag its own PendingIntent, and
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, tag, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
}
