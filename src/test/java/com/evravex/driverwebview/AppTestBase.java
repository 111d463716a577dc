/*
 * Base class for Robolectric tests of the driver web shell. Before each test it empties the
 * file-provider root cache, resets the shared backend and reports external storage as mounted.
 * After each test it tears down every activity that was started through launch. Subclasses drive
 * MainActivity through its JavaScript bridge, wait on the main looper with waitFor, and inspect
 * dialogs, notifications and evaluated scripts through the static helpers.
 */
package com.evravex.driverwebview;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import androidx.core.content.FileProvider;

import com.evravex.trip.driverapp.R;
import com.tencent.example.location.fence.TencentApplication;

import api.example.Backend;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs each test against a fresh backend stand-in and closes the activities it launched.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Phone number that the login and push tests subscribe with and dispatch to.
     */
    protected static final String PHONE = "13800000001";
    protected Backend backend;
    protected TencentApplication app;
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test;
     * tests use index 0 for the first activity they launched.
     */
    protected final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, which outlives a test's files
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so reflection must lift the access check before it can be read.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        backend = Backend.shared();
        // The backend object is shared across tests, so it is reset here to keep one test's data
        // from reaching the next.
        backend.reset("[]");
        app = (TencentApplication) RuntimeEnvironment.getApplication();
        // Tests that save downloads to external storage depend on this state reading as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> c : controllers) {
            // An activity that is already destroyed is skipped, so it is not driven through the
            // lifecycle a second time.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    protected <T extends android.app.Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // returned activity is ready for interaction.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** MainActivity from the launcher, with the privacy terms already accepted. */
    protected MainActivity launchMain() {
        // commit() writes synchronously, so the flag is stored before the activity is built.
        app.getSharedPreferences("PrivacyPrefs", Context.MODE_PRIVATE).edit().putBoolean("PrivacyAccepted", true).commit();
        return launch(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    protected static MyJavascriptInterface bridge(MainActivity activity) {
        // Returns the object that the activity registered with its web view under the name
        // JSInterface.
        return (MyJavascriptInterface) shadowOf(webView(activity)).getJavascriptInterface("JSInterface");
    }

    protected static MyWebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView1);
    }

    protected static String lastJs(MainActivity activity) {
        return shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    /** The four quoted arguments of the page's last scanCallback call. */
    protected static JSONArray scanArgs(MainActivity a) throws Exception {
        String js = lastJs(a);
        assertTrue(js, js.startsWith("scanCallback("));
        // Drops the prefix and the final closing parenthesis, then wraps the rest in brackets. For
        // example, scanCallback("/a.jpg","fileuploadadd") becomes ["/a.jpg","fileuploadadd"], so
        // each argument must be a valid JSON literal.
        return new JSONArray("[" + js.substring("scanCallback(".length(), js.length() - 1) + "]");
    }

    /** Runs the main looper until cond holds, for at most 15 s. */
    protected static void waitFor(String what, BooleanSupplier cond) {
        // The deadline is real wall-clock time, while idle() runs the looper tasks that are due.
        // This gives background threads such as HTTP calls up to 15 s to post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs any work that was posted in reaction to the condition becoming true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing alert dialog whose title or message contains text, or null. */
    protected static AlertDialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title or message into "null" instead of throwing. The
            // first showing match, in the order dialogs were shown, is returned.
            if (d instanceof AlertDialog && d.isShowing() && (String.valueOf(shadowOf((AlertDialog) d).getTitle()).contains(text)
                    || String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Clicks the dialog's button and lets its listener run. */
    protected static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling lets any work the button listener posted to the main looper run before the caller
        // checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the posted notifications on the channel. */
    protected List<String> notificationTexts(String channelId) {
        List<String> texts = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification n : shadowOf(manager).getActiveNotifications()) {
            if (channelId.equals(n.getNotification().getChannelId())) {
                texts.add(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
        }
        return texts;
    }

    /** Sends a message to the phone through the backend's dispatcher endpoint. */
    protected static void dispatch(String phone, String message) throws IOException {
        Request request = new Request.Builder().url(Backend.BASE_URL + "dispatch/send?userPhone=" + phone)
                .post(RequestBody.create(MediaType.parse("application/json"), message)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // Any non-2xx answer fails the test at once, instead of leaving a later waitFor to
            // time out.
            if (!response.isSuccessful()) {
                fail("dispatch failed: " + response.code());
            }
        }
    }
}
