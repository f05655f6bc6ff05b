/*
 * Binds DigitalSelectView to the view_select_date layout. The constructor registers the instance
 * on its own notifier. The first onFinishInflate inflates the layout and fires that notifier.
 * onViewChanged then assigns the three wheels and installs the clamping listeners.
 * createDigitalSelectView builds an instance in code and runs that inflation step.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.view.wheel.WheelView;

public final class DigitalSelectView_ extends DigitalSelectView
    implements HasViews, OnViewChangedListener
{

    public DigitalSelectView_(Context context)
    {
        super(context);
        initInjections();
    }

    public static DigitalSelectView createDigitalSelectView(Context context)
    {
        DigitalSelectView_ digitalselectview_ = new DigitalSelectView_(context);
        // Needed because no XML inflater calls onFinishInflate for a view that is constructed
        // directly.
        digitalselectview_.onFinishInflate();
        return digitalselectview_;
    }

    private void initInjections()
    {
        // Makes injector current only while this view registers, then puts the previous notifier
        // back.
        OnViewChangedNotifier injectionhelper = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(injectionhelper);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        wheel1 = (WheelView)viewfinder.internalFindViewById(R.id.mWheelView1);
        wheel2 = (WheelView)viewfinder.internalFindViewById(R.id.mWheelView2);
        wheel3 = (WheelView)viewfinder.internalFindViewById(R.id.mWheelView3);
        // Must follow the three assignments, because initListeners dereferences wheel1 and wheel2.
        initListeners();
    }

    @Override
    public void onFinishInflate()
    {
        // Guards against a second inflation adding another copy of the layout's children.
        if(!initialized)
        {
            initialized = true;
            LinearLayout.inflate(getContext(), R.layout.view_select_date, this);
            injector.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    private boolean initialized;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
}
