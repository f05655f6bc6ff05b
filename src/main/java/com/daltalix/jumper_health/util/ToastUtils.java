/*
 * Shows short toasts through the context held by the AppTools singleton, so callers need no
 * Context of their own.
 */
package com.daltalix.jumper_health.util;

import android.widget.Toast;

import com.daltalix.jumper_health.api.AppTools;

/**
 * 用应用的 Context 弹出提示
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppTools.getInstance().context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(AppTools.getInstance().context, resId, Toast.LENGTH_SHORT).show();
    }
}
