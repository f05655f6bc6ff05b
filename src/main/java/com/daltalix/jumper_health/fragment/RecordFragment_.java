/*
 * Binds RecordFragment's views through AndroidAnnotations and moves its work between threads.
 * loadHistoryItems runs as a BackgroundExecutor task, so the repository reads stay off the main
 * thread. initListView, which the base class calls at the end of that load, is posted back to the
 * UI thread before it touches the ListView. onViewCreated triggers onViewChanged, which binds the
 * header and list views and calls loadUserHeader. Because this happens before onStart, historyList
 * is bound before the first load reaches initListView.
 */
package com.daltalix.jumper_health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import com.daltalix.jumper_health.R;

import java.util.HashMap;

public final class RecordFragment_
    extends RecordFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier through which onViewCreated reaches onViewChanged; this fragment is registered with
     * it in onCreate.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();


    public RecordFragment_() {
        new HashMap<Class, Object>();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void initListView() {
        // The task is posted with a 0 delay; RecordFragment_.super reaches the base body instead
        // of looping back into this override.
        UiThreadExecutor.runTask("", new  Runnable() {


            @Override
            public void run() {
                RecordFragment_.super.initListView();
            }

        }
, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This helper is current only while this fragment registers with it, and the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousContext_ = OnViewChangedNotifier.replaceNotifier(this.annotationHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousContext_);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The base Fragment returns null here, so fragment_record is inflated.
            rootView = inflater.inflate(R.layout.fragment_record, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the root and every bound view so a destroyed hierarchy is not kept.
        rootView = null;
        avatarView = null;
        nickNameText = null;
        headerLayout = null;
        topContainer = null;
        historyList = null;
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (rootView == null)?null:((T) rootView.findViewById(id));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.avatarView = ((ImageView) hasViews.internalFindViewById(R.id.imgHead));
        // The nickname is shown in the view whose id is tvCancel.
        this.nickNameText = ((TextView) hasViews.internalFindViewById(R.id.tvCancel));
        this.headerLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.topLayout));
        this.topContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.llTop));
        this.historyList = ((ListView) hasViews.internalFindViewById(R.id.list_history));
        // loadUserHeader uses the views bound just above, so it runs last.
        loadUserHeader();
    }

    @Override
    public void loadHistoryItems() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void   execute() {
                try {
                    // The base body runs on the background thread, and its call to initListView
                    // still dispatches to this class's UI-thread override.
                    RecordFragment_.super.loadHistoryItems();
                } catch (Throwable e) {
                    // Any failure in the load goes to the default uncaught exception handler for
                    // the background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
);
    }

}
