/*
 * Subclass of MonitorRecordFragment that binds listView through AndroidAnnotations' view-change
 * notifier and moves list refreshing across threads. onCreate registers this fragment with its own
 * injector, onCreateView inflates fragment_home_monitor_record, and onViewCreated fires the
 * injector, whose onViewChanged finds mListView and runs initViews. refreshList runs the parent's
 * record building on BackgroundExecutor. Because the parent's refreshList calls refreshAdapter,
 * that call lands on this class's override, which posts the adapter update to the UI thread.
 */
package com.daltalix.jumper_health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daltalix.jumper_health.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import java.util.HashMap;
import java.util.Map;

public final class MonitorRecordFragment_
        extends
        MonitorRecordFragment
        implements
        HasViews,
        OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedViews_ = new HashMap<>();

    @Override
    @SuppressWarnings(
            "unchecked"
    )
    public <T
            extends
            View> T internalFindViewById(
            int i
    ) {
        // Null whenever rootView is null.
        return rootView == null
                ? null
                : (T) rootView.findViewById(
                i
        );
    }

    @Override
    public void onCreate(
            Bundle savedInstanceState
    ) {
        // injectExtras_ registers with whichever notifier is current, so injector must be swapped
        // in first and previous restored after.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(
                injector
        );
        injectExtras_(
                savedInstanceState
        );
        super.onCreate(
                savedInstanceState
        );
        OnViewChangedNotifier.replaceNotifier(
                previous
        );
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = super.onCreateView(
                inflater,
                container,
                savedInstanceState
        );

        // Fragment's default onCreateView returns null, so the layout is inflated here.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.fragment_home_monitor_record,
                    container,
                    false
            );
        }

        return rootView;
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        super.onViewCreated(
                view,
                savedInstanceState
        );
        injector.notifyViewChanged(
                this
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        // Cleared with rootView; onViewChanged assigns it again for the next view.
        listView = null;
    }

    @Override
    public void onViewChanged(
            HasViews finder
    ) {
        this.listView = (ListView) finder.internalFindViewById(
                R.id.mListView
        );
        // Runs after listView is assigned, since initViews sets its adapter and header.
        initViews();
    }

    @Override
    public void refreshList() {
        // 在后台线程执行
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task(
                        "",
                        0L,
                        ""
                ) {
                    @Override
                    public void execute() {
                        try {
                            // Any Throwable from record building is handed to the default
                            // uncaught-exception handler instead of propagating out of the task.
                            MonitorRecordFragment_.super.refreshList();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                                    Thread.currentThread(),
                                    e
                            );
                        }
                    }
                }
        );
    }

    private void injectExtras_(
            Bundle bundle
    ) {
        OnViewChangedNotifier.registerOnViewChangedListener(
                this
        );
    }

    @Override
    public void refreshAdapter() {
        // 切回主线程执行
        UiThreadExecutor.runTask(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        // Posted with zero delay, so adapter updates triggered by the background
                        // refresh run on the main thread, as UI widgets require.
                        MonitorRecordFragment_.super.refreshAdapter();
                    }
                },
                0L
        );
    }

}
