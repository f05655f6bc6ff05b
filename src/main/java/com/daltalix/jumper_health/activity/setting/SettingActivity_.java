package com.daltalix.jumper_health.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class SettingActivity_ extends SettingActivity implements a_2, c.a.a.d.b_2 {

    private final c.a.a.d.c_2 injectionHelper = new c.a.a.d.c_2();

    public SettingActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(this.injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a.a.d.c_2.c(previousHelper);
        setContentView(R.layout.activity_setting);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        c.a.a.d.c_2.b(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.a(this);
    }

    @Override
    public <T extends View> T u(int id) {
        return findViewById(id);
    }

    @Override
    public void n(a_2 views) {
        showSettsFragment();
    }

}
