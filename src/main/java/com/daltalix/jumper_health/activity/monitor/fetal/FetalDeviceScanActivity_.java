/*
 * Binds the scan screen's views, click handlers and the "formRecord" intent extra to
 * FetalDeviceScanActivity. onCreate swaps in its own view notifier, registers this page, and reads
 * the extras before the parent onCreate runs, so formRecord is set before onPrepare. It then
 * restores the earlier notifier and sets the layout. Each setContentView call fires onViewChanged,
 * which finds the views, connects the clicks to onRecordClick, rescan, openHelp and
 * openPregnancyWeek, and finally calls initAdapter. IntentBuilder creates intents that target this
 * class, and withFormScan sets the extra.
 */
package com.daltalix.jumper_health.activity.monitor.fetal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class FetalDeviceScanActivity_ extends FetalDeviceScanActivity implements HasViews, OnViewChangedListener { //扫描界面初始化activity
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();
    private Map<Class<?>, Object> injected_ = new HashMap<Class<?>, Object>();
    public FetalDeviceScanActivity_() {
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        ImageButton btnLeft = (ImageButton) hasViews.internalFindViewById(R.id.btnLeft);
        TextView txtTitle = (TextView) hasViews.internalFindViewById(R.id.txtTitle);
        voiceImage = (ImageView) hasViews.internalFindViewById(R.id.imgVoice);
        blueImage = (ImageView) hasViews.internalFindViewById(R.id.imgBlue);
        scanProgress = (ProgressBar) hasViews.internalFindViewById(R.id.pbBlue);
        deviceList = (ListView) hasViews.internalFindViewById(R.id.mListView);
        switchImage = (ImageView) hasViews.internalFindViewById(R.id.imgSwitch);
        View helpView = hasViews.internalFindViewById(R.id.llHelp);
        // A listener is attached only when the view exists in the current layout.
        if (voiceImage != null) {
            voiceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FetalDeviceScanActivity_.this.onRecordClick();
                }
            });
        }
        if (blueImage != null) {
            blueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FetalDeviceScanActivity_.this.rescan();
                }
            });
        }
        if (helpView != null) {
            helpView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FetalDeviceScanActivity_.this.openHelp();
                }
            });
        }
        if (switchImage != null) {
            switchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FetalDeviceScanActivity_.this.openPregnancyWeek();
                }
            });
        }
        // Must run after the views are bound, because initAdapter uses deviceList and switchImage.
        initAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced; that one is restored right after the
        // parent onCreate, so the registration applies only during this onCreate.
        OnViewChangedNotifier previousContextAwareHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContextAwareHelper);
        // Sets the layout after the parent onCreate, so onViewChanged and initAdapter run after
        // onPrepare and the manager setup.
        setContentView(R.layout.activity_fetal_device);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras; formRecord changes only if the new intent has the key.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle_ = getIntent().getExtras();
        if (bundle_ == null) return;
        // If the key is missing, formRecord keeps its value, which is false on first creation.
        if (bundle_.containsKey("formRecord")) this.formRecord = ((boolean) bundle_.getBoolean("formRecord"));

    }

    public static IntentBuilder createIntentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type must match the view with that id.
        return (T) findViewById(id);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, FetalDeviceScanActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if ((supportFragment) != null) {
                (supportFragment).startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                     fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (!(context instanceof Activity)) {
                        (context).startActivity(intent, lastOptions);
                    } else {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder withFormScan(boolean formRecord) {
            // Stores the value under "formRecord", the key readIntentExtras looks for.
            super.extra("formRecord", formRecord);
            return this;
        }

    }

}
