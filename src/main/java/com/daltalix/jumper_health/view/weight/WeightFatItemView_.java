/*
 * Inflates view_weight_fat_item into the tab and binds nameText and lineView through the
 * androidannotations notifier. The constructor registers this view as a listener on its own
 * notifier, and build then calls onFinishInflate. That call inflates the layout only once, then
 * notifies the listener so onViewChanged looks up both children. The parent's setters therefore
 * need onFinishInflate to have run first, as build guarantees.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class WeightFatItemView_ extends WeightFatItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public WeightFatItemView_(Context context) {
        super(context);
        setupNotifier();
    }

    private void setupNotifier() {
        // The view's own notifier is swapped in just while registering, so the listener goes to
        // it, and the previous notifier is restored afterwards.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static WeightFatItemView build(Context context) {
        WeightFatItemView_ weightFatItemView_ = new WeightFatItemView_(context);
        weightFatItemView_.onFinishInflate();
        return weightFatItemView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameText = (TextView) hasViews.internalFindViewById(R.id.tvFatName);
        lineView = hasViews.internalFindViewById(R.id.viewFatLine);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_weight_fat_item, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
