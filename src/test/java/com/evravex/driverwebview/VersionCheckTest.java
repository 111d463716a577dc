/*
 * Drives MainActivity's upgrade check end to end. Each test seeds the backend with a JSON array of
 * version records, launches the main activity, waits for the upgrade dialog and presses one of its
 * buttons. The positive button queues UpdateService, which the tests start by hand; that leads
 * either to an install view of the downloaded APK or to a failure line in the same dialog. The
 * neutral and negative buttons open a link or close the app, depending on the record's forceUpdate
 * flag. All tests share the record builder, the dialog lookup and the message reader.
 */
package com.evravex.driverwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import api.example.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

public class VersionCheckTest extends AppTestBase {
    /**
     * Builds one version record as JSON, reusing vint for the id, the version string ("v" + vint)
     * and the APK path; vint 10060 gives path "app/driver-10060.apk". status and forceUpdate let a
     * test mark a record inactive or forced.
     */
    private static String version(int vint, int status, String force, String pathPage) {
        return "{\"id\":\"" + vint + "\",\"vstr\":\"v" + vint + "\",\"vint\":" + vint + ",\"status\":" + status
                + ",\"path\":\"app/driver-" + vint + ".apk\",\"pathPage\":\"" + pathPage + "\",\"idx\":1,\"cdate\":\"2026-12-01\","
                + "\"note\":\"修复若干问题\",\"forceUpdate\":\"" + force + "\"}";
    }

    private AlertDialog upgradeDialog() {
        // The dialog appears after an asynchronous check, so this polls for it by title before
        // returning it. dialogWith is called a second time because the waiting lambda discards its
        // result.
        waitFor("upgrade dialog", () -> dialogWith("软件升级") != null);
        return dialogWith("软件升级");
    }

    private static String message(AlertDialog d) {
        // getMessage returns a CharSequence; String.valueOf turns it into a String ("null" when
        // there is no message), so the startsWith and contains checks never throw.
        return String.valueOf(((ShadowAlertDialog) shadowOf(d)).getMessage());
    }

    /** Starts UpdateService as the system would, from the intent that MainActivity sent. */
    private void runUpdateService() {
        // Other started services may be queued ahead of UpdateService, so intents are taken until
        // one names UpdateService; the loop expects such an intent to be queued.
        Intent start = shadowOf(app).getNextStartedService();
        while (!UpdateService.class.getName().equals(start.getComponent().getClassName())) {
            start = shadowOf(app).getNextStartedService();
        }
        // startCommand(0, 1) passes flags 0 and start id 1, as for a service's first start.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        backend.reset("[" + version(10060, 1, "0", "") + "]");
        backend.putFile("app/driver-10060.apk", "apk bytes".getBytes(StandardCharsets.UTF_8));
        MainActivity a = launchMain();
        // The receiver MainActivity registers for the install action must carry
        // RECEIVER_NOT_EXPORTED, so that only broadcasts from inside the app reach it; the mask
        // isolates that flag from any others.
        for (ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) {
            if (r.intentFilter.hasAction(MainActivity.ACTION_UPGRADE_INSTALL)) {
                assertEquals("other apps can't ask for an install", Context.RECEIVER_NOT_EXPORTED, r.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        AlertDialog d = upgradeDialog();
        assertEquals("发现新版本,建议立即更新.\n版本号：v10060 (10060)\n更新说明：修复若干问题", message(d));

        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUpdateService();
        // Download and install happen off the main thread, so the test polls until an activity has
        // been started before taking it.
        waitFor("install view", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(d.isShowing());
        // The APK is saved in the activity's update directory under the last segment of the
        // record's path.
        File apk = new File(a.getUpdatePath(), "driver-10060.apk");
        assertEquals("apk bytes", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failedDownloadIsShownInTheDialog() {
        backend.reset("[" + version(10060, 1, "0", "") + "]");
        launchMain();
        AlertDialog d = upgradeDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runUpdateService();
        // No file is put at the APK path, so the download fails and the dialog's message is
        // replaced; the new message names the full URL tried, BASE_URL plus the path.
        waitFor("failure message", () -> message(d).startsWith("下载失败"));
        assertTrue(message(d).contains(Backend.BASE_URL + "app/driver-10060.apk"));
    }

    @Test
    public void newestActiveVersionIsOfferedAndSuggestedOneCanBeCancelled() {
        // Of 10055, 10090 and 10070, version 10090 has status 0, so 10070 is offered: the highest
        // vint among records with status 1.
        backend.reset("[" + version(10055, 1, "0", "") + "," + version(10090, 0, "0", "") + "," + version(10070, 1, "0", "") + "]");
        MainActivity a = launchMain();
        AlertDialog d = upgradeDialog();
        assertTrue(message(d).contains("v10070 (10070)"));

        // With forceUpdate "0" and an empty pathPage, the neutral button opens the APK URL itself
        // in a viewer and the activity stays open.
        d.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals(Backend.BASE_URL + "app/driver-10070.apk", shadowOf(a).getNextStartedActivity().getDataString());
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
    }

    @Test
    public void forcedVersionClosesTheAppOnCancel() {
        // forceUpdate "1" switches the message to the forced wording, and cancelling then finishes
        // the activity.
        backend.reset("[" + version(10060, 1, "1", "https://driver.example/download.html") + "]");
        MainActivity a = launchMain();
        AlertDialog d = upgradeDialog();
        assertTrue(message(d).startsWith("发现新版本,强制立即更新，否则无法使用."));
        click(d, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void forcedVersionOpensItsPageInTheBrowser() {
        backend.reset("[" + version(10060, 1, "1", "https://driver.example/download.html") + "]");
        MainActivity a = launchMain();
        // For a forced version the neutral button opens pathPage rather than the APK URL, and the
        // app then finishes.
        upgradeDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("https://driver.example/download.html", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noNewerVersionShowsNoDialog() throws InterruptedException {
        // 10054 does not count as newer than the installed app, so no dialog may appear. Absence
        // can't be waited for, so the test idles the main looper 40 times, 25 ms apart (about one
        // second), before checking.
        backend.reset("[" + version(10054, 1, "0", "") + "]");
        launchMain();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNull(dialogWith("软件升级"));
    }
}
