/*
 * Holds at most one floating overlay view in a static field. createSmallWindow builds it and adds
 * it to the window manager, and removeSmallWindow takes it down and clears the field. The two
 * getters report on that same field.
 */
package net.brivora.screenrecorder.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

/**
 * Keeps the one floating window, an overlay placed from the screen's right edge and top.
 */
public class MyWindowManager {
    private static ScreenFloatingWindow smallWindow;

    public static void createSmallWindow(Context context) {
        // A second call while the window exists returns here, so repeated calls add no second
        // overlay.
        if (smallWindow != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        smallWindow = new ScreenFloatingWindow(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 on, apps must use the application overlay type for windows drawn over other
        // apps; older versions get the phone window type.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Touches outside the small window pass through to the windows behind it, and the window
        // does not take key focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.width = ScreenFloatingWindow.viewWidth;
        params.height = ScreenFloatingWindow.viewHeight;
        params.x = 0;
        // With top-right gravity, x and y are offsets from the right and top edges. On a display
        // 2400 pixels tall, the window sits flush right and 800 pixels down.
        params.y = context.getResources().getDisplayMetrics().heightPixels / 3;
        smallWindow.setParams(params);
        windowManager.addView(smallWindow, params);
    }

    public static void removeSmallWindow(Context context) {
        if (smallWindow != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(smallWindow);
            smallWindow = null;
        }
    }

    public static ScreenFloatingWindow getSmallWindow() {
        return smallWindow;
    }

    public static boolean isWindowShowing() {
        return smallWindow != null;
    }
}
