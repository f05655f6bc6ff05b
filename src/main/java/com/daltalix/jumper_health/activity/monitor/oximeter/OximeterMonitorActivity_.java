/*
 * Extends OximeterMonitorActivity to bind its views and click handlers, and to move two of its UI
 * updates onto the main thread. onCreate makes this instance's notifier current, registers the
 * activity as a view-change listener on it, runs the parent onCreate, restores the previous
 * notifier and then sets the oximeter layout. Each setContentView overload tells the notifier,
 * which calls onViewChanged. That method fills the parent's view fields by id, attaches the click
 * handlers and finally calls initViews3. appendLog and addChartPoint are wrapped so that the
 * parent versions run as tasks on the UI thread.
 */
package com.daltalix.jumper_health.activity.monitor.oximeter;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class OximeterMonitorActivity_ extends OximeterMonitorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. The listener registered in injectExtras_ lands here because onCreate
     * makes this notifier current first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OximeterMonitorActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before injectExtras_, since registerOnViewChangedListener adds to
        // whichever notifier is current. Restoring it afterwards leaves the previous notifier in
        // place for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectExtras_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the restore still reaches onViewChanged, because setContentView
        // notifies the instance field directly rather than the current notifier.
        setContentView(R.layout.activity_oximeter_monitor);
    }

    private void injectExtras_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Lets callers on any thread log. The parent method is handed to the UI thread as a task with
     * zero delay instead of being called directly.
     */
    @Override
    void appendLog(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OximeterMonitorActivity_.super.appendLog(msg);
            }

        }
        , 0);
    }

    /**
     * Same hand-off as appendLog. The chart value is captured in the final parameter, and the
     * parent adds it when the UI thread runs the task.
     */
    @Override
    void addChartPoint(final int value) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OximeterMonitorActivity_.super.addChartPoint(value);
            }

        }
        , 0);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks the id. The listener setup below skips
        // such views instead of failing.
        chartContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.area_chart));
        timeContainer = ((RelativeLayout) hasViews.internalFindViewById(R.id.timeProgressbar));
        soundButton = ((ImageView) hasViews.internalFindViewById(R.id.imgVoice));
        pulseIcon = ((ImageView) hasViews.internalFindViewById(R.id.imgMonitorGif));
        settingsButton = ((ImageView) hasViews.internalFindViewById(R.id.setting));
        oxyRangeText = ((TextView) hasViews.internalFindViewById(R.id.oxyStandard));
        bpmRangeText = ((TextView) hasViews.internalFindViewById(R.id.bmpStandard));
        piRangeText = ((TextView) hasViews.internalFindViewById(R.id.piStandard));
        oxyStatusText = ((TextView) hasViews.internalFindViewById(R.id.spo2HL));
        bpmStatusText = ((TextView) hasViews.internalFindViewById(R.id.bmpHL));
        piStatusText = ((TextView) hasViews.internalFindViewById(R.id.piHL));
        bpmValueText = ((TextView) hasViews.internalFindViewById(R.id.bmpText));
        piValueText = ((TextView) hasViews.internalFindViewById(R.id.piText));
        oxyValueText = ((TextView) hasViews.internalFindViewById(R.id.spo2Text));
        idleHint = ((TextView) hasViews.internalFindViewById(R.id.tvStart));
        measuringHint = ((TextView) hasViews.internalFindViewById(R.id.tvSave));
        stopHint = ((TextView) hasViews.internalFindViewById(R.id.tvStop));
        connectingHint = ((TextView) hasViews.internalFindViewById(R.id.bt_offinedata));
        logView = ((TextView) hasViews.internalFindViewById(R.id.tvLog));
        logScroll = ((ScrollView) hasViews.internalFindViewById(R.id.mScrollView));
        // This view is only needed for its click listener, so it stays a local instead of a field.
        View view_imgQuery = hasViews.internalFindViewById(R.id.imgQuery);
        if (soundButton!= null) {
            soundButton.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OximeterMonitorActivity_.this.toggleSoundSetting();
                }

            }
            );
        }
        if (view_imgQuery!= null) {
            view_imgQuery.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OximeterMonitorActivity_.this.openHelpPage();
                }

            }
            );
        }
        if (idleHint!= null) {
            idleHint.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OximeterMonitorActivity_.this.startTest();
                }

            }
            );
        }
        if (measuringHint!= null) {
            measuringHint.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OximeterMonitorActivity_.this.showSaveDialog();
                }

            }
            );
        }
        if (stopHint!= null) {
            stopHint.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OximeterMonitorActivity_.this.resetTest();
                }

            }
            );
        }
        if (connectingHint!= null) {
            connectingHint.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    OximeterMonitorActivity_.this.requestDeviceData();
                }

            }
            );
        }
        // Runs last, so the parent's setup can rely on every field and click handler above already
        // being in place.
        initViews3();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to findViewById, with the return type inferred from the cast at each call
        // site.
        return findViewById(id);
    }

}
