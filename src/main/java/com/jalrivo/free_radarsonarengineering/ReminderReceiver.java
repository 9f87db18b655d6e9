/*
 * Receives the broadcast that AlarmManager sends through SetNotification's pending intent. It
 * builds the text from the topic_name extra and posts it on the "reminders" channel, with a tap
 * action that opens MainActivity. It then saves the same text with insertNotification so
 * NotificationFragment lists it.
 */
package com.jalrivo.free_radarsonarengineering;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Fires at a reminder's time: posts "Time to study <topic>", which opens the app, and stores it
 * with the notifications.
 */
public class ReminderReceiver extends BroadcastReceiver {
    static final String CHANNEL_ID = "reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String text = "Time to study " + intent.getStringExtra("topic_name");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android 8.0 on, and creating one with an existing
        // id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification id is the text's hash, so a new reminder for the same topic replaces
        // its earlier notification, while other topics each keep their own.
        notificationManager.notify(text.hashCode(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_account_circle_white_48dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setContentIntent(openApp)
                .setAutoCancel(true)
                .build());
        new AlarmDBHelper(context).insertNotification(text);
    }
}
