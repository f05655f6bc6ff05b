/*
 * Adds AndroidAnnotations wiring to OximeterDetailActivity. It reads the OximeterInfo extra from
 * the launching intent, binds six views once the layout is set, and then calls showRecord.
 * resolveFilePaths is moved to a background executor because it may download files. Its parent
 * version ends by calling loadChartData, which is sent back to the UI thread so the text views and
 * chart are updated there. IntentBuilder lets callers start the screen with the record attached
 * under the key readIntentExtras expects.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.OximeterInfo;
import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

import java.util.HashMap;

/**
 * 血氧详情
 */

public final class OximeterDetailActivity_ extends OximeterDetailActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    public OximeterDetailActivity_() {
        new HashMap<>();
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before super.onCreate, so oximeterInfo is set by the time onViewChanged
        // calls showRecord, which dereferences it.
        readIntentExtras();
    }

    @Override
    void resolveFilePaths() {
        // Throwables from the parent method are forwarded to the default uncaught exception
        // handler instead of being lost inside the executor task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    OximeterDetailActivity_.super.resolveFilePaths();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadChartData() {
        // Zero delay: the parent's file parsing and view updates run on the UI thread even when
        // loadChartData is reached from the background task above.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OximeterDetailActivity_.super.loadChartData();
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.tvTime = ((TextView) finder.internalFindViewById(R.id.tvTime));
        this.tvSPo2 = ((TextView) finder.internalFindViewById(R.id.tvSPo2));
        this.tvPR = ((TextView) finder.internalFindViewById(R.id.tvPR));
        this.tvPI = ((TextView) finder.internalFindViewById(R.id.tvPI));
        this.mFrameLayout = ((FrameLayout) finder.internalFindViewById(R.id.mFrameLayout));
        this.mScroll = ((ObserveHorizontalScrollView) finder.internalFindViewById(R.id.mScroll));
        // showRecord needs every field bound above, since setupChart adds views to mFrameLayout
        // and mScroll and loadChartData writes the four text views.
        showRecord();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in viewInjector lets initInjections register this activity on it; the previous
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier onCreateOldInjections = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onCreateOldInjections);
        setContentView(R.layout.activity_oximeter_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent) {
        // Keeps oximeterInfo in step with a replaced intent.
        super.setIntent(intent);
        readIntentExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void readIntentExtras() {
        android.os.Bundle extras_ = this.getIntent().getExtras();
        // With no extras or no matching key, oximeterInfo keeps its previous value, which is null
        // on first creation.
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("OximeterDetailActivity.monitorInfo")) {
            this.oximeterInfo = (com.daltalix.jumper_health.modle.OximeterInfo) extras_.getSerializable("OximeterDetailActivity.monitorInfo");
        }
    }

    public static OximeterDetailActivity_.IntentBuilder intent(Context context) {
        return new OximeterDetailActivity_.IntentBuilder(context);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<OximeterDetailActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, OximeterDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence is the support fragment, then the platform fragment, then an
            // Activity context through ActivityCompat. Any other context can only call
            // startActivity, so no result comes back for requestCode.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        public OximeterDetailActivity_.IntentBuilder oximeterInfo(OximeterInfo monitorInfo) {
            // Stores the record under the same key that readIntentExtras looks up; the two strings
            // must stay identical.
            return super.extra("OximeterDetailActivity.monitorInfo", monitorInfo);
        }
    }
}
