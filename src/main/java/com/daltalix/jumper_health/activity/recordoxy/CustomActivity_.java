package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import java.util.HashMap;

public final class CustomActivity_ extends CustomActivity
    implements a_2, b_2
{

    private final c_2 injectionHelper = new c_2();

    public CustomActivity_()
    {
        new HashMap<>();
    }

    private void injectExtras(Bundle bundle)
    {
        c_2.b(this);
    }

    @Override
    void renderCharts()
    {
        c.a.a.b_2.d("", new Runnable() {

            @Override
            public void run()
            {
                CustomActivity_.super.renderCharts();
            }

        }, 0L);
    }

    @Override
    public void n(a_2 hasViews)
    {
        bmpContainer = (RelativeLayout)hasViews.u(com.daltalix.jumper_health.R.id.rlBmp);
        oxyContainer = (RelativeLayout)hasViews.u(com.daltalix.jumper_health.R.id.rlOxy);
        bmpTimeView = (TextView)hasViews.u(com.daltalix.jumper_health.R.id.averageBmpTime);
        oxyTimeView = (TextView)hasViews.u(com.daltalix.jumper_health.R.id.averageOxyTime);
        loadToday();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        c_2 previousNotifier = c_2.c(injectionHelper);
        injectExtras(bundle);
        super.onCreate(bundle);
        c_2.c(previousNotifier);
        setContentView(com.daltalix.jumper_health.R.layout.activity_oximeter_recode_day);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injectionHelper.a(this);
    }

    @Override
    public <T extends View> T u(int i)
    {
        return findViewById(i);
    }
}
