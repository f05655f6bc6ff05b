package com.daltalix.jumper_health.activity.loginreg;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.a.a.c.d_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class RegInfoActivity_ extends RegInfoActivity implements c.a.a.d.a_2, c.a.a.d.b_2 {
    private final c.a.a.d.c_2 injectionHelper = new c.a.a.d.c_2();

    public RegInfoActivity_() {
        new HashMap<>();
    }

    private void initInjection(Bundle bundle) {
        c.a.a.d.c_2.b(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("email")) {
                this.email = bundle.getString("email");
            }
            if (bundle.containsKey("password")) {
                this.password = bundle.getString("password");
            }
            if (bundle.containsKey("passwordAg")) {
                this.passwordAg = bundle.getString("passwordAg");
            }
        }
    }

    public static RegInfoIntentBuilder createIntentBuilder(Context context) {
        return new RegInfoIntentBuilder(context);
    }

    // Binds the views of the inflated layout, then builds the registration views.
    @Override
    public void n(c.a.a.d.a_2 viewFinder) {
        this.rlGender = (RelativeLayout) viewFinder.u(R.id.rlGender);
        this.rlInfo = (RelativeLayout) viewFinder.u(R.id.rlInfo);
        this.tvGenderHint = (TextView) viewFinder.u(R.id.tvGenderHint);
        setupRegistrationViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(this.injectionHelper);
        initInjection(bundle);
        super.onCreate(bundle);
        c.a.a.d.c_2.c(previousHelper);
        setContentView(R.layout.activity_reg_info);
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
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T u(int i) {
        return findViewById(i);
    }

    public static class RegInfoIntentBuilder extends c.a.a.c.a_2<RegInfoIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public RegInfoIntentBuilder(Context context) {
            super(context, RegInfoActivity_.class);
        }

        public RegInfoIntentBuilder withEmail(String str) {
            super.d("email", str);
            return this;
        }

        public RegInfoIntentBuilder withPassword(String str) {
            super.d("password", str);
            return this;
        }

        public RegInfoIntentBuilder withPasswordAg(String str) {
            super.d("passwordAg", str);
            return this;
        }

        @Override
        public d_2 g(int requestCode) {
            android.support.v4.app.Fragment supportFragment = this.supportFragment;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    Context context = this.a;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, b, requestCode, c);
                    } else {
                        context.startActivity(b, c);
                    }
                }
            }
            return new d_2(this.a);
        }
    }
}
