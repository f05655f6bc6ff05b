/*
 * Extends UploadDataView and fills it from view_upload_data. build constructs the view and calls
 * onFinishInflate itself, which inflates the layout once and then, through this view's own
 * OnViewChangedNotifier, binds stateText to tvUploadData and runs initViews. A view made with the
 * constructor alone has no stateText until onFinishInflate runs.
 */
package com.daltalix.jumper_health.view.other;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

public final class UploadDataView_ extends UploadDataView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();

    public UploadDataView_(Context context, RelativeLayout parent, OnClickListener uploadListener) {
        super(context, parent, uploadListener);
        setupNotifier();
    }

    private void setupNotifier() {
        // The static notifier is swapped only while this view registers, then restored, so the
        // registration reaches this instance's notifier and no other.
        OnViewChangedNotifier oldNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(oldNotifier);
    }

    public static UploadDataView build(Context context, RelativeLayout parent, OnClickListener uploadListener) {
        UploadDataView_ uploadDataView_ = new UploadDataView_(context, parent, uploadListener);
        uploadDataView_.onFinishInflate();
        return uploadDataView_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        stateText = (TextView) hasViews.internalFindViewById(R.id.tvUploadData);
        // initViews must follow the binding, because its setState(-4) writes into stateText.
        initViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once, even if onFinishInflate is called again.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_upload_data, this);
            // Notifying after inflation guarantees that tvUploadData can be found.
            notifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
