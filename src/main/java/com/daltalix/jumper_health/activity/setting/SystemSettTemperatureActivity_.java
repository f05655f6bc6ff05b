/*
 * Generated AndroidAnnotations subclass that supplies the layout, view binding and click wiring
 * for the temperature settings screen, plus a builder to start it. onCreate installs this
 * instance's notifier, registers the activity as its listener, then sets the content view. Every
 * setContentView variant notifies the listener, so onViewChanged looks up the views, attaches
 * click handlers that forward to the parent's methods, and finally calls initViews. The static
 * notifier is swapped in only around registration and super.onCreate, and the previous one is
 * restored afterwards.
 */
package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class SystemSettTemperatureActivity_ extends SystemSettTemperatureActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that calls onViewChanged whenever content is set.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    
    public SystemSettTemperatureActivity_() {
        new HashMap<>();
    }
    
    /**
     * Registers with whichever notifier is currently installed, which is why onCreate calls it
     * only after replacing the notifier with annotationHelper; the bundle is not read.
     */
    private void initExtras(Bundle bundle_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    
    /**
     * Each setContentView overload notifies after the view tree exists, so onViewChanged, and with
     * it initViews, runs again on every content change.
     */
    @Override
    public void setContentView(int resID) {
        super.setContentView(resID);
        annotationHelper.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previously installed notifier, kept so it can be restored
        // after super.onCreate.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Set after the notifier is restored; this is the call that triggers onViewChanged and so
        // the first initViews.
        setContentView(R.layout.activity_system_set_temperature);
    }
    
    /**
     * Unchecked cast: the caller's target type decides the view class, and a wrong type fails with
     * ClassCastException where the result is assigned.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }
    
    /**
     * Fields are bound before any listener is set, and initViews runs last so it sees every bound
     * view.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        unitFahrenheitView = ((TextView) hasViews.internalFindViewById(R.id.tvUnitF));
        unitCelsiusView = ((TextView) hasViews.internalFindViewById(R.id.tvUnitC));
        feverRemindCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.cbFeverRemind));
        lowLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlLow));
        highLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.rlHigh));
        feverRemindLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.llFeverRemind));
        voiceImage = ((ImageView) hasViews.internalFindViewById(R.id.imgVoice));
        vibrationImage = ((ImageView) hasViews.internalFindViewById(R.id.imgVibration));
        // The voice and vibration rows are kept only as locals; taps on these row containers, not
        // on the icons, toggle the settings.
        View view_llVoice = hasViews.internalFindViewById(R.id.llVoice);
        View view_llVibration = hasViews.internalFindViewById(R.id.llVibration);
        // An id missing from the layout yields null and simply gets no click handler.
        if (feverRemindCheckBox != null) {
            feverRemindCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettTemperatureActivity_.this.onFeverRemindChanged();
                }
            });
        }
        if (unitCelsiusView != null) {
            unitCelsiusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettTemperatureActivity_.this.selectCelsius();
                }
            });
        }
        if (unitFahrenheitView != null) {
            unitFahrenheitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettTemperatureActivity_.this.selectFahrenheit();
                }
            });
        }
        if (lowLayout != null) {
            lowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettTemperatureActivity_.this.showLowFeverPicker();
                }
            });
        }
        if (highLayout != null) {
            highLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettTemperatureActivity_.this.showHighFeverPicker();
                }
            });
        }
        if (view_llVoice != null) {
            view_llVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettTemperatureActivity_.this.toggleVoice();
                }
            });
        }
        if (view_llVibration != null) {
            view_llVibration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettTemperatureActivity_.this.toggleVibration();
                }
            });
        }
        initViews();
    }
    
    /**
     * Returns a builder targeting this generated class, so the bindings above apply to the started
     * screen.
     */
    public static TemperatureIntentBuilder createIntentBuilder(Context context) {
        return new TemperatureIntentBuilder(context);
    }
    
    public static class TemperatureIntentBuilder
            extends ActivityIntentBuilder<TemperatureIntentBuilder> {
        
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        
        public TemperatureIntentBuilder(Context context) {
            super(context, SystemSettTemperatureActivity_.class);
        }
        
        /**
         * Picks the launcher in order: support fragment, platform fragment, an Activity context,
         * and otherwise a plain startActivity that delivers no result and ignores requestCode. The
         * support-fragment path does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
