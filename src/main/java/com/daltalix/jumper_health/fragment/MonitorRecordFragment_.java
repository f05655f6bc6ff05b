package com.daltalix.jumper_health.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daltalix.jumper_health.R;

import c.a.a.d.a_2;
import c.a.a.d.b_2;
import c.a.a.d.c_2;

import java.util.HashMap;
import java.util.Map;

public final class MonitorRecordFragment_
        extends
        MonitorRecordFragment
        implements
        a_2,
        b_2 {

    private View rootView;
    private final c_2 injector = new c_2();
    private final Map<Class<?>, Object> injectedViews_ = new HashMap<>();

    @Override
    @SuppressWarnings(
            "unchecked"
    )
    public <T
            extends
            View> T u(
            int i
    ) {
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
        c_2 previous = c_2.c(
                injector
        );
        injectExtras_(
                savedInstanceState
        );
        super.onCreate(
                savedInstanceState
        );
        c_2.c(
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
        injector.a(
                this
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        listView = null;
    }

    @Override
    public void n(
            a_2 finder
    ) {
        this.listView = (ListView) finder.u(
                R.id.mListView
        );
        initViews();
    }

    @Override
    public void refreshList() {
        // 在后台线程执行
        c.a.a.a_2.e(
                new c.a.a.a_2.b_2(
                        "",
                        0L,
                        ""
                ) {
                    @Override
                    public void g() {
                        try {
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
        c_2.b(
                this
        );
    }

    @Override
    public void refreshAdapter() {
        // 切回主线程执行
        c.a.a.b_2.d(
                "",
                new Runnable() {
                    @Override
                    public void run() {
                        MonitorRecordFragment_.super.refreshAdapter();
                    }
                },
                0L
        );
    }

}
