/*
 * Shows a notification when a scheduled broadcast arrives, titled with the app name and carrying
 * the intent's "message" extra as its text.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import bramelin.priestessnew.R;

public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The channel-taking builder exists only from API 26; on those versions a notification
        // without a channel is not shown.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, context.getString(R.string.notif_channel_id))
                : new Notification.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("message"))
                .setSmallIcon(R.mipmap.ic_launcher);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id extra gives 0, and reusing an id replaces the notification already shown
        // under it.
        notificationManager.notify(intent.getIntExtra("notification_id", 0), builder.build());
    }
}
