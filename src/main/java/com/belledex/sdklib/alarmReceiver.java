/*
 * Builds and shows one notification when a broadcast with action "Notification_Clock" arrives. Its
 * extras give the activity class to open, the title and the content. Any exception, including a
 * missing action or an unknown class name, is caught and printed, so the broadcast ends without a
 * crash.
 */
package com.belledex.sdklib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public class alarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null action throws here and goes straight to the catch.
            if (intent.getAction().equals("Notification_Clock")) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                String className = intent.getStringExtra("class");
                // The class extra must hold a full class name that can be loaded; a null or
                // unknown name throws into the catch.
                Class<?> activityClass = Class.forName(className);
                Intent launchIntent = new Intent(context, activityClass);
                launchIntent.setAction("notification.startup");
                // Request code 7 with FLAG_UPDATE_CURRENT makes every notification reuse one
                // PendingIntent, whose intent is updated to the latest launchIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 7, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                int icon = tzUtils.getAppIcon();

                String content = intent.getStringExtra("content");
                String title = intent.getStringExtra("title");
                Notification.Builder builder = new Notification.Builder(context, "1");
                builder.setSmallIcon(icon);
                builder.setContentText(content);
                builder.setContentIntent(pendingIntent);
                builder.setContentTitle(title);
                builder.setColor(Color.WHITE);
                builder.setTicker("One Message");
                // PRIORITY_MAX applies only below Android O; from O on, the importance of the
                // channel created below governs.
                builder.setPriority(Notification.PRIORITY_MAX);
                builder.setVisibility(Notification.VISIBILITY_PUBLIC);
                builder.setAutoCancel(true);

                Notification notification = builder.build();
                // Creating channel "1" again with the same id is allowed and leaves its existing
                // settings in place, apart from the name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String cId = "1";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel mChannel = new NotificationChannel(cId, context.getPackageName(), importance);
                    manager.createNotificationChannel(mChannel);
                }
                // The tag (the package name) and id 1 are fixed, so each new notification replaces
                // the one still shown.
                manager.notify(context.getPackageName(), 1, notification);
                Log.d("notify", "-------------------------------------");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
