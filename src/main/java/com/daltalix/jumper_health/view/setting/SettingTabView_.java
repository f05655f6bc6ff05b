/*
 * Attaches SettingTabView to the view_setting_tab layout. Construction registers the instance on a
 * notifier it owns. The first onFinishInflate inflates the layout and notifies, and onViewChanged
 * then assigns the four row views by id. createSettingTabView returns an instance that is ready to
 * configure with setViews.
 */
package com.daltalix.jumper_health.view.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class SettingTabView_ extends SettingTabView
    implements HasViews, OnViewChangedListener
{

    public SettingTabView_(Context context)
    {
        super(context);
        initInjections();
    }

    public static SettingTabView createSettingTabView(Context context)
    {
        SettingTabView_ settingtabview_ = new SettingTabView_(context);
        // A directly constructed view never gets onFinishInflate from the framework, so the
        // factory triggers it to inflate and bind.
        settingtabview_.onFinishInflate();
        return settingtabview_;
    }

    private void initInjections()
    {
        // Registration targets injector only because it is current for this moment; the prior
        // notifier is put back afterwards.
        OnViewChangedNotifier injectionhelper = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(injectionhelper);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Each cast relies on the layout's view with that id having the declared type.
        iconView = (ImageView)viewfinder.internalFindViewById(R.id.imgIco);
        arrowView = (ImageView)viewfinder.internalFindViewById(R.id.imgArrow);
        contentView = (TextView)viewfinder.internalFindViewById(R.id.tvContent);
        moreView = (TextView)viewfinder.internalFindViewById(R.id.tvMore);
    }

    @Override
    public void onFinishInflate()
    {
        // Inflates and binds only once, so a repeated call adds no duplicate children.
        if(!initialized)
        {
            initialized = true;
            RelativeLayout.inflate(getContext(), R.layout.view_setting_tab, this);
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
