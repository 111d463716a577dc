/*
 * Runs the app once under Robolectric with a version list that offers no upgrade and lets
 * background work settle by idling the main looper. It then prints the Application and Activity
 * classes, the WebView's last URL and the action bar state. It also prints each showing alert
 * dialog with its title, message and visible buttons. Nothing is asserted; the output is the
 * record of the first screen.
 */
package com.evravex.driverwebview;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;

import com.evravex.trip.driverapp.R;

import api.example.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app under Robolectric, its host here, with the backend stand-in running: the app's
 * Application, then MainActivity from the launcher intent. Prints what the first screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Version 10054 is not newer than the app, so no upgrade dialog appears and only startup
        // dialogs are printed.
        Backend.shared().reset("[{\"id\":\"1\",\"vstr\":\"v1\",\"vint\":10054,\"status\":1,\"path\":\"app/driver-10054.apk\","
                + "\"pathPage\":\"\",\"idx\":1,\"cdate\":\"2026-12-01\",\"note\":\"\",\"forceUpdate\":\"0\"}]");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, resume and visible, so the dialogs shown on launch exist
        // before the loop.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Fifty rounds of idling with a 20 ms sleep give work on other threads about one second to
        // post back to the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName());
        WebView webView = activity.findViewById(R.id.webView1);
        System.out.println("Web view loads: " + shadowOf(webView).getLastLoadedUrl());
        ActionBar bar = activity.getSupportActionBar();
        System.out.println("Action bar: " + (bar.isShowing() ? "shown, title " + bar.getTitle() : "hidden"));
        // getShownDialogs still lists dismissed dialogs, so those not showing are skipped, as are
        // dialogs that aren't alerts.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!(d instanceof AlertDialog) || !d.isShowing()) {
                continue;
            }
            AlertDialog dialog = (AlertDialog) d;
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
            CharSequence message = shadowOf(dialog).getMessage();
            // A dialog whose body is a WebView has no plain message. Its HTML is taken from the
            // last loadDataWithBaseURL call and the tags are stripped by the regex, so "<b>Hi</b>"
            // prints "Hi".
            if ((message == null || message.length() == 0) && shadowOf(dialog).getView() instanceof WebView) {
                ShadowWebView page = shadowOf((WebView) shadowOf(dialog).getView());
                message = page.getLastLoadDataWithBaseURL().data.replaceAll("<[^>]*>", "");
            }
            System.out.println("  message: " + message);
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = dialog.getButton(which);
                // Buttons that are hidden or have empty text are left out, so only buttons a user
                // would see are printed.
                if (button != null && button.getVisibility() == Button.VISIBLE && button.getText().length() > 0) {
                    System.out.println("  button: " + button.getText());
                }
            }
        }
    }
}
