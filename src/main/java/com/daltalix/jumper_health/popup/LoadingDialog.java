/*
 * Shows a loading dialog with one line of text, using the myDialog theme unless another theme is
 * given.
 */
package com.daltalix.jumper_health.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

/**
 * 加载弹窗
 */

public class LoadingDialog extends Dialog {
    private boolean fullScreen;
    private TextView loadingText;

    public LoadingDialog(Context context) {
        this(context, R.style.myDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * loadingText is assigned in onCreate, so calling this before the dialog has been created
     * throws a NullPointerException.
     */
    public void setMessage(String message) {
        loadingText.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        // When fullScreen is set, the window becomes 80% of the display width, centered, over a
        // half-transparent black background.
        if (fullScreen) {
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = (int) (display.getWidth() * 0.8);
            attributes.gravity = Gravity.CENTER;
            getWindow().setAttributes(attributes);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#7f000000")));
        }

        // Looked up after setContentView, because the view exists only once the layout has been
        // set.
        loadingText = (TextView) findViewById(R.id.loading_text);
    }
}
