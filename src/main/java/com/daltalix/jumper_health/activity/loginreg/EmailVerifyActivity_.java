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

public final class EmailVerifyActivity_
    extends EmailVerifyActivity
    implements a_2, b_2
{

    private final c_2 viewHelper = new c_2();

    public EmailVerifyActivity_() {
        new HashMap<>();
    }

    private void initBeforeCreate(Bundle savedInstanceState) {
        c_2.b(this);
        loadIntentExtras();
    }

    private void loadIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("verifyType")) {
                verifyType = extras_.getInt("verifyType");
            }
        }
    }

    public static EmailVerifyActivity_.EmailVerifyIntentBuilder intentBuilder(Context context) {
        return new EmailVerifyActivity_.EmailVerifyIntentBuilder(context);
    }

    @Override
    public void n(a_2 finder) {
        tvExplain1 = ((TextView) finder.u(R.id.tvExplain1));
        tvExplain2 = ((TextView) finder.u(R.id.tvExplain2));
        tvSendAg = ((TextView) finder.u(R.id.tvSendAg));
        tvSend = ((TextView) finder.u(R.id.tvSend));
        tvNext = ((TextView) finder.u(R.id.tvNext));
        etInput = ((EditText) finder.u(R.id.etInput));
        llProtocol = ((LinearLayout) finder.u(R.id.llProtocol));
        View view_tvProtocol = finder.u(R.id.tvProtocol);
        if (tvNext!= null) {
            tvNext.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNextClick();
                }

            }
            );
        }
        if (tvSend!= null) {
            tvSend.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSendClick();
                }

            }
            );
        }
        if (tvSendAg!= null) {
            tvSendAg.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSendAgainClick();
                }

            }
            );
        }
        if (view_tvProtocol!= null) {
            view_tvProtocol.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onProtocolClick();
                }

            }
            );
        }
        bindInputWatcher();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c_2 previousViewHelper = c_2.c(viewHelper);
        initBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        c_2.c(previousViewHelper);
        setContentView(R.layout.activity_email_verify);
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

    public static class EmailVerifyIntentBuilder
        extends c.a.a.c.a_2<EmailVerifyActivity_.EmailVerifyIntentBuilder>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public EmailVerifyIntentBuilder(Context context) {
            super(context, EmailVerifyActivity_.class);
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

        public EmailVerifyActivity_.EmailVerifyIntentBuilder verifyType(int verifyType) {
            super.a("verifyType", verifyType);
            return this;
        }

    }

}
