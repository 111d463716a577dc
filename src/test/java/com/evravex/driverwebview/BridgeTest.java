/*
 * Tests MainActivity's JavaScript bridge end to end under Robolectric. Each test launches the
 * activity with privacy already accepted, then calls bridge methods or the web chrome client. It
 * answers the resulting dialogs, permission requests and activity results by hand. Finally it
 * checks stored preferences, started intents, media player state or the arguments of the page's
 * scanCallback calls. Network work goes to the shared backend, so results arrive on other threads
 * and are awaited with waitFor.
 */
package com.evravex.driverwebview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebChromeClient;

import api.example.Backend;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class BridgeTest extends AppTestBase {
    /** Stands in for the gallery: every URI it serves is the file in path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it without a handle on the instance that Robolectric
         * creates; it is read only when query runs.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Returns a single-row cursor with only the _data column whatever the URI, so any
            // content URI resolves to the file at path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Preferences file in which the bridge keeps the driver's id, token and phone.
     */
    private SharedPreferences driverPrefs() {
        return app.getSharedPreferences("driverLocationSettingPref", Context.MODE_PRIVATE);
    }

    /**
     * Login values go to preferences, and setting the phone subscribes the push client to that
     * phone's topic. Waiting for exactly one subscription would also fail if a duplicate were
     * made.
     */
    @Test
    public void loginDataIsStoredAndThePhoneStartsThePush() {
        MainActivity a = launchMain();
        MyJavascriptInterface js = bridge(a);
        js.setDriverUserId("42");
        js.setDriverUserToken("token-1");
        js.setDriverUserPhone(PHONE);
        waitFor("push subscription", () -> backend.subscriptions(Backend.topicOf(PHONE)) == 1);
        assertEquals("42", driverPrefs().getString("userId", null));
        assertEquals("token-1", driverPrefs().getString("userToken", null));
        assertEquals(PHONE, driverPrefs().getString("userPhone", null));

        js.clearDriverLogin();
        // Clearing is awaited through the phone entry. Afterwards the id reads "0" and the token
        // and phone are empty strings; the entries are not removed.
        waitFor("login cleared", () -> "".equals(driverPrefs().getString("userPhone", null)));
        assertEquals("0", driverPrefs().getString("userId", null));
        assertEquals("", driverPrefs().getString("userToken", null));
    }

    /**
     * The location request has two steps: an explanation dialog first, then the system permission
     * request, which follows only after the dialog's positive button.
     */
    @Test
    public void locationIsExplainedRequestedAndThenNavigates() {
        MainActivity a = launchMain();
        bridge(a).requireLocation();
        waitFor("explanation", () -> dialogWith("位置”权限") != null);
        click(dialogWith("位置”权限"), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Denying every requested permission makes the activity show a dialog that points to the
        // system settings.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertTrue(dialogWith("请在系统设置中允许定位权限") != null);

        // With the permissions granted, navigation gets as far as a toast with the expected text.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        bridge(a).openNav();
        waitFor("navigation message", () -> "当前版本不支持导航".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The space in the file name is checked again at the end, in the name that the upload reports.
     */
    @Test
    public void pickedFileIsAnnouncedAndUploaded() throws Exception {
        File photo = new File(app.getFilesDir(), "licence scan.jpg");
        Files.write(photo.toPath(), "jpeg bytes".getBytes(StandardCharsets.UTF_8));
        Gallery.path = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        MainActivity a = launchMain();

        bridge(a).uploadAndroidFile(Backend.BASE_URL + "dri/upload");
        // The upload call first opens a chooser for a result, and the file is picked by answering
        // that chooser.
        waitFor("chooser", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(a).receiveResult(chooser.intent, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/7")));
        // The add callback is checked without waiting, because it is evaluated while receiveResult
        // delivers the pick; its first argument is the resolved file path.
        assertEquals("fileuploadadd", scanArgs(a).getString(1));
        assertEquals(photo.getAbsolutePath(), scanArgs(a).getString(0));

        // The upload runs off the main thread. When it is done, argument 2 is a URL that serves
        // the stored bytes and argument 3 is the original file name.
        waitFor("upload", () -> lastJs(a).contains("fileuploaddone"));
        JSONArray done = scanArgs(a);
        assertEquals("licence scan.jpg", done.getString(3));
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(done.getString(2)).build()).execute()) {
            assertEquals("jpeg bytes", r.body().string());
        }
    }

    @Test
    public void uploadRefusedByTheServerIsReportedAsFailed() throws Exception {
        File photo = new File(app.getFilesDir(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        MainActivity a = launchMain();
        // The backend does not serve this endpoint, so the page gets fileuploadfail. The null
        // check covers the time before any script has run.
        a.uploadFile(photo.getAbsolutePath(), Backend.BASE_URL + "dri/no-such-upload", false);
        waitFor("upload answer", () -> lastJs(a) != null && lastJs(a).contains("fileupload"));
        assertEquals("fileuploadfail", scanArgs(a).getString(1));
    }

    @Test
    public void downloadedFileIsSavedAndOpened() throws Exception {
        // The query on the download URL does not end up in the saved name: the file lands as
        // manual.pdf under the app's external Documents folder.
        backend.putFile("docs/manual.pdf", "%PDF-1.4 manual".getBytes(StandardCharsets.UTF_8));
        MainActivity a = launchMain();
        bridge(a).downloadFile(Backend.BASE_URL + "docs/manual.pdf?v=2");
        waitFor("viewer", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent view = shadowOf(a).getNextStartedActivity();
        // The viewer intent carries the PDF type, a content URI under the app's own file provider
        // authority and a read grant, so the opening app can read the file.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(UriUtil.AUTHORITY, view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File saved = new File(a.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "txcxdri/download/manual.pdf");
        assertEquals("%PDF-1.4 manual", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // A URL with nothing after the base path ends in the download-failed dialog.
        bridge(a).downloadFile(Backend.BASE_URL);
        waitFor("failure dialog", () -> dialogWith("下载失败") != null);
    }

    @Test
    public void relativeSoundPlaysFromThePageFolderAndPauses() {
        // Registering media info with a 1000 ms duration and no preparation delay lets the shadow
        // player accept this source and prepare at once.
        String url = "https://driver.example/h5/sound/new-order.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity a = launchMain();
        bridge(a).playAudio("sound/new-order.mp3");
        waitFor("player", () -> a.mediaPlayer != null);
        ShadowMediaPlayer player = Shadow.extract(a.mediaPlayer);
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        bridge(a).pauseAudio();
        waitFor("pause", () -> player.getState() == ShadowMediaPlayer.State.PAUSED);
    }

    @Test
    public void absoluteSoundUrlIsPlayedAsGivenAndTheNextSoundToo() {
        String url = "http://cdn.example/sound/cancel.mp3";
        String next = "http://cdn.example/sound/new-order.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity a = launchMain();
        bridge(a).playAudio(url);
        waitFor("player", () -> a.mediaPlayer != null);
        ShadowMediaPlayer player = Shadow.extract(a.mediaPlayer);
        assertEquals(DataSource.toDataSource(url), player.getDataSource());

        player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
        bridge(a).playAudio(next);
        shadowOf(Looper.getMainLooper()).idle();
        // The same shadow now reports the second source in the STARTED state, so the earlier
        // player instance is reused for the next sound.
        assertEquals(DataSource.toDataSource(next), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void fileInputAsksForTheCameraAndAnswersThePage() {
        MainActivity a = launchMain();
        WebChromeClient chrome = shadowOf(webView(a)).getWebChromeClient();
        // Lambdas can only write through effectively final holders, so each callback stores its
        // answer in one slot of this array.
        Uri[][] answers = new Uri[2][];
        chrome.onShowFileChooser(webView(a), v -> answers[0] = v, null);
        click(dialogWith("相机和读写手机存储"), AlertDialog.BUTTON_NEGATIVE);
        // Declining the explanation still answers the page, with an empty array.
        assertArrayEquals(new Uri[0], answers[0]);

        chrome.onShowFileChooser(webView(a), v -> answers[1] = v, null);
        click(dialogWith("相机和读写手机存储"), AlertDialog.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array holds only zeros, and 0 is PERMISSION_GRANTED, so this reports every
        // permission as granted.
        int[] granted = new int[request.requestedPermissions.length];
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://test.gallery/images/9");
        shadowOf(a).receiveResult(chooser.intent, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        // After the grant the activity opens a chooser, and the URI picked there reaches the
        // page's callback as a one-element array.
        assertArrayEquals(new Uri[]{picked}, answers[1]);
    }

    @Test
    public void orderMessageIsHandedToThePageScript() {
        MainActivity a = launchMain();
        MyJavascriptInterface js = bridge(a);
        String msg = "{\"type\":\"driOrdListen\",\"data\":[{\"id\":\"A1\",\"startLat\":30.1,\"startLng\":120.2}]}";
        // The exact equality below shows the message reached the page unchanged, with no distance
        // added, since no driver location was set.
        a.sendWebSocketMessage(msg);
        waitFor("script", () -> lastJs(a) != null && lastJs(a).contains("myWSMSGCustomEvent"));
        assertEquals(msg, js.getSendMsg());
        // saveOrdListen treats "1" as on and null as off.
        js.saveOrdListen("1");
        assertTrue(js.isOrdListen);
        js.saveOrdListen(null);
        assertFalse(js.isOrdListen);
    }
}
