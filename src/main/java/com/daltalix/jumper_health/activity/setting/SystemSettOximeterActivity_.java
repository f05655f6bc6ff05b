/*
 * Binds the oximeter settings screen by extending SystemSettOximeterActivity. onCreate registers
 * this object with a private notifier and then inflates activity_system_set_oximeter. Each
 * setContentView overload fires that notifier, which calls onViewChanged. onViewChanged looks up
 * three seek-bar containers, six limit text views and six checkboxes, then connects each checkbox
 * to onSwitchChanged. It calls initSeekBars last, because that method relies on every field set
 * here. IntentBuilder_ builds the launch intent for this class and picks how to start it.
 */
package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 画面名称血氧设定
 */
public final class SystemSettOximeterActivity_ extends SystemSettOximeterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity as its only listener and is fired from each
     * setContentView overload.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private Map<Class, Object> injectedObjects = new HashMap<Class, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration must happen while viewHelper is the current shared notifier; the previous
        // notifier is restored once the base onCreate returns.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Inflating after the base onCreate means binding and seek-bar setup happen only once the
        // base class is initialised.
        setContentView(R.layout.activity_system_set_oximeter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinding reruns initSeekBars, which adds a fresh set of seek bars to the containers
        // each time content is set.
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
        // Unchecked cast: the type comes from the caller's cast, and a mismatch fails there with
        // ClassCastException.
        return (T) findViewById(id);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Adds this activity to whichever notifier is current; onCreate has made viewHelper
        // current at this point.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each field is looked up by id in the inflated layout and is left null when the id is
        // missing.
        oxygenSeekBarLayout = (LinearLayout) finder.internalFindViewById(R.id.oxygenSeekBar);
        bmpSeekBarLayout = (LinearLayout) finder.internalFindViewById(R.id.bmpSeekBar);
        piSeekBarLayout = (LinearLayout) finder.internalFindViewById(R.id.piSeekBar);
        oxygenMaxText = (TextView) finder.internalFindViewById(R.id.oxygenMax);
        oxygenMinText = (TextView) finder.internalFindViewById(R.id.oxygenMin);
        bmpMaxText = (TextView) finder.internalFindViewById(R.id.bmpMax);
        bmpMinText = (TextView) finder.internalFindViewById(R.id.bmpMin);
        piMinText = (TextView) finder.internalFindViewById(R.id.piMin);
        piMaxText = (TextView) finder.internalFindViewById(R.id.piMax);
        oxyMaxCheck = (CheckBox) finder.internalFindViewById(R.id.oxySettingMaxBtn);
        oxyMinCheck = (CheckBox) finder.internalFindViewById(R.id.oxySettingMinBtn);
        bmpMaxCheck = (CheckBox) finder.internalFindViewById(R.id.bmpMaxBtn);
        bmpMinCheck = (CheckBox) finder.internalFindViewById(R.id.bmpMinBtn);
        piMaxCheck = (CheckBox) finder.internalFindViewById(R.id.piSettingMaxBtn);
        piMinCheck = (CheckBox) finder.internalFindViewById(R.id.piSettingMinBtn);
        // A missing checkbox gets no listener, so its switch state is neither restored nor saved
        // through that view.
        if (oxyMaxCheck != null) {
            // The six listeners behave the same way and pass the button itself, so onSwitchChanged
            // picks the preference key from its id.
            oxyMaxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    onSwitchChanged(compoundButton, isChecked);
                }

            }
            );
        }
        if (oxyMinCheck != null) {
            oxyMinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    onSwitchChanged(compoundButton, isChecked);
                }

            }
            );
        }
        if (bmpMaxCheck != null) {
            bmpMaxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    onSwitchChanged(compoundButton, isChecked);
                }

            }
            );
        }
        if (bmpMinCheck != null) {
            bmpMinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    onSwitchChanged(compoundButton, isChecked);
                }

            }
            );
        }
        if (piMaxCheck != null) {
            piMaxCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    onSwitchChanged(compoundButton, isChecked);
                }

            }
            );
        }
        if (piMinCheck != null) {
            piMinCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    onSwitchChanged(compoundButton, isChecked);
                }

            }
            );
        }
        // Runs after the listeners are attached, so when loadSwitchStates changes a checkbox's
        // state, onSwitchChanged writes that same value back to preferences.
        initSeekBars();
    }

    /**
     * Entry point for launching this screen from any Context.
     */
    public static IntentBuilder_ getIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, SystemSettOximeterActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment has priority over the platform fragment, and both have priority
            // over the context, so the first non-null owner receives the result.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (this.context instanceof Activity) {
                        // An Activity context starts for a result with the stored options through
                        // ActivityCompat.
                        android.support.v4.app.ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot return a result, so requestCode is not
                        // used here.
                        this.context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }

}
