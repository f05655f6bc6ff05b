/*
 * Binds FamilyListActivity to activity_family_list. onCreate installs its own notifier and
 * registers itself before the parent's onCreate, then sets the layout, which triggers
 * onViewChanged to find the grid and call initList. ListIntentBuilder launches the screen,
 * optionally for a result.
 */
package com.daltalix.jumper_health.activity.family;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class FamilyListActivity_ extends FamilyListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public FamilyListActivity_()
    {
        new HashMap<>();
    }

    private void inject(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ListIntentBuilder intentBuilder(Context context)
    {
        return new ListIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews views)
    {
        // initList uses gridView without a null check, so the layout must contain mGridView.
        gridView = (GridView)views.internalFindViewById(R.id.mGridView);
        initList();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Swapping the notifier around super.onCreate limits the registration to this activity's
        // helper.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        inject(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // notifyViewChanged runs from the overridden setContentView, so the list is built inside
        // this call.
        setContentView(R.layout.activity_family_list);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        helper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public static class ListIntentBuilder extends ActivityIntentBuilder<ListIntentBuilder>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Same order as in FamilyAddActivity_: support fragment, then platform fragment, then
            // activity, then a plain start with no result.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
            {
                fragment.startActivityForResult(intent, i, lastOptions);
            } else
            {
                Context context = this.context;
                if(context instanceof Activity)
                    ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
                else
                    context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public ListIntentBuilder(Context context)
        {
            super(context, FamilyListActivity_.class);
        }
    }

}
