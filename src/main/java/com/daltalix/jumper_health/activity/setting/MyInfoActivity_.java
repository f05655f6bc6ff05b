package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import c.a.a.c.d_2;
import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class MyInfoActivity_ extends MyInfoActivity implements a_2, c.a.a.d.b_2 {

    private final c.a.a.d.c_2 injectionHelper = new c.a.a.d.c_2();

    public MyInfoActivity_() {
        new HashMap<>();
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(this.injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a.a.d.c_2.c(previousHelper);
        setContentView(R.layout.activity_my_info);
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
        this.rlHead = (RelativeLayout) views.u(R.id.rlHead);
        this.rlEmail = (RelativeLayout) views.u(R.id.rlEmail);
        this.rlNick = (RelativeLayout) views.u(R.id.rlNick);
        this.rlGender = (RelativeLayout) views.u(R.id.rlGender);
        this.rlBirth = (RelativeLayout) views.u(R.id.rlBirth);
        this.rlHeight = (RelativeLayout) views.u(R.id.rlHeight);
        this.rlCountry = (RelativeLayout) views.u(R.id.rlCountry);
        this.rlPregnancyState = (RelativeLayout) views.u(R.id.rlPregnancyState);
        this.rlPregnancyDate = (RelativeLayout) views.u(R.id.rlPregnancyDate);
        this.mpregnantLine = views.u(R.id.tvPregnantLine);
        if (rlGender != null) {
            rlGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showGenderPicker();
                }
            });
        }
        if (rlHead != null) {
            rlHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showHeadPicker();
                }
            });
        }
        if (rlBirth != null) {
            rlBirth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showBirthdayPicker();
                }
            });
        }
        if (rlHeight != null) {
            rlHeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showHeightPicker();
                }
            });
        }
        if (rlCountry != null) {
            rlCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showCountryPicker();
                }
            });
        }
        if (rlPregnancyState != null) {
            rlPregnancyState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showPregnancyStatePicker();
                }
            });
        }
        if (rlPregnancyDate != null) {
            rlPregnancyDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showDueDatePicker();
                }
            });
        }
        initData();
    }

    public static class IntentBuilder
        extends c.a.a.c.a_2<IntentBuilder> {

        private Fragment fragment;

        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MyInfoActivity_.class);
        }

        @Override
        public d_2 g(int requestCode) {
            if (supportFragment != null) {
                supportFragment.o1(b, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    if (a instanceof Activity) {
                        Activity activity = ((Activity) a);
                        android.support.v4.app.a_2.l(activity, b, requestCode, c);
                    } else {
                        a.startActivity(b, c);
                    }
                }
            }
            return new d_2(a);
        }
    }
}
