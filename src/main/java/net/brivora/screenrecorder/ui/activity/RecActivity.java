/*
 * Drives screen capture from a simple screen: an address field, a start/stop button whose label
 * tracks service state, a button that opens the floating control window, and a back button.
 * Starting asks the system for screen-capture consent through MediaProjectionManager and shows the
 * floating window. The consent result comes back through onActivityResult and is passed on with
 * the address typed in the field. Service status arrives as ACTION_UPGRADE broadcasts, which a
 * receiver registered in onCreate and unregistered in onDestroy turns into UiUpdater runs on the
 * UI thread. Those runs rewrite the status text, the start button's label and isOpenRec, which the
 * float button and the start path hand to the floating window's openMic.
 */
package net.brivora.screenrecorder.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evravex.trip.driverapp.R;

import net.brivora.screenrecorder.view.MyWindowManager;
import net.brivora.screenrecorder.view.ScreenFloatingWindow;

public class RecActivity extends Activity {

    private EditText mRtmpAddET;
    private Button mButtonStart;
    private Button mButtonFloat;
    private Button mButtonBack;
    /**
     * Starts true and is overwritten by each status update: false when the service is reported
     * off, otherwise true only when the push status extra is 1.
     */
    private boolean isOpenRec = true;
    private TextView textViewStatus;
    /**
     * Request code for the screen-capture consent; onActivityResult forwards whatever code it
     * receives without comparing it to this one.
     */
    public static final int REQUEST_CODE = 1;
    private static final int REQUEST_CODE_2 = 2;
    /**
     * Broadcast action the receiver listens for; the extras below carry its payload, each read as
     * an int that defaults to 0 when absent.
     */
    public static final String ACTION_UPGRADE = "RecActivity.ACTION_UPGRADE";
    public static final String EXTRA_UPGRADE_PROGRESS = "RecActivity.EXTRA_UPGRADE_PROGRESS";
    public static final String EXTRA_UPGRADE_STATUS = "RecActivity.EXTRA_UPGRADE_STATUS";
    public static final String EXTRA_UPGRADE_TOTAL = "RecActivity.EXTRA_UPGRADE_TOTAL";
    public static final String EXTRA_UPGRADE_STATUS_CAP = "RecActivity.EXTRA_UPGRADE_STATUS_CAP";
    public static final String EXTRA_UPGRADE_STATUS_REC = "RecActivity.EXTRA_UPGRADE_STATUS_REC";

