/*
 * Exercises the screen recorder's RecActivity and the floating window that MyWindowManager adds to
 * the window manager. RecActivity is driven by its buttons and by status broadcasts, which it
 * turns into a multi-line status text and a start/stop label. The tests send the same broadcast
 * and idle the main looper so the receiver runs. MyWindowManager keeps the window in static state,
 * so it is removed after each test. Window tests count ScreenFloatingWindow views in the shadow
 * window manager and move the window by dispatching touch events.
 */
package net.brivora.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evravex.driverwebview.AppTestBase;
import com.evravex.driverwebview.MainActivity;
import com.evravex.trip.driverapp.R;

import net.brivora.screenrecorder.ui.activity.RecActivity;
import net.brivora.screenrecorder.view.MyWindowManager;
import net.brivora.screenrecorder.view.ScreenFloatingWindow;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatingWindowTest extends AppTestBase {
    @After
    public void removeWindow() {
        // The window lives in MyWindowManager's static state, so it is removed after every test;
        // otherwise a later test would still see it.
        MyWindowManager.removeSmallWindow(app);
    }

    private int windowCount() {
        int n = 0;
        // Counts only floating windows among the views added to the shadow window manager, so a
        // second add would show up as 2.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            n += v instanceof ScreenFloatingWindow ? 1 : 0;
        }
        return n;
    }

    private static void status(RecActivity rec, int progress, int total, int status, int cap, int recording) {
        // Packs one status update into a broadcast. progress is the run time in milliseconds,
        // total picks the queue wording, and cap and recording drive the two ON/OFF lines. Idling
        // the main looper delivers the broadcast before this returns.
        Intent update = new Intent(RecActivity.ACTION_UPGRADE).putExtra(RecActivity.EXTRA_UPGRADE_PROGRESS, progress)
                .putExtra(RecActivity.EXTRA_UPGRADE_TOTAL, total).putExtra(RecActivity.EXTRA_UPGRADE_STATUS, status)
                .putExtra(RecActivity.EXTRA_UPGRADE_STATUS_CAP, cap).putExtra(RecActivity.EXTRA_UPGRADE_STATUS_REC, recording);
        rec.sendBroadcast(update);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        // A single pointer at (x, y) with no meta state; the event is recycled after dispatch
        // because obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void startAsksForCaptureAndShowsTheWindowOnce() {
        RecActivity rec = launch(RecActivity.class, new Intent(app, RecActivity.class));
        // Start asks for screen capture with REQUEST_CODE and shows the floating window at once.
        // Pressing the float button afterwards must not add a second window.
        rec.findViewById(R.id.buttonStart).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(rec).getNextStartedActivityForResult();
        assertEquals(RecActivity.REQUEST_CODE, capture.requestCode);
        assertTrue(MyWindowManager.isWindowShowing());
        rec.findViewById(R.id.buttonFloat).performClick();
        assertEquals(1, windowCount());

        rec.findViewById(R.id.buttonBack).performClick();
        assertTrue(rec.isFinishing());
    }

    @Test
    public void serviceStatusUpdatesTheScreen() {
        RecActivity rec = launch(RecActivity.class, new Intent(app, RecActivity.class));
        TextView text = rec.findViewById(R.id.textViewStatus);
        Button start = rec.findViewById(R.id.buttonStart);
        // 3723456 ms is 1 h, 2 min, 3 s and 456 ms, hence 01:02:03.456. total 1 picks the
        // queue-full text, 2 the queue-empty text and 0 none; status 0 brings back the stopped
        // text and the start label.
        status(rec, 3723456, 1, 1, 1, 0);
        assertEquals("当前状态：服务开始： 推送队列满\n服务持续时间：01:02:03.456\n截屏状态：ON\n推流状态：OFF", text.getText().toString());
        assertEquals("停止录屏服务", start.getText().toString());
        status(rec, 5, 2, 1, 0, 1);
        assertEquals("当前状态：服务开始： 推送队列空\n服务持续时间：00:00:00.005\n截屏状态：OFF\n推流状态：ON", text.getText().toString());
        status(rec, 45, 0, 1, 0, 0);
        assertTrue(text.getText().toString().startsWith("当前状态：服务开始： \n服务持续时间：00:00:00.045"));
        status(rec, 0, 0, 0, 0, 0);
        assertTrue(text.getText().toString().startsWith("当前状态：服务关闭"));
        assertEquals("开始录屏服务", start.getText().toString());
    }

    @Test
    public void formatTimeSplitsHoursMinutesSecondsAndMillis() {
        // Hours do not wrap at 24: 360000000 ms is 100 hours. A negative time yields only
        // "00:00:00." with no millisecond digits.
        assertEquals("100:00:00.000", RecActivity.formatTime(360000000L));
        assertEquals("00:00:00.", RecActivity.formatTime(-1));
    }

    @Test
    public void windowMenuOpensTheAppMovesAndCloses() {
        MyWindowManager.createSmallWindow(app);
        ScreenFloatingWindow window = MyWindowManager.getSmallWindow();
        TextView hide = window.findViewById(R.id.tvHide);
        // The more button shows the menu, and each press switches the hide label between its two
        // texts.
        window.findViewById(R.id.linear_iv_other).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.ll_floating_window_menu).getVisibility());
        assertEquals("隐藏", hide.getText().toString());
        window.findViewById(R.id.linear_iv_other).performClick();
        assertEquals("展开", hide.getText().toString());

        // The open-app button starts MainActivity from the application context.
        window.findViewById(R.id.linear_iv_openpLayer).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The window has no parent to lay it out, so it is measured and laid out by hand before
        // touch events are sent.
        window.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_MOVE, 30, 20);
        WindowManager.LayoutParams first = (WindowManager.LayoutParams) window.getLayoutParams();
        int x = first.x;
        int y = first.y;
        // Between the second and third events the finger moves by (-100, +50) while the layout
        // params change by (+100, +50): x runs opposite to the finger and y follows it.
        touch(window, MotionEvent.ACTION_MOVE, -70, 70);
        WindowManager.LayoutParams moved = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(x + 100, moved.x);
        assertEquals(y + 50, moved.y);

        // The count text changes only once the main looper is idled. With arguments 3 and 5 it
        // shows 5 in the meeting and 4 on the same screen, one more than the first argument.
        window.updateOnlineCount(3, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("会议人数：5，当前同屏：4", ((TextView) window.findViewById(R.id.tvCountInfo)).getText().toString());

        // Close removes the window from the window manager and clears MyWindowManager's showing
        // state.
        window.findViewById(R.id.linear_iv_closeWb).performClick();
        assertFalse(MyWindowManager.isWindowShowing());
        assertEquals(0, windowCount());
    }
}
