/*
 * Runs a sticky foreground service switched by a flag in the "app_data" preferences: activate()
 * writes the flag and then starts the service, and each onStartCommand reads it again. When the
 * flag is false, the service stops itself and returns START_NOT_STICKY so it is not recreated.
 * When it is true, the service creates the low-importance notification channel on Android O and
 * later, goes foreground with notification id 1, and returns START_STICKY so the system restarts
 * it.
 */
package com.zenridor.videosfplayer.ms;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zenridor.videosfplayer.BuildConfig;

/**
 * Runs in the foreground with its notification while activated (flag kept in "app_data"), and
 * stops itself on any start while it is not.
 */
public class MyService extends Service {

    private static final String ACTIVE = "myServiceActive";

    public static void start(Context context) {
        context.startService(new Intent(context, MyService.class));
    }

    public static void activate(Context context, boolean active) {
        // apply() updates the in-memory preferences at once, so the start that follows already
        // sees the new flag before it reaches disk.
        context.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putBoolean(ACTIVE, active).apply();
        start(context);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!getSharedPreferences("app_data", MODE_PRIVATE).getBoolean(ACTIVE, false)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(
                    BuildConfig.MY_SERVICE_CHAN_ID, BuildConfig.MY_SERVICE_CHAN_NAME, NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(1, new NotificationCompat.Builder(this, BuildConfig.MY_SERVICE_CHAN_ID)
                .setContentTitle(BuildConfig.MY_SERVICE_NOTIFICATION_TITLE)
                .setSmallIcon(BuildConfig.MY_SERVICE_ICON)
                .build());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
