/*
 * Extends ErrorView and fills it from view_error. build creates the view and calls onFinishInflate
 * itself, which inflates the layout once and then notifies this view, through its own
 * OnViewChangedNotifier, to bind errorText to tvError. Use build so that setError has a bound text
 * view.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class ErrorView_ extends ErrorView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public ErrorView_(Context context) {
        super(context);
        setupNotifier();
    }

    private void setupNotifier() {
        // The static current notifier is swapped for this view's own one while the view registers
        // as a listener, then restored, so the registration goes only to this instance.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static ErrorView build(Context context) {
        ErrorView_ errorView_ = new ErrorView_(context);
        errorView_.onFinishInflate();
        return errorView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        errorText = (TextView) hasViews.internalFindViewById(R.id.tvError);
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps a second onFinishInflate call from inflating the layout again and adding
        // duplicate children.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_error, this);
            // The notification must come after inflation so that tvError can be found.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
