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
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import c.a.a.c.d_2;
import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import java.util.HashMap;

public final class InputPwdActivity_
    extends InputPwdActivity
    implements a_2, b_2
{

    private final c_2 viewHelper = new c_2();

    public InputPwdActivity_() {
        new HashMap<>();
    }

    private void initBeforeCreate(Bundle savedInstanceState) {
        c_2.b(this);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("pwdType")) {
                pwdType = extras_.getInt("pwdType");
            }
            if (extras_.containsKey("email")) {
                email = extras_.getString("email");
            }
        }
    }

    public static InputPwdActivity_.InputPwdIntentBuilder intentBuilder(Context context) {
        return new InputPwdActivity_.InputPwdIntentBuilder(context);
    }

    @Override
    public void n(a_2 finder) {
        tvExplain1 = ((TextView) finder.u(R.id.tvExplain1));
        tvProtocol = ((TextView) finder.u(R.id.tvProtocol));
        tvNext = ((TextView) finder.u(R.id.tvNext));
        etPwd = ((EditText) finder.u(R.id.etPwd));
        etPwdAg = ((EditText) finder.u(R.id.etPwdAg));
        llProtocol = ((LinearLayout) finder.u(R.id.llProtocol));
        if (tvProtocol!= null) {
            tvProtocol.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onProtocolClick();
                }

            }
            );
        }
        if (tvNext!= null) {
            tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClick();
                }

            }
            );
        }
        bindInputs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousViewHelper = c_2.c(viewHelper);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousViewHelper);
        setContentView(R.layout.activity_pwd_input);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    @Override
    public<T extends View> T u(int id) {
        return ((T) findViewById(id));
    }

    public static class InputPwdIntentBuilder
        extends c.a.a.c.a_2<InputPwdActivity_.InputPwdIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public InputPwdIntentBuilder(Context context) {
            super(context, InputPwdActivity_.class);
        }

        @Override
        public d_2 g(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(b, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(b, requestCode, c);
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

        public InputPwdActivity_.InputPwdIntentBuilder email(String email) {
            super.d("email", email);
            return this;
        }

        public InputPwdActivity_.InputPwdIntentBuilder pwdType(int pwdType) {
            super.a("pwdType", pwdType);
            return this;
        }

    }

}
