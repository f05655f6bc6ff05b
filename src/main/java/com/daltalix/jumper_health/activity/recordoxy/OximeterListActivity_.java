/*
 * Binds the oximeter list screen's views once its layout is set, and moves showEmptyView onto the
 * UI thread. onCreate swaps in this instance's OnViewChangedNotifier while init_ registers the
 * activity as a listener. It then restores the previous notifier and inflates the layout. Each
 * setContentView overload notifies the listener, so onViewChanged looks up the views and then runs
 * initViews9.
 */
package com.daltalix.jumper_health.activity.recordoxy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class OximeterListActivity_
    extends OximeterListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OximeterListActivity_() {
        new HashMap<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that registerOnViewChangedListener attaches this
        // activity to its own notifier and not to whichever one was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is inflated only after super.onCreate returns, so the bound view fields are
        // still null while the base onCreate runs.
        setContentView(R.layout.activity_fetal_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    // runs on the UI thread
    @Override
    void showEmptyView() {
        // The base method is posted to the UI thread with an empty id and zero delay, so a caller
        // on any thread can ask for the empty view.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OximeterListActivity_.super.showEmptyView();
            }
        },((0L)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshListView = hasViews.internalFindViewById(R.id.mListView);
        uploadContainer = hasViews.internalFindViewById(R.id.rlUpload);
        TextView tvUploadState = ((TextView) hasViews.internalFindViewById(R.id.tvUploadState));
        // initViews9 runs only after refreshListView and uploadContainer have been assigned from
        // the inflated layout.
        initViews9();
    }

}
