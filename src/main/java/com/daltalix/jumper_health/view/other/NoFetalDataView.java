/*
 * A no-record page whose retryText forwards clicks to the listener given; retryText stays null
 * until NoFetalDataView_ binds it.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 没有记录时的页面，点击重新加载
 */
public class NoFetalDataView extends LinearLayout {

    TextView retryText;

    public NoFetalDataView(Context context) {
        super(context);
    }

    public void setClickListener(OnClickListener clickListener) {
        retryText.setOnClickListener(clickListener);
    }
}
