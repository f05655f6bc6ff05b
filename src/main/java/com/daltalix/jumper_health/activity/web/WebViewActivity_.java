package com.daltalix.jumper_health.activity.web;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import c.a.a.c.d_2;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class WebViewActivity_ extends WebViewActivity implements c.a.a.d.a_2, c.a.a.d.b_2 {
    private final c.a.a.d.c_2 injectionHelper = new c.a.a.d.c_2();

    public WebViewActivity_() {
        new HashMap();
    }

    private void initInjection(Bundle savedInstanceState) {
        c.a.a.d.c_2.b(this);
        this.readExtras();
    }

    private void readExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("mUrl")) {
                this.url = extras.getString("mUrl");
            }

            if (extras.containsKey("shareUrl")) {
                this.showShare = extras.getBoolean("shareUrl");
            }
        }
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void n(c.a.a.d.a_2 views) {
        this.webView = (WebView)views.u(R.id.mWebView);
        this.progressBar = (ProgressBar)views.u(R.id.mProgressBar);
        this.loadWebPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c.a.a.d.c_2 previousHelper = c.a.a.d.c_2.c(this.injectionHelper);
        this.initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a.a.d.c_2.c(previousHelper);
        this.setContentView(R.layout.activity_webview);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        this.readExtras();
    }

    @Override
    public <T extends View> T u(int id) {
        return this.findViewById(id);
    }

    public static class IntentBuilder extends c.a.a.c.a_2<IntentBuilder> {
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, WebViewActivity_.class);
        }

        @Override
        public d_2 g(int requestCode) {
            if(this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.b, requestCode);
            }
            else if(this.fragment != null) {
                this.fragment.startActivityForResult(this.b, requestCode, this.c);
            }
            else if((this.a instanceof Activity)) {
                ActivityCompat.startActivityForResult(((Activity)this.a), this.b, requestCode, this.c);
            }
            else {
                this.a.startActivity(this.b, this.c);
            }

            return new d_2(this.a);
        }

        public IntentBuilder setUrl(String url) {
            super.d("mUrl", url);
            return this;
        }
    }

}
