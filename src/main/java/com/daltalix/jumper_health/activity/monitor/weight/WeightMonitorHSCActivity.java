/*
 * Shows the activity_weight_monitor_h_s_c layout on creation and has no state or behaviour beyond
 * the standard Activity lifecycle.
 */
package com.daltalix.jumper_health.activity.monitor.weight;

import android.app.Activity;
import android.os.Bundle;

import com.daltalix.jumper_health.R;

public class WeightMonitorHSCActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_monitor_h_s_c);
    }
}
