/*
 * Hosts the driver web page in a WebView and connects it to native features. A JavaScript
 * interface lets the page call this activity's public methods. Each posts to the UI thread, then
 * stores login values in preferences, runs location or camera permission flows, picks or captures
 * images, uploads or downloads files, plays audio, or hands pushed messages back to the page as a
 * DOM event. onCreate configures the WebView and picks the page from the launching intent's URL
 * extras. On the main screen it also registers the upgrade receiver, checks the server version,
 * shows the privacy dialog, starts the location service and checks GPS. From onResume a
 * main-looper timer re-runs MyRunnable about every two seconds to poll for pushed messages until
 * onDestroy removes it. Results from choosers, permission requests, settings screens and child
 * tabs come back through onActivityResult and onRequestPermissionsResult, keyed by the
 * request-code constants.
 */
package com.evravex.driverwebview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mingle.headsUp.PushMessageServiceDemo;
import com.mingle.headsUp.PushMessageServiceDemo2;
import com.tencent.example.location.fence.TencentApplication;
import com.evravex.driverservice.DriverLocationService;
import com.evravex.trip.driverapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.brivora.screenrecorder.ui.activity.RecActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends AppCompatActivity {
    /**
     * Hides the soft keyboard for whichever view currently holds focus; with nothing focused there
     * is no window token to pass, so the method does nothing.
     */
    public static void hideSoftKeyboard(Activity activity){
        View view=activity.getCurrentFocus();
        if(view!=null){
            InputMethodManager imm =(InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private Button btnLocation;
    private Button btnClose;

    private Spinner spinnerInput;
    private ArrayAdapter<String> spinnerInputAdapter;

    private EditText etYijian;

    private LinearLayout linearLayoutMask;
    private Button swi_button;
    private RelativeLayout swi_button_bar;

    private Button mClearButton;
    private Button mSaveButton;
    private Button mChooseButton;

    private Button mEraseButton;
    private Button mHistoryButton;
    private SignaturePadBottom padBottom;

    private LinearLayout llTop;


    /**
     * Built only in onCreateDialog for DIALOG_UPGRADE and kept here so UiUpdater can rewrite its
     * message with download progress or dismiss it when the download ends.
     */
    private AlertDialog upgradeDialog;

    /**
     * Six-thread pool used by the upload, download, version-check and push-poll tasks on API 11
     * and later. It is shut down in onDestroy, so no task may be started on it after that.
     */
    private ExecutorService newFixedThreadPool;

    private final static String TAG = "WebViewActivity";

    private LinearLayout gestureLayout;

    /**
     * Registered in onCreateUpdateReceiver and unregistered in onDestroy; it stays null when
     * isMain is false, which is why the unregister path checks it first.
     */
    private MyReceiver receiver;
    /**
     * Actions and extras read by MyReceiver: ACTION_UPGRADE carries progress, total and status,
     * and ACTION_UPGRADE_INSTALL carries the path of the finished APK.
     */
    public static final String ACTION_UPGRADE = "ACTION_UPGRADE";
    public static final String ACTION_UPGRADE_INSTALL = "ACTION_UPGRADE_INSTALL";
    public static final String EXTRA_UPGRADE_STATUS = "EXTRA_UPGRADE_STATUS";
    public static final String EXTRA_UPGRADE_PROGRESS = "EXTRA_UPGRADE_PROGRESS";
    public static final String EXTRA_UPGRADE_TOTAL = "EXTRA_UPGRADE_TOTAL";
    public static final String EXTRA_UPGRADE_PATH = "EXTRA_UPGRADE_PATH";
    /**
     * A child tab that ends through finishAndroidActRefresh puts EXTRA_TO_REFRESH under this key;
     * the parent's REQUEST_NEWTAB result then reloads the page instead of calling onandroidback.
     */
    public static final String EXTRA_REFRESH = "EXTRA_REFRESH";
    public static final String EXTRA_TO_REFRESH = "refresh";
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * UiUpdater treats OK with progress under 100 as still downloading, ERROR as failure, and
     * anything else as finished.
     */
    public static final int UPGRADE_STATUS_OK = 0;
    public static final int UPGRADE_STATUS_ERROR = 1;
    /**
     * APK that installProcess passes to installApk; it is set only when a readable update file
     * already exists, so it must be assigned before installProcess runs.
     */
    private File m_apk;
    private String mUpdatePath;


    /**
     * Compile-time debug switches; with all of them false, tvDebug and llTop stay hidden.
     */
    private static final boolean D = false;
    private static final boolean DEBUG_WS = false;
    private static final boolean DEBUG_WS_DIALOG = false;

    /**
     * Gates the web-socket connect in onResume and the teardown in onPause and onDestroy.
     */
    private static final boolean ENABLE_WS = true;

    private static final String DEBUG_USER_PHONE = null;

    /**
     * Extras that a parent MainActivity puts on a child tab's intent; onCreate reads them to
     * choose what to load. EXTRA_TASK_CLICK equal to "1" forces the action bar to show.
     */
    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String EXTRA_URL_TYPE = "EXTRA_URL_TYPE";
    public static final String EXTRA_TASK_CLICK = "EXTRA_TASK_CLICK";

    private MyWebView wv;

    private LinearLayout bottomSheetLayout;
    protected ImageView bottomSheetArrowImageView;

    private LinearLayout bottomSheetLayout2;


    /**
     * Exposed to the page as window.JSInterface. The *_uithread methods read its public fields
     * (jsUserId, jsUserToken, jsUserPhone, jsSoundUrl) and getOptions, so those values must be set
     * before the matching public method here is called. Results go back to the page through
     * scanCallback.
     */
    private MyJavascriptInterface jsInterface;
    /**
     * Start page of the main screen, returned by getFILENAME; because it starts with http it is
     * loaded as is. Its host is the only one shouldOverrideUrlLoading keeps inside the WebView.
     */
    private final static String FILENAME = "https://driver.example/h5/index.html";
    private final static String FILENAME_ = "back/nav.html";

    /**
     * Asset page loaded for restab tabs; the target URL reaches it through jsInterface.setMyURL,
     * not through the page URL.
     */
    private final static String FILENAME_VIEW = "home/view.html";
    private final static String FILEPATH_PREFIX = "home/";


    private static final boolean PAUSE_CLOSE_TIMER = false;


    private static final boolean IS_CLEAR_LOGIN = true;
    private static final boolean IS_SET_ENABLE = false;

    private static final int FILECHOOSER_RESULTCODE = 1002;
    /**
     * Single-URI callback from the older openFileChooser overloads; it is answered and then nulled
     * so a stale callback is never reused.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Request code for the bridge's own upload chooser (showUploadFileChooser); its result is
     * uploaded rather than handed to a WebView callback.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1001;
    /**
     * Set by showUploadFileChooser for the camera output file. The first holds a file: prefixed
     * form; the second is the bare path used for the upload and for deleting the file when it goes
     * unused.
     */
    private String mCameraPhotoPath;
    private String mCameraPhotoPath2;


    /**
     * Multi-URI callback from onShowFileChooser. The cancel, denial and exception paths answer it
     * with an empty array and null it, so the page's file input is released.
     */
    private ValueCallback<Uri[]> mUploadMessage_2;
    /**
     * Result codes for the two WebView chooser paths: the trailing-underscore code serves the
     * single-URI callback and the 2 code the multi-URI one.
     */
    private static final int FILECHOOSER_RESULTCODE_ = 2888;
    private static final int FILECHOOSER_RESULTCODE_2 = 2889;
    /**
     * Where the camera was told to write the picture. It is used as the result when a chooser
     * returns OK without a data intent, which is how a camera capture comes back.
     */
    private Uri mCapturedImageURI = null;


    public static final String FILENAME_KEY = "com.example.jkanji.WebViewActivity.filename";

    /**
     * Time of the last back press at the root page; a second press within 1000 ms of it leaves for
     * the home screen.
     */
    private long m_lastbacktime = 0;
    /**
     * Ids passed to showDialog and resolved in onCreateDialog.
     */
    private final static int DIALOG_ID_EXIT = 212;
    private final static int DIALOG_ID_UPLOAD = 202;
    private final static int DIALOG_ID_DOWNLOAD = 222;
    private final static int DIALOG_ID_DOWNLOAD_FAIL = 224;

    private final static int ID_HIDE = 1;

    private final static int ID_TEST_SCREEN_MSG = 100;
    private final static int ID_TEST_SCREEN_SPECIAL_MSG = 200;
    private final static int ID_TEST_DIST_TOOL = 300;
    private final static int ID_TEST_BALL = 400;
    private final static int ID_TEST_EXIT = 500;

    
    private final static int DIALOG_UPGRADE = 1201;

    /**
     * Subfolders appended to the storage root picked by the path helpers; downloads, sign/camera
     * images and update APKs each get their own folder.
     */
    private static final String DOWNLOAD_FILE_PATH = "/txcxdri/download";

    private static final String SIGN_FILE_PATH = "/txcxdri/sign";
    private static final String UPDATE_FILE_PATH = "/txcxdri/update";

    private static final int REQUEST_PHOTO = 2002;


    MediaPlayer mediaPlayer;

    public static final int REQUEST_NEWTAB = 2001;

    private static final String STATE_STARTED = "STATE_STARTED";

    /**
     * Rebuilt by tryConnectWS and destroyed in onPause and onDestroy. tryConnectWS destroys the
     * old instance before creating a new one, so at most one is alive.
     */
    private WebSocketUtil mStomp = null;

    private boolean mWebViewDisable = false;


    /**
     * Draws the bitmap onto a white canvas of the same size before JPEG encoding at quality 80, so
     * transparent areas come out white instead of being lost with the alpha channel.
     */
    public void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        Bitmap newBitmap =
                Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }


    /**
     * Filled by CheckVersionTask from the status-1 entry with the highest vint, and read by
     * afterCheckVersion and the upgrade dialog. A serverForceUpdate of "1" makes the dialog's
     * cancel and browser buttons finish the activity.
     */
    private int serverVersion = 0;
    private String serverVersionStr = null;
    private String serverVersionUrl = null;
    private String serverPathPage = null;
    private String serverNote = null;
    private String serverForceUpdate = null;

    /**
     * Shows the privacy dialog until the user has accepted once; the acceptance is stored in
     * PrivacyPrefs by SetPrivacyAccept.
     */
    private void before_requirePermission() {
        if (!GetPrivacyAccept()) {
            ShowPrivacyDialog();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // showTool is kept in preferences, so once a task click turns the action bar on it stays
        // on for later launches. Any preference error leaves it off.
        boolean showTool = false;
        try {
            String showTool0 = PrefUtil.getString(this, "driverLocationSettingPref", "showTool", "0");
            if (showTool0 != null && showTool0.equals("1")) {
                showTool = true;
            }
        } catch (Throwable ex) {

        }

        // A launch intent with EXTRA_TASK_CLICK equal to "1" both shows the action bar now and
        // saves showTool so that it keeps showing.
        boolean boolean_from_task = false;
        Intent getIntent = getIntent();
        if (getIntent != null && getIntent.getStringExtra(EXTRA_TASK_CLICK) != null && getIntent.getStringExtra(EXTRA_TASK_CLICK).equals("1")) {
            boolean_from_task = true;
        }

        // Must be called before setContentView below; the action bar is then shown or hidden
        // separately.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (isMain()) {
            if (boolean_from_task) {
                try {
                    PrefUtil.putString(this, "driverLocationSettingPref", "showTool", "1");
                } catch (Throwable ex) {

                }
            }
        }

        // The action bar is shown only when flagged, starting with the red LED icon; updateTitle
        // later switches it to green when getNowGood is true.
        if (isMain()) {
            if (!boolean_from_task && !showTool) {
                getSupportActionBar().hide();
            } else {
                ActionBar actionBar = getSupportActionBar();
                actionBar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO |
                        ActionBar.DISPLAY_SHOW_HOME |
                        ActionBar.DISPLAY_SHOW_TITLE);
                actionBar.setIcon(R.drawable.led_red);
                actionBar.show();
            }
        } else {
            getSupportActionBar().hide();
        }

        setContentView(R.layout.webview);

        tvDebug = findViewById(R.id.tvDebug);

        if (DEBUG_WS || D) {
            tvDebug.setVisibility(View.VISIBLE);
        } else {
            tvDebug.setVisibility(View.GONE);
        }

        llTop = findViewById(R.id.llTop);

        if (DEBUG_WS_DIALOG || D) {
            llTop.setVisibility(View.VISIBLE);
        } else {
            llTop.setVisibility(View.GONE);
        }


        newFixedThreadPool = Executors.newFixedThreadPool(6);

        // onSaveInstanceState stores STATE_STARTED as 1, so 0 here means a fresh start. A fresh
        // start bypasses the cache and may run the version check. A recreated activity loads from
        // cache first and skips the check.
        int isStarted = 0;
        if (savedInstanceState != null) {
            isStarted = savedInstanceState.getInt(STATE_STARTED, 0);
        }

        wv = findViewById(R.id.webView1);

        // Runs after the WebView is found and before its settings are applied; it is empty here.
        onCreate2();

        wv.setNetworkAvailable(true);


        if (isStarted == 0) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setBuiltInZoomControls(false);

        wv.getSettings().setLightTouchEnabled(true);

        // Lets page media start without a user tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        wv.getSettings().setDomStorageEnabled(true);
        // Caps the application cache at 1024 * 1024 * 8 = 8 MB, stored under the app's cache
        // directory.
        wv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        wv.getSettings().setAppCacheEnabled(true);

        String appCachePath = getApplication().getCacheDir().getAbsolutePath();
        wv.getSettings().setAppCachePath(appCachePath);
        wv.getSettings().setDatabaseEnabled(true);

        // Local file access stays enabled for the asset pages loaded below, while script in file
        // pages is barred from reading other files or other origins.
        wv.getSettings().setAllowFileAccess(true);

        wv.getSettings().setAllowFileAccessFromFileURLs(false);
        wv.getSettings().setAllowUniversalAccessFromFileURLs(false);

        wv.getSettings().setAllowContentAccess(true);

        // Makes every WebView in the process inspectable from a connected desktop browser's
        // developer tools.
        WebView.setWebContentsDebuggingEnabled(true);

        // Routes each navigation. newtab: and restab: open a child MainActivity for a result. tel:
        // and the two app schemes go to outside apps. http links to other hosts open in the
        // browser, and everything else loads here. Example: restab:detail.html starts a child with
        // EXTRA_URL detail.html and type restab.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("newtab:")) {
                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                    i.putExtra(EXTRA_URL, url.substring("newtab:".length()));
                    i.putExtra(EXTRA_URL_TYPE, "newtab");
                    startActivityForResult(i, REQUEST_NEWTAB);
                    return true;
                } else if (url != null && url.startsWith("restab:")) {
                    Intent i = new Intent(MainActivity.this, MainActivity.class);
                    i.putExtra(EXTRA_URL, url.substring("restab:".length()));
                    i.putExtra(EXTRA_URL_TYPE, "restab");
                    startActivityForResult(i, REQUEST_NEWTAB);
                    return true;
                }
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startOutsideActivity(intent);
                    return true;
                }
                if (url.startsWith("weixin:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startOutsideActivity(intent);
                    return true;
                }

                if (url.startsWith("alipays:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startOutsideActivity(intent);
                    return true;
                }
                // only the driver's own site gets the bridge; other sites open in the browser
                String host = Uri.parse(url).getHost();
                // A URL with no host, a non-http scheme, or the same host as FILENAME falls
                // through and loads in place.
                if (url.startsWith("http") && host != null && !host.equals(Uri.parse(FILENAME).getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startOutsideActivity(intent);
                    return true;
                }
                // Loading the URL here and returning true keeps it in this WebView, with the same
                // settings and JavaScript bridge.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.e(TAG, "onJsConfirm : " + message);
                result.cancel();
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {

                // Grants geolocation to any origin that asks, without keeping the grant for later
                // requests.
                callback.invoke(origin, true, false);

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs 0 to 100 while the window progress scale runs 0 to 10000, hence
                // the factor; 45 becomes 4500.
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress*100);
                super.onProgressChanged(view, newProgress);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }


            // A chooser callback that is still pending is answered empty first, so the earlier
            // file input is released before the new callback replaces it. The camera permission
            // check then decides between the explanation dialog and going straight to
            // onShowFileChooser_after1.
            @SuppressWarnings("all")
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Callback used to notify the web page of the file path result.
                // The filePathCallback param is guaranteed to be non-null.

                if (mUploadMessage_2 != null) {
                    mUploadMessage_2.onReceiveValue(new Uri[] { });
                }

                mUploadMessage_2 = filePathCallback;

                requirePermission_camera1();

                return true;
            }

            // These overloads are not overrides; older WebView versions find them by signature, so
            // their parameter lists must stay exactly as they are. All three end in
            // requirePermission_camera2 with the single-URI callback.
            public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
                mUploadMessage = uploadMsg;

                requirePermission_camera2();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
                openFileChooser(uploadMsg, acceptType);
            }

            // Returning true marks the message handled; both overloads end in one log entry that
            // includes the source line number.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                return true;
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.e(TAG, "onConsoleMessage : " + lineNumber + " : " + message);
            }

            // Confirms every alert() at once, so alerts never show and never block the page.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                result.confirm();
                return true;
            }
        });

        // Added before the first load below, so the first page already sees window.JSInterface.
        jsInterface = new MyJavascriptInterface(this, wv);

        wv.addJavascriptInterface(jsInterface, "JSInterface");

        // Page choice: by default getFILENAME. A newtab child loads home/ plus its URL, restab
        // loads the view asset and hands the URL to the bridge, restab_bad fills the URL into the
        // view asset's HTML, and any other type loads filename.
        String filename = getFILENAME();
        Intent i = getIntent();
        String url = "";
        String urlType = "";
        if (i != null) {
            url = i.getStringExtra(EXTRA_URL);
            urlType = i.getStringExtra(EXTRA_URL_TYPE);
            if (urlType != null && urlType.equals("newtab")) {
                if (url != null && url.length() > 0) {
                    filename = FILEPATH_PREFIX + url;
                }
            }
        }


        if (urlType == null || urlType.equals("") || urlType.equals("newtab")) {
            if (filename != null && filename.startsWith("http")) {
                wv.loadUrl(filename);
            } else {
                wv.loadUrl("file:///android_asset/" + filename);
            }
        } else if (urlType.equals("restab")) {
            wv.loadUrl("file:///android_asset/" + FILENAME_VIEW);

            // The target URL is stored on the bridge instead of being put into the asset URL.
            jsInterface.setMyURL(url);
        } else if (urlType.equals("restab_bad")) {
            InputStream is = null;

            try {
                is = getAssets().open(FILENAME_VIEW);

                // available() is taken as the whole asset length and one read fills the buffer.
                // Every {{url}} placeholder is then replaced literally; with url a.html, each
                // {{url}} becomes a.html.
                int length = is.available();
                byte[] buffer = new byte[length];
                is.read(buffer);
                String result = new String(buffer, "UTF-8");

                result = result.replace("{{url}}", url);

                wv.getSettings().setDefaultTextEncodingName("utf-8");
                wv.loadData(result, "text/html", "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (filename != null && filename.startsWith("http")) {
                wv.loadUrl(filename);
            } else {
                wv.loadUrl("file:///android_asset/" + filename);
            }
        }


        // Startup steps that run on the main screen only. The receiver is registered first, then
        // the version check, privacy dialog, location service start and GPS prompt follow.
        if (isMain()) {
            onCreateUpdateReceiver();

            //获取网络中的APP版本号
            if ((urlType == null || urlType.equals("")) && isStarted == 0) {
                // Runs only on a fresh, plain launch; child tabs and recreated activities skip it,
                // so the upgrade prompt is not repeated after recreation.
                checkVersion();
            }

            before_requirePermission();

            // The location service is started here and again after each location-permission
            // result.
            DriverLocationService.startMe(this, "com.evravex.driverservice.driverlocation.start", "", "");

            checkGps();
        }
    }


    /** Starts an intent for another app, and says so when no app takes it. */
    private void startOutsideActivity(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            // Shows a short failure toast; callers that return true still keep the WebView from
            // loading the link itself.
            Toast.makeText(this, "打开失败", Toast.LENGTH_SHORT).show();
            // 未安装相应的客户端
        }
    }

    /**
     * If the provider query throws, the flag stays false and the prompt is shown anyway. Its only
     * button opens location settings, and back dismisses it.
     */
    private void checkGps() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则提示去开启
        boolean isOpenGPS = false;
        try {
            isOpenGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {

        }
        if (!isOpenGPS) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("位置信息关闭，无法获取定位信息，请打开位置信息！")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // 转到手机设置界面，用户设置GPS
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }
                        }
                    })

                    .show();
        }

    }



    /**
     * Overridable hooks. getFILENAME can supply another start page. isMain returning false hides
     * the action bar and skips the main-only startup, the receiver and the test menu items.
     */
    public String getFILENAME() {
        return FILENAME;
    }

    public boolean isMain() {
        return true;
    }


    private final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 14466;
    private final int REQUEST_CODE_MY_PERMISSION = 1;

    private TextView tvDebug;

    private TextView tvOut;

    /**
     * Set by the first requireLocation call; later calls skip the permission dialogs and go
     * straight to requirePermission_after.
     */
    boolean is_requireLocation = false;

    /**
     * Destroys any existing helper first so only one is alive. It then fetches a token and
     * connects only when a phone number is stored. With no phone, the new helper stays unconnected
     * until setDriverUserPhone calls this again.
     */
    public void tryConnectWS() {
        if (mStomp != null) {
            mStomp.onDestroy();
            mStomp = null;
        }

        mStomp = new WebSocketUtil();

        String phoneStr = PrefUtil.getString(MainActivity.this, "driverLocationSettingPref", "userPhone", "");

        if (phoneStr != null && phoneStr.length() > 0) {
            mStomp.fetchTokenAndConnect(MainActivity.this, phoneStr);
        }
    }

    /**
     * The marker read in onCreate; any saved state counts as started, so a recreated activity
     * reuses the cache and skips the version check.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(STATE_STARTED, 1);
        }
    }





    /**
     * Inside the page history, back navigates the WebView with the cache off, so the previous page
     * is fetched fresh. At the root, the first press shows a toast and a second within 1000 ms
     * sends the user to the home screen rather than finishing. Presses at 0 and 800 ms go home; at
     * 0 and 1500 ms the second only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (wv.canGoBack()) {
            wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wv.goBack();
        } else {
            if (System.currentTimeMillis() - m_lastbacktime > 1000) {
                m_lastbacktime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }


    private void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each of these public entry points posts its work with runOnUiThread, so they can be called
     * from any thread.
     */
    public void mypost() {
        runOnUiThread(new Runnable() {
            public void run() {
                mypost_uithread();
            }});
    }

    public void setDriverUserId() {
        runOnUiThread(new Runnable() {
            public void run() {
                setDriverUserId_uithread();
            }});
    }

    public void setDriverUserToken() {
        runOnUiThread(new Runnable() {
            public void run() {
                setDriverUserToken_uithread();
            }});
    }

    public void setDriverUserPhone() {
        runOnUiThread(new Runnable() {
            public void run() {
                setDriverUserPhone_uithread();
            }});
    }

    /**
     * Only the first call runs the permission flow; later calls go straight to
     * requirePermission_after, which shows the unsupported-navigation toast.
     */
    public void requireLocation() {
        if (!is_requireLocation) {
            is_requireLocation = true;

            runOnUiThread(new Runnable() {
                public void run() {
                    requireLocation_uithread();
                }});
        } else {
            requirePermission_after();
        }
    }

    public void clearDriverLogin() {
        runOnUiThread(new Runnable() {
            public void run() {
                clearDriverLogin_uithread();
            }});
    }

    public void uploadAndroidHand() {
        runOnUiThread(new Runnable() {
            public void run() {
            }});
    }

    /**
     * Opens the camera-or-gallery chooser; its result comes back under INPUT_FILE_REQUEST_CODE and
     * is uploaded to jsInterface.getUrl().
     */
    public void uploadAndroidFile() {
        runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.this.showUploadFileChooser();
            }});
    }

    public void finishAndroidAct() {
        runOnUiThread(new Runnable() {
            public void run() {
                finish();
            }});
    }

    /**
     * Returns RESULT_OK with EXTRA_REFRESH set, so the parent's REQUEST_NEWTAB handler reloads its
     * page instead of calling onandroidback.
     */
    public void finishAndroidActRefresh() {
        runOnUiThread(new Runnable() {
            public void run() {
                Intent it = new Intent();
                it.putExtra(EXTRA_REFRESH, EXTRA_TO_REFRESH);
                setResult(RESULT_OK, it);
                finish();
            }});
    }


    /**
     * The storage root rule shared by the path helpers: the app-specific Documents folder on
     * KitKat and later when external storage is mounted, the external root before KitKat, and
     * /mnt/sdcard when not mounted. createTempFile adds a unique suffix, giving
     * JPEG_<yyyyMMdd_HHmmss>_<digits>.jpg, and creates the empty file at once.
     */
    public String getSDPathImageFile() throws IOException {
        String sdDir = null;
        boolean SD_ALLOW = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (SD_ALLOW) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sdDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
            } else {
                sdDir = Environment.getExternalStorageDirectory().toString();
            }
        } else {
            sdDir = "/mnt/sdcard";
        }

        //获取系统时间
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String time = df.format(new Date());
        String imageFileName = "JPEG_" + time + "_";
        File file = new File(sdDir + SIGN_FILE_PATH);
        //如果目录不存在，则新建目录
        if (!file.exists()) {
            file.mkdirs();
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                file            /* directory */
        );

        return image.toString();
    }

    /**
     * Same root and sign folder as getSDPathImageFile, but returns the folder itself, creating it
     * if needed.
     */
    public String getSDPathImagePath() {
        String sdDir = null;
        boolean SD_ALLOW = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (SD_ALLOW) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sdDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
            } else {
                sdDir = Environment.getExternalStorageDirectory().toString();
            }
        } else {
            sdDir = "/mnt/sdcard";
        }


        File file = new File(sdDir + SIGN_FILE_PATH);
        //如果目录不存在，则新建目录
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Like getSDPathImageFile but with a PHOTO_ prefix and returning the File. The empty file
     * exists right away, which is why onActivityResult deletes it when no picture is used.
     */
    private File createImageFile() throws IOException {
        String sdDir = null;
        boolean SD_ALLOW = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (SD_ALLOW) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                sdDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
            } else {
                sdDir = Environment.getExternalStorageDirectory().toString();
            }
        } else {
            sdDir = "/mnt/sdcard";
        }

        //获取系统时间
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String time = df.format(new Date());
        String imageFileName = "PHOTO_" + time + "_";
        File file = new File(sdDir + SIGN_FILE_PATH);
        //如果目录不存在，则新建目录
        if (!file.exists()) {
            file.mkdirs();
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                file            /* directory */
        );

        return image;
    }


    /**
     * Builds a gallery image chooser with the camera added as an extra option when a camera app
     * exists and the output file could be created; otherwise only the gallery is offered. Returns
     * true in every case.
     */
    public boolean showUploadFileChooser() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(TAG, "Unable to create Image File", ex);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                mCameraPhotoPath = "file:"+photoFile.getAbsolutePath();
                mCameraPhotoPath2 = photoFile.getAbsolutePath();
                // The camera writes the image to this file; such a capture typically returns
                // without a data intent, which onActivityResult uses to tell it apart from a
                // gallery pick.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            } else {
                takePictureIntent = null;
            }
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent[] intentArray;
        if(takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择相机或文件");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

        return true;
    }

    /**
     * Dispatch by request code. The two WebView chooser codes answer their pending callbacks, and
     * onActivityResult2 handles the return from the unknown-sources settings.
     * INPUT_FILE_REQUEST_CODE uploads the chosen or captured image. REQUEST_NEWTAB reloads or
     * notifies the page after a child tab closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE_2) {
            if (null == mUploadMessage_2) {
                if (mUploadMessage_2 != null) {
                    mUploadMessage_2.onReceiveValue(new Uri[] { });
                    mUploadMessage_2 = null;
                }

                return;

            }


            // With RESULT_OK the single entry is the gallery URI when a data intent came back,
            // else the camera target URI; any other result code answers null.
            Uri[] results = new Uri[1];
            if (resultCode != Activity.RESULT_OK) {
                results = null;
            } else {
                try {
                    results[0] = intent == null ? mCapturedImageURI : intent.getData();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
                }
            }

            if (mUploadMessage_2 != null) {
                mUploadMessage_2.onReceiveValue(results);

                mUploadMessage_2 = null;
            }
            return;
        } else if (requestCode == FILECHOOSER_RESULTCODE_) {
            if (null == mUploadMessage) return;
            // Same selection for the single-URI callback: the data URI when present, the camera
            // target when the intent is null, and null when the result is not OK.
            Uri result = null;
            try {
                if (resultCode != RESULT_OK) {
                    result = null;
                } else {
                    result = intent == null ? mCapturedImageURI : intent.getData();
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
            }

            mUploadMessage = null;
            return;

        } else if (onActivityResult2(requestCode, resultCode, intent)) {
            return;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE) {
            // A capture returns no intent, so the pre-created camera file is reported and
            // uploaded. A gallery pick is first resolved to a file path. The page gets
            // fileuploadadd now and fileuploaddone or fileuploadfail when UploadFileTask ends.
            if (resultCode == RESULT_OK) {
                if (null == intent) {
                    if (mCameraPhotoPath != null) {
                        jsInterface.scanCallback(mCameraPhotoPath2, "fileuploadadd", "", "");
                        uploadFile(mCameraPhotoPath2, jsInterface.getUrl(), false);
                        return;
                    }
                }else{
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        Uri imageUri = intent.getData();
                        String real_path = RealPathFromUriUtils.getRealPathFromUri(this, imageUri, "image");

                        jsInterface.scanCallback(real_path, "fileuploadadd", "", "");
                        uploadFile(real_path, jsInterface.getUrl(), false);
                        return;
                    }
                }
            }
            // Reached on cancel or an unusable result; removes the empty file created for the
            // camera.
            if (mCameraPhotoPath2 != null && mCameraPhotoPath2.length() > 0) {
                File apk = new File(mCameraPhotoPath2);
                apk.delete();
            }
            return;
        } else if (requestCode == REQUEST_NEWTAB) {
            if (resultCode == RESULT_OK){
                String refresh = intent.getStringExtra(EXTRA_REFRESH);
                if (refresh != null && refresh.equals(EXTRA_TO_REFRESH)) {
                    wv.reload();
                } else {
                    // Any non-refresh return, including back from the child, calls the page's
                    // onandroidback().
                    wv.loadUrl("javascript:onandroidback();");
                }
            } else {
                wv.loadUrl("javascript:onandroidback();");
            }
            return;
        } else if (requestCode == REQUEST_PHOTO) {
            if (resultCode == RESULT_OK){
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Builds the dialogs requested with showDialog; DownloadFileTask closes the download spinner
     * with dismissDialog. The upgrade dialog is shown directly here and also kept in
     * upgradeDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DIALOG_ID_EXIT) {
            return new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否退出程序？")
                    .setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    finish();
                                }
                            })
                    .setNegativeButton("取消", null)
                    .create();
        } else if (id == DIALOG_ID_UPLOAD) {
            ProgressDialog p = new ProgressDialog(this);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(true);
            p.setCanceledOnTouchOutside(false);
            p.setIcon(R.drawable.ic_launcher);
            p.setTitle("提示");
            p.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                }
            });
            p.setMessage("上传中，请稍候...");
            return p;
        } else if (id == DIALOG_ID_DOWNLOAD) {
            ProgressDialog p = new ProgressDialog(this);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(true);
            p.setCanceledOnTouchOutside(false);
            p.setIcon(R.drawable.ic_launcher);
            p.setTitle("提示");
            p.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                }
            });
            p.setMessage("下载中，请稍候...");
            return p;
        } else if (id == DIALOG_ID_DOWNLOAD_FAIL) {
            return new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("下载失败")
                    .setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                    .create();
        } else if (id == DIALOG_UPGRADE) {
            // Initial text only; onShow below replaces it with the version number and notes.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("软件升级");
            String message = serverForceUpdate;
            if (message == null || !message.equals("1")) {
                message = "发现新版本,建议立即更新.";
            } else {
                message = "发现新版本,必须立即更新.";
            }
            upgradeDialog = builder.setMessage(message)
                    .setPositiveButton("更新", null)
                    .setNeutralButton("浏览器更新", null)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (serverForceUpdate != null && serverForceUpdate.equals("1")) {
                                finish();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
            // Neither back nor an outside touch closes it, so its buttons are the only way out.
            upgradeDialog.setCanceledOnTouchOutside(false);
            upgradeDialog.setCancelable(false);

            // Button listeners are set after the dialog is shown because getButton returns null
            // before then. A listener set on the Button itself also keeps a click from closing the
            // dialog, so the update button leaves it open to show download progress.
            upgradeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // For vstr "2.1", vint 21 and no note, the text ends in "2.1 (21)" with no
                    // note line.
                    String note = "";
                    if (!(serverNote == null || serverNote.length() <= 0)) {
                        note = "\n更新说明：" + serverNote;
                    }

                    if (serverForceUpdate != null && serverForceUpdate.equals("1")) {
                        upgradeDialog.setMessage("发现新版本,强制立即更新，否则无法使用.\n版本号：" +
                                ((serverVersionStr != null) ? serverVersionStr : "") +
                                " (" + serverVersion + ")" +
                                note);
                    } else {
                        upgradeDialog.setMessage("发现新版本,建议立即更新.\n版本号：" +
                                ((serverVersionStr != null) ? serverVersionStr : "") +
                                " (" + serverVersion + ")" +
                                note);
                    }

                    // 浏览器更新按钮
                    upgradeDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Prefers the landing page when one was given, otherwise opens the APK
                            // URL itself.
                            Uri content_url = Uri.parse((serverPathPage != null && serverPathPage.length() > 0) ? serverPathPage : serverVersionUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                            startOutsideActivity(intent);

                            if (serverForceUpdate != null && serverForceUpdate.equals("1")) {
                                finish();
                            } else {
                                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                                    upgradeDialog.dismiss();
                                }
                            }

                        }
                    });
                    if (serverForceUpdate != null && serverForceUpdate.equals("1")) {
                        upgradeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                finish();
                            }
                        });
                    }

                    // 更新按钮
                    final Button b = upgradeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Disabled at once so repeated taps cannot start a second download.
                            b.setEnabled(false);

                            mUpdatePath = getUpdatePath();

                            if (mUpdatePath == null || mUpdatePath.length() == 0) {
                                Toast.makeText(MainActivity.this, "下载目录不存在，请重启设备后重试，或使用浏览器更新", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            File updateDir = new File(mUpdatePath);
                            updateDir.mkdirs();

                            if (updateDir != null && !updateDir.isDirectory()) {
                                Toast.makeText(MainActivity.this, "下载目录不存在，请重启设备后重试，或使用浏览器更新", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            String downloadUrl = serverVersionUrl;

                            if (downloadUrl == null || downloadUrl.length() == 0) {
                                Toast.makeText(MainActivity.this, "下载URL为空", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The last path segment names the local file; a URL ending in
                            // /app/driver-2.apk gives driver-2.apk.
                            String downloadFileName = getUrlFileName(downloadUrl);



                            File apk = new File(mUpdatePath, downloadFileName);

                            String pathStr = apk.getAbsolutePath();


                            // A readable APK from an earlier download is installed at once.
                            // Otherwise the update folder is cleared and UpdateService is started
                            // with the URL and the target path.
                            if (apk.isFile() && apk.canRead()) {
                                m_apk = apk;

                                installProcess();
                            } else {

                                FileUtil.deleteFolder(getUpdatePath());

                                Intent intent_us = new Intent(MainActivity.this, UpdateService.class);
                                intent_us.putExtra("EXTRA_APP_NAME", "");
                                intent_us.putExtra("EXTRA_DOWNLOAD_URL", downloadUrl);
                                intent_us.putExtra("EXTRA_DOWNLOAD_PATH", pathStr);
                                // From Android O the service is started with
                                // startForegroundService, which obliges it to call startForeground
                                // promptly.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(intent_us);
                                } else {
                                    startService(intent_us);
                                }
                            }
                        }
                    });
                }

            });
            upgradeDialog.show();
        }
        return super.onCreateDialog(id);
    }

    /**
     * Runs UploadFileTask on the shared pool from API 11 on; plain execute() is kept for older
     * devices. With isHand true, the local file is deleted once the upload ends, whether it worked
     * or not.
     */
    public void uploadFile(String path, String url, boolean isHand) {
        if(android.os.Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB){
            new UploadFileTask(path, url, isHand).execute();  //api11以下采用原生方法
        }else{
            new UploadFileTask(path, url, isHand).executeOnExecutor(newFixedThreadPool);   //api11以及api11以上采用线程池
        }

    }

    /**
     * Uploads one file and reports to the page through scanCallback: fileuploaddone with the
     * returned url and name, or fileuploadfail.
     */
    public class UploadFileTask extends AsyncTask<Void, Void, Void> {


        private boolean isSuccess = false;
        private String mResultUrl = "";
        private String mFileName = "";
        private String mResult = "";
        private String fileName = "";
        private String filePath = "";
        private File mFile;
        private String mPath;
        private String mUrl;
        private boolean mIsHand;


        private static final boolean SHOW_DIALOG = false;

        public UploadFileTask(String path, String url, boolean isHand) {
            super();
            this.mPath = path;
            this.mFile = new File(mPath);
            this.mUrl = url;
            this.mIsHand = isHand;
        }

        @Override
        protected void onPostExecute(Void a_result) {
            super.onPostExecute(a_result);

            if (mIsHand) {
                mFile.delete();
            }

            if (isSuccess) {
                MainActivity.this.jsInterface.scanCallback(mPath, "fileuploaddone", mResultUrl, mFileName);
            } else {
                MainActivity.this.jsInterface.scanCallback(mPath, "fileuploadfail", "", "");
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // onPostExecute sees the outcome only if the client calls this listener before
            // uploadFile returns. Only a response with code 0 and a data object counts.
            PaidanRestClient.getInstance(MainActivity.this).uploadFile(mUrl, mFile, new RecvDataListener() {
                public void onRecvData(boolean success, int statusCode, String result, Throwable e) {
                    if (success && result != null) {
                        try {
                            JSONObject jo = new JSONObject(result);
                            JSONObject data = jo.optJSONObject("data");
                            // Example: {"code":0,"data":{"url":"u","name":"n"}} sets success with
                            // url u; code 1, a missing data object, or unparsable JSON leave
                            // isSuccess false.
                            if (jo.optInt("code", -1) == 0 && data != null) {
                                mResultUrl = JSONUtil.optString(data, "url");
                                mFileName = JSONUtil.optString(data, "name");
                                isSuccess = mResultUrl != null;
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            });
            return null;
        }
    }

    /**
     * Takes the file name from the URL through MimeTypesUtil and shows the failure dialog when
     * there is none; otherwise it downloads into the download folder. Any exception while
     * preparing shows the same failure dialog.
     */
    public void downloadFile(String url) {

        try {

            String sdDir = "/mnt/sdcard";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //判断sd卡是否存在
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sdDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
                } else {
                    sdDir = Environment.getExternalStorageDirectory().toString();
                }
            }

            String fileName = MimeTypesUtil.getFileName(url);

            if (fileName == null || fileName.length() <= 0) {
                showDialog(DIALOG_ID_DOWNLOAD_FAIL);
                return;
            }

            File file = new File(sdDir + DOWNLOAD_FILE_PATH);
            //如果目录不存在，则新建目录
            if (!file.exists()) {
                file.mkdirs();
            }

            String targetPath = new File(file, fileName).toString();

            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                new DownloadFileTask(targetPath, url).execute();  //api11以下采用原生方法
            } else {
                new DownloadFileTask(targetPath, url).executeOnExecutor(newFixedThreadPool);   //api11以及api11以上采用线程池
            }
        } catch (Exception e) {
            e.printStackTrace();
            showDialog(DIALOG_ID_DOWNLOAD_FAIL);
        }
    }

    public class DownloadFileTask extends AsyncTask<Void, Void, Void> {

        private boolean isSuccess = false;
        private String mResultUrl = "";
        private String mFileName = "";
        private String mResult = "";
        private String fileName = "";
        private String filePath = "";
        private File mFile;
        private String mPath;
        private String mUrl;

        private static final boolean SHOW_DIALOG = true;

        /**
         * The spinner is shown from the constructor, so the task must be created on the UI thread;
         * onPostExecute dismisses it.
         */
        public DownloadFileTask(String path, String url) {
            super();
            this.mPath = path;
            this.mFile = new File(mPath);
            this.mUrl = url;
            if (SHOW_DIALOG) {
                MainActivity.this.showDialog(DIALOG_ID_DOWNLOAD);
            }
        }

        @Override
        protected void onPostExecute(Void a_result) {
            super.onPostExecute(a_result);
            if (SHOW_DIALOG) {
                try {
                    MainActivity.this.dismissDialog(DIALOG_ID_DOWNLOAD);
                } catch (Throwable ex) {

                }
            }

            // Opens the file only when the copy succeeded and the file exists; the viewer is
            // chosen by the MIME type of its path.
            if (isSuccess && mPath != null && mPath.length() > 0 && new File(mPath).exists()) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                Uri uri = UriUtil.fromFile(MainActivity.this, new File(mPath));

                String type = MimeTypesUtil.getMimeType(mPath);

                intent.setDataAndType(uri, type);

                UriUtil.prepare(intent);

                startOutsideActivity(intent);

            } else {
                showDialog(DIALOG_ID_DOWNLOAD_FAIL);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                isSuccess = downloadPdfToFile(mFile, mUrl);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Copies the response body to the file in 8192-byte chunks. Any IO error returns false,
         * which onPostExecute turns into the failure dialog; both streams are closed in finally.
         */
        protected boolean downloadPdfToFile(File pdfFile, String pdfUrl) {
            URL url;
            URLConnection connection;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            int bufferSize = 8192;
            byte[] buffer = new byte[bufferSize];
            int numberOfBytesRead = 0;
            try {
                url = new URL(pdfUrl);
                connection = url.openConnection();
                connection.setRequestProperty("Connection", "keep-alive");
                inputStream = connection.getInputStream();
                fileOutputStream = new FileOutputStream(pdfFile);
                while ((numberOfBytesRead = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, numberOfBytesRead);
                }
                fileOutputStream.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The poll timer is stopped first so no new SecondPushTask is queued. The web socket is
     * closed, the pool is shut down, and the receiver is unregistered last.
     */
    @Override
    protected void onDestroy() {
        try {
            stopHandleAndPostDelayed();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (ENABLE_WS && mStomp != null) {
            mStomp.onDestroy();
        }

        // shutdown lets tasks already queued finish while rejecting new ones.
        newFixedThreadPool.shutdown();

        super.onDestroy();

        onDestroyUpdateReceiver();
    }

    /**
     * Listens for ACTION_UPGRADE and, through prepareInstall, ACTION_UPGRADE_INSTALL. On Android
     * 13 and later it is registered as not exported; earlier versions require senders to hold a
     * package-scoped permission.
     */
    private void onCreateUpdateReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPGRADE);
        prepareInstall(filter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void onDestroyUpdateReceiver() {
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    private class MyReceiver extends BroadcastReceiver {

        private long lastTimer = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (ACTION_UPGRADE.equals(intent.getAction())) {
                    // Missing extras default to progress 0, total 0 and status OK, which UiUpdater
                    // shows as 下载中：0%.
                    int i = intent.getIntExtra(EXTRA_UPGRADE_PROGRESS, 0);
                    int total = intent.getIntExtra(EXTRA_UPGRADE_TOTAL, 0);
                    int status = intent.getIntExtra(EXTRA_UPGRADE_STATUS, UPGRADE_STATUS_OK);
                    MainActivity.this.runOnUiThread(new UiUpdater(i, total, status));
                } else if (ACTION_UPGRADE_INSTALL.equals(intent.getAction())) {
                    String path = intent.getStringExtra(EXTRA_UPGRADE_PATH);
                    // The install action opens the system installer for the given path directly.
                    File apk = new File(path);
                    installApk(apk);
                }
            }
        }
    }

    /**
     * Maps one progress report onto the upgrade dialog. Progress 37 with OK shows 37%. ERROR shows
     * the failure text with the download URL. OK at 100 or more dismisses the dialog.
     */
    private class UiUpdater implements Runnable {
        private int m_Progess = 0;
        private int m_Total = 0;
        private int m_Status = 0;

        public UiUpdater(int i, int total, int status) {
            m_Progess = i;
            m_Total = total;
            m_Status = status;
        }

        @Override
        public void run() {
            if (upgradeDialog != null) {
                if (m_Progess < 100 && m_Status == UPGRADE_STATUS_OK) {
                    upgradeDialog.setMessage("下载中：" + m_Progess + "%");
                } else if (m_Status == UPGRADE_STATUS_ERROR) {
                    upgradeDialog.setMessage("下载失败，请检查网络后重试\n(url="+ serverVersionUrl +")");
                } else {
                    try {
                        upgradeDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same storage root rule as the other path helpers, using the update subfolder. Any exception
     * returns an empty string, which the update button treats as a missing folder.
     */
    public String getUpdatePath() {
        try {
            String sdDir = "/mnt/sdcard";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  //判断sd卡是否存在
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sdDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString();
                } else {
                    sdDir = Environment.getExternalStorageDirectory().toString();
                }
            }

            File file = new File(sdDir + UPDATE_FILE_PATH);
            //如果目录不存在，则新建目录
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public void checkVersion() {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new CheckVersionTask().execute();  //api11以下采用原生方法
        } else {
            new CheckVersionTask().executeOnExecutor(newFixedThreadPool);   //api11以及api11以上采用线程池
        }
    }

    /**
     * Fetches the version list and keeps the status-1 entry with the highest vint, e.g. entries
     * (vint 5, status 1) and (vint 7, status 0) leave serverVersion 5. onPostExecute prompts only
     * when the request succeeded, a version above 0 was found and a download URL was built.
     */
    public class CheckVersionTask extends AsyncTask<Void, Void, Void> {


        private boolean isSuccess = false;

        public CheckVersionTask() {
            super();
        }

        @Override
        protected void onPostExecute(Void a_result) {
            super.onPostExecute(a_result);
            if (isSuccess && serverVersion>0 && serverVersionUrl !=null && serverVersionUrl.length()>0) {
                afterCheckVersion();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            RecvDataListener mResult = new RecvDataListener() {
                public void onRecvData(boolean isSuccess, int statusCode, String result, Throwable e) {
                    if (isSuccess) {
                        Log.e(TAG, "LoginActivity.CheckVersionTask success: " + result);

                        // A JSON error still marks success; the server fields then keep whatever
                        // they held before, and the checks in onPostExecute decide.
                        if (result != null) {
                            try {
                                JSONObject jo1 = new JSONObject(result);
                                JSONArray jadata = jo1.optJSONArray("data");
                                for (int i = 0; i < jadata.length(); i++) {
                                    JSONObject jo2 = jadata.getJSONObject(i);
                                    String id = JSONUtil.optString(jo2, "id");
                                    String vstr = JSONUtil.optString(jo2,"vstr");
                                    int vint = jo2.optInt("vint");
                                    int status = jo2.optInt("status");

                                    String path = JSONUtil.optString(jo2,"path");
                                    String pathPage = JSONUtil.optString(jo2,"pathPage");
                                    int idx = jo2.optInt("idx");
                                    String cdate = JSONUtil.optString(jo2,"cdate");
                                    String note = JSONUtil.optString(jo2,"note");
                                    String forceUpdate = JSONUtil.optString(jo2,"forceUpdate");

                                    if (status == 1) {
                                        if (vint > serverVersion) {
                                            serverVersion = vint;
                                            serverVersionStr = vstr;
                                            serverNote = note;
                                            serverForceUpdate = forceUpdate;
                                            // The stored path is turned into a full download URL
                                            // against the client's base URL.
                                            String baseURL = PaidanRestClient.getInstance(MainActivity.this).getBaseUrl(MainActivity.this);
                                            serverVersionUrl = PaidanRestClient.getInstance(MainActivity.this).getDocURLShort(baseURL, path);
                                            serverPathPage = pathPage;
                                        }
                                    }
                                }
                            } catch (JSONException e2) {

                            }


                            CheckVersionTask.this.isSuccess = true;
                        }
                    } else {
                        CheckVersionTask.this.isSuccess = false;
                    }

                }
            };
            PaidanRestClient.getInstance(MainActivity.this).getVersionList(MainActivity.this, mResult);
            return null;
        }
    }

    /**
     * Compares the installed versionCode with the server's vint: installed 20 and server 21 shows
     * the upgrade dialog, 21 and 21 does not.
     */
    public void afterCheckVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //本地版本号低于网络版本号时提示更新
        if (packageInfo.versionCode < serverVersion) {
            showDialog(DIALOG_UPGRADE);
        }
    }

    /**
     * Returns the text after the last '/'; for a URL ending in /a/app.apk that is app.apk. Null,
     * empty input, a URL with no '/', or one ending in '/' all give null.
     */
    public static String getUrlFileName(String url) {
        if (url == null || url.length() <= 0) {

        } else {
            int i = url.lastIndexOf("/");
            if (i != -1) {
                if (i < url.length()-1) {
                    return url.substring(i+1);
                }
            }
        }
        return null;
    }




    private void checkPermissioin() {
        //检查权限
        boolean lacksPermission = (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);

        //没有写入权限，进行申请
        if (lacksPermission) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
        }
    }


    /**
     * Without fine location, an explanation is shown first and the system is asked only on OK;
     * cancel just closes the dialog. With the permission already granted it goes straight to
     * requirePermission_after.
     */
    protected void requirePermission() {
        int hasPermissionToReadLocation = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION);

        if (hasPermissionToReadLocation != PackageManager.PERMISSION_GRANTED) {

            // 弹框解释为什么需要权限
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("温馨提示")
                    .setMessage("    请允许示例App使用”位置”权限。\n    为了提供更贴近您兴趣的订单信息及您所在地区的信息服务。我们需要获得您设备的所在地区信息。您还可以通过“设置-隐私设置”查看更多的权限说明和进行相应设置。不授权该权限不影响您使用App")
                    .setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requirePermission_next();
                        }
                    })
                    .setNegativeButton(getString(R.string.button_text_cancel), null)
                    .create().show();
            return;
        } else {
            requirePermission_after();
        }
    }

    private void requirePermission_after() {
        runOnUiThread(new Runnable() {
            public void run() {
                openNav_uithread();
            }});
    }

    /**
     * Camera gate for onShowFileChooser: when granted, the chooser opens at once. Otherwise OK on
     * the explanation requests camera and storage, while cancel or back answers the pending
     * callback empty so the page is not left waiting.
     */
    protected void requirePermission_camera1() {
        int hasPermissionToReadCamera = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CAMERA);

        if (hasPermissionToReadCamera != PackageManager.PERMISSION_GRANTED) {

            // 弹框解释为什么需要权限
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("温馨提示")
                    .setMessage("    请允许示例App使用”相机和读写手机存储”权限。\n    为了提供更贴近您兴趣的订单信息及您所在地区的信息服务。我们需要获得您设备的所在地区信息。您还可以通过“设置-隐私设置”查看更多的权限说明和进行相应设置。不授权该权限不影响您使用App")
                    .setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requirePermission_camera1_next();
                        }
                    })
                    .setNegativeButton(getString(R.string.button_text_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != mUploadMessage_2) {
                                mUploadMessage_2.onReceiveValue(new Uri[] { });
                                mUploadMessage_2 = null;
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (null != mUploadMessage_2) {
                        mUploadMessage_2.onReceiveValue(new Uri[] { });
                        mUploadMessage_2 = null;
                    }
                }
            }).create().show();
            return;
        } else {
            onShowFileChooser_after1();
        }
    }

    /**
     * Same gate for the single-URI path; cancel or back answers mUploadMessage with null.
     */
    protected void requirePermission_camera2() {
        int hasPermissionToReadCamera = ContextCompat.checkSelfPermission(getApplicationContext(),
                android.Manifest.permission.CAMERA);

        if (hasPermissionToReadCamera != PackageManager.PERMISSION_GRANTED) {

            // 弹框解释为什么需要权限
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("温馨提示")
                    .setMessage("    请允许示例App使用”相机和读写手机存储”权限。\n    为了提供更贴近您兴趣的订单信息及您所在地区的信息服务。我们需要获得您设备的所在地区信息。您还可以通过“设置-隐私设置”查看更多的权限说明和进行相应设置。不授权该权限不影响您使用App")
                    .setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requirePermission_camera2_next();
                        }
                    })
                    .setNegativeButton(getString(R.string.button_text_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (null != mUploadMessage) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (null != mUploadMessage) {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        }
                    }).create().show();
            return;
        } else {
            onShowFileChooser_after2();
        }
    }


    /**
     * Request codes matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 0x202; // 位置授权
    private static final int REQUEST_CODE_CAMERA1_PERMISSION = 551;
    private static final int REQUEST_CODE_CAMERA2_PERMISSION = 552;
    /**
     * From Android Q, background location is asked for alongside fine and coarse; earlier versions
     * bundle storage and camera into the same request. Both return under
     * REQUEST_CODE_LOCATION_PERMISSION.
     */
    private void requirePermission_next() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    },
                    REQUEST_CODE_LOCATION_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    },
                    REQUEST_CODE_LOCATION_PERMISSION);
        }
    }

    private void requirePermission_camera1_next() {
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                REQUEST_CODE_CAMERA1_PERMISSION);
    }
    private void requirePermission_camera2_next() {
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                },
                REQUEST_CODE_CAMERA2_PERMISSION);
    }

    /**
     * Checks REQUEST_INSTALL_PACKAGES like a runtime permission; when it is reported missing, an
     * explanation leads to a request for it. installProcess calls this and then carries on without
     * waiting for the answer.
     */
    private void checkPermissioin2() {
        //检查权限
        String permissionStorage = "android.permission.REQUEST_INSTALL_PACKAGES";
        boolean lacksPermission = (ContextCompat.checkSelfPermission(MainActivity.this,
                permissionStorage) != PackageManager.PERMISSION_GRANTED);

        //没有权限，进行申请
        if (lacksPermission) {
            // 弹框解释为什么需要权限
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle("温馨提示")
                    .setMessage("　　　　请允许示例App使用”存储”权限。\n　　　　为了方便自动更新升级本应用APP。我们需要获得您设备的存储权限。您还可以通过“设置-隐私设置”查看更多的权限说明和进行相应设置。不授权该权限不影响您使用App")
                    .setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkPermission2_next();
                        }
                    })
                    .setNegativeButton(getString(R.string.button_text_cancel), null)
                    .create().show();
            return;
        }
    }

    private void checkPermission2_next() {
        ActivityCompat.requestPermissions(MainActivity.this,
                new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"
                },
                REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
    }

    public void onRequestPermissionsResult_old(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求权限的结果交给EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION) {

            if (grantResults.length > 0) {
                int statusCode = grantResults[0];
            }
        } else if (requestCode == REQUEST_CODE_MY_PERMISSION) {


            boolean isAllGranted = true;
            if (grantResults != null) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
            }

            if (isAllGranted == false) {
                // 弹框解释为什么需要权限
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle("温馨提示")
                        .setMessage("请退出程序重新进入以允许所有权限，请勿选择“仅在使用中允许”，请选择“始终允许”或“本次运行允许”")
                        .setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    startInstallPermissionSettingActivity();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.button_text_cancel), null)
                        .create().show();
            }

            DriverLocationService.startMe(this, "com.evravex.driverservice.driverlocation.start", "", "");
        }

    }

    /**
     * Handles only results that have at least one entry; an empty array falls through silently.
     * Location starts the service either way and adds a settings hint if anything was denied, e.g.
     * [granted, granted, denied] shows the hint. Camera results open the matching chooser only
     * when all were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION && grantResults.length > 0) {
            boolean isAllGranted = true;
            if (grantResults != null) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
            }

            if (isAllGranted == false) {
                // 弹框解释为什么需要权限
                AlertDialog dialog0 = new AlertDialog.Builder(MainActivity.this)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle("温馨提示")
                        .setMessage("请在系统设置中允许定位权限（全局开关和应用授权都需要）和存储权限，或卸载后重新安装")
                        .setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkOther();
                            }
                        })
                        .setNegativeButton(getString(R.string.button_text_cancel), null)
                        .create();
                dialog0.show();
                DriverLocationService.startMe(this, "com.evravex.driverservice.driverlocation.start", "", "");
            } else {
                checkOther();
                DriverLocationService.startMe(this, "com.evravex.driverservice.driverlocation.start", "", "");
            }
        } else if (requestCode == REQUEST_CODE_CAMERA1_PERMISSION && grantResults.length > 0) {
            boolean isAllGranted = true;
            if (grantResults != null) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
            }

            if (isAllGranted == false) {
                if (null != mUploadMessage_2) {
                    mUploadMessage_2.onReceiveValue(new Uri[] { });
                    mUploadMessage_2 = null;
                }
            } else {
                onShowFileChooser_after1();
            }
        } else if (requestCode == REQUEST_CODE_CAMERA2_PERMISSION && grantResults.length > 0) {
            boolean isAllGranted = true;
            if (grantResults != null) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
            }

            if (isAllGranted == false) {
                if (null != mUploadMessage_2) {
                    mUploadMessage_2.onReceiveValue(new Uri[] { });
                    mUploadMessage_2 = null;
                }
            } else {
                onShowFileChooser_after2();
            }
        }
    }

    /**
     * Checks in order and acts on the first problem only. GPS off, or no fine-location permission,
     * opens location settings; missing storage permission shows a toast.
     */
    private void checkOther() {
        try {
            if (!statusCheck(this)) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else if (!locationCheck(this)) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else if (!storageCheck(this)) {
                Toast.makeText(this, "没有打开存储权限", Toast.LENGTH_LONG).show();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike checkGps, an exception from the provider query propagates here; checkOther catches
     * it.
     */
    public static boolean statusCheck(Context context) {//判断GPS模块 是否开启
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps;
        //是否開啟GPS
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps)
            return true;
        return false;
    }

    public static boolean locationCheck(Context context) {//判断定位权限
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
    }

    public static boolean storageCheck(Context context) { //判断存储权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
    }

    /**
     * Before Android O, installing needs no per-app grant, so it returns true; from O on it
     * reflects canRequestPackageInstalls.
     */
    public static boolean installCheck(Context context) { //判断安装权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()){
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Back cannot dismiss it; the positive button opens location settings and the negative one
     * cancels.
     */
    public static  void buildAlertMessageNoGps(Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您的位置信息或GPS似乎被禁用了，你是否允许打开位置信息或GPS?")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//定位设置
                        context.startActivity(myIntent);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * From Android O, without the unknown-sources grant the user is sent to that settings page.
     * Returning with RESULT_OK re-enters here through onActivityResult2 and installs m_apk.
     * Earlier versions install directly.
     */
    private void installProcess() {
        checkPermissioin2();//权限

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!getPackageManager().canRequestPackageInstalls()) {
                //android 8解决安装未知来源应用权限问题
                // 弹框解释为什么需要权限
                new AlertDialog.Builder(MainActivity.this)
                        .setIcon(R.drawable.ic_launcher)
                        .setTitle("温馨提示")
                        .setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
                        .setPositiveButton(getString(R.string.button_text_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                    startInstallPermissionSettingActivity();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.button_text_cancel), null)
                        .create().show();
            } else {
                installApk(m_apk);
            }
        } else {
            installApk(m_apk);
        }
    }

    private void startInstallPermissionSettingActivity() {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, REQUEST_CODE_MANAGE_UNKNOWN);
    }

    private static final int REQUEST_CODE_MANAGE_UNKNOWN = 10086;

    /**
     * Returns true only for a RESULT_OK return from the unknown-sources settings, which ends
     * onActivityResult's dispatch; every other result falls on to the later branches.
     */
    protected boolean onActivityResult2(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_MANAGE_UNKNOWN) {
                installProcess();
                return true;
            }
        }
        return false;
    }

    /**
     * Before Android N a file: URI is handed to the installer. From N on a content URI from
     * UriUtil with a read grant is used, because file: URIs passed to other apps are refused. Any
     * failure shows a toast.
     */
    private void installApk(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            } else {
                Uri apkUri = UriUtil.fromFile(this, apk);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                UriUtil.prepare(intent);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
            Toast.makeText(this, "安装apk失败", Toast.LENGTH_LONG).show();
        }
    }

    private void prepareInstall(IntentFilter filter) {
        filter.addAction(ACTION_UPGRADE_INSTALL);
    }


    /**
     * Reads page from the bridge's options JSON, defaulting to 1 when it is absent or unparsable,
     * and always uses a page size of 5. Example: options {"page":3} asks for page 3 with 5 items;
     * the result goes back to the page as postsuccess.
     */
    private void mypost_uithread() {
        String options = jsInterface.getOptions();
        int pageno = 1;
        int pagesize = 5;
        try {
            JSONObject jo = new JSONObject(options);
            pageno = jo.optInt("page", 1);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        pagesize = 5;
        String result = PostJsonUtil.getString(this, pageno, pagesize, "{}");

        jsInterface.scanCallback(result, "postsuccess", "", "");
    }

    /**
     * A null id from the page is stored as an empty string, so readers of the preference never get
     * null.
     */
    private void setDriverUserId_uithread() {
        String userId = jsInterface.jsUserId;
        if (userId == null) {
            userId = "";
        }
        PrefUtil.putString(MainActivity.this, "driverLocationSettingPref", "userId", userId);
    }

    private void setDriverUserToken_uithread() {
        String userToken = jsInterface.jsUserToken;
        if (userToken == null) {
            userToken = "";
        }
        PrefUtil.putString(MainActivity.this, "driverLocationSettingPref", "userToken", userToken);
    }

    private void requireLocation_uithread() {
        requirePermission();
    }

    /**
     * Storing the phone also reconnects the web socket, since tryConnectWS connects only when a
     * phone is stored.
     */
    private void setDriverUserPhone_uithread() {
        String userPhone = jsInterface.jsUserPhone;
        if (userPhone == null) {
            userPhone = "";
        }
        PrefUtil.putString(MainActivity.this, "driverLocationSettingPref", "userPhone", userPhone);

        tryConnectWS();
    }

    /**
     * userId is reset to "0" while the token and phone become empty, so the next tryConnectWS
     * creates a helper without connecting.
     */
    private void clearDriverLogin_uithread() {

        if (IS_CLEAR_LOGIN) {
            PrefUtil.putString(MainActivity.this, "driverLocationSettingPref", "userToken", "");
            PrefUtil.putString(MainActivity.this, "driverLocationSettingPref", "userId", "0");
            PrefUtil.putString(MainActivity.this, "driverLocationSettingPref", "userPhone", "");
        }
    }

    /**
     * Reuses a single player; reset drops the previous source so a new URL can be set. prepare()
     * is synchronous, so the calling UI thread waits while a remote source is prepared.
     */
    private void _playAudio(String url) {
        if(mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.start();
    }

    private void _pauseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void playAudio() {
        runOnUiThread(new Runnable() {
            public void run() {
                playAudio_uithread();
            }});
    }

    /**
     * A sound URL not starting with http is resolved against the current page's folder: a page at
     * .../app/index.html and sound ding.mp3 give .../app/ding.mp3. An http URL is played as given.
     */
    private void playAudio_uithread() {
        String jsSoundUrl = jsInterface.jsSoundUrl;
        if (jsSoundUrl == null) {
            jsSoundUrl = "";
        }
        String urlPath = null;

        if (!jsSoundUrl.startsWith("http")) {
            try {
                urlPath = getUrlPath(wv.getUrl());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        _playAudio(urlPath != null ? (urlPath + jsSoundUrl) : jsSoundUrl);
    }

    /**
     * Keeps everything up to and including the last '/': a/b/c.html gives a/b/, and a URL already
     * ending in '/' is returned whole. Null, empty or slash-free input gives null.
     */
    public static String getUrlPath(String url) {
        if (url == null || url.length() <= 0) {

        } else {
            int i = url.lastIndexOf("/");
            if (i != -1) {
                if (i < url.length()-1) {
                    return url.substring(0, i+1);
                } else if (i == url.length()-1) {
                    return url;
                }
            }
        }
        return null;
    }

    public void pauseAudio() {
        runOnUiThread(new Runnable() {
            public void run() {
                pauseAudio_uithread();
            }});
    }

    private void pauseAudio_uithread() {
        _pauseAudio();
    }

    public void sendWebSocketMessage(String in_) {
        runOnUiThread(new Runnable() {
            public void run() {
                sendWebSocketMessage_uithread(in_);
            }});
    }

    /**
     * Adds driDis to each order object in the message's data array, using the last stored location
     * when it is less than five minutes old (5 * 60 * 1000 = 300000 ms). If parsing or enriching
     * throws, the original text is sent unchanged.
     */
    private synchronized void sendWebSocketMessage_uithread(String in) {
        try {
            String jsSendMsg = null;

            try {
                Gson gson = new GsonBuilder().create();
                SimpleResultModel model = gson.fromJson(in, SimpleResultModel.class);

                if (model.getData() != null && model.getData() instanceof JsonArray) {
                    JsonArray d = (JsonArray) (model.getData());
                    for (int i = 0; i < d.size(); i++) {
                        JsonElement e = d.get(i);
                        if (e != null && e instanceof JsonObject) {
                            JsonObject o = (JsonObject) e;
                            JsonElement startLat = o.get("startLat");
                            JsonElement startLng = o.get("startLng");

                            // An order object without startLat or startLng throws here, so the
                            // whole message falls back to its original text.
                            double lat1 = startLat.getAsDouble();
                            double lng1 = startLng.getAsDouble();

                            if (ENABLE_CALC_LISTEN_DIS) {
                                if (System.currentTimeMillis() - ((TencentApplication) getApplication()).getLastLatNow() < 5 * 60 * 1000) {
                                    Double lat2 = ((TencentApplication) getApplication()).getLastLat();
                                    Double lng2 = ((TencentApplication) getApplication()).getLastLng();
                                    if (lat2 != null && lng2 != null) {
                                        double distance = TencentLocationUtils.distanceBetween(lat1, lng1, lat2, lng2);
                                        o.addProperty("driDis", distance);
                                    }
                                }
                            }
                        }
                    }
                }

                in = gson.toJson(model, SimpleResultModel.class);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }

            // The final text is kept on the application and on the bridge; the page reads it back
            // through getSendMsg when the script below runs.
            jsSendMsg = in;
            ((TencentApplication) getApplication()).setLastSendMsg(jsSendMsg);

            if (jsInterface != null) {
                jsInterface.jsSendMsg = jsSendMsg;
                Log.e(TAG, "jsSendMsg chromium : " + jsInterface.jsSendMsg);

                // The script first passes the page's ordListen localStorage value to
                // saveOrdListen. It then delivers the message twice: to onMyWSMSGCustomEvent when
                // defined, and as a myWSMSGCustomEvent DOM event whose detail is the message.
                String jMsg = "(function() {\n" +
                        "    try {window.JSInterface.saveOrdListen(window.localStorage.getItem(\"ordListen\"));}catch{};\n" +
                        "    if (window.onMyWSMSGCustomEvent) window.onMyWSMSGCustomEvent({detail: window.JSInterface.getSendMsg()});\n" +
                        "    var evt = document.createEvent(\"CustomEvent\");\n" +
                        "    evt.initCustomEvent('myWSMSGCustomEvent', true, false, window.JSInterface.getSendMsg());\n" +
                        "    document.dispatchEvent(evt);\n" +
                        "})();";


                Log.e(TAG, "evaluateJavascript chromium : " + jMsg);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    wv.loadUrl("javascript:" + jMsg);
                } else {
                    // When the script has run, the bridge copy is cleared so the same message is
                    // not read again later.
                    wv.evaluateJavascript(jMsg,
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    jsInterface.jsSendMsg = null;
                                }
                            });
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }






    /**
     * Restarts the poll timer and reconnects the web socket each time the screen returns; onPause
     * drops the socket but leaves the timer running.
     */
    @Override
    protected void onResume() {
        super.onResume();

        handleAndPostDelayed();

        try {
            if (ENABLE_WS) tryConnectWS();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            if (ENABLE_WS) {
                if (mStomp != null) {
                    mStomp.onDestroy();
                    mStomp = null;
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reschedules the poll two seconds out unless a run happened in the last second. Inside
     * MyRunnable this runs before lastTime is updated, so it compares with the previous run,
     * normally about two seconds back, and reschedules. From onResume within a second of a run it
     * does nothing; that run has already rescheduled.
     */
    public void handleAndPostDelayed() {
        Log.e(TAG, "myhandle");

        if (runnable != null && System.currentTimeMillis()-runnable.lastTime>1000) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 2*1000);
        }
    }

    public void stopHandleAndPostDelayed() {
        handler.removeCallbacks(runnable);

    }

    /**
     * Main-looper handler that only logs each message it schedules; the poll runnable is posted on
     * it.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            Log.d("HandleAndPostDelayed", "HandleAndPostDelayed");
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };
    MyRunnable runnable  = new MyRunnable();

    /**
     * Handler for the menu's delayed test notifications, bound to the looper of the thread that
     * builds the activity.
     */
    Handler mHandler = new Handler();

    /**
     * One poll cycle: reads the stored phone and the application's now and minNow markers, starts
     * a SecondPushTask with them, refreshes the action bar title and schedules the next cycle. An
     * error while starting the task goes into the action bar title instead of stopping the loop.
     */
    public class MyRunnable implements Runnable{

        public long lastTime = 0;

        public void run() {

            try {
                String phoneStr = PrefUtil.getString(MainActivity.this, "driverLocationSettingPref", "userPhone", "");
                String nowStr = ((TencentApplication)getApplication()).getNow();
                String minNowStr = ((TencentApplication)getApplication()).getMinNow();

                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    new SecondPushTask(phoneStr, nowStr, minNowStr).execute();  //api11以下采用原生方法
                } else {
                    new SecondPushTask(phoneStr, nowStr, minNowStr).executeOnExecutor(newFixedThreadPool);   //api11以及api11以上采用线程池
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
                getSupportActionBar().setTitle("定时器异常：" + ex.getMessage());
            }

            updateTitle();

            handleAndPostDelayed();

            lastTime = System.currentTimeMillis();
        }

    }

    /**
     * Gson target for each pushed item; only sender and content are read, for the debug log.
     */
    public class MsgModel {
        private String content;
        private String sender;

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Polls the server for pushed items since the now marker. Each item string is collected, and
     * the server's time becomes the new now marker for the next poll. onPostExecute then forwards
     * order-listen items to the page or shows a change notification.
     */
    public class SecondPushTask extends AsyncTask<Void, Void, Void> {

        private boolean isSuccess = false;
        private List<String> message = new ArrayList<>();
        private Gson mGson = new GsonBuilder().create();
        private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        private String phone;
        private String now;
        private String minNow;

        public SecondPushTask(String phone, String now, String minNow) {
            this.phone = phone;
            this.now = now;
            this.minNow = minNow;
        }

        @Override
        protected Void doInBackground(Void... params) {
            PaidanRestClient.getInstance(MainActivity.this).secondPush(MainActivity.this, phone, now, minNow, "1", new RecvDataListener() {
                @Override
                public void onRecvData(boolean success, int statusCode, String result, Throwable e) {
                    if (success) {
                        Log.e(TAG, "DriverLocationService.UpdateLocationTask success: " + result);
                        if (result != null) {
                            try {
                                JSONObject jo = new JSONObject(result);
                                // Expected shape: {code:0, data:{items:[strings], time:...}}. A
                                // missing items array or time throws and is caught, but isSuccess
                                // is still set below, so any items already collected are
                                // processed.
                                if (jo.getInt("code") == 0 && jo.getJSONObject("data") != null) {
                                    JSONArray items = jo.getJSONObject("data").getJSONArray("items");
                                    if (items != null) {
                                        for (int j = 0; j < items.length(); j++) {
                                            message.add(items.getString(j));
                                        }
                                    }
                                    String time = jo.getJSONObject("data").getString("time");
                                    if (time != null) {
                                        try {
                                            ((TencentApplication) getApplication()).setNow(time);
                                        } catch (Throwable ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            } catch (JSONException e2) {
                                e2.printStackTrace();
                            }
                            SecondPushTask.this.isSuccess = true;
                        }
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void a_result) {
            super.onPostExecute(a_result);
            if (isSuccess) {
                for (int i = 0; i < message.size(); i++) {
                    String s = message.get(i);
                    if (s != null) {
                        MsgModel msg = mGson.fromJson(s, MsgModel.class);
                        Log.d(TAG, ">> " + msg.getSender() + " - " + msg.getContent() + " - " + mTimeFormat.format(new Date()));

                        // 新订单推送走页面事件，其它类型按变化原因提示
                        boolean isListen = false;
                        boolean isReason = false;
                        String reasonStr = null;
                        try {
                            // Each item is parsed again as SimpleResultModel. Type driOrdListen
                            // means a new order; any other type with a data array is a change with
                            // optional reason text. Items whose data is not an array, or that fail
                            // to parse, take neither path.
                            SimpleResultModel result = new GsonBuilder().create().fromJson(s, SimpleResultModel.class);
                            if (result != null) {
                                result.toString();
                            }
                            if (result.getData() != null && result.getData() instanceof JsonArray) {
                                String debugStr = "\nt==" + result.getType() + "\n";
                                if (result.getType() != null && result.getType().equals("driOrdListen")) {
                                    isListen = true;
                                } else {
                                    isReason = true;
                                    result.getReasonType();
                                    reasonStr = result.getReasonStr();
                                }
                                JsonArray d = (JsonArray) result.getData();
                                for (int j = 0; j < d.size(); j++) {
                                    JsonElement e = d.get(j);
                                    if (e != null && e instanceof JsonObject) {
                                        debugStr = debugStr + "d[" + i + "].id==" + ((JsonObject) e).get("id").getAsString() + "\n";
                                    }
                                }
                            }
                        } catch (Throwable ex) {
                            ex.printStackTrace();
                        }

                        if (isListen) {
                            sendWebSocketMessage(s);
                            // The bridge's isOrdListen flag is checked 500 ms after
                            // sendWebSocketMessage was posted, and the heads-up notification is
                            // shown only when it is set.
                            wv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (jsInterface != null && jsInterface.isOrdListen) {
                                        PushMessageServiceDemo2.onNotifyMessageArrived(MainActivity.this, "您有新的订单请及时处理", null);
                                    } else {
                                        Log.e(TAG, "!!!!MainActivity.this.jsInterface.isOrdListen is false !!!!!");
                                    }
                                }
                            }, 500);
                        } else if (isReason) {
                            // An empty or missing reason falls back to a generic order-changed
                            // text.
                            if (reasonStr == null || reasonStr.length() <= 0) {
                                reasonStr = "您的订单发生变化，请注意查看";
                            }
                            PushMessageServiceDemo.onNotifyMessageArrived(MainActivity.this, reasonStr, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the latest and earliest poll markers and the stored phone in the action bar, and turns
     * the LED icon green or red according to getNowGood. Errors, such as a missing action bar, are
     * swallowed.
     */
    private void updateTitle() {
        try {
            String phoneStr = PrefUtil.getString(MainActivity.this, "driverLocationSettingPref", "userPhone", "");
            getSupportActionBar().setTitle("最近：" + ((TencentApplication)getApplication()).getNowStr());
            getSupportActionBar().setSubtitle("手机：" + phoneStr + ",最早：" + ((TencentApplication)getApplication()).getMinNowStr());

            if (((TencentApplication)getApplication()).getNowGood()) {
                getSupportActionBar().setIcon(R.drawable.led_green);
            } else {
                getSupportActionBar().setIcon(R.drawable.led_red);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Hide clears the saved showTool flag, so the bar also stays hidden on the next launch. The
     * two notification test items fire after 5000 ms on mHandler. The tool items start other
     * activities, and Exit finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item != null && item.getItemId() == ID_HIDE) {
            int isMain = 0;
            if (isMain()) {
                isMain = 1;

                if (isMain == 1) {
                    try {
                        PrefUtil.putString(MainActivity.this, "driverLocationSettingPref", "showTool", "0");
                    } catch (Throwable ex) {

                    }
                    getSupportActionBar().hide();
                }
            }
        }  else if (item != null && item.getItemId() == ID_TEST_SCREEN_MSG) {
            final long sendTime = 5000;

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //运行在主线程
                    PushMessageServiceDemo.onNotifyMessageArrived(MainActivity.this, "测试发送锁屏消息(5秒)", null);
                }
            }, sendTime);

        } else if (item != null && item.getItemId() == ID_TEST_SCREEN_SPECIAL_MSG) {

            final long sendTime = 5000;

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //运行在主线程
                    PushMessageServiceDemo2.onNotifyMessageArrived(MainActivity.this, "专车锁屏消息(5秒)", null);
                }
            }, sendTime);

        } else if (item != null && item.getItemId() == ID_TEST_DIST_TOOL) {

            Intent it = new Intent(this, DistToolActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
        } else if (item != null && item.getItemId() == ID_TEST_BALL) {

            Intent it = new Intent(this, RecActivity.class);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
        } else if (item != null && item.getItemId() == ID_TEST_EXIT) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The main screen gets Hide in the bar plus four overflow test items; every screen gets Exit
     * in the overflow. Returning true makes the menu appear.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isMain()) {
            MenuItem item = menu.add(1, ID_HIDE, 1, "隐藏");
            MenuItem item2 = menu.add(100, ID_TEST_SCREEN_MSG, 100, "测试发送锁屏消息(5秒)");
            MenuItem item3 = menu.add(100, ID_TEST_SCREEN_SPECIAL_MSG, 101, "测试专车锁屏消息(5秒)");
            MenuItem item4 = menu.add(100, ID_TEST_DIST_TOOL, 102, "测试专车单距离");
            MenuItem item5 = menu.add(100, ID_TEST_BALL, 103, "悬浮球设置");

            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            item3.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            item4.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            item5.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        MenuItem item6 = menu.add(100, ID_TEST_EXIT, 104, "退出");

        item6.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;//true：才显示menu
    }

    private boolean isCall_requireLocation = false;

    /**
     * With the flag still false, navigation requests go through requireLocation, whose paths end
     * in openNav_uithread's toast.
     */
    public void openNav() {

        if (!isCall_requireLocation) {
            try {
                requireLocation();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    openNav_uithread();
                }});
        }
    }
    private void openNav_uithread() {
        Toast.makeText(MainActivity.this, "当前版本不支持导航", Toast.LENGTH_LONG).show();
    }
    private static final boolean ENABLE_CALC_LISTEN_DIS = true;

    boolean useLocalHtml = true;

    String privacyUrl = "https://note.youdao.com/s/2k0A4W9i";

    final String htmlStr_old = "欢迎使用本游戏，在使用本游戏前，请您充分阅读并理解<a href=\"https://note.youdao.com/s/2k0A4W9i\">《用户协议》</a>和<a href=\"https://note.youdao.com/s/2k0A4W9i\">《隐私政策》</a>各条\n款，了解我们对于个人信息的处理规则和权限申请的目的，特别提醒您注意前述协议中关于\n我们免除自身责任，限制您的权力的相关条款及争议解决方式，司法管辖等内容。我们将严\n格遵守相关法律法规和隐私政策以保护您的个人隐私。为确保您的游戏体验，我们会向您申请以下必要权限，您可选择同意或者拒绝，拒绝可能会导致无法进入本游戏。同时，我们会根据本游戏中相关功能的具体需要向您申请非必要的权限，您可选择同意或者拒绝，拒绝可能会导致部分游戏体验异常。其中必要权限包括：设备权限(必要)：读取唯一设备标识 (AndroidID、mac)，生成帐号、保存和恢复游戏数据，识别异常状态以及保障网络及运营安全。存储权限(必要)：访问您的存储空间，以便使您可以下载并保存内容、图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。\n";

    /**
     * Shown inside the privacy dialog's WebView; the agreement link targets a bundled asset page.
     */
    final String htmlStr = "感谢您使用示例App，在您使用本软件过程中，我们可能会对您的部分个人信息进行收集、使用和共享。请您仔细阅读<a href=\"file:///android_asset/privacy_20251216/privacy_20251216.htm\">《服务协议》与《隐私政策》</a>，并确定完全了解我们对您个人信息的处理规则。如您同意《服务协议》与《隐私政策》，请点击“同意”开始使用示例App。我们会尽全力保护您的个人信息安全。";

    /**
     * Neither back nor an outside touch dismisses it. Disagree finishes the activity; agree stores
     * acceptance, so before_requirePermission skips the dialog next time. Once shown, the dialog
     * window is widened to full width when it exists.
     */
    private void ShowPrivacyDialog() {
        WebView webView = new WebView(this);
        if (useLocalHtml) {
            webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        } else {
            webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(webView);
        builder.setTitle("示例App用户权限与隐私政策");
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SetPrivacyAccept(true);
            }
        });
        final AlertDialog privacyDialog = builder.create();
        privacyDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    Window window = privacyDialog.getWindow();
                    if (window != null) {
                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        });
        privacyDialog.show();
    }

    /**
     * apply() writes the flag in the background; the in-memory preferences already return the new
     * value for the next GetPrivacyAccept.
     */
    private void SetPrivacyAccept(boolean accepted) {
        SharedPreferences.Editor editor = getSharedPreferences("PrivacyPrefs", MODE_PRIVATE).edit();
        editor.putBoolean("PrivacyAccepted", accepted);
        editor.apply();
    }

    private boolean GetPrivacyAccept() {
        return getSharedPreferences("PrivacyPrefs", MODE_PRIVATE).getBoolean("PrivacyAccepted", false);
    }

    /**
     * Prepares a camera target IMG_<millis>.jpg under the public Pictures/AndroidExampleFolder and
     * offers it next to a gallery pick; the result returns under FILECHOOSER_RESULTCODE_2. Any
     * exception answers the pending callback empty so the page can try again.
     */
    private void onShowFileChooser_after1() {
        try {
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            mCapturedImageURI = Uri.fromFile(file);

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            Intent chooserIntent = Intent.createChooser(i, "摄像头照片选择");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_2);
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
            if (null != mUploadMessage_2) {
                mUploadMessage_2.onReceiveValue(new Uri[] { });
                mUploadMessage_2 = null;
            }
        }
    }

    /**
     * Same as onShowFileChooser_after1 for the single-URI callback, returning under
     * FILECHOOSER_RESULTCODE_; on an exception only a toast is shown.
     */
    private void onShowFileChooser_after2() {
        try {
            File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            mCapturedImageURI = Uri.fromFile(file);

            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");

            Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { captureIntent });

            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_);
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), "Exception:" + e, Toast.LENGTH_LONG).show();
        }
    }

    private void onCreate2() {
    }


}
