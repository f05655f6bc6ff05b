/*
 * Extends WeightMonitorActivity so that layout views are bound into the superclass's fields and
 * click handlers are wired each time the content view is set. onCreate installs this activity's
 * own OnViewChangedNotifier as the current one, registers the activity as a listener on it, runs
 * the superclass onCreate, and then restores the previous notifier before setting the
 * weight-monitor layout. Each setContentView overload then calls notifyViewChanged, which calls
 * back onViewChanged with this activity as the view finder. internalFindViewById delegates to
 * findViewById for those lookups.
 */
package com.daltalix.jumper_health.activity.monitor.weight;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class WeightMonitorActivity_
    extends WeightMonitorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owns the listener registered in initInjections, and every setContentView override notifies
     * through it.
     */
    private final OnViewChangedNotifier activityHelper = new OnViewChangedNotifier();

    public WeightMonitorActivity_()
    {
        new HashMap<>();
    }

    /**
     * The static registration goes to whichever notifier is current, so this must run while
     * activityHelper is installed by onCreate.
     */
    private void initInjections(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Lookups return null for ids absent from the current layout, which is why the help and
     * setting views are checked before listeners are attached.
     */
    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        ImageButton imgBack = viewfinder.internalFindViewById(R.id.btnLeft);
        TextView txtTitle =  (TextView) viewfinder.internalFindViewById(R.id.txtTitle);
        directionContainer = (RelativeLayout)viewfinder.internalFindViewById(R.id.rlValue);
        chartContainer = (RelativeLayout)viewfinder.internalFindViewById(R.id.rlWeightChart);
        statusText = (TextView)viewfinder.internalFindViewById(R.id.tvBleState);
        weightText = (TextView)viewfinder.internalFindViewById(R.id.tvHighValue);
        dateText = (TextView)viewfinder.internalFindViewById(R.id.tvLastValue);
        recyclerView = (RecyclerView)viewfinder.internalFindViewById(R.id.mRecyclerView);
        View imageHelp = viewfinder.internalFindViewById(R.id.imgHelp);
        View setting = viewfinder.internalFindViewById(R.id.setting);

        if (null != imageHelp) {
            imageHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHelpPage();
                }
            });
        }

        if (null != setting) {
            setting.setOnClickListener(new View.OnClickListener()  {
                @Override
                public void onClick(View v) {
                    openSettings();
                }
            });
        }
        // Called last so that the container and text fields assigned above are already set.
        initDirectionView();
        return;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Use this activity's notifier while the superclass is created, then restore the previous one
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(activityHelper);
        initInjections(bundle);
        // Runs with the listener registered, so view changes during superclass creation also reach
        // onViewChanged.
        super.onCreate(bundle);
        // Puts back the earlier notifier so that registrations made later elsewhere do not land on
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previous);
        // This goes through the override below, so the weight layout's views are bound right after
        // it is inflated.
        setContentView(R.layout.activity_weight_monitor);
        return;
    }

    /**
     * Calls super first so the new views exist before onViewChanged looks them up.
     */
    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        activityHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        activityHelper.notifyViewChanged(this);
    }

    /**
     * Supplies the view lookups that onViewChanged uses through the HasViews interface.
     */
    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }
}
