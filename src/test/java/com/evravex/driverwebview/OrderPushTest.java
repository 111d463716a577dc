/*
 * Tests the order push path. A logged-in MainActivity subscribes to its phone's topic, and
 * messages are sent through the backend's dispatch endpoint. The tests check what the page
 * receives, the distance added from the last driver location, reconnection after a push-client
 * error, polling notifications and the paging answer to mypost. Private fields of the activity and
 * its push client are read by reflection, and the looper clock is advanced with idleFor to reach
 * timed steps.
 */
package com.evravex.driverwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mingle.headsUp.PushMessageServiceDemo;
import com.mingle.headsUp.PushMessageServiceDemo2;

import api.example.Backend;

import io.reactivex.subjects.Subject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

import ua.naiksoftware.stomp.dto.LifecycleEvent;

public class OrderPushTest extends AppTestBase {
    /**
     * A single order whose start lies 0.01 degrees of latitude north of the driver position 30.0,
     * 120.0 that the tests use.
     */
    private static final String ORDER = "{\"type\":\"driOrdListen\",\"data\":[{\"id\":\"A1\",\"startLat\":30.01,\"startLng\":120.0}]}";

    private MainActivity loggedIn() {
        MainActivity a = launchMain();
        bridge(a).setDriverUserPhone(PHONE);
        // Login counts as done only once the backend sees exactly one subscription on the phone's
        // topic.
        waitFor("push subscription", () -> backend.subscriptions(Backend.topicOf(PHONE)) == 1);
        return a;
    }

    private static Object field(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, not at its superclasses, so
            // the named field must be declared there.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject firstOrder(String msg) {
        return JsonParser.parseString(msg).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void pushedOrderReachesThePageWithTheDriversDistance() throws Exception {
        app.setLastLocation(30.0, 120.0, System.currentTimeMillis());
        MainActivity a = loggedIn();
        dispatch(PHONE, ORDER);
        waitFor("order on the page", () -> bridge(a).getSendMsg() != null);
        JsonObject order = firstOrder(bridge(a).getSendMsg());
        assertEquals("A1", order.get("id").getAsString());
        // At about 111,195 m per degree, 0.01 degrees of latitude is roughly 1112 m, and the
        // assertion allows 1 m either way.
        assertEquals(1112, order.get("driDis").getAsDouble(), 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void connectionErrorReconnectsASecondLaterWithoutHoldingTheScreen() throws Exception {
        MainActivity a = loggedIn();
        // The error is pushed straight into the client's lifecycle subject, as if the connection
        // had dropped.
        Object stomp = field(a, "mStomp");
        ((Subject<LifecycleEvent>) field(field(stomp, "mStompClient"), "lifecycle"))
                .onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception("connection lost")));
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the error the old push object is still in place, because the retry waits on
        // the looper clock.
        assertSame(stomp, field(a, "mStomp"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One simulated second later a new push object has replaced the old one, and the
        // subscription count is back to exactly one.
        assertNotSame(stomp, field(a, "mStomp"));
        waitFor("push client again", () -> field(field(a, "mStomp"), "mStompClient") != null);
        waitFor("push subscription again", () -> backend.subscriptions(Backend.topicOf(PHONE)) == 1);

        Object again = field(a, "mStomp");
        ((Subject<LifecycleEvent>) field(field(again, "mStompClient"), "lifecycle"))
                .onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception("connection lost")));
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing before the delayed retry fires leaves no push object at all.
        controllers.get(0).pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("no retry while paused", field(a, "mStomp"));
    }

    @Test
    public void staleLocationAddsNoDistance() {
        // A location six minutes old adds no driDis to the order.
        app.setLastLocation(30.0, 120.0, System.currentTimeMillis() - 6 * 60 * 1000);
        MainActivity a = launchMain();
        a.sendWebSocketMessage(ORDER);
        waitFor("order on the page", () -> bridge(a).getSendMsg() != null);
        assertFalse(firstOrder(bridge(a).getSendMsg()).has("driDis"));
    }

    @Test
    public void pollingNotifiesNewAndChangedOrdersAndMovesTheCursor() throws Exception {
        MainActivity a = loggedIn();
        bridge(a).saveOrdListen("1");
        // getNow is parsed as a number below, so it must hold only digits.
        String before = app.getNow();
        dispatch(PHONE, ORDER);
        dispatch(PHONE, "{\"type\":\"ordChange\",\"data\":[{\"id\":\"B2\"}],\"reasonType\":\"cancel\",\"reasonStr\":\"乘客取消了订单\"}");
        dispatch(PHONE, "{\"type\":\"ordChange\",\"data\":[{\"id\":\"C3\"}]}");

        // Two simulated seconds let a poll run. The cancel reason becomes the first notice text,
        // and the change without a reason gets the default text, in dispatch order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("changed orders", () -> notificationTexts(PushMessageServiceDemo.CHANNEL_ID).size() == 2);
        assertEquals(Arrays.asList("乘客取消了订单", "您的订单发生变化，请注意查看"), notificationTexts(PushMessageServiceDemo.CHANNEL_ID));
        // The new-order notice arrives on the second channel half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("您有新的订单请及时处理"), notificationTexts(PushMessageServiceDemo2.CHANNEL_ID));
        assertNotEquals(before, app.getNow());
        assertTrue(Long.parseLong(app.getNow()) > Long.parseLong(before));
    }

    @Test
    public void pauseAndResumeKeepOnePollingTimer() {
        MainActivity a = launchMain();
        // The pause and resume fall 1.5 s after launch. The checks then require lastTime to be 0
        // at 2.1 s and non-zero by 3.6 s, which is how the test shows that a single timer is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        controllers.get(0).pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("the timer from the first start still ran", 0, a.runnable.lastTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotEquals(0, a.runnable.lastTime);
    }

    @Test
    public void pageGetsAPageOfItsMessages() throws Exception {
        MainActivity a = loggedIn();
        for (int i = 1; i <= 7; i++) {
            dispatch(PHONE, "{\"type\":\"ordChange\",\"data\":[{\"id\":\"M" + i + "\"}]}");
        }
        waitFor("last push on the page", () -> bridge(a).getSendMsg() != null && bridge(a).getSendMsg().contains("M7"));
        // Seven messages with page 2 holding two items led by M2 fits five items per page, newest
        // first: page 1 is M7 to M3, and page 2 is M2 and M1.
        bridge(a).mypost("{\"page\":2}");
        waitFor("post answer", () -> lastJs(a) != null && lastJs(a).contains("postsuccess"));
        JSONObject page = new JSONObject(scanArgs(a).getString(0));
        assertEquals(2, page.getInt("page"));
        assertEquals(7, page.getInt("total"));
        assertEquals(2, page.getJSONArray("items").length());
        assertEquals("M2", page.getJSONArray("items").getJSONObject(0).getJSONArray("data").getJSONObject(0).getString("id"));
    }
}
