/*
 * Inflates view_weight_detail into the view once and binds the parent's twelve text fields by id
 * using AndroidAnnotations. The constructor registers the view as a listener on its own
 * OnViewChangedNotifier. build then calls onFinishInflate, which inflates the layout and notifies
 * that notifier, so onViewChanged looks up each TextView through internalFindViewById.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class WeightDetailView_ extends WeightDetailView implements HasViews, OnViewChangedListener {

    /**
     * Makes repeat onFinishInflate calls skip inflating and binding a second time.
     */
    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public WeightDetailView_(Context context) {
        super(context);
        setupNotifier();
    }

    private void setupNotifier() {
        // registerOnViewChangedListener adds to whichever notifier is current, so the view's own
        // notifier is swapped in for that call and the previous one is restored afterwards.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static WeightDetailView build(Context context) {
        WeightDetailView_ weightDetailView_ = new WeightDetailView_(context);
        // Creating the view in code does not trigger onFinishInflate, so build calls it to inflate
        // and bind before returning the view.
        weightDetailView_.onFinishInflate();
        return weightDetailView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to TextView; an id not found in the inflated layout leaves its field
        // null.
        calorieText = (TextView) hasViews.internalFindViewById(R.id.tvJic);
        waterText = (TextView) hasViews.internalFindViewById(R.id.tvShuif);
        fatWeightText = (TextView) hasViews.internalFindViewById(R.id.tvZhif);
        fatRateText = (TextView) hasViews.internalFindViewById(R.id.tvTiz);
        boneMassText = (TextView) hasViews.internalFindViewById(R.id.tvGul);
        muscleWeightText = (TextView) hasViews.internalFindViewById(R.id.tvJis);
        bodyFatText = (TextView) hasViews.internalFindViewById(R.id.tvNzzf);
        bodyAgeText = (TextView) hasViews.internalFindViewById(R.id.tvStnl);
        weightControlText = (TextView) hasViews.internalFindViewById(R.id.tvTzkz);
        weightWithoutFatText = (TextView) hasViews.internalFindViewById(R.id.tvQztz);
        proteinText = (TextView) hasViews.internalFindViewById(R.id.tvDbl);
        muscleRateText = (TextView) hasViews.internalFindViewById(R.id.tvJrl);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            // Passing this as root attaches the layout's views as children of this LinearLayout
            // before the notifier binds them.
            inflate(getContext(), R.layout.view_weight_detail, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookups run against this view's inflated children.
        return findViewById(id);
    }
}
