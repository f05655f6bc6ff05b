package com.daltalix.jumper_health.activity.record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.a.a.c.d_2;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.TherapyInfo;

import java.util.HashMap;

public final class TherapyDetailActivity_ extends TherapyDetailActivity implements c.a.a.d.a_2, c.a.a.d.b_2 {

    private final c.a.a.d.c_2 injectionHelper = new c.a.a.d.c_2();

    public TherapyDetailActivity_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T u(int id) {
        return (T) findViewById(id);
    }

    private void injectBeforeSuper(Bundle savedInstanceState) {
        c.a.a.d.c_2.b(this);
        loadTherapyInfoFromIntent();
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadTherapyInfoFromIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.a(this);
    }

    @Override
    public void n(c.a.a.d.a_2 target) {
        durationView = (TextView) target.u(R.id.tvDuration);
        startTimeView = (TextView) target.u(R.id.tvStartTime);
        endTimeView = (TextView) target.u(R.id.tvEndTime);
        combinationView = (TextView) target.u(R.id.tvCombination);
        acupunctureView = (TextView) target.u(R.id.tvAcupuncture);
        tappingView = (TextView) target.u(R.id.tvTapping);
        scrapingView = (TextView) target.u(R.id.tvScraping);
        massageView = (TextView) target.u(R.id.tvMassage);
        line1 = target.u(R.id.tvLine1);
        line2 = target.u(R.id.tvLine2);
        line3 = target.u(R.id.tvLine3);
        line4 = target.u(R.id.tvLine4);
        combinationLayout = (LinearLayout) target.u(R.id.llCombination);
        acupunctureLayout = (LinearLayout) target.u(R.id.llAcupuncture);
        tappingLayout = (LinearLayout) target.u(R.id.llTapping);
        scrapingLayout = (LinearLayout) target.u(R.id.llScraping);
        massageLayout = (LinearLayout) target.u(R.id.llMassage);
        showTherapyInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c.a.a.d.c_2 previousInjectionHelper = c.a.a.d.c_2.c(injectionHelper);
        injectBeforeSuper(savedInstanceState);
        super.onCreate(savedInstanceState);
        c.a.a.d.c_2.c(previousInjectionHelper);
        setContentView(R.layout.activity_therapy_detail);
    }

    private void loadTherapyInfoFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (((extras != null) && extras.containsKey(TherapyDetailActivity_.THERAPY_INFO_EXTRA))) {
            {
                therapyInfo = ((TherapyInfo) (extras.getSerializable(TherapyDetailActivity_.THERAPY_INFO_EXTRA)));
            }
        }
    }

    final static String THERAPY_INFO_EXTRA = "TherapyDetailActivity.TherapyInfo";

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder
            extends c.a.a.c.a_2<IntentBuilder> {

        private Fragment fragment;

        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder(Context context) {
            super(context, TherapyDetailActivity_.class);
        }

        @Override
        public d_2 g(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.o1(b, requestCode);
            } else {
                if (fragment!= null) {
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

        public IntentBuilder withTherapyInfo(TherapyInfo therapyInfo) {
            super.c(TherapyDetailActivity_.THERAPY_INFO_EXTRA, therapyInfo);
            return this;
        }

    }

}
