/*
 * Extends NoFetalDataView and fills it from view_no_fetal_data. build constructs the view and
 * calls onFinishInflate by hand; that inflates the layout once and then, through this view's own
 * OnViewChangedNotifier, binds retryText to tvRetry, so setClickListener works only after build.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class NoFetalDataView_ extends NoFetalDataView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public NoFetalDataView_(Context context) {
        super(context);
        setupNotifier();
    }

    private void setupNotifier() {
        // The static notifier is replaced only while this view registers, then put back, so the
        // listener lands on this instance's notifier alone.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static NoFetalDataView build(Context context) {
        NoFetalDataView_ noFetalDataView_ = new NoFetalDataView_(context);
        noFetalDataView_.onFinishInflate();
        return noFetalDataView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        retryText = (TextView) hasViews.internalFindViewById(R.id.tvRetry);
    }

    @Override
    public void onFinishInflate() {
        // Inflating only once keeps repeated onFinishInflate calls from duplicating the children.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_no_fetal_data, this);
            // Runs after inflation so that tvRetry exists when it is looked up.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