    /**
     * The start button's label doubles as its state: the click handler compares the label against
     * TEXT_START, so editing either string changes behaviour, not only wording.
     */
    private static final String TEXT_STOP = "停止录屏服务";
    private static final String TEXT_START = "开始录屏服务";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screenrecorder_activity_rec);
        mRtmpAddET = findViewById(R.id.et_rtmp_address);
        mButtonStart = findViewById(R.id.buttonStart);
        mButtonFloat = findViewById(R.id.buttonFloat);
        mButtonBack = findViewById(R.id.buttonBack);

        mButtonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String startStr = mButtonStart.getText().toString();
                // A label equal to TEXT_START means capture is not running, so the click begins
                // capture; any other label, such as TEXT_STOP set by UiUpdater, takes the stop
                // path.
                if (startStr.equals(TEXT_START)) {
                    createScreenCapture(RecActivity.this, isOpenRec);
                } else {
                    stopScreenRecord();
                    mButtonStart.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 1000);
                }
            }
        });

        // Set after the listener is attached so clicks take the start path until a status
        // broadcast reports the service running.
        mButtonStart.setText(TEXT_START);
        textViewStatus = findViewById(R.id.textViewStatus);
        mButtonFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creates the floating window only if none is showing; later clicks reuse it and
                // pass the current isOpenRec to openMic, with a null check on getSmallWindow.
                if (!MyWindowManager.isWindowShowing()) {
                    MyWindowManager.createSmallWindow(getApplicationContext());
                }
                ScreenFloatingWindow smallWindow = MyWindowManager.getSmallWindow();
                if (smallWindow != null) {
                    smallWindow.openMic(isOpenRec);
                }
            }
        });

        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                return;
            }
        });

        // When the launching intent carries a data URI, its whole string is copied into the
        // address field.
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String rtmpAdd = uri.toString();
                if (rtmpAdd != null) {
                    mRtmpAddET.setText(rtmpAdd);
                }
            }
        }

        // Registered here and unregistered in onDestroy, so status updates reach this screen for
        // the whole life of the activity, including while it is paused.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPGRADE);
        registerReceiver(receiver, filter);

        initMsg();
    }

    private void initMsg() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.JELLY_BEAN_MR2:
                break;
        }
    }

    private MyReceiver receiver;

    private class MyReceiver extends BroadcastReceiver {
        private long lastTimer = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (ACTION_UPGRADE.equals(action)) {
                    int progess = intent.getIntExtra(EXTRA_UPGRADE_PROGRESS, 0);
                    int total = intent.getIntExtra(EXTRA_UPGRADE_TOTAL, 0);
                    int status = intent.getIntExtra(EXTRA_UPGRADE_STATUS, 0);
                    int status_cap = intent.getIntExtra(EXTRA_UPGRADE_STATUS_CAP, 0);
                    int status_rec = intent.getIntExtra(EXTRA_UPGRADE_STATUS_REC, 0);
                    // Copies the extras into a UiUpdater and posts it through runOnUiThread so the
                    // view changes run on the main thread.
                    runOnUiThread(new UiUpdater(progess, total, status, status_cap, status_rec));
                }
            }
            return;
        }
    }

    ;

    private class UiUpdater implements Runnable {
        private int m_Progess;
        private int m_Total;
        private int m_Status;
        private int m_StatusCap;
        private int m_StatusRec;

        public UiUpdater(int progess, int total, int status, int statusCap, int statusRec) {
            m_Progess = progess;
            m_Total = total;
            m_Status = status;
            m_StatusCap = statusCap;
            m_StatusRec = statusRec;
        }

        @Override
        public void run() {
            // A status of 0, which a broadcast without the status extra also yields, shows the
            // service-off text, restores the start label and clears isOpenRec.
            if (m_Status == 0) {
                textViewStatus.setText("当前状态：服务关闭：" + "---"
                        + "\n服务持续时间：n/a"
                        + "\n截屏状态：n/a"
                        + "\n推流状态：n/a");
                mButtonStart.setText(TEXT_START);
                isOpenRec = false;
            } else {
                String strStatus = "";
                // The total extra is shown as a queue note: 1 gives the queue-full text, 2 the
                // queue-empty text, and any other value leaves the note blank.
                switch (m_Total) {
                    case 0:
                        break;
                    case 1:
                        strStatus = "推送队列满";
                        break;
                    case 2:
                        strStatus = "推送队列空";
                        break;
                }

                // The progress extra is shown as elapsed milliseconds, so 65000 appears as
                // 00:01:05.000; capture and push read ON only for exactly 1.
                textViewStatus.setText("当前状态：服务开始：" + " " + strStatus
                        + "\n服务持续时间：" + formatTime(m_Progess)
                        + "\n截屏状态：" + (m_StatusCap == 1 ? "ON" : "OFF")
                        + "\n推流状态：" + (m_StatusRec == 1 ? "ON" : "OFF"));
                mButtonStart.setText(TEXT_STOP);
                isOpenRec = m_StatusRec == 1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        // Forwards every result, whatever its request code, with the address read from the field
        // at this moment and an empty stamp.
        onScreenCaptureResult(this, mRtmpAddET.getText().toString(), "", requestCode, resultCode, data);
    }

    /**
     * Static, so it can be called with any activity; the consent screen's result returns to that
     * activity's onActivityResult under REQUEST_CODE.
     */
    public static void createScreenCapture(Activity acitvity, boolean status) {
        int statusRec = 0;
        try {
            statusRec = Integer.parseInt("0");
        } catch (Throwable e)
        {
        }

        // A statusRec of 1 or more is refused with a long toast before any consent request is
        // made.
        if (statusRec >= 1) {
            Toast.makeText(acitvity, "当前会议已开始推送，无法重复推送", Toast.LENGTH_LONG).show();
            return;
        }

        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) acitvity.getSystemService(MEDIA_PROJECTION_SERVICE);
        // The floating window is shown right after the consent screen is launched, without waiting
        // for the user's answer, so it appears even if consent is later refused.
        acitvity.startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(),
                REQUEST_CODE);
        if (!MyWindowManager.isWindowShowing()) {
            MyWindowManager.createSmallWindow(acitvity.getApplicationContext());
        }
        ScreenFloatingWindow smallWindow = MyWindowManager.getSmallWindow();
        if (smallWindow != null) {
            smallWindow.openMic(status);
        }
        return;
    }

    private static final boolean ENABLE_SEND_MSG = true;

    private void sendMessage(String data) {
        if (!ENABLE_SEND_MSG)
            return;

        return;
    }

    /**
     * Splits milliseconds into zero-padded HH:mm:ss.SSS; for example 3723456 gives millis 456,
     * then 3723 seconds, second 3, then 62 minutes, minute 2, hour 1, so 01:02:03.456. Hours are
     * not wrapped, so 100 hours prints three digits.
     */
    public static String formatTime(long timeMs) {
        long millis = timeMs % 1000;
        timeMs = (timeMs - millis) / 1000;

        long second = timeMs % 60;
        timeMs = (timeMs - second) / 60;

        long minute = timeMs % 60;
        timeMs = (timeMs - minute) / 60;

        long hour = timeMs;
        StringBuffer sbuf = new StringBuffer();
        // Negative input leaves negative remainders, whose parts are skipped; for example -5
        // yields 00:00:00. with no milliseconds.
        if (hour >= 0) {
            sbuf.append(hour >= 10 ? ("" + hour) : ("0" + hour)).append(":");
        }
        if (minute >= 0) {
            sbuf.append(minute >= 10 ? ("" + minute) : ("0" + minute)).append(":");
        }
        if (second >= 0) {
            sbuf.append(second >= 10 ? ("" + second) : ("0" + second)).append(".");
        }
        if (millis >= 0) {
            sbuf.append(millis >= 100 ? ("" + millis) : (millis >= 10 ? ("0" + millis) : "00" + millis));
        }
        return sbuf.toString();
    }

    private void stopScreenRecord() {
    }

    public static void onScreenCaptureResult(final Activity activity, final String rtmpAddress, final String stamp, final int requestCode, final int resultCode, final Intent data) {
        return;
    }

}
