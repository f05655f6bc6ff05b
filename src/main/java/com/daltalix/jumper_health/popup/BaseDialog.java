/*
 * Base for custom dialogs. The constructor builds a Dialog with the myDialog style and immediately
 * installs the subclass's createView content. show then applies the subclass's width and height to
 * the window. Because createView runs inside this super constructor, fields a subclass sets in its
 * own constructor are not yet assigned when it runs.
 */
package com.daltalix.jumper_health.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.daltalix.jumper_health.R;

/**
 * 自定义弹窗的基类：子类提供内容和宽高，构造时即创建好内容
 */
public abstract class BaseDialog {
    protected Activity activity;
    private final Dialog dialog;

    public BaseDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.myDialog);
        dialog.setContentView(createView());
    }

    protected abstract int getWidth();

    protected abstract View createView();

    protected int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void applyCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        dialog.show();
        // Sizing runs after every show, so getWidth and getHeight are read each time the dialog
        // appears.
        dialog.getWindow().setLayout(getWidth(), getHeight());
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void close() {
        dialog.dismiss();
    }
}
