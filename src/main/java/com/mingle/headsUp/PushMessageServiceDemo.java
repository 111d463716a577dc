/*
 * Shows each incoming message text as a separate heads-up notification. On Android O and later,
 * post creates the channel with high importance and public lock-screen visibility. It then builds
 * a tap intent for MainActivity and posts the notification under a fresh id.
 * PushMessageServiceDemo2 reuses post with its own channel.
 */
package com.mingle.headsUp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evravex.driverwebview.MainActivity;
import com.evravex.trip.driverapp.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts pushed messages as high-priority notifications that show on the lock screen; tapping one
 * opens MainActivity.
 */
public class PushMessageServiceDemo {
    public static final String CHANNEL_ID = "push_message";
    /**
     * Ids start at 1001 and stay clear of the service notifications 1 and 2; because each message
     * gets a new id, messages stack instead of replacing the last one.
     */
    private static final AtomicInteger sNextId = new AtomicInteger(1000);

    public static void onNotifyMessageArrived(Context context, String text, String customContent) {
        post(context, CHANNEL_ID, "订单消息", text);
    }

    static void post(Context context, String channelId, String channelName, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // HIGH importance is what lets the notification pop up as heads-up on O and later;
            // recreating an existing channel id does not change the importance it already has.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every notification here uses request code 0 and an identical intent, so they all share
        // one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The priority controls heads-up display before O, where channels don't exist.
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build();
        manager.notify(sNextId.incrementAndGet(), notification);
    }
}
