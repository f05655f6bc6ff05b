/*
 * Base for the app's activities. Each instance registers with AppTools and the EventBus, asks for
 * Bluetooth, location and audio permissions on creation, and can show two kinds of dialog: a
 * LoadingDialog and a ProgressDialog. EventBus events are routed by type: a language-refresh
 * string recreates the activity, a LabelBean opens the progress dialog and a Placeholder closes
 * it. Subclasses that return a root layout and opt in through shouldHideKeyboardOnTouch get
 * soft-keyboard tracking. A layout listener, attached in onResume and removed in onPause, compares
 * screen and visible heights and reports changes to a ToggleCallback. Touches outside the focused
 * EditText then hide the keyboard.
 */
package com.daltalix.jumper_health.base;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.daltalix.jumper_health.api.AppTools;
import com.daltalix.jumper_health.callback.ToggleCallback;
import com.daltalix.jumper_health.data.LabelBean;
import com.daltalix.jumper_health.data.Placeholder;
import com.daltalix.jumper_health.util.AnalyticsHelper;
import com.daltalix.jumper_health.util.ScreenUtil;
import com.daltalix.jumper_health.popup.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * description：Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
    protected boolean paused;
    protected InputMethodManager inputMethodManager;
    /**
     * Measured once, the first time the visible area shrinks by more than the system bars.
     */
    private int keyboardHeight; // 根据不同手机键盘高度可能不同
    private boolean keyboardShown; // 键盘是否显示
    /**
     * Set to this in onCreate so inner classes and helpers can pass the activity around.
     */
    protected Activity activity;
    private ProgressDialog progressDialog;
    LoadingDialog loadingDialog;

    private ToggleCallback keyboardListener;

    public static final String[] BLUETOOTH_PERMISSIONS = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Registers with AppTools; WebViewActivity later passes this same object to
        // removeActivity.
        AppTools.getInstance().addActivity(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        String language = Locale.getDefault().getLanguage();
        // Paired with the unregister in onDestroy; the onEvent overloads below are the subscriber
        // methods.
        EventBus.getDefault().register(this);
        AnalyticsHelper.update(activity);
        // Runs on every creation of any subclass, including recreation after a language change.
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        // A progress dialog that is still held is dismissed before the window goes away.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Hook for subclasses, reached through onEvent(Object); empty by default.
     */
    public void onAnyEvent(Object event) {

    }

    public void onEvent(Object event) {
        onAnyEvent(event);
    }


    /**
     * Only "event_refresh_language" is handled: it updates analytics and recreates the activity.
     * Other strings do nothing in this method.
     */
    public void onEvent(String event) {
        switch (event) {
            case "event_refresh_language":
                AnalyticsHelper.update(activity);
                recreate();
                break;

        }
    }


    public void showLoading(String message) {
        // On the UI thread the dialog is created once and then reused, and its message is set
        // after show. Nothing is shown while the activity is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && loadingDialog == null) {
                    loadingDialog = new LoadingDialog(BaseActivity.this);
                }
                if (!isFinishing()) {
                    loadingDialog.show();
                    loadingDialog.setMessage(message);
                }
            }
        });
    }


    public void dismissLoading() {
        // Checked before posting, so nothing is dismissed once the activity is finishing. The
        // dialog is cancelled only if it exists and is showing.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    return;
                }

                if (!loadingDialog.isShowing()) {
                    return;
                }
                loadingDialog.cancel();
            }
        });
    }

    /**
     * A Placeholder event closes the progress dialog; a LabelBean event opens one with its label.
     */
    public void onEvent(Placeholder event) {
        dismissProgress();
    }

    //显示progressbar
    public void onEvent(LabelBean event) {
        showProgress(event.label);
    }

    /**
     * The reference is cleared after dismissing, so later calls do nothing until showProgress
     * creates another dialog.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 重写获取根视图,  处理点击空白区域隐藏键盘
     */
    public abstract ViewGroup getRootLayout();

    /**
     * 是否在点击整个页面的时候隐藏键盘
     */
    public boolean shouldHideKeyboardOnTouch() {
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keyboard hiding runs only on touch-down and only for subclasses that opt in; the event
        // is passed on to super in every case.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && shouldHideKeyboardOnTouch()) {
            View v = getCurrentFocus();
            if (v == null) {
                return super.dispatchTouchEvent(ev);
            }
            // keyboardShown is maintained by layoutListener, so the keyboard is hidden here only
            // while that listener is attached.
            if (keyboardShown && isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // A focused view that is not an EditText counts as outside, so any touch hides the
        // keyboard.
        if (v == null || !(v instanceof EditText)) {
            return true;
        }
        int[] leftTop = {0, 0};
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        // Edges are exclusive. Example: an EditText at window position (100, 200) that is 300 wide
        // and 80 high spans x 100–400 and y 200–280. A touch at (150, 250) is inside; one at (100,
        // 250) counts as outside.
        if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
            // 点击edittext范围, 不处理
            return false;
        } else {
            return true;
        }
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        AnalyticsHelper.update(activity);

        // Mirrors the registration in onResume; below SDK 16 the older method name is used.
        if (getRootLayout() != null && shouldHideKeyboardOnTouch()) {
            //取消监听弹出键盘
            if (Build.VERSION.SDK_INT < 16) {
                getRootLayout().getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                getRootLayout().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Paired with the removal in onPause, so the listener is attached only while the activity
        // is in the foreground.
        if (getRootLayout() != null && shouldHideKeyboardOnTouch()) {
            //监听软件盘弹出
            getRootLayout().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 监听软键盘弹出事件
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getRootLayout().getWindowVisibleDisplayFrame(r);
            int screenHeight = getRootLayout().getRootView().getHeight();
            // Example: root view 2000 high, visible frame 1200, bars 150. The gap of 800 exceeds
            // 150, so the keyboard is reported shown, and on the first such pass keyboardHeight
            // becomes 650.
            int visibleHeight = r.bottom - r.top; // 可见区域高度

            // 该if语句块只会执行一次,  获取键盘高度.
            if (keyboardHeight == 0 && screenHeight - visibleHeight > getSystemBarsHeight())
                keyboardHeight = screenHeight - visibleHeight - getSystemBarsHeight();

            // Callbacks fire only when the state flips, so repeated layouts with the keyboard
            // still up report nothing new.
            if (keyboardShown) {
                if (screenHeight - visibleHeight <= getSystemBarsHeight()) {
                    keyboardShown = false;
                    onKeyboardHidden();
                }
            } else {
                if (screenHeight - visibleHeight > getSystemBarsHeight()) {
                    keyboardShown = true;
                    onKeyboardShown();
                }
            }
        }
    };

    /**
     * Only one listener is kept; a new call replaces the old one, and null stops the callbacks.
     */
    protected void setKeyboardListener(ToggleCallback keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    // 高度差超过该值即认为键盘弹出
    private int getSystemBarsHeight() {
        return ScreenUtil.getStatusBarHeight(activity) +
                ScreenUtil.getNavigationBarHeight(activity);
    }

    /**
     * 软键盘弹出事件
     */
    private void onKeyboardShown() {
        if (keyboardListener != null) {
            keyboardListener.onToggle(true);
        }
    }

    /**
     * 软键盘收起事件
     */
    private void onKeyboardHidden() {
        if (keyboardListener != null) {
            keyboardListener.onToggle(false);
        }
    }

    public void showProgress(String message) {
        // Any held dialog is closed first, so at most one is referenced. An empty or null message
        // leaves the dialog without text.
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        if (!TextUtils.isEmpty(message))
            progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void showProgress(String message, boolean isStart) {
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        // isStart decides whether the user can cancel the dialog.
        progressDialog.setCancelable(isStart);
        if (!TextUtils.isEmpty(message))
            progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void requestPermissions() {
        // From API 31: if BLUETOOTH_SCAN is missing, all three permissions are requested with code
        // 1; otherwise only a missing RECORD_AUDIO is requested, with code 3. From API 23 to 30,
        // both location permissions and audio are requested with code 10 when any of them is
        // missing.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Build.VERSION.SDK_INT >= 31) {
                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) { //没有权限
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.RECORD_AUDIO}, 1);
                } else if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) { //没有权限
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                }
            } else {
                if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO}, 10);
                }
            }
        }
    }
}
