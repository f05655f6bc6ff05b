/*
 * Extends DeviceActivity with the AndroidAnnotations view-binding hooks: it inflates the device
 * layout, finds the row container, fills it, and offers an intent builder for starting the screen.
 * onCreate makes this instance's notifier current while the base onCreate runs, then restores the
 * previous notifier and sets the content view. Each setContentView overload fires the notifier,
 * which calls onViewChanged to bind llParent and add the device rows.
 */
package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class DeviceActivity_
    extends DeviceActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its view-changed listener, so firing it calls onViewChanged.
     */
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public DeviceActivity_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Registers with whichever notifier is current. That is why onCreate swaps in the injector
        // before calling this.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier savedInjectionHelper = OnViewChangedNotifier.replaceNotifier(injector);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(savedInjectionHelper);
        // Runs after the old notifier is restored. The override below still fires this activity's
        // own injector, so the rows are added here, after super.onCreate has returned.
        setContentView(R.layout.activity_device);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every call re-runs onViewChanged, and addDeviceItems appends another full set of rows
        // each time.
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast. A missing id yields null, and a view of the wrong type fails only at the
        // caller's cast.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        parentLayout2 = ((LinearLayout) finder.internalFindViewById(R.id.llParent));
        addDeviceItems();
    }

    public static DeviceActivity_.DeviceIntentBuilder createIntentBuilder(Context context) {
        return new DeviceActivity_.DeviceIntentBuilder(context);
    }

    public static class DeviceIntentBuilder
        extends ActivityIntentBuilder<DeviceActivity_.DeviceIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public DeviceIntentBuilder(Context context) {
            super(context, DeviceActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the framework fragment, then an Activity
            // context. Only the last branch, a non-Activity context, starts the screen without a
            // result, so requestCode has no effect there. The support fragment call does not pass
            // lastOptions.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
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
