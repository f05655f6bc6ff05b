/*
 * Builds a WeightValueView that inflates view_weight_value into itself and binds the value and
 * unit TextViews. The constructor registers this view with its own notifier. The first
 * onFinishInflate then inflates the layout and fires that notifier, which calls onViewChanged to
 * look up both TextViews. create() runs onFinishInflate before returning, so the view it hands
 * back already has its fields bound.
 */
package com.daltalix.jumper_health.view.weight;

import android.content.Context;
import android.view.View;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class WeightValueView_
        extends WeightValueView
        implements HasViews,OnViewChangedListener {

    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
    private boolean initialized = false;

    public WeightValueView_(Context context) {
        super(context);
        registerNotifier();
    }

    public static WeightValueView create(Context context) {
        WeightValueView_ view = new WeightValueView_(context);
        view.onFinishInflate();
        return view;
    }

    private void registerNotifier() {
        // The static current notifier is swapped for this view's own while registering, then the
        // previous one is put back, so the listener joins only this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        valueText = finder.internalFindViewById(R.id.tvWeight);
        unitText = finder.internalFindViewById(R.id.tvWeightUnit);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and adding duplicate
        // children.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), R.layout.view_weight_value, this);
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @SuppressWarnings({
            "unchecked",
            "TypeParameterUnusedInFormals"
    })
    @Override
    public <T extends View> T internalFindViewById(int resId) {
        // The cast is unchecked, so the caller's target type must match the view's real class, or
        // a ClassCastException occurs at the point of use.
        return (T) findViewById(resId);
    }

}
