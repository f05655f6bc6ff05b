/*
 * Generated subclass that binds StartActivity to its layout. onCreate sets activity_start after
 * the base setup, and every setContentView overload notifies the injector, whose onViewChanged
 * callback runs handleLaunchIntent. The static intentBuilder returns an IntentBuilder aimed at
 * this class, which MainActivity uses to go back to the launch screen.
 */
package com.daltalix.jumper_health.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class StartActivity_ extends StartActivity implements HasViews, OnViewChangedListener {


    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public StartActivity_() {
        new HashMap<>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in only around super.onCreate, so injectDependencies
        // registers on it; the previous notifier is restored before the layout is set.
        OnViewChangedNotifier previousInstance = OnViewChangedNotifier.replaceNotifier(this.injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInstance);
        setContentView(R.layout.activity_start);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The launch decision runs only after the start layout has been set, so it follows the
        // base onCreate work such as caching device info.
        handleLaunchIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }


    /**
     * Returns a new builder on each call; for example,
     * StartActivity_.intentBuilder(activity).start() opens the launch screen.
     */
    public static StartActivity_.IntentBuilder intentBuilder(Context context) {
        return new StartActivity_.IntentBuilder(context);
    }


    public static class IntentBuilder extends ActivityIntentBuilder<StartActivity_.IntentBuilder> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, StartActivity_.class);
        }

        /**
         * Starts through the first one present: a support fragment, then a framework fragment,
         * then an Activity context, so that the result comes back to it. A plain context can only
         * start the activity, so no result comes back in that case. In every case a
         * PostActivityStarter bound to the context is returned.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (this.supportFragment != null) {
                this.supportFragment.startActivityForResult(this.intent, requestCode);
            } else if (this.fragment != null) {
                this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
            } else if (this.context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
            } else {
                this.context.startActivity(this.intent, this.lastOptions);
            }

            return new PostActivityStarter(this.context);
        }
    }


}
