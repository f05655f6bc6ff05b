/*
 * Shows a settings menu screen by extending SystemSettActivity with view binding and a launch
 * helper built on AndroidAnnotations helpers. onCreate registers this object with a private
 * notifier, runs the base onCreate, and then inflates activity_system_set. Every setContentView
 * overload fires that notifier, which calls onViewChanged. onViewChanged binds three rows, wires
 * their clicks to the base class's open methods and then calls initTabs. IntentBuilder_ builds the
 * launch intent for this class and chooses how to start it.
 */
package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;
import java.util.Map;

/**
 * SysSetting
 */
public final class SystemSettActivity_ extends SystemSettActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private Map<Class, Object> injectedObjects = new HashMap<Class, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for viewHelper so that the registration made in
        // injectDependencies goes into this instance's own notifier; the previous one is put back
        // after super.onCreate so outer state is left as it was.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // The layout is inflated only after the base onCreate has finished, and the setContentView
        // override below then triggers view binding.
        setContentView(R.layout.activity_system_set);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call to any setContentView overload rebinds every view and runs initTabs again.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's own cast decides the view type, and a mismatch throws
        // ClassCastException at that cast.
        return (T) findViewById(id);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // A lookup returns null when the inflated layout lacks the id, and that row is then left
        // without a click listener.
        weightLayout = (RelativeLayout) finder.internalFindViewById(R.id.rlWeight);
        oximeterLayout = (RelativeLayout) finder.internalFindViewById(R.id.rlOximeter);
        temperatureLayout = (RelativeLayout) finder.internalFindViewById(R.id.rlTemp);
        if (weightLayout != null) {
            weightLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openWeightSetting();
                }

            }
            );
        }
        if (oximeterLayout != null) {
            oximeterLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openOximeterSetting();
                }

            }
            );
        }
        if (temperatureLayout != null) {
            temperatureLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    openTemperatureSetting();
                }

            }
            );
        }
        // initTabs runs last, after the three rows are bound and wired.
        initTabs();
    }

    public static IntentBuilder_ getIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SystemSettActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment first, then the platform fragment, then the context
            // when it is an Activity, so the first non-null owner receives the result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (this.context instanceof Activity) {
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and a plain start is used.
                        this.context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }

}
