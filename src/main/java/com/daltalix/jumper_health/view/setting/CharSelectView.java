/*
 * Single-wheel picker over a caller-supplied list of strings; setupWheel configures the wheel once
 * CharSelectView_ has bound it, and setValue fills it.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.daltalix.jumper_health.view.wheel.NumericWheelAdapter;
import com.daltalix.jumper_health.view.wheel.WheelView;

import java.util.List;

public class CharSelectView extends LinearLayout {

    WheelView wheelView;

    private List<String> values;

    public CharSelectView(Context context) {
        super(context);
    }

    void setupWheel() {
        WheelView wl = wheelView;
        wl.setVisibility(View.VISIBLE);
        wl.setTextSize(28, 20);
        wl.setLabel("");
        wl.setCyclic(false);
    }

    /**
     * Valid only after setValue has set values, since the wheel's current item is an index into
     * that list.
     */
    public String getDate() {
        int p1 = wheelView.getCurrentItem();
        return values.get(p1);
    }

    public void setValue(List<String> days, String value) {
        this.values = days;
        // An empty or null value selects the first entry; a value not in the list gives indexOf's
        // −1.
        int p1 = TextUtils.isEmpty(value) ? 0 : this.values.indexOf(value);
        wheelView.setCurrentItem(p1);
        wheelView.setAdapter(new NumericWheelAdapter(days));
    }
}
