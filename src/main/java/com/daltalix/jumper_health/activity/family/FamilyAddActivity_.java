/*
 * Binds FamilyAddActivity to its layout and intent through AndroidAnnotations helpers. onCreate
 * swaps in its own OnViewChangedNotifier, registers itself and reads the "edit_user_id" extra
 * before the parent's onCreate runs, then restores the previous notifier and sets
 * activity_family_add. Every setContentView overload notifies the helper, which calls
 * onViewChanged; that method binds the five row containers, attaches click handlers for save and
 * for the pickers, and finally calls initViews2. AddIntentBuilder builds the launching intent,
 * optionally carrying a member id, and starts the screen for a result.
 */
package com.daltalix.jumper_health.activity.family;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class FamilyAddActivity_ extends FamilyAddActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * A notifier for this instance; it only reaches onViewChanged because inject registers this
     * activity while the notifier is installed.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    public FamilyAddActivity_()
    {
        new HashMap<>();
    }

    private void inject(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reading extras here, before super.onCreate and before the layout is set, means
        // editUserId is already known when initViews2 runs.
        loadExtras();
    }

    private void loadExtras()
    {
        Bundle extras = getIntent().getExtras();
        // Without the extra, editUserId stays 0, which is the add case.
        if(extras != null)
        {
            if(extras.containsKey("edit_user_id"))
                editUserId = extras.getLong("edit_user_id");
        }
    }

    public static AddIntentBuilder intentBuilder(Context context)
    {
        return new AddIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews views)
    {
        // If a view is missing from the layout, its field stays null and it gets no click handler
        // below.
        headLayout = (RelativeLayout)views.internalFindViewById(R.id.rlHead);
        nameLayout = (RelativeLayout)views.internalFindViewById(R.id.rlName);
        birthdayLayout = (RelativeLayout)views.internalFindViewById(R.id.rlBirthday);
        genderLayout = (RelativeLayout)views.internalFindViewById(R.id.rlGender);
        heightLayout = (RelativeLayout)views.internalFindViewById(R.id.rlHeight);
        View view = views.internalFindViewById(R.id.tvSave);
        if(view != null)
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    save();
                }
            }
);
        if(headLayout != null)
            headLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    showHeadPicker();
                }
            }
);
        if(birthdayLayout != null)
            birthdayLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    showBirthdayPicker();
                }
            }
);
        if(genderLayout != null)
            genderLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    showGenderPicker();
                }
            }
);
        if(heightLayout != null)
            heightLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    showHeightPicker();
                }
            }
);
        // Called last, so the containers above are already bound when initViews2 adds rows to
        // them.
        initViews2();
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier is restored after super.onCreate, so only registrations made
        // during inject and the parent's onCreate go to this helper.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(helper);
        inject(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Setting the layout triggers helper.notifyViewChanged, so view binding and initViews2
        // both happen inside this call.
        setContentView(R.layout.activity_family_add);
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
    public void setIntent(Intent intent)
    {
        // A replaced intent re-reads editUserId; rows that are already built are not rebuilt here.
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    public static class AddIntentBuilder extends ActivityIntentBuilder<AddIntentBuilder>
    {

        public AddIntentBuilder setEditUserId(long userId)
        {
            // The id is stored under the same key that loadExtras reads.
            super.extra("edit_user_id", userId);
            return this;
        }

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // A support fragment starts the activity without options, a platform fragment starts
            // it with options, and an activity starts it through ActivityCompat; any other context
            // starts it without a result, so the request code goes unused.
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

        public AddIntentBuilder(Context context)
        {
            super(context, FamilyAddActivity_.class);
        }
    }

}
