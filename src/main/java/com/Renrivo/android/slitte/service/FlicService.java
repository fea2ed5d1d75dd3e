/*
 * Runs as a started foreground service that shows a low-importance notification with the app name.
 * It is restarted by the system after being killed, and it does not support binding.
 */
package com.Renrivo.android.slitte.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.Renrivo.android.slitte.R;

/**
 * Keeps the app running in the foreground while Flic buttons are connected.
 */
public class FlicService extends Service {

    private static final String CHANNEL_ID = "flic";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // From Android O a notification needs a channel. Creating a channel whose id already
        // exists does not create a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // startForeground requires a non-zero id. Id 1 is the id of this service's notification.
        startForeground(1, builder.setContentTitle(getString(R.string.app_name)).setSmallIcon(R.drawable.ic_launcher).build());
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means no client can bind to this service.
        return null;
    }
}
