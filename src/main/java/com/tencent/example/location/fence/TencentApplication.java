/*
 * Holds process-wide state that services and screens reach through getApplication(). That state is
 * a polling time cursor, the driver's last position fix and the last message text sent to the
 * page. The fields are volatile, so a value written on one thread is seen by readers on others.
 */
package com.tencent.example.location.fence;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's Application. It holds the polling's time cursor (backend times in milliseconds, as
 * strings), the driver's last location and the newest message sent to the page.
 */
public class TencentApplication extends Application {
    /**
     * A setNow call within the last 5000 ms counts as fresh.
     */
    private static final long NOW_GOOD_MILLIS = 5 * 1000;

    /**
     * Process start time in milliseconds, fixed for the life of the process; the cursor starts
     * from it.
     */
    private final String minNow = String.valueOf(System.currentTimeMillis());
    private volatile String now = minNow;
    /**
     * Stays 0 until the first setNow, which keeps getNowGood false until then.
     */
    private volatile long nowSetAt = 0;

    /**
     * Boxed, so null means no fix yet.
     */
    private volatile Double lastLat;
    private volatile Double lastLng;
    private volatile long lastLatNow = 0;

    private volatile String lastSendMsg;

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
        nowSetAt = System.currentTimeMillis();
    }

    public String getMinNow() {
        return minNow;
    }

    public String getNowStr() {
        return formatClock(now);
    }

    public String getMinNowStr() {
        return formatClock(minNow);
    }

    /**
     * Whether a poll moved the cursor within the last few seconds.
     */
    public boolean getNowGood() {
        return nowSetAt > 0 && System.currentTimeMillis() - nowSetAt < NOW_GOOD_MILLIS;
    }

    private static String formatClock(String millis) {
        try {
            // Renders the millisecond string as a local wall-clock time; text that is not a number
            // is returned unchanged.
            return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException ex) {
            return millis;
        }
    }

    public Double getLastLat() {
        return lastLat;
    }

    public Double getLastLng() {
        return lastLng;
    }

    public long getLastLatNow() {
        return lastLatNow;
    }

    /**
     * timeMillis is the fix's own time, which DistToolActivity subtracts from the clock to show
     * the fix's age.
     */
    public void setLastLocation(double lat, double lng, long timeMillis) {
        lastLat = lat;
        lastLng = lng;
        lastLatNow = timeMillis;
    }

    public String getLastSendMsg() {
        return lastSendMsg;
    }

    public void setLastSendMsg(String msg) {
        lastSendMsg = msg;
    }
}
