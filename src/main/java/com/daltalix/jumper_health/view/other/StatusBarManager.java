/*
 * Lays a tint View across the top of the activity's decor view, as tall as the status bar, so
 * content under a transparent status bar gets a coloured band. The tint starts hidden and
 * translucent black; setTintEnabled shows it and setTintColor recolours it. Config reads the
 * status bar height once, at construction.
 */
package com.daltalix.jumper_health.view.other;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏：在透明状态栏下面铺一层着色的 View
 */
public class StatusBarManager {

    private final Config config;
    private final View tintView;

    public StatusBarManager(Activity activity) {
        config = new Config(activity);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        // ARGB black with alpha 0x99, about 60% opaque.
        tintView.setBackgroundColor(0x99000000);
        tintView.setVisibility(View.GONE);
        // Added as the last child, so it draws above the activity's content.
        decorView.addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final int statusBarHeight;

        private Config(Activity activity) {
            Resources res = activity.getResources();
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            // A missing resource gives height 0, and the tint band then takes no space.
            statusBarHeight = resourceId > 0 ? res.getDimensionPixelSize(resourceId) : 0;
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }
    }
}
