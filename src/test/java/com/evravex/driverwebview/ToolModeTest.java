/*
 * Tests the location service and MainActivity's tool mode. A GPS fix fed to the service updates
 * the application's last location, which then sets order distances. The service's ongoing
 * notification opens a tool view whose action bar shows polling status. Its menu sends test
 * notices, opens the distance tool or the recorder, or leaves tool mode. Menu items are clicked by
 * numeric id, and timed steps use the looper clock.
 */
package com.evravex.driverwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evravex.driverservice.DriverLocationService;
import com.evravex.trip.driverapp.R;
import com.mingle.headsUp.PushMessageServiceDemo;
import com.mingle.headsUp.PushMessageServiceDemo2;

import java.time.Duration;
import java.util.Arrays;

import net.brivora.screenrecorder.ui.activity.RecActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class ToolModeTest extends AppTestBase {
    /**
     * The same single order as in the push tests, 0.01 degrees north of the 30.0, 120.0 fix used
     * here.
     */
    private static final String ORDERS = "{\"type\":\"driOrdListen\",\"data\":[{\"id\":\"A1\",\"startLat\":30.01,\"startLng\":120.0}]}";

    /** Runs the location service from the start that MainActivity asked for. */
    private ServiceController<DriverLocationService> startLocationService() {
        // Takes the start request that MainActivity queued, which also removes it from the queue,
        // so call this once per launch.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DriverLocationService.ACTION_START, start.getAction());
        return Robolectric.buildService(DriverLocationService.class, start).create().startCommand(0, 1);
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static int logo(MainActivity a) {
        // The action bar is a Toolbar, and the resource id the logo was created from tells which
        // LED drawable is shown.
        Toolbar bar = a.findViewById(androidx.appcompat.R.id.action_bar);
        return shadowOf(bar.getLogo()).getCreatedFromResId();
    }

    @Test
    public void locationFixReachesTheAppAndTheOrderDistance() {
        // Both location permissions are granted before launch so that the service can register for
        // GPS updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = launchMain();
        ServiceController<DriverLocationService> service = startLocationService();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.0);
        fix.setLongitude(120.0);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.0, app.getLastLat(), 0);
        // The app stores the fix's own time rather than the time it was received.
        assertEquals(fix.getTime(), app.getLastLatNow());

        a.sendWebSocketMessage(ORDERS);
        waitFor("order on the page", () -> bridge(a).getSendMsg() != null);
        // The distance appears in the message with one decimal: 1111.9 m for 0.01 degrees of
        // latitude.
        assertTrue(bridge(a).getSendMsg().contains("\"driDis\":1111.9"));

        // A second start command still leaves one GPS listener, so repeated starts do not register
        // again.
        service.startCommand(0, 2);
        assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void notificationOpensToolModeWithPollingStatus() throws Exception {
        launchMain();
        startLocationService();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = null;
        for (StatusBarNotification n : shadowOf(manager).getActiveNotifications()) {
            // The service's notification is the one marked as ongoing; if several match, the last
            // one is kept.
            if ((n.getNotification().flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                ongoing = n.getNotification();
            }
        }
        MainActivity tool = launch(MainActivity.class, shadowOf(ongoing.contentIntent).getSavedIntent());
        assertTrue(tool.getSupportActionBar().isShowing());
        assertEquals(R.drawable.led_red, logo(tool));
        // Opening tool mode writes showTool as "1"; otherwise the default "0" passed here would
        // come back.
        assertEquals("1", PrefUtil.getString(app, "driverLocationSettingPref", "showTool", "0"));

        PrefUtil.putString(app, "driverLocationSettingPref", "userPhone", PHONE);
        // With a phone stored, the clock is advanced until a poll reports good, and then again so
        // that the action bar refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("a poll", app::getNowGood);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("最近：" + app.getNowStr(), tool.getSupportActionBar().getTitle().toString());
        assertEquals("手机：" + PHONE + ",最早：" + app.getMinNowStr(), tool.getSupportActionBar().getSubtitle().toString());
        // A good poll turns the logo from red to green.
        assertEquals(R.drawable.led_green, logo(tool));

        shadowOf(tool).clickMenuItem(100);
        shadowOf(tool).clickMenuItem(200);
        // Items 100 and 200 each post one test notice on their own channel within the five seconds
        // advanced here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Arrays.asList("测试发送锁屏消息(5秒)"), notificationTexts(PushMessageServiceDemo.CHANNEL_ID));
        assertEquals(Arrays.asList("专车锁屏消息(5秒)"), notificationTexts(PushMessageServiceDemo2.CHANNEL_ID));

        // Item 1 hides the action bar and writes showTool as "0", which is checked against a
        // default of "1". Item 500 then finishes the activity.
        shadowOf(tool).clickMenuItem(1);
        assertFalse(tool.getSupportActionBar().isShowing());
        assertEquals("0", PrefUtil.getString(app, "driverLocationSettingPref", "showTool", "1"));
        shadowOf(tool).clickMenuItem(500);
        assertTrue(tool.isFinishing());
    }

    @Test
    public void distanceToolFromTheMenuShowsEachOrdersDistance() {
        MainActivity a = launchMain();
        a.sendWebSocketMessage(ORDERS);
        waitFor("order on the page", () -> bridge(a).getSendMsg() != null);
        app.setLastLocation(30.0, 120.0, System.currentTimeMillis());
        shadowOf(a).clickMenuItem(300);
        Intent started = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity only records the start, so the tool is launched by hand from the
        // captured intent.
        DistToolActivity tool = launch(DistToolActivity.class, started);
        String status = ((TextView) tool.findViewById(R.id.status)).getText().toString();
        assertTrue(status, status.startsWith("司机位置：30.000000,120.000000（0秒前）"));
        // The position prints with six decimals, and the distance is rounded to whole metres: 1112
        // for this order.
        assertTrue(status, status.endsWith("\n订单A1：1112米"));

        a.sendWebSocketMessage("{\"type\":\"ordChange\",\"data\":[{\"id\":\"B7\"}],\"reasonStr\":\"乘客取消\"}");
        waitFor("change on the page", () -> bridge(a).getSendMsg().contains("B7"));
        // After an ordChange message, the relaunched tool shows only the empty-list line after the
        // position.
        tool = launch(DistToolActivity.class, started);
        status = ((TextView) tool.findViewById(R.id.status)).getText().toString();
        assertTrue(status, status.endsWith("）\n暂无订单"));

        // Item 400 opens the screen recorder activity.
        shadowOf(a).clickMenuItem(400);
        assertEquals(RecActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void distanceToolWithoutLocationSaysSo() {
        // With no stored driver location, the status holds only the no-location text.
        DistToolActivity tool = launch(DistToolActivity.class, new Intent(app, DistToolActivity.class));
        assertEquals("暂无司机位置", ((TextView) tool.findViewById(R.id.status)).getText().toString());
    }
}
