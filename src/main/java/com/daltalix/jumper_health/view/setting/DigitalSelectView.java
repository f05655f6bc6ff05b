/*
 * Shows up to three numeric wheels and reports the chosen numbers as one concatenated string
 * through getDate. Each wheel is configured from a NumberRange by its setWheel method, which
 * records the range minimum so an index can be turned back into a value and marks that wheel as
 * part of the result. setDigitalMax and the listeners from initListeners couple the first two
 * wheels, so the second cannot pass a cap while the first sits at its own cap. The wheel fields
 * must already be bound by DigitalSelectView_ before any of these methods run.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.daltalix.jumper_health.bean.NumberRange;
import com.daltalix.jumper_health.view.wheel.WheelView;
import com.daltalix.jumper_health.view.wheel.NumericWheelAdapter;
import com.daltalix.jumper_health.view.wheel.OnItemSelectedListener;

public class DigitalSelectView extends LinearLayout {

    WheelView wheel1, wheel2, wheel3;

    private boolean wheel1Enabled, wheel2Enabled, wheel3Enabled;
    private String wheel1Label,wheel3Label;
    private int wheel1Start = 0, wheel2Start = 0, wheel3Start = 0;
    /**
     * These caps are wheel values, not indices; any negative value, including the default -1,
     * turns the clamping off.
     */
    private int digitalMax1= -1, digitalMax2 = -1;
    private NumberRange wheel1Config, wheel2Config;

    public DigitalSelectView(Context context) {
        super(context);
    }

    void initListeners(){
        // when the first wheel sits at its maximum, the second wheel may not pass its own maximum
        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The listener ignores its argument and reads both wheels, so the check always
                // sees both current positions. Example: wheel1 min 0 at index 2 with cap 2, and
                // wheel2 min 0 at index 8 with cap 5; since 8 > 5, wheel2 is moved to index 5.
                int index1 = wheel1.getCurrentItem();
                int index2 = wheel2.getCurrentItem();
                if (digitalMax1>=0 && digitalMax2>=0
                        && wheel1Config!=null && wheel2Config!=null) {
                    if (wheel1Config.min+index1==digitalMax1 && wheel2Config.min+index2>digitalMax2) {
                        wheel2.setCurrentItemPostDelayed(digitalMax2 - wheel2Config.min);
                    }
                }
            }
        });
        wheel2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int index1 = wheel1.getCurrentItem();
                int index2 = wheel2.getCurrentItem();
                if (digitalMax1>=0 && digitalMax2>=0
                        && wheel1Config!=null && wheel2Config!=null) {
                    if (wheel1Config.min+index1==digitalMax1 && wheel2Config.min+index2>digitalMax2) {
                        wheel2.setCurrentItemPostDelayed(digitalMax2 - wheel2Config.min);
                    }
                }
            }
        });
    }

    public String getDate(){
        String data1,data2,data3,data;
        // The int addition happens before the string concatenation, so the label follows the
        // number; start 1 and index 4 with label "x" give "5x".
        data1 = wheel1.getCurrentItem()+wheel1Start+ (TextUtils.isEmpty(wheel1Label) ? "" : wheel1Label);
        // The empty-string prefix forces string form; this wheel contributes its number only, with
        // no label.
        data2 = ""+(wheel2.getCurrentItem()+wheel2Start) ;
        data3 = wheel3.getCurrentItem()+wheel3Start+(TextUtils.isEmpty(wheel3Label) ? "" : wheel3Label);
        data = "";
        // Only wheels configured through a setWheel method are included; if none were configured,
        // the result is empty.
        data += wheel1Enabled?data1:"";
        data += wheel2Enabled?data2:"";
        data += wheel3Enabled?data3:"";
        return data;
    }

    public void setDigitalMax(int max1,int max2){
        digitalMax1 = max1;
        digitalMax2 = max2;
    }

    public void setWheel1(int value,NumberRange numberRange){
        wheel1Config = numberRange;
        wheel1Enabled = true;
        wheel1Label = numberRange.label;
        wheel1Start = numberRange.min;
        wheel1.setVisibility(VISIBLE);
        wheel1.setTextSize(28f,20f);
        wheel1.setCyclic(false);
        // A positive value is used directly as an index; zero or less falls back to the range
        // default, so min 30 and value 60 select index 30.
        wheel1.setCurrentItem(value > 0 ? value : (numberRange.value - numberRange.min));
        wheel1.setLabel(numberRange.label);
        wheel1.setAdapter(new NumericWheelAdapter(numberRange.min, numberRange.max));
    }
    public void setWheel2(int value,NumberRange numberRange){
        wheel2Config = numberRange;
        wheel2Enabled = true;
        String wheel2Label = numberRange.label;
        wheel2Start = numberRange.min;
        wheel2.setVisibility(VISIBLE);
        wheel2.setTextSize(28f, 20f);
        wheel2.setCyclic(false);
        wheel2.setCurrentItem(value > 0 ? value : (numberRange.value - numberRange.min));
        wheel2.setLabel(numberRange.label);
        wheel2.setAdapter(new NumericWheelAdapter(numberRange.min, numberRange.max));
    }
    public void setWheel3(int value,NumberRange numberRange){
        wheel3Enabled = true;
        wheel3Label = numberRange.label;
        wheel3Start = numberRange.min;
        wheel3.setVisibility(VISIBLE);
        wheel3.setTextSize(28f, 20f);
        wheel3.setCyclic(false);
        wheel3.setCurrentItem(value > 0 ? value : (numberRange.value - numberRange.min));
        wheel3.setLabel(numberRange.label);
        wheel3.setAdapter(new NumericWheelAdapter(numberRange.min, numberRange.max));
    }
}
