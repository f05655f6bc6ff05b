package com.daltalix.jumper_health.activity.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import com.daltalix.jumper_health.view.other.ObserveHorizontalScrollView;

import java.util.HashMap;

public final class WeightRecordActivity_ extends WeightRecordActivity
    implements a_2, b_2
{

    private final c_2 injectionHelper = new c_2();

    public WeightRecordActivity_()
    {
        new HashMap<>();
    }

    private void injectExtras(Bundle bundle)
    {
        c_2.b(this);
    }

    @Override
    public void n(a_2 hasViews)
    {
        labelsLayout = (LinearLayout)hasViews.u(com.daltalix.jumper_health.R.id.llFatItem);
        directionLayout = (RelativeLayout)hasViews.u(com.daltalix.jumper_health.R.id.rlDirection);
        tab0View = (TextView)hasViews.u(com.daltalix.jumper_health.R.id.tvWeek);
        tab1View = (TextView)hasViews.u(com.daltalix.jumper_health.R.id.tvMonth);
        tab2View = (TextView)hasViews.u(com.daltalix.jumper_health.R.id.tvYear);
        chartContainer = (RelativeLayout)hasViews.u(com.daltalix.jumper_health.R.id.rlWeightView);
        scrollView = (ObserveHorizontalScrollView)hasViews.u(com.daltalix.jumper_health.R.id.mScrollView);
        if(tab0View != null)
            tab0View.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    switchToTab0();
                }

            });
        if(tab1View != null)
            tab1View.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    switchToTab1();
                }

            });
        if(tab2View != null)
            tab2View.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    switchToTab2();
                }

            });
        initViews7();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        c_2 previousNotifier = c_2.c(injectionHelper);
        injectExtras(bundle);
        super.onCreate(bundle);
        c_2.c(previousNotifier);
        setContentView(com.daltalix.jumper_health.R.layout.activity_weight_record);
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
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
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
