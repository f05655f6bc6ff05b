package com.daltalix.jumper_health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.home.HorizontalDateSelecterView;

import java.util.HashMap;

public final class PregnancyWeekFragment_
    extends PregnancyWeekFragment
    implements a_2, b_2
{

    private final c_2 annotationHelper = new c_2();


    public PregnancyWeekFragment_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override
    public void a0(Bundle savedInstanceState) {
        c_2 previousContext_ = c_2.c(this.annotationHelper);
        injectDependencies(savedInstanceState);
        super.a0(savedInstanceState);
        c_2.c(previousContext_);
    }

    private View rootView;

    @Override
    public View e0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.e0(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_pregnancy_week, container, false);
        }
        return rootView;
    }

    @Override
    public void h0() {
        super.h0();
        rootView = null;
        todayButton = null;
        dateSelecter = null;
        dateContainer = null;
        topLayout = null;
        weightText = null;
        lengthText = null;
        headerWidthText = null;
        descriptionText = null;
        babyIcon = null;
    }

    @Override
    public <T extends View> T u(int id) {
        return (rootView == null)?null:((T) rootView.findViewById(id));
    }

    @Override
    public void y0(View view, Bundle savedInstanceState) {
        super.y0(view, savedInstanceState);
        annotationHelper.a(this);
    }

    // 视图绑定完成后执行初始化
    private void afterViewInjection() {
        initViews();
    }

    private View.OnClickListener onClickImgSwitch_ = new View.OnClickListener() {


        @Override
        public void onClick(View view) {
            goBackToHome();
        }

    }
    ;

    private View.OnClickListener onClickIvToday_ = new View.OnClickListener() {


        @Override
        public void onClick(View view) {
            resetToToday();
        }

    }
    ;

    @Override
    public void n(a_2 hasViews) {
        this.todayButton = ((ImageView) hasViews.u(R.id.ivToday));
        this.dateSelecter = ((HorizontalDateSelecterView) hasViews.u(R.id.hdsv));
        this.dateContainer = ((RelativeLayout) hasViews.u(R.id.rlDateContainer));
        this.topLayout = ((LinearLayout) hasViews.u(R.id.llTop));
        this.weightText = ((TextView) hasViews.u(R.id.tvWeight));
        this.lengthText = ((TextView) hasViews.u(R.id.tvLength));
        this.headerWidthText = ((TextView) hasViews.u(R.id.tvHeaderWidth));
        this.descriptionText = ((TextView) hasViews.u(R.id.tvPregnantDateDesc));
        this.babyIcon = ((ImageView) hasViews.u(R.id.ivBabyIcon));
        {
            View view = hasViews.u(R.id.imgSwitch);
            if (view!= null) {
                view.setOnClickListener(onClickImgSwitch_);
            }
        }
        {
            View view = hasViews.u(R.id.ivToday);
            if (view!= null) {
                view.setOnClickListener(onClickIvToday_);
            }
        }
        afterViewInjection();
    }

}
