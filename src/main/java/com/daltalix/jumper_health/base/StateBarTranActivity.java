/*
 * Base activity that, like StateBarActivity, gives a translucent, tinted status bar, and also
 * wraps every subclass layout in a FrameLayout from activity_state_bar_tran. onCreate installs
 * that wrapper through the parent's setContentView. The overriding setContentView methods then add
 * subclass content into the wrapper at full size instead of replacing the window content. The
 * wrapper serves as the root layout that BaseActivity uses for keyboard tracking. initTitleBar
 * pads a given parent by the status bar height so its content starts below the bar.
 */
package com.daltalix.jumper_health.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.other.StatusBarManager;

/**
 * description:沉浸式的activity
 */
public abstract class StateBarTranActivity extends BaseActivity {
    protected StatusBarManager statusBarManager;
    private FrameLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isStatusBarEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(StateBarTranActivity.this, true);
            }
            statusBarManager = new StatusBarManager(this);
            statusBarManager.setTintEnabled(true);
        }
        // super.setContentView is needed here because the overrides below depend on rootLayout,
        // which exists only after this layout is set. Subclasses must therefore call
        // setContentView after super.onCreate.
        super.setContentView(R.layout.activity_state_bar_tran);
        rootLayout = (FrameLayout) findViewById(R.id.mFrameLayout);
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating against rootLayout without attaching lets the layout's root attributes be
        // parsed; the match-parent parameters passed to addView then replace them. Each call adds
        // another child and keeps the earlier content.
        View view = inflater.inflate(layoutResID, rootLayout, false);
        rootLayout.addView(view, params);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootLayout.addView(view, params);
    }



    @Override
    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    /**
     * 初始化titlebar
     */
    public void initTitleBar(RelativeLayout bar, ViewGroup parent) {
        // The parent is padded before the null check, so it is offset by the status bar height
        // even without a bar.
        parent.setPadding(0, getStatusBarHeight(), 0, 0);
        if (bar == null)
            return;
        ImageButton leftButton = (ImageButton) bar.findViewById(R.id.btnLeft);
        TextView title = (TextView) bar.findViewById(R.id.txtTitle);
        ImageButton rightButton = (ImageButton) bar.findViewById(R.id.btnRight);
        TextView close = (TextView) bar.findViewById(R.id.close);
        TextView cancle = (TextView) bar.findViewById(R.id.tvCancel);
    }

    /**
     * 获取状态栏高度(4.4以上)
     */
    public int getStatusBarHeight() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                statusBarManager.getConfig().getStatusBarHeight() : 0;
    }

    public boolean isStatusBarEnabled() {
        // Subclasses return false to skip the translucent bar and the manager.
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
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        activity.getWindow().setAttributes(winParams);
    }


}
