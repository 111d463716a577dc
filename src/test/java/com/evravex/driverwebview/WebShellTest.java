/*
 * Covers MainActivity as a shell around a WebView: first-run privacy consent, the GPS prompt,
 * routing links by scheme, JavaScript alert and confirm, child tabs opened for result, and the
 * back button. Tests reach the view's WebViewClient and WebChromeClient through Robolectric
 * shadows and call them as the page would. They then check which activity was started, which URL
 * was loaded or which toast was shown. Tab tests launch a second MainActivity from the captured
 * intent, close it through the JS bridge and feed its result back into the opener by hand.
 */
package com.evravex.driverwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WebShellTest extends AppTestBase {
    private Intent launcher() {
        // Starting from the package's launcher intent reaches MainActivity the way the home screen
        // would.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void privacyConsentIsKeptAndRefusalCloses() {
        MainActivity first = launch(MainActivity.class, launcher());
        // Accepting stores PrivacyAccepted in PrivacyPrefs. ShadowDialog.reset then clears the
        // list of shown dialogs, so the second launch is judged on its own.
        click(dialogWith("隐私政策"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(app.getSharedPreferences("PrivacyPrefs", Context.MODE_PRIVATE).getBoolean("PrivacyAccepted", false));
        ShadowDialog.reset();
        launch(MainActivity.class, launcher());
        assertNull(dialogWith("隐私政策"));

        // commit writes synchronously, so the cleared consent is in place before the next launch
        // shows the dialog again.
        app.getSharedPreferences("PrivacyPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity refused = launch(MainActivity.class, launcher());
        click(dialogWith("隐私政策"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void gpsOffPromptOpensLocationSettings() {
        // With the GPS provider off before launch, MainActivity shows its location prompt, and the
        // positive button sends the user to the system location settings.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity a = launchMain();
        click(dialogWith("位置信息关闭"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void phonePaymentAndOutsideLinksGoToTheSystem() {
        MainActivity a = launchMain();
        WebViewClient client = shadowOf(webView(a)).getWebViewClient();
        // Each of these links is consumed (the call returns true) and handed to an ACTION_VIEW
        // intent with the link as its data: a phone number, two payment-app schemes and a web
        // address on a foreign host.
        for (String link : new String[]{"tel:10086", "weixin://dl/business", "alipays://platformapi/startapp", "https://news.example/today"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView(a), link));
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(link), started.getData());
        }
        // Links on the app's own host stay in the WebView. The first load is the H5 index page,
        // and overriding the orders page loads it in place while still returning true.
        assertEquals("https://driver.example/h5/index.html", shadowOf(webView(a)).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView(a), "https://driver.example/h5/orders.html"));
        assertEquals("https://driver.example/h5/orders.html", shadowOf(webView(a)).getLastLoadedUrl());

        // checkActivities(true) makes starting an activity that has no handler throw. The payment
        // link then takes the failure path and shows a toast instead.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView(a), "alipays://platformapi/startapp"));
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageAlertAndConfirmAreAnsweredSoThePageGoesOn() {
        MainActivity a = launchMain();
        WebChromeClient chrome = shadowOf(webView(a)).getWebChromeClient();
        boolean[] alertAnswer = new boolean[1];
        // The alert is confirmed at once, which the result receiver records as true. The confirm
        // is cancelled, so the page receives false, and in both cases its script carries on.
        assertTrue(chrome.onJsAlert(webView(a), "https://driver.example/h5/index.html", "已接单", new JsResult(r -> alertAnswer[0] = r.getResult())));
        assertTrue(alertAnswer[0]);
        JsResult confirm = new JsResult(r -> { });
        assertTrue(chrome.onJsConfirm(webView(a), "https://driver.example/h5/index.html", "取消订单？", confirm));
        assertTrue(shadowOf(confirm).wasCancelled());
    }

    @Test
    public void newTabLoadsItsPageAndRefreshesTheOpener() {
        MainActivity a = launchMain();
        assertTrue(shadowOf(webView(a)).getWebViewClient().shouldOverrideUrlLoading(webView(a), "newtab:orders.html"));
        ShadowActivity.IntentForResult tab = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_NEWTAB, tab.requestCode);
        MainActivity child = launch(MainActivity.class, tab.intent);
        assertEquals("file:///android_asset/home/orders.html", shadowOf(webView(child)).getLastLoadedUrl());

        // finishAndroidActRefresh closes the child with a result that makes the opener reload its
        // page once. The result is copied from the child into the opener by hand.
        bridge(child).finishAndroidActRefresh();
        waitFor("tab closed", child::isFinishing);
        shadowOf(a).receiveResult(tab.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        assertEquals(1, shadowOf(webView(a)).getReloadInvocations());
    }

    @Test
    public void resourceTabShowsItsUrlAndTellsTheOpenerOnClose() {
        MainActivity a = launchMain();
        // restab: loads the bundled view.html in the child and passes the target URL to it through
        // the bridge's getMyURL.
        shadowOf(webView(a)).getWebViewClient().shouldOverrideUrlLoading(webView(a), "restab:https://driver.example/doc/rules.pdf");
        ShadowActivity.IntentForResult tab = shadowOf(a).getNextStartedActivityForResult();
        MainActivity child = launch(MainActivity.class, tab.intent);
        assertEquals("file:///android_asset/home/view.html", shadowOf(webView(child)).getLastLoadedUrl());
        assertEquals("https://driver.example/doc/rules.pdf", bridge(child).getMyURL());

        bridge(child).finishAndroidAct();
        waitFor("tab closed", child::isFinishing);
        // After a plain close, a cancelled result makes the opener call the page's onandroidback()
        // through a javascript: URL.
        shadowOf(a).receiveResult(tab.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:onandroidback();", shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackThenNeedsTwoPressesToLeave() {
        MainActivity a = launchMain();
        // While the WebView has history, back goes back in the page. Without history, the first
        // press only shows a toast and starts nothing; the second press starts a CATEGORY_HOME
        // intent.
        shadowOf(webView(a)).setCanGoBack(true);
        a.onBackPressed();
        assertEquals(1, shadowOf(webView(a)).getGoBackInvocations());

        shadowOf(webView(a)).setCanGoBack(false);
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertNotNull(home);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
