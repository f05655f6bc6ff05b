/*
 * Generated AndroidAnnotations subclass that sets the weight settings layout, binds the four unit
 * labels, routes each label's tap to the matching select* method and then calls initViews.
 * onCreate installs this instance's notifier around registration and super.onCreate, restores the
 * earlier one, then sets the content view, whose notification drives onViewChanged. A static
 * builder starts the screen.
 */
package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class SystemSettWeightActivity_ extends SystemSettWeightActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Calls onViewChanged each time content is set.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    
    public SystemSettWeightActivity_() {
        new HashMap<>();
    }
    
    /**
     * Must run while annotationHelper is the installed notifier, otherwise the registration would
     * go to another notifier; the bundle is not read.
     */
    private void initExtras(Bundle bundle_) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }
    
    /**
     * Notification follows the super call so lookups see the new view tree; every overload repeats
     * the binding and the initViews call.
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
        // Keeps the prior notifier so it can be put back after super.onCreate.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initExtras(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Triggers onViewChanged, the first binding pass.
        setContentView(R.layout.activity_system_set_weight);
    }
    
    /**
     * Unchecked cast; a mismatched view type fails with ClassCastException at the assignment.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Binds before wiring listeners, and calls initViews last so the stored unit is highlighted on
     * the bound labels.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        kgUnitView = ((TextView) hasViews.internalFindViewById(R.id.tvUnitKg));
        lbUnitView = ((TextView) hasViews.internalFindViewById(R.id.tvUnitLb));
        jinUnitView = ((TextView) hasViews.internalFindViewById(R.id.tvUnitJin));
        stUnitView = ((TextView) hasViews.internalFindViewById(R.id.tvUnitSt));
        // A label absent from the layout stays null and gets no handler.
        if (kgUnitView != null) {
            kgUnitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettWeightActivity_.this.selectKg();
                }
            });
        }
        if (lbUnitView != null) {
            lbUnitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettWeightActivity_.this.selectLb();
                }
            });
        }
        if (jinUnitView != null) {
            jinUnitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettWeightActivity_.this.selectJin();
                }
            });
        }
        if (stUnitView != null) {
            stUnitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemSettWeightActivity_.this.selectSt();
                }
            });
        }
        initViews();
    }
    
    /**
     * Returns a builder targeting this generated class, so its bindings apply to the started
     * screen.
     */
    public static WeightIntentBuilder createIntentBuilder(Context context) {
        return new WeightIntentBuilder(context);
    }
    
    public static class WeightIntentBuilder
            extends ActivityIntentBuilder<WeightIntentBuilder> {
        
        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;
        
        public WeightIntentBuilder(Context context) {
            super(context, SystemSettWeightActivity_.class);
        }
        
        /**
         * Launch order: support fragment, platform fragment, Activity context, else a plain
         * startActivity that delivers no result and ignores requestCode. Only the support-fragment
         * path omits lastOptions.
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
