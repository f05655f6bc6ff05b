/*
 * Binds the weight-record screen's views from activity_weight_record and attaches the week, month
 * and year tab handlers, using AndroidAnnotations' view-change notification. In onCreate,
 * injectionHelper is installed as the current notifier while this activity registers itself as a
 * listener; the previous notifier is restored afterwards. Then setContentView loads the layout.
 * Every setContentView overload calls notifyViewChanged, which runs onViewChanged: it looks the
 * views up, attaches the click listeners and finally calls initViews.
 */
package com.daltalix.jumper_health.activity.record;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.chart.ruler.ObserveHorizontalScrollView;

import java.util.HashMap;

public final class WeightRecordActivity_ extends WeightRecordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while it is the installed notifier; notifyViewChanged on it
     * calls back onViewChanged on this activity.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public WeightRecordActivity_()
    {
        new HashMap<>();
    }

    /**
     * The bundle is not read; the only effect is registering this activity with whichever notifier
     * is installed at the time, so it must run while injectionHelper is swapped in.
     */
    private void injectExtras(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // A lookup returns null when the current layout lacks that id, which is why each tab is
        // null-checked before a listener is attached.
        labelsLayout = (LinearLayout)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.llFatItem);
        directionContainer = (RelativeLayout)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.rlDirection);
        tab0View = (TextView)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.tvWeek);
        tab1View = (TextView)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.tvMonth);
        tab2View = (TextView)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.tvYear);
        chartContainer = (RelativeLayout)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.rlWeightView);
        scrollView = (ObserveHorizontalScrollView)hasViews.internalFindViewById(com.daltalix.jumper_health.R.id.mScrollView);
        if(tab0View != null)
            tab0View.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    switchToTab0();
                }

            });
        if(tab1View != null)
            tab1View.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    switchToTab1();
                }

            });
        if(tab2View != null)
            tab2View.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    switchToTab2();
                }

            });
        // Runs last so that initViews sees every field assigned and every tab listener in place.
        initViews();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier hands back the notifier it displaced, so it can be put back once
        // registration and super.onCreate are done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectExtras(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so view binding and initViews happen at the
        // end of onCreate.
        setContentView(com.daltalix.jumper_health.R.layout.activity_weight_record);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Each overload notifies, so replacing the content again re-binds the fields, re-attaches
        // listeners and calls initViews again.
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Lets the notifier resolve view ids through this activity's own view hierarchy.
        return findViewById(i);
    }
}
