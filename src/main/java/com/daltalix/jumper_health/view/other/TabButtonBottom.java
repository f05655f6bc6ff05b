/*
 * A vertical bottom-tab item with a 24 dp icon above a 12 sp title. Both children copy the
 * parent's drawable state, so selecting the tab switches the icon's state and the title colour
 * together.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.util.HealthUtils;

/**
 * 首页底部 tab：图标在上，文字在下，随 tab 的选中状态变化
 */
public class TabButtonBottom extends LinearLayout {

    public TabButtonBottom(Context context, int iconRes, int titleRes) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = HealthUtils.dpToPx(context, 5);
        setPadding(0, padding, 0, padding);

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(iconRes);
        // Lets a state-list drawable in iconRes follow the tab's selection.
        iconView.setDuplicateParentStateEnabled(true);
        addView(iconView, new LayoutParams(HealthUtils.dpToPx(context, 24), HealthUtils.dpToPx(context, 24)));

        TextView titleView = new TextView(context);
        titleView.setText(titleRes);
        // The plain setTextSize unit is sp.
        titleView.setTextSize(12);
        // ColorStateList takes the first matching state set: selected gives app_color, and the
        // empty set, which matches anything, gives text_bg_4. The empty set therefore has to come
        // last.
        titleView.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{getResources().getColor(R.color.app_color), getResources().getColor(R.color.text_bg_4)}));
        titleView.setDuplicateParentStateEnabled(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
