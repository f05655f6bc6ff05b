package com.daltalix.jumper_health.activity.loginreg;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import c.a.a.d.a_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class LoginActivity_ extends LoginActivity implements a_2, c.a.a.d.b_2 {
    private final c.a.a.d.c_2 injectionHelper = new c.a.a.d.c_2();

    public LoginActivity_() {
        new HashMap<>();
    }

    private void initInjection(Bundle bundle) {
        c.a.a.d.c_2.b(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("resetPwd")) {
            this.savedEmail = bundle.getString("resetPwd");
        }
    }

    public static LoginIntentBuilder createIntentBuilder(Context context) {
        return new LoginIntentBuilder(context);
    }

    // Binds the views of the inflated layout and wires up the click handlers.
    @Override
    public void n(a_2 viewFinder) {
        View loginView = viewFinder.u(R.id.tvLogin);
        View regView = viewFinder.u(R.id.tvReg);
        View forgetView = viewFinder.u(R.id.tvForget);
        this.rootLayout2 = (LinearLayout) viewFinder.u(R.id.mParentLayout);
        this.emailInput = (EditText) viewFinder.u(R.id.etEmail);
        this.pwdInput = (EditText) viewFinder.u(R.id.etPwd);
        if (loginView != null) {
            loginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.login();
                }
            });
        }
        if (regView != null) {
            regView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openRegister();
                }
            });
        }
        if (forgetView != null) {
            forgetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.openForgetPwd();
                }
            });
        }
        restoreLoginEmail();
    }

    @Override
    public void onCreate(Bundle bundle) {
        c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(this.injectionHelper);
        initInjection(bundle);
        super.onCreate(bundle);
        c.a.a.d.c_2.c(previousHelper);
        setContentView(R.layout.activity_login);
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

    public static class LoginIntentBuilder extends c.a.a.c.a_2<LoginIntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public LoginIntentBuilder(Context context) {
            super(context, LoginActivity_.class);
        }

        public LoginIntentBuilder withResetPwd(String str) {
            super.d("resetPwd", str);
            return this;
        }

        @Override
        public c.a.a.c.d_2 g(int requestCode) {
            android.support.v4.app.Fragment supportFragment = this.supportFragment;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(b, requestCode);
            } else {
                Fragment fragment = this.fragment;
                if (fragment != null) {
                    fragment.startActivityForResult(b, requestCode, c);
                } else {
                    Context context = a;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, b, requestCode, c);
                    } else {
                        context.startActivity(b, c);
                    }
                }
            }
            return new c.a.a.c.d_2(a);
        }
    }
}
