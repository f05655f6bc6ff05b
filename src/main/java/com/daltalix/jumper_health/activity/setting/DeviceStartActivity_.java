package com.daltalix.jumper_health.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class DeviceStartActivity_
    extends DeviceStartActivity
    implements a_2, b_2
{

    private final c_2 injector = new c_2();

    public DeviceStartActivity_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        c_2.b(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final c_2 savedInjectionHelper = c_2.c(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(savedInjectionHelper);
        setContentView(R.layout.activity_device_start);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.a(this);
    }

    @Override
    public <T extends View> T u(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void n(a_2 finder) {
        recyclerView = ((RecyclerView) finder.u(R.id.mRecyclerView));
        sureButton = ((TextView) finder.u(R.id.tvSure));
        if (sureButton!= null) {
            sureButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    confirmSelection();
                }

            });
        }
        setupRecyclerView();
    }

}
