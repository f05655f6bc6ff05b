/*
 * Connects MyInfoView to the view_my_info layout. Construction registers the instance on a private
 * notifier. The first onFinishInflate inflates the layout and notifies, and onViewChanged then
 * looks up the five child views by id. createMyInfoView is the way to get a ready instance from
 * code.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class MyInfoView_ extends MyInfoView
    implements HasViews, OnViewChangedListener
{

    public MyInfoView_(Context context)
    {
        super(context);
        initInjections();
    }

    public static MyInfoView createMyInfoView(Context context)
    {
        MyInfoView_ myinfoview_ = new MyInfoView_(context);
        // Runs inflation and binding, which the framework would otherwise do only for views
        // inflated from XML.
        myinfoview_.onFinishInflate();
        return myinfoview_;
    }

    private void initInjections()
    {
        // Registration goes to injector because it is made current for this one call; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier injectionhelper = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(injectionhelper);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Each cast assumes the view with that id in the layout has the matching type; a mismatch
        // throws ClassCastException.
        keyLabel = (TextView)viewfinder.internalFindViewById(R.id.tvKey);
        valueLabel = (TextView)viewfinder.internalFindViewById(R.id.tvValue);
        iconView = (ImageView)viewfinder.internalFindViewById(R.id.img);
        inputField = (EditText)viewfinder.internalFindViewById(R.id.etInput);
        queryIcon = (ImageView)viewfinder.internalFindViewById(R.id.imgQuery);
    }

    @Override
    public void onFinishInflate()
    {
        // Prevents a second inflation and rebinding when onFinishInflate runs again.
        if(!initialized)
        {
            initialized = true;
            RelativeLayout.inflate(getContext(), R.layout.view_my_info, this);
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
