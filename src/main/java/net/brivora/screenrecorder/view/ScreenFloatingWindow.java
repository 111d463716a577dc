/*
 * Provides a draggable overlay view, hosted by a WindowManager, whose inflated layout holds a
 * collapsible menu, an online-count label and several tappable items. Touch interception records
 * the finger position on down. On each move it recomputes the window's layout params and pushes
 * them to the WindowManager, so the params passed through setParams are shared state that dragging
 * rewrites. Clicks on the item wrappers go first to an optional external listener, then toggle the
 * menu, remove the overlay, or bring the main activity forward. The count label can be updated
 * from any thread.
 */
package net.brivora.screenrecorder.view;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evravex.driverwebview.MainActivity;
import com.evravex.trip.driverapp.R;

import java.lang.reflect.Field;

public class ScreenFloatingWindow extends FrameLayout implements IScreenRecordFloatingWIndow, View.OnClickListener {
    private static final String TAG = "ScreenFloatingWindow";
    private static final boolean D = false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;

    private boolean isDanmakuOn = true; // 弹幕状态，默认开启
    private boolean isMicOn = true; // 麦克风状态，默认开启
    private boolean isDanmakuVisible = true;//弹幕可见
    /**
     * When true, the next drag move subtracts the status bar height from the raw y;
     * updateViewPosition recomputes it on every move, so each move's choice depends on the move
     * before it.
     */
    private boolean mShowStatus = true;
    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float xInScreen;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float yInScreen;

    /**
     * 记录手指按下时在屏幕上的横坐标的值
     */
    private float xDownInScreen;

    /**
     * 记录手指按下时在屏幕上的纵坐标的值
     */
    private float yDownInScreen;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float xInView;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float yInView;

    /**
     * Static, so every instance shares one lookup; zero means not yet resolved, and a failed
     * lookup leaves it at zero, which makes the next call try again.
     */
    private static int statusBarHeight;
    private View floatingWindowView;
    private LinearLayout floatingMenuLL;
    private ImageView changeButtonView;
    private ImageView floatingSwichView;
    private RelativeLayout rlMenu;
    private TextView tvCountInfo;
    private TextView tvHide;
    private LinearLayout changeButtonViewLinear;
    private LinearLayout floatingSwichViewLinear;
    /**
     * Public statics taken from the declared layout size of the inner window view; each new
     * instance overwrites them.
     */
    public static int viewWidth;
    public static int viewHeight;
    private ImageView closeWbImageView;
    private LinearLayout closeWbImageViewLinear;
    private LinearLayout openPlayerImageViewLinear;
    private static final boolean ENABLE_SEND_MSG = true;

    public ScreenFloatingWindow(Context context) {
        super(context);
        // initView must run first because it obtains the WindowManager and the child views that
        // the later steps and the touch handling rely on.
        initView(context);
        initData(context);
        initMsg();
    }

