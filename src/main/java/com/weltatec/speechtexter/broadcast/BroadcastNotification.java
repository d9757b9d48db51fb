/*
 * Posts one notification each time a broadcast arrives; tapping it opens MainActivity and
 * dismisses it. onReceive does not read the incoming intent. It builds a PendingIntent, creates a
 * channel on Android 8.0 and later, then builds and posts the notification, with both the request
 * code and the ids taken from the current time.
 */
package com.weltatec.speechtexter.broadcast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.weltatec.speechtexter.R;
import com.weltatec.speechtexter.view.activity.MainActivity;

public class BroadcastNotification extends BroadcastReceiver {

    public BroadcastNotification() {
    }

    @Override
    public void onReceive(Context context, Intent intent_notification) {
        Intent intent = new Intent(context, MainActivity.class);
        // The current time cast to int is the request code, so broadcasts a millisecond or more
        // apart get different request codes rather than sharing one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                (int) System.currentTimeMillis(),
                intent,
                0);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notId is both the notification id and, as a string, the channel id. Each broadcast
        // therefore adds a new channel and a new notification instead of replacing the previous
        // one.
        int notId = (int) System.currentTimeMillis();
        // Notification channels exist only from API 26. Below that, NotificationCompat ignores the
        // channel id passed to the builder.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notId), context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notId))
                .setSmallIcon(R.drawable.avat1)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.notification))
                .setAutoCancel(true);

        builder.setContentIntent(pendingIntent);
        notificationManager.notify(notId, builder.build());
    }
}
