package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import java.util.HashMap;

public final class DayActivity_ extends DayActivity
    implements a_2, b_2
{

    private final c_2 injectionHelper = new c_2();

    public DayActivity_()
    {
        new HashMap<>();
    }

    private void injectExtras(Bundle bundle)
    {
        c_2.b(this);
    }

    @Override
    void addRecord()
    {
        c.a.a.a_2.e(new c.a.a.a_2.b_2("", 0L, "") {

            @Override
            public void g()
            {
                try
                {
                    DayActivity_.super.addRecord();
                }
                catch(Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        });
    }

    @Override
    void redrawCharts()
    {
        c.a.a.b_2.d("", new Runnable() {

            @Override
            public void run()
            {
                DayActivity_.super.redrawCharts();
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
        initChart();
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
