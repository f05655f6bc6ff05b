/*
 * Shows one weight reading as a value TextView and a unit TextView. Both fields are filled by
 * WeightValueView_ after it inflates its layout, so setValue and setTextSize work only after that
 * binding.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.modle.MonitorRecordInfo;
import com.daltalix.jumper_health.modle.WeightInfo;

public class WeightValueView extends RelativeLayout {

    TextView valueText;

    TextView unitText;

    public WeightValueView(Context context) {
        super(context);
    }

    public void setTextSize(float textSize) {
        valueText.setTextSize(textSize);
    }

    public void setValue(WeightInfo data) {
        // The unit always comes from MonitorRecordInfo.getStringUnit(), whatever data is passed.
        unitText.setText(MonitorRecordInfo.getStringUnit());
        String weight = null;
        // A null record or a zero weight shows "--". Otherwise the raw number is shown, so 65.5
        // becomes "65.5".
        if (data != null && data.getWeight() != 0) {
            weight = "" + data.getWeight();
        }
        valueText.setText(weight == null ? "--" : weight);
    }
}
