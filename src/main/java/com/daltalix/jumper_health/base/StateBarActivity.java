/*
 * Base activity that makes the status bar translucent on KitKat and newer and tints it through a
 * StatusBarManager, unless a subclass turns this off with isStatusBarEnabled. setStatusBarColor
 * and getStatusBarHeight both go through that manager.
 */
package com.daltalix.jumper_health.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.daltalix.jumper_health.view.other.StatusBarManager;

/**
 * description:沉浸式的activity基类
 */
public abstract class StateBarActivity extends BaseActivity {
    protected StatusBarManager statusBarManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isStatusBarEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(StateBarActivity.this, true);
            }
            statusBarManager = new StatusBarManager(this);
            statusBarManager.setTintEnabled(true);
        }

    }


    /**
     * 获取状态栏高度(4.4以上)
     */
    public int getStatusBarHeight() {
        // On KitKat and newer this reads the manager, which exists only when isStatusBarEnabled
        // returned true during onCreate.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                statusBarManager.getConfig().getStatusBarHeight() : 0;
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int colorRes) {
        // Does nothing when the feature is disabled; colorRes is a color resource id and is
        // resolved to a color here.
        if (statusBarManager != null) {
            statusBarManager.setTintColor(getResources().getColor(colorRes));
        }
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 设置沉浸式状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(Activity activity, boolean on) {
        WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        activity.getWindow().setAttributes(winParams);
    }

    public void onStatusBarHeight(int statusBarHeight) {

    }
}
