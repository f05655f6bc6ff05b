/*
 * Tab item whose children nameText and lineView are assigned by WeightFatItemView_ after it
 * inflates its layout; setSelectView and setView set the name and switch between highlighted text
 * with a visible underline and plain text with the underline hidden.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

/**
 * 体脂页的一个 tab：名称，选中时高亮并显示下划线
 */
public class WeightFatItemView extends LinearLayout {

    TextView nameText;
    View lineView;

    public WeightFatItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setSelectView(String name) {
        nameText.setText(name);
        nameText.setTextColor(getResources().getColor(R.color.app_color));
        lineView.setVisibility(VISIBLE);
    }

    public void setView(String name) {
        nameText.setText(name);
        nameText.setTextColor(getResources().getColor(R.color.text_bg_1));
        lineView.setVisibility(INVISIBLE);
    }
}
