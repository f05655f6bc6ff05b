/*
 * Subclass of MyInfoActivity that binds its layout views and wires taps to the picker methods.
 * onCreate installs this instance's notifier while the parent's onCreate runs, registers itself as
 * the listener, restores the previous notifier and then sets the layout. Each setContentView
 * overload notifies the helper, which calls onViewChanged. onViewChanged looks up the containers
 * and divider, attaches a click listener to each row it finds, and then calls initData, so the
 * parent's setup sees bound containers. IntentBuilder starts this screen, using a fragment or the
 * activity as the caller when a result is wanted.
 */
package com.daltalix.jumper_health.activity.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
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

public final class MyInfoActivity_ extends MyInfoActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that receives this activity's registration and is told whenever
     * content is set.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public MyInfoActivity_() {
        new HashMap<>();
    }

    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the static registerOnViewChangedListener call
        // in injectDependencies attach to it. The previous notifier is put back after the parent's
        // onCreate.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Setting the layout triggers onViewChanged, which binds views and calls initData, so the
        // row setup happens here, after the parent's onCreate.
        setContentView(R.layout.activity_my_info);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.injectionHelper.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews views) {
        // Only these containers and the divider are looked up. rlEmail and rlNick get no click
        // listener, so email cannot be picked and the nickname is edited inline.
        this.rlHead = (RelativeLayout) views.internalFindViewById(R.id.rlHead);
        this.rlEmail = (RelativeLayout) views.internalFindViewById(R.id.rlEmail);
        this.rlNick = (RelativeLayout) views.internalFindViewById(R.id.rlNick);
        this.rlGender = (RelativeLayout) views.internalFindViewById(R.id.rlGender);
        this.rlBirth = (RelativeLayout) views.internalFindViewById(R.id.rlBirth);
        this.rlHeight = (RelativeLayout) views.internalFindViewById(R.id.rlHeight);
        this.rlCountry = (RelativeLayout) views.internalFindViewById(R.id.rlCountry);
        this.rlPregnancyState = (RelativeLayout) views.internalFindViewById(R.id.rlPregnancyState);
        this.rlPregnancyDate = (RelativeLayout) views.internalFindViewById(R.id.rlPregnancyDate);
        this.mpregnantLine = views.internalFindViewById(R.id.tvPregnantLine);
        // Each listener is attached only when its view exists in the layout, so a missing id
        // leaves that row inert instead of throwing.
        if (rlGender != null) {
            rlGender.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showGenderPicker();
                }
            });
        }
        if (rlHead != null) {
            rlHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showHeadPicker();
                }
            });
        }
        if (rlBirth != null) {
            rlBirth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showBirthdayPicker();
                }
            });
        }
        if (rlHeight != null) {
            rlHeight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showHeightPicker();
                }
            });
        }
        if (rlCountry != null) {
            rlCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showCountryPicker();
                }
            });
        }
        if (rlPregnancyState != null) {
            rlPregnancyState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showPregnancyStatePicker();
                }
            });
        }
        if (rlPregnancyDate != null) {
            rlPregnancyDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyInfoActivity_.this.showDueDatePicker();
                }
            });
        }
        // Runs last, after all containers are assigned, because initData adds child views into
        // them.
        initData();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder(Context context) {
            super(context, MyInfoActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The caller for the result is chosen in this order: support fragment, then framework
            // fragment, then an Activity context.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity can only start the screen plainly, so
                        // no result comes back and requestCode is not used.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
