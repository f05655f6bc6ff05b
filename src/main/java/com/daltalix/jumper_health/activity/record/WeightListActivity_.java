package com.daltalix.jumper_health.activity.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.other.RefreshableListView;

import java.util.HashMap;

public final class WeightListActivity_ extends WeightListActivity implements a_2, c.a.a.d.b_2 {

    private final c.a.a.d.c_2 injectionHelper = new c.a.a.d.c_2();

    public WeightListActivity_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T u(int id) {
        return (T) findViewById(id);
    }

    private void injectBeforeSuper(Bundle savedInstanceState) {
        c.a.a.d.c_2.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.a(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a(this);
    }

    @Override
    public void n(a_2 target) {
        listView = (RefreshableListView) target.u(R.id.mListView);
        initListView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c.a.a.d.c_2 previousInjectionHelper = c.a.a.d.c_2.c(injectionHelper);
        injectBeforeSuper(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a.a.d.c_2.c(previousInjectionHelper);
        setContentView(R.layout.activity_weight_list);
    }

}