    private void initView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.screenrecorder_layout_floating_window, this);
        floatingMenuLL = findViewById(R.id.ll_floating_window_menu);
        // The menu starts collapsed with the expand label, matching the GONE branch of toggleMenu.
        floatingMenuLL.setVisibility(GONE);
        tvHide = findViewById(R.id.tvHide);
        tvHide.setText("展开");
        tvCountInfo = findViewById(R.id.tvCountInfo);
        rlMenu = findViewById(R.id.rl_menu);
        floatingWindowView = findViewById(R.id.layout_floating_window);
        changeButtonView = findViewById(R.id.iv_other);
        changeButtonViewLinear = findViewById(R.id.linear_iv_other);
        // Listeners sit on the wrapper layouts rather than on the images, so onClick switches on
        // the wrapper ids.
        changeButtonViewLinear.setOnClickListener(this);
        floatingSwichView = findViewById(R.id.iv_close);
        floatingSwichViewLinear = findViewById(R.id.linear_iv_close);
        viewWidth = floatingWindowView.getLayoutParams().width;
        viewHeight = floatingWindowView.getLayoutParams().height;
        closeWbImageView = findViewById(R.id.iv_closeWb);
        closeWbImageViewLinear = findViewById(R.id.linear_iv_closeWb);
        closeWbImageViewLinear.setOnClickListener(this);
        closeWbImageViewLinear.setVisibility(GONE);
        ImageView closeWbImageViewSep = findViewById(R.id.iv_closeWbSep);
        closeWbImageViewSep.setVisibility(GONE);

        openPlayerImageViewLinear = findViewById(R.id.linear_iv_openpLayer);
        openPlayerImageViewLinear.setOnClickListener(this);
        floatingSwichViewLinear.setOnClickListener(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录必要数据
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // On down, the stored down y always has the status bar height subtracted, while
                // the current y stays raw until the first move.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                // The status bar height is subtracted only while mShowStatus is true, a value the
                // previous updateViewPosition decided.
                yInScreen = event.getRawY() - (mShowStatus ? getStatusBarHeight() : 0);
                // 手指移动的时候更新小悬浮窗的位置
                updateViewPosition();
                break;
            default:
                break;
        }
        // Returning the default result lets the child views keep receiving touches, so taps on
        // menu items still reach onClick while moves passing through here drag the window.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Must be given the params the view was added with before any drag, since updateViewPosition
     * writes them and resubmits them.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    /**
     * 更新小悬浮窗在屏幕中的位置。
     */
    private void updateViewPosition() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int windowWidth = dm.widthPixels;

        // If the params y already equals the view's on-screen top, window and screen coordinates
        // agree and later moves drop the status bar offset; otherwise they keep it.
        if (mParams.y == getScreenY()) {
            mShowStatus = false;
        } else {
            mShowStatus = true;
        }

        // x is the gap between the view's right edge and the screen's right edge: with a 1080 px
        // display, the finger at 900, a view 200 wide and a touch 50 px into it, x = 1080 - 900 -
        // 150 = 30. y subtracts the touch offset inside the view so the touched point stays under
        // the finger.
        mParams.x = (int) (windowWidth - xInScreen - (getWidth() - xInView));
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    private int getScreenY() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return location[1];
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the status bar dimension id by reflection from the platform's internal
                // resource class, then converts it to pixels through this view's resources; any
                // failure is printed and yields zero.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public void showFloatingWindow(boolean bShow) {
        // Only the inner window view is hidden or shown; the overlay itself stays attached to the
        // WindowManager.
        setViewVisible(floatingWindowView, bShow);
    }

    private void setViewVisible(View view, boolean bShow) {
        if (view != null) {
            view.setVisibility(bShow ? VISIBLE : GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // The external listener is told before the built-in action runs, for every clicked view,
        // including ids that have no case below.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v);
        }
        switch (v.getId()) {
            case R.id.linear_iv_other:

                toggleMenu();
                break;
            case R.id.linear_iv_close:
                closeLiveplayer();
                break;
            case R.id.linear_iv_closeWb:
                closeSmallWindow();
                break;
            case R.id.linear_iv_openpLayer:
                openMainActivity();
                break;
        }
    }


    private OnFloatingWindowItemClickListener itemClickListener;

    public interface OnFloatingWindowItemClickListener {
        void onItemClick(View view);
    }

    public void setItemClickListener(OnFloatingWindowItemClickListener listener) {
        itemClickListener = listener;
    }

    private void closeSmallWindow() {
        // Removal goes through MyWindowManager using the application context.
        MyWindowManager.removeSmallWindow(getContext().getApplicationContext());

        postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    public void toggleMenu() {
        if (floatingMenuLL != null) {
            // Visibility and label text flip together; changing one without the other leaves the
            // label out of step with the menu.
            if (floatingMenuLL.getVisibility() == GONE) {
                floatingMenuLL.setVisibility(View.VISIBLE);
                tvHide.setText("隐藏");
            } else {
                floatingMenuLL.setVisibility(View.GONE);
                tvHide.setText("展开");
            }
        }
    }

    private void openMainActivity(){
        Intent intent = new Intent(this.getContext(), MainActivity.class);
        // NEW_TASK is needed to start an activity from a context that is not an activity;
        // SINGLE_TOP reuses the activity if it already sits on top of its task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getContext().startActivity(intent);
    }
    private void openRtmp(boolean open) {
    }

    public void openMic(boolean open) {
        openRtmp(open);
    }

    private void closeLiveplayer() {
    }

    private void initMsg() {
    }

    private void openLiveplayer() {
    }

    private void openLocalLiveplayer() {
    }

    private void initData(Context context) {
    }

    private void sendMessageCommand(String command) {
    }

    public void updateOnlineCount(int userCount, int onLiveCount) {
        if (tvCountInfo != null) {
            // Posting to the label lets callers on any thread update it; the second figure shows
            // userCount plus one, so a userCount of 2 displays 3.
            tvCountInfo.post(new Runnable() {
                @Override
                public void run() {
                    tvCountInfo.setText("会议人数：" + onLiveCount + "，当前同屏：" + (userCount + 1));
                }
            });
        }
    }
}
