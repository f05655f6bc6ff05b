package com.daltalix.jumper_health.activity.monitor.bloodp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class BloodPressureActivity_ extends BloodPressureActivity implements a_2, c.a.a.d.b_2 {
    private final c.a.a.d.c_2 injectionHelper = new c.a.a.d.c_2();

    public BloodPressureActivity_() {
        new HashMap<>();
    }

    private void initInjection(Bundle bundle) {
        c.a.a.d.c_2.b(this);
    }

    // Shows the error on the UI thread.
    @Override
    void showParseError() {
        c.a.a.b_2.d("", new Runnable() {
            @Override
            public void run() {
                BloodPressureActivity_.super.showParseError();
            }
        }, 0L);
    }

    // Binds the views of the inflated layout, then sets up the chart.
    @Override
    public void n(a_2 viewFinder) {
        this.tvDeviceState = (TextView) viewFinder.u(R.id.tvDeviceState);
        this.tvPressure = (TextView) viewFinder.u(R.id.tvPressure);
        this.tvShrinkage = (TextView) viewFinder.u(R.id.tvShrinkage);
        this.tvDiastolic = (TextView) viewFinder.u(R.id.tvDiastolic);
        this.tvHeartRate = (TextView) viewFinder.u(R.id.tvHeartRate);
        this.tvState = (TextView) viewFinder.u(R.id.tvState);
        this.llChart = (RelativeLayout) viewFinder.u(R.id.llChart);
        initChart();
    }

    @Override
    public void onCreate(Bundle bundle) {
        c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(this.injectionHelper);
        initInjection(bundle);
        super.onCreate(bundle);
        c.a.a.d.c_2.c(previousHelper);
        setContentView(R.layout.activity_bloodpressure);
    }

    @Override
    public void setContentView(int i) {
        super.setContentView(i);
        this.injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injectionHelper.a(this);
    }

    @Override
    public <T extends View> T u(int i) {
        return findViewById(i);
    }
}
