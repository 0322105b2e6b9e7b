/*
 * Counts down an exploration in the background and posts a notification when it ends.
 * onStartCommand reads the Valuable and its duration in milliseconds from the start intent. A
 * Handler tick set up in onCreate then runs once per second, lowering the duration and
 * broadcasting the remaining time. When no full second is left, the service notifies and stops
 * itself. onDestroy removes the pending tick so the countdown halts on stop.
 */
package com.norvavik.oiltycoon.ui.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.norvavik.oiltycoon.R;
import com.norvavik.oiltycoon.bl.models.Valuable;
import com.norvavik.oiltycoon.ui.activities.HomeActivity;

/**
 * Service for doing exploration in the background.
 */
public class ExplorationService extends Service {

    private static final String TAG = "BroadcastService";
    public static final String EXPLORATION_BR = "com.spizen.miningtycoon.exploration";
    public static final int PER_SECOND = 1000;
    private Handler handler;
    private Runnable runnable;
    private long duration;
    private Valuable valuable;
    /**
     * One broadcast intent is reused for every tick; its "countdown" extra is overwritten with the
     * remaining milliseconds each second.
     */
    Intent intent = new Intent(EXPLORATION_BR);

    /**
     * Checks if app is running in the foreground.
     *
     * @param context The {@link Context}.
     * @return A {@code boolean}.
     */
    public static boolean isForeground(Context context) {
        // Only the first entry of the running-process list is checked; any exception, including an
        // empty list, yields false.
        boolean isForeground = false;

        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(
                    Context.ACTIVITY_SERVICE));

            if (am != null) {
                ActivityManager.RunningAppProcessInfo process = am.getRunningAppProcesses().get(0);
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isForeground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Starting Exploration..." );

        // Every second get the current countdown and update to application in UI.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // A tick subtracts one second and broadcasts while time remains. Example: 2500 ms
                // gives 1500, then 500, and the third tick finishes because 500 < 1000; 2000 ms
                // gives 1000, then 0, which finishes.
                if (duration >= PER_SECOND) {
                    duration = duration - PER_SECOND;
                    if (duration != 0) {
                        Log.i(TAG, "Countdown seconds remaining: " + duration / PER_SECOND);
                        intent.putExtra("countdown", duration);
                        sendBroadcast(intent);

                        handler.postDelayed(this, PER_SECOND);
                    } else {
                        finishExploration();
                    }
                } else {
                    finishExploration();
                }
            }
        };
        // The first tick is delayed one second, so onStartCommand normally sets duration first; a
        // duration still below 1000 ends the service on that tick.
        handler.postDelayed(runnable, PER_SECOND);
    }

    private void finishExploration() {
        Log.i(TAG, "Exploration finished successfully");
        showNotification();
        stopSelf();
    }


    private void showNotification() {
        try {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("Valuable", valuable);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing pending intent but
            // replaces its Valuable extra.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // A fixed id means a later finished exploration replaces the previous notification.
            int notificationId = 1;
            String channelId = getString(R.string.app_name);
            CharSequence channelName = getString(R.string.app_name);

            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.explorer_white)
                    .setTicker("Exploration Finished")
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("Exploration finished for " + valuable.getName())
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            // On Android O and later a notification must have a channel, so one named after the
            // app is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                    builder.setChannelId(channelId);
                }
            }

            if (notificationManager != null)
                notificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing the callback stops further ticks, so a cancelled exploration neither
            // broadcasts nor notifies.
            handler.removeCallbacks(runnable);
            Log.i(TAG, "Exploration cancelled");
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service on Start Command");
        if (intent != null && intent.getExtras() != null) {
            valuable = intent.getParcelableExtra("Valuable");
            duration = valuable.getDurationMillis();
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the Valuable and its duration are read again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
