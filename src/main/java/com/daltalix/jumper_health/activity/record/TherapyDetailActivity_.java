/*
 * Wires up the detail screen. onCreate first reads the TherapyInfo extra from the launching
 * intent, then inflates activity_therapy_detail. Setting the content fires onViewChanged, which
 * looks up every view and calls showTherapyInfo. Because the extra is read before the layout is
 * set, the data is in place when the views are filled. Callers start this screen through
 * IntentBuilder, which stores the session under THERAPY_INFO_EXTRA, the same key
 * loadTherapyInfoFromIntent reads back.
 */
package com.daltalix.jumper_health.activity.record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;
import com.daltalix.jumper_health.modle.TherapyInfo;

import java.util.HashMap;

public final class TherapyDetailActivity_ extends TherapyDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * Each of the three setContentView overloads notifies through this object, so any way of
     * setting content rebinds the views and redraws the session.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    public TherapyDetailActivity_() {
        new HashMap<>();
    }

    /**
     * The cast is unchecked. A view whose real type differs from the target type fails with
     * ClassCastException at the assignment in onViewChanged.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void injectBeforeSuper(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate has just made that
        // injectionHelper. The extra is then loaded so therapyInfo is ready before any content is
        // set.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadTherapyInfoFromIntent();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadTherapyInfoFromIntent();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews target) {
        durationView = (TextView) target.internalFindViewById(R.id.tvDuration);
        startTimeView = (TextView) target.internalFindViewById(R.id.tvStartTime);
        endTimeView = (TextView) target.internalFindViewById(R.id.tvEndTime);
        combinationView = (TextView) target.internalFindViewById(R.id.tvCombination);
        acupunctureView = (TextView) target.internalFindViewById(R.id.tvAcupuncture);
        tappingView = (TextView) target.internalFindViewById(R.id.tvTapping);
        scrapingView = (TextView) target.internalFindViewById(R.id.tvScraping);
        massageView = (TextView) target.internalFindViewById(R.id.tvMassage);
        line1 = target.internalFindViewById(R.id.tvLine1);
        line2 = target.internalFindViewById(R.id.tvLine2);
        line3 = target.internalFindViewById(R.id.tvLine3);
        line4 = target.internalFindViewById(R.id.tvLine4);
        combinationLayout = (LinearLayout) target.internalFindViewById(R.id.llCombination);
        acupunctureLayout = (LinearLayout) target.internalFindViewById(R.id.llAcupuncture);
        tappingLayout = (LinearLayout) target.internalFindViewById(R.id.llTapping);
        scrapingLayout = (LinearLayout) target.internalFindViewById(R.id.llScraping);
        massageLayout = (LinearLayout) target.internalFindViewById(R.id.llMassage);
        showTherapyInfo();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap brackets injectBeforeSuper and super.onCreate, so the registration
        // lands on injectionHelper. Afterwards the previous notifier is restored.
        OnViewChangedNotifier previousInjectionHelper = OnViewChangedNotifier.replaceNotifier(injectionHelper);
        injectBeforeSuper(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousInjectionHelper);
        // Runs after super.onCreate, so the base activity is fully created before the views are
        // bound and filled.
        setContentView(R.layout.activity_therapy_detail);
    }

    private void loadTherapyInfoFromIntent() {
        Bundle extras = getIntent().getExtras();
        // If the extras or the key are missing, therapyInfo is left unchanged rather than cleared.
        if (((extras != null) && extras.containsKey(TherapyDetailActivity_.THERAPY_INFO_EXTRA))) {
            {
                therapyInfo = ((TherapyInfo) (extras.getSerializable(TherapyDetailActivity_.THERAPY_INFO_EXTRA)));
            }
        }
    }

    /**
     * Key shared by withTherapyInfo when writing and by loadTherapyInfoFromIntent when reading.
     */
    final static String THERAPY_INFO_EXTRA = "TherapyDetailActivity.TherapyInfo";

    public static IntentBuilder builder(Context context) {
        return new IntentBuilder(context);
    }

    public static class IntentBuilder
            extends ActivityIntentBuilder<IntentBuilder> {

        private Fragment fragment;

        private android.support.v4.app.Fragment fragmentSupport;

        public IntentBuilder(Context context) {
            super(context, TherapyDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        android.support.v4.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder withTherapyInfo(TherapyInfo therapyInfo) {
            // The value is read back with getSerializable, so it has to survive as a Serializable
            // TherapyInfo.
            super.extra(TherapyDetailActivity_.THERAPY_INFO_EXTRA, therapyInfo);
            return this;
        }

    }

}
