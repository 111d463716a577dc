/*
 * Downloads a file from a URL to a local path on a worker thread while running as a foreground
 * service, then stops itself. Progress goes out as ACTION_UPGRADE broadcasts limited to this app.
 * On success a final 100 percent report is followed by ACTION_UPGRADE_INSTALL carrying the path.
 * On failure the partial file is deleted and an error status is sent instead. The start intent
 * must carry both extras.
 */
package com.evravex.driverwebview;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.evravex.trip.driverapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the new APK in the foreground and reports to MainActivity: ACTION_UPGRADE with the
 * percent done, the total and the status, and ACTION_UPGRADE_INSTALL with the file at the end.
 */
public class UpdateService extends Service {
    /**
     * Both extras are read from the start intent; the path's parent directories are created if
     * missing.
     */
    public static final String EXTRA_DOWNLOAD_URL = "EXTRA_DOWNLOAD_URL";
    public static final String EXTRA_DOWNLOAD_PATH = "EXTRA_DOWNLOAD_PATH";
    private static final String CHANNEL_ID = "app_update";
    /**
     * Differs from DriverLocationService's id 1, so the two notifications don't replace each
     * other.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL_ID, "软件升级", NotificationManager.IMPORTANCE_LOW));
        }
        // The service stays in the foreground for the whole download, which makes the system less
        // likely to stop it mid-transfer.
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("下载新版本")
                .build());
        String url = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        String path = intent.getStringExtra(EXTRA_DOWNLOAD_PATH);
        new Thread(() -> {
            download(url, path);
            // stopSelf(startId) stops the service only if no later start command has arrived in
            // the meantime.
            stopSelf(startId);
        }).start();
        // Not restarted after being killed, so an interrupted download is not resumed.
        return START_NOT_STICKY;
    }

    private void download(String url, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        int total = 0;
        try {
            URLConnection connection = new URL(url).openConnection();
            // This is -1 when the server sends no length; the percent then stays 0 for the whole
            // transfer.
            total = connection.getContentLength();
            int done = 0;
            int percent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The long multiply avoids int overflow past about 21 MB; 5,000,000 of
                    // 20,000,000 bytes gives 25, and a report goes out only when the whole percent
                    // changes.
                    int p = total > 0 ? (int) (done * 100L / total) : 0;
                    // 100 is held back here, so it is reported only after the stream closes
                    // without error.
                    if (p != percent && p < 100) {
                        percent = p;
                        report(percent, total, MainActivity.UPGRADE_STATUS_OK);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The partial file is removed so a truncated APK is never handed on for install; total
            // is what the server announced, or 0 if the failure came first.
            file.delete();
            report(0, total, MainActivity.UPGRADE_STATUS_ERROR);
            return;
        }
        report(100, total, MainActivity.UPGRADE_STATUS_OK);
        // setPackage limits the broadcast to this app's receivers.
        Intent install = new Intent(MainActivity.ACTION_UPGRADE_INSTALL).setPackage(getPackageName());
        install.putExtra(MainActivity.EXTRA_UPGRADE_PATH, path);
        sendBroadcast(install);
    }

    private void report(int percent, int total, int status) {
        Intent intent = new Intent(MainActivity.ACTION_UPGRADE).setPackage(getPackageName());
        intent.putExtra(MainActivity.EXTRA_UPGRADE_PROGRESS, percent);
        intent.putExtra(MainActivity.EXTRA_UPGRADE_TOTAL, total);
        intent.putExtra(MainActivity.EXTRA_UPGRADE_STATUS, status);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
