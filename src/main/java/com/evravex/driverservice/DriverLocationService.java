/*
 * Keeps the driver's latest position in the shared Application while the app runs in the
 * background. startMe launches the service, with a foreground start on Android O and later.
 * onStartCommand then moves it to the foreground with an ongoing notification and, on
 * ACTION_START, subscribes this same object to GPS and network updates. Each fix reaches
 * onLocationChanged and overwrites the position and fix time that TencentApplication holds, and
 * onDestroy unsubscribes. Tapping the notification reopens MainActivity with EXTRA_TASK_CLICK set.
 */
package com.evravex.driverservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.evravex.driverwebview.MainActivity;
import com.evravex.trip.driverapp.R;
import com.tencent.example.location.fence.TencentApplication;

/**
 * Foreground service that follows the driver's location from the GPS and network providers and
 * records each fix in TencentApplication. Its notification opens MainActivity in tool mode.
 */
public class DriverLocationService extends Service implements LocationListener {
    /**
     * The only action that subscribes to location updates; any other action just keeps the
     * foreground notification up.
     */
    public static final String ACTION_START = "com.evravex.driverservice.driverlocation.start";
    private static final String CHANNEL_ID = "driver_location";
    /**
     * Id of the ongoing notification, reused as its PendingIntent request code; UpdateService uses
     * 2.
     */
    private static final int NOTIFICATION_ID = 1;

    /**
     * Set once both providers accept the listener, so repeated ACTION_START commands don't
     * subscribe a second time.
     */
    private boolean mRegistered = false;

    public static void startMe(Context context, String action, String a, String b) {
        Intent intent = new Intent(context, DriverLocationService.class);
        intent.setAction(action);
        // From Android O a background start must use startForegroundService, and the service must
        // then call startForeground soon, which onStartCommand does before anything else.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NOTIFICATION_ID, buildNotification());
        if (intent != null && ACTION_START.equals(intent.getAction()) && !mRegistered) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                // At most one update every 2000 ms and no minimum distance, so a driver standing
                // still keeps reporting; both providers feed the same listener, and the newest fix
                // from either one wins.
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, this);
                mRegistered = true;
            } catch (SecurityException | IllegalArgumentException ex) {
                // If the network provider throws after GPS was registered, this drops the GPS
                // subscription too and leaves mRegistered false, so the next ACTION_START retries
                // both providers.
                manager.removeUpdates(this);
                ex.printStackTrace();
            }
        }
        // Sticky: if the service is killed, the system recreates it and calls onStartCommand with
        // a null intent, which skips registration.
        return START_STICKY;
    }

    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "司机定位", NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_TASK_CLICK, "1");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // its own request code: extras don't tell PendingIntents apart, and the push ones use 0
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("定位服务运行中")
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * Runs for fixes from both providers; only latitude, longitude and the fix's own time are
     * kept.
     */
    @Override
    public void onLocationChanged(Location location) {
        ((TencentApplication) getApplication()).setLastLocation(location.getLatitude(), location.getLongitude(), location.getTime());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Removes the listener from both providers, so no fix arrives after the service ends.
     */
    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
