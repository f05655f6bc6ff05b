package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import c.a.a.c.d_2;
import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class DeviceActivity_
    extends DeviceActivity
    implements a_2, b_2
{

    private final c_2 injector = new c_2();

    public DeviceActivity_() {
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
        setContentView(R.layout.activity_device);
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
        parentLayout2 = ((LinearLayout) finder.u(R.id.llParent));
        addDeviceItems();
    }

    public static DeviceActivity_.DeviceIntentBuilder createIntentBuilder(Context context) {
        return new DeviceActivity_.DeviceIntentBuilder(context);
    }

    public static class DeviceIntentBuilder
        extends c.a.a.c.a_2<DeviceActivity_.DeviceIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public DeviceIntentBuilder(Context context) {
            super(context, DeviceActivity_.class);
        }

        @Override
        public d_2 g(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) a), b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new d_2(a);
        }

    }

}
