/*
 * A layout holding an error message; setError writes a string resource into errorText, which stays
 * null until ErrorView_ binds it.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 无数据 / 网络错误页
 */
public class ErrorView extends LinearLayout {

    TextView errorText;

    public ErrorView(Context context) {
        super(context);
    }

    public void setError(int stringRes) {
        errorText.setText(stringRes);
    }
}
