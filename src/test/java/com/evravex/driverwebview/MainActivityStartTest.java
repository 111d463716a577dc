/*
 * Starts MainActivity from the launcher intent without the shared base class, so the privacy terms
 * are not pre-accepted. It then checks the first screen: the loaded page, the web view's file-URL
 * settings, the hidden action bar and the privacy dialog.
 */
package com.evravex.driverwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.tencent.example.location.fence.TencentApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void launcherStartsTheWebShellWithThePrivacyDialog() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TencentApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        MyWebView wv = activity.findViewById(com.evravex.trip.driverapp.R.id.webView1);
        assertEquals("https://driver.example/h5/index.html", shadowOf(wv).getLastLoadedUrl());
        // Both settings are false, so scripts in file: pages can reach neither other files nor
        // other origins.
        assertFalse(wv.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(wv.getSettings().getAllowUniversalAccessFromFileURLs());
        assertFalse(activity.getSupportActionBar().isShowing());
        // Index 0 requires the privacy dialog to be the first dialog shown in this test.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("示例App用户权限与隐私政策", shadowOf(privacy).getTitle().toString());
    }
}
